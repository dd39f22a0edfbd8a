package com.renvozo.avlcustomized;

import Domains.ServiceResponse;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Map screen for tracked objects. Server responses are parsed into map markers, a trip list and an
 * event list, and the chosen object's details are kept in static fields.
 */
public class TAVLMainMapGa extends Activity {

	private String ActivityName = "TAVLMainMapGa";
	/**
	 * The logger name is shared with the object list screen's log output.
	 */
	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
	public String tempStdDate = "";
	private CurrentLocation _currentLocation;
	// FLAG FOR GOOGLE PLAY SERVICES
	int status;
	/**
	 * These static fields hold the object last picked from the drawer. They are shared by every
	 * instance and outlive the activity.
	 */
	public static String MessageId = "", ObjectId = "", ObjectName = "",
			Latitude = "", Longitude = "", LandMark = "", Speed = "",
			timeStamp = "";
	/**
	 * Parallel arrays: within each group (object list, alerts, trips), the same index refers to
	 * the same record. Each group is resized together when a response is bound.
	 */
	public static String[] ObjectNameArray, messageIdArray, ObjectIdArray,
			LatitudeArray, LongitudeArray, LandMarkArray, SpeedArray,
			TimeStamp, ParamaterArrayAlerts, SpeedArrayAlerts,
			TimeArrayAlerts, LatitudeArrayAlerts, LongitudeArrayAlerts,
			StatusArrayAlerts, starttimeArray, endtimeArray,
			ServerStarttimeArray, ServerendtimeArray;
	public TextView tvObjectName;
	public LazyAdapterTrip adapter_report_start;
	public ListView list_report_start;
	public ArrayList<HashMap<String, String>> songsList_report_start = new ArrayList<HashMap<String, String>>();
	public LazyAdapterEvents adapter_show;
	public ListView list_show;
	public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	private ListView mDrawerList;
	private GoogleMap mMap;
	public LazyAdapterObjectList adapter;
	CurrentLocation currentLocation;
	LatLngBounds.Builder bc = new LatLngBounds.Builder();
	Dialog events;
	public static LatLng MapLoc;
	public Date tempDate;
	public String noDataFilter = "", tempStdDateStart;
	public String tempStdDateStop = "";

