/*
 * Shows a live track of one tracked object on a map inside a tab. onCreateView sets up the child
 * map, reads the selected object's last location from Act_Obj_Details_Tabs and, if it has a
 * position and a speed above 3, starts a Timer. Each tick runs a DrawPathTask: its background step
 * asks ServiceCaller for the unit's current information and replaces _currentLocation, and its UI
 * step appends the new point and redraws markers, the blue path and the camera. State is shared
 * through these fields and static ApplicationStatistics values, and onDestroyView cancels the
 * timer.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvozo.avlcustomized.Tavl.Designs.MapInfoWindowAdapter;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.InternetStatus;
import com.renvozo.avlcustomized.Tavl.Utilities.RegexUtilities;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.gpstracking.GPSTracker;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Frag_Live_Track extends Fragment {
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;
	/**
	 * Replaced by each StartTimer call and cancelled in onDestroyView.
	 */
	private Timer timers = new Timer();
	/**
	 * Bound to the looper of the thread that constructs the fragment; timer ticks and background
	 * toasts are posted here so they run on that thread.
	 */
	final Handler myHandler = new Handler();
	SupportMapFragment mapFragment;
	private GoogleMap mMap;
	CurrentLocation _currentLocation;
	/**
	 * Play services availability code from initilizeMap; TAVLLiveTrack draws only when it equals
	 * ConnectionResult.SUCCESS.
	 */
	int status;

	/**
	 * Bounds of every point accepted by TAVLLiveTrack; reset together with arrayPoints each time
	 * tracking starts, and used to fit the camera.
	 */
	LatLngBounds.Builder bc = new LatLngBounds.Builder();
	/**
	 * Stays null until callLiveTrack starts tracking; TAVLLiveTrack appends to it, so it must be
	 * created before the first tick draws.
	 */
	private ArrayList<LatLng> arrayPoints = null;
	/**
	 * Latest accepted point, shared statically and overwritten on each accepted update.
	 */
	public static LatLng MapLoc;
	PolylineOptions polylineOptions;
	/**
	 * Passed to ServiceCaller and used for error and info logging during the service call.
	 */
	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
	/**
	 * Screen name handed to Show_Toast_message with every toast.
	 */
	private String ActivityName = "TAVLMainMapGa";
	/**
	 * Last location actually drawn; TAVLLiveTrack compares each update against it to skip repeats.
	 */
	private CurrentLocation _oldcurrentLocation = null;
	GPSTracker gps;
	Location location;

	/**
	 * Returns a new instance of this fragment with the given parameters.
	 */
	public static Frag_Live_Track newInstance(String param1, String param2) {
		Frag_Live_Track fragment = new Frag_Live_Track();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public Frag_Live_Track() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are optional; without them both params stay null.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_frag__live__track, container, false);
		initilizeMap();
		ApplicationStatistics.MapsScreenAction = "TAVLLiveTrack";
		// Act_Obj_Details_Tabs.currentLocations must be set before this tab is created:
		// callLiveTrack reads its speed and latitude at once.
		_currentLocation = Act_Obj_Details_Tabs.currentLocations;
		callLiveTrack(Act_Obj_Details_Tabs.currentLocations);
		return rootView;
	}

	private void initilizeMap() {
		// Runs only once per fragment instance; later views reuse the existing map.
		if (mMap == null) {
			mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_live_track));
			// getMap may return null, in which case the toast below is shown and no adapter or map
			// type is set.
			mMap = mapFragment.getMap();

			// Checked before the null test so TAVLLiveTrack can later decide between drawing and
			// showing the play services error dialog.
			status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
			// if map is not initialized
			if (mMap == null) {
				Toast.makeText(getActivity(), getResources().getString(R.string.Sorry_Unable_Create_Map), Toast.LENGTH_SHORT)
				.show();
				return;
			}
			mMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this.getActivity()));
			mMap.clear();
			mMap.getUiSettings().setZoomControlsEnabled(true);

			// set map type
			if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0])) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[1])) {
				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			} else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[2])) {
				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[3])) {
				mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			} else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[4])) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
			}
		}
	}

	private void callLiveTrack(CurrentLocation currentLocations) {
		RegexUtilities regexUtilities = new RegexUtilities();
		// Speed is taken from the location's speed text with RegexUtilities and only decides below
		// whether tracking starts.
		double speed = regexUtilities.GetSpeedFromString(currentLocations.getSpeed(), "(\\d{0,4}|[0-9]+.[0-9]+)-|,");
		// A latitude parsing to 0 counts as no position: for example "0" or "0.0" shows the N/A
		// toast and nothing starts.
		if (Double.parseDouble(currentLocations.getLatitude()) == 0) {
			Toast.makeText(getActivity(), getResources().getString(R.string.Status_N_A), Toast.LENGTH_SHORT).show();
		} else {
			// At or below 3 the object counts as still, e.g. a speed of 2.5 only shows a toast and
			// no timer starts.
			if (speed <= 3){
				Toast.makeText(getActivity(), "Car is not moving", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "Live Track Started", Toast.LENGTH_SHORT).show();
				ApplicationStatistics._CurrentLocation = currentLocations;
				// The action was just set to TAVLLiveTrack, so that branch of the chain below is
				// the one taken.
				ApplicationStatistics.MapsScreenAction = "TAVLLiveTrack";
				if(ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation"))
				{
					if (!new InternetStatus().CheckandEnableInterNet(true, getActivity()))
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
				}
				else if(ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation"))
				{
					if (!new InternetStatus().CheckandEnableInterNet(true, getActivity()))
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
				}
				else if(ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar"))
				{
					if (!new InternetStatus().CheckandEnableInterNet(true, getActivity()))
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
				}
				else if(ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack"))
				{
					if (new InternetStatus().CheckandEnableInterNet(true, getActivity())){
						// A fresh point list and bounds builder per start, so a new track never
						// joins the previous path.
						arrayPoints = new ArrayList<LatLng>();
						bc = new LatLngBounds.Builder();

						StartTimer();
					}
					else
					{
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					}
				}
				else if(ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap"))
				{
					if (!new InternetStatus().CheckandEnableInterNet(true, getActivity()))
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
				}
			}
		}
	}

	private void StartTimer() {
		final TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// run the task on the handler's thread
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								String url = "";
								// isTimer is true, so ticks show no progress dialog.
								DrawPathTask drawPathTask = new DrawPathTask(url, ApplicationStatistics.MapsScreenAction, true);
								drawPathTask.execute();
							}
						});
					}
				}).start();
			}
		};
		// The first run fires at once, then it repeats every MapLiveTrackRefreshInterval
		// milliseconds, parsed from a string. Each tick hops from the Timer thread to myHandler,
		// so DrawPathTask.execute is called on the handler's looper thread. A timer cancelled with
		// an earlier view takes no tasks, so each start has its own.
		timers = new Timer();
		timers.scheduleAtFixedRate(timerTask, 0, Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval));
		Log.i(getClass().getSimpleName(), "Timer started.");
	}

	/**
	 * Background step fetches the unit's current position, and onPostExecute draws it on the UI
	 * thread; the progress dialog is used only when not started from the timer.
	 */
	private class DrawPathTask extends AsyncTask<Void, Void, String> {

		String url, action;
		private ProgressDialog progressDialog;
		boolean isTimer = false;

		DrawPathTask(String _url, String _action, boolean _isTimer) {
			this.url = _url;
			this.action = _action;
			this.isTimer = _isTimer;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog exists only for non-timer runs, and onPostExecute hides it under the same
			// test.
			if (!isTimer) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setTitle(getResources().getString(R.string.TAVL_Maps));
				progressDialog.setMessage(getResources().getString(R.string.Fetching_Route_Wait));
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// MapsScreenAction is static and shared with other screens, so it is forced before
			// choosing the branch; only GetUnitCurrentInformation runs.
			ApplicationStatistics.MapsScreenAction = "TAVLLiveTrack";
				if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {
					GetUnitCurrentInformation();
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {
				}
			// The result is always non-null, so onPostExecute only stops early when the view is
			// gone.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!isTimer)
				progressDialog.hide();

			// Nothing to draw on once the tab's view is gone: a tick posted before the timer was
			// cancelled still runs.
			if (result == null || getView() == null)
				return;
			// Forced again, as in doInBackground: a list refresh of the main screen meanwhile sets it
			// for its own map.
			ApplicationStatistics.MapsScreenAction = "TAVLLiveTrack";

			if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {
			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {
			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {
			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {
				// _currentLocation was replaced by the background call; if that call failed it is
				// the previous location, and TAVLLiveTrack skips it as unchanged.
				TAVLLiveTrack(_currentLocation);
			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {
			}
		}
	}

	/**
	 * Runs on the AsyncTask's background thread, so every message goes through toast, which posts
	 * to myHandler.
	 */
	private void GetUnitCurrentInformation()
	{
		ServiceResponse serviceResponse;
		try {
			// A non-numeric object id or any service failure lands in the catch and becomes a -4
			// response.
			serviceResponse = new ServiceCaller().GetUnitCurrentInforamtion(Integer.parseInt(_currentLocation.getObjectId()), ApplicationStatistics.MapGeoCoding, LOG);
		} catch (Exception e) {
			// Code -4 is not 200, so the next block reports it as a server-side problem with the
			// exception message as content.
			serviceResponse = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
			LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + serviceResponse.getResponseCode() + ", \n ResponseContent : "
					+ serviceResponse.getContent() + ", \n ResponseExpection : " + serviceResponse.getException());
		}

		try {
			if (serviceResponse.getResponseCode() == 200) {
				// The content is passed through AddParentTagToJason before it is parsed as an
				// object holding the landMarks array.
				serviceResponse.setContent(new ServiceCaller().AddParentTagToJason(serviceResponse.getContent(), "GetUnitCurrentInforamtion"));
				JSONObject _Object = new JSONObject(serviceResponse.getContent());
				JSONArray _JsonArrayObjectList = _Object.getJSONArray("landMarks");
				if (_JsonArrayObjectList.length() > 0) {
					// Each entry overwrites _currentLocation, so with several entries the last one
					// wins.
					for (int i = 0; i < _JsonArrayObjectList.length(); i++) {
						// convert the GPS time from the server time zone to the device time zone
						String formatedTime = ServiceStatistics.GetDateStandardFormat(ServiceStatistics.convertTimeZone(
								ServiceStatistics.GetConvertedDate(_JsonArrayObjectList.getJSONObject(i).getString("gpsTime").toString(),
										ServiceStatistics.LandMarkServiceDateFormat),
								TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault()));
						// numberStr fills both the first and third constructor arguments; speed is
						// converted from the server unit to the current unit with the configured
						// decimal places.
						_currentLocation = new CurrentLocation(_JsonArrayObjectList.getJSONObject(i).getString("numberStr").toString(),
								_JsonArrayObjectList.getJSONObject(i).getString("unitId").toString(),
								_JsonArrayObjectList.getJSONObject(i).getString("numberStr").toString(),
								_JsonArrayObjectList.getJSONObject(i).getString("latitude").toString(),
								_JsonArrayObjectList.getJSONObject(i).getString("longitude").toString(),
								_JsonArrayObjectList.getJSONObject(i).getString("landMarksValue").toString(),
								new Units().ConvertTo(_JsonArrayObjectList.getJSONObject(i).getString("speed").toString(), ServiceStatistics.ServerUnitSpeed,
										ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed"),
										formatedTime);
						// Published statically so other screens see the latest position.
						ApplicationStatistics._CurrentLocation = _currentLocation;
					}


				} else {
					// An empty landMarks array leaves _currentLocation unchanged, so the next draw
					// is skipped as a repeat.
					toast(getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
				}
			} else {
				String message = getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + serviceResponse.getContent();
				LOG.info(message);
				toast(message);
			}
		} catch (Exception e) {
			// JSON, date or unit conversion errors all end here: a client-side toast plus a log
			// entry with the user's name, client code and role.
			toast(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + e.getMessage());
			new MenuController(getActivity()).LogExpection(LOG, e, new StringBuilder().append("Error during Prasing Information UserName : ")
					.append(UserInfo.get_name()).append(", ClientID : ").append(UserInfo.get_clientCode()).append(", ClientCode : ").append(UserInfo.get_clientCode())
					.append(", Role : ").append(UserInfo.getRoleId()).toString());
		}
	}

	/**
	 * GetUnitCurrentInformation runs in the background, so its messages are shown through the
	 * handler, while the fragment is still attached.
	 */
	private void toast(final String message) {
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				// The fragment may detach between posting and running, so the toast is dropped
				// when there is no activity.
				if (getActivity() != null)
					new MenuController(getActivity()).Show_Toast_message(ActivityName, message);
			}
		});
	}

	/**
	 * Called from onPostExecute on the UI thread; arrayPoints and bc must already exist.
	 */
	public void TAVLLiveTrack(CurrentLocation _CurrentLocation) {
		_currentLocation = _CurrentLocation;
		// && binds tighter than ||, so after the first point a new one is accepted only when both
		// latitude and longitude strings differ; e.g. old 35.1/51.4 and new 35.2/51.4 is skipped.
		if (_oldcurrentLocation == null
				|| (!_currentLocation.getLatitude().equals(_oldcurrentLocation.getLatitude()))
				&& (!_currentLocation.getLongitude().equals(_oldcurrentLocation.getLongitude()))) {
			MapLoc = new LatLng(Double.parseDouble(_currentLocation.getLatitude()), Double.parseDouble(_currentLocation.getLongitude()));
			arrayPoints.add(MapLoc);
			bc.include(MapLoc);

			if (status == ConnectionResult.SUCCESS) {
				// MapLiveTrackMakerShown must be a positive integer string. With 10 the map is
				// cleared at points 10, 20, and so on, so markers since the last clear stay
				// visible while the path is redrawn in full.
				if(arrayPoints.size() % Integer.parseInt(ApplicationStatistics.MapLiveTrackMakerShown) == 0)
					mMap.clear();
				
				String speedMarkerTitle = getResources().getText(R.string.Infowindow_Speed).toString() + _currentLocation.getSpeed() + ",\r\n"
						+ getResources().getText(R.string.Infowindow_Landmarks).toString() + _currentLocation.getLandMark() + ",\r\n"
						+ getResources().getText(R.string.Infowindow_Date_Time).toString() + _currentLocation.getTimeStamp();

				// A speed of "N/A" gets no marker, but the path and camera still update.
				if (!"N/A".equals(_currentLocation.getSpeed())) {

					// Text from the first hyphen on is dropped, e.g. "45-km/h" becomes 45; zero
					// gives a red marker, anything else green.
					Double _CurrentSpeed = Double.valueOf(_currentLocation.getSpeed().replaceAll("-.+", ""));
					if (_CurrentSpeed == 0) {
						mMap.addMarker(new MarkerOptions().position(MapLoc)
								.title(getResources().getText(R.string.Infowindow_Object) + _currentLocation.getObjectName()).snippet(speedMarkerTitle)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));
					} else
						mMap.addMarker(new MarkerOptions().position(MapLoc)
								.title(getResources().getText(R.string.Infowindow_Object) + _currentLocation.getObjectName()).snippet(speedMarkerTitle)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.green)));
				}

				// Centers on the new point at zoom 15; on Honeycomb and later the bounds fit below
				// replaces this view.
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15.0f));

				// Each tick adds a new polyline holding every point so far; earlier ones stay
				// until the next clear.
				polylineOptions = new PolylineOptions();
				polylineOptions.color(Color.BLUE);
				polylineOptions.width(5);
				polylineOptions.addAll(arrayPoints);
				mMap.addPolyline(polylineOptions);

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15.0f));
				} else {
					MapViewBindToAllMarkerorPolyLine();
				}
			} else {
				// Request code 10 is passed with the dialog for the unavailable status.
				GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 10).show();
			}

			// Updated only when a point was accepted, so skipped repeats never become the
			// comparison base.
			_oldcurrentLocation = _currentLocation;
		}
	}
	
	
	/**
	 * Fits the camera to every point in bc with MapPadding pixels of padding.
	 */
	public void MapViewBindToAllMarkerorPolyLine() {
		Fragment f;
		try {
			// newLatLngBounds with padding throws IllegalStateException while the map view has no
			// size yet, which the catch handles.
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), Integer.parseInt(ApplicationStatistics.MapPadding)));
		} catch (IllegalStateException ex) {
			// map has no size yet, so fit the bounds once the layout is done
			f = getChildFragmentManager().findFragmentById(R.id.map_live_track);
			final View mapView = f.getView();
			// The listener is added only while the observer is alive; otherwise the fit is skipped
			// for this tick.
			if (mapView.getViewTreeObserver().isAlive()) {

				// Removes itself on the first layout pass so the fit runs once; bc is read then,
				// so points added in between are included.
				final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

					// We check which build version we are using.
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						// The listener removal method was renamed in Jelly Bean, so the older name
						// is used below it.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), Integer.parseInt(ApplicationStatistics.MapPadding)));
					}
				};
				mapView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving the tab or the screen stops the live track: no more refreshes. A new view starts
		// it again.
		timers.cancel();
	}

}
