/*
 * Drives the admin and power-user screen: the user picks a client and a group in two spinners, and
 * the activity fetches that group's tracked objects from the web service, parses them into rows
 * and publishes them through public static lists and arrays plus the "updatedetailadmin" and
 * "updatemapadmins" broadcasts for the detail and map tabs. Initialization starts the client load,
 * a client pick loads groups, and a group pick calls loadingobjectlist, which runs
 * asyncObjectListWhenAdminOrPowerUser and then bindingListAsyncObjectListWhenAdminOrPowerUser.
 * ApplicationStatistics.positionClient and positionGroup index clientName, clientId, GroupName and
 * GroupId, so those arrays must be filled first. A Timer, two broadcast receivers and the settings
 * result repeat the load.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvozo.avlcustomized.Tavl.Application.MainApplication;
import com.renvozo.avlcustomized.Tavl.Designs.MapInfoWindowAdapter;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.SearchableSpinner;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.gpstracking.GPSTracker;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Besides the activity lifecycle it serves two callbacks: drawer item clicks arrive in
 * onNavigationItemSelected, and onMapReady receives the map that initilizeMap requests from the
 * map tab's SupportMapFragment.
 */
public class Act_Main_Admin extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {

    public static final String KEY_Parent_tag = "Users";
    AlarmManager manager;
    PendingIntent pendingIntent;
    /**
     * Filled by doInBackground with the event-id response next to the landmark response, and read
     * by the bind step on the UI thread. It is reset to null at the start of every load; when the
     * role matches neither "power" nor "admin" both responses stay null and onPostExecute skips
     * binding.
     */
    ServiceResponse _serviceResponseforLastEventId;
    WindowManager.LayoutParams lp;
    Button btn_start;
    Button btn_stop;
    Button btnClose;
    SupportMapFragment mapFragment;
    /**
     * Play services availability code recorded when the map becomes ready.
     */
    int status;
    static int screenWidth;
    PolylineOptions polylineOptions;
    public static LazyAdapterObjectList adapter;
    GPSTracker gps;
    Location location;
    /**
     * Number of groups in the last GetAdminClientGroups response, not counting the placeholder
     * entries the group arrays add in front.
     */
    public int groupLength = 0;
    /**
     * Scratch values for the row being parsed; after a load they hold the converted timestamp of
     * the last row in the response.
     */
    public Date tempDate;
    public String tempStdDate = "";
    public int clientLength;
    public ListView list;
    View headerview;
    Toolbar toolbar;
    Spinner spinnerGroup;
    SearchableSpinner spinnerClient;

    private final Logger LOG = LoggerFactory.getLogger(" ADMIN_CLIENTS_AND_GROUPS_SELECTION_SCREEN ");
    CurrentLocation currentLocation;
    private CurrentLocation _currentLocation;

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private ListView mDrawerList;
    private LineChart mChart;
    private ArrayList<LatLng> arrayPoints = null;
    LatLngBounds.Builder bc = new LatLngBounds.Builder();
    private ArrayList<HashMap<String, String>> ObjectListMap;
    /**
     * Recounted from zero on every successful object load: a row whose converted speed is above 3
     * adds to MovingObjectCounts, any other row to StopObjectCounts, so after a complete parse the
     * two sum to the row count.
     */
    public static int MovingObjectCounts;
    public static int StopObjectCounts;

    /**
     * Assigned only in onMapReady; while it is null initilizeMap asks the map fragment for it,
     * afterwards initilizeMap only clears the overlays.
     */
    private GoogleMap mMap; // Might be null if Google Play services APK is not available.

    // Keys of the object list rows
    public static final String KEY_Full_Name = "Number";
    public static final String KEY_TimeStamp = "TimeStamp";
    public static final String KEY_Angle = "Angle";
    public static final String KEY_LanMarks="LandMarks";
    public static final String KEY_Speed = "VectorSpeed";
    public static final String KEY_Latitude = "Latitude";
    public static final String KEY_Longitude = "Longitude";
    /**
     * The bind step stores each row's object id under k_ObjectId ("unitId"), not under this key,
     * so a lookup by this key on those rows returns null.
     */
    public static final String KEY_ObjectId = "ObjectId";
    public static final String KEY_MessageId = "MessageId";
    public static final String KEY_Comment="Comment";
    public static final String KEY_GroupId = "GroupId";
    public static final String KEY_GroupName = "GroupName";

    public static final String KEY_Name = "Name";
    public static int ClientId;

    // Keys of the service response JSON
    public static final String k_Full_Name = "numberStr";
    /**
     * Parsed with ServiceStatistics.LandMarkServiceDateFormat and shifted from the server time
     * zone to the device's default zone before it is stored in the row.
     */
    public static final String k_TimeStamp = "gpsTime";
    public static final String k_Angle = "angle";
    public static final String k_LanMarks="landMarksValue";
    public static final String k_Speed = "speed";
    public static final String k_Latitude = "latitude";
    public static final String k_Longitude = "longitude";
    public static final String k_ObjectId = "unitId";
    public static final String k_MessageId = "messageId";
    /**
     * Optional in the response: a row without it gets an empty comment instead of aborting the
     * parse, unlike every other field, which is read with a plain getString.
     */
    public static final String k_Comment="comment";

    public static final String k_ClientName="clientName";
    public static final String k_ClientId="clientId";
    public static final String k_GroupId="groupId";
    public static final String k_GroupName="groupName";
    /**
     * Row count of the last successful landmark response, kept as text.
     */
    public static String ObjectCounts="";
    public static String filterAdminUser="";
    // Refresh timer state
    private Handler mHandler = new Handler();
    /**
     * Created in onCreate and replaced in onActivityResult; a java.util.Timer cannot take new
     * tasks once cancelled, which is why a new instance follows the cancel there.
     */
    private Timer mTimer = null;
    /**
     * Set once a periodic refresh task sits on mTimer, so later group selections do not add
     * another; onDestroy resets it.
     */
    boolean isScheduled = false;

    public static int positionClient=0;
    public static LatLng MapLoc;
    /**
     * Name this screen passes to MenuController for logout, toasts and change-log calls, and to
     * Act_TAVL_Settings before opening it.
     */
    private String ActivityName = "Act_Main_Admin";
    /**
     * Receivers for the "loadinglistagain" and "broadcastReceiverforsetting" actions; registered
     * in onCreate and onRestart and unregistered in onStop.
     */
    Loadinglistagain broadcastReceiverforlistloading;
    SettingWhenSave broadcastReceiverforsetting;

    public static String[] XaxisArray;
    public static String[] YaxisArray;
    public static String[] GpsTimesArray;

    /**
     * Every successful load appends each row's landmark text here; this class only appends, so the
     * text keeps growing across refreshes.
     */
    public static String returnDataisdata = "";

    public static String[] MessageIdArray;

    /**
     * Rows shown in the detail list, sorted by name after a load. A load assigns a new list, while
     * the placeholder selections clear the current list in place.
     */
    public static ArrayList<HashMap<String, String>> objectList = new ArrayList<HashMap<String, String>>();
    /**
     * Copy of the rows in response order, taken before objectList is sorted.
     */
    public static ArrayList<HashMap<String, String>> objectListOrig = new ArrayList<HashMap<String, String>>();
    /**
     * Response order reversed, e.g. rows [C, A, B] give [B, A, C].
     */
    public static ArrayList<HashMap<String, String>> objectListOrigDownSort = new ArrayList<HashMap<String, String>>();
    /**
     * Rows matching the current search text; a load or an empty query resets it to every row of
     * objectList.
     */
    public static ArrayList<HashMap<String, String>> objectSearchList = new ArrayList<HashMap<String, String>>();
    public static String[] ValuesArray;

    // Alphabetical sorting by object name
    private Comparator<HashMap<String, String>> DownComparatorForTitle = new Comparator<HashMap<String, String>>() {
        // Orders rows by the lower-cased "Number" value with String.compareTo, so digits compare
        // character by character: "truck10" sorts before "truck9" because '1' is less than '9'.
        public int compare(HashMap<String, String> rowA,
                           HashMap<String, String> rowB) {

            // The literal is the value of KEY_Full_Name, the key the bind step stores the object
            // name under; a row without it would throw a NullPointerException here.
            String v1 = rowA.get("Number").toLowerCase();
            String v2 = rowB.get("Number").toLowerCase();
            try {
                return v1.compareTo(v2);
            }
            catch (NumberFormatException nfe){
                return v1.compareTo(v2);
            }
        }
    };

