/*
 * Loads one tracked object's trips, stops and GPS track for a time window, then shows them as a
 * list and on a Google map. The asyncLoadTripData task does the fetching. Its background step
 * stores the track response in the field _serviceResponseTrack and returns the trip/stop response.
 * bindingListAsyncLoadTripData then turns both into tripStopList, stopList, list_Stops,
 * StartStopTimeArray and TrackDataList. A load starts when the fragment becomes visible, with a
 * window from local midnight to now, or when a "FragmentReceiverFilter" broadcast arrives, with
 * the window start taken from Act_Obj_Details_Tabs.timeFilter. Tapping a row draws one trip or one
 * stop from those lists, and the show-all button draws every stop, so all drawing depends on a
 * load having finished first.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.renvozo.avlcustomized.Tavl.Designs.MapInfoWindowAdapterTrip;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.gpstracking.GPSTracker;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import dmax.dialog.SpotsDialog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements OnMapReadyCallback so initilizeMap can pass this fragment to getMapAsync; onMapReady
 * then stores the map in mMap. Methods share state through fields rather than parameters: the load
 * fills the row and track lists, the tap handler sets positionTime, and the drawing methods read
 * both. Each drawing method therefore expects a load to have completed before it runs, and many of
 * these fields are static, so their values are shared by every instance of the fragment.
 */
