package com.renvozo.avlcustomized;

import Domains.ServiceResponse;
import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.InternetStatus;
import com.renvozo.avlcustomized.Tavl.Utilities.RegexUtilities;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.gpstracking.GPSTracker;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity that draws a vehicle's track on the map, fills a line chart with graph data, shows trip
 * distance and speed figures, and starts a live track.
 */
public class TAVLMainMapGa extends Activity {

	private String ActivityName = TAVLMainMapGa.class.getSimpleName();
	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
	public String tempStdDate = "";
	public Date tempDate;
	private ArrayList<LatLng> arrayPoints = null;
	/**
	 * Collects every point passed to the map so the camera can fit them all. Live track swaps in a
	 * new builder so an earlier session's bounds are not kept.
	 */
	LatLngBounds.Builder bc = new LatLngBounds.Builder();
	public String noDataFilter = "";

	public static String ObjectName = "";
	public static String LandMark = "";
	public static String timeStamp = "";
	public static String Speed = "";
	private GoogleMap mMap;
	public ListView list;
	public TextView tvObject, tvLandmark, tvTime, tvSpeed, tvDistance,
	tvMaxSpeed, tvAvgSpeed, tvLastStopTime, tvIgnition;

	/**
	 * This Timer runs its tasks on a single background thread of its own.
	 */
	private Timer timers = new Timer();
	/**
	 * A Handler made without a looper binds to the thread that builds the activity. Posting to it
	 * puts work back on that thread.
	 */
	final Handler myHandler = new Handler();
	String Distance = "";
	String MaxSpeed = "";
	String AvgSpeed = "";
	String LastStopTime = "";
	String Ignition = "";
	GPSTracker gps;
	Location location;

	String ioElementName;
	/**
	 * These arrays are static, so they outlive this activity instance. Each non-empty graph
	 * response replaces them as a whole.
	 */
	public static String[] MessageIdArray;
	public static String[] ValuesArray;
	public static String[] GpsTimesArray;
	public static String[] XaxisArray;
	public static String[] YaxisArray;
	private LineChart mChart;
	List<Float> yaxisvalues;