    /**
     * Parallel arrays rebuilt on each successful load: index i in every array describes element i
     * of the response. They keep response order, so after objectList is sorted an array index no
     * longer matches a list position.
     */
    public static String[] messageIdArray = null;
    public static String[] commentsArray = null;
    public static String[] angleArray = null;
    public static String[] ObjectNameArray = null;
    public static String[] ObjectIdArray=null;
    public static String[] LatitudeArray=null;
    public static String[] LongitudeArray=null;
    public static String[] SpeedArray=null;
    public static String[] LandMarkArray=null;
    public static String[] TimeStamp = null;
    /**
     * Becomes "YES" when an event id or at least one row is read and "NO" when the landmark array
     * is empty; it starts as an empty string.
     */
    public static String ObjectListisLoaded = "";

    /**
     * Single client of a power user. bindingListAsyncClientsAndGroups overwrites these for every
     * entry of "clients", so the last entry wins.
     */
    public static String clientNamePower="";
    public static String groupNamePower="";
    public static String clientIdPower="";

    public static String ObjectName = "";
    public static String ObjectId="";
    public static String  Latitude= "";
    public static String Longitude="";
    public static String MessageId="";
    public static String Speed="";
    public static String LandMark="";
    public static String timeStamp="";
    public static String returnData = "";
    /**
     * Parallel group arrays indexed by ApplicationStatistics.positionGroup. The async loaders put
     * the select-group text at 0 and "< ALL >" at 1, both with id "000", then the response groups
     * from index 2.
     */
    public static String[] GroupId = null;
    public static String[] GroupName = null;
    public static String clientNameObjlist;
    public static String groupNameObjlist;

    boolean timeroflivetrack=false;

    /**
     * Admin client arrays indexed by ApplicationStatistics.positionClient, with the select-client
     * text and id "000" at index 0 and response client i at i + 1.
     */
    public static String[] clientId=null;
    public static String[] clientName=null;
    /**
     * Starts as the key text itself and is replaced by the id read from the event-id response,
     * which is also saved as an int in MyPREFERENCES.
     */
    public static String eventLastId="eventLastId";

    public static final String KEY_EventLastId="eventLastId";


    /**
     * Builds the toolbar, drawer and two tabs, then starts the client load through Initialization.
     * Any exception during setup is logged with the user's details, after which the logout
     * sequence runs and the activity finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_act__main__admin);
            // Must exist before Initialization, because the group listeners it installs schedule
            // the refresh task on this timer.
            mTimer = new Timer();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            Drawable icon = getResources().getDrawable(R.drawable.ic_arrow_back);
            // Tints the back arrow white with SRC_ATOP before it becomes the home indicator.
            icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

            getSupportActionBar().setHomeAsUpIndicator(icon);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            headerview = navigationView.getHeaderView(0);

            spinnerClient = (SearchableSpinner) headerview.findViewById(R.id.spinnerClient);
            spinnerGroup = (Spinner) toolbar.findViewById(R.id.main_spinner_group_objects);

            // Needs headerview and toolbar set above, since it finds both spinners through them.
            Initialization();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            navigationView.setNavigationItemSelectedListener(this);


            // Create the adapter that will return a fragment for each tab
            mViewPager = (ViewPager) findViewById(R.id.container_admin);
            setupViewPager(mViewPager);

            // Give the TabLayout the ViewPager
            tabLayout = (TabLayout) findViewById(R.id.tabs_admin);
            tabLayout.setupWithViewPager(mViewPager);


            /*
             * List for search and sorting
             */
            objectListOrig = new ArrayList<HashMap<String, String>>();
            // On creation the search and sort copies are seeded from whatever objectList already
            // holds. A fresh load replaces them later.
            objectListOrig.addAll(objectList);

            // Arraylist is reversed here from ascending to descending
            objectListOrigDownSort = new ArrayList<HashMap<String, String>>();
            objectListOrigDownSort = new ArrayList<HashMap<String, String>>();

            // Builds the reversed copy, e.g. [A, B, C] becomes [C, B, A]; both copies hold the
            // same row maps as objectList.
            for (int i = objectList.size() - 1; i >= 0; i--) {
                objectListOrigDownSort.add(objectList.get(i));
            }

            // The action strings here and in onRestart must match what the senders broadcast, or
            // the receivers never fire.
            broadcastReceiverforlistloading = new Loadinglistagain();
            registerReceiver(broadcastReceiverforlistloading, new IntentFilter("loadinglistagain"));

