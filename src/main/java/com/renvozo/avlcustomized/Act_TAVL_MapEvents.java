/*
 * Shows an event's location on a map, taking the coordinates and label text from static fields of
 * Act_TAVL_Events and TAVLMainMapGa. onCreate first runs checklogin, then parses the stored
 * latitude. A latitude of exactly 0 centers the map on a fixed default position with no marker.
 * Any other value places a marker with the vehicle name and event details. The options menu
 * forwards each action to MenuController, and most actions also finish this activity.
 */
package com.renvozo.avlcustomized;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

public class Act_TAVL_MapEvents extends FragmentActivity {

	private GoogleMap gm;
	/**
	 * Public and static, so the last center shown stays readable after the activity ends.
	 */
	public static LatLng MapLoc;

	/**
	 * Passed to every MenuController call to identify the calling screen.
	 */
	private String ActivityName = "TAVLMainActivityAlerts";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.layout_tavl_map);
		// Runs before the map is set up; when not logged in it triggers Menu_Logout, but onCreate
		// still continues building the map.
		checklogin();
		// parseDouble throws on a non-numeric string, and a value of exactly 0 is treated as
		// having no event position.
		double lat = Double.parseDouble(Act_TAVL_Events.latitude);
		if(lat==0){
			MapLoc = new LatLng(24.9376256, 67.1842432); 
			int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());

			// When Play services are not available, an error dialog with request code 10 is shown
			// and the map is never touched.
			if (status != ConnectionResult.SUCCESS) {

				int requestCode = 10;

				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
						this, requestCode);
				dialog.show();
			} else {

				SupportMapFragment mf = (SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map);
				gm = mf.getMap();

				// Jumps to zoom 12 first, then animates to zoom 15 over 2000 ms.
				gm.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc,12));
				gm.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
			}
		}
		else{
			Log.d("map in if " + TAVLMainMapGa.LandMark.toString(), "test");
			MapLoc = new LatLng(Double.parseDouble(Act_TAVL_Events.latitude), Double.parseDouble(Act_TAVL_Events.longitude));

			int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());

			if (status != ConnectionResult.SUCCESS) {

				int requestCode = 10;

				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
						this, requestCode);
				dialog.show();
			} else {

				// For example, a parameter of "Speed", a status of "80" and a timestamp of "10:15"
				// give "Speed : 80, 10:15".
				String snippet = Act_TAVL_Events.parameter + " : " +Act_TAVL_Events.status + ", " + Act_TAVL_Events.timestamp;

				SupportMapFragment mf = (SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map);
				gm = mf.getMap();

				// Unlike the default branch, this one adds a marker titled with
				// TAVLMainMapGa.ObjectName and uses the purple dot drawable.
				gm.addMarker(new MarkerOptions().position(MapLoc).title("Vehicle: " + TAVLMainMapGa.ObjectName).snippet(snippet).icon(BitmapDescriptorFactory.fromResource(R.drawable.purpledot)));
				gm.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc,15));
				gm.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
			}
		}
	}
	/**
	 * Loads the menu items for this screen. It counts as logged in only when loginstatus is 1 and
	 * filterAdminUser is neither null nor "".
	 */
	public void checklogin()
	{
		new MenuController(getApplicationContext()).load_menuItems(ActivityName,this);
		if(Act_TAVL_Login.loginstatus == 1 && Act_TAVL_Login.filterAdminUser!= null && Act_TAVL_Login.filterAdminUser!= "")
		{
		}
		else{
			// not logged in
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home and visit_site both open the website address through Menu_Home_Icon. Logout is the
		// only handled item that does not call finish here.
		switch (item.getItemId()) {

		case android.R.id.home:

			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,getResources().getString(R.string.renvozo_website_url));
			finish();
			return true;

		case R.id.action_home:

			new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus, Act_TAVL_Login.filterAdminUser);
			finish();
			return true;

		case R.id.action_logout:

			// Leaves this activity open, so any closing depends on Menu_Logout.
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
			return true;

		case R.id.action_setting:

			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
			finish();
			return true;

		case R.id.action_visit_site:

			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,getResources().getString(R.string.renvozo_website_url));
			finish();
			return true;

		case R.id.action_search:

			new MenuController(getApplicationContext()).Menu_Search(ActivityName);
			finish();
			return true;
		case R.id.action_about:

			new MenuController(getApplicationContext()).Menu_About(ActivityName);
			finish();
			return true;

		case R.id.action_refresh:

			new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
			finish();
			return true;


		default:
			return super.onOptionsItemSelected(item);
		}
	}



}