	/**
	 * Turns the graph response into chart entries. An empty array leaves the chart and the static
	 * arrays as they were and only shows a toast.
	 */
	private void bindingListAsyncGraphData(ServiceResponse response) {
		try {
			if (response.getResponseCode() == 200) {
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetGraphData"));
				JSONObject jsonResponse = new JSONObject(response.getContent());
				JSONArray jArr = jsonResponse.getJSONArray(ServiceStatistics.JsonPreantTag);
				if (jArr.length() > 0) {
					// The arrays are reallocated before the loop. If parsing fails partway
					// through, they hold a partial set and the exception goes to the catch below.
					MessageIdArray = new String[jArr.length()];
					ValuesArray = new String[jArr.length()];
					GpsTimesArray = new String[jArr.length()];
					XaxisArray = new String[jArr.length()];
					YaxisArray = new String[jArr.length()];
					for (int i = 0; i < jArr.length(); i++) {
						MessageIdArray[i] = jArr.getJSONObject(i).getString("messageId");
						ValuesArray[i] = jArr.getJSONObject(i).getString("value");
						// The gpsTime value is parsed in the service format, shifted from the
						// server zone to the device's default zone, then formatted for the label.
						GpsTimesArray[i] = ServiceStatistics.GetDateStandardFormat(ServiceStatistics.convertTimeZone(ServiceStatistics.GetConvertedDate(jArr.getJSONObject(i).getString("gpsTime").toString(),
								ServiceStatistics.LandMarkServiceDateFormat), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault()));
						XaxisArray[i] = jArr.getJSONObject(i).getString("x");
						YaxisArray[i] = jArr.getJSONObject(i).getString("y");
						// This is set as soon as any element is read. Nothing shown ever sets it
						// back, so it stays set for the life of the activity.
						noDataFilter = "YES";
					}

					ArrayList<Entry> entries = new ArrayList<>();
					yaxisvalues = new ArrayList<Float>();

					for (int i = 0; i < ValuesArray.length; i++) {
						// A non-numeric value throws NumberFormatException here. The catch block
						// then reports it as a client-side problem.
						float temp = Float.parseFloat(ValuesArray[i].toString());
						yaxisvalues.add(temp);
						// The value comes first and the point's index second. Index i lines up
						// with labels.get(i), so both lists must stay the same length and order.
						entries.add(new Entry(temp, i));
					}
					// The list can't be empty here because the array length was checked above.
					float yaxisminvalue = Float.valueOf(Collections.min(yaxisvalues));
					float yaxismaxvalue = Float.valueOf(Collections.max(yaxisvalues));

					ArrayList<String> labels = new ArrayList<String>();

					for (int i = 0; i < GpsTimesArray.length; i++) {
						labels.add(GpsTimesArray[i]);
					}

					YAxis leftAxis = mChart.getAxisLeft();
					// The axis is padded 10 above the maximum. It goes 10 below the minimum only
					// when a value is negative. For example, values -5 and 20 give an axis from
					// -15 to 30, while 3 and 20 give 0 to 30.
					if (yaxisminvalue < 0) {
						leftAxis.setStartAtZero(false);
						leftAxis.setAxisMaxValue(yaxismaxvalue + 10.0f);
						leftAxis.setAxisMinValue(yaxisminvalue - 10.0f);
					} else {
						leftAxis.setStartAtZero(false);
						leftAxis.setAxisMaxValue(yaxismaxvalue + 10.0f);
						leftAxis.setAxisMinValue(0.0f);
					}
					leftAxis.setDrawGridLines(false);

					LineDataSet dataset = new LineDataSet(entries, ioElementName);
					dataset.disableDashedLine();
					dataset.setColor(Color.BLACK);
					dataset.setCircleColor(Color.BLACK);
					dataset.setLineWidth(2f);
					dataset.setCircleRadius(5f);
					dataset.setDrawCircleHole(false);
					dataset.setValueTextSize(9f);
					dataset.setDrawFilled(true);
					ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
					dataSets.add(dataset); // add the datasets

					// create a data object with the datasets
					LineData data = new LineData(labels, dataSets);

					// set data
					mChart.setData(data);
					mChart.invalidate(); // Refresh chart
				} else {
					MenuController controller = (new MenuController(getApplicationContext()));
					controller.Show_Toast_message(ActivityName, getResources().getString(R.string.No_Event_found));
				}
			} else {
				MenuController controller = (new MenuController(getApplicationContext()));
				controller.Show_Toast_message(ActivityName,
						getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getContent(), LOG);
			}
		} catch (Exception e) {
			MenuController controller = (new MenuController(getApplicationContext()));
			controller.Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + e.getMessage());
			MenuController menuController = (new MenuController(getApplicationContext()));
			menuController.LogExpection(LOG, e, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : "
					+ UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}

	/**
	 * Plots every track point in order, then moves the camera so all of them are in view. Unlike
	 * the other responses, this one reads the array under "messages".
	 */
	private void bindingListAsyncTrackData(ServiceResponse response) {
		try {
			if (response.getResponseCode() == 200) {
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetTrackDateSelection"));
				JSONObject jsonResponse = new JSONObject(response.getContent());
				JSONArray jArr = jsonResponse.getJSONArray("messages");
				if (jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						// Only the first and last points pass true to showMapTrack, which marks
						// the ends of the track. A one-point track passes true once.
						if ((i == 0) || (i == (jArr.length() - 1))) {
							tempDate = ServiceStatistics.GetConvertedDate(jArr.getJSONObject(i).getString("GpsTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
							tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
							// The speed is passed twice: once converted to the user's unit and
							// precision, and once as the raw server value.
							showMapTrack(jArr.getJSONObject(i).getString("X"),
									jArr.getJSONObject(i).getString("Y"),
									((new Units()).ConvertTo(jArr.getJSONObject(i).getString("Speed").toString(), ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed,
											ServiceStatistics.CurrentDecimalPlaces, "Speed")),
											jArr.getJSONObject(i).getString("Speed").toString(),
											tempStdDate,
											true, i);

						} else {
							tempDate = ServiceStatistics.GetConvertedDate(jArr.getJSONObject(i).getString("GpsTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
							tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
							showMapTrack(jArr.getJSONObject(i).getString("X"),
									jArr.getJSONObject(i).getString("Y"),
									((new Units()).ConvertTo(jArr.getJSONObject(i).getString("Speed").toString(), ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed,
											ServiceStatistics.CurrentDecimalPlaces, "Speed")),
											jArr.getJSONObject(i).getString("Speed").toString(),
											tempStdDate, false, i);
						}
					}
					final LatLngBounds BOUNDS = bc.build();
					// MapPadding must parse as an int. If it doesn't, the NumberFormatException is
					// caught and reported like a parse error.
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(BOUNDS, Integer.parseInt(ApplicationStatistics.MapPadding)));
				} else {
					MenuController controller = (new MenuController(getApplicationContext()));
					controller.Show_Toast_message(ActivityName, getResources().getString(R.string.No_Track_Found));
				}
			} else {
				MenuController controller = (new MenuController(getApplicationContext()));
				controller.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getContent(), LOG);
			}
		} catch (Exception e) {
			MenuController controller = (new MenuController(getApplicationContext()));
			controller.Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + e.getMessage());
			MenuController menuController = (new MenuController(getApplicationContext()));
			menuController.LogExpection(LOG, e, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : "
					+ UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}

	/**
	 * Fills the summary text views from the distance response. If the array has more than one
	 * element, the last element's values are the ones shown.
	 */
	private void bindingListAyncLoadDistanceInformation(ServiceResponse response) {
		try {
			if (response.getResponseCode() == 200) {
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetDistanceData"));
				JSONObject jsonResponse = new JSONObject(response.getContent());
				JSONArray jArr = jsonResponse.getJSONArray(ServiceStatistics.JsonPreantTag);
				if (jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						System.out.println("Distance:" + jArr.getJSONObject(i).getString("total_Distance") + "MaxSpeed:"
								+ jArr.getJSONObject(i).getString("max_Speed") + "AvgSpeed:" + jArr.getJSONObject(i).getString("avg_Speed"));

						Distance = (new Units()).ConvertTo(jArr.getJSONObject(i).getString("total_Distance"), ServiceStatistics.ServerUnitDistacne,
								ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance");
						MaxSpeed = (new Units()).ConvertTo(jArr.getJSONObject(i).getString("max_Speed"), ServiceStatistics.ServerUnitSpeed,
								ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");
						AvgSpeed = (new Units()).ConvertTo(jArr.getJSONObject(i).getString("avg_Speed"), ServiceStatistics.ServerUnitSpeed,
								ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");
						// An empty last_Stop_Time shows the None string instead of being parsed as
						// a date.
						if (jArr.getJSONObject(i).getString("last_Stop_Time").toString().equals("")) {
							LastStopTime = getResources().getString(R.string.None);
						} else {
							tempDate = ServiceStatistics.GetConvertedDate(jArr.getJSONObject(i).getString("last_Stop_Time").toString(), ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
							tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
							LastStopTime = tempStdDate;
						}
						Ignition = jArr.getJSONObject(i).getString("ignition");
						noDataFilter = "YES";
					}
					if (noDataFilter != "") {
						tvObject.setText(ObjectName);
						tvLandmark.setText(LandMark);
						tvSpeed.setText(Speed);
						tvTime.setText(timeStamp);
						tvDistance.setText(Distance);
						tvMaxSpeed.setText(MaxSpeed);
						tvAvgSpeed.setText(AvgSpeed);
						tvLastStopTime.setText(LastStopTime);
						tvIgnition.setText(Ignition);
					} else {
						tvObject.setText(ObjectName);
						tvLandmark.setText(LandMark);
						tvSpeed.setText(Speed);
						tvTime.setText(timeStamp);
						tvDistance.setText(getResources().getString(R.string.No_Data));
						tvMaxSpeed.setText(getResources().getString(R.string.No_Data));
						tvAvgSpeed.setText(getResources().getString(R.string.No_Data));
						tvLastStopTime.setText(getResources().getString(R.string.No_Data));
						tvIgnition.setText(getResources().getString(R.string.No_Data));
						Toast.makeText(this, getResources().getString(R.string.There_No_Data), Toast.LENGTH_LONG).show();
					}
				} else {
					MenuController controller = (new MenuController(getApplicationContext()));
					controller.Show_Toast_message(ActivityName, getResources().getString(R.string.No_Distance_Information));
				}
			} else {
				MenuController controller = (new MenuController(getApplicationContext()));
				controller.Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getContent(), LOG);
			}
		} catch (Exception e) {
			MenuController controller = (new MenuController(getApplicationContext()));
			controller.Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + e.getMessage());
			MenuController menuController = (new MenuController(getApplicationContext()));
			menuController.LogExpection(LOG, e, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : "
					+ UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}

	/**
	 * Starts a live track for the given location after checking for a position and for movement.
	 */
	private void callLiveTrack(CurrentLocation currentlocation) {

		// Converting the speed in numeric data for validation

		double speed = new RegexUtilities().GetSpeedFromString(currentlocation.getSpeed(), "(\\d{0,4}|[0-9]+.[0-9]+)-|,");
		// A latitude of exactly 0 is treated as having no position. A non-numeric latitude throws
		// NumberFormatException out of this method, since there is no catch here.
		if (Double.parseDouble(currentlocation.getLatitude()) == 0) {
			Toast.makeText(this, getResources().getString(R.string.Status_N_A), Toast.LENGTH_SHORT).show();
		} else {
			// A speed at or below 3 counts as not moving, and no tracking starts.
			if (speed <= 3) {
				Toast.makeText(this, "Car is not moving", Toast.LENGTH_SHORT).show();
			} else {
				LOG.info("Moving to Main Map Screen For Find Live Track Operation");
				((LinearLayout) findViewById(R.id.btnlayoutsright)).setVisibility(View.INVISIBLE);
				Toast.makeText(this, "Live Track Started", Toast.LENGTH_SHORT).show();
				ApplicationStatistics._CurrentLocation = currentlocation;
				// The branches below choose what to do based on this value.
				ApplicationStatistics.MapsScreenAction = "TAVLLiveTrack";
				if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {
					// Current Location

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext())) {
						// Each branch first checks for internet. When there is none, it shows an
						// alert and finishes the activity.
						new DrawPathTask("", ApplicationStatistics.MapsScreenAction, true).execute();
					} else {
						MenuController controller = new MenuController(getApplicationContext());
						controller.showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {
					// Event Occurred Location
					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext())) {
						TAVLCurrentLocation(currentlocation);
					} else {
						MenuController controller = new MenuController(getApplicationContext());
						controller.showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {
					// Find My Car
					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext())) {
						CurrentLocation currentlocation1 = ApplicationStatistics._CurrentLocation;
						gps = new GPSTracker(this);
						location = gps.getLocationData();
						// The stored last location is the fallback when the tracker returns
						// nothing.
						if (location == null)
							location = ApplicationStatistics.GPSLastFatchLocation;
						if (location != null) {
							double latitude = gps.getLatitude();
							double longitude = gps.getLongitude();
							new DrawPathTask("", ApplicationStatistics.MapsScreenAction, false).execute();
							// GPS is stopped on both paths so the tracker does not keep running
							// after this one lookup.
							gps.stopUsingGPS();
						} else {
							gps.stopUsingGPS();
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.GPS_Network_Not_Enabled),
									Toast.LENGTH_LONG).show();
						}

					} else {
						MenuController controller = new MenuController(getApplicationContext());
						controller.showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {
					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext())) {
						// A new point list and bounds builder keep a fresh live track from mixing
						// in points from an earlier track.
						arrayPoints = new ArrayList<LatLng>();
						bc = new LatLngBounds.Builder();
						StartTimer();
					} else {
						MenuController controller = new MenuController(getApplicationContext());
						controller.showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {
					// All Vehicle on Map
					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext())) {
						TAVLAllObjectOnMap();
					} else {
						MenuController controller = new MenuController(getApplicationContext());
						controller.showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}
				}
			}
		}
	}

	// Periodically redraws the live track path on the UI thread
	private void StartTimer() {
		// The first run happens at once, with no delay. After that, runs are spaced
		// MapLiveTrackRefreshInterval milliseconds apart. That setting must parse as a long and be
		// positive, or scheduling throws. Every call adds another task to the same Timer, so
		// calling this twice doubles the redraws.
		timers.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						// The draw task is started from the handler's thread, not from the Timer
						// thread or the extra thread.
						myHandler.post(new Runnable() {
							public void run() {
								new DrawPathTask("", ApplicationStatistics.MapsScreenAction, true).execute();
							}
						});
					}
				}).start();
			}
		}, 0, Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval));
		Log.i(getClass().getSimpleName(), "Timer started.");
	}
}
