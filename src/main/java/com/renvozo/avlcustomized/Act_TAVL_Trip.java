/*
 * Shows the trips of the object picked in TAVLMainMapGa as a list. Initialization starts the load,
 * and callLoadTripData fetches the trips for the chosen range. BindingList_asyncLoadTripData then
 * turns each JSON trip into two row maps and fills four static arrays at the same index. On
 * devices below API 11 the fetch and the binding run in one call on the UI thread; otherwise
 * asyncLoadTripData fetches in the background and binds on the main thread. Tapping a row records
 * its index in a static field, then this screen opens the trip map and finishes.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
 * Lists the trips of the object chosen in TAVLMainMapGa for the range held in
 * Act_TAVL_DateTimeSelection. Tapping a row stores its index in positionTime and opens
 * Act_TAVL_MapTrip.
 */
public class Act_TAVL_Trip extends Activity {

    /**
     * The KEY_ values are the keys of the per-row maps placed in tripList and tripSummaryList.
     */
    public final static String KEY_Parent_tag ="Table1";
    public final static String KEY_TripNumber = "";
    public final static String KEY_TripStartTime ="Start Time";
    public final static String KEY_TripStopTime ="End Time";
    public final static String KEY_TripStartLocation ="Start Location";
    public final static String KEY_TripStopLocation ="End Location";
    public final static String KEY_TripDuration ="Total Time";
    public final static String KEY_TripTotalDistance ="Distance";

    /**
     * The k_ values are the JSON field names read from each trip object in the service response.
     */
    public final static String k_TripNumber = "";
    public final static String k_TripStartTime ="start_Time";
    public final static String k_TripStopTime ="end_Time";
    public final static String k_TripStartLocation ="start_Location";
    public final static String k_TripStopLocation ="end_Location";
    public final static String k_TripDuration ="total_Time";
    public final static String k_TripTotalDistance ="distanceValue";
    /**
     * Initialization sets this from TAVLMainMapGa.MessageId; being static, it stays readable after
     * this activity finishes.
     */
    public static String PassMessageId="";

