/*
 * Loads and lists the alerts of the object currently chosen in Act_Obj_Details_Tabs, with a text
 * filter over the rows. onCreateView takes the current local date and builds a window from the
 * start to the end of that day. It shifts both ends into the server time zone as the static
 * CompFromTime and CompToTime, then starts asyncGetEventAlerts. Its background call reads that
 * window, and its UI-thread step binds the JSON reply into eventList, the static per-field arrays
 * and a LazyAdapterEvents. A FragmentReceiverFilter broadcast, heard between onCreate and
 * onDestroy, replaces only the window start from Act_Obj_Details_Tabs.timeFilter and reloads.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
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

//FRAGMENT TAB FOR EVENTS OBJECT DETAIL

public class Frag_Events extends Fragment {

    /**
     * Scratch value shared by every date conversion here: each method overwrites it in the order
     * parse, zone shift, format, so after a call it holds that call's last intermediate date.
     */
    public Date tempDate;
    public String tempStdDate = "";
    private String ActivityName = "Act_Main_User";
    /**
     * Rows handed to LazyAdapterEvents, each map keyed by KEY_Parameter, KEY_Status and KEY_Time;
     * a 200 response replaces the whole list rather than appending to it.
     */
    public ArrayList<HashMap<String, String>> eventList = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> objectSearchList = new ArrayList<HashMap<String, String>>();
    public ListView list;
    /**
     * Static, so one set of arrays is shared by every instance and any other class that reads
     * them; they stay null until the first response that holds at least one alert.
     */
    public static String[] ParamaterArrayAlerts;
    public static String[] LatitudeArrayAlerts;
    public static String[] LongitudeArrayAlerts;
    public static String[] StatusArrayAlerts;
    public static String[] TimeArrayAlerts;
    public static String[] SpeedArrayAlerts;
    public static String[] LocationArrayAlerts;
    public LazyAdapterObjectList adapter;
    public ListView list_show;
    /**
     * KEY_ names are the keys of the row maps given to the adapter, while the k_ names below are
     * the field names read from each JSON alert object.
     */
    public static final String KEY_X = "X";
    public static final String KEY_Y = "Y";
    public static final String KEY_Parameter = "Parameter";
    public static final String KEY_Time = "TimeStamp";
    public static final String KEY_Status = "Status";
    public static final String k_X = "latitude";
    public static final String k_Y = "longitude";
    public static final String k_Parameter = "alertName";
    public static final String k_Time = "gpsTime";
    public static final String k_Status = "status";
    public static final String k_Speed = "speed";
    public LazyAdapterEvents adapter_show;
    public static LatLng MapLoc;
    /**
     * Request window in the server time zone, formatted with TripStartStopDateFormat;
     * doInBackground reads both fields when it runs, so every load uses whatever values were last
     * computed.
     */
    public static String CompFromTime;
    public static String CompToTime = "";

    /**
     * Date parts are joined as year-month-day without zero padding, so a month index of 0 and day
     * 7 give "-1-7" after the year.
     */
    public static String From_Date_Value;
    public static String To_Date_Value;
    public static String From_Time_Value;
    public static String To_Time_Value;
    /**
     * Snapshot of the clock taken by initizationforcalander; only the year, month and day fields
     * feed the window, and the hour and minute fields are only written to the log.
     */
    public int From_year;
    public int From_month;
    public int From_day;
    public int From_hour;
    public int From_minute;
    public int From_hour_24;

    public int To_Year;
    public int To_Month;
    public int To_Day;
    public int To_Hour;
    public int To_Hour_24;
    public int To_Minute;
    private CurrentLocation _currentLocation;
    private GoogleMap mMap;
    public static String PassMessageId = "";
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    public TextView tvObjectName;
    public String noDataFilter = "";
    CurrentLocation currentLocation;

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    int status;
    /**
     * Kept so the binder can find the search box after the load finishes, long after onCreateView
     * has returned.
     */
    View rootView;


    // Creates a new instance of the fragment with the two string arguments.
    public static Frag_Events newInstance(String param1, String param2) {
        // The values travel in the Bundle set through setArguments, which the framework keeps
        // across re-creation, so onCreate reads them back instead of taking constructor
        // parameters.
        Frag_Events fragment = new Frag_Events();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Frag_Events() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor, in which
        // case both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        //set BroadCast receiver

        IntentFilter intentFilter = new IntentFilter("FragmentReceiverFilter");
        receiver = new FragmentReceiverFilter();
        // Registered on the hosting activity for the action "FragmentReceiverFilter"; any
        // broadcast with that action triggers newDateinput and a fresh load until onDestroy
        // unregisters it.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    FragmentReceiverFilter receiver;

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_frag__events, container, false);
        setHasOptionsMenu(true);

        tvObjectName = (TextView) rootView.findViewById(R.id.tvUnitName_events);
        // Label text comes from the static Act_Obj_Details_Tabs.ObjectName; an empty response
        // later replaces it with the no-event text.
        tvObjectName.setText(getResources().getString(R.string.Object_Number) + " " + Act_Obj_Details_Tabs.ObjectName);
        // Order matters: the two window builders read the calendar fields set here, and the load
        // below reads the CompFromTime and CompToTime they produce.
        initizationforcalander();
        OnFromDateTimeSet();
        OnToDateTimeSet();
        // Assigns the static field through the instance, so the message id is shared by all
        // instances.
        this.PassMessageId = Act_Obj_Details_Tabs.MessageId;
        // Must be found before the load starts, since onPostExecute binds the adapter to this
        // list.
        list_show = (ListView) rootView.findViewById(R.id.list);

        Double version = Double.valueOf((Build.VERSION.RELEASE.toCharArray())[0]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The load is started only on API level HONEYCOMB or later; below that the list
                // stays empty.
                asyncGetEventAlerts asyncCall = new asyncGetEventAlerts();
                asyncCall.execute();
            }
        }
        return rootView;
    }

    //Binding Function Which binds the Data with List View
    private void bindingListAsyncGetEventAlerts(ServiceResponse serviceResponse) {
        try {
            // Only code 200 is parsed; any other code, including the -4 made by doInBackground on
            // failure, takes the server-side message branch below.
            if (serviceResponse.getResponseCode() == 200) {

                // Wrap the response content in a parent tag before parsing
                serviceResponse.setContent(new ServiceCaller().AddParentTagToJason(serviceResponse.getContent(), "GetAlerts"));
                JSONObject jsonObj = new JSONObject(serviceResponse.getContent());
                // Reset before the length check, so an empty reply leaves eventList empty rather
                // than holding the previous rows.
                eventList = new ArrayList<HashMap<String, String>>();
                // A missing key or malformed JSON throws here and lands in the catch, which shows
                // the client-side problem message.
                JSONArray alertArray = jsonObj.getJSONArray(ServiceStatistics.JsonPreantTag);
                if (alertArray.length() > 0) {
                    // These static arrays are resized to the response length and index-aligned
                    // with eventList rows. A later load overwrites them for every reader of this
                    // class.
                    ParamaterArrayAlerts = new String[alertArray.length()];
                    LatitudeArrayAlerts = new String[alertArray.length()];
                    LongitudeArrayAlerts = new String[alertArray.length()];
                    StatusArrayAlerts = new String[alertArray.length()];
                    TimeArrayAlerts = new String[alertArray.length()];
                    SpeedArrayAlerts = new String[alertArray.length()];
                    // Each getString throws if its field is absent, which stops the loop partway:
                    // arrays already written keep their values but no adapter is set.
                    for (int i = 0; i < alertArray.length(); i++) {
                        HashMap<String, String> alert = new HashMap<String, String>();
                        alert.put(KEY_Parameter, alertArray.getJSONObject(i).getString(k_Parameter));
                        alert.put(KEY_Status, alertArray.getJSONObject(i).getString(k_Status));
                        // Convert Date from server time zone to Current TimeZone
                        tempDate = ServiceStatistics.GetConvertedDate(alertArray.getJSONObject(i).getString(k_Time).toString(),
                                ServiceStatistics.LandMarkServiceDateFormat);
                        // Source and target zones are the reverse of the request path: server zone
                        // in, device default zone out, so shown times are local.
                        tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                        // The one-argument formatter is used for display, unlike the two-argument
                        // form with TripStartStopDateFormat used to build the request.
                        tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                        alert.put(KEY_Time, tempStdDate);
                        ParamaterArrayAlerts[i] = alertArray.getJSONObject(i).getString(k_Parameter);
                        StatusArrayAlerts[i] = alertArray.getJSONObject(i).getString(k_Status);
                        TimeArrayAlerts[i] = tempStdDate;
                        LatitudeArrayAlerts[i] = alertArray.getJSONObject(i).getString(k_X);
                        LongitudeArrayAlerts[i] = alertArray.getJSONObject(i).getString(k_Y);
                        // Speed is converted from ServerUnitSpeed to CurrentUnitSpeed at
                        // CurrentDecimalPlaces and kept only in SpeedArrayAlerts, not in the row
                        // map.
                        String tempSpeed = new Units().ConvertTo(alertArray.getJSONObject(i).getString(k_Speed), ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");
                        SpeedArrayAlerts[i] = tempSpeed;
                        // Set on every row, so it reads "YES" once any alert is bound.
                        noDataFilter = "YES";
                        alert.put(KEY_Status, alertArray.getJSONObject(i).getString(k_Status));
                        eventList.add(alert);
                    }
                    // A new adapter per load replaces the old one, so filter state does not carry
                    // over between loads.
                    adapter_show = new LazyAdapterEvents(getActivity(), eventList);
                    list_show.setAdapter(adapter_show);
                    EditText searchBox = (EditText) rootView.findViewById(R.id.searchview_events);
                    // Each successful load adds another watcher to the same box; each one calls
                    // filter on the adapter_show field as it is at typing time, so all of them
                    // reach the latest adapter.
                    searchBox.addTextChangedListener(new TextWatcher() {

                        public void afterTextChanged(Editable s) {
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String text = s.toString();
                            // The whole current text is passed on every change, not just the typed
                            // characters.
                            adapter_show.filter(text);
                        }
                    });
                } else {
                    //Show Toast message
                    new MenuController(getContext()).Show_Toast_message(ActivityName,
                            getResources().getString(R.string.No_Event_found));
                    // With an empty array, the unit-name label is overwritten with the no-event
                    // text, and the alerts of an earlier load leave the list.
                    tvObjectName.setText(getResources().getString(R.string.No_Event_found));
                    list_show.setAdapter(null);
                }
            } else {
                // The response content is appended to the message and the call gets the logger,
                // unlike the empty-list toast.
                new MenuController(getContext()).Show_Toast_message(ActivityName,
                        getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + serviceResponse.getContent(), LOG);
            }
        } catch (Exception ex) {
            // Any exception from parsing, conversion or binding ends here, after the toast the
            // failure is logged with the user's identity details.
            new MenuController(getContext()).Show_Toast_message(ActivityName,
                    getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
            new MenuController(getContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : "
                    + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : "
                    + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }

    // Asynchronous Task To Get Event Alerts From Server
    public class asyncGetEventAlerts extends AsyncTask<Void, Void, ServiceResponse> {
        /**
         * Non-cancelable, so the user cannot dismiss it while the request runs; onPostExecute
         * hides it after binding.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(getResources().getString(R.string.app_name));
            progressDialog.setMessage(getResources().getString(R.string.Event_List_Loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceResponse serviceResponse;
            try {
                // ObjectId is parsed as an int, so a non-numeric id throws here and is turned into
                // the -4 response below.
                serviceResponse = new ServiceCaller().GetAlerts(Integer.parseInt(Act_Obj_Details_Tabs.ObjectId), CompFromTime, CompToTime, LOG);
            } catch (Exception ex) {
                // Failures become a response object instead of an exception, so onPostExecute
                // still runs and code -4 fails the binder's 200 check.
                serviceResponse = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                LOG.error("Service Call Response (Activity Side) :" +
                        "  ResponseCode : " + serviceResponse.getResponseCode() + ", \n" +
                        " ResponseContent : " + serviceResponse.getContent() + ", \n" +
                        " ResponseExpection : " + serviceResponse.getException());
            }
            return serviceResponse;
        }

        @Override
        public void onPostExecute(ServiceResponse serviceResponse) {
            // Binding runs on the UI thread before the dialog is hidden, so the list is in place
            // when the dialog goes away. Nothing is bound once the user has left the screen.
            if (getActivity() != null)
                bindingListAsyncGetEventAlerts(serviceResponse);
            // Runs even when the activity is gone and binding was skipped.
            progressDialog.hide();
        }
    }

    //initialize date parameter for calander
    public void initizationforcalander() {
        try {
            // Current time in the device's default zone, read once so all fields come from the
            // same instant.
            final Calendar c = Calendar.getInstance();
            From_year = c.get(Calendar.YEAR);
            From_month = c.get(Calendar.MONTH);
            From_day = c.get(Calendar.DAY_OF_MONTH);
            From_hour = c.get(Calendar.HOUR_OF_DAY);
            // Calendar.HOUR is the 12-hour value 0 to 11, while From_hour above holds HOUR_OF_DAY,
            // 0 to 23.
            From_hour_24 = c.get(Calendar.HOUR);
            From_minute = c.get(Calendar.MINUTE);

            To_Year = c.get(Calendar.YEAR);
            To_Month = c.get(Calendar.MONTH);
            To_Day = c.get(Calendar.DAY_OF_MONTH);
            To_Hour = c.get(Calendar.HOUR_OF_DAY);
            To_Hour_24 = c.get(Calendar.HOUR);
            To_Minute = c.get(Calendar.MINUTE);
            LOG.info("Contructor Called..");
        } catch (Exception ex) {
            // Logs the stack and whatever fields were assigned before the failure; the fields keep
            // their previous values.
            StringWriter errorStack = new StringWriter();
            ex.printStackTrace(new PrintWriter(errorStack));
            LOG.error(errorStack.toString());
            LOG.info("Variables States " + ":-" + " From_year:" + From_year + ", From_month:"
                    + From_month + ", From_day:" + From_day + ",From_hour:" + From_hour + ",From_hour_24:" + From_hour_24 + ", From_minute" + From_minute
                    + "To_year:" + To_Year + ", To_month:" + To_Month + ", To_day:" + To_Day + ",To_hour:" + To_Hour + ",To_hour_24:" + To_Hour_24 + ", To_minute" + To_Minute);
        }
    }

    // ON From Set Date and Time
    private void OnFromDateTimeSet() {
        try {
            From_Date_Value = (From_year) + "-" + (From_month + 1) + "-" + From_day;
            // Fixed start time, so the window opens at the start of the local day whatever the
            // current hour is.
            From_Time_Value = "00:00:00 AM";
            // On ParseException the catch runs and CompFromTime keeps its previous value, which is
            // null before the first success.
            tempDate = ServiceStatistics.GetConvertedDate(From_Date_Value + " " + From_Time_Value, ServiceStatistics.TripStartStopDateFormat);
            LOG.info("FromDateTIME:" + From_Date_Value + " " + From_Time_Value + ", Format" + tempDate);
            // Device default zone in, server zone out, then formatted back with the same pattern
            // so the request uses the format the parse accepted.
            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            CompFromTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
        } catch (ParseException ex) {
            StringWriter errorStack = new StringWriter();
            ex.printStackTrace(new PrintWriter(errorStack));
            LOG.error(errorStack.toString());
            LOG.info("Variables States " + " :-" + " tempDate:" + tempDate + ", From_Date_Value:"
                    + From_Date_Value + ", From_Time_Value:" + From_Time_Value + ", ServiceStatistics.TripStartStopDateFormat:"
                    + ServiceStatistics.TripStartStopDateFormat + ", TimeZone.getDefault():" + TimeZone.getDefault() + ", TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "
                    + TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId) + ", CompFromTime:" + CompFromTime + ", ServiceStatistics.TripStartStopDateFormat:"
                    + ServiceStatistics.TripStartStopDateFormat);
        }
    }

    // ON To  Set Date and Time
    private void OnToDateTimeSet() {
        try {
            To_Date_Value = (To_Year) + "-" + (To_Month + 1) + "-" + To_Day;
            // Last second of the local day, so together with the from value the window spans the
            // whole current day.
            To_Time_Value = "11:59:59 PM";
            tempDate = ServiceStatistics.GetConvertedDate(To_Date_Value + " " + To_Time_Value, ServiceStatistics.TripStartStopDateFormat);
            LOG.info("TODateTIME:" + To_Date_Value + " " + To_Time_Value + ", Format" + tempDate);
            // Same zone shift as the from value, so both ends of the window are in server time.
            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            CompToTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
        } catch (ParseException ex) {

            StringWriter errorStack = new StringWriter();
            ex.printStackTrace(new PrintWriter(errorStack));
            LOG.error(errorStack.toString());
            LOG.info("Variables States " + " :-" + " tempDate:" + tempDate + ", TO_Date_Value:"
                    + To_Date_Value + ", To_Time_Value:" + To_Time_Value + ", ServiceStatistics.TripStartStopDateFormat:"
                    + ServiceStatistics.TripStartStopDateFormat + ", TimeZone.getDefault():" + TimeZone.getDefault() + ", TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "
                    + TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId) + ", CompFromTime:" + CompFromTime + ", ServiceStatistics.TripStartStopDateFormat:"
                    + ServiceStatistics.TripStartStopDateFormat);
        }
    }

    /**
     * Changes only the window start, read from the static Act_Obj_Details_Tabs.timeFilter;
     * CompToTime keeps the end of day computed in onCreateView, then a new load starts.
     */
    public void newDateinput() {
        try {
            tempDate = ServiceStatistics.GetConvertedDate(Act_Obj_Details_Tabs.timeFilter, ServiceStatistics.TripStartStopDateFormat);
            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            CompFromTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
        } catch (ParseException ex) {
            StringWriter errorStack = new StringWriter();
            ex.printStackTrace(new PrintWriter(errorStack));
            LOG.error(errorStack.toString());
        }
        // Outside the try, so a parse failure still starts a load with the previous CompFromTime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                asyncGetEventAlerts asyncCall = new asyncGetEventAlerts();
                asyncCall.execute();
            }
        }
    }

    /**
     * Inner, non-static class, so onReceive can reach this fragment's newDateinput; a receiver
     * registered without a handler runs on the main thread, where AsyncTask.execute must be
     * called.
     */
    public class FragmentReceiverFilter extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; the new start time comes from the static
            // timeFilter, so the sender must set it before broadcasting.
            newDateinput();
        }
    }
}
