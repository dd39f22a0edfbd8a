/*
 * Loads the chosen object's track for a time range in the background and draws it on a Google map.
 * onCreate checks the login and Play services availability, then starts asyncTrackData only when a
 * map can be obtained. doInBackground calls GetTrackDateSelection with TAVLMainMapGa.ObjectId and
 * the range from getDateFrom and getDateTo, which a subclass may override.
 * bindingListAsyncTrackData runs on the UI thread and turns the response into a line, two markers
 * and a camera fit, or a toast on failure.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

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
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Draws the track (GetTrackDateSelection) of the object chosen in TAVLMainMapGa for the range held
 * in Act_TAVL_DateTimeSelection: one blue line through the points, a green marker at the first
 * point and a red one at the last. Act_TAVL_MapTrip draws one trip the same way.
 */
public class Act_TAVL_MapTrack extends FragmentActivity {

	/**
	 * Assigned only when Play services is available, and the task is started only in that same
	 * branch, so the binding code always has a map.
	 */
	private GoogleMap gm;
	protected String ActivityName = "TAVLMainActivityTrackSelection";
	private final Logger LOG = LoggerFactory.getLogger(" TRACK_MAP_SCREEN ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tavl_map);
		// onCreate keeps running whatever checklogin finds.
		checklogin();
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
		if (status != ConnectionResult.SUCCESS) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 10);
			dialog.show();
		} else {
			SupportMapFragment mf = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			gm = mf.getMap();
			new asyncTrackData().execute();
		}
	}

	/** Start of the range sent to GetTrackDateSelection. */
	protected String getDateFrom() {
		// Act_TAVL_MapTrip overrides both range methods with trip times, so doInBackground must
		// read the range through them.
		return Act_TAVL_DateTimeSelection.CompFromTime;
	}

	/** End of the range sent to GetTrackDateSelection. */
	protected String getDateTo() {
		return Act_TAVL_DateTimeSelection.CompToTime;
	}

	private void bindingListAsyncTrackData(ServiceResponse response) {
		try {
			if (response.getResponseCode() == 200) {
				// The content is re-wrapped under the tag before being read; if no "messages"
				// array results, the JSONException lands in the catch as a client-side problem.
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetTrackDateSelection"));
				JSONArray jArr = new JSONObject(response.getContent()).getJSONArray("messages");
				ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();
				LatLngBounds.Builder bc = new LatLngBounds.Builder();
				String firstDetails = "";
				String lastDetails = "";
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject point = jArr.getJSONObject(i);
					// X is the longitude, Y the latitude; 0 means no position.
					double lat = Double.parseDouble(point.getString("Y"));
					double lng = Double.parseDouble(point.getString("X"));
					// Skipped points are never first or last, so the green marker marks the first
					// point that has a position.
					if (lat == 0 || lng == 0)
						continue;
					Date tempDate = ServiceStatistics.GetConvertedDate(point.getString("GpsTime"), ServiceStatistics.LandMarkServiceDateFormat);
					// Converts from the server zone saved at login into the device's default zone,
					// so shown times are local.
					tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
					// Converts speed from the server unit to the unit the user chose, rounded to
					// CurrentDecimalPlaces.
					String speed = new Units().ConvertTo(point.getString("Speed"), ServiceStatistics.ServerUnitSpeed,
							ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");
					// Overwritten on every kept point, so after the loop it describes the last
					// drawn point.
					lastDetails = getResources().getText(R.string.Infowindow_Speed).toString() + speed + ",\r\n"
							+ getResources().getText(R.string.Infowindow_Date_Time).toString() + ServiceStatistics.GetDateStandardFormat(tempDate);
					// Captured only while the list is still empty, which means on the first kept
					// point.
					if (arrayPoints.isEmpty())
						firstDetails = lastDetails;
					LatLng loc = new LatLng(lat, lng);
					arrayPoints.add(loc);
					bc.include(loc);
				}
				if (arrayPoints.size() > 0) {
					String title = getResources().getText(R.string.Infowindow_Object) + TAVLMainMapGa.ObjectName;
					gm.addPolyline(new PolylineOptions().addAll(arrayPoints).color(Color.BLUE).width(5));
					gm.addMarker(new MarkerOptions().position(arrayPoints.get(0)).title(title).snippet(firstDetails)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.green)));
					gm.addMarker(new MarkerOptions().position(arrayPoints.get(arrayPoints.size() - 1)).title(title).snippet(lastDetails)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));
					// Fits all kept points in view, with MapPadding (a string from the saved
					// settings) as the margin.
					gm.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), Integer.parseInt(ApplicationStatistics.MapPadding)));
				} else {
					// Reached when the server returned no points or every point had a zero
					// coordinate.
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
							getResources().getString(R.string.No_Track_Found));
				}
			} else {
				// Any non-200 code lands here, including the -4 built in doInBackground, whose
				// content is the exception message.
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
						getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getContent(), LOG);
			}
		} catch (Exception e) {
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + e.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG, e, "Error during Prasing Information UserName : "
					+ UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
		}
	}

	public class asyncTrackData extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(Act_TAVL_MapTrack.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.Track_Loading));
			// Not cancelable, so the user waits until the result is bound.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			ServiceResponse response;
			try {
				// A non-numeric ObjectId throws here and becomes a -4 response like any other
				// failure.
				response = new ServiceCaller().GetTrackDateSelection(Integer.parseInt(TAVLMainMapGa.ObjectId), getDateFrom(), getDateTo(), LOG);
			} catch (Exception e) {
				response = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + response.getResponseCode() + ", \n ResponseContent : "
						+ response.getContent() + ", \n ResponseExpection : " + response.getException());
			}
			return response;
		}

		@Override
		public void onPostExecute(ServiceResponse result) {
			// Binding runs before the dismiss, so the dialog stays up while the map is drawn.
			bindingListAsyncTrackData(result);
			progressDialog.dismiss();
		}
	}

	/**
	 * Logs out when no login has completed or the role is empty.
	 */
	private void checklogin() {
		if (Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser == null || Act_TAVL_Login.filterAdminUser == "") {
			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
		}
	}
}
