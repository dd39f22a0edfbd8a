/*
 * Commands menu for one object. onCreate checks the login, then adopts the object from the
 * "CurrentLocation" extra as the chosen one in TAVLMainMapGa when the extra is present. It shows
 * the object's name and offers one button that moves on to view and send commands.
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
 * Commands menu of the chosen object, opened by MenuController.MoveToMenuCommands with the
 * "CurrentLocation" extra. Leads to the list of the object's commands.
 */
public class Act_TAVL_MenuCommands extends Activity {

	private CurrentLocation _Loc;
	private String ActivityName = "TAVLMenuCommands";
	private final Logger LOG = LoggerFactory.getLogger(" MENU_COMMANDS_SCREEN ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tavl_menucommands);
		checklogin();
		// Without the extra, the chosen object from the previous screen stays, and the label still
		// shows its name.
		_Loc = (CurrentLocation) getIntent().getSerializableExtra("CurrentLocation");
		if (_Loc != null) {
			TAVLMainMapGa.ObjectId = _Loc.getObjectId();
			TAVLMainMapGa.ObjectName = _Loc.getObjectName();
			TAVLMainMapGa.LandMark = _Loc.getLandMark();
		}
		((TextView) findViewById(R.id.tvUnitName)).setText(getResources().getString(R.string.Object_Number) + " " + TAVLMainMapGa.ObjectName);

		((Button) findViewById(R.id.btnViewSendCommands)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes on _Loc as received, which may be null when the screen opened without the
				// extra.
				new MenuController(getApplicationContext()).MoveToViewSendCommands(ActivityName, _Loc, LOG);
			}
		});
	}

	/**
	 * Only sends a logout; onCreate continues either way.
	 */
	private void checklogin() {
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser == "") {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
		}
	}
}
