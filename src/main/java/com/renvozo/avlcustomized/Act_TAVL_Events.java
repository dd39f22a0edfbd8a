/*
 * asyncGetEventAlerts fetches the alerts for TAVLMainMapGa.ObjectId over the range that
 * Act_TAVL_DateTimeSelection stored, with a -4 response for client failures.
 * bindingListAsyncGetEventAlerts turns the JSON into display rows in eventList plus latitude and
 * longitude arrays built in step with them. A tap copies the row at that position and both
 * coordinates into the public statics, then opens the event map. The map screen reads those
 * statics, not intent extras.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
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
 * Lists the events (GetAlerts) of the object chosen in TAVLMainMapGa for the range held in
 * Act_TAVL_DateTimeSelection. Tapping a row fills the statics below and opens Act_TAVL_MapEvents.
 */
public class Act_TAVL_Events extends Activity {

	/**
	 * The tapped event: latitude/longitude as the server sends them ("0" means no position),
	 * parameter is the alert name, timestamp the device-zone display time.
	 */
	public static String latitude = "0";
	public static String longitude = "0";
	public static String parameter = "";
	public static String status = "";
	public static String timestamp = "";

	public static final String KEY_Parameter = "Parameter";
	public static final String KEY_Time = "TimeStamp";
	public static final String KEY_Status = "Status";

	private ListView list;
	private TextView tvObjectName;
	/**
	 * Row i of eventList and element i of both coordinate arrays describe the same alert. All
	 * three are replaced together on each successful load.
	 */
	private ArrayList<HashMap<String, String>> eventList = new ArrayList<HashMap<String, String>>();
	private String[] LatitudeArrayAlerts = new String[0];
	private String[] LongitudeArrayAlerts = new String[0];
	private String ActivityName = "TAVLEvents";
	private final Logger LOG = LoggerFactory.getLogger(" EVENTS_SCREEN ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tavl_events);
		checklogin();

		tvObjectName = (TextView) findViewById(R.id.tvUnitName);
		tvObjectName.setText(getResources().getString(R.string.Object_Number) + " " + TAVLMainMapGa.ObjectName);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for eventList and both arrays, because the adapter is
				// built from eventList.
				HashMap<String, String> row = eventList.get(position);
				parameter = row.get(KEY_Parameter);
				status = row.get(KEY_Status);
				timestamp = row.get(KEY_Time);
				latitude = LatitudeArrayAlerts[position];
				longitude = LongitudeArrayAlerts[position];
				LOG.info("Moving to Event Map Screen");
				startActivity(new Intent(Act_TAVL_Events.this, Act_TAVL_MapEvents.class));
			}
		});
		new asyncGetEventAlerts().execute();
	}

	private void bindingListAsyncGetEventAlerts(ServiceResponse serviceResponse) {
		try {
			if (serviceResponse.getResponseCode() == 200) {
				// Rewrites the body so it can be read as an object whose
				// ServiceStatistics.JsonPreantTag key holds the alert array.
				serviceResponse.setContent(new ServiceCaller().AddParentTagToJason(serviceResponse.getContent(), "GetAlerts"));
				JSONArray alertArray = new JSONObject(serviceResponse.getContent()).getJSONArray(ServiceStatistics.JsonPreantTag);
				// With no alerts, the previous rows are kept and the header text is replaced by
				// the "no events" message.
				if (alertArray.length() > 0) {
					eventList = new ArrayList<HashMap<String, String>>();
					LatitudeArrayAlerts = new String[alertArray.length()];
					LongitudeArrayAlerts = new String[alertArray.length()];
					for (int i = 0; i < alertArray.length(); i++) {
						JSONObject alert = alertArray.getJSONObject(i);
						HashMap<String, String> row = new HashMap<String, String>();
						// A missing key throws JSONException, so the whole list fails into the
						// client-side toast rather than skipping that alert.
						row.put(KEY_Parameter, alert.getString("alertName"));
						row.put(KEY_Status, alert.getString("status"));
						// gpsTime comes in the server zone and is shown in the device zone.
						Date tempDate = ServiceStatistics.GetConvertedDate(alert.getString("gpsTime"), ServiceStatistics.LandMarkServiceDateFormat);
						tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
						// Stored already formatted in the device zone; this string becomes the
						// static timestamp on a tap.
						row.put(KEY_Time, ServiceStatistics.GetDateStandardFormat(tempDate));
						// Coordinates stay as the server's text and are passed on unchanged.
						LatitudeArrayAlerts[i] = alert.getString("latitude");
						LongitudeArrayAlerts[i] = alert.getString("longitude");
						eventList.add(row);
					}
					list.setAdapter(new LazyAdapterEvents(this, eventList));
				} else {
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
							getResources().getString(R.string.No_Event_found));
					tvObjectName.setText(getResources().getString(R.string.No_Event_found));
				}
			} else {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
						getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + serviceResponse.getContent(), LOG);
			}
		} catch (Exception ex) {
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : "
					+ UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}

	public class asyncGetEventAlerts extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_Events.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Event_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse serviceResponse;
			try {
				// The range strings come from Act_TAVL_DateTimeSelection's statics and are null if
				// that screen never ran.
				serviceResponse = new ServiceCaller().GetAlerts(Integer.parseInt(TAVLMainMapGa.ObjectId),
						Act_TAVL_DateTimeSelection.CompFromTime, Act_TAVL_DateTimeSelection.CompToTime, LOG);
			} catch (Exception ex) {
				serviceResponse = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + serviceResponse.getResponseCode()
						+ ", \n ResponseContent : " + serviceResponse.getContent() + ", \n ResponseExpection : " + serviceResponse.getException());
			}
			return serviceResponse;
		}

		@Override
		public void onPostExecute(ServiceResponse serviceResponse) {
			bindingListAsyncGetEventAlerts(serviceResponse);
			// Dismissed only after the rows are bound.
			progressDialog.dismiss();
		}
	}

	/**
	 * Same gate as the other screens: it only calls Menu_Logout.
	 */
	private void checklogin() {
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser == "") {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
		}
	}
}
