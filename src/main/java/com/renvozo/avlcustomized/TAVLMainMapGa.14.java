package com.renvozo.avlcustomized;

import Domains.ServiceResponse;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Map screen whose AsyncTasks read the static fields below. Those fields must be set before a task
 * is executed. Every failure inside doInBackground, including bad indexes or numbers, comes back
 * as a ServiceResponse with code -4 instead of an exception.
 */
public class TAVLMainMapGa extends Activity {

	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
	/**
	 * The tasks pass this through Integer.parseInt. An empty or non-numeric value throws
	 * NumberFormatException, which the task turns into a -4 response.
	 */
	public static String ObjectId = "";
	public static String clientName = "";
	public static String groupName = "";
	public static String CompFromTime;
	public static String[] starttimeArray;
	public static String[] ServerStarttimeArray;
	/**
	 * Indexes starttimeArray, endtimeArray, ServerStarttimeArray and ServerendtimeArray together.
	 * All four must hold at least positionTime + 1 entries.
	 */
	public static int positionTime = 0;
	public static String[] endtimeArray;
	public static String[] ServerendtimeArray;
	public static String CompToTime = "";
	/**
	 * Parsed as a long by asyncLoadGetEventParameter.
	 */
	public static String MessageId = "";
	Dialog reports;
	/**
	 * Passed unchanged to GetAlertsGraph by asyncGraphData.
	 */
	Integer dataSourceIds;
	public Date tempDate;
	public String tempStartdDate;
	public String tempStopdDate = "";
	private CurrentLocation _currentLocation;
	Location location;