            broadcastReceiverforsetting = new SettingWhenSave();
            registerReceiver(broadcastReceiverforsetting , new IntentFilter("broadcastReceiverforsetting"));
        }catch (Exception ex){
            new MenuController(getApplicationContext()).LogExpection(LOG,ex , "UserName : " + UserInfo.get_name()
                    +", ClientID : "+UserInfo.get_clientCode()
                    +", ClientCode : "+UserInfo.get_clientCode()
                    +", Role : "+UserInfo.getRoleId());

            // Logs out through MenuController, sets isLogin to 0 in MyPREFERENCES and finishes,
            // the same sequence the drawer's logout item and the logout dialog use.
            new MenuController(this).Menu_Logout(ActivityName);
            SharedPreferences settings = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("isLogin", 0);
            editor.commit();
            finish();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows the update alert only when the version names differ and the current numeric id is
     * lower. Example: current "1.2" with id 12 against latest "1.3" with id 13 prompts; a latest
     * id of 11 with a different name does not.
     */
    private void CheckForNewVersions() {
        if (!ApplicationStatistics.ApplicationCurrentVersion.equals(ApplicationStatistics.ApplicationLatestVersion)) {
            if (ApplicationStatistics.ApplicationCurrentVersionId < ApplicationStatistics.ApplicationLatestVersionId) {
                // New Version Alert
                LatestVersionAlert();
            }
        }
    }

    /**
     * The message template has _1_ replaced by the latest version and _2_ by the current one. The
     * neutral button opens the change log, clears isLogin and finishes this activity; the negative
     * button only closes the dialog.
     */
    private void LatestVersionAlert() {
        AlertDialog alertDialog = new AlertDialog.Builder(Act_Main_Admin.this).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        String LatestVersionPromptMSG = getResources().getString(R.string.Latest_Version_Prompt_MSG).replace("_1_", ApplicationStatistics.ApplicationLatestVersion).replace("_2_", ApplicationStatistics.ApplicationCurrentVersion);
        alertDialog.setMessage(LatestVersionPromptMSG);
        alertDialog.setIcon(R.drawable.ic_dialog_succeess);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.TAVL_SCREEN_Change_Log), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new MenuController(getApplicationContext()).Menu_ChangeLog(ActivityName);
                SharedPreferences settings = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("isLogin", 0);
                editor.commit();
                finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Gate for every object reload. When the search screen's flag is "YES" this call only resets
     * it to "NO" and skips one load; otherwise any role but "user" starts the async load. Without
     * a network it shows a toast instead. The version check runs in all three cases.
     */
    private void loadingobjectlist() {
        if (isNetworkAvailable()==true) {
            // Skip one reload right after a search
            if (Act_TAVL_Search.TavlSerachEnable=="YES"){
                Act_TAVL_Search.TavlSerachEnable="NO";
            }
            else {
                // Only admin and power users load the object list here
                if (Act_TAVL_Login.roleId!="user") {
                    new asyncObjectListWhenAdminOrPowerUser().execute();
                }
            }
        } else {
            Toast.makeText(Act_Main_Admin.this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), Toast.LENGTH_SHORT).show();
        }
        CheckForNewVersions();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Installs the custom info window adapter, clears any markers and lines, and enables the
        // zoom buttons before the map type is chosen.
        mMap = googleMap;
        status =  GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        mMap.setInfoWindowAdapter(new MapInfoWindowAdapter(this));
        mMap.clear();
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // Map type follows the position of ApplicationStatistics.MapType in
        // Values.GetMapTypeArray(): 0 normal, 1 hybrid, 2 satellite, 3 terrain, 4 none. A name
        // matching none of them leaves the map's current type.
        if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0])) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[1])){
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[2])) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[3])) {
            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[4])) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
        if (mMap == null) {
            Toast.makeText(Act_Main_Admin.this, getResources().getString(R.string.Sorry_Unable_Create_Map), Toast.LENGTH_SHORT).show();
        }
    }

    // Loads the object list for admin or power users
    public  class asyncObjectListWhenAdminOrPowerUser extends AsyncTask<Void, Void, ServiceResponse> {
        private AlertDialog progressDialog;
        /**
         * When a pull-to-refresh or the refresh timer started this load, the swipe indicator is
         * stopped and the detail fragment's sort orders and icons return to their defaults, so the
         * new rows appear in the default name order. Otherwise only the base method runs.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new SpotsDialog(Act_Main_Admin.this, R.style.Custom);
            progressDialog.show();
            if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                Frag_Detail_View_Admin.sortOrderForUpdate = 0;
                Frag_Detail_View_Admin.duration.setBackgroundColor(Color.TRANSPARENT);
                Frag_Detail_View_Admin.title.setBackgroundColor(Color.TRANSPARENT);

                Frag_Detail_View_Admin.sortOrderForName = 0;
                Frag_Detail_View_Admin.sortList.setImageResource(R.drawable.ic_meter);
                Frag_Detail_View_Admin.sortOrder = 0;
                Frag_Detail_View_Admin.EnginSort.setImageResource(R.drawable.ic_engin);
                Frag_Detail_View_Admin.enginOrder = 0;
            } else {
                super.onPreExecute();
            }

        }
        /**
         * Runs off the UI thread. Power users query clientIdPower, admins clientId at
         * positionClient; both use GroupId at positionGroup. Example: picking "< ALL >" sends
         * group id "000", which parseInt turns into 0. Any exception, such as a non-numeric id or
         * arrays not yet loaded, becomes a response with code -4 and the exception text.
         */
        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceResponse _serviceResponse  = null;
            _serviceResponseforLastEventId=null;
            try {
                if (Act_TAVL_Login.filterAdminUser  ==  "power") {
                    clientNameObjlist=clientNamePower;
                    groupNameObjlist = GroupName[ApplicationStatistics.positionGroup];
                    _serviceResponse = new ServiceCaller().GetLandMarks(Integer.parseInt(clientIdPower),
                    Integer.parseInt(GroupId[ApplicationStatistics.positionGroup]), 1, "DISABLE",LOG);
                    // The event-id call runs after the landmark call and its response is kept in a
                    // field, since the task result carries only the landmark response.
                    _serviceResponseforLastEventId = new ServiceCaller().GetLastEventId(Integer.parseInt(clientIdPower),LOG);
                    ClientId=Integer.parseInt(clientIdPower);

                } else if (Act_TAVL_Login.filterAdminUser  ==  "admin") {
                    clientNameObjlist = clientName[ApplicationStatistics.positionClient];
                    groupNameObjlist = GroupName[ApplicationStatistics.positionGroup];
                    _serviceResponse = new ServiceCaller().GetLandMarks(Integer.parseInt(clientId[ApplicationStatistics.positionClient]),
                    Integer.parseInt(GroupId[ApplicationStatistics.positionGroup]), 1, "DISABLE",LOG);
                    _serviceResponseforLastEventId = new ServiceCaller().GetLastEventId(Integer.parseInt(clientId[ApplicationStatistics.positionClient]),LOG);
                    ClientId=Integer.parseInt(clientId[ApplicationStatistics.positionClient]);
                }
            }
            catch (Exception ex){
                _serviceResponse  = new ServiceResponse(-4,  ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + _serviceResponse.getResponseCode()
                        + ", \n ResponseContent : " + _serviceResponse.getContent() + ", \n ResponseExpection : " + _serviceResponse.getException());
            }

            return _serviceResponse;
        }

        /**
         * Binds only a non-null result, then stops the swipe indicator and closes the progress
         * dialog whether or not binding ran.
         */
        @Override
        public void onPostExecute(ServiceResponse _serviceResponse) {
            if (_serviceResponse != null) {
                bindingListAsyncObjectListWhenAdminOrPowerUser(_serviceResponse);
            }
            if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the last event id first, then parses the landmark rows. Any exception in the outer
     * block empties objectList and both ordered copies, gives the adapter the empty list and logs
     * the error with the user's details.
     */
    private void bindingListAsyncObjectListWhenAdminOrPowerUser(ServiceResponse _serviceResponse) {
        try {
            // Reads the last event id from the service
            if(_serviceResponseforLastEventId.getResponseCode()==200) {
                try {
                    // The content is wrapped in a "GetLandMarks" parent tag and the first element
                    // of "eventsData" gives eventLastId. Integer.valueOf throws on a non-numeric
                    // id, which also falls through to the fallback below.
                    _serviceResponseforLastEventId.setContent(new ServiceCaller().AddParentTagToJason(_serviceResponseforLastEventId.getContent(), "GetLandMarks"));
                    JSONObject JSONObjectEventLastId = new JSONObject(_serviceResponseforLastEventId.getContent());
                    JSONArray eventsDataArray = JSONObjectEventLastId.getJSONArray("eventsData");
                    if (eventsDataArray.length() > 0) {
                        ObjectListisLoaded = "YES";
                        eventLastId = eventsDataArray.getJSONObject(0).getString(KEY_EventLastId).toString();
                        System.out.println("event last id " + eventLastId);
                        SharedPreferences mPrefs = MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putInt("eventLastId", Integer.valueOf(eventLastId));
                        editor.commit();
                    }
                }catch (Exception ex1)
                {
                    // Fallback parse of the content as it stands now, which is already the wrapped
                    // text when setContent above succeeded, looking for a top-level "table1" array
                    // with "lastEventId". If this also fails the event id is left as it was and
                    // the landmark parse still runs.
                    try
                    {
                        // Fallback response layout with "table1"
                        JSONObject JSONObjectEventLastId = new JSONObject(_serviceResponseforLastEventId.getContent());
                        JSONArray table1Array = JSONObjectEventLastId.getJSONArray("table1");
                        if (table1Array.length() > 0) {
                            ObjectListisLoaded = "YES";
                            eventLastId = table1Array.getJSONObject(0).getString("lastEventId").toString();
                            System.out.println("event last id " + eventLastId);
                            SharedPreferences mPrefs = MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putInt("eventLastId", Integer.valueOf(eventLastId));
                            editor.commit();
                        }
                    }catch (Exception exceptboth){
                        ex1.getLocalizedMessage();
                    }
                    ex1.getLocalizedMessage();
                }
            }

            if (_serviceResponse.getResponseCode() == 200) {

                // The landmark content is wrapped in a "GetLandMarks1" parent tag before the
                // "landMarks" array is read.
                _serviceResponse.setContent(new ServiceCaller().AddParentTagToJason(_serviceResponse.getContent(), "GetLandMarks1"));
                JSONObject json = new JSONObject(_serviceResponse.getContent().toString());
                JSONArray objectArray = json.getJSONArray("landMarks");
                // Counters and every parallel array are reset before the loop, so an empty
                // response leaves them empty rather than holding the previous load.
                ObjectCounts=String.valueOf(objectArray.length());
                StopObjectCounts=0;
                MovingObjectCounts=0;

                messageIdArray   = new String[objectArray.length()];
                ObjectNameArray   = new String[objectArray.length()];
                ObjectIdArray   = new String[objectArray.length()];
                LatitudeArray   = new String[objectArray.length()];
                LongitudeArray   = new String[objectArray.length()];
                SpeedArray   = new String[objectArray.length()];
                LandMarkArray   = new String[objectArray.length()];
                TimeStamp = new String[objectArray.length()];
                objectList = new ArrayList<HashMap<String, String>>();
                commentsArray   = new String[objectArray.length()];
                angleArray   = new String[objectArray.length()];

                if (objectArray.length() > 0) {
                    ObjectListisLoaded = "YES";

                    for (int i = 0; i < objectArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();

                        // getString throws JSONException when a key is missing, so a row lacking
                        // any required field aborts the whole parse and the outer catch empties
                        // the lists.
                        ObjectNameArray[i]=objectArray.getJSONObject(i).getString(k_Full_Name).toString();
                        messageIdArray[i]=objectArray.getJSONObject(i).getString(k_MessageId).toString();
                        ObjectIdArray[i]=objectArray.getJSONObject(i).getString(k_ObjectId).toString();
                        LatitudeArray[i]=objectArray.getJSONObject(i).getString(k_Latitude).toString();
                        LongitudeArray[i]=objectArray.getJSONObject(i).getString(k_Longitude).toString();
                        angleArray[i]=objectArray.getJSONObject(i).getString(k_Angle).toString();
                        try
                        {
                            commentsArray[i]=objectArray.getJSONObject(i).getString(k_Comment).toString();
                        }
                        catch (Exception ex)
                        {
                            commentsArray[i]="";
                        }

                        Units objectUnit = new Units();

                        String Speed = objectArray.getJSONObject(i).getString(k_Speed).toString();
                        // Speed is converted from the server unit to the user's unit with the
                        // current decimal places, then passed through Tools.arabicToDecimal; the
                        // number is the first space-separated token of the result.
                        String tempSpeed =  (objectUnit.ConvertTo(Speed, ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed" ));
                        tempSpeed =  Tools.arabicToDecimal(tempSpeed);

                        SpeedArray[i]= tempSpeed ;
                        // Objects faster than 3 count as moving
                        if (Locale.getDefault().getDisplayLanguage().toLowerCase().contains("english") == true) {
                            if (Double.parseDouble(tempSpeed.split(" ")[0])>3) {
                                MovingObjectCounts=MovingObjectCounts+1;
                            } else {
                                StopObjectCounts=StopObjectCounts+1;
                            }
                        }
                        else {
                            if (Double.parseDouble(tempSpeed.replaceAll(",", ".").split(" ")[0])>3) {
                                MovingObjectCounts=MovingObjectCounts+1;
                            } else {
                                StopObjectCounts=StopObjectCounts+1;
                            }
                        }


                        // The timestamp goes through three steps: parse with the service format,
                        // shift from the server time zone to the device zone, then format in the
                        // standard display format that goes into both TimeStamp and the row.
                        this.tempDate = ServiceStatistics.GetConvertedDate(objectArray.getJSONObject(i).getString(k_TimeStamp).toString(), ServiceStatistics.LandMarkServiceDateFormat);
                        this.tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                        this.tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);

                        TimeStamp[i]=this.tempStdDate;

                        LandMarkArray[i] =objectArray.getJSONObject(i).getString(k_LanMarks).toString();

                        // adding each child node to HashMap key => value
                        map.put(KEY_Full_Name, objectArray.getJSONObject(i).getString(k_Full_Name));
                        // Each row holds the name, landmark, converted timestamp, converted speed
                        // text, coordinates, angle, comment and the object id under "unitId".
                        map.put(KEY_LanMarks,objectArray.getJSONObject(i).getString(k_LanMarks));
                        map.put(KEY_TimeStamp, this.tempStdDate);
                        map.put(KEY_Speed, tempSpeed);
                        map.put(KEY_Latitude, objectArray.getJSONObject(i).getString(k_Latitude).toString());
                        map.put(KEY_Longitude, objectArray.getJSONObject(i).getString(k_Longitude).toString());
                        map.put(k_ObjectId, objectArray.getJSONObject(i).getString(k_ObjectId).toString());
                        map.put(KEY_Angle, objectArray.getJSONObject(i).getString(k_Angle).toString());
                        try {
                            map.put(KEY_Comment, objectArray.getJSONObject(i).getString(k_Comment).toString());
                        } catch (Exception ex) {
                            map.put(KEY_Comment, "");
                        }
                        returnDataisdata +=LandMarkArray[i].toString();

                        // adding HashList to ArrayList
                        objectList.add(map);
                    }
                    // ApplicationStatistics._ObjectListMap gets this same list instance, so the
                    // sort further down reorders it there as well.
                    ApplicationStatistics._ObjectListMap = objectList;
                    adapter = new LazyAdapterObjectList(this, objectList);
                    // List used for searching
                    objectSearchList = new ArrayList<HashMap<String, String>>();
                    // addAll copies references only: objectSearchList, objectListOrig and
                    // objectListOrigDownSort share the row maps with objectList, and all three are
                    // taken before the sort, in response order.
                    objectSearchList.addAll(objectList);

                    /*
                     * List for search and sorting
                     */

                    // original order of the list
                    objectListOrig = new ArrayList<HashMap<String, String>>();
                    // Example: response rows [C, A, B] give objectListOrig [C, A, B],
                    // objectListOrigDownSort [B, A, C] and, after the sort below, objectList [A,
                    // B, C].
                    objectListOrig.addAll(objectList);

                    // Arraylist is reversed here from ascending to descending
                    objectListOrigDownSort = new ArrayList<HashMap<String, String>>();
                    for (int i = objectList.size() - 1; i >= 0; i--) {
                        objectListOrigDownSort.add(objectList.get(i));
                    }

                    // Default sorting on first load
                    Collections.sort(objectList, DownComparatorForTitle);
                    // The adapter is rebuilt so it wraps the sorted list before the broadcasts
                    // tell the tabs to read the new data.
                    adapter = new LazyAdapterObjectList(Act_Main_Admin.this, objectList);

                    // Updating the detail view fragment
                    sendBroadcast(new Intent("updatedetailadmin"));

                    // Updating the map fragment
                    sendBroadcast(new Intent("updatemapadmins"));
                } else {
                    // Empty response: the lists stay empty, the tabs are still sent both update
                    // broadcasts, and the swipe indicator is stopped.
                    ObjectListisLoaded = "NO";
                    ApplicationStatistics._ObjectListMap = objectList;
                    adapter = new LazyAdapterObjectList(this, objectList);
                    // List used for searching
                    objectSearchList = new ArrayList<HashMap<String, String>>();
                    objectSearchList.addAll(objectList);
                    /*
                     * List for search and sorting
                     */

                    // original order of the list
                    objectListOrig = new ArrayList<HashMap<String, String>>();
                    objectListOrig.addAll(objectList);
                    // Arraylist is reversed here from ascending to descending
                    objectListOrigDownSort = new ArrayList<HashMap<String, String>>();
                    for (int i = objectList.size() - 1; i >= 0; i--) {
                        objectListOrigDownSort.add(objectList.get(i));
                    }
                    // reloading the detail and map fragments
                    sendBroadcast(new Intent("updatedetailadmin"));
                    sendBroadcast(new Intent("updatemapadmins"));
                    if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                        Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                // Clearing the flag after the load means later client or group list loads no
                // longer restore the positions saved from the settings screen.
                ApplicationStatistics.SettingWhenSave=false;
                // The notification alarm starts only while Act_TAVL_Settings.isTimerStarted is
                // false and the stored isNotify value is above 0; this class does not set
                // isTimerStarted, so each such load calls StartTimer again.
                if (!Act_TAVL_Settings.isTimerStarted){
                    if ((MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).getInt("isNotify", 0)>0)){
                        StartTimer();
                    }
                }
            } else{
                // Any response code other than 200, including -4 from a thrown call, empties the
                // lists and the adapter but sends no broadcast to the tabs.
                Toast.makeText(this, "Server side error!", Toast.LENGTH_SHORT).show();
                objectListOrig = new ArrayList<HashMap<String, String>>();
                objectList =  new ArrayList<HashMap<String, String>>();
                objectListOrigDownSort = new ArrayList<HashMap<String, String>>();
                adapter = new LazyAdapterObjectList(this, objectList);
                ApplicationStatistics.SettingWhenSave=false;
            }
        } catch (Exception ex) {
            objectListOrig = new ArrayList<HashMap<String, String>>();
            objectList =  new ArrayList<HashMap<String, String>>();
            objectListOrigDownSort = new ArrayList<HashMap<String, String>>();
            adapter = new LazyAdapterObjectList(this, objectList);
            new MenuController(getApplicationContext()).LogExpection(LOG,ex , "Error during Prasing Information UserName : " + UserInfo.get_name()
                    +", ClientID : "+UserInfo.get_clientCode()
                    +", ClientCode : "+UserInfo.get_clientCode()
                    +", Role : "+UserInfo.getRoleId());
        }
    }

    /**
     * Tab order is detail first, map second; initilizeMap takes index 1 of the fragment manager's
     * list as the map tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new Act_Main_Admin.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Frag_Detail_View_Admin(), getString(R.string.DetailView));
        adapter.addFragment(new Frag_Map_View_Admin(), getString(R.string.MapView));

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so addFragment puts them at the same index
     * for getItem and getPageTitle; fragments must be added before the adapter is set on the
     * pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing, so the activity is not destroyed
        // and the refresh timer keeps its schedule; the timer stops only in onDestroy.
        moveTaskToBack(true);
    }

    /**
     * Same logout sequence as the drawer item, behind a Yes/No prompt.
     */
    private void LogoutAlert() {

        // Logout prompt
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.app_name));
        alertDialog.setMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Logout_Prompt));
        alertDialog.setIconAttribute(android.R.attr.alertDialogIcon);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
                SharedPreferences settings = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("isLogin", 0);
                editor.commit();
                finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Button colours are set in onShow because getButton returns null until the dialog has
        // been created.
        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.black));
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.act__main__admin, menu);
        // On API 11 and above the action bar SearchView filters objectList as the user types;
        // below that the search item is removed from the menu.
        if (Build.VERSION.SDK_INT >= 11) {
            // Associate searchable configuration with the SearchView
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView =
                    (SearchView) menu.findItem(R.id.ic_menu_search).getActionView();
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);

            // Filters the object list while typing
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String arg0) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String arg0) {
                    // A non-empty query filters from the full objectList each time, not from the
                    // previous result. Clearing the query restores objectList. Both paths notify
                    // the detail and map fragments.
                    if (arg0.length() > 0) {
                        // Example: typing "tr" keeps rows named "Truck 1" and "TRAILER", since
                        // both sides are lower-cased before the substring test.
                        ArrayList<HashMap<String, String>> SearchObject = SearchObjectInList(arg0);
                        adapter = new LazyAdapterObjectList(Act_Main_Admin.this, SearchObject);
                        adapter.notifyDataSetChanged();
                        objectSearchList = new ArrayList<HashMap<String, String>>();
                        objectSearchList.addAll(SearchObject);
                        // Update list view after search
                        sendBroadcast(new Intent("updatedetailadmin"));
                        // Update map view after search
                        sendBroadcast(new Intent("updatemapadmins"));

                    } else {
                        adapter = new LazyAdapterObjectList(Act_Main_Admin.this, objectList);
                        adapter.notifyDataSetChanged();
                        objectSearchList = new ArrayList<HashMap<String, String>>();
                        objectSearchList.addAll(objectList);
                        // Update map view after search
                        sendBroadcast(new Intent("updatemapadmins"));
                        // Update list view after search
                        sendBroadcast(new Intent("updatedetailadmin"));
                    }
                    return false;
                }
            });
        } else {
            // Remove the action bar search icon
            menu.removeItem(R.id.action_search);
        }
        return true;
    }

    /**
     * Returns new maps copied from the objectList rows whose name contains the search text, in
     * objectList's current sorted order. Unlike the other copies these are separate maps, so
     * changing them leaves objectList untouched. An empty search text matches every row.
     */
    private ArrayList<HashMap<String, String>> SearchObjectInList(String strSearch) {
        ArrayList<HashMap<String, String>> NewList = new ArrayList<HashMap<String, String>>();

        for (HashMap<String, String> entry : objectList) {
            HashMap<String, String> tempHashMap = null;
            for (String key : entry.keySet()) {
                if (key.equals(KEY_Full_Name)) {
                    if (entry.get(key).toLowerCase().contains(
                            strSearch.toString().toLowerCase())) {
                        tempHashMap = new HashMap<String, String>();
                        tempHashMap.putAll(entry);
                        NewList.add(tempHashMap);
                    }
                }
            }
        }
        return NewList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action; everything else, including the home
        // button, goes to the base class.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Settings opens with request code 44, which onActivityResult checks for;
        // Act_TAVL_Settings.ActivityName is set to this screen's name first.
        if (id == R.id.nav_settings) {
            Act_TAVL_Settings.ActivityName = "Act_Main_Admin";
            Intent i = new Intent(Act_Main_Admin.this, Act_TAVL_Settings.class);
            startActivityForResult(i, 44);
        } else if (id == R.id.nav_aboutus) {
            Intent i = new Intent(Act_Main_Admin.this, Act_TAVL_AboutUs.class);
            startActivity(i);

        } else if (id == R.id.nav_inbox) {
            Intent i = new Intent(this, Act_TAVL_Inbox_Notification.class);
            startActivity(i);

        } else if (id == R.id.nav_logout) {
            new MenuController(this).Menu_Logout(this.ActivityName);
            SharedPreferences settings = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("isLogin" , 0);
            editor.commit();
            finish();
        }

        // The drawer is closed for every item, including after logout has called finish.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from settings (request 44) is handled. SettingWhenSave is set so the
        // next client and group list bindings restore the saved spinner positions.
        if (requestCode == 44 && resultCode == RESULT_OK) {
            // Restore the selected client and group after the settings were saved
            ApplicationStatistics.SettingWhenSave=true;

            try
            {
                // Admins get both spinners set to the saved positions and a reload when both are
                // real selections; power users get the saved group and, when it is a real group, a
                // full Initialization; other roles only Initialization. A null or short array, for
                // example before the lists have loaded, lands in the catch, which shows the
                // Error_Change_Log toast.
                if(Act_TAVL_Login.filterAdminUser=="admin"){
                    spinnerClient.setSelection(ApplicationStatistics.positionClient);
                    spinnerGroup.setSelection(ApplicationStatistics.positionGroup);
                    clientNameObjlist=clientName[ApplicationStatistics.positionClient];
                    groupNameObjlist = GroupName[ApplicationStatistics.positionGroup];
                    if (!clientNameObjlist.equalsIgnoreCase(getString(R.string.Select_Client)) && !groupNameObjlist.equalsIgnoreCase(getString(R.string.Select_Group))) {
                        loadingobjectlist();
                    } else {
                        if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                            Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                        }

                        new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.Select_Client)+ " / " + getResources().getString(R.string.Select_Group), LOG);
                    }
                }else if(Act_TAVL_Login.filterAdminUser=="power")
                {
                    ApplicationStatistics.SettingWhenSave=true;
                    spinnerGroup.setSelection(ApplicationStatistics.positionGroup);
                    groupNameObjlist = GroupName[ApplicationStatistics.positionGroup];
                    if (!groupNameObjlist.equalsIgnoreCase(getString(R.string.Select_Group))) {
                        Initialization();
                    } else {
                        if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                            Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                        }
                        new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.Select_Group), LOG);
                    }
                }
                else
                {
                    ApplicationStatistics.SettingWhenSave=true;
                    Initialization();
                }
            }
            catch (Exception ex){
                if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                    Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                }
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.Error_Change_Log), LOG);
            }

            // Restart the refresh timer with the current interval
            mTimer.cancel();
            mTimer = new Timer();
            // The refresh task is rescheduled with the possibly changed interval: a value of
            // "30000" gives a first refresh after 30 seconds and one every 30 seconds after that.
            mTimer.schedule(new startRefreshTimer(), Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval), Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval));
            isScheduled = true;
        }

    }

    /**
     * Fires on the Timer's own thread and posts to mHandler, because the swipe indicator and
     * AsyncTask.execute must be used from the UI thread. Setting the indicator to refreshing
     * before execute makes onPreExecute take its branch that resets the sort state.
     */
    private class startRefreshTimer extends TimerTask {
        @Override
        public void run() {

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        // isScheduled is already true once a group selection added the refresh
                        // task, so later selections add no other.
                        isScheduled = true;
                        Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(true);

                        new asyncObjectListWhenAdminOrPowerUser().execute();
                    } catch (Exception ex) {
                        LOG.error("Error refreshing data"+ex);

                    }
                }

            });
        }

    }

    /**
     * Finds both spinners again, sets the client dialog title, starts the client load for the role
     * and installs role-specific selection listeners. For a role other than "admin" or "power"
     * only the title is set and nothing loads.
     */
    private void Initialization() {
        // Client spinner in the drawer header, group spinner in the toolbar
        spinnerClient = (SearchableSpinner)headerview.findViewById(R.id.spinnerClient);
        spinnerClient.setTitle(getString(R.string.Select_Client));
        spinnerGroup = (Spinner) toolbar.findViewById(R.id.main_spinner_group_objects);
        addListenerOnSpinnerItemSelection();
        loadClients();
        if(Act_TAVL_Login.filterAdminUser=="admin") {
            spinnerClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    // A real client is stored through setSelectedClientData and its groups are
                    // loaded; the placeholder at index 0 resets the group spinner and empties the
                    // lists and the detail list's adapter. Either way the drawer closes.
                    ApplicationStatistics.positionClient = position;
                    if (clientName[ApplicationStatistics.positionClient].contentEquals(getString(R.string.Select_Client))==false) {
                        ApplicationStatistics.setSelectedClientData(clientId[ApplicationStatistics.positionClient], clientName[ApplicationStatistics.positionClient]);
                        if (Build.VERSION.SDK_INT >= 11) {
                            new asyncLoadGroups().execute();
                        }
                    } else {
                        if (clientName[ApplicationStatistics.positionClient].contentEquals(getString(R.string.Select_Client))==true) {
                            spinnerGroup.setSelection(0);
                            objectList.clear();
                            objectListOrig.clear();
                            objectListOrigDownSort.clear();
                            adapter = new LazyAdapterObjectList(Act_Main_Admin.this, objectList);
                            Frag_Detail_View_Admin.object_list_admin.setAdapter(adapter);
                            spinnerGroup.setAdapter(adapter);
                        }
                    }
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // A real group is stored and loaded, and if no refresh task is scheduled yet
                    // one is added at MapLiveTrackRefreshInterval. The placeholder empties every
                    // list, including the search list, and sends the map update broadcast.
                    ApplicationStatistics.positionGroup = position;
                    if (GroupName[ApplicationStatistics.positionGroup] != getString(R.string.Select_Group)) {
                        ApplicationStatistics.setSelectedGroupData(GroupId[ApplicationStatistics.positionGroup], GroupName[ApplicationStatistics.positionGroup]);
                        loadingobjectlist();
                        if(isScheduled == false){
                            isScheduled = true;
                            mTimer.schedule(new startRefreshTimer(), Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval), Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval));
                        }
                    } else if (GroupName[ApplicationStatistics.positionGroup] == getString(R.string.Select_Group)) {
                        spinnerGroup.setSelection(0);
                        objectList.clear();
                        objectListOrig.clear();
                        objectListOrigDownSort.clear();
                        objectSearchList.clear();
                        adapter = new LazyAdapterObjectList(Act_Main_Admin.this, objectList);
                        Frag_Detail_View_Admin.object_list_admin.setAdapter(adapter);

                        sendBroadcast(new Intent("updatemapadmins"));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        else if(Act_TAVL_Login.filterAdminUser=="power"){
            // Power users have a single client: the client listener only records the position and
            // the spinner is disabled below.
            spinnerClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    ApplicationStatistics.positionClient=position;
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    // Same group handling as for admins, except the placeholder calls initilizeMap
                    // instead of broadcasting the map update and leaves objectSearchList as it is.
                    ApplicationStatistics.positionGroup=position;
                    if (GroupName[ApplicationStatistics.positionGroup]!=getString(R.string.Select_Group)) {
                        ApplicationStatistics.setSelectedGroupData(GroupId[ApplicationStatistics.positionGroup], GroupName[ApplicationStatistics.positionGroup]);
                        loadingobjectlist();
                        if(isScheduled == false){
                            isScheduled = true;
                            mTimer.schedule(new startRefreshTimer(), Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval), Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval));
                        }
                    }
                    else if (GroupName[ApplicationStatistics.positionGroup]==getString(R.string.Select_Group)){
                        objectList.clear();
                        objectListOrig.clear();
                        objectListOrigDownSort.clear();
                        adapter = new LazyAdapterObjectList(Act_Main_Admin.this, objectList);
                        Frag_Detail_View_Admin.object_list_admin.setAdapter(adapter);
                        initilizeMap();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            if(Act_TAVL_Login.filterAdminUser=="power"){
                spinnerClient.setEnabled(false);
            }
            else {
                spinnerClient.setEnabled(true);
            }
        }
    }

    /**
     * While no map is held it looks up the SupportMapFragment inside the second tab's child
     * fragment manager and requests it asynchronously, with onMapReady storing it; once a map is
     * held it only clears its overlays. Exceptions, such as fewer than two fragments being
     * attached, are only printed.
     */
    private void initilizeMap() {
        try {
            // Loading map
            if (mMap == null) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                Fragment mapTab = fragments.get(1);
                FragmentManager mapTabManager = mapTab.getChildFragmentManager();
                mapFragment = (SupportMapFragment) mapTabManager.findFragmentById(R.id.map_admin);
                mapFragment.getMapAsync(this);
            } else {
                mMap.clear();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Admins load the full client list, power users load their client and groups in one call; any
     * other role loads nothing.
     */
    private void loadClients() {
        if (Act_TAVL_Login.filterAdminUser=="admin") {
            if (Build.VERSION.SDK_INT >= 11) {
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    new asyncLoadClients().execute();
                }
            }
        }
        else if (Act_TAVL_Login.filterAdminUser=="power"){
            if (Build.VERSION.SDK_INT >= 11) {
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    new asyncLoadClientsAndGroups().execute();
                }
            }
        }
    }

    /**
     * Same service call as asyncLoadClients, but the result feeds
     * bindingListAsyncClientsAndGroups, and a thrown call only turns into a -4 response rather
     * than logging out.
     */
    public class asyncLoadClientsAndGroups extends AsyncTask<Void, Void, ServiceResponse> {
        private AlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new SpotsDialog(Act_Main_Admin.this, R.style.Custom);
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceResponse _serviceResponse  = null;
            try {
                _serviceResponse = new ServiceCaller().GetClientGroupUser_1(0,LOG);
            } catch (Exception ex) {
                _serviceResponse  = new ServiceResponse(-4,  ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + _serviceResponse.getResponseCode()
                        + ", \n ResponseContent : " + _serviceResponse.getContent() + ", \n ResponseExpection : " + _serviceResponse.getException());
            }
            return _serviceResponse;
        }
        @Override
        public void onPostExecute(ServiceResponse _serviceResponse) {
            if (_serviceResponse != null) {
                bindingListAsyncClientsAndGroups( _serviceResponse);
            }
            if(progressDialog!= null)
                progressDialog.dismiss();
        }
    }

    /**
     * Fills the power user's single client and the group spinner from one response. Example:
     * clients [X, Y] leave clientNamePower "Y", and three groups give GroupName of length 5 with
     * group i at index i + 2. With an empty "clients" array clientNamePower keeps its earlier
     * value. Unlike the admin loaders it does not restore saved positions.
     */
    private void bindingListAsyncClientsAndGroups(ServiceResponse _serviceResponse) {
        try {
            if (_serviceResponse.getResponseCode() == 200) {
                JSONObject json = new JSONObject(_serviceResponse.getContent().toString());
                JSONArray clientArray = json.getJSONArray("clients");
                if (clientArray.length() > 0) {
                    // looping through the Array
                    for (int i = 0; i < clientArray.length(); i++) {
                        clientNamePower = clientArray.getJSONObject(i).getString("clientName").toString();
                        clientIdPower = clientArray.getJSONObject(i).getString("clientId").toString();
                        ApplicationStatistics.setSelectedClientData(clientIdPower, clientNamePower);
                    }
                }
                // create Array Adapter

                ArrayAdapter<String> dataAdapterClients;
                dataAdapterClients = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView5, new String[]{clientNamePower});
                dataAdapterClients.setDropDownViewResource(R.layout.spinner_item);
                spinnerClient.setAdapter(dataAdapterClients);

                JSONArray groupArray = json.getJSONArray("groups");
                GroupName = new String[groupArray.length() + 2];
                GroupId = new String[groupArray.length() + 2];
                // bind default value to the group name
                GroupName[0] = getString(R.string.Select_Group);
                GroupId[0] = "000";
                GroupName[1] = "< ALL >";
                GroupId[1] = "000";
                if (groupArray.length() > 0) {
                    // looping through the Array
                    for (int i = 0; i < groupArray.length(); i++) {
                        GroupName[i + 2] = groupArray.getJSONObject(i).getString("groupName").toString();
                        GroupId[i + 2] = groupArray.getJSONObject(i).getString("groupId").toString();
                    }
                }
                ArrayAdapter<String> dataAdapterGroups;
                dataAdapterGroups = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView5, GroupName);
                dataAdapterGroups.setDropDownViewResource(R.layout.spinner_item);
                spinnerGroup.setAdapter(dataAdapterGroups);
            }
        }catch (JSONException e)
        {
            // Only JSONException is caught here; a non-200 code skips the block and leaves both
            // spinners unchanged.
            new MenuController(getApplicationContext()).LogExpection(LOG,e , "Error during Prasing Information UserName : " + UserInfo.get_name()
                    +", ClientID : "+UserInfo.get_clientCode()
                    +", ClientCode : "+UserInfo.get_clientCode()
                    +", Role : "+UserInfo.getRoleId());
        }
    }

    // Loads all clients (clientId=0 request)
    public  class asyncLoadClients extends AsyncTask<Void, Void, ServiceResponse> {
        private AlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new SpotsDialog(Act_Main_Admin.this, R.style.Custom);
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * A thrown call runs the logout sequence and finishes the activity from the background
         * thread, then still returns the -4 response, which the bind step ignores because its code
         * is not 200.
         */
        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceResponse _serviceResponse  = null;
            try {
                _serviceResponse = new ServiceCaller().GetClientGroupUser_1(0,LOG);
            } catch (Exception ex) {
                _serviceResponse  = new ServiceResponse(-4,  ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + _serviceResponse.getResponseCode()
                        + ", \n ResponseContent : " + _serviceResponse.getContent() + ", \n ResponseExpection : " + _serviceResponse.getException());
                // Log out if the service call throws
                new MenuController(Act_Main_Admin.this).Menu_Logout(ActivityName);
                SharedPreferences settings = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("isLogin" , 0);
                editor.commit();
                finish();
            }

            return _serviceResponse;
        }
        @Override
        public void onPostExecute(ServiceResponse _serviceResponse) {
            if (_serviceResponse != null) {
                bindingListAsyncClients(_serviceResponse);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the admin client spinner with the placeholder first: two clients give [select text,
     * c1, c2] with ids ["000", id1, id2]. When settings were just saved the spinner is set back to
     * the stored position.
     */
    private void bindingListAsyncClients(ServiceResponse _serviceResponse) {
        try {
            if (_serviceResponse.getResponseCode() == 200) {
                JSONObject json = new JSONObject(_serviceResponse.getContent().toString());
                JSONArray clientArray = json.getJSONArray("clients");
                clientLength=clientArray.length();

                // Client list for admin starts with [Select client] at index 0
                clientName = new String[clientLength + 1];
                clientId = new String[clientLength + 1];
                clientName[0] = getString(R.string.Select_Client);
                clientId[0] = "000";
                if (clientArray.length() > 0) {
                    // looping through the Array
                    for (int i = 0; i < clientArray.length(); i++) {
                        clientName[i + 1] = clientArray.getJSONObject(i).getString("clientName").toString();
                        clientId[i + 1] = clientArray.getJSONObject(i).getString("clientId").toString();
                    }
                }
                ArrayAdapter<String> dataAdapterClients;
                dataAdapterClients = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView5, clientName);
                dataAdapterClients.setDropDownViewResource(R.layout.spinner_item);
                spinnerClient.setAdapter(dataAdapterClients);

                // Restore the client position saved from the settings screen
                if (ApplicationStatistics.SettingWhenSave==true){
                    spinnerClient.setSelection(ApplicationStatistics.positionClient);
                }
            }
        } catch (JSONException e) {
            new MenuController(getApplicationContext()).LogExpection(LOG,e , "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : "+UserInfo.get_clientCode() + ", ClientCode : "+UserInfo.get_clientCode() + ", Role : "+UserInfo.getRoleId());
        }
    }

    public class asyncLoadGroups extends AsyncTask<Void, Void, ServiceResponse> {
        private AlertDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new SpotsDialog(Act_Main_Admin.this, R.style.Custom);
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceResponse _serviceResponse = null;
            try {
                // Reads clientId at positionClient when the task runs on the background thread, so
                // it uses the selection current at that moment.
                _serviceResponse = new ServiceCaller().GetAdminClientGroups(Integer.parseInt(clientId[ApplicationStatistics.positionClient]),LOG);
            } catch (Exception ex) {
                _serviceResponse  = new ServiceResponse(-4,  ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + _serviceResponse.getResponseCode()
                        + ", \n ResponseContent : " + _serviceResponse.getContent() + ", \n ResponseExpection : " + _serviceResponse.getException());
            }
            return _serviceResponse;
        }

        @Override
        public void onPostExecute(ServiceResponse _serviceResponse) {
            if (_serviceResponse != null) {
                bindingListAsyncGroups( _serviceResponse);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Wraps the content in a "GetAdminClientGroups" parent tag and reads the array named by
     * ServiceStatistics.JsonPreantTag. Example: two groups give [select text, < ALL >, g1, g2] and
     * groupLength 2. A non-200 code leaves the spinner unchanged.
     */
    private void bindingListAsyncGroups(ServiceResponse _serviceResponse) {
        try {
            if (_serviceResponse.getResponseCode() == 200) {
                _serviceResponse.setContent(new ServiceCaller().AddParentTagToJason(_serviceResponse.getContent(),"GetAdminClientGroups"));
                JSONObject object = new JSONObject(_serviceResponse.getContent());
                JSONArray groupArray = object.getJSONArray(ServiceStatistics.JsonPreantTag);
                groupLength = groupArray.length();
                // Group list starts with [Select Group] and <ALL>
                GroupName = new String[groupArray.length() + 2];
                GroupId = new String[groupArray.length() + 2];
                // bind default  value to the group name
                GroupName[0] = getString(R.string.Select_Group);
                GroupId[0] = "000";

                GroupName[1] = "< ALL >";
                GroupId[1] = "000";
                if (groupArray.length() > 0) {
                    // looping through the Array
                    for (int i = 0; i < groupArray.length(); i++) {
                        GroupName[i + 2] = groupArray.getJSONObject(i).getString("groupName").toString();
                        GroupId[i + 2] = groupArray.getJSONObject(i).getString("groupId").toString();
                    }
                }
                // bind the array to the spinner
                spinnerGroup = (Spinner) toolbar.findViewById(R.id.main_spinner_group_objects);
                ArrayAdapter<String> dataAdapterGroups;
                dataAdapterGroups = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView5,
                        GroupName);
                dataAdapterGroups.setDropDownViewResource(R.layout.spinner_item);
                spinnerGroup.setAdapter(dataAdapterGroups);
                // Restore the group position saved from the settings screen
                if (ApplicationStatistics.SettingWhenSave==true){
                    spinnerGroup.setSelection(ApplicationStatistics.positionGroup);
                }
            }
        } catch (JSONException e) {
            new MenuController(getApplicationContext()).LogExpection(LOG,e , "Error during Prasing Information UserName : " + UserInfo.get_name()
                    +", ClientID : "+UserInfo.get_clientCode()
                    +", ClientCode : "+UserInfo.get_clientCode()
                    +", Role : "+UserInfo.getRoleId());
        }
    }

    /**
     * Forces the role filter to "admin" before LoadingObjects, so later role checks in this class
     * take the admin branch.
     */
    public void ObjectsLoad_Click(View view) {
        Act_TAVL_Login.filterAdminUser = "admin";
        LoadingObjects();
    }

    /**
     * Moves on only when the selected client is not the "< NONE >" placeholder that
     * legacyLoadClients puts at index 0; it starts TAVLMainMapGa and finishes this screen.
     */
    private void LoadingObjects(){
        if (clientName[ApplicationStatistics.positionClient] != "< NONE >") {
            LOG.info("Moving to Object List...");
            Intent i = new Intent();
            i.setClass(this, TAVLMainMapGa.class);
            startActivityForResult(i, 0);
            finish();
        } else {
            LOG.info("Please Select A Client First !, for Moving to Object List...");
        }
    }

    /**
     * Synchronous form of the admin client load that runs the service call on the calling thread
     * and puts "< NONE >" at index 0 instead of the select text. Any exception is logged as a -4
     * response.
     */
    private void legacyLoadClients() {
        try {
            ServiceResponse _serviceResponse = new ServiceCaller().GetClientGroupUser_1(0,LOG);
            if (_serviceResponse.getResponseCode() == 200) {
                JSONObject object = new JSONObject(_serviceResponse.getContent());
                JSONArray clientArray = object.getJSONArray("clients");
                clientLength=clientArray.length();
                // Client list starts with < NONE > at index 0
                clientName=new String[clientArray.length()+1];
                clientId=new String[clientArray.length()+1];
                clientName[0] = "< NONE >";
                clientId[0]="000";


                if (clientArray.length() > 0) {
                    // looping through the Array
                    for (int i = 0; i < clientArray.length(); i++) {
                        clientName[i + 1] = clientArray.getJSONObject(i).getString("clientName").toString();
                        clientId[i + 1]=clientArray.getJSONObject(i).getString("clientId").toString();
                    }
                }
                ArrayAdapter<String> dataAdapterClients;
                dataAdapterClients = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView5, clientName);
                dataAdapterClients.setDropDownViewResource(R.layout.spinner_item);
                spinnerClient.setAdapter(dataAdapterClients);
            }
        } catch (Exception exception) {
            ServiceResponse _serviceResponse = null;
            _serviceResponse = new ServiceResponse(-4, exception.getMessage(), new ServiceCaller().getExceptionStackTrackString(exception));
            LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + _serviceResponse.getResponseCode()
                    + ", \n ResponseContent : " + _serviceResponse.getContent() + ", \n ResponseExpection : " + _serviceResponse.getException());
        }
    }

    /**
     * Synchronous group load for the client at ApplicationStatistics.positionClient, using the
     * one-entry-shorter layout.
     */
    private void legacyLoadGroups() {
        try {
            ServiceResponse _serviceResponse = new ServiceCaller().GetAdminClientGroups(Integer.parseInt(clientId[ApplicationStatistics.positionClient]),LOG);
            if (_serviceResponse.getResponseCode() == 200) {
                _serviceResponse.setContent(new ServiceCaller().AddParentTagToJason(_serviceResponse.getContent(), "GetAdminClientGroups"));
                JSONObject object = new JSONObject(_serviceResponse.getContent());
                JSONArray groupArray = object.getJSONArray(ServiceStatistics.JsonPreantTag);
                groupLength = groupArray.length();
                // Group list starts with < ALL > at index 0
                GroupName = new String[groupArray.length() + 1];
                GroupId = new String[groupArray.length() + 1];
                // bind default  value to the group name
                GroupName[0]="< ALL >";
                GroupId[0]="000";
                if (groupArray.length() > 0) {
                    // looping through the Array
                    for (int i = 0; i < groupArray.length(); i++) {
                        GroupName[i + 1] = groupArray.getJSONObject(i).getString("groupName").toString();
                        GroupId[i + 1] = groupArray.getJSONObject(i).getString("groupId").toString();
                    }
                }
                // bind the array to the spinner
                ArrayAdapter<String> dataAdapterGroups;
                dataAdapterGroups = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView5,
                        GroupName);
                dataAdapterGroups.setDropDownViewResource(R.layout.spinner_item);
                spinnerGroup.setAdapter(dataAdapterGroups);
            }
        } catch (Exception exception) {
            ServiceResponse _serviceResponse = null;
            _serviceResponse = new ServiceResponse(-4, exception.getMessage(), new ServiceCaller().getExceptionStackTrackString(exception));
        }
    }

    /**
     * Schedules a repeating RTC_WAKEUP broadcast to BroadCastForEventNotification, passing the
     * parsed NotificationInterval both as trigger time and as repeat interval. The PendingIntent
     * uses request code 0 and no flags, so repeated calls find the same one and AlarmManager
     * replaces the earlier alarm instead of adding another. A parse or scheduling failure is shown
     * as a toast.
     */
    private void StartTimer(){
        Intent intent = new Intent(MainApplication.getAppContext(), BroadCastForEventNotification.class);
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        try {
            manager.setRepeating(AlarmManager.RTC_WAKEUP, Long.parseLong(ApplicationStatistics.NotificationInterval), Long.parseLong(ApplicationStatistics.NotificationInterval), pendingIntent);
        }catch (Exception ex){
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    private void addListenerOnSpinnerItemSelection() {
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Both receivers are registered again on restart because onStop unregisters them; onCreate
        // registers them for the first start.
        registerReceiver(broadcastReceiverforlistloading, new IntentFilter("loadinglistagain"));
        registerReceiver(broadcastReceiverforsetting , new IntentFilter("broadcastReceiverforsetting"));
    }

    /**
     * Only here is the refresh timer stopped: cancel ends its thread, purge drops the cancelled
     * tasks, and isScheduled is cleared.
     */
    @Override
    protected void onDestroy() {
        // stop thread
        mTimer.cancel();
        mTimer.purge();
        isScheduled = false;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Exceptions are swallowed because unregisterReceiver throws IllegalArgumentException for
        // a receiver that is not registered.
        try {
            unregisterReceiver(broadcastReceiverforsetting);
            unregisterReceiver(broadcastReceiverforlistloading);
        }catch(Exception ex){}
        super.onStop();
    }

    /**
     * Handles the "broadcastReceiverforsetting" action. Its role checks match Loadinglistagain,
     * but a valid selection reruns Initialization, which reloads clients and groups and reinstalls
     * the listeners, instead of only reloading objects. Missing selections stop the swipe
     * indicator and show a toast naming what to select.
     */
    public class SettingWhenSave extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Act_TAVL_Login.filterAdminUser=="admin") {
                    clientNameObjlist = clientName[ApplicationStatistics.positionClient];
                    groupNameObjlist = GroupName[ApplicationStatistics.positionGroup];
                    if (!clientNameObjlist.equalsIgnoreCase(getString(R.string.Select_Client)) && !groupNameObjlist.equalsIgnoreCase(getString(R.string.Select_Group))) {
                        Initialization();
                    } else {
                        if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                            Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                        }
                        new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.Select_Client)+ " / " + getResources().getString(R.string.Select_Group), LOG);
                    }
                }else if(Act_TAVL_Login.filterAdminUser=="power"){
                    groupNameObjlist = GroupName[ApplicationStatistics.positionGroup];
                    if (!groupNameObjlist.equalsIgnoreCase(getString(R.string.Select_Group))) {
                        Initialization();
                    } else {
                        if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                            Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                        }
                        new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.Select_Group), LOG);
                    }
                }
                else{
                    Initialization();
                }
            }catch(Exception ex){
                if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                    Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                }
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.Error_Change_Log), LOG);
            }
        }
    }

    // Reloads the object list when "loadinglistagain" is broadcast
    public class Loadinglistagain extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Admins need both a real client and a real group, power users only a real group;
            // other roles reload directly and loadingobjectlist applies its own role check. Errors
            // such as arrays not yet loaded stop the swipe indicator and show the Error_Change_Log
            // toast.
            try {
                if (Act_TAVL_Login.filterAdminUser=="admin") {
                    clientNameObjlist = clientName[ApplicationStatistics.positionClient];
                    groupNameObjlist = GroupName[ApplicationStatistics.positionGroup];
                    if (!clientNameObjlist.equalsIgnoreCase(getString(R.string.Select_Client)) && !groupNameObjlist.equalsIgnoreCase(getString(R.string.Select_Group))) {
                        loadingobjectlist();
                    } else {
                        if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                            Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                        }
                        new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.Select_Client)+ " / " + getResources().getString(R.string.Select_Group), LOG);
                    }
                }else if(Act_TAVL_Login.filterAdminUser=="power"){
                    groupNameObjlist = GroupName[ApplicationStatistics.positionGroup];
                    if (!groupNameObjlist.equalsIgnoreCase(getString(R.string.Select_Group))) {
                        loadingobjectlist();
                    } else {
                        if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                            Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                        }
                        new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.Select_Group), LOG);
                    }
                }
                else{
                    loadingobjectlist();
                }
            }catch(Exception ex){
                if (Frag_Detail_View_Admin.mSwipeRefreshLayout.isRefreshing()) {
                    Frag_Detail_View_Admin.mSwipeRefreshLayout.setRefreshing(false);
                }
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.Error_Change_Log), LOG);
            }

        }
    }
}