    public ListView list;
    public LazyAdapterTrip adapter;
    public TextView tvObjectName;
    public ArrayList<HashMap<String, String>> tripList =
            new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> tripSummaryList =
            new ArrayList<HashMap<String, String>>();
    /**
     * These hold the current row's intermediate values during the binding loop, so once the loop
     * ends they hold the last trip's values.
     */
    public Date tempDate;
    public String tempStdDateStart;
    public String tempStdDateStop = "";
    /**
     * This receives the value Map.put returns, which is the previous one under the same key: the
     * stop location already stored a line earlier.
     */
    public String noDataFilter = "";
    /**
     * These static arrays are filled by index in step with the rows of tripList, so positionTime
     * picks matching entries. Each successful load with trips replaces them.
     */
    public static String[] starttimeArray;
    public static String[] endtimeArray;
    public static String[] ServerStarttimeArray;
    public static String[] ServerendtimeArray;
    public static String returnData = "";
    /**
     * Rows are added in response order, so this list index is also the index into the four static
     * time arrays.
     */
    public static int positionTime;
    private String ActivityName = "TAVLCustomizedListViewTrip";
    private final Logger LOG = LoggerFactory.getLogger(" TRIP_LIST_SCREEN ");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before Initialization looks up views. checklogin runs first, so
		// the menu is loaded and any logout is started before trips are requested. An exception
		// from any step is logged with the current user's details, and the screen stays as far as
		// it got.
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_tavl_trip);
			checklogin();
			LOG.info("Authorization Verified..");
			Initialization();
			LOG.info("Initialized..");
		} catch (Exception ex) {
			new MenuController(getApplicationContext()).LogExpection(LOG, ex, "UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());
		}
	}

    /**
     * This loads this screen's menu items. It then starts a logout through MenuController when
     * loginstatus is not 1, or filterAdminUser is null or is the "" literal.
     */
    private void checklogin(){
        new MenuController(getApplicationContext()).load_menuItems(ActivityName,this);
        if (Act_TAVL_Login.loginstatus !=1 || Act_TAVL_Login.filterAdminUser==null || Act_TAVL_Login.filterAdminUser =="") {
            new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
        }
    }


    /**
     * This sets the unit label to the Object_Number text plus the object name. It chooses the
     * loading path by API level: below 11, Legaccy_LoadTripData fetches and binds before
     * returning; from 11 up, asyncLoadTripData runs. The row click listener is attached after
     * loading has started.
     */
    private void Initialization() {

        tvObjectName = (TextView)findViewById(R.id.tvUnitName);
        tvObjectName.setText(getResources().getString(R.string.Object_Number)+ " "+TAVLMainMapGa.ObjectName);

        PassMessageId = TAVLMainMapGa.MessageId;
        list=(ListView)findViewById(R.id.list);
        int sdkVersion = 0;
        Double.valueOf(Build.VERSION.RELEASE.toCharArray()[0]);

        sdkVersion  = android.os.Build.VERSION.SDK_INT;
        if(sdkVersion< 11){

            Legaccy_LoadTripData();
        }
        else if (android.os.Build.VERSION.SDK_INT >= 11) {
            new asyncLoadTripData().execute();
        }
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent built in callTripTrack carries no extras, so the chosen trip is
                // passed only through this static index.
                positionTime = position;
            	callTripTrack();
            }
        })
        ;
    }


    /**
     * The list is filled only for code 200 with a non-empty array. An empty array shows a toast
     * and rewrites the label; other codes, including -4 from callLoadTripData, show the
     * server-side message. Parse failures show the client-side message.
     */
    private void BindingList_asyncLoadTripData(ServiceResponse response){

        try {
            if (response.getResponseCode() == 200) {

                ServiceCaller serviceObject = new ServiceCaller();
                // Wrapping the content under the parent tag "GetTripData1" lets it parse as a
                // JSONObject, and the trips are then read as the array under JsonPreantTag.
                response.setContent(serviceObject.AddParentTagToJason(response.getContent(), "GetTripData1"));
                JSONObject obj = new JSONObject(response.getContent());
                JSONArray jArrayTripData = obj.getJSONArray(ServiceStatistics.JsonPreantTag);
                // With no trips, the static arrays are not reassigned and keep whatever an earlier
                // load stored.
                if (jArrayTripData.length() > 0) {
                    // The counter starts at 1, so with three trips the rows are labelled "# 1", "#
                    // 2" and "# 3" while their indexes are 0 to 2.
                    Integer iGlobalCounter = 1;
                    starttimeArray = new String[jArrayTripData.length()];
                    endtimeArray = new String[jArrayTripData.length()];
                    ServerendtimeArray = new String[jArrayTripData.length()];
                    ServerStarttimeArray = new String[jArrayTripData.length()];
                    for(int i=0;i<jArrayTripData.length();i++){

                        HashMap<String, String> map = new HashMap<String, String>();// creating new HashMap
                        // The server's time text is parsed with LandMarkServiceDateFormat and
                        // shifted from the ServerTimeZoneId zone to the device's default zone. It
                        // is then formatted with GetDateStandardFormat for display; the stop time
                        // below goes through the same steps.
                        tempDate = ServiceStatistics.GetConvertedDate(jArrayTripData.getJSONObject(i).getString(k_TripStartTime).toString(), ServiceStatistics.LandMarkServiceDateFormat);
                        tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                        tempStdDateStart = ServiceStatistics.GetDateStandardFormat(tempDate);

                        map.put(KEY_TripStartTime, tempStdDateStart);
                        map.put(KEY_TripStartLocation, jArrayTripData.getJSONObject(i).getString(k_TripStartLocation));
                        tempDate = ServiceStatistics.GetConvertedDate(jArrayTripData.getJSONObject(i).getString(k_TripStopTime).toString(), ServiceStatistics.LandMarkServiceDateFormat);
                        tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                        tempStdDateStop = ServiceStatistics.GetDateStandardFormat(tempDate);

                        map.put(KEY_TripStopTime, tempStdDateStop);
                        map.put(KEY_TripStopLocation, jArrayTripData.getJSONObject(i).getString(k_TripStopLocation));
                        map.put(KEY_TripDuration, jArrayTripData.getJSONObject(i).getString(k_TripDuration));
                        Units objUnits = new Units();
                        // The raw distance is converted from the server's distance unit to the
                        // user's current unit, rounded to CurrentDecimalPlaces, and used in both
                        // maps.
                        String totalDistance = objUnits.ConvertTo(jArrayTripData.getJSONObject(i).getString(k_TripTotalDistance),
                                ServiceStatistics.ServerUnitDistacne,
                                ServiceStatistics.CurrentUnitDistance,
                                ServiceStatistics.CurrentDecimalPlaces, "Distance");
                        map.put(KEY_TripTotalDistance, totalDistance);
                        map.put(KEY_TripNumber, getResources().getString(R.string.Trip) + " # " + iGlobalCounter.toString());
                        noDataFilter = map.put(KEY_TripStopLocation, jArrayTripData.getJSONObject(i).getString(k_TripStopLocation));
                        // LazyAdapterTrip shows a row from two maps at the same index: this one
                        // (keys geoInfo, zone, dateTime, stopTime) and its twin in tripSummaryList
                        // (keys "", dateTime, drivedDistance, drivingTime). "zone" "" hides the
                        // zone line.
                        map.put("geoInfo", map.get(KEY_TripStartLocation) + " - " + map.get(KEY_TripStopLocation));
                        map.put("zone", "");
                        map.put("dateTime", tempStdDateStop);
                        map.put("stopTime", "");
                        HashMap<String, String> summaryMap = new HashMap<String, String>();
                        summaryMap.put(KEY_TripNumber, map.get(KEY_TripNumber));
                        summaryMap.put("dateTime", tempStdDateStart + " - " + tempStdDateStop);
                        summaryMap.put("drivedDistance", totalDistance);
                        summaryMap.put("drivingTime", map.get(KEY_TripDuration));
                        tripSummaryList.add(summaryMap);
                        tripList.add(map);// adding HashList to ArrayList
                        iGlobalCounter++;
                        starttimeArray[i]= tempStdDateStart;
                        endtimeArray[i]= tempStdDateStop;
                        // The Server arrays keep the raw time strings as received. starttimeArray
                        // and endtimeArray hold the converted local-time text.
                        ServerStarttimeArray[i] = jArrayTripData.getJSONObject(i).getString(k_TripStartTime);
                        ServerendtimeArray[i] = jArrayTripData.getJSONObject(i).getString(k_TripStopTime);

                    }
                    // Now we have ArrayList with List of HashMap View
                    adapter = new LazyAdapterTrip(this, tripList, tripSummaryList);
                    list.setAdapter(adapter);
                } else {
                    MenuController objMenu = new MenuController(getApplicationContext());
                    objMenu.Show_Toast_message(ActivityName,getResources().getString(R.string.No_Trip_Start_Stop_Information));
                    tvObjectName.setText("There is no Information for this Object");
                }
            }else{
                MenuController objMenu = new MenuController(getApplicationContext());
                // The response content is appended to the message. For code -4 that content is the
                // exception message from callLoadTripData.
                objMenu.Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + response.getContent(),LOG);
            }
        } catch(Exception e) {
            // A failure part-way through the loop leaves the rows already added in the lists. No
            // adapter is set, so the list shows nothing.
            MenuController objMenu = new MenuController(getApplicationContext());
            objMenu.Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+ e.getMessage());
            objMenu.LogExpection(LOG, e, "Error during Prasing Information UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());
        }

    }
    /**
     * The object id, time range and geocoding flag all come from static fields of other screens.
     * Any exception, including a non-numeric ObjectId from parseInt, is turned into a
     * ServiceResponse with code -4, the message and the stack trace text.
     */
    private ServiceResponse callLoadTripData(){

        ServiceResponse response = null;
        try {

            ServiceCaller obj = new ServiceCaller();

            response = obj.GetTripData(Integer.parseInt(TAVLMainMapGa.ObjectId),
                    Act_TAVL_DateTimeSelection.CompFromTime,
                    Act_TAVL_DateTimeSelection.CompToTime,
                    ApplicationStatistics.MapGeoCoding,LOG);
        } catch (Exception e) {
            response = new ServiceResponse(-4, e.getMessage(),new ServiceCaller().getExceptionStackTrackString(e));
            LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+ response.getResponseCode()+ ", \n ResponseContent : "+ response.getContent()+ ", \n ResponseExpection : "+response.getException());
        }
        return response;
    }
    /**
     * The fetch and the binding run on the calling thread; from Initialization that is the UI
     * thread, so the screen waits for the network call.
     */
    private void Legaccy_LoadTripData(){
        ServiceResponse response = null;
        response = callLoadTripData();
        BindingList_asyncLoadTripData(response);
    }
    /**
     * doInBackground runs only the network call. The binding is left to onPostExecute because it
     * touches views, which must happen on the main thread.
     */
    public class asyncLoadTripData extends AsyncTask<Void, Void, ServiceResponse> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Act_TAVL_Trip.this);
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage(getResources().getString(R.string.Trip_Start_Stop_Loading));
            // Back and outside taps cannot close the dialog. The Cancel button only dismisses it,
            // and the task still runs and binds its result.
            progressDialog.setCancelable(false);
            progressDialog.setButton(progressDialog.BUTTON_NEGATIVE, getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {
            return callLoadTripData();
        }

        @Override
        public void onPostExecute(ServiceResponse response) {
            // Binding runs before the dialog is hidden, so the dialog stays up while the rows are
            // built.
            BindingList_asyncLoadTripData(response);
            progressDialog.hide();
        }
    }
    /**
     * This finishes right after starting Act_TAVL_MapTrip, so Back from the map does not return
     * here.
     */
    private void callTripTrack(){
        LOG.info("Moving to Trip Map View Screen");
        
        Intent intent = new Intent();
        intent.setClass(Act_TAVL_Trip.this, Act_TAVL_MapTrip.class);
        startActivityForResult(intent, 0);

        finish();
    }
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.main, menu);
	        return super.onCreateOptionsMenu(menu);
	 }

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	    
	        // Each handled item hands its action to a new MenuController and then finishes this
	        // screen. Home and visit site both call Menu_Home_Icon with the website URL, and
	        // unknown items go to the superclass.
	        switch (item.getItemId()) {
	        	case android.R.id.home:
	        		new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.renvozo_website_url));
	                finish();
	                return true;
	            case R.id.action_search:
	            	new MenuController(getApplicationContext()).Menu_Search(ActivityName);
	                finish();
	                return true;
	            case R.id.action_refresh:
	            	new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
	                finish();
	                return true;
	            case R.id.action_logout:
	            	new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
	                finish();
	                return true;
	            case R.id.action_setting:
            		new MenuController(getApplicationContext()).Menu_Settings(ActivityName);
                    finish();
                    return true;
	            case R.id.action_home:
                	new MenuController(getApplicationContext()).Menu_Home(ActivityName, Act_TAVL_Login.loginstatus, Act_TAVL_Login.filterAdminUser);
                    finish();
                    return true;   
	            case R.id.action_about:
                	new MenuController(getApplicationContext()).Menu_About(ActivityName);
                    finish();
                    return true; 
	            case R.id.action_visit_site:
            		new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName, getResources().getString(R.string.renvozo_website_url));
                    finish();
                    return true; 
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }    
}