	/**
	 * Loads landmarks for the selected client and group. The role string decides whether the
	 * power-user or the admin screen's selections are used. If it matches neither, no call is made
	 * and onPostExecute receives null.
	 */
	public class asyncObjectListWhenAdminOrPowerUser extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Built on the UI thread. It is not cancelable by the back key. The Cancel button only
			// dismisses the dialog; the task keeps running and onPostExecute still binds its
			// result.
			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {

			ServiceResponse ObjectListData = null;

			try {
				if (Act_TAVL_Login.filterAdminUser == "power") {
					clientName = Act_TAVL_Power.clientName;
					// positionGroup must be a valid index into both GroupName and GroupId, which
					// are read in pairs.
					groupName = Act_TAVL_Power.GroupName[Act_TAVL_Power.positionGroup];
					ObjectListData = new ServiceCaller().GetLandMarks(Integer.parseInt(Act_TAVL_Power.clientId), Integer.parseInt(Act_TAVL_Power.GroupId[Act_TAVL_Power.positionGroup]), 1,
							ApplicationStatistics.MapGeoCoding, LOG);

				} else if (Act_TAVL_Login.filterAdminUser == "admin") {
					clientName = Act_TAVL_Admin.clientName[Act_TAVL_Admin.positionClient];
					groupName = Act_TAVL_Admin.GroupName[Act_TAVL_Admin.positionGroup];
					ObjectListData = new ServiceCaller().GetLandMarks(Integer.parseInt(Act_TAVL_Admin.clientId[Act_TAVL_Admin.positionClient]),
							Integer.parseInt(Act_TAVL_Admin.GroupId[Act_TAVL_Admin.positionGroup]), 1, ApplicationStatistics.MapGeoCoding, LOG);
				}

			} catch (Exception e) {

				// -4 marks a failure on the app side. The message and the stack trace text travel
				// to the binding method in place of server content.
				ObjectListData = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + ObjectListData.getResponseCode() + ", \n ResponseContent : " + ObjectListData.getContent()
						+ ", \n ResponseExpection : " + ObjectListData.getException());
			}
			return ObjectListData;
		}

		/**
		 * Runs on the UI thread. Binding comes before dismissing, so the dialog stays up until the
		 * results are shown.
		 */
		public void onPostExecute(ServiceResponse result) {

			bindingListAsyncObjectListWhenAdminOrPowerUser(result);
			progressDialog.dismiss();
		}
	}

	public class asyncLoadGetEventParameter extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Parameter_Information_Loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			ServiceResponse GetEventParameter = null;
			try {

				// A null or non-numeric MessageId fails here and is reported as -4.
				GetEventParameter = new ServiceCaller().GetParameter((long) Long.parseLong(MessageId), LOG);

			} catch (Exception e) {

				GetEventParameter = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + GetEventParameter.getResponseCode() + ", \n ResponseContent : " + GetEventParameter.getContent()
						+ ", \n ResponseExpection : " + GetEventParameter.getException());
			}
			return GetEventParameter;
		}

		public void onPostExecute(ServiceResponse result) {

			bindingListAsyncLoadGetEventParameter(result);
			progressDialog.dismiss();
		}
	}

	public class asyncGetEventAlerts extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Event_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			ServiceResponse GetEventList = null;
			try {

				// CompFromTime has no initial value, so it reaches the service as null unless
				// another screen set it.
				GetEventList = new ServiceCaller().GetAlerts(Integer.parseInt(ObjectId), CompFromTime, CompToTime, LOG);

			} catch (Exception e) {
				GetEventList = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + GetEventList.getResponseCode() + ", \n ResponseContent : " + GetEventList.getContent()
						+ ", \n ResponseExpection : " + GetEventList.getException());
			}
			return GetEventList;
		}

		public void onPostExecute(ServiceResponse result) {

			bindingListAsyncGetEventAlerts(result);

			progressDialog.hide();
		}
	}

	public class asyncLoadTripData extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Trip_Start_Stop_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			ServiceResponse GetTripTimeData = null;
			try {

				GetTripTimeData = new ServiceCaller().GetTripData(Integer.parseInt(ObjectId), CompFromTime, CompToTime, ApplicationStatistics.MapGeoCoding, LOG);

			} catch (Exception e) {

				GetTripTimeData = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + GetTripTimeData.getResponseCode() + ", \n ResponseContent : " + GetTripTimeData.getContent()
						+ ", \n ResponseExpection : " + GetTripTimeData.getException());
			}
			return GetTripTimeData;
		}

		public void onPostExecute(ServiceResponse result) {

			bindingListAsyncLoadTripData(result);
			progressDialog.hide();
		}
	}

	public class asyncTripTrack extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// reports must already be non-null here. An exception in onPreExecute is not caught by
			// the -4 handling and stops the task before it starts.
			reports.dismiss();
			reports.dismiss();
			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Trip_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			ServiceResponse GetTripTrack = null;
			try {
				// These reads are the first use of positionTime. An out-of-range index throws here
				// and the track request is never sent.
				LOG.info("Trip Start Time : " + starttimeArray[positionTime]);
				LOG.info("Trip Stop Time : " + endtimeArray[positionTime]);
				LOG.info("Time Zone : " + TimeZone.getDefault().getID() + "," + TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId).getID());
				// Start and stop are each parsed with DateStandardFormat, shifted using the device
				// default zone and the server zone, then reformatted with TripStartStopDateFormat.
				// The results are kept in tempStartdDate and tempStopdDate.
				tempDate = ServiceStatistics.GetConvertedDate(starttimeArray[positionTime], ServiceStatistics.DateStandardFormat);
				LOG.info("Trip Start Time before : " + tempDate);
				tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
				tempStartdDate = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
				LOG.info("Start Date " + tempDate);
				tempDate = ServiceStatistics.GetConvertedDate(endtimeArray[positionTime], ServiceStatistics.DateStandardFormat);
				tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
				tempStopdDate = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
				LOG.info("Stop Date " + tempDate);
				// The request sends the ServerStarttimeArray and ServerendtimeArray entries at
				// positionTime, not the converted fields above.
				GetTripTrack = new ServiceCaller().GetTrackDateSelection(Integer.parseInt(ObjectId), ServerStarttimeArray[positionTime], ServerendtimeArray[positionTime], LOG);

			} catch (Exception e) {

				GetTripTrack = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + GetTripTrack.getResponseCode() + ", \n ResponseContent : " + GetTripTrack.getContent()
						+ ", \n ResponseExpection : " + GetTripTrack.getException());
			}
			return GetTripTrack;
		}

		public void onPostExecute(ServiceResponse result) {

			bindingListTripTrack(result);
			progressDialog.hide();
		}
	}

	public class asyncTrackData extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Closes the reports dialog before showing progress, so reports must be non-null when
			// this task runs.
			reports.dismiss();
			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Track_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			ServiceResponse GetTrackData = null;
			try {
				GetTrackData = new ServiceCaller().GetTrackDateSelection(Integer.parseInt(ObjectId), CompFromTime, CompToTime, LOG);

			} catch (Exception e) {

				GetTrackData = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + GetTrackData.getResponseCode() + ", \n ResponseContent : " + GetTrackData.getContent()
						+ ", \n ResponseExpection : " + GetTrackData.getException());
			}
			return GetTrackData;
		}

		public void onPostExecute(ServiceResponse result) {

			bindingListAsyncTrackData(result);
			progressDialog.hide();
		}
	}

	public class asyncGraphData extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Track_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			ServiceResponse GetGraphData = null;
			try {
				GetGraphData = new ServiceCaller().GetAlertsGraph(Integer.parseInt(ObjectId), CompFromTime, CompToTime, LOG, dataSourceIds);

			} catch (Exception e) {

				GetGraphData = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + GetGraphData.getResponseCode() + ", \n ResponseContent : " + GetGraphData.getContent()
						+ ", \n ResponseExpection : " + GetGraphData.getException());
			}
			return GetGraphData;
		}

		public void onPostExecute(ServiceResponse result) {

			bindingListAsyncGraphData(result);
			progressDialog.hide();
		}
	}

	public class ayncLoadDistanceInformation extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Distance_Report_Loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			ServiceResponse GetReportData = null;
			try {

				GetReportData = new ServiceCaller().GetDistanceData(Integer.parseInt(ObjectId), LOG);

			} catch (Exception e) {

				GetReportData = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + GetReportData.getResponseCode() + ", \n ResponseContent : " + GetReportData.getContent()
						+ ", \n ResponseExpection : " + GetReportData.getException());
			}
			return GetReportData;
		}

		public void onPostExecute(ServiceResponse result) {

			bindingListAyncLoadDistanceInformation(result);
			progressDialog.hide();
		}
	}

	/**
	 * Posts to the url and returns the response body as text. Each line gets a trailing newline.
	 * If reading fails, it returns whatever json held before, which starts as an empty string.
	 */
	public class JSONParser {
		InputStream is = null;
		JSONObject jObj = null;
		String json = "";

		public String getJSONFromUrl(String url) {
			// Making HTTP request
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// ISO-8859-1 maps every byte to one character. Multi-byte UTF-8 text therefore
				// comes through as several characters per symbol.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				json = sb.toString();

				is.close();

			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}
			// return JSON String
			return json;

		}
	}

	/**
	 * Fetches and draws map content for the action named in
	 * ApplicationStatistics.MapsScreenAction. isTimer suppresses the progress dialog.
	 */
	private class DrawPathTask extends AsyncTask<Void, Void, String> {
		String url, action;
		boolean isTimer;
		private ProgressDialog progressDialog;

		DrawPathTask(String url, String action, boolean isTimer) {
			this.url = url;
			this.action = action;
			this.isTimer = isTimer;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progressDialog exists only when isTimer is false. The hide in onPostExecute must
			// keep the same check, or it will dereference null.
			if (!isTimer) {
				progressDialog = new ProgressDialog(TAVLMainMapGa.this);
				progressDialog.setTitle(getResources().getString(R.string.TAVL_Maps));
				progressDialog.setMessage(getResources().getString(R.string.Fetching_Route_Wait));
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Only TAVLFindMyCar returns fetched JSON. Every other action returns this empty
			// string, so the result is never null.
			String xml = "";

			// MapsScreenAction is static and is read again in onPostExecute. If it changes while
			// the task runs, the result is handled by a different branch.
			if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {

			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {

			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {

				// Runs before the coordinates are read. location and _currentLocation must both be
				// non-null by the next line.
				GetUnitCurrentInformation();
				url = makeURL(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), Double.valueOf(_currentLocation.getLatitude()),
						Double.valueOf(_currentLocation.getLongitude()));

				JSONParser jParser = new JSONParser();

				// getting JSON string from URL
				String json = jParser.getJSONFromUrl(url);
				return json;

			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {

				GetUnitCurrentInformation();
			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {
				TAVLAllObjectOnMap();
			}

			return xml;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (!isTimer) {
				progressDialog.hide();

			}

			if (result != null) {
				if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {
					TAVLCurrentLocation(_currentLocation);
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {
					TAVLCurrentLocation(_currentLocation);
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {
					drawPath(result);
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {
					TAVLLiveTrack(_currentLocation);
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {
					// For this action TAVLAllObjectOnMap runs twice: once on the worker thread in
					// doInBackground and once here on the UI thread.
					TAVLAllObjectOnMap();
				}
			}
		}

	}

}