	private void bindingListTripTrack(ServiceResponse serviceResponse) {
		try {
			// Any response other than 200 skips parsing. The raw body is appended to the
			// server-side error toast and logged.
			if (serviceResponse.getResponseCode() == 200) {

				ServiceCaller serviceCaller = new ServiceCaller();
				serviceResponse.setContent(serviceCaller
						.AddParentTagToJason(serviceResponse.getContent(),
								"GetTrackDateSelection"));
				JSONObject mainJsonObject = new JSONObject(
						serviceResponse.getContent());
				JSONArray listContent;

				// Track points are read from the "messages" array. The trip and alert responses
				// use ServiceStatistics.JsonPreantTag instead.
				listContent = mainJsonObject.getJSONArray("messages");
				if (listContent.length() > 0) {

					for (int iLoop = 0; iLoop < listContent.length(); iLoop++) {

						// The first and last points of the track are passed with true and every
						// middle point with false. The loop index is also passed to showMapTrack.
						if (iLoop == 0 || iLoop == listContent.length() - 1) {

							// GPS time is parsed in the service format and shifted from the server
							// time zone to the device time zone before it is formatted for
							// display.
							tempDate = ServiceStatistics.GetConvertedDate(
									listContent.getJSONObject(iLoop)
											.getString("GpsTime").toString(),
									ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(
									tempDate,
									TimeZone
											.getTimeZone(ServiceStatistics.ServerTimeZoneId),
									TimeZone.getDefault());
							tempStdDate = ServiceStatistics
									.GetDateStandardFormat(tempDate);
							showMapTrack(listContent.getJSONObject(iLoop)
									.getString("X"), listContent
									.getJSONObject(iLoop).getString("Y"), new Units()
									.ConvertTo(listContent.getJSONObject(iLoop)
											.getString("Speed").toString(),
											ServiceStatistics.ServerUnitSpeed,
											ServiceStatistics.CurrentUnitSpeed,
											ServiceStatistics.CurrentDecimalPlaces,
											"Speed"), tempStdDate,
									Boolean.valueOf(true), iLoop);
						} else {
							tempDate = ServiceStatistics.GetConvertedDate(
									listContent.getJSONObject(iLoop)
											.getString("GpsTime").toString(),
									ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(
									tempDate,
									TimeZone
											.getTimeZone(ServiceStatistics.ServerTimeZoneId),
									TimeZone.getDefault());
							tempStdDate = ServiceStatistics
									.GetDateStandardFormat(tempDate);
							showMapTrack(listContent.getJSONObject(iLoop)
									.getString("X"), listContent
									.getJSONObject(iLoop).getString("Y"), new Units()
									.ConvertTo(listContent.getJSONObject(iLoop)
											.getString("Speed").toString(),
											ServiceStatistics.ServerUnitSpeed,
											ServiceStatistics.CurrentUnitSpeed,
											ServiceStatistics.CurrentDecimalPlaces,
											"Speed"), tempStdDate,
									Boolean.valueOf(false), iLoop);

						}
					}
					// Fits the camera to the bounds in bc, padded by MapPadding pixels. bc.build()
					// throws IllegalStateException if no point was ever included. A non-numeric
					// MapPadding throws NumberFormatException. Both are handled by the catch
					// below.
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
							bc.build(),
							Integer.parseInt(ApplicationStatistics.MapPadding)));
					// Moves the camera again, to MapLoc at zoom 15, so this view replaces the
					// fitted bounds.
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc,
							15));

				} else {

					new MenuController(getApplicationContext())
							.Show_Toast_message(ActivityName, getResources()
									.getString(R.string.No_Trip_Found));

				}
			} else {
				new MenuController(getApplicationContext())
						.Show_Toast_message(
								ActivityName,
								getResources()
										.getString(
												R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
										+ serviceResponse.getContent(), LOG);

			}
		} catch (Exception ex) {

			new MenuController(getApplicationContext()).Show_Toast_message(
					ActivityName,
					getResources().getString(
							R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
							+ ex.getMessage());
			new MenuController(getApplicationContext())
					.LogExpection(
							LOG,
							ex,
							"Error during Prasing Information UserName : "
									+ UserInfo.get_name() + ", ClientID : "
									+ UserInfo.get_clientCode()
									+ ", ClientCode : "
									+ UserInfo.get_clientCode() + ", Role : "
									+ UserInfo.getRoleId());

		}

	}