public class Frag_Trip extends Fragment implements
        OnMapReadyCallback {

    // Trip / stop JSON keys --------------------------------

    public static final String KEY_messageId = "messageId";
    /**
     * Map keys for one trip or stop row. Each key equals the JSON field it is read from, so a row
     * map uses the server's names. The list adapter and the drawing code read rows back under the
     * same strings, and several of them, such as "geoInfo", "dateTime", "stopTime" and "comment",
     * are also written as plain literals in the drawing methods, so renaming a key means changing
     * those literals too.
     */
    public static final String KEY_objectId = "objectId";
    public static final String KEY_dateTime = "dateTime";
    public static final String KEY_geoInfo = "geoInfo";
    public static final String KEY_zone = "zone";
    public static final String KEY_stopTime = "stopTime";
    public static final String KEY_drivingTime = "drivingTime";
    public static final String KEY_drivedDistance = "drivedDistance";
    public static final String KEY_number = "number";
    public static final String KEY_comment = "comment";
    public static final String KEY_totalStopTime = "totalStopTime";
    public static final String KEY_totalDrivingTime = "totalDrivingTime";
    public static final String KEY_totalDrivedDistance = "totalDrivedDistance";
    public static final String KEY_stopTimeSpan = "stopTimeSpan";
    public static final String KEY_drivingTimeSpan = "drivingTimeSpan";
    public static final String KEY_totalStopTimeSpan = "totalStopTimeSpan";
    public static final String KEY_totalDrivingTimeSpan = "totalDrivingTimeSpan";
    public static final String KEY_dateTimeStart = "dateTimeStart";
    public static final String KEY_driver = "driver";
    public static final String KEY_startDrivedDistance = "startDrivedDistance";
    public static final String KEY_endDrivedDistance = "endDrivedDistance";

    public static final String k_messageId = "messageId";
    public static final String k_objectId = "objectId";
    public static final String k_dateTime = "dateTime";
    public static final String k_geoInfo = "geoInfo";
    public static final String k_zone = "zone";
    public static final String k_stopTime = "stopTime";
    public static final String k_drivingTime = "drivingTime";
    public static final String k_drivedDistance = "drivedDistance";
    public static final String k_number = "number";
    public static final String k_comment = "comment";
    public static final String k_totalStopTime = "totalStopTime";
    public static final String k_totalDrivingTime = "totalDrivingTime";
    public static final String k_totalDrivedDistance = "totalDrivedDistance";
    public static final String k_stopTimeSpan = "stopTimeSpan";
    public static final String k_drivingTimeSpan = "drivingTimeSpan";
    public static final String k_totalStopTimeSpan = "totalStopTimeSpan";
    public static final String k_totalDrivingTimeSpan = "totalDrivingTimeSpan";
    public static final String k_dateTimeStart = "dateTimeStart";
    public static final String k_driver = "driver";
    public static final String k_startDrivedDistance = "startDrivedDistance";
    public static final String k_endDrivedDistance = "endDrivedDistance";


    /**
     * Keys for the per-stop records in list_Stops. The binding step fills them from the "message"
     * array of the trip response, and S_GpsTime holds that entry's time after conversion from the
     * server zone to the device zone.
     */
    public static final String S_MessageId = "messageId";
    public static final String S_ObjectId = "objectId";
    public static final String S_GpsTime = "gpsTime";
    public static final String S_x = "x";
    public static final String S_y = "y";
    public static final String S_Altitude = "altitude";
    public static final String S_vectorAngle = "vectorAngle";
    public static final String S_visibleSatelites = "visibleSatelites";
    public static final String S_driver = "driver";

    /**
     * Same key strings as the S_ set. ShowStops reads each stop's coordinates through value_x and
     * value_y, which match the S_x and S_y keys the binding step wrote, so the two sets must keep
     * identical values.
     */
    public static final String value_messageId = "messageId";
    public static final String value_ObjectId = "objectId";
    public static final String value_GpsTime = "gpsTime";
    public static final String value_x = "x";
    public static final String value_y = "y";
    public static final String value_Altitude = "altitude";
    public static final String value_vectorAngle = "vectorAngle";
    public static final String value_visibleSatelites = "visibleSatelites";
    public static final String value_driver = "driver";


    /**
     * Reallocated with one slot per trip/stop row on each load that returns rows. Being static,
     * they are shared by every instance of this fragment.
     */
    public static String[] messageId, objectId, dateTime, geoInfo, zone,
            stopTime, drivingTime, drivedDistance, number, comment,
            totalStopTime, totalDrivingTime, totalDrivedDistance, stopTimeSpan,
            drivingTimeSpan, totalStopTimeSpan, totalDrivingTimeSpan,
            dateTimeStart, driver, startDrivedDistance, endDrivedDistance;
    public static String returnData_report_start = "";

    // Trip list keys
    public static final String KEY_TripNumber = "";
    /**
     * KEY_TripNumber is the map key under which bindingListAsyncLoadTripData stores each row's "n.
     * " label, and drawingMarkerWhenStopSelected reads it back under the same key. The other
     * KEY_Trip names hold display titles rather than JSON field names.
     */
    public static final String KEY_TripStartTime = "Start Time";
    public static final String KEY_TripStartLocation = "Start Location";
    public static final String KEY_TripStopTime = "End Time";
    public static final String KEY_TripDuration = "Total Time";
    public static final String KEY_TripTotalDistance = "Distance";
    public static final String KEY_TripStopLocation = "End Location";

    public static final String k_TripNumber = "";
    public static final String k_TripTotalDistance = "distanceValue";
    public static final String k_TripStartLocation = "start_Location";
    public static final String k_TripStartTime = "start_Time";
    public static final String k_TripStopLocation = "end_Location";
    public static final String k_TripStopTime = "end_Time";
    public static final String k_TripDuration = "total_Time";

    /**
     * Last position drawn or centred on. Drawing methods set it, and later steps reuse whatever
     * value it was left with. The no-rows branch of showOneTripColored places its marker there,
     * and the TripsPoli and TripsPoliDrawingColor branches append it as an extra point. It is
     * static, so its value outlives a single drawing and is shared across instances.
     */
    public static LatLng MapLoc;
    Context mContext;

    /**
     * Registered on the host activity in onCreate and unregistered in onDetach. The two calls must
     * stay paired, because Context.unregisterReceiver throws for a receiver that was never
     * registered.
     */
    FragmentReceiverFilter fragmentReceiverFilter = null;
    /**
     * Bound to tripStopList after a load with rows, or to an empty list otherwise. A row position
     * in this list is the same index into tripStopList and into StartStopTimeArray.
     */
    public ListView list_report_start;
    public LazyAdapterEvents adapter_show;

    public LazyAdapterTripGhajju adapter_report_start;
    /**
     * Row index of the last tap. showOneTripColored reads StartStopTimeArray at positionTime and
     * positionTime + 1 as the trip's start and end. dummymarkerplotting and TripsPoliDrawingColor
     * read tripStopList at it for marker text. It is static, so a tap in one instance is seen by
     * all.
     */
    public static int positionTime;
    /**
     * Set to 1 before a trip is drawn and to 2 before one or all stops are drawn. It starts at -1
     * until the first tap, and it is public and static, so its value is visible outside this
     * class.
     */
    public static int mapInfoWindowIcon = -1;
    public Date tempDate_report_start;

    /**
     * Scratch Date reused by every parse and time-zone conversion in this class. Each use
     * overwrites it, so its value means something only right after the line that set it, and
     * methods must not rely on a value left by another method.
     */
    public Date tempDate;

    public TextView tvObjectName;

    /**
     * Name of the array read from the track response, after AddParentTagToJason has rewritten the
     * content with the "GetTrackDateSelection" tag.
     */
    static final String k_Parent_tag = "messages";
    SpotsDialog progressDialog;

    // All static variables
    static final String k_GpsTime = "GpsTime";
    /**
     * Keys of a track point. They are used to read the track JSON and also as map keys in
     * TrackDataList and in the trip segments. Y is used as latitude and X as longitude wherever a
     * LatLng is built from them, and both are parsed with Double.parseDouble, so non-numeric text
     * throws.
     */
    static final String k_vectorspeed = "Speed";
    static final String k_laty = "Y";
    static final String k_latx = "X";

    /**
     * Null until onMapReady runs. initilizeMap requests the map only while this is null, so the
     * request is made at most once per fragment until the callback arrives.
     */
    private GoogleMap mMap;
    /**
     * Rebuilt by each drawing method before it adds a polyline, so only the most recent options
     * object is kept.
     */
    PolylineOptions polylineOptions;
    PolylineOptions polylineOptionsOther;
    GPSTracker gps;
    Location location;
    /**
     * Track response from the latest background load. doInBackground writes it on the worker
     * thread, and bindingListAsyncLoadTripData reads it and rewrites its content on the main
     * thread after the task completes.
     */
    ServiceResponse _serviceResponseTrack;
    /**
     * CompFromTime and CompToTime bound the requested window in the server's time zone and are
     * sent unchanged to both service calls. In this multi-variable declaration only CompToTime
     * gets the "" initializer; the other five start as null until a setter method runs.
     */
    public static String From_Date_Value, To_Date_Value, From_Time_Value,
            To_Time_Value, CompFromTime, CompToTime = "";
    /**
     * Field lists. TripsPoli, TripsPoliDrawingColor and ShowStops declare locals with the same
     * name that hide them, so only the tap handler, the track parsing step and dummymarkerplotting
     * touch these fields.
     */
    private ArrayList<LatLng> arrayPoints = null;
    private ArrayList<LatLng> arrayPointsother = null;
    /**
     * Bounds builders shared between drawing methods. TripsPoli and ShowStops replace bc, while
     * TripsPoliDrawingColor and dummymarkerplotting only add to it. A fit done in
     * TripsPoliDrawingColor therefore also covers the points TripsPoli added just before it.
     */
    LatLngBounds.Builder bc = new LatLngBounds.Builder();
    LatLngBounds.Builder bcother = new LatLngBounds.Builder();

    public int From_year, From_month, From_day, To_Year, To_Month, To_Day;
    /**
     * Set by initizationforcalander. From_hour and To_Hour hold HOUR_OF_DAY (0 to 23), while
     * From_hour_24 and To_Hour_24 hold HOUR, the 12-hour field (0 to 11).
     */
    public int From_hour, From_hour_24, From_minute, To_Minute, To_Hour,
            To_Hour_24;

    private ArrayList<HashMap<String, String>> ObjectListMap;

    private String ActivityName = "Act_Main_User";
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    public String tempStdDate = "";
    public String tempStdDateStart;
    boolean TimePickerDailogue_24 = false;
    public ArrayList<HashMap<String, String>> stopList = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> tripList = new ArrayList<HashMap<String, String>>();
    /**
     * Every trip and stop row of the last load, in server order. The list adapter, the tap handler
     * and the marker snippets all index it by list position, so its order must match
     * StartStopTimeArray entry for entry.
     */
    public ArrayList<HashMap<String, String>> tripStopList = new ArrayList<HashMap<String, String>>();


    /**
     * Every track point of the last load in response order. Each point is a map of GpsTime
     * (device-zone text), X, Y and Speed. It is replaced only when a track response with code 200
     * parses, and stop and trip drawing search it by time.
     */
    public ArrayList<HashMap<String, String>> TrackDataList = new ArrayList<HashMap<String, String>>();
    /**
     * Built by showOneTripColored. tripSegment collects consecutive track points from a start-time
     * match through an end-time match, and each closed segment is appended to tripSegments before
     * a fresh tripSegment begins.
     */
    public ArrayList<HashMap<String, String>> tripSegment = new ArrayList<HashMap<String, String>>();
    public ArrayList<ArrayList<HashMap<String, String>>> tripSegments = new ArrayList<ArrayList<HashMap<String, String>>>();

    public ArrayList<HashMap<String, String>> songsList2 = new ArrayList<HashMap<String, String>>();
    public String tempStdDateStop = "";
    public String tempStopdDate = "";
    public String noDataFilter = "";
    int status;
    /**
     * drivingTime text of the first row of the last load, or "null" when it is missing. It decides
     * the row layout. When it is not "null", even rows are trips and odd rows are stops; when it
     * is "null", the roles swap. It is static and is read again by the tap handler to route taps.
     */
    public static String checkingdrivingtime = "";
    public static String[] StartStopTimeArray_Stop;
    public static String[] StartStopTimeArray_Trip;
    /**
     * Server-format dateTime text of stop rows (end times) and trip rows (start times), packed
     * from index 0 by arrayItrStop and arrayItrTrip. Each array is sized to the full row count, so
     * with 6 rows only indexes 0 to 2 of each are written.
     */
    public static String[] ServerendtimeArray;
    public static String[] ServerStarttimeArray;
    public static String[] starttimeArray;
    public static String[] endtimeArray;

    /**
     * StartStopTimeArray holds the dateTime of every row as server-zone, server-format text, in
     * row order. Index k is row k's time and index k + 1 is the next row's time, and
     * showOneTripColored uses that pair as a trip's start and end. The other two lists split the
     * same times by role.
     */
    ArrayList<String> ServerStarttimeArraylist, ServerendtimeArraylist, StartStopTimeArray;
    int countforendtime = 0;
    /**
     * Segment state while showOneTripColored scans the track. It is 0 outside a trip and 1 after a
     * point within a minute of the start time. It becomes 2 at a point within a minute of the end
     * time; that point is kept, the segment closes, and the state goes back to 0.
     */
    int countfortripCal = 0;
    /**
     * 0 until the first point of a trip drawing has been taken as its start. showOneTripColored
     * resets it to 0, and TripsPoliDrawingColor and dummymarkerplotting set it to 1. As a result,
     * only the first segment drawn after a reset has its first point doubled and taken as MapLoc.
     */
    int startLocOfTrip = 0;

    public static String PassMessageId = "";

    /**
     * Child map fragment found by id in the inflated layout; initilizeMap asks it for the map
     * asynchronously.
     */
    SupportMapFragment mapFragment;
    View rootView;
    /**
     * Map container. A row tap, the show-all button and showOneTripColored make it visible, and
     * the back image hides it again.
     */
    FrameLayout frameLayoutBox;
    /**
     * Its measured width and height size the camera fits in TripsPoli, TripsPoliDrawingColor and
     * ShowStops, so those fits depend on the layout having been laid out.
     */
    LinearLayout MainTripLayout;
    /**
     * Hidden by any empty or failed load; only newDateinput makes it visible again.
     */
    Button show_alltrip;
    private String mParam1;
    private String mParam2;
    /**
     * Set by setUserVisibleHint. onCreateView starts a load only while it is true, and
     * bindingListAsyncLoadTripData clears it at the end of every bind, including the early return
     * after a parse failure.
     */
    private boolean isFragmentVisible = false;

    /**
     * Standard fragment factory. It stores both strings in the arguments bundle under ARG_PARAM1
     * and ARG_PARAM2, and onCreate reads them back. Arguments survive the system recreating the
     * fragment, which constructor parameters would not.
     */
    public static Frag_Trip newInstance(String param1, String param2) {
        Frag_Trip fragment = new Frag_Trip();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Creates the progress dialog and registers the broadcast receiver on the host activity
        // for the action "FragmentReceiverFilter", so any such broadcast triggers newDateinput.
        // getActivity() is dereferenced here, so the fragment must already be attached, which
        // holds during onCreate.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        progressDialog = new SpotsDialog(getContext(), R.style.Custom);

        fragmentReceiverFilter = new FragmentReceiverFilter();
        getActivity().registerReceiver(fragmentReceiverFilter, new IntentFilter("FragmentReceiverFilter"));
    }

    /**
     * Called when the fragment's visibility to the user changes. On becoming visible with an
     * activity attached, it resets the window to today, from local midnight to now, and starts a
     * load. When no activity is attached yet, only the flag is kept and onCreateView starts the
     * load instead.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        isFragmentVisible = visible;

        if (isFragmentVisible && getActivity() != null) {
            initizationforcalander();
            OnFromDateTimeSet();
            OnToDateTimeSet();
            if (getActivity() != null) {
                // A fresh dialog for each visible-hint load, bound to the current context;
                // onPreExecute shows whichever instance the field holds.
                progressDialog = new SpotsDialog(getContext(), R.style.Custom);
            }
            new asyncLoadTripData().execute();
        }
    }

    ImageView BackImageView;

    /**
     * Stores the map, installs the trip info window adapter and clears any earlier overlays before
     * applying the chosen map type. This callback arrives after initilizeMap's request, so taps
     * made before it find mMap null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        mMap.setInfoWindowAdapter(new MapInfoWindowAdapterTrip(getActivity()));
        mMap.clear();

        mMap.getUiSettings().setZoomControlsEnabled(true);
        // ApplicationStatistics.MapType is matched against the five entries of
        // Values.GetMapTypeArray(). Index 0 selects normal, 1 hybrid, 2 satellite, 3 terrain and 4
        // none, and any other value leaves the map's default type.
        if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0])) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (ApplicationStatistics.MapType.equals(Values
                .GetMapTypeArray()[1])) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (ApplicationStatistics.MapType.equals(Values
                .GetMapTypeArray()[2])) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (ApplicationStatistics.MapType.equals(Values
                .GetMapTypeArray()[3])) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (ApplicationStatistics.MapType.equals(Values
                .GetMapTypeArray()[4])) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
    }

    /**
     * Reload triggered by the broadcast receiver. The window start comes from
     * Act_Obj_Details_Tabs.timeFilter, while CompToTime keeps its previous value. On a
     * ParseException the error is logged and CompFromTime also keeps its previous value, but the
     * load still runs.
     */
    public void newDateinput() {

        // The header shows the filter label followed by the stops/trips title; this is the only
        // place that restores a header after a no-info load.
        tvObjectName.setText(Act_Obj_Details_Tabs.FilterValue + " " + getString(R.string.stops_trips));

        try {
            // An earlier empty or failed load may have hidden the show-all button, so it is shown
            // again before reloading.
            if (show_alltrip.getVisibility() == View.GONE) {
                show_alltrip.setVisibility(View.VISIBLE);
            }
            stopList = new ArrayList<HashMap<String, String>>();
            // Parsed as device-zone time with TripStartStopDateFormat, shifted to the server zone
            // and formatted back, the same steps OnFromDateTimeSet applies to midnight.
            tempDate = ServiceStatistics.GetConvertedDate(Act_Obj_Details_Tabs.timeFilter, ServiceStatistics.TripStartStopDateFormat);
            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault()
                    , TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            CompFromTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
        } catch (ParseException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            LOG.error(errors.toString());
        }
        new asyncLoadTripData().execute();
    }

    /**
     * The layout is inflated only once and rootView is kept across view recreation. On later calls
     * the saved view is detached from its old parent, because a View can have only one parent and
     * returning it while still attached would make the container throw when it adds it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {

            rootView = inflater.inflate(R.layout.fragment_frag__trip, container, false);
            setHasOptionsMenu(true);


            tvObjectName = (TextView) rootView
                    .findViewById(R.id.tvUnitName_trip);
            show_alltrip = (Button) rootView
                    .findViewById(R.id.show_alltrip);
            tvObjectName.setText(getString(R.string.todays_trip));
            MainTripLayout = (LinearLayout) rootView.findViewById(R.id.MainTripLayout);
            frameLayoutBox = (FrameLayout) rootView.findViewById(R.id.map_frame);
            BackImageView = (ImageView) rootView.findViewById(R.id.map_back);
            // The back image undoes what a row tap did: it hides the map and shows the activity's
            // filter menu item again.
            BackImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Act_Obj_Details_Tabs.menul.findItem(R.id.ic_menu_filter).setVisible(true);
                    frameLayoutBox.setVisibility(View.GONE);
                }
            });

            initilizeMap();

            PassMessageId = Act_Obj_Details_Tabs.MessageId;
            list_report_start = (ListView) rootView
                    .findViewById(R.id.list_trip);

            // A tap clears the map, resets the field point lists and bounds, shows the map and
            // hides the filter item, then routes by row parity as described for
            // checkingdrivingtime. For example, with rows trip, stop, trip, a tap on position 2
            // stores positionTime 2 and calls showOneTripColored, while a tap on position 1 draws
            // the stop through stopTripItemSelected.
            list_report_start
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Index of the clicked row into tripStopList and
                            // StartStopTimeArray.
                            positionTime = position;
                            if (mMap != null) {
                                mMap.clear();
                            }

                            arrayPoints = new ArrayList<LatLng>();
                            bc = new LatLngBounds.Builder();
                            arrayPointsother = new ArrayList<LatLng>();
                            bcother = new LatLngBounds.Builder();
                            frameLayoutBox.setVisibility(View.VISIBLE);
                            Act_Obj_Details_Tabs.menul.findItem(R.id.ic_menu_filter).setVisible(false);
                            if (!checkingdrivingtime.contentEquals("null")) {
                                if (position % 2 == 0) { // when Trip is Pressed

                                    mapInfoWindowIcon = 1;
                                    showOneTripColored();
                                } else {                 // When Stops is Pressed
                                    mapInfoWindowIcon = 2;
                                    stopTripItemSelected(position, tripStopList);
                                }
                            } else {
                                if (position % 2 == 0) {
                                    mapInfoWindowIcon = 2;
                                    stopTripItemSelected(position, tripStopList);
                                } else {
                                    mapInfoWindowIcon = 1;
                                    showOneTripColored();
                                }

                            }

                        }
                    });

            String currentVersion = Build.VERSION.RELEASE;
            Double.valueOf(currentVersion.toCharArray()[0]);
        }


        // Covers the case where setUserVisibleHint(true) ran before an activity was attached: the
        // flag was kept, and the load starts here once the view exists.
        if (isFragmentVisible) {
            initizationforcalander();
            OnFromDateTimeSet();
            OnToDateTimeSet();
            new asyncLoadTripData().execute();
        }
        // The listener is set on every view creation. It shows every stop in list_Stops over the
        // full track of the last load, and works from whatever those lists hold, even when the
        // last load was empty.
        show_alltrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapInfoWindowIcon = 2;
                ShowStops(list_Stops, TrackDataList);

            }
        });
        return rootView;
    }

    /**
     * Requests the map from the child map fragment only while mMap is null; onMapReady fills mMap
     * later. findFragmentById must find the map fragment in the inflated layout, or the cast
     * result is null and getMapAsync throws.
     */
    private void initilizeMap() {
        if (mMap == null) {
            mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map_trip);
            mapFragment.getMapAsync(this);
        }

    }

    /**
     * Copies the current date and time into both the From_ and To_ fields, so both ends start at
     * the current moment. Of these, OnFromDateTimeSet uses only From_year, From_month and
     * From_day; OnToDateTimeSet reads its own Calendar.
     */
    public void initizationforcalander() {
        try {


            // From Date
            Calendar c = Calendar.getInstance();
            From_year = c.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so the first month gives 0; OnFromDateTimeSet adds 1 when
            // it builds the date text.
            From_month = (c.get(Calendar.MONTH));
            From_day = c.get(Calendar.DAY_OF_MONTH);
            // From time
            From_hour = c.get(Calendar.HOUR_OF_DAY);
            From_hour_24 = c.get(Calendar.HOUR);
            From_minute = c.get(Calendar.MINUTE);

            // To Date
            To_Year = c.get(Calendar.YEAR);
            To_Month = (c.get(Calendar.MONTH));

            To_Day = c.get(Calendar.DAY_OF_MONTH);
            // To time
            To_Hour = c.get(Calendar.HOUR_OF_DAY);
            To_Hour_24 = c.get(Calendar.HOUR);
            To_Minute = c.get(Calendar.MINUTE);

            LOG.info("Contructor Called..");
        } catch (Exception e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            LOG.error(errors.toString());
            LOG.info("Variables States :- From_year:" + From_year
                    + ", From_month:" + From_month + ", From_day:" + From_day
                    + ",From_hour:" + From_hour + ",From_hour_24:"
                    + From_hour_24 + ", From_minute" + From_minute + "To_year:"
                    + To_Year + ", To_month:" + To_Month + ", To_day:" + To_Day
                    + ",To_hour:" + To_Hour + ",To_hour_24:" + To_Hour_24
                    + ", To_minute" + To_Minute);

        }

    }

    /**
     * Builds the window start as today's date at midnight, parses it with TripStartStopDateFormat
     * as device-zone time, shifts it to the server zone and formats it back into CompFromTime. The
     * window therefore starts at local midnight expressed in server time. If parsing fails,
     * CompFromTime keeps its previous value and the involved state is logged.
     */
    private void OnFromDateTimeSet() {
        try {
            // Set the Value of the From Date
            From_Date_Value = From_year + "-" + (From_month + 1) + "-"
                    + From_day;

            // Set the Value of the From Time
            From_Time_Value = "00:00:00" + " " + "AM";

            // Month and day are not zero-padded, so From_month 2 and From_day 5 give "-3-5" at the
            // end of the date part, and the time part is always "00:00:00 AM".
            // TripStartStopDateFormat must accept this text, or the catch below runs.
            tempDate = ServiceStatistics.GetConvertedDate(From_Date_Value + " " + From_Time_Value,
                    ServiceStatistics.TripStartStopDateFormat);
            LOG.info("FromDateTIME:" + From_Date_Value + " " + From_Time_Value + ", Format" + tempDate);
            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault()
                    , TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            CompFromTime = ServiceStatistics.GetDateStandardFormat(tempDate,ServiceStatistics.TripStartStopDateFormat);
        } catch (ParseException e) {

            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            LOG.error(errors.toString());

            StringBuilder sb = new StringBuilder();
            sb.append("Variables States ");

            sb.append(" :- tempDate:");
            sb.append(tempDate);
            sb.append(", From_Date_Value:");
            sb.append(From_Date_Value);

            sb.append(", From_Time_Value:");
            sb.append(From_Time_Value);

            sb.append(", ServiceStatistics.TripStartStopDateFormat:");
            sb.append(ServiceStatistics.TripStartStopDateFormat);

            sb.append(", TimeZone.getDefault():");
            sb.append(TimeZone.getDefault());
            sb.append(", TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): ");
            sb.append(TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            sb.append(", CompFromTime:");
            sb.append(CompFromTime);
            sb.append(", ServiceStatistics.TripStartStopDateFormat:");
            sb.append(ServiceStatistics.TripStartStopDateFormat);

            LOG.info(sb.toString());
        }
    }


    /**
     * Sets only CompToTime, from a fresh Calendar. It never reads the To_ fields filled by
     * initizationforcalander.
     */
    private void OnToDateTimeSet() {
        Calendar c = Calendar.getInstance();
        // CompToTime is the current moment in the server's zone, like CompFromTime. English is used
        // so the marker is always AM or PM, for example 14:05:09 becomes "... 02:05:09 PM".
        // showOneTripColored parses CompToTime with this same pattern when the selected row has no
        // end time, so the two patterns must stay identical.
        Date date = ServiceStatistics.convertTimeZone(new Date(c.getTimeInMillis()), TimeZone.getDefault(),
                TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
        CompToTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a",
                Locale.ENGLISH).format(date);


    }

    /**
     * Main-thread binding of one load, in two halves. The first half parses the trip response
     * passed in into list_Stops and the row lists and binds the list. The second half parses the
     * track response held in _serviceResponseTrack into TrackDataList. Either half shows the
     * no-info header and hides the show-all button when its response is not 200 or has no rows. A
     * parse failure in the first half ends the method before the track half runs.
     */
    private void bindingListAsyncLoadTripData(ServiceResponse _serviceResponseTrack_Stop) {


        if (_serviceResponseTrack_Stop.getResponseCode() == 200) {

            try {
                // The raw content is rewritten with the parent tag "tripStop" and stored back into
                // the response. It is then read as one object whose "tripStop" array supplies the
                // rows and whose "message" array supplies the stop positions.
                _serviceResponseTrack_Stop
                        .setContent(new ServiceCaller().AddParentTagToJason(
                                _serviceResponseTrack_Stop.getContent(),
                                "tripStop"));

                JSONObject jsonObject;
                JSONObject jsonObject_Stops;


                // Both objects are parsed from the same rewritten text: jsonObject supplies the
                // row array and jsonObject_Stops the position array. A missing "tripStop" or
                // "message" key throws into the outer catch.
                jsonObject = new JSONObject(_serviceResponseTrack_Stop.getContent());
                JSONArray StopsArray = jsonObject.getJSONArray("tripStop");


                jsonObject_Stops = new JSONObject(_serviceResponseTrack_Stop.getContent());
                JSONArray stopPositions = jsonObject_Stops.getJSONArray("message");
                // list_Stops pairs row i of "tripStop" with entry i of "message", so the two
                // arrays are taken to be in step. Only rows whose drivingTime text is "null" are
                // copied, so with rows trip, stop, trip only entry 1 is kept. If "message" is
                // empty, list_Stops keeps the previous load's content.
                if (stopPositions.length() > 0) {
                    list_Stops = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < stopPositions.length(); i++) {
                        if (StopsArray.getJSONObject(i).getString("drivingTime").contentEquals("null")) {
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("geoInfo", StopsArray.getJSONObject(i).getString("geoInfo"));
                            map.put("stopTime", StopsArray.getJSONObject(i).getString("stopTime").toString());
                            map.put("comment", StopsArray.getJSONObject(i).getString("comment").toString());

                            // Position fields come from the i-th "message" entry. getString throws
                            // on a missing key, which ends the whole bind in the outer catch.
                            map.put(S_MessageId, stopPositions.getJSONObject(i).getString(S_MessageId).toString());
                            map.put(S_ObjectId, stopPositions.getJSONObject(i).getString(S_ObjectId).toString());
                            map.put(S_Altitude, stopPositions.getJSONObject(i).getString(S_Altitude).toString());
                            map.put(S_x, stopPositions.getJSONObject(i).getString(S_x).toString());
                            map.put(S_y, stopPositions.getJSONObject(i).getString(S_y).toString());
                            map.put(S_vectorAngle, stopPositions.getJSONObject(i).getString(S_vectorAngle).toString());
                            map.put(S_visibleSatelites, stopPositions.getJSONObject(i).getString(S_visibleSatelites).toString());


                            // Server text in LandMarkServiceDateFormat is read as server-zone
                            // time, shifted to the device zone and written in the standard format
                            // that ShowStops shows as the stop time.
                            tempDate = ServiceStatistics.GetConvertedDate(stopPositions.getJSONObject(i).getString(S_GpsTime).toString(), ServiceStatistics.LandMarkServiceDateFormat);
                            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)
                                    , TimeZone.getDefault());
                            tempStdDateStart = ServiceStatistics.GetDateStandardFormat(tempDate);
                            map.put(S_GpsTime, tempStdDateStart);
                            list_Stops.add(map);

                        }

                    }
                }

                // With rows present, every per-row array is reallocated to the row count and the
                // row lists start empty, so nothing from the previous load remains in them.
                if (StopsArray.length() > 0) {

                    messageId = new String[StopsArray.length()];
                    objectId = new String[StopsArray.length()];
                    dateTime = new String[StopsArray.length()];
                    geoInfo = new String[StopsArray.length()];
                    zone = new String[StopsArray.length()];
                    stopTime = new String[StopsArray.length()];
                    drivingTime = new String[StopsArray.length()];
                    drivedDistance = new String[StopsArray.length()];
                    number = new String[StopsArray.length()];
                    comment = new String[StopsArray.length()];
                    totalStopTime = new String[StopsArray.length()];
                    totalDrivingTime = new String[StopsArray.length()];
                    totalDrivedDistance = new String[StopsArray.length()];
                    stopTimeSpan = new String[StopsArray.length()];
                    drivingTimeSpan = new String[StopsArray.length()];
                    totalStopTimeSpan = new String[StopsArray.length()];
                    totalDrivingTimeSpan = new String[StopsArray.length()];
                    dateTimeStart = new String[StopsArray.length()];
                    driver = new String[StopsArray.length()];
                    startDrivedDistance = new String[StopsArray.length()];
                    endDrivedDistance = new String[StopsArray.length()];
                    ServerendtimeArray = new String[StopsArray.length()];
                    ServerStarttimeArray = new String[StopsArray.length()];

                    ServerStarttimeArraylist = new ArrayList<String>();
                    ServerendtimeArraylist = new ArrayList<String>();
                    StartStopTimeArray = new ArrayList<String>();
                    StartStopTimeArray_Stop = new String[StopsArray.length()];
                    StartStopTimeArray_Trip = new String[StopsArray.length()];


                    // arrayItrTrip and arrayItrStop are the next write positions in
                    // ServerStarttimeArray and ServerendtimeArray. trip is the running trip number
                    // used for the "n. " labels and starts at 1.
                    int arrayItrTrip = 0, arrayItrStop = 0, trip = 1;

                    stopList = new ArrayList<HashMap<String, String>>();
                    tripList = new ArrayList<HashMap<String, String>>();
                    tripStopList = new ArrayList<HashMap<String, String>>();
                    // Reset before the loop; the try below sets it again on every pass.
                    checkingdrivingtime = "";
                    for (int i = 0; i < StopsArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        try {
                            // Always reads row 0, so checkingdrivingtime has the same value on
                            // every pass and one layout applies to the whole response. If row 0
                            // has no drivingTime key, the catch stores "null" and the stop-first
                            // layout is used.
                            checkingdrivingtime = StopsArray.getJSONObject(0).getString("drivingTime").toString();
                        } catch (Exception e) {
                            checkingdrivingtime = "null";
                        }
                        if (!checkingdrivingtime.contentEquals("null")) {

                            // In this layout even rows are trips. Their time is a trip start, so
                            // it goes to the start-time lists and to StartStopTimeArray.
                            if (i % 2 == 0) {
                                tempDate = ServiceStatistics.GetConvertedDate(StopsArray.getJSONObject(i)
                                        .getString("dateTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
                                tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)
                                        , TimeZone.getDefault());
                                tempStdDateStart = ServiceStatistics.GetDateStandardFormat(tempDate);
                                map.put(KEY_dateTime, tempStdDateStart);
                                // The server-format text is stored rather than the converted one,
                                // because showOneTripColored converts StartStopTimeArray entries
                                // itself with LandMarkServiceDateFormat.
                                ServerStarttimeArraylist.add(StopsArray.getJSONObject(i).getString("dateTime").toString());
                                ServerStarttimeArray[arrayItrTrip] = StopsArray.getJSONObject(i).getString("dateTime").toString();
                                arrayItrTrip++;
                                StartStopTimeArray.add(StopsArray.getJSONObject(i).getString("dateTime").toString());
                                map.put(KEY_messageId, StopsArray.getJSONObject(i)
                                        .getString("messageId").toString());
                                map.put(KEY_objectId, StopsArray.getJSONObject(i)
                                        .getString("objectId").toString());
                                map.put(KEY_geoInfo, StopsArray.getJSONObject(i).getString("geoInfo"));
                                map.put(KEY_zone, StopsArray.getJSONObject(i).getString("zone"));
                                map.put(KEY_stopTime, StopsArray.getJSONObject(i).getString("stopTime").toString());


                            } else {
                                // Odd rows in this layout are stops. Their time ends the trip
                                // before them, so it goes to the end-time lists and to
                                // StartStopTimeArray.
                                tempDate = ServiceStatistics.GetConvertedDate(StopsArray.getJSONObject(i)
                                        .getString("dateTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
                                tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)
                                        , TimeZone.getDefault());
                                tempStdDateStart = ServiceStatistics.GetDateStandardFormat(tempDate);
                                map.put(KEY_dateTime, tempStdDateStart);

                                ServerendtimeArraylist.add(StopsArray.getJSONObject(i).getString("dateTime").toString());
                                ServerendtimeArray[arrayItrStop] = StopsArray.getJSONObject(i).getString("dateTime").toString();
                                arrayItrStop++;

                                StartStopTimeArray.add(StopsArray.getJSONObject(i)
                                        .getString("dateTime").toString());
                                map.put(KEY_messageId, StopsArray.getJSONObject(i)
                                        .getString("messageId").toString());
                                map.put(KEY_objectId, StopsArray.getJSONObject(i)
                                        .getString("objectId").toString());
                                map.put(KEY_geoInfo, StopsArray.getJSONObject(i)
                                        .getString("geoInfo").toString());
                                map.put(KEY_zone, StopsArray.getJSONObject(i)
                                        .getString("zone").toString());
                                map.put(KEY_stopTime, StopsArray.getJSONObject(i)
                                        .getString("stopTime").toString());


                            }


                            // drivingTime
                            try {
                                // A driving time whose text contains "null", or one that cannot be
                                // read, is stored as "", so the row view gets an empty field
                                // instead of the word null.
                                if (StopsArray.getJSONObject(i)
                                        .getString("drivingTime").toString()
                                        .contains("null")) {
                                    map.put(KEY_drivingTime, "");
                                } else {
                                    map.put(KEY_drivingTime, StopsArray.getJSONObject(i)
                                            .getString("drivingTime").toString());
                                }

                            } catch (Exception e) {
                                map.put(KEY_drivingTime, "");

                            }

                            // drivedDistance
                            try {
                                // The distance text may use a comma as decimal separator; it is
                                // switched to a point before Units.ConvertTo receives the server
                                // and user unit keys and the decimal places. Example: "12,5"
                                // becomes "12.5" before conversion. Any failure stores "".
                                Units  units  = new Units();
                                String ServerUnitKey = ServiceStatistics.ServerUnitDistacne;
                                String UserUnitKey = ServiceStatistics.CurrentUnitDistance;
                                String distanceWithUnit = StopsArray.getJSONObject(i).getString("drivedDistance");
                                if (distanceWithUnit.contains(","))
                                    distanceWithUnit = distanceWithUnit.replace(",", ".");
                                map.put(KEY_drivedDistance, units.ConvertTo(distanceWithUnit, ServerUnitKey, UserUnitKey, ServiceStatistics.CurrentDecimalPlaces, "Distance"));
                            } catch (Exception e) {
                                map.put(KEY_drivedDistance, "");
                            }

                            // number, comment, totalStopTime, totalDrivingTime and driver are
                            // copied without a fallback. getString throws when one is missing,
                            // which leaves the loop and lands in the outer catch, ending the load.
                            map.put(KEY_number, StopsArray.getJSONObject(i)
                                    .getString("number").toString());
                            map.put(KEY_comment, StopsArray.getJSONObject(i)
                                    .getString("comment").toString());
                            // totalStopTime
                            map.put(KEY_totalStopTime, StopsArray.getJSONObject(i)
                                    .getString("totalStopTime").toString());
                            // totalDrivingTime
                            map.put(KEY_totalDrivingTime, StopsArray
                                    .getJSONObject(i).getString("totalDrivingTime")
                                    .toString());
                            // totalDrivedDistance
                            try {
                                Units units = new Units();
                                String distanceWithUnit = StopsArray.getJSONObject(i).getString("totalDrivedDistance");
                                if (distanceWithUnit.contains(","))
                                    distanceWithUnit = distanceWithUnit.replace(",", ".");
                                map.put(KEY_totalDrivedDistance, units.ConvertTo(distanceWithUnit, ServiceStatistics.ServerUnitDistacne, ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance"));

                            } catch (Exception e) {
                                map.put(KEY_totalDrivedDistance, "");

                            }
                            // stopTimeSpan
                            try {
                                // The span fields are optional: a missing key stores "" instead of
                                // failing the whole load.
                                map.put(KEY_stopTimeSpan, StopsArray.getJSONObject(i)
                                        .getString("stopTimeSpan").toString());
                            } catch (Exception e) {
                                map.put(KEY_stopTimeSpan, "");
                            }


                            // drivingTimeSpan
                            try {
                                map.put(KEY_drivingTimeSpan, StopsArray
                                        .getJSONObject(i).getString("drivingTimeSpan")
                                        .toString());
                            } catch (Exception e) {
                                map.put(KEY_drivingTimeSpan, "");

                            }
                            // totalStopTimeSpan
                            try {
                                map.put(KEY_totalStopTimeSpan, StopsArray
                                        .getJSONObject(i).getString("totalStopTimeSpan")
                                        .toString());
                            } catch (Exception e) {
                                map.put(KEY_totalStopTimeSpan, "");

                            }
                            // totalDrivingTimeSpan
                            try {
                                map.put(KEY_totalDrivingTimeSpan, StopsArray
                                        .getJSONObject(i).getString("totalDrivingTimeSpan")
                                        .toString());
                            } catch (Exception e) {
                                map.put(KEY_totalDrivingTimeSpan, "");

                            }
                            // dateTimeStart
                            try {

                                // dateTimeStart is converted like dateTime, from server zone to
                                // device zone; a missing or unparsable value stores "".
                                tempDate = ServiceStatistics.GetConvertedDate(StopsArray
                                        .getJSONObject(i).getString("dateTimeStart")
                                        .toString(), ServiceStatistics.LandMarkServiceDateFormat);
                                tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)
                                        , TimeZone.getDefault());
                                tempStdDateStop = ServiceStatistics.GetDateStandardFormat(tempDate);
                                map.put(KEY_dateTimeStart, tempStdDateStop);
                            } catch (Exception e) {
                                map.put(KEY_dateTimeStart, "");
                            }

                            map.put(KEY_driver, StopsArray.getJSONObject(i)
                                    .getString("driver").toString());
                            // startDrivedDistance
                            try {
                                Units units = new Units();
                                String distanceWithUnit = StopsArray.getJSONObject(i).getString("startDrivedDistance");
                                map.put(KEY_startDrivedDistance, units.ConvertTo(distanceWithUnit, ServiceStatistics.ServerUnitDistacne, ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance"));

                            } catch (Exception e) {
                                map.put(KEY_startDrivedDistance, "");

                            }
                            // endDrivedDistance

                            try {
                                Units units = new Units();
                                String distanceWithUnit = StopsArray.getJSONObject(i).getString("endDrivedDistance");
                                map.put(KEY_endDrivedDistance, units.ConvertTo(distanceWithUnit, ServiceStatistics.ServerUnitDistacne, ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance"));

                            } catch (Exception e) {
                                map.put(KEY_endDrivedDistance, "");

                            }


                            // Trips are numbered "1. ", "2. " and so on, so rows trip, stop, trip,
                            // stop read 1, 1, 2, 2. tripList gets every trip,
                            // plus the final row when that row is a stop.
                            if (i % 2 == 0) {
                                map.put(KEY_TripNumber, trip + ". ");

                                tripList.add(map);
                                tripStopList.add(map);

                                trip++;
                            } else {
                                // a stop carries the number of the trip before it
                                map.put(KEY_TripNumber, (trip - 1) + ". ");

                                stopList.add(map);
                                tripStopList.add(map);
                                if (i == StopsArray.length() - 1) {
                                    tripList.add(map);
                                }
                            }


                        } else {
                            // The first row has no driving time, so even rows are stops. Their
                            // time is an end time and goes to the end-time lists, while
                            // StartStopTimeArray still receives every row in order.
                            if (i % 2 == 0) {
                                tempDate = ServiceStatistics.GetConvertedDate(StopsArray.getJSONObject(i)
                                        .getString("dateTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
                                tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)
                                        , TimeZone.getDefault());
                                tempStdDateStart = ServiceStatistics.GetDateStandardFormat(tempDate);
                                map.put(KEY_dateTime, tempStdDateStart);
                                ServerendtimeArraylist.add(StopsArray.getJSONObject(i).getString("dateTime").toString());
                                ServerendtimeArray[arrayItrStop] = StopsArray.getJSONObject(i).getString("dateTime").toString();
                                arrayItrStop++;
                                StartStopTimeArray.add(StopsArray.getJSONObject(i).getString("dateTime").toString());
                                map.put(KEY_messageId, StopsArray.getJSONObject(i)
                                        .getString("messageId").toString());
                                map.put(KEY_objectId, StopsArray.getJSONObject(i)
                                        .getString("objectId").toString());
                                map.put(KEY_geoInfo, StopsArray.getJSONObject(i)
                                        .getString("geoInfo").toString());
                                map.put(KEY_zone, StopsArray.getJSONObject(i)
                                        .getString("zone").toString());
                                map.put(KEY_stopTime, StopsArray.getJSONObject(i)
                                        .getString("stopTime").toString());
                            } else {
                                // Odd rows in this layout are trips, whose time starts a trip and
                                // goes to the start-time lists.
                                tempDate = ServiceStatistics.GetConvertedDate(StopsArray.getJSONObject(i)
                                        .getString("dateTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
                                tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)
                                        , TimeZone.getDefault());
                                tempStdDateStart = ServiceStatistics.GetDateStandardFormat(tempDate);
                                map.put(KEY_dateTime, tempStdDateStart);
                                ServerStarttimeArraylist.add(StopsArray.getJSONObject(i).getString("dateTime").toString());
                                ServerStarttimeArray[arrayItrTrip] = StopsArray.getJSONObject(i).getString("dateTime").toString();
                                arrayItrTrip++;
                                StartStopTimeArray.add(StopsArray.getJSONObject(i).getString("dateTime").toString());
                                map.put(KEY_messageId, StopsArray.getJSONObject(i)
                                        .getString("messageId").toString());
                                map.put(KEY_objectId, StopsArray.getJSONObject(i)
                                        .getString("objectId").toString());
                                map.put(KEY_geoInfo, StopsArray.getJSONObject(i).getString("geoInfo").toString());
                                map.put(KEY_zone, StopsArray.getJSONObject(i).getString("zone").toString());
                                map.put(KEY_stopTime, StopsArray.getJSONObject(i).getString("stopTime").toString());
                            }

                            // drivingTime
                            try {
                                if (StopsArray.getJSONObject(i).getString("drivingTime").toString()
                                        .contains("null")) {
                                    map.put(KEY_drivingTime, "");
                                } else {
                                    map.put(KEY_drivingTime, StopsArray.getJSONObject(i)
                                            .getString("drivingTime").toString());
                                }

                            } catch (Exception e) {
                                map.put(KEY_drivingTime, "");

                            }

                            // drivedDistance
                            try {
                                Units units = new Units();

                                // Converted from the server's to the user's distance unit with
                                // CurrentDecimalPlaces; any failure stores "".
                                String distanceWithUnit = StopsArray.getJSONObject(i).getString("drivedDistance");
                                map.put(KEY_drivedDistance, units.ConvertTo(distanceWithUnit, ServiceStatistics.ServerUnitDistacne, ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance"));
                            } catch (Exception e) {
                                map.put(KEY_drivedDistance, "");

                            }

                            map.put(KEY_number, StopsArray.getJSONObject(i)
                                    .getString("number").toString());

                            map.put(KEY_comment, StopsArray.getJSONObject(i)
                                    .getString("comment").toString());

                            // totalStopTime

                            map.put(KEY_totalStopTime, StopsArray.getJSONObject(i)
                                    .getString("totalStopTime").toString());


                            // totalDrivingTime

                            map.put(KEY_totalDrivingTime, StopsArray
                                    .getJSONObject(i).getString("totalDrivingTime")
                                    .toString());

                            // totalDrivedDistance
                            try {
                                Units units = new Units();
                                String distanceWithUnit = StopsArray.getJSONObject(i).getString("totalDrivedDistance");
                                map.put(KEY_totalDrivedDistance, units.ConvertTo(distanceWithUnit, ServiceStatistics.ServerUnitDistacne, ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance"));
                            } catch (Exception e) {
                                map.put(KEY_totalDrivedDistance, "");

                            }


                            // stopTimeSpan
                            try {
                                map.put(KEY_stopTimeSpan, StopsArray.getJSONObject(i)
                                        .getString("stopTimeSpan").toString());
                            } catch (Exception e) {
                                map.put(KEY_stopTimeSpan, "");

                            }

                            // drivingTimeSpan
                            try {
                                map.put(KEY_drivingTimeSpan, StopsArray
                                        .getJSONObject(i).getString("drivingTimeSpan")
                                        .toString());
                            } catch (Exception e) {
                                map.put(KEY_drivingTimeSpan, "");

                            }

                            // totalStopTimeSpan
                            try {
                                map.put(KEY_totalStopTimeSpan, StopsArray
                                        .getJSONObject(i).getString("totalStopTimeSpan")
                                        .toString());
                            } catch (Exception e) {
                                map.put(KEY_totalStopTimeSpan, "");
                            }

                            // totalDrivingTimeSpan
                            try {
                                map.put(KEY_totalDrivingTimeSpan, StopsArray
                                        .getJSONObject(i).getString("totalDrivingTimeSpan")
                                        .toString());
                            } catch (Exception e) {
                                map.put(KEY_totalDrivingTimeSpan, "");
                            }

                            // dateTimeStart
                            try {

                                tempDate = ServiceStatistics.GetConvertedDate(StopsArray
                                        .getJSONObject(i).getString("dateTimeStart")
                                        .toString(), ServiceStatistics.LandMarkServiceDateFormat);
                                tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)
                                        , TimeZone.getDefault());
                                tempStdDateStop = ServiceStatistics.GetDateStandardFormat(tempDate);
                                map.put(KEY_dateTimeStart, tempStdDateStop);
                            } catch (Exception e) {
                                map.put(KEY_dateTimeStart, "");
                            }

                            map.put("driver",
                                    StopsArray.getJSONObject(i).getString("driver")
                                            .toString());

                            // startDrivedDistance

                            try {
                                Units units = new Units();
                                String distanceWithUnit = StopsArray.getJSONObject(i).getString("startDrivedDistance");
                                map.put(KEY_startDrivedDistance, units.ConvertTo(distanceWithUnit, ServiceStatistics.ServerUnitDistacne, ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance"));
                            } catch (Exception e) {
                                map.put(KEY_startDrivedDistance, "");

                            }
                            // endDrivedDistance
                            try {
                                Units units = new Units();
                                String distanceWithUnit = StopsArray.getJSONObject(i).getString("endDrivedDistance");
                                map.put(KEY_endDrivedDistance, units.ConvertTo(distanceWithUnit, ServiceStatistics.ServerUnitDistacne, ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance"));
                            } catch (Exception e) {
                                map.put(KEY_endDrivedDistance, "");
                            }


                            // number
                            map.put(KEY_TripNumber, trip + ". ");

                            // Every row takes the current trip number, which rises after each trip
                            // (an odd row). Rows stop, trip, stop, trip read 1, 1, 2, 2. Stops go
                            // to stopList, and trips go to
                            // tripList together with the final row when it is a
                            // stop.
                            if (i % 2 == 0) {
                                stopList.add(map);
                                tripStopList.add(map);
                                if (i == StopsArray.length() - 1) {
                                    tripList.add(map);
                                }
                            } else {
                                tripList.add(map);
                                tripStopList.add(map);

                                trip++;
                            }

                        }


                    }

                    // The list is always bound to tripStopList, which holds every
                    // row in server order. A list position is therefore also an index into
                    // tripStopList and into StartStopTimeArray, and the click
                    // handler relies on this through positionTime.
                    if (checkingdrivingtime.contentEquals("null")) {
                        adapter_report_start = new LazyAdapterTripGhajju(
                                getActivity(), tripStopList);
                    } else {
                        adapter_report_start = new LazyAdapterTripGhajju(
                                getActivity(), tripStopList);
                    }


                    // A new adapter replaces the old one on each bind, so the list shows exactly
                    // the tripStopList created in this call, and list positions line up with
                    // StartStopTimeArray.
                    list_report_start
                            .setAdapter(adapter_report_start);

                } else {
                    // No rows: the list is bound to an empty list and the no-info header is shown.
                    // tripStopList and StartStopTimeArray are not reset here and keep the previous
                    // load's values.
                    stopList = new ArrayList<HashMap<String, String>>();
                    adapter_report_start = new LazyAdapterTripGhajju(
                            getActivity(), stopList);
                    list_report_start
                            .setAdapter(adapter_report_start);

                    // Only newDateinput sets the header text again, so a later load started by
                    // setUserVisibleHint keeps this text even when it returns rows.
                    tvObjectName.setText(getString(R.string.noInfo));
                    show_alltrip.setVisibility(View.GONE);
                }


            } catch (final Exception e) {
                // Error During the Parsing of JSON
                new MenuController(getContext()).LogExpection(LOG, e,
                        "Error during Prasing Information"
                                + " UserName : " + UserInfo.get_name() + ","
                                + " ClientID : " + UserInfo.get_clientCode()
                                + ", ClientCode : " + UserInfo.get_clientCode()
                                + ", Role : " + UserInfo.getRoleId());
                // After a parse failure the flag is cleared and the method returns before the
                // track half, so TrackDataList keeps the previous load's points.
                isFragmentVisible = false;
                return;
            }

        } else {
            // The trip request failed, for example with the -4 code doInBackground builds on an
            // exception. The list is emptied and the show-all button hidden.
            stopList = new ArrayList<HashMap<String, String>>();
            adapter_report_start = new LazyAdapterTripGhajju(
                    getActivity(), stopList);
            list_report_start
                    .setAdapter(adapter_report_start);

            tvObjectName.setText(getString(R.string.noInfo));
            show_alltrip.setVisibility(View.GONE);
        }


        // _serviceResponseTrack is the field set by doInBackground before the trip call, still
        // null when that call failed on the first load. This method receives only the trip
        // response as its parameter.
        if (_serviceResponseTrack != null && _serviceResponseTrack.getResponseCode() == 200) {

            try {
                // Rewritten with the parent tag "GetTrackDateSelection" and then read through the
                // k_Parent_tag array; this rewrites the field's content in place.
                _serviceResponseTrack
                        .setContent(new ServiceCaller().AddParentTagToJason(
                                _serviceResponseTrack.getContent(),
                                "GetTrackDateSelection"));

                JSONObject jsonObject;

                jsonObject = new JSONObject(_serviceResponseTrack.getContent());
                JSONArray array = jsonObject.getJSONArray(k_Parent_tag);
                // These resets happen only after the array has been read, so a malformed track
                // response leaves the previous points and bounds in place.
                arrayPoints = new ArrayList<LatLng>();

                bc = new LatLngBounds.Builder();

                TrackDataList = new ArrayList<HashMap<String, String>>();

                if (array.length() > 0) {

                    for (int i = 0; i < array.length(); i++) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        // Both branches store the same four fields with the same time conversion,
                        // so every point ends up in TrackDataList in response order, the first and
                        // last included.
                        if (i == 0 || i == array.length() - 1) {

                            // Each GPS time is converted from server zone to device zone; the
                            // drawing methods later parse this text with new Date(String) when
                            // matching points by time.
                            tempDate = ServiceStatistics.GetConvertedDate(array.getJSONObject(i)
                                    .getString(k_GpsTime).toString(), ServiceStatistics.LandMarkServiceDateFormat);
                            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)
                                    , TimeZone.getDefault());
                            tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                            map.put(k_GpsTime, tempStdDate);
                            map.put(k_latx, array.getJSONObject(i).getString(
                                    k_latx));
                            map.put(k_laty, array.getJSONObject(i).getString(
                                    k_laty));
                            map.put(k_vectorspeed,
                                    array.getJSONObject(i).getString(k_vectorspeed)
                                            .toString());
                            TrackDataList.add(map);

                        } else {
                            tempDate = ServiceStatistics.GetConvertedDate(array.getJSONObject(i)
                                    .getString(k_GpsTime).toString(), ServiceStatistics.LandMarkServiceDateFormat);
                            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)
                                    , TimeZone.getDefault());
                            tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                            map.put(k_GpsTime, tempStdDate);
                            map.put(k_latx, array.getJSONObject(i).getString(
                                    k_latx));
                            map.put(k_laty, array.getJSONObject(i).getString(
                                    k_laty));
                            map.put(k_vectorspeed,
                                    array.getJSONObject(i).getString(k_vectorspeed)
                                            .toString());

                            TrackDataList.add(map);

                        }
                    }

                } else {
                    // Empty track: the list is replaced by an empty one and the header set to
                    // no-info, even when the first half has just bound trip rows. TrackDataList
                    // stays empty.
                    stopList = new ArrayList<HashMap<String, String>>();
                    adapter_report_start = new LazyAdapterTripGhajju(
                            getActivity(), stopList);
                    list_report_start
                            .setAdapter(adapter_report_start);

                    tvObjectName.setText(getString(R.string.noInfo));
                    show_alltrip.setVisibility(View.GONE);
                }

            } catch (final Exception e) {
                // Error During the Parsing of JSON
                new MenuController(getContext()).LogExpection(LOG, e,
                        "Error during Prasing Information"
                                + " UserName : " + UserInfo.get_name() + ","
                                + " ClientID : " + UserInfo.get_clientCode()
                                + ", ClientCode : " + UserInfo.get_clientCode()
                                + ", Role : " + UserInfo.getRoleId());
            }

        } else {
            // No track response, or one with a code other than 200: the same empty-list outcome,
            // which also replaces any trip rows bound above.
            stopList = new ArrayList<HashMap<String, String>>();
            adapter_report_start = new LazyAdapterTripGhajju(
                    getActivity(), stopList);
            list_report_start
                    .setAdapter(adapter_report_start);

            tvObjectName.setText(getString(R.string.noInfo));
            show_alltrip.setVisibility(View.GONE);
        }
        // Cleared after each bind, so a later onCreateView does not reload unless
        // setUserVisibleHint(true) runs again. Broadcasts reload regardless of this flag.
        isFragmentVisible = false;

    }


    /**
     * Stop positions for ShowStops: one map per stop row, holding geoInfo, stopTime, comment, X, Y
     * and the device-zone GPS time.
     */
    public ArrayList<HashMap<String, String>> list_Stops = new ArrayList<HashMap<String, String>>();


    /**
     * Runs both service calls off the main thread and binds the results on it. Every call site
     * creates a new task instance, since an AsyncTask can be executed only once.
     */
    public class asyncLoadTripData extends AsyncTask<Void, Void, ServiceResponse> {

        @Override
        protected void onPreExecute() {
            // The dialog may be null only if none was created, for example when onCreate has not
            // run.
            if (progressDialog != null) {
                progressDialog.show();

            }
            super.onPreExecute();
        }

        /**
         * Fetches the track into the field and the trip/stop data as the return value, both for
         * Act_Obj_Details_Tabs.ObjectId between CompFromTime and CompToTime. Any exception becomes
         * a ServiceResponse with code -4, which the bind step treats like any other non-200
         * response.
         */
        @Override
        protected ServiceResponse doInBackground(Void... params) {


            ServiceResponse response = null;


            try {

                // The track request goes first, and its result is kept only in the field. ObjectId
                // is parsed as an int, so a non-numeric id throws before the assignment and leaves
                // the field holding the previous load's response.
                _serviceResponseTrack = new ServiceCaller().GetTrackDateSelection(Integer.parseInt(Act_Obj_Details_Tabs.ObjectId), CompFromTime, CompToTime, LOG);

                // The three trip requests differ only in the client id. The admin filter uses the
                // Act_Main_Admin.clientId entry at ApplicationStatistics.positionClient, the power
                // filter uses Act_Main_Admin.clientIdPower, and any other value uses the login's
                // own numeric clientId as text.
                if (Act_TAVL_Login.filterAdminUser == "admin") {
                    response = new ServiceCaller().GetTripDataNew(Integer
                            .parseInt(Act_Obj_Details_Tabs.ObjectId), CompFromTime, CompToTime, "DISABLE", Act_Main_Admin.clientId[ApplicationStatistics.positionClient], LOG);


                } else if (Act_TAVL_Login.filterAdminUser == "power") {
                    response = new ServiceCaller().GetTripDataNew(Integer
                            .parseInt(Act_Obj_Details_Tabs.ObjectId), CompFromTime, CompToTime, "DISABLE", Act_Main_Admin.clientIdPower, LOG);


                } else {
                    response = new ServiceCaller().GetTripDataNew(Integer
                            .parseInt(Act_Obj_Details_Tabs.ObjectId), CompFromTime, CompToTime, "DISABLE", Integer.toString(Act_TAVL_Login.clientId), LOG);
                }

            } catch (Exception e) {
                // Code -4 is not 200, so bindingListAsyncLoadTripData takes its failure path and
                // shows the no-info header; the response is also logged here.
                response = new ServiceResponse(
                        -4,
                        e.getMessage(),
                        new ServiceCaller()
                                .getExceptionStackTrackString(e));
                /* Service Response Code  for the app side*/
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
                        + response.getResponseCode()
                        + ", \n ResponseContent : "
                        + response.getContent()
                        + ", \n ResponseExpection : "
                        + response.getException());

            }
            return response;
        }

        @Override
        public void onPostExecute(ServiceResponse responseTrip) {

            // Nothing to bind to once the user has left the screen.
            if (getActivity() != null)
                bindingListAsyncLoadTripData(responseTrip);

            // The dialog is dismissed whether or not the bind ran.
            if (progressDialog != null) {
                progressDialog.dismiss();

            }
        }
    }


    /**
     * Unregisters the receiver registered in onCreate. This needs the activity, so it runs before
     * super.onDetach().
     */
    @Override
    public void onDetach() {

        getActivity().unregisterReceiver(fragmentReceiverFilter);
        super.onDetach();
    }

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Draws the whole given track as one 6 px polyline and moves the camera. All points are
     * collected in order into a local list and a fresh bc, leaving MapLoc at the last point.
     * position % 8 picks one of eight colours and camera settings. Both callers here pass 0, which
     * gives the blue branch.
     */
    public void TripsPoli(ArrayList<HashMap<String, String>> trackPoints, int position) {
        // A local list that hides the field of the same name. bc is replaced so the fit covers
        // this track only.
        ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();
        String valy, valx, strTimeDate;
        bc = new LatLngBounds.Builder();

        Location locationA = new Location("");
        Location locationB = new Location("");
        for (int i = 0; i < trackPoints.size(); i++) {

            valy = trackPoints.get(i).get(k_laty);
            valx = trackPoints.get(i).get(k_latx);

            if (i == 0) {
                strTimeDate = trackPoints.get(i).get(k_GpsTime);
                locationA.setLatitude(Double.valueOf(valy));
                locationA.setLongitude(Double.valueOf(valx));

            }
            strTimeDate = trackPoints.get(i).get(k_GpsTime);

            // X and Y are parsed with Double.parseDouble. A non-numeric coordinate throws here,
            // outside any try, into the caller.
            arrayPoints.add(new LatLng(Double.parseDouble(valy), Double
                    .parseDouble(valx)));
            // MapLoc follows each point and ends at the last one, which the zoom below centres on.
            MapLoc = arrayPoints.get(i);
            locationB.setLatitude(Double.valueOf(valy));
            locationB.setLongitude(Double.valueOf(valx));

            bc.include(MapLoc);
        }

        // Position 0 fits the camera to the track within MainTripLayout's width and height with no
        // padding, then zooms to MapLoc at level 15. The zoom replaces the fit, so the view ends
        // centred on the track's last point.
        if (position % 8 == 0) {

            polylineOptions = new PolylineOptions();

            polylineOptions.addAll(arrayPoints);

            polylineOptions.color(Color.BLUE);

            polylineOptions.width((float) 6);

            polylineOptions.clickable(true);
            // MapLoc is appended after the options copied the points, so the extra point affects
            // only the local list and bc, not the drawn line.
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);

            // Any map or camera exception is caught here, leaving whatever was already added on
            // the map.
            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);

                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),

                            MainTripLayout.getWidth(), MainTripLayout.getHeight(), 0));

                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
                }

            } catch (Exception ex) {
                ex.getLocalizedMessage();
            }

        } else if (position % 8 == 1) {
            // Remainders 1 to 7 differ from 0 only in colour and in fitting with padding parsed
            // from ApplicationStatistics.MapPadding. A non-numeric padding makes parseInt throw
            // after the polyline was added, so the line shows but the camera stays. Example:
            // position 9 gives remainder 1 and takes this branch.
            polylineOptions = new PolylineOptions();

            polylineOptions.addAll(arrayPoints);

            polylineOptions.color(Color.rgb(26, 188, 156));

            polylineOptions.width((float) 6);

            polylineOptions.clickable(true);
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);
            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                            Integer.parseInt(ApplicationStatistics.MapPadding)));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
                }

            } catch (Exception ex) {
            }
        } else if (position % 8 == 2) {
            polylineOptions = new PolylineOptions();

            polylineOptions.addAll(arrayPoints);

            polylineOptions.color(Color.rgb(46, 204, 113));

            polylineOptions.width((float) 6);

            polylineOptions.clickable(true);
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);

            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                            Integer.parseInt(ApplicationStatistics.MapPadding)));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
                }

            } catch (Exception ex) {
            }
        } else if (position % 8 == 3) {
            polylineOptions = new PolylineOptions();

            polylineOptions.addAll(arrayPoints);

            polylineOptions.color(Color.rgb(22, 160, 133));

            polylineOptions.width((float) 6);

            polylineOptions.clickable(true);
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);
            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                            Integer.parseInt(ApplicationStatistics.MapPadding)));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
                }

            } catch (Exception ex) {
            }
        } else if (position % 8 == 4) {
            polylineOptions = new PolylineOptions();

            polylineOptions.addAll(arrayPoints);

            polylineOptions.color(Color.rgb(39, 174, 96));

            polylineOptions.width((float) 6);

            polylineOptions.clickable(true);
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);
            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                            Integer.parseInt(ApplicationStatistics.MapPadding)));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
                }

            } catch (Exception ex) {
            }
        } else if (position % 8 == 5) {
            polylineOptions = new PolylineOptions();

            polylineOptions.addAll(arrayPoints);

            polylineOptions.color(Color.rgb(241, 196, 15));

            polylineOptions.width((float) 6);

            polylineOptions.clickable(true);
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);

            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                            Integer.parseInt(ApplicationStatistics.MapPadding)));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
                }

            } catch (Exception ex) {
            }
        } else if (position % 8 == 6) {
            polylineOptions = new PolylineOptions();

            polylineOptions.addAll(arrayPoints);

            polylineOptions.color(Color.rgb(230, 126, 34));

            polylineOptions.width((float) 6);

            polylineOptions.clickable(true);
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);
            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                            Integer.parseInt(ApplicationStatistics.MapPadding)));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
                }

            } catch (Exception ex) {
            }
        } else if (position % 8 == 7) {
            polylineOptions = new PolylineOptions();

            polylineOptions.addAll(arrayPoints);

            polylineOptions.color(Color.rgb(231, 76, 60));

            polylineOptions.width((float) 6);

            polylineOptions.clickable(true);
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);
            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                            Integer.parseInt(ApplicationStatistics.MapPadding)));
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
                }

            } catch (Exception ex) {
            }
        } else {

            // Only a negative position reaches this branch, because Java's % keeps the sign of the
            // left operand, so -3 % 8 is -3. Unlike the others, it does not zoom after the fit.
            polylineOptions = new PolylineOptions();

            polylineOptions.addAll(arrayPoints);

            polylineOptions.color(Color.rgb(142, 68, 173));

            polylineOptions.width((float) 6);

            polylineOptions.clickable(true);
            arrayPoints.add(MapLoc);

            bc.include(MapLoc);

            try {
                if (mMap != null) {

                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                            Integer.parseInt(ApplicationStatistics.MapPadding)));
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Draws one trip segment from showOneTripColored as a 10 px polyline on top of the blue track,
     * with a green Start marker whose text comes from tripStopList at listPosition. position % 4
     * selects colour and camera; showOneTripColored always passes 1, which draws the #007f00 line
     * and zooms to the segment's first point at level 15.
     */
    public void TripsPoliDrawingColor(ArrayList<HashMap<String, String>> trackPoints, int position, int listPosition) {
        // A local list that hides the field. bc, by contrast, is the shared builder and still
        // holds what TripsPoli put in it.
        ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();

        String valy = null, valx = null, strTimeDate;
        Location locationA = new Location("");
        Location locationB = new Location("");
        int i = 0;
        int lastIndex = 0;
        Double speedValue = null;
        for (i = 0; i < trackPoints.size(); i++) {

            valy = trackPoints.get(i).get(k_laty);
            valx = trackPoints.get(i).get(k_latx);

            // For the first segment drawn after a reset, point 0 is added twice: once here, where
            // it also becomes MapLoc, and again just below. Later segments skip this block, so
            // their markers use MapLoc as the first segment left it, which is that segment's
            // start.
            if (i == 0 && startLocOfTrip == 0) {
                strTimeDate = trackPoints.get(i).get(k_GpsTime);
                locationA.setLatitude(Double.valueOf(valy));
                locationA.setLongitude(Double.valueOf(valx));
                arrayPoints.add(new LatLng(Double.parseDouble(valy), Double
                        .parseDouble(valx)));
                MapLoc = arrayPoints.get(i);
                speedValue = Double.valueOf(trackPoints.get(i).get(
                        k_vectorspeed));
                bc.include(MapLoc);
                startLocOfTrip = 1;
            }
            strTimeDate = trackPoints.get(i).get(k_GpsTime);

            arrayPoints.add(new LatLng(Double.parseDouble(valy), Double
                    .parseDouble(valx)));
            locationB.setLatitude(Double.valueOf(valy));
            locationB.setLongitude(Double.valueOf(valx));
            speedValue = Double.valueOf(trackPoints.get(i).get(
                    k_vectorspeed));
            bc.include(arrayPoints.get(i));
            lastIndex = i;
        }

        ArrayList<Float> ListBeraing_f;
        ListBeraing_f = new ArrayList<Float>();


        for (int index = 0; index < arrayPoints.size() - 1; index++) {
            Location locationCurrentPoint = new Location("");
            LatLng startPoint = arrayPoints.get(index);
            locationCurrentPoint.setLatitude(startPoint.latitude);
            locationCurrentPoint.setLongitude(startPoint.longitude);

            Location locationNextPoint = new Location("");
            LatLng endPoint = arrayPoints.get(index + 1);
            locationNextPoint.setLatitude(endPoint.latitude);
            locationNextPoint.setLongitude(endPoint.longitude);

            ListBeraing_f.add(locationCurrentPoint.bearingTo(locationNextPoint));

        }

        // speedValue is the speed of the segment's last point. No marker is drawn when that speed
        // is 255 or more, or when X or Y is the text "0". The snippet comes from the clicked row
        // in tripStopList. It includes the row's comment only when
        // Act_Obj_Details_Tabs.comments is non-empty.
        if (speedValue < 255 && !"0".equals(valy) && !"0".equals(valx)) {

            String snippetString;
            if (Act_Obj_Details_Tabs.comments.length() > 0) {
                snippetString = "\r\n" + getString(R.string.Trip_Driving_Duration) + " " + tripStopList.get(listPosition).get("dateTime")
                        + "\r\n" + getString(R.string.Trip_Comment) + " " + tripStopList.get(listPosition).get("comment");
            } else {
                snippetString = "\r\n" + getString(R.string.Trip_Driving_Duration) + " " + tripStopList.get(listPosition).get("dateTime");
            }

            // lastIndex is 0 only for a segment with one point, and that case gets a marker only
            // while tripSegments is empty. Both speed branches build the same green
            // Start marker. A negative speed gets none.
            if (lastIndex == 0) {
                if (tripSegments.size() == 0) {
                    if (speedValue == 0) {

                        IconGenerator Iconrender = new IconGenerator(getActivity().getApplication());
                        Iconrender.setRotation(0);
                        Iconrender.setContentRotation(0);
                        Iconrender.setStyle(IconGenerator.STYLE_GREEN);
                        MarkerOptions markerOptions = new MarkerOptions().
                                icon(BitmapDescriptorFactory.fromBitmap(Iconrender.makeIcon("Start"))).
                                position(MapLoc)
                                .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                                .snippet(snippetString)
                                .anchor(Iconrender.getAnchorU(), Iconrender.getAnchorV());
                        mMap.addMarker(markerOptions);


                    } else if (speedValue > 0) {

                        IconGenerator Iconrender = new IconGenerator(getActivity().getApplication());
                        Iconrender.setRotation(0);
                        Iconrender.setContentRotation(0);
                        Iconrender.setStyle(IconGenerator.STYLE_GREEN);
                        MarkerOptions markerOptions = new MarkerOptions().
                                icon(BitmapDescriptorFactory.fromBitmap(Iconrender.makeIcon("Start"))).
                                position(MapLoc)
                                .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                                .snippet(snippetString)
                                .anchor(Iconrender.getAnchorU(), Iconrender.getAnchorV());
                        mMap.addMarker(markerOptions);


                    }
                }
            } else {
                // Ending
                if (speedValue == 0) {

                    final IconGenerator iconFactory = new IconGenerator(getActivity().getApplication());
                    iconFactory.setRotation(0);
                    iconFactory.setContentRotation(0);
                    iconFactory.setStyle(IconGenerator.STYLE_GREEN);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon("Start")))
                            .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                            .position(MapLoc)
                            .snippet(snippetString)
                            .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
                    mMap.addMarker(markerOptions);

                } else if (speedValue > 0) {

                    final IconGenerator iconFactory = new IconGenerator(getActivity().getApplication());
                    iconFactory.setRotation(0);
                    iconFactory.setContentRotation(0);
                    iconFactory.setStyle(IconGenerator.STYLE_GREEN);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon("Start")))
                            .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                            .position(MapLoc)
                            .snippet(snippetString)
                            .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
                    mMap.addMarker(markerOptions);

                }

            }


        }


        // position % 4 gives four variants. 0 draws a magenta line and moves no camera. 1 draws
        // the #007f00 line and zooms to the first point. 2 draws red and 3 draws blue; both append
        // MapLoc before the options take the points, so their lines also run to MapLoc, and both
        // fit bc inside MainTripLayout with 100 px padding.
        int trip_colorPosition = position % 4;
        if (trip_colorPosition == 0) {

            polylineOptions = new PolylineOptions();
            polylineOptions.addAll(arrayPoints);
            polylineOptions.color(Color.MAGENTA);
            polylineOptions.width((float) 10);
            polylineOptions.clickable(true);
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);

            try {
                if (mMap != null) {


                    mMap.addPolyline(polylineOptions);

                }

            } catch (Exception ex) {
            }

        } else if (trip_colorPosition == 1) {
            polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.parseColor("#007f00"));
            polylineOptions.width((float) 10);
            polylineOptions.clickable(true);


            polylineOptions.addAll(arrayPoints);

            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    LatLng start = arrayPoints.get(0);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15));

                }

            } catch (Exception ex) {
                ex.getLocalizedMessage();
            }
        } else if (trip_colorPosition == 2) {
            polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.RED);
            polylineOptions.width((float) 10);
            polylineOptions.clickable(true);

            // Here MapLoc is added before addAll, unlike remainder 0, so the drawn line includes
            // it as its final point.
            arrayPoints.add(MapLoc);
            bc.include(MapLoc);
            polylineOptions.addAll(arrayPoints);

            try {
                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),

                                    MainTripLayout.getWidth(), MainTripLayout.getHeight(), 100));
                }

            } catch (Exception ex) {
            }

        } else if (trip_colorPosition == 3) {
            polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.BLUE);
            polylineOptions.width((float) 10);
            polylineOptions.clickable(true);

            arrayPoints.add(MapLoc);
            bc.include(MapLoc);
            polylineOptions.addAll(arrayPoints);

            try {

                if (mMap != null) {
                    mMap.addPolyline(polylineOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),

                                    MainTripLayout.getWidth(), MainTripLayout.getHeight(), 100));
                }


            } catch (Exception ex) {
            }

        }

    }


    /**
     * Draws the trip of row positionTime. The trip starts at StartStopTimeArray[positionTime] and
     * ends at the next entry, both converted from server zone to device zone. The method then
     * scans TrackDataList for segments, draws the full track blue through TripsPoli and each
     * segment through TripsPoliDrawingColor. Any exception, including an empty or null list, ends
     * the method silently in the outer catch.
     */
    public void showOneTripColored() {

        try {

            if (mMap != null) {
                mMap.clear();
            }
            frameLayoutBox.setVisibility(View.VISIBLE);


            // Per-draw state reset: the segment lists, the segment flag and the start flag all
            // start fresh, so segments from an earlier tap cannot leak into this drawing.
            countfortripCal = 0;
            tripSegment = new ArrayList<HashMap<String, String>>();
            tripSegments = new ArrayList<ArrayList<HashMap<String, String>>>();
            startLocOfTrip = 0;
            countforendtime = 0;

            // With no rows in the last load, only a marker is drawn. Its colour follows the last
            // track point's speed, red at 0 and green above 0. Its text comes from the first stop
            // in stopList. It is placed at MapLoc as left by earlier drawing. An
            // empty TrackDataList throws at index -1 and ends in the catch below.
            if (StartStopTimeArray.size() == 0) {
                String tempStartLat = TrackDataList.get(TrackDataList.size() - 1).get("Y");
                String tempStartLon = TrackDataList.get(TrackDataList.size() - 1).get("X");
                Double tempStartspeed = Double.parseDouble(TrackDataList.get(TrackDataList.size() - 1).get("Speed"));

                if (tempStartspeed < 255 && !"0".equals(tempStartLat) && !"0".equals(tempStartLon)) {

                    String snippetString;
                    if (Act_Obj_Details_Tabs.comments.length() > 0) {
                        snippetString = getString(R.string.Trip_Location) + " " + stopList.get(0).get("geoInfo") +
                                "\r\n" + getString(R.string.Info_Stop) + " " + stopList.get(0).get("dateTime") +
                                "\r\n" + getString(R.string.Trip_Stopped_Duration) + " " + stopList.get(0).get("stopTime") +
                                "\r\n" + getString(R.string.Trip_Comment) + " " + stopList.get(0).get("comment");
                    } else {
                        snippetString = getString(R.string.Trip_Location) + " " + stopList.get(0).get("geoInfo") +
                                "\r\n" + getString(R.string.Info_Stop) + " " + stopList.get(0).get("dateTime")
                                + "\r\n" + getString(R.string.Trip_Stopped_Duration) + " " + stopList.get(0).get("stopTime");
                    }

                    if (tempStartspeed == 0) {


                        IconGenerator Iconrender = new IconGenerator(getActivity().getApplication());
                        Iconrender.setRotation(0);
                        Iconrender.setContentRotation(0);
                        Iconrender.setStyle(IconGenerator.STYLE_RED);

                        MarkerOptions markerOptions = new MarkerOptions().
                                icon(BitmapDescriptorFactory.fromBitmap(
                                        Iconrender.makeIcon("Start")))
                                .position(MapLoc)
                                .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                                .snippet(snippetString)
                                .anchor(Iconrender.getAnchorU(), Iconrender.getAnchorV());
                        mMap.addMarker(markerOptions);


                    } else if (tempStartspeed > 0) {
                        IconGenerator Iconrender = new IconGenerator(getActivity().getApplication());
                        Iconrender.setRotation(0);
                        Iconrender.setContentRotation(0);
                        Iconrender.setStyle(IconGenerator.STYLE_GREEN);
                        MarkerOptions markerOptions = new MarkerOptions().
                                icon(BitmapDescriptorFactory.fromBitmap(Iconrender.makeIcon("Start")))
                                .position(MapLoc)
                                .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                                .snippet(snippetString)
                                .anchor(Iconrender.getAnchorU(), Iconrender.getAnchorV());
                        mMap.addMarker(markerOptions);
                    }

                }
                // The camera moves to MapLoc even when the checks above drew no marker.
                if (mMap != null) {
                    mMap.moveCamera(
                            CameraUpdateFactory
                                    .newLatLngZoom(MapLoc, 15));
                }

            } else {




                try {
                    // The end time is the row after the tapped one. For the last row,
                    // get(positionTime + 1) is out of range and the catch substitutes CompToTime,
                    // the end of the requested window. Example: with rows trip, stop, trip, a tap
                    // on row 2 ends the trip at CompToTime.
                    tempDate = ServiceStatistics.GetConvertedDate(StartStopTimeArray.get(positionTime + 1),
                            ServiceStatistics.LandMarkServiceDateFormat);
                    LOG.info("Trip Start Time before : " + tempDate);

                    tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),
                            TimeZone.getDefault());
                    tempStdDateStop = ServiceStatistics.GetDateStandardFormat(tempDate);
                } catch (Exception exEndDate) {
                    // CompToTime is in the server zone like the array entries, so it gets the same
                    // server-to-device conversion as the normal path.
                    tempDate = ServiceStatistics.GetConvertedDate(CompToTime, "yyyy-MM-dd hh:mm:ss a");
                    LOG.info("Trip Start Time before : " + tempDate);

                    tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),
                            TimeZone.getDefault());
                    tempStdDateStop = ServiceStatistics.GetDateStandardFormat(tempDate);
                }

                String EndTimeString = tempStdDateStop;


                // The standard text is parsed with new Date(String), formatted with the
                // dd-MMM-yyyy hh:mm:ss a pattern in Locale.US, and parsed again. Every track time
                // below goes through the same round trip, so end time, start time and GPS times
                // are compared in the same form.
                Date EndTime = new Date(EndTimeString);
                SimpleDateFormat dateFormatstop = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.US);
                String strDate = dateFormatstop.format(EndTime);
                Date convertedCurrentDate = new Date(strDate);

                Date minuteAfter_convertedCurrentDate = null;
                Date minuteBefore_convertedCurrentDate = null;

                // The minute before and the minute after bound the end-time match. For an end of
                // 10:15:30, points strictly between 10:14:30 and 10:16:30 count as reaching the
                // end.
                Calendar convertedCal = Calendar.getInstance();
                convertedCal.setTime(convertedCurrentDate);

                convertedCal.add(Calendar.MINUTE, 1);
                minuteAfter_convertedCurrentDate = convertedCal.getTime();

                convertedCal.setTime(convertedCurrentDate);
                convertedCal.add(Calendar.MINUTE, -1);
                minuteBefore_convertedCurrentDate = convertedCal.getTime();

                Date convertedInputStartDate;
                String StartTimeString;
                // The start time is the tapped row's own time. The fallback to CompToTime applies
                // only when that read or parse fails, and it would make start and end the same
                // moment.
                try {
                    tempDate = ServiceStatistics.GetConvertedDate(StartStopTimeArray.get(positionTime),
                            ServiceStatistics.LandMarkServiceDateFormat);
                    LOG.info("Trip Start Time before : " + tempDate);

                    tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),
                            TimeZone.getDefault());
                    tempStdDateStart = ServiceStatistics.GetDateStandardFormat(tempDate);
                } catch (Exception exStartDate) {
                    tempDate = ServiceStatistics.GetConvertedDate(CompToTime, "yyyy-MM-dd hh:mm:ss a");
                    LOG.info("Trip Start Time before : " + tempDate);

                    tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId),
                            TimeZone.getDefault());
                    tempStdDateStart = ServiceStatistics.GetDateStandardFormat(tempDate);
                }
                StartTimeString = tempStdDateStart;


                Date StartTime = new Date(StartTimeString);
                SimpleDateFormat dateFrminstart = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.US);
                String strDatestart = dateFrminstart.format(StartTime);
                convertedInputStartDate = new Date(strDatestart);


                Date minuteAfter_convertedInputStartDate = null;
                Date minuteBefore_convertedInputStartDate = null;

                convertedCal.setTime(convertedInputStartDate);
                convertedCal.add(Calendar.MINUTE, 1);
                minuteAfter_convertedInputStartDate = convertedCal.getTime();

                convertedCal.setTime(convertedInputStartDate);
                convertedCal.add(Calendar.MINUTE, -1);
                minuteBefore_convertedInputStartDate = convertedCal.getTime();


                // For each point the start test runs before the end test, so a point near both
                // times ends as 2 and closes the segment at once. A point near the end with no
                // start seen still closes a one-point segment. Example: start 10:00:00, end
                // 10:30:00, points at 09:59:50, 10:10:00, 10:29:40 and 10:40:00 give one segment
                // of the first three.
                for (int i = 0; i < TrackDataList.size(); i++) {
                    String GpsTIme = TrackDataList.get(i).get("GpsTime");
                    Date gpsTime = new Date(GpsTIme);
                    SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.US);
                    String strDategpstime = dateformat.format(gpsTime);
                    Date convertedgpsdate = new Date(strDategpstime);

                    // before and after are strict comparisons, so the start window is the open
                    // interval of one minute either side of the start.
                    if (minuteBefore_convertedInputStartDate.before(convertedgpsdate) &&
                            minuteAfter_convertedInputStartDate.after(convertedgpsdate)) {
                        countfortripCal = 1;
                    } else if (convertedInputStartDate.compareTo(convertedgpsdate) == 0) {
                        countfortripCal = 1;
                    }


                    // Once a point near the start has set the flag to 1, it stays 1 for the
                    // following points until a point near the end sets 2, so every point in
                    // between joins the segment.
                    if (minuteBefore_convertedCurrentDate.before(convertedgpsdate) &&
                            minuteAfter_convertedCurrentDate.after(convertedgpsdate)) {
                        countfortripCal = 2;
                    } else if (convertedCurrentDate.compareTo(convertedgpsdate) == 0) {
                        countfortripCal = 2;
                    }
                    if (countfortripCal == 1) {
                        // Put into the Array List
                        HashMap<String, String> GetObjectDetailMap = new HashMap<String, String>();
                        GetObjectDetailMap.put(k_GpsTime, TrackDataList.get(i).get(k_GpsTime));
                        GetObjectDetailMap.put(k_latx, TrackDataList.get(i).get(k_latx));
                        GetObjectDetailMap.put(k_laty, TrackDataList.get(i).get(k_laty));
                        GetObjectDetailMap.put(k_vectorspeed, TrackDataList.get(i).get(k_vectorspeed));
                        tripSegment.add(GetObjectDetailMap);

                    } else if (countfortripCal == 2) {
                        // 1. Put into the Array List
                        HashMap<String, String> GetObjectDetailMap = new HashMap<String, String>();
                        GetObjectDetailMap.put(k_GpsTime, TrackDataList.get(i).get(k_GpsTime));
                        GetObjectDetailMap.put(k_latx, TrackDataList.get(i).get(k_latx));
                        GetObjectDetailMap.put(k_laty, TrackDataList.get(i).get(k_laty));
                        GetObjectDetailMap.put(k_vectorspeed, TrackDataList.get(i).get(k_vectorspeed));
                        tripSegment.add(GetObjectDetailMap);
                        // 2. Put all into the Big Array List
                        tripSegments.add(tripSegment);


                        // The closed segment has just been stored in tripSegments.
                        // MapLoc moves to its last point, and a fresh list is started for the next
                        // segment.
                        String valy = tripSegment.get(tripSegment.size() - 1).get(
                                k_laty);
                        String valx = tripSegment.get(tripSegment.size() - 1).get(
                                k_latx);
                        MapLoc = new LatLng(Double.parseDouble(valy), Double
                                .parseDouble(valx));
                        if (mMap != null) {
                            mMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(MapLoc, 15));
                        }
                        countfortripCal = 0;
                        tripSegment = new ArrayList<HashMap<String, String>>();

                    }
                }

                // The whole track is drawn first so segments lie on top of it. TripsPoli also
                // resets bc and leaves MapLoc at the last track point. With no closed segment,
                // dummymarkerplotting draws whatever open segment was collected; if that is empty,
                // its get(0) throws into the catch below.
                TripsPoli(TrackDataList, 0);
                if (tripSegments.size() == 0) {
                    dummymarkerplotting(tripSegment);
                } else {
                    for (int size = 0; size < tripSegments.size(); size++) {
                        ArrayList<HashMap<String, String>> temptripalldata = new ArrayList<HashMap<String, String>>();
                        temptripalldata.addAll(tripSegments.get(size));

                        // Every segment is drawn with position 1 and the tapped row as snippet
                        // source, so all segments share one colour. Each one zooms to its own
                        // first point, so the last segment's zoom is the one that remains.
                        TripsPoliDrawingColor(temptripalldata, 1, positionTime);
                    }
                }


            }


        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }


    }

    /**
     * Draws an open segment, a trip whose start matched a track point but whose end matched none.
     * It is drawn as the #007f00 line, with a green Start marker at the first point when that
     * point's speed is below 255 and X and Y are not "0". The snippet comes from tripStopList at
     * positionTime. The segment must not be empty, since get(0) throws.
     */
    public void dummymarkerplotting(ArrayList<HashMap<String, String>> openSegment) {
        // Replaces the field list. bc is the shared builder, but no camera fit here reads it.
        this.arrayPoints = new ArrayList<LatLng>();
        String valy, valx;
        valy = openSegment.get(0).get(k_laty);
        valx = openSegment.get(0).get(k_latx);
        MapLoc = new LatLng(Double.parseDouble(valy), Double
                .parseDouble(valx));

        Double speedValue = Double.valueOf(openSegment.get(0).get(
                k_vectorspeed));

        if (speedValue < 255 && !"0".equals(valy) && !"0".equals(valx)) {

            String snippetString;
            // With comments enabled, the snippet shows driving duration and comment. Otherwise it
            // shows location, stop time and stopped duration from the same row.
            if (Act_Obj_Details_Tabs.comments.length() > 0) {
                snippetString = "\r\n" + getString(R.string.Trip_Driving_Duration) + " " + tripStopList.get(positionTime).get("dateTime")
                        + "\r\n" + getString(R.string.Trip_Comment) + " " + tripStopList.get(positionTime).get("comment");
            } else {
                snippetString = getString(R.string.Trip_Location) + " " + tripStopList.get(positionTime).get("geoInfo").toString() +
                        "\r\n" + getString(R.string.Info_Stop) + " " + tripStopList.get(positionTime).get("dateTime").toString() +
                        "\r\n" + getString(R.string.Trip_Stopped_Duration) + " " + tripStopList.get(positionTime).get("stopTime").toString();
            }

            if (speedValue == 0) {

                IconGenerator Iconrender = new IconGenerator(getActivity().getApplication());
                Iconrender.setRotation(0);
                Iconrender.setContentRotation(0);
                Iconrender.setStyle(IconGenerator.STYLE_GREEN);
                MarkerOptions markerOptions = new MarkerOptions().
                        icon(BitmapDescriptorFactory.fromBitmap(Iconrender.makeIcon("Start"))).
                        position(MapLoc)
                        .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                        .snippet(snippetString)
                        .anchor(Iconrender.getAnchorU(), Iconrender.getAnchorV());
                mMap.addMarker(markerOptions);


            } else if (speedValue > 0) {

                IconGenerator Iconrender = new IconGenerator(getActivity().getApplication());
                Iconrender.setRotation(0);
                Iconrender.setContentRotation(0);
                Iconrender.setStyle(IconGenerator.STYLE_GREEN);
                MarkerOptions markerOptions = new MarkerOptions().
                        icon(BitmapDescriptorFactory.fromBitmap(Iconrender.makeIcon("Start"))).
                        position(MapLoc)
                        .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                        .snippet(snippetString)
                        .anchor(Iconrender.getAnchorU(), Iconrender.getAnchorV());
                mMap.addMarker(markerOptions);

            }

        }


        // As in TripsPoliDrawingColor, the first point is added twice when startLocOfTrip is still
        // 0, and that sets the flag to 1.
        for (int i = 0; i < openSegment.size(); i++) {

            valy = openSegment.get(i).get(k_laty);
            valx = openSegment.get(i).get(k_latx);

            if (i == 0 && startLocOfTrip == 0) {

                arrayPoints.add(new LatLng(Double.parseDouble(valy), Double
                        .parseDouble(valx)));

                MapLoc = arrayPoints.get(i);

                bc.include(MapLoc);

                startLocOfTrip = 1;
            }

            arrayPoints.add(new LatLng(Double.parseDouble(valy), Double
                    .parseDouble(valx)));

            bc.include(arrayPoints.get(i));

        }


        ArrayList<Float> ListBeraing_f;
        ListBeraing_f = new ArrayList<Float>();
        for (int index = 0; index < arrayPoints.size() - 1; index++) {
            Location locationCurrentPoint = new Location("");
            LatLng startPoint = arrayPoints.get(index);
            locationCurrentPoint.setLatitude(startPoint.latitude);
            locationCurrentPoint.setLongitude(startPoint.longitude);

            Location locationNextPoint = new Location("");
            LatLng endPoint = arrayPoints.get(index + 1);
            locationNextPoint.setLatitude(endPoint.latitude);
            locationNextPoint.setLongitude(endPoint.longitude);

            ListBeraing_f.add(locationCurrentPoint.bearingTo(locationNextPoint));

        }


        // The camera zooms to the first point inside the try and then to MapLoc outside it. Both
        // are the segment's first point, so a failure in the try still leaves the camera there.
        if (mMap != null) {
            polylineOptions = new PolylineOptions();
            polylineOptions.color(Color.parseColor("#007f00"));
            polylineOptions.width((float) 10);
            polylineOptions.clickable(true);


            polylineOptions.addAll(arrayPoints);

            try {

                mMap.addPolyline(polylineOptions);
                LatLng start = arrayPoints.get(0);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 15));

            } catch (Exception ex) {
                ex.getLocalizedMessage();
            }
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
        }


    }


    /**
     * Draws the full track in blue, then the stop marker for row index. The tap handler always
     * passes the tripStopList field as the list.
     */
    public void stopTripItemSelected(int index, ArrayList<HashMap<String, String>> tripStopList) {

        TripsPoli(TrackDataList, 0);

        drawingMarkerWhenStopSelected(index, tripStopList);
    }


    public String tempStartdDate;

    /**
     * Looks for the track point whose time equals the row's dateTime, after both go through the
     * same Date round trip. It puts a red Stop marker there with the row's location, stop time and
     * stopped duration, plus the comment when comments are enabled, then zooms to it at 15.
     * Matching is by exact equality, not the one-minute windows used for trips.
     */
    public void drawingMarkerWhenStopSelected(int index, ArrayList<HashMap<String, String>> tripStopList) {

        HashMap<String, String> getMapdata = tripStopList.get(index);

        String geoInfo = getMapdata.get(KEY_geoInfo);
        String zone = getMapdata.get(KEY_zone);
        String dateTime = getMapdata.get(KEY_dateTime);
        String stopTime = getMapdata.get(KEY_stopTime);
        String tripNumber = getMapdata.get(KEY_TripNumber);
        String drivedDistance = getMapdata.get(KEY_drivedDistance);
        String drivingTime = getMapdata.get(KEY_drivingTime);

        Date ConvertedTime = null;
        try {
            // The row's dateTime is the standard text written by the binding step. If new
            // Date(String) rejects it, the catch prints the trace and ConvertedTime stays null.
            Date convertedInputDate = new Date(dateTime);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.US);
            String stparamDateStart = dateFormat.format(convertedInputDate);
            ConvertedTime = new Date(stparamDateStart);

            Date minuteAfter_convertedInputStartDate = null;
            Date minuteBefore_convertedInputStartDate = null;

            Calendar cal = Calendar.getInstance();
            cal.setTime(ConvertedTime);

            cal.add(Calendar.MINUTE, 1);
            minuteAfter_convertedInputStartDate = cal.getTime();

            cal.setTime(ConvertedTime);
            cal.add(Calendar.MINUTE, -1);
            minuteBefore_convertedInputStartDate = cal.getTime();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String valy, valx;
        Double Speed;
        // The loop stops at the first exact match. If row 0 was tapped and the first track point
        // does not match, it falls back at once to the first track point. For other rows with no
        // match, only the track is drawn.
        for (int i = 0; i < TrackDataList.size(); i++) {
            String GpsTIme = TrackDataList.get(i).get("GpsTime");
            Date gpsTime = new Date(GpsTIme);
            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a", Locale.US);
            String strDategpstime = dateformat.format(gpsTime);
            Date convertedgpsdate = new Date(strDategpstime);
            if (ConvertedTime.compareTo(convertedgpsdate) == 0) {
                valy = TrackDataList.get(i).get("Y");
                valx = TrackDataList.get(i).get("X");
                Speed = Double.parseDouble(TrackDataList.get(i).get("Speed"));

                MapLoc = new LatLng(Double.parseDouble(valy), Double
                        .parseDouble(valx));
                // Both speed branches build the same red Stop marker, a negative speed draws none,
                // and the camera still moves to MapLoc either way.
                if (Speed < 255 && !"0".equals(valy) && !"0".equals(valx)) {

                    String snippetString;
                    if (Act_Obj_Details_Tabs.comments.length() > 0) {
                        snippetString = getString(R.string.Trip_Location) + " " + getMapdata.get("geoInfo").toString() +
                                "\r\n" + getString(R.string.Info_Stop) + " " + getMapdata.get("dateTime").toString() +
                                "\r\n" + getString(R.string.Trip_Stopped_Duration) + " " + getMapdata.get("stopTime").toString() +
                                "\r\n" + getString(R.string.Trip_Comment) + " " + getMapdata.get("comment").toString();
                    } else {
                        snippetString = getString(R.string.Trip_Location) + " " + getMapdata.get("geoInfo").toString() +
                                "\r\n" + getString(R.string.Info_Stop) + " " + getMapdata.get("dateTime").toString()
                                + "\r\n" + getString(R.string.Trip_Stopped_Duration) + " " + getMapdata.get("stopTime").toString();
                    }
                    if (Speed == 0) {
                        IconGenerator statisticsIcon = new IconGenerator(getActivity().getApplication());
                        statisticsIcon.setRotation(0);
                        statisticsIcon.setContentRotation(0);
                        statisticsIcon.setStyle(IconGenerator.STYLE_RED);
                        MarkerOptions MarkerInfoOption = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(statisticsIcon.makeIcon("Stop")))
                                .position(MapLoc)
                                .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                                .snippet(snippetString)
                                .anchor(statisticsIcon.getAnchorU(), statisticsIcon.getAnchorV());
                        mMap.addMarker(MarkerInfoOption);

                    } else if (Speed > 0) {
                        IconGenerator statisticsIcon = new IconGenerator(getActivity().getApplication());
                        statisticsIcon.setRotation(0);
                        statisticsIcon.setContentRotation(0);
                        statisticsIcon.setStyle(IconGenerator.STYLE_RED);
                        MarkerOptions MarkerInfoOption = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(statisticsIcon.makeIcon("Stop")))
                                .position(MapLoc)
                                .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                                .snippet(snippetString)
                                .anchor(statisticsIcon.getAnchorU(), statisticsIcon.getAnchorV());
                        mMap.addMarker(MarkerInfoOption);
                    }

                }
                if (mMap != null)
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
                break;
            } else {
                if (index == 0) {

                    zeroIndexPlottingWhenDateTimeNotMatchedStopIsPressed(getMapdata);
                    break;
                }
            }
        }


    }

    /**
     * Fallback for row 0: places the red Stop marker at the first track point, with the same speed
     * and coordinate checks and the same snippet as the matched case, then zooms there.
     * TrackDataList must be non-empty, since get(0) throws otherwise.
     */
    public void zeroIndexPlottingWhenDateTimeNotMatchedStopIsPressed(HashMap<String, String> getMapData) {
        String valy = TrackDataList.get(0).get("Y");
        String valx = TrackDataList.get(0).get("X");
        Double Speed = Double.parseDouble(TrackDataList.get(0).get("Speed"));

        MapLoc = new LatLng(Double.parseDouble(valy), Double
                .parseDouble(valx));
        if (Speed < 255 && !"0".equals(valy) && !"0".equals(valx)) {

            String snippetString;
            if (Act_Obj_Details_Tabs.comments.length() > 0) {
                snippetString = getString(R.string.Trip_Location) + " " + getMapData.get("geoInfo").toString() +
                        "\r\n" + getString(R.string.Info_Stop) + " " + getMapData.get("dateTime").toString() +
                        "\r\n" + getString(R.string.Trip_Stopped_Duration) + " " + getMapData.get("stopTime").toString() +
                        "\r\n" + getString(R.string.Trip_Comment) + " " + getMapData.get("comment").toString();
            } else {
                snippetString = getString(R.string.Trip_Location) + " " + getMapData.get("geoInfo").toString() +
                        "\r\n" + getString(R.string.Info_Stop) + " " + getMapData.get("dateTime").toString()
                        + "\r\n" + getString(R.string.Trip_Stopped_Duration) + " " + getMapData.get("stopTime").toString();
            }
            if (Speed == 0) {
                IconGenerator statisticsIcon = new IconGenerator(getActivity().getApplication());
                statisticsIcon.setRotation(0);
                statisticsIcon.setContentRotation(0);
                statisticsIcon.setStyle(IconGenerator.STYLE_RED);
                MarkerOptions MarkerInfoOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(statisticsIcon.makeIcon("Stop")))
                        .position(MapLoc)
                        .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                        .snippet(snippetString)
                        .anchor(statisticsIcon.getAnchorU(), statisticsIcon.getAnchorV());
                mMap.addMarker(MarkerInfoOption);

            } else if (Speed > 0) {
                IconGenerator statisticsIcon = new IconGenerator(getActivity().getApplication());
                statisticsIcon.setRotation(0);
                statisticsIcon.setContentRotation(0);
                statisticsIcon.setStyle(IconGenerator.STYLE_RED);
                MarkerOptions MarkerInfoOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(statisticsIcon.makeIcon("Stop")))
                        .position(MapLoc)
                        .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName)
                        .snippet(snippetString)
                        .anchor(statisticsIcon.getAnchorU(), statisticsIcon.getAnchorV());
                mMap.addMarker(MarkerInfoOption);
            }

        }
        if (mMap != null)
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
    }

    /**
     * Shows every stop of the last load. The full track is drawn as a blue 6 px line with a
     * numbered marker for each stop. The camera is then fitted to the stops only, not the track,
     * with 120 px padding inside MainTripLayout's size. With no stops, the camera stays where it
     * is.
     */
    public void ShowStops(ArrayList<HashMap<String, String>> list_Stops, ArrayList<HashMap<String, String>> TrackList) {

        if (mMap != null) {
            mMap.clear();
        }
        frameLayoutBox.setVisibility(View.VISIBLE);
        // A local list that hides the field and holds the stop positions. bc is replaced so the
        // final fit covers the stops only.
        ArrayList<LatLng> arrayPoints = new ArrayList<LatLng>();
        ArrayList<LatLng> arrayPointsOfStops = new ArrayList<LatLng>();
        bc = new LatLngBounds.Builder();
        String valy, valx;
        Location locationA = new Location("");
        Location locationB = new Location("");

        polylineOptions = new PolylineOptions();
        // arrayPointsOfStops collects every track point in order for the blue line.
        for (int i = 0; i < TrackList.size(); i++) {

            valy = TrackList.get(i).get(k_laty);
            valx = TrackList.get(i).get(k_latx);
            arrayPointsOfStops.add(new LatLng(Double.parseDouble(valy), Double
                    .parseDouble(valx)));

        }
        String descrip;
        // Stop i gets the icon markerIconSetting(i) and a snippet of location, GPS time and
        // stopped duration, plus the comment when Act_Obj_Details_Tabs.comments is non-empty.
        // MapLoc is left at the last stop.
        for (int i = 0; i < list_Stops.size(); i++) {

            valy = list_Stops.get(i).get(value_y);
            valx = list_Stops.get(i).get(value_x);

            if (Act_Obj_Details_Tabs.comments.length() > 0) {
                descrip = getString(R.string.Trip_Location) + " " + list_Stops.get(i).get("geoInfo").toString() +
                        "\r\n" + getString(R.string.Info_Stop) + " " + list_Stops.get(i).get(S_GpsTime).toString() +
                        "\r\n" + getString(R.string.Trip_Stopped_Duration) + " " + list_Stops.get(i).get("stopTime").toString() +
                        "\r\n" + getString(R.string.Trip_Comment) + " " + list_Stops.get(i).get("comment").toString();
            } else {
                descrip = getString(R.string.Trip_Location) + " " + list_Stops.get(i).get("geoInfo").toString() +
                        "\r\n" + getString(R.string.Info_Stop) + " " + list_Stops.get(i).get(S_GpsTime).toString()
                        + "\r\n" + getString(R.string.Trip_Stopped_Duration) + " " + list_Stops.get(i).get("stopTime").toString();
            }

            arrayPoints.add(new LatLng(Double.parseDouble(valy), Double.
                    parseDouble(valx)));
            MapLoc = arrayPoints.get(i);
            MarkerOptions markerOption = new MarkerOptions()
                    .position(MapLoc).icon(markerIconSetting(i))
                    .snippet(descrip)
                    .title(getResources().getText(R.string.Infowindow_Object) + Act_Obj_Details_Tabs.ObjectName);
            mMap.addMarker(markerOption);
            bc.include(MapLoc);
        }


        ArrayList<Float> ListBeraing_f;
        ListBeraing_f = new ArrayList<Float>();
        for (int index = 0; index < arrayPointsOfStops.size() - 1; index++) {
            Location locationCurrentPoint = new Location("");
            LatLng startPoint = arrayPointsOfStops.get(index);
            locationCurrentPoint.setLatitude(startPoint.latitude);
            locationCurrentPoint.setLongitude(startPoint.longitude);

            Location locationNextPoint = new Location("");
            LatLng endPoint = arrayPointsOfStops.get(index + 1);
            locationNextPoint.setLatitude(endPoint.latitude);
            locationNextPoint.setLongitude(endPoint.longitude);

            ListBeraing_f.add(locationCurrentPoint.bearingTo(locationNextPoint));

        }
        // The line is added after the markers and, unlike the trip lines, is not made clickable.
        // mMap is used without a null check here, so this needs onMapReady to have run.
        polylineOptions.addAll(arrayPointsOfStops);
        polylineOptions.color(Color.BLUE);
        polylineOptions.width((float) 6);
        mMap.addPolyline(polylineOptions);
        if (list_Stops.size() > 0)
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                    MainTripLayout.getWidth(), MainTripLayout.getHeight(), 120));

    }

    /**
     * Maps a 0-based stop index to the icons p_001 to p_030, so index 0 gets p_001 and index 29
     * gets p_030. Index 30 and above, and any negative index, fall back to p_001, so a 31st stop
     * reuses the first icon.
     */
    public BitmapDescriptor markerIconSetting(int index) {
        if (index == 0) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_001);
        } else if (index == 1) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_002);
        } else if (index == 2) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_003);
        } else if (index == 3) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_004);
        } else if (index == 4) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_005);
        } else if (index == 5) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_006);
        } else if (index == 6) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_007);
        } else if (index == 7) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_008);
        } else if (index == 8) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_009);
        } else if (index == 9) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_010);
        } else if (index == 10) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_011);
        } else if (index == 11) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_012);
        } else if (index == 12) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_013);
        } else if (index == 13) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_014);
        } else if (index == 14) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_015);
        } else if (index == 15) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_016);
        } else if (index == 16) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_017);
        } else if (index == 17) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_018);
        } else if (index == 18) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_019);
        } else if (index == 19) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_020);
        } else if (index == 20) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_021);
        } else if (index == 21) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_022);
        } else if (index == 22) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_023);
        } else if (index == 23) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_024);
        } else if (index == 24) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_025);
        } else if (index == 25) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_026);
        } else if (index == 26) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_027);
        } else if (index == 27) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_028);
        } else if (index == 28) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_029);
        } else if (index == 29) {
            return BitmapDescriptorFactory.fromResource(R.drawable.p_030);
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.p_001);
    }

    /**
     * Receives broadcasts with the action "FragmentReceiverFilter", registered in onCreate, and
     * reloads through newDateinput. A receiver registered without a handler has onReceive called
     * on the main thread, so newDateinput can touch views directly.
     */
    public class FragmentReceiverFilter extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            newDateinput();
        }

    }
}
