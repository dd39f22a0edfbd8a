/*
 * Menu for one object. onCreate checks the login, then copies the id, name and landmark from the
 * "CurrentLocation" extra into TAVLMainMapGa's static fields when the extra is present. Later
 * screens read the chosen object from those fields. Three buttons lead to the operations, reports
 * and commands menus, each receiving the same CurrentLocation.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Menu of one object, opened by MenuController.MoveToMenuObject with the "CurrentLocation" extra.
 * That object becomes the chosen one (TAVLMainMapGa.ObjectId/ObjectName/LandMark). Leads to the
 * operations, reports and commands menus.
 */
public class Act_TAVL_MenuObject extends Activity {

	private CurrentLocation _Loc;
	private String ActivityName = "TAVLMenuObject";
	private final Logger LOG = LoggerFactory.getLogger(" MENU_OBJECT_SCREEN ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tavl_menuobject);
		checklogin();
		// A missing extra leaves the previously chosen object in place instead of clearing it.
		_Loc = (CurrentLocation) getIntent().getSerializableExtra("CurrentLocation");
		if (_Loc != null) {
			TAVLMainMapGa.ObjectId = _Loc.getObjectId();
			TAVLMainMapGa.ObjectName = _Loc.getObjectName();
			TAVLMainMapGa.LandMark = _Loc.getLandMark();
		}
		((TextView) findViewById(R.id.tvUnitName)).setText(getResources().getString(R.string.Object_Number) + " " + TAVLMainMapGa.ObjectName);

		((Button) findViewById(R.id.btnOperations)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each button passes the same _Loc, so the next menu selects the same object
				// again.
				new MenuController(getApplicationContext()).MoveToMenuObjectOperation(ActivityName, _Loc, LOG);
			}
		});
		((Button) findViewById(R.id.btnReports)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new MenuController(getApplicationContext()).MoveToMenuReport(ActivityName, _Loc, LOG);
			}
		});
		((Button) findViewById(R.id.btnCommands)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new MenuController(getApplicationContext()).MoveToMenuCommands(ActivityName, _Loc, LOG);
			}
		});
	}

	private void checklogin() {
		// Only triggers a logout; the rest of onCreate still runs.
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser == "") {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
		}
	}
}