	private void bindingListAsyncLoadTripData(ServiceResponse serviceResponse) {
		try {
			if (serviceResponse.getResponseCode() == 200) {
				Integer counter = 1;
				ServiceCaller serviceCaller = new ServiceCaller();
				serviceResponse.setContent(serviceCaller.AddParentTagToJason(
						serviceResponse.getContent(), "GetTripData1"));
				JSONObject mainJsonObject = new JSONObject(
						serviceResponse.getContent());
				JSONArray listContent;
				listContent = mainJsonObject
						.getJSONArray(ServiceStatistics.JsonPreantTag);
				if (listContent.length() > 0) {
					starttimeArray = new String[listContent.length()];
					endtimeArray = new String[listContent.length()];
					ServerendtimeArray = new String[listContent.length()];
					ServerStarttimeArray = new String[listContent.length()];
					HashMap<String, String> map;
					for (int iLoop = 0; iLoop < listContent.length(); iLoop++) {
						map = new HashMap<String, String>();

						tempDate = ServiceStatistics.GetConvertedDate(
								listContent.getJSONObject(iLoop)
										.getString("start_Time").toString(),
								ServiceStatistics.LandMarkServiceDateFormat);
						tempDate = ServiceStatistics.convertTimeZone(tempDate,
								TimeZone
										.getTimeZone(ServiceStatistics.ServerTimeZoneId),
								TimeZone.getDefault());
						tempStdDateStart = ServiceStatistics
								.GetDateStandardFormat(tempDate);
						map.put("Start Time", tempStdDateStart);
						map.put("Start Location",
								listContent.getJSONObject(iLoop).getString(
										"start_Location"));

						tempDate = ServiceStatistics.GetConvertedDate(
								listContent.getJSONObject(iLoop)
										.getString("end_Time").toString(),
								ServiceStatistics.LandMarkServiceDateFormat);
						tempDate = ServiceStatistics.convertTimeZone(tempDate,
								TimeZone
										.getTimeZone(ServiceStatistics.ServerTimeZoneId),
								TimeZone.getDefault());
						tempStdDateStop = ServiceStatistics
								.GetDateStandardFormat(tempDate);
						map.put("End Time", tempStdDateStop);
						map.put("End Location",
								listContent.getJSONObject(iLoop).getString(
										"end_Location"));
						map.put("Total Time",
								listContent.getJSONObject(iLoop).getString(
										"total_Time"));
						// The distance is converted from the server unit to the user's unit,
						// rounded to CurrentDecimalPlaces.
						map.put("Distance",
								new Units()
										.ConvertTo(
												listContent.getJSONObject(iLoop)
														.getString(
																"distanceValue"),
												ServiceStatistics.ServerUnitDistacne,
												ServiceStatistics.CurrentUnitDistance,
												ServiceStatistics.CurrentDecimalPlaces,
												"Distance"));
						// The empty key holds the row label "Trip # n". The counter starts at 1
						// for each response.
						map.put("",
								getResources().getString(R.string.Trip)
										+ " # " + counter.toString());
						// put returns the value it replaces. That value is the end_Location stored
						// a few lines above, so noDataFilter ends up holding this row's end
						// location.
						noDataFilter = map
								.put("End Location",
										listContent.getJSONObject(iLoop)
												.getString("end_Location"));
						// Rows are added to songsList_report_start, which this method does not
						// clear.
						songsList_report_start.add(map);
						counter++;
						// Display times are stored in device time. The raw server strings go in
						// the Server* arrays, at the same index.
						starttimeArray[iLoop] = tempStdDateStart;
						endtimeArray[iLoop] = tempStdDateStop;
						ServerStarttimeArray[iLoop] = listContent
								.getJSONObject(iLoop).getString("start_Time");
						ServerendtimeArray[iLoop] = listContent
								.getJSONObject(iLoop).getString("end_Time");
					}
					adapter_report_start = new LazyAdapterTrip(
							TAVLMainMapGa.this, songsList_report_start);
					list_report_start.setAdapter(adapter_report_start);

				} else {
					new MenuController(getApplicationContext())
							.Show_Toast_message(
									ActivityName,
									getResources()
											.getString(
													R.string.No_Trip_Start_Stop_Information));
					tvObjectName
							.setText("There is no Information for this Object");

				}
			} else {
				new MenuController(getApplicationContext())
						.Show_Toast_message(
								ActivityName,
								getResources()
										.getString(
												R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
										+ serviceResponse.getContent(), LOG);

			}
		} catch (Exception ex) {

			new MenuController(getApplicationContext()).Show_Toast_message(
					ActivityName,
					getResources().getString(
							R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
							+ ex.getMessage());
			new MenuController(getApplicationContext())
					.LogExpection(
							LOG,
							ex,
							"Error during Prasing Information UserName : "
									+ UserInfo.get_name() + ", ClientID : "
									+ UserInfo.get_clientCode()
									+ ", ClientCode : "
									+ UserInfo.get_clientCode() + ", Role : "
									+ UserInfo.getRoleId());

		}

	}

	/**
	 * Toggles only the object list drawer. The right-hand button layout is looked up but not
	 * changed here.
	 */
	public void clickEventSlide() {
		LinearLayout mLeftDrawer = (LinearLayout) findViewById(R.id.objectlistitems);
		LinearLayout tLeftDrawer = (LinearLayout) findViewById(R.id.btnlayoutsright);

		if (mLeftDrawer.getVisibility() == View.VISIBLE) {
			mLeftDrawer.setVisibility(View.INVISIBLE);
		} else {
			mLeftDrawer.setVisibility(View.VISIBLE);
		}
	}

	private void bindingListAsyncGetEventAlerts(ServiceResponse serviceResponse) {
		try {
			if (serviceResponse.getResponseCode() == 200) {

				ServiceCaller serviceCaller = new ServiceCaller();
				serviceResponse.setContent(serviceCaller.AddParentTagToJason(
						serviceResponse.getContent(), "GetAlerts"));

				JSONObject mainJsonObject = new JSONObject(
						serviceResponse.getContent());

				HashMap<String, String> map;
				// The event list is rebuilt from scratch on every call, unlike the trip list.
				songsList = new ArrayList<HashMap<String, String>>();

				JSONArray listContent;
				listContent = mainJsonObject
						.getJSONArray(ServiceStatistics.JsonPreantTag);
				if (listContent.length() > 0) {
					ParamaterArrayAlerts = new String[listContent.length()];
					LatitudeArrayAlerts = new String[listContent.length()];
					LongitudeArrayAlerts = new String[listContent.length()];
					StatusArrayAlerts = new String[listContent.length()];
					TimeArrayAlerts = new String[listContent.length()];
					SpeedArrayAlerts = new String[listContent.length()];
					for (int iLoop = 0; iLoop < listContent.length(); iLoop++) {
						map = new HashMap<String, String>();

						map.put("Parameter",
								listContent.getJSONObject(iLoop).getString(
										"alertName"));
						map.put("Status",
								listContent.getJSONObject(iLoop).getString(
										"status"));

						tempDate = ServiceStatistics.GetConvertedDate(
								listContent.getJSONObject(iLoop)
										.getString("gpsTime").toString(),
								ServiceStatistics.LandMarkServiceDateFormat);
						tempDate = ServiceStatistics.convertTimeZone(tempDate,
								TimeZone
										.getTimeZone(ServiceStatistics.ServerTimeZoneId),
								TimeZone.getDefault());
						tempStdDate = ServiceStatistics
								.GetDateStandardFormat(tempDate);
						map.put("TimeStamp", tempStdDate);

						ParamaterArrayAlerts[iLoop] = listContent
								.getJSONObject(iLoop).getString("alertName");
						StatusArrayAlerts[iLoop] = listContent.getJSONObject(
								iLoop).getString("status");
						TimeArrayAlerts[iLoop] = tempStdDate;
						LatitudeArrayAlerts[iLoop] = listContent.getJSONObject(
								iLoop).getString("latitude");
						LongitudeArrayAlerts[iLoop] = listContent
								.getJSONObject(iLoop).getString("longitude");

						// The speed is converted from the server unit to the user's unit before it
						// is stored, so SpeedArrayAlerts holds display values.
						String SpeedArrayConverted = new Units().ConvertTo(
								listContent.getJSONObject(iLoop).getString(
										"speed"),
								ServiceStatistics.ServerUnitSpeed,
								ServiceStatistics.CurrentUnitSpeed,
								ServiceStatistics.CurrentDecimalPlaces, "Speed");
						SpeedArrayAlerts[iLoop] = SpeedArrayConverted;
						// "YES" is recorded once at least one alert has been parsed.
						noDataFilter = "YES";
						map.put("Status",
								listContent.getJSONObject(iLoop).getString(
										"status"));
						songsList.add(map);
					}
					adapter_show = new LazyAdapterEvents(TAVLMainMapGa.this,
							songsList);
					list_show.setAdapter(adapter_show);

					// ///filtter search box
					EditText inputSearch = (EditText) events
							.findViewById(R.id.searchview_events);
					inputSearch.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence cs, int arg1,
								int arg2, int arg3) {
							// When user changed the Text
							String text = cs.toString();
							// Each keystroke filters the adapter rows by the full current text.
							adapter_show.filter(text);
						}

						@Override
						public void beforeTextChanged(CharSequence arg0,
								int arg1, int arg2, int arg3) {
						}

						@Override
						public void afterTextChanged(Editable arg0) {
						}
					});

				} else {

					new MenuController(getApplicationContext())
							.Show_Toast_message(
									ActivityName,
									getResources().getString(
											R.string.No_Event_found));
					tvObjectName.setText(getResources().getString(
							R.string.No_Event_found));

				}
			} else {
				new MenuController(getApplicationContext())
						.Show_Toast_message(
								ActivityName,
								getResources()
										.getString(
												R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)
										+ serviceResponse.getContent(), LOG);

			}
		} catch (Exception ex) {

			new MenuController(getApplicationContext()).Show_Toast_message(
					ActivityName,
					getResources().getString(
							R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)
							+ ex.getMessage());
			new MenuController(getApplicationContext())
					.LogExpection(
							LOG,
							ex,
							"Error during Prasing Information UserName : "
									+ UserInfo.get_name() + ", ClientID : "
									+ UserInfo.get_clientCode()
									+ ", ClientCode : "
									+ UserInfo.get_clientCode() + ", Role : "
									+ UserInfo.getRoleId());

		}

	}

	/**
	 * Loads the menu for this screen and hides the action bar. The screen stays open only when
	 * loginstatus is 1 and an admin filter is set; in every other case the user is logged out.
	 */
	private void checklogin() {
		new MenuController(getApplicationContext()).load_menuItems(
				ActivityName, this);
		getActionBar().hide();
		if (Act_TAVL_Login.loginstatus == 1
				&& Act_TAVL_Login.filterAdminUser != null
				&& Act_TAVL_Login.filterAdminUser != "") {

		} else {

			new MenuController(getApplicationContext())
					.Menu_Logout(ActivityName);

		}

	}

	private void Initialization() {

		// Below API level 11 the object list is loaded by the legacy methods; from level 11 on,
		// the async task classes are used. Neither path loads anything without a network
		// connection, and a toast is shown instead.
		if (Build.VERSION.SDK_INT < 11) {
			if (isNetworkAvailable() == true) {
				if (Act_TAVL_Search.TavlSerachEnable == "YES") {
					// The search flag is reset before loading, so a search result is applied only
					// once.
					Act_TAVL_Search.TavlSerachEnable = "NO";
					legacyLoadObjectListWhenSearch();
				} else {
					// Users with the "user" role get their own list. Every other role goes through
					// the admin/power-user loader.
					if (Act_TAVL_Login.roleId == "user") {
						legacyLoadObjectListWhenUser();
					} else {
						legacyLoadObjectListWhenAdminOrPowerUser();
					}
				}

			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
						Toast.LENGTH_SHORT).show();
			}
		} else if (Build.VERSION.SDK_INT >= 11) {
			if (isNetworkAvailable() == true) {
				if (Act_TAVL_Search.TavlSerachEnable == "YES") {
					Act_TAVL_Search.TavlSerachEnable = "NO";
					new asyncObjectListWhenSearch().execute();
				} else {
					if (Act_TAVL_Login.roleId == "user") {

						new asyncObjectListWhenUser().execute();
					} else {
						new asyncObjectListWhenAdminOrPowerUser().execute();
					}
				}

			} else {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
						Toast.LENGTH_SHORT).show();
			}
		}

		// Runs whether or not the object list was loaded.
		CheckForNewVersions();

		// The listener is attached on every call to Initialization, and each call replaces the
		// previous listener.
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Runs before the new selection replaces the static fields.
				LiveTrackTimerCheck();
				HashMap<String, String> selectedItem = new HashMap<String, String>();

				// The clicked position indexes adapter.data, not the parallel arrays. The row's
				// "Number" value is looked up in ObjectNameArray to find the array index.
				HashMap<String, String> map = adapter.data.get(position);
				map.get("Number");
				String srchKey = map.get("Number");

				int ii = findobjectname(ObjectNameArray, srchKey);

				// Every array is read at the index found above. If that index equals the array
				// length, this line throws ArrayIndexOutOfBoundsException.
				MessageId = messageIdArray[ii].toString();
				ObjectId = ObjectIdArray[ii].toString();
				ObjectName = ObjectNameArray[ii].toString();
				Latitude = LatitudeArray[ii].toString();
				Longitude = LongitudeArray[ii].toString();
				LandMark = LandMarkArray[ii].toString();
				Speed = SpeedArray[ii].toString();
				timeStamp = TimeStamp[ii].toString();
				currentLocation = new CurrentLocation(
						messageIdArray[ii].toString(),
						ObjectIdArray[ii].toString(),
						ObjectNameArray[ii].toString(),
						LatitudeArray[ii].toString(),
						LongitudeArray[ii].toString(),
						LandMarkArray[ii].toString(), SpeedArray[ii].toString(),
						TimeStamp[ii].toString());

				LinearLayout tLeftDrawer = (LinearLayout) findViewById(R.id.btnlayoutsright);
				LinearLayout mLeftDrawer = (LinearLayout) findViewById(R.id.objectlistitems);
				if (tLeftDrawer.getVisibility() == View.INVISIBLE) {
					tLeftDrawer.setVisibility(View.VISIBLE);
				} else {
					tLeftDrawer.setVisibility(View.VISIBLE);
				}

				// The selected object is drawn first, and then the object list drawer is hidden.
				TAVLCurrentLocation(currentLocation);
				mLeftDrawer.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Returns the index of the first entry for which == holds against selectedItem. When no entry
	 * matches, or the array is empty, it returns myArray.length, which is one past the last valid
	 * index.
	 */
	public int findobjectname(String myArray[], String selectedItem) {
		int i;

		for (i = 0; i < myArray.length; i++) {
			if (myArray[i] == selectedItem) {
				break;
			}

		}

		return i;
	}

	public void TAVLCurrentLocation(CurrentLocation currentLocation) {
		this._currentLocation = currentLocation;

		// A landmark of "N/A" means no usable fix. The camera moves to a fixed fallback position
		// at zoom 12, and the map is neither cleared nor given a marker.
		if (_currentLocation.getLandMark() == "N/A") {

			MapLoc = new LatLng(Double.valueOf(24.9376256),
					Double.valueOf(67.1842432));
			if (status == ConnectionResult.SUCCESS) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 12));
			} else {
				// When Play services are not available, their error dialog is shown with request
				// code 10 instead of moving the camera.
				GooglePlayServicesUtil.getErrorDialog(status,
						TAVLMainMapGa.this, 10).show();
			}
		} else if (true) {
			// Clears the previous object's markers, so only the selected object is drawn.
			mMap.clear();
			Log.d("map in if " + _currentLocation.getLandMark(), "test");
			MapLoc = new LatLng(Double.parseDouble(_currentLocation
					.getLatitude()), Double.parseDouble(_currentLocation
					.getLongitude()));
			if (status == ConnectionResult.SUCCESS) {
				String ss = getResources().getText(
						R.string.Infowindow_Speed).toString()
						+ _currentLocation.getSpeed()
						+ ",\r\n"
						+ getResources().getText(
								R.string.Infowindow_Landmarks).toString()
						+ _currentLocation.getLandMark()
						+ ",\r\n"
						+ getResources().getText(
								R.string.Infowindow_Date_Time).toString()
						+ _currentLocation.getTimeStamp();
				// A speed of "N/A" gives no marker, but the camera still centres on the position
				// below.
				if (_currentLocation.getSpeed() != "N/A") {
					// Everything from the first hyphen onward is removed before parsing. For
					// example, "0-x" becomes "0", which gives the red (stopped) icon, while
					// "12.5-x" becomes 12.5, which gives green. A value that still does not parse
					// throws NumberFormatException.
					if (Double.valueOf(Double.parseDouble(_currentLocation
							.getSpeed().replaceAll("-.+", ""))) == 0) {

						// markers to show object location using red image
						mMap.addMarker(new MarkerOptions()
								.position(MapLoc)
								.title(getResources().getText(
										R.string.Infowindow_Object)
										+ _currentLocation.getObjectName())
								.snippet(ss)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.red)));
					}

					else {

						// markers to show object location using green image
						mMap.addMarker(new MarkerOptions()
								.position(MapLoc)
								.title(getResources().getText(
										R.string.Infowindow_Object)
										+ _currentLocation.getObjectName())
								.snippet(ss)
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.green)));
					}

				}

				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
			} else {
				GooglePlayServicesUtil.getErrorDialog(status,
						TAVLMainMapGa.this, 10).show();
			}
		}
	}
}
