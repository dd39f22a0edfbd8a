package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renvozo.avlcustomized.Tavl.Designs.MapInfoWindowAdapter;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.InternetStatus;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.gpstracking.GPSTracker;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TAVLMainMapGa extends Activity {

	/**
	 * Holds the position last computed while drawing objects and is shared through the static
	 * field.
	 */
	public static LatLng MapLoc;
	private GoogleMap mMap;
	int status;
	MapFragment mapFragment;
	private CurrentLocation _currentLocation;
	private ArrayList<HashMap<String, String>> ObjectListMap;
	LatLngBounds.Builder bc = new LatLngBounds.Builder();
	GPSTracker gps;
	Location location;
	// Object List Variables
	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");

	private String ActivityName = "TAVLMainMapGa";

	public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

	private ArrayList<LatLng> arrayPoints = null;
	private Timer timers = new Timer();
	boolean timeroflivetrack = false;

	private void initilizeMap() {
		// Only the first call builds the map and reads status. Later calls keep the existing map
		// and its type.
		if (mMap == null) {
			mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
			mMap = mapFragment.getMap();
			status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

			mMap.setInfoWindowAdapter(new MapInfoWindowAdapter(getApplicationContext()));
			mMap.clear();

			mMap.getUiSettings().setZoomControlsEnabled(true);

			// Map Type
			if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0]))
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[1]))
				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[2]))
				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[3]))
				mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[4]))
				mMap.setMapType(GoogleMap.MAP_TYPE_NONE);

			if (mMap == null) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.Sorry_Unable_Create_Map),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Draws the shared object list only when the list is non-empty and at least one object has
	 * real coordinates. Otherwise a toast explains why.
	 */
	private void callActivityDrawAllObjectsOnMap() {
		LOG.info("clcik to draw All Objects on Maps ....");

		// The shared list is replaced only by a non-empty songsList. Otherwise the list already
		// held in ApplicationStatistics is drawn.
		if (songsList != null && songsList.size() > 0)
			ApplicationStatistics._ObjectListMap = songsList;

		if (ApplicationStatistics._ObjectListMap.size() > 0) {

			boolean latlngstatus = false;

			for (int i = 0; i < ApplicationStatistics._ObjectListMap.size(); i++) {

				// Missing coordinates are recognised only by the exact text "0.0", so "0" or
				// "0.00" count as real positions. Both values must differ from "0.0" for an object
				// to count.
				if (!ApplicationStatistics._ObjectListMap.get(i).get("Latitude").equals("0.0")
						&& !ApplicationStatistics._ObjectListMap.get(i).get("Longitude").equals("0.0")) {
					latlngstatus = true;
					break;
				}
			}

			if (latlngstatus) {

				checklogin();
				_currentLocation = ApplicationStatistics._CurrentLocation;

				// This selects the all-objects branch below.
				ApplicationStatistics.MapsScreenAction = "TAVLAllObjectOnMap";

				initilizeMap();

				// Draw a Marker Based On the Map Action......
				if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext()))
					{
					} else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}

				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext()))
					{
					} else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}

				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext())) {

						_currentLocation = ApplicationStatistics._CurrentLocation;

						gps = new GPSTracker(this);
						location = gps.getLocationData();

						if (location == null)
							location = ApplicationStatistics.GPSLastFatchLocation;

						if (location != null) {

							gps.getLatitude();
							gps.getLongitude();
							gps.stopUsingGPS();

						} else {
							gps.stopUsingGPS();
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.GPS_Network_Not_Enabled), Toast.LENGTH_LONG)
									.show();
						}

					} else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}

				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext()))
					{
					} else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}

				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext()))
						TAVLAllObjectOnMap();
					else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}
				}
			} else {
				// The list has entries, but none has both coordinates different from "0.0".
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
						getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_No_Proper_Lat_long), LOG);
			}
		} else {
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_No_Record_Found), LOG);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		MenuItem HomeMenu = menu.findItem(R.id.action_home);
		MenuItem DrawAllOnMap = menu.findItem(R.id.action_draw_all_on_map);

		// Home is hidden on this screen and draw-all is shown.
		HomeMenu.setVisible(false);
		DrawAllOnMap.setVisible(true);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_refresh:

			new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
			// This screen closes after the refresh request is handed to MenuController.
			finish();

			return true;
		case R.id.action_search:

			new MenuController(getApplicationContext()).Menu_Search(ActivityName);

			return true;
		case R.id.action_home:

			return true;
		case R.id.action_setting:

			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);

			return true;
		case R.id.action_logout:

			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);

			return true;
		case R.id.action_draw_all_on_map:

			callActivityDrawAllObjectsOnMap();

			return true;
		case R.id.action_about:

			new MenuController(getApplicationContext()).Menu_About(ActivityName);

			return true;
		case R.id.action_visit_site:

			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.renvozo_website_url));

			return true;

		case android.R.id.home:

			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.renvozo_website_url));

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void LogoutAlert() {

		AlertDialog alertDialog = new AlertDialog.Builder(TAVLMainMapGa.this).create();
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.setMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Logout_Prompt));
		alertDialog.setIcon(R.drawable.ic_dialog_warning);

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
						finish();
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertDialog.show();
	}

	private void CheckForNewVersions() {

		// The update prompt is skipped for admin and power users. It needs the version names to
		// differ and the current numeric id to be lower, so a different but newer or equal build
		// is not prompted.
		if (!Act_TAVL_Login.filterAdminUser.equals("admin"))
			if (!Act_TAVL_Login.filterAdminUser.equals("power"))
				if (!ApplicationStatistics.ApplicationCurrentVersion
						.equals(ApplicationStatistics.ApplicationLatestVersion))
					if (ApplicationStatistics.ApplicationCurrentVersionId < ApplicationStatistics.ApplicationLatestVersionId)
						LatestVersionAlert();
	}

	private void LatestVersionAlert() {

		AlertDialog alertDialog = new AlertDialog.Builder(TAVLMainMapGa.this).create();
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		// "_1_" is filled with the latest version and "_2_" with the current one.
		alertDialog.setMessage(getResources().getString(R.string.Latest_Version_Prompt_MSG)
				.replace("_1_", ApplicationStatistics.ApplicationLatestVersion)
				.replace("_2_", ApplicationStatistics.ApplicationCurrentVersion));
		alertDialog.setIcon(R.drawable.ic_dialog_succeess);

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
				getResources().getString(R.string.TAVL_SCREEN_Change_Log),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Go Change Log Activity...

						new MenuController(getApplicationContext()).Menu_ChangeLog(ActivityName);
						finish();

					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertDialog.show();
	}

	@Override
	public void onBackPressed() {

		// Admin and power users go back to their own screen, and finish removes this map from the
		// back stack. Everyone else gets a logout confirmation instead.
		if (Act_TAVL_Login.filterAdminUser.equals("admin") || Act_TAVL_Login.filterAdminUser.equals("power")) {

			if (Act_TAVL_Login.filterAdminUser.equals("admin")) {

				Intent Intent_Gogoles_Viewer = new Intent();
				Intent_Gogoles_Viewer.setClass(TAVLMainMapGa.this, Act_TAVL_Admin.class);
				startActivityForResult(Intent_Gogoles_Viewer, 0);

				finish();
			} else if (Act_TAVL_Login.filterAdminUser.equals("power")) {

				Intent Intent_Gogoles_Viewer = new Intent();
				Intent_Gogoles_Viewer.setClass(TAVLMainMapGa.this, Act_TAVL_Power.class);
				startActivityForResult(Intent_Gogoles_Viewer, 0);

				finish();
			}

		} else {
			LogoutAlert();
		}

	}

	/**
	 * Replaces every marker on the map with one per object in
	 * ApplicationStatistics._ObjectListMap, then fits the camera to them.
	 */
	public void TAVLAllObjectOnMap() {
		arrayPoints = new ArrayList<LatLng>();
		mMap.clear();
		// A fresh builder keeps points from an earlier draw out of the new camera bounds.
		bc = new LatLngBounds.Builder();

		ObjectListMap = ApplicationStatistics._ObjectListMap;
		_currentLocation = ApplicationStatistics._CurrentLocation;

		// status comes from initilizeMap. When Play Services is unavailable, the map stays cleared
		// and only the error dialog, request code 10, is shown.
		if (status != ConnectionResult.SUCCESS)
			GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
		else {

			for (int i = 0; i < ObjectListMap.size(); i++) {
				String VectorSpeed = "", latitude = "", longitude = "";
				latitude = ObjectListMap.get(i).get("Latitude");
				longitude = ObjectListMap.get(i).get("Longitude");

				if (!ObjectListMap.get(i).get("Latitude").equals("0.0")
						&& !ObjectListMap.get(i).get("Longitude").equals("0.0")) {
					// MapLoc is set before the speed check, so an object with speed "N/A" still
					// moves it even though it gets no marker.
					MapLoc = new LatLng(Double.parseDouble(ObjectListMap.get(i).get("Latitude")),
							Double.parseDouble(ObjectListMap.get(i).get("Longitude")));

					// The speed, landmarks and time stamp lines are joined with ",\r\n" into the
					// info window snippet.
					String snippet = getResources().getText(R.string.Infowindow_Speed).toString()
							+ (String) ObjectListMap.get(i).get("VectorSpeed") + ",\r\n"
							+ getResources().getText(R.string.Infowindow_Landmarks).toString()
							+ (String) ObjectListMap.get(i).get("LandMarks") + ",\r\n"
							+ getResources().getText(R.string.Infowindow_Date_Time).toString()
							+ (String) ObjectListMap.get(i).get("TimeStamp");

					// Objects whose speed is "N/A" get no marker and are not added to the bounds.
					if (!"N/A".equals(ObjectListMap.get(i).get("VectorSpeed"))) {
						// Everything from the first hyphen onward is cut before parsing, so
						// "35-90" becomes 35. A speed starting with "-" leaves an empty string,
						// which Double.parseDouble rejects with NumberFormatException.
						VectorSpeed = ObjectListMap.get(i).get("VectorSpeed").replaceAll("-.+", "");
						Double speed = Double.valueOf(Double.parseDouble(VectorSpeed));

						// Stopped objects get a red marker, moving ones a green marker
						if (speed == 0) {
							mMap.addMarker(new MarkerOptions()
									.position(MapLoc)
									.title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i)
											.get("Number")).snippet(snippet)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));

							bc.include(MapLoc);

						} else {

							mMap.addMarker(new MarkerOptions()
									.position(MapLoc)
									.title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i)
											.get("Number")).snippet(snippet)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.green)));
							bc.include(MapLoc);
						}
					}
				}

			}
			// Below API 11 the camera centres on MapLoc at zoom 15 instead of fitting the bounds.
			// MapLoc is the last object with non-zero coordinates, which may be one left without a
			// marker because its speed is "N/A".
			if (android.os.Build.VERSION.SDK_INT < 11)
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
			else
				MapViewBindToAllMarkerorPolyLine();
		}
	}

	// Fits the camera to all included points, waiting for layout if the map has no size yet
	public void MapViewBindToAllMarkerorPolyLine() {
		try {
			// newLatLngBounds without a view size throws IllegalStateException while the map has
			// no layout yet. bc.build() throws the same exception when no point was included, for
			// example when every speed was "N/A". Both cases go to the catch path.
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
					Integer.parseInt(ApplicationStatistics.MapPadding)));
		} catch (IllegalStateException e) {
			// The camera move is retried once on the next layout pass, when the map view has a
			// size.
			final View mapfragment = getFragmentManager().findFragmentById(R.id.map).getView();
			// A dead ViewTreeObserver throws on addOnGlobalLayoutListener, so the retry is
			// registered only while it is alive.
			if (mapfragment.getViewTreeObserver().isAlive()) {
				mapfragment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The listener removes itself before moving, so the bounds are applied
						// only once. Before API 16 only the older removal method exists.
						if (android.os.Build.VERSION.SDK_INT < 16) {
							mapfragment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							mapfragment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}

						mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
								Integer.parseInt(ApplicationStatistics.MapPadding)));
					}
				});
			}
		}
	}

	public void LiveTrackTimerCheck() {
		Button start = (Button) findViewById(R.id.btn_start);
		Button stop = (Button) findViewById(R.id.btn_stop);
		if (timeroflivetrack || (start.getVisibility() == View.VISIBLE && stop.getVisibility() == View.VISIBLE)) {
			// A cancelled java.util.Timer cannot schedule again, so live tracking needs a new
			// Timer after this.
			timers.cancel();
			timeroflivetrack = false;
			// The buttons are hidden only when both are visible.
			if (start.getVisibility() == View.VISIBLE && stop.getVisibility() == View.VISIBLE) {
				start.setVisibility(View.INVISIBLE);
				stop.setVisibility(View.INVISIBLE);
			}
		}
	}

	// Start async when nothing search
	public class asyncObjectListWhenUser extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
			// The back key cannot close the dialog, so the Cancel button is the only way.
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel only dismisses the dialog. The task keeps running and
							// onPostExecute still binds its result.
							dialog.dismiss();

						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse serviceResonse;

			try {
				serviceResonse = new ServiceCaller().GetLandMarks(ApplicationStatistics.MapGeoCoding, LOG);

			} catch (Exception e) {

				// Any exception becomes a response with code -4, so onPostExecute always receives
				// a non-null response.
				serviceResonse = new ServiceResponse(-4, e.getMessage(), new ServiceCaller()
						.getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
						+ serviceResonse.getResponseCode() + ", \n ResponseContent : "
						+ serviceResonse.getContent() + ", \n ResponseExpection : "
						+ serviceResonse.getException());
			}
			return serviceResonse;

		}

		@Override
		public void onPostExecute(ServiceResponse response) {
			// The result is bound before the dialog is dismissed.
			bindingListAsyncWhenUser(response);
			progressDialog.dismiss();
		}

	}

	// Start async when in search mode
	public class asyncObjectListWhenSearch extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse serviceResonse;

			try {

				// The search uses the object list stored in Act_TAVL_Search and an empty second
				// argument.
				serviceResonse = new ServiceCaller().GetSearchUnits(Act_TAVL_Search.TavlSerachObjectList,
						"", ApplicationStatistics.MapGeoCoding, LOG);

			} catch (Exception e) {

				serviceResonse = new ServiceResponse(-4, e.getMessage(), new ServiceCaller()
						.getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
						+ serviceResonse.getResponseCode() + ", \n ResponseContent : "
						+ serviceResonse.getContent() + ", \n ResponseExpection : "
						+ serviceResonse.getException());
			}
			return serviceResonse;

		}

		@Override
		public void onPostExecute(ServiceResponse response) {
			bindingListAsyncSearch(response);
			progressDialog.dismiss();
		}

	}

	private void addListenerOnSpinnerItemSelection() {
	}

}
