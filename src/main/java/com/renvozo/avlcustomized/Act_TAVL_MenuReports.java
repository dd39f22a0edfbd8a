/*
 * Reports menu for the chosen object. onCreate checks the login, adopts the object from an
 * optional "CurrentLocation" extra and labels the screen with its name. Trips and track take two
 * different routes. Trips go through MenuController.Menu_Refresh with the screen name
 * "TAVLTripDateTimeSelection". Track opens Act_TAVL_DateTimeSelection directly, with
 * ActivityTrackValue as the next screen.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

/**
 * Reports of the chosen object ("TAVLReportSelection"): trips and track, each for a range
 * picked in Act_TAVL_DateTimeSelection. Opened by MenuController.MoveToMenuReport with the
 * "CurrentLocation" extra, or by Menu_Refresh without it (then TAVLMainMapGa's chosen object stays).
 */
public class Act_TAVL_MenuReports extends Activity {

	private String ActivityName = "TAVLReportSelection";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tavl_menureports);
		checklogin();
		// Without the extra, the object chosen earlier in TAVLMainMapGa stays, which is the case
		// when Menu_Refresh opens this screen.
		CurrentLocation _Loc = (CurrentLocation) getIntent().getSerializableExtra("CurrentLocation");
		if (_Loc != null) {
			TAVLMainMapGa.ObjectId = _Loc.getObjectId();
			TAVLMainMapGa.ObjectName = _Loc.getObjectName();
			TAVLMainMapGa.LandMark = _Loc.getLandMark();
		}
		((TextView) findViewById(R.id.tvUnitName)).setText(getResources().getString(R.string.Object_Number) + " " + TAVLMainMapGa.ObjectName);

		((Button) findViewById(R.id.btnTrip)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes by screen name through Menu_Refresh rather than by an Intent, so no
				// range-selection extra is set here.
				new MenuController(getApplicationContext()).Menu_Refresh("TAVLTripDateTimeSelection");
			}
		});
		((Button) findViewById(R.id.btnTrack)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Act_TAVL_MenuReports.this, Act_TAVL_DateTimeSelection.class);
				// ActivityTrackValue under EXTRA_NextScreen makes the range selection lead on to
				// the track; Act_TAVL_MapTrack then reads the chosen range.
				intent.putExtra(Act_TAVL_DateTimeSelection.EXTRA_NextScreen, ApplicationStatistics.ActivityTrackValue);
				startActivity(intent);
			}
		});
	}

	private void checklogin() {
		// Logs out when no login has completed; the screen is still built afterwards.
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser == "") {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
		}
	}
}
