/*
 * Shows one tracked object's route for the current day on a Google map. onCreateView fills the
 * calendar fields from the device clock and turns them into a day range from 00:00:00 AM to
 * 11:59:59 PM. That range is shifted from the device zone into the server zone and stored as
 * CompFromTime and CompToTime. It then looks up the map and starts asyncTrackData, which fetches
 * the points off the main thread. bindingListAsyncTrackData parses the reply, shifts each GPS time
 * back to the device zone and passes each point to showMapTrack, which filters it and extends the
 * shared arrayPoints list and bounds builder bc. Once every point is handled, the camera is fitted
 * to bc.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Frag_Trip_History extends Fragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Date strings in year-month-day form built by OnFromDateTimeSet and OnToDateTimeSet; being
	 * static, they are shared by every instance.
	 */
	public static String From_Date_Value,From_Time_Value,To_Date_Value,To_Time_Value;
	public int From_year, From_month, From_day, From_hour, From_hour_24, From_minute, To_Year, To_Month, To_Day, To_Hour,
	To_Minute, To_Hour_24;
	/**
	 * Server-zone range bounds sent with the track request; static and shared, so a failed parse
	 * leaves whatever an earlier run stored (CompToTime starts empty, CompFromTime null).
	 */
	public static String CompFromTime;
	public static String CompToTime = "";
	/**
	 * Scratch date reused by the range builders and by each reply point; it holds only the latest
	 * conversion.
	 */
	public Date tempDate;
	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
	private String ActivityName = "Act_Main_User";
	private String mParam1;
	private String mParam2;
	public String tempStdDate = "";

	/**
	 * Collects every accepted point so the camera can be fitted to the whole route; replaced with
	 * a fresh builder before each fetch.
	 */
	LatLngBounds.Builder bc = new LatLngBounds.Builder();
	/**
	 * Points drawn so far, in reply order; null until onCreateView creates the list, so
	 * showMapTrack cannot add points before that.
	 */
	private ArrayList<LatLng> arrayPoints = null;

	int status;
	private GoogleMap mMap;
	PolylineOptions polylineOptions;
	/**
	 * Location of the point most recently passed to showMapTrack, whether or not it was drawn.
	 */
	public static LatLng MapLoc;
	private ArrayList<HashMap<String, String>> ObjectListMap;
	/**
	 * Reply keys: the X value is passed as the longitude and the Y value as the latitude when a
	 * LatLng is built.
	 */
	static final String k_latx = "X";
	static final String k_laty = "Y";
	static final String k_vectorspeed = "Speed";

	static final String k_GpsTime = "GpsTime";
	/**
	 * Name of the array the parsed reply must contain; points are read from it in order.
	 */
	static final String k_Parent_tag = "messages";

	SupportMapFragment mapFragment;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment Frag_Trip_History.
	 */
	public static Frag_Trip_History newInstance(String param1, String param2) {
		Frag_Trip_History fragment = new Frag_Trip_History();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		// The framework keeps the arguments bundle when it recreates the fragment, and onCreate
		// reads the values back from it.
		fragment.setArguments(args);
		return fragment;
	}

	public Frag_Trip_History() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are absent when the fragment was built with the bare constructor instead of
		// newInstance.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_frag__trip__history, container, false);
		setHasOptionsMenu(true);
		// Order matters: the calendar fields must be filled before the From/To strings are built,
		// and both bounds must exist before the task reads them. The map must also be looked up
		// before clear() below.
		initizationforcalander();
		OnFromDateTimeSet();
		OnToDateTimeSet();
		initilizeMap();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (mMap != null)
					mMap.clear();
				// A fresh point list and bounds builder keep a new fetch from drawing onto, or
				// fitting to, an earlier route.
				arrayPoints = new ArrayList<LatLng>();
				bc = new LatLngBounds.Builder();
				// Runs the fetch on a background thread; CompFromTime and CompToTime must already
				// be set by this point.
				new asyncTrackData().execute();
			}
		}
		return view;
	}

	public void initizationforcalander() {

		try {
			// One snapshot of the current time feeds both bounds, so From and To name the same
			// calendar day.
			final Calendar c = Calendar.getInstance();
			From_year = c.get(Calendar.YEAR);
			From_month = c.get(Calendar.MONTH);
			From_day = c.get(Calendar.DAY_OF_MONTH);
			From_hour = c.get(Calendar.HOUR_OF_DAY);
			From_hour_24 = c.get(Calendar.HOUR);
			From_minute = c.get(Calendar.MINUTE);

			To_Year = c.get(Calendar.YEAR);
			To_Month = c.get(Calendar.MONTH);
			To_Day = c.get(Calendar.DAY_OF_MONTH);
			To_Hour = c.get(Calendar.HOUR_OF_DAY);
			To_Hour_24 = c.get(Calendar.HOUR);
			To_Minute = c.get(Calendar.MINUTE);

			LOG.info("Contructor Called..");

		} catch (Exception e) {
			// A failure is only logged with the field values; any int field not yet read keeps its
			// default of 0.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			LOG.error(sw.toString());
			LOG.info("Variables States :- " + "From_year:" + From_year + ", From_month:" + From_month + ", From_day:"
					+ From_day + ",From_hour:" + From_hour + ",From_hour_24:" + From_hour_24 + ", From_minute"
					+ From_minute + "To_year:" + To_Year + ", To_month:" + To_Month + ", To_day:" + To_Day
					+ ",To_hour:" + To_Hour + ",To_hour_24:" + To_Hour_24 + ", To_minute" + To_Minute);

		}

	}

	private void OnFromDateTimeSet() {
		try {
			// Calendar months are zero-based, hence the +1: month 11 gives 12. Parts are joined
			// without zero padding.
			From_Date_Value = From_year + "-" + (From_month + 1) + "-" + From_day;
			// The start-of-day text is parsed with TripStartStopDateFormat, so the two must agree;
			// otherwise the ParseException branch runs and CompFromTime keeps its earlier value.
			From_Time_Value = "00:00:00 AM";
			tempDate = ServiceStatistics.GetConvertedDate((From_Date_Value + " " + From_Time_Value),
					ServiceStatistics.TripStartStopDateFormat);
			LOG.info("FromDateTIME:" + From_Date_Value + " " + From_Time_Value + ", Format" + tempDate);
			// Shifts the local start of day into the server's zone so that the request covers the
			// device's own day.
			tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(),
					TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
			// Formatted back with the same pattern, so the service receives text rather than a
			// Date.
			CompFromTime = ServiceStatistics.GetDateStandardFormat(tempDate,
					ServiceStatistics.TripStartStopDateFormat);
		} catch (ParseException e) {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			LOG.error(sw.toString());
			LOG.info("Variables States " + " :- " + "tempDate:" + tempDate + ", From_Date_Value:" + From_Date_Value
					+ ", From_Time_Value:" + From_Time_Value + ", " + "ServiceStatistics.TripStartStopDateFormat:"
					+ ServiceStatistics.TripStartStopDateFormat + ", " + "TimeZone.getDefault():"
					+ TimeZone.getDefault() + ", " + "TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "
					+ TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId) + ", " + "CompFromTime:" + CompFromTime
					+ ", " + "ServiceStatistics.TripStartStopDateFormat:"
					+ ServiceStatistics.TripStartStopDateFormat);
		}
	}

	private void OnToDateTimeSet() {
		try {
			To_Date_Value = To_Year + "-" + (To_Month + 1) + "-" + To_Day;
			// Last second of the same day, so the range spans the whole day up to its final
			// second.
			To_Time_Value = "11:59:59 PM";
			tempDate = ServiceStatistics.GetConvertedDate((To_Date_Value + " " + To_Time_Value),
					ServiceStatistics.TripStartStopDateFormat);
			LOG.info("TODateTIME:" + To_Date_Value + " " + To_Time_Value + ", Format" + tempDate);
			// Same device-to-server zone shift as the start bound.
			tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(),
					TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
			CompToTime = ServiceStatistics.GetDateStandardFormat(tempDate,
					ServiceStatistics.TripStartStopDateFormat);
		} catch (ParseException e) {
			// On failure CompToTime keeps its earlier value, which starts as an empty string.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			LOG.error(sw.toString());
			LOG.info("Variables States " + " :- " + "tempDate:" + tempDate + ", TO_Date_Value:" + To_Date_Value
					+ ", To_Time_Value:" + To_Time_Value + ", " + "ServiceStatistics.TripStartStopDateFormat:"
					+ ServiceStatistics.TripStartStopDateFormat + ", " + "TimeZone.getDefault():"
					+ TimeZone.getDefault() + ", " + "TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "
					+ TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId) + ", " + "CompFromTime:" + CompFromTime
					+ ", " + "ServiceStatistics.TripStartStopDateFormat:"
					+ ServiceStatistics.TripStartStopDateFormat);
		}
	}

	private void initilizeMap() {
		// Only the first successful call sets up the map; later calls keep the existing instance
		// and its settings.
		if (mMap == null) {

			mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.Trackmapview);
			mMap = mapFragment.getMap();
			status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
			// A null map stops setup after the toast; mMap stays null, so the next call tries
			// again.
			if (mMap == null) {
				Toast.makeText(getActivity(), getResources().getString(R.string.Sorry_Unable_Create_Map),
						Toast.LENGTH_SHORT).show();
				return;
			}
			mMap.setInfoWindowAdapter(new MapInfoWindowAdapter(getActivity()));
			mMap.clear();
			mMap.getUiSettings().setZoomControlsEnabled(true);
			// Picks the map type by position in Values.GetMapTypeArray: 0 normal, 1 hybrid, 2
			// satellite, 3 terrain, 4 none. A setting that matches none of them leaves the map's
			// default type.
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

	/**
	 * Shows a blocking progress dialog, fetches the day's track for the selected object in the
	 * background, then binds the reply on the main thread.
	 */
	public class asyncTrackData extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Track_Loading));
			// Back press and outside touches cannot close the dialog. The Cancel button only
			// dismisses it; the fetch keeps running and its result is still bound.
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse trackData;
			try {
				ServiceCaller service = new ServiceCaller();
				// Integer.parseInt throws on a non-numeric object id; that error and any service
				// failure go to the catch.
				trackData = service.GetTrackDateSelection(Integer.parseInt(Act_Obj_Details_Tabs.ObjectId),
						CompFromTime, CompToTime, LOG);
			} catch (Exception e) {
				// Failures become a response with code -4 holding the message and stack trace.
				// onPostExecute therefore always gets a response and, since it is not 200, reports
				// it as a server-side problem.
				trackData = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
				LOG.error("Service Call Response (Activity Side) :  " + "ResponseCode : "
						+ trackData.getResponseCode() + ", " + "\n ResponseContent : " + trackData.getContent() + ", "
						+ "\n ResponseExpection : " + trackData.getException());
			}

			return trackData;
		}

		@Override
		public void onPostExecute(ServiceResponse Response) {
			// Nothing to bind to once the user has left the screen.
			if (getActivity() != null)
				bindingListAsyncTrackData(Response);
			// The dialog is hidden even when nothing was bound.
			progressDialog.hide();
		}

	}

	/**
	 * Turns the service reply into map points. Any code other than 200 shows a server-side toast
	 * with the content, and an empty messages array shows the no-track toast. An exception while
	 * parsing or drawing shows a client-side toast, logs user details and stops at the failing
	 * point.
	 */
	private void bindingListAsyncTrackData(ServiceResponse Response) {
		int i;
		try {

			if (Response.getResponseCode() == 200) {

				// The content goes through AddParentTagToJason before parsing; the result has to
				// be a JSON object that holds the messages array.
				Response.setContent(new ServiceCaller().AddParentTagToJason(Response.getContent(),
						"GetTrackDateSelection"));

				JSONObject jsonResponse = new JSONObject(Response.getContent());

				JSONArray jArray = jsonResponse.getJSONArray(k_Parent_tag);

				if (jArray.length() > 0) {
					for (i = 0; i < jArray.length(); i++) {
						// The first and last entries are flagged as endpoints: with 5 entries,
						// indexes 0 and 4 get true and 1 to 3 get false. A single entry is index 0
						// and is handled once.
						if (i == 0 || i == jArray.length() - 1) {

							tempDate = ServiceStatistics.GetConvertedDate(
									jArray.getJSONObject(i).getString(k_GpsTime).toString(),
									ServiceStatistics.LandMarkServiceDateFormat);
							// Reply times are in the server zone and are shifted into the device
							// zone for display.
							tempDate = ServiceStatistics.convertTimeZone(tempDate,
									TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
							tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);

							// Passes X, Y, the speed converted from the server unit to the user's
							// unit for display, and the raw speed that the filters use.
							showMapTrack(jArray.getJSONObject(i).getString(k_latx),
									jArray.getJSONObject(i).getString(k_laty),
									new Units().ConvertTo(jArray.getJSONObject(i).getString(k_vectorspeed).toString(),
											ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed,
											ServiceStatistics.CurrentDecimalPlaces, "Speed"),
									jArray.getJSONObject(i).getString(k_vectorspeed).toString(), tempStdDate,
									true, i);

						} else {
							tempDate = ServiceStatistics.GetConvertedDate(
									jArray.getJSONObject(i).getString(k_GpsTime).toString(),
									ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(tempDate,
									TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
							tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);

							showMapTrack(jArray.getJSONObject(i).getString(k_latx),
									jArray.getJSONObject(i).getString(k_laty),
									new Units().ConvertTo(jArray.getJSONObject(i).getString(k_vectorspeed).toString(),
											ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed,
											ServiceStatistics.CurrentDecimalPlaces, "Speed"),
									jArray.getJSONObject(i).getString(k_vectorspeed).toString(), tempStdDate,
									false, i);
						}

					}

					// Fits the camera to every accepted point with MapPadding pixels of margin. If
					// no point was accepted, the builder has nothing to build and throws, and the
					// catch reports a client-side problem.
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
							Integer.parseInt(ApplicationStatistics.MapPadding)));

				} else {
					new MenuController(getContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.No_Track_Found));
				}
			} else {
				new MenuController(getContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
						+ Response.getContent(), LOG);

			}

		} catch (Exception e) {
			new MenuController(getContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + e.getMessage());
			new MenuController(getContext()).LogExpection(LOG, e, "Error during Prasing Information " + "UserName : "
					+ UserInfo.get_name() + ", " + "ClientID : " + UserInfo.get_clientCode() + ", " + "ClientCode : "
					+ UserInfo.get_clientCode() + ", " + "Role : " + UserInfo.getRoleId());
		}
	}

	/**
	 * Adds one track point. A point is skipped when its raw speed is 255 or more or either
	 * coordinate string is exactly "0". Middle points are also skipped at speed 3 or less unless
	 * detailed history is enabled. Accepted points go into arrayPoints and bc, and the final
	 * endpoint also gets a marker: red when stopped, green when moving.
	 */
	private void showMapTrack(String Longitiude, String Latitude, String Speed, String MetricSpeed, String DateTime,
			Boolean isLast, int counter) {
		boolean WithoutGPS = false;
		// Longitiude carries the X value and Latitude the Y value; LatLng takes latitude first.
		MapLoc = new LatLng(Double.valueOf(Latitude), Double.valueOf(Longitiude));
		// Play Services is checked again for every point; when it is unavailable, an error dialog
		// is shown for that point and nothing is drawn.
		status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		// Drops everything from the first hyphen onward, so "12.5-x" gives 12.5. If what remains
		// is empty or not numeric, Double.valueOf throws, which ends the caller's loop.
		Double VectorSpeed = Double.valueOf(MetricSpeed.replaceAll("-.+", ""));

		if (status == ConnectionResult.SUCCESS) {

			if (isLast) {
				// This is a string comparison, so "0.0" still counts as a valid coordinate.
				if ((VectorSpeed < 255) && !"0".equals(Longitiude) && !"0".equals(Latitude)) {
					WithoutGPS = false;
				} else {
					WithoutGPS = true;
				}
				if (!WithoutGPS) {
					// Map Info window
					String tempSnippet = "" + getResources().getText(R.string.Infowindow_Speed).toString() + Speed.toString()
							+ "," + "\r\n" + getResources().getText(R.string.Infowindow_Landmarks).toString() + Longitiude + ", "
							+ Latitude + "," + "\r\n" + getResources().getText(R.string.Infowindow_Date_Time).toString() + DateTime;

					// Index 0 never gets a marker, so only the last endpoint is marked; with a
					// single point, nothing is marked.
					if (counter != 0) {
						// Exactly zero gives the red icon; any positive speed gives green.
						if (VectorSpeed == 0) {
							MarkerOptions markerOptions = new MarkerOptions().position(MapLoc).title(getResources().getText(R.string.Infowindow_Object)
									+ Act_Obj_Details_Tabs.ObjectName).snippet(tempSnippet)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.red));
							mMap.addMarker(markerOptions);
						} else if (VectorSpeed > 0) {
							MarkerOptions markerOptions = new MarkerOptions().position(MapLoc).title(getResources().getText(R.string.Infowindow_Object)
									+ Act_Obj_Details_Tabs.ObjectName).snippet(tempSnippet)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.green));
							mMap.addMarker(markerOptions);
						}
					}

					// Each accepted point adds a new polyline holding every point so far. With 3
					// accepted points the map holds lines of 1, 2 and 3 points, and the newest
					// covers the whole route.
					polylineOptions = new PolylineOptions();
					polylineOptions.color(Color.BLUE).width(5);
					arrayPoints.add(MapLoc);
					bc.include(MapLoc);
					polylineOptions.addAll(arrayPoints);
					mMap.addPolyline(polylineOptions);
				}

			} else {
				// Detailed history keeps slow and stopped middle points. Otherwise only middle
				// points faster than 3 are kept, so stops along the way leave no vertex.
				if (ApplicationStatistics.MapDetailedTrackHistory.equals("ENABLE")) {
					if ((VectorSpeed < 255) && !"0".equals(Longitiude) && !"0".equals(Latitude)) {
						WithoutGPS = false;
					} else {
						WithoutGPS = true;
					}
					if (!WithoutGPS) {
						polylineOptions = new PolylineOptions();
						polylineOptions.color(Color.BLUE).width(5);
						arrayPoints.add(MapLoc);
						bc.include(MapLoc);
						polylineOptions.addAll(arrayPoints);
						mMap.addPolyline(polylineOptions);
					}

				} else {
					if ((VectorSpeed < 255) && (VectorSpeed > 3) && !"0".equals(Longitiude) && !"0".equals(Latitude)) {
						WithoutGPS = false;
					} else {
						WithoutGPS = true;
					}

					if (!WithoutGPS) {
						polylineOptions = new PolylineOptions();
						polylineOptions.color(Color.BLUE).width(5);
						arrayPoints.add(MapLoc);
						bc.include(MapLoc);
						polylineOptions.addAll(arrayPoints);
						mMap.addPolyline(polylineOptions);
					}

				}

			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
			}

		} else {
			// Google Play Services are not available
			int requestCode = 10;
			GooglePlayServicesUtil.getErrorDialog(status, getActivity(), requestCode).show();
		}

	}
}
