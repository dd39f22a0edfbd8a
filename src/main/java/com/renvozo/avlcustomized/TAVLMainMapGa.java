/*
 * Runs a vehicle-tracking map screen. It loads the tracked objects for the user's role, or for a
 * pending search, into a drawer list and onto a Google map. It also opens dialogs for events,
 * I/O-element graphs, trip, track and distance reports, route finding, live tracking and settings.
 * A Search button sets activty_Action and calls runSearch, which starts an AsyncTask; a
 * bindingList method then parses its ServiceResponse into rows, map shapes or a chart. A drawer
 * pick must come first, because it sets ObjectId, MessageId and _currentLocation. Live tracking
 * reruns DrawPathTask on a Timer, which LiveTrackTimerCheck cancels.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost.TabSpec;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvozo.avlcustomized.Tavl.Designs.MapInfoWindowAdapter;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat;
import com.renvozo.avlcustomized.Tavl.Utilities.InternetStatus;
import com.renvozo.avlcustomized.Tavl.Utilities.RegexUtilities;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.gpstracking.GPSTracker;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TAVLMainMapGa extends Activity {

    /**
     * Passed as the first argument to the MenuController calls in this class (toasts, logout,
     * refresh, search, settings and the other menu actions), so every one of them receives the
     * same screen name.
     */
    private String ActivityName = "TAVLMainMapGa";
    /**
     * The logger is named by this fixed string rather than by the class. Every LOG line of the
     * activity, including those written from the dialogs, listeners and background tasks,
     * therefore appears under the one name.
     */
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    // Objects List
    private ArrayList<HashMap<String, String>> ObjectListMap;
    /**
     * Holds the last date string produced by GetDateStandardFormat. Each parsing loop overwrites
     * it once per row, so after a loop it holds the local time of the last row parsed.
     */
    public String tempStdDate = "";
    /**
     * Holds the rows shown by the drawer list or by the event results. The object-list binders and
     * bindingListAsyncGetEventAlerts both replace it, and callActivityDrawAllObjectsOnMap copies
     * it into ApplicationStatistics._ObjectListMap whenever it is not empty.
     */
    public ArrayList<HashMap<String, String>> listRows = new ArrayList<HashMap<String, String>>();
    /**
     * Rows of the latest object search. bindingListAsyncSearch rebuilds it only when the search
     * returns at least one unit, so an empty search leaves the previous rows in place.
     */
    public ArrayList<HashMap<String, String>> objectSearchList = new ArrayList<HashMap<String, String>>();
    /**
     * Object count as text. The admin and search binders show it in tvcount; the user binder sets
     * it without showing it.
     */
    public String ObjectCounts = "";
    /**
     * Start of the chosen range, converted to the server time zone. OnFromDateTimeSet writes it,
     * and the event, trip, track and graph tasks send it. A failed parse leaves the previous value
     * in place.
     */
    public static String CompFromTime;
    /**
     * End of the chosen range, written by OnToDateTimeSet. It starts as an empty string, so a
     * ranged request made before any form had set it would send that empty value.
     */
    public static String CompToTime="";
    public String tempStdDateformapevents="";

    // Events
    public static final String KEY_Parent_tag = "Table1";
    /**
     * The KEY_ values match the literal keys the binders write into row maps, such as "Parameter",
     * "Status", "TimeStamp" and "VectorSpeed". KEY_Time and KEY_TimeStamp name the same key.
     */
    public static final String KEY_MessageId = "MessageId";
    public static final String KEY_ObjectId = "ObjectId";
    public static final String KEY_Parameter = "Parameter";
    public static final String KEY_Time ="TimeStamp";
    public static final String KEY_TimeStamp ="TimeStamp";
    public static final String KEY_Status = "Status";
    public static final String KEY_Speed = "VectorSpeed";
    public static final String KEY_X = "X";
    public static final String KEY_Y = "Y";
    public static final String KEY_LanMarks ="LandMarks";
    /**
     * Rows are stored under the empty-string key with their "Trip # n" label by
     * bindingListAsyncLoadTripData, and each drive row copies the label under the same key.
     */
    public static final String KEY_TripNumber = "";
    public static final String KEY_TripTotalDistance = "Distance";
    public static final String KEY_TripDuration = "Total Time";
    public static final String KEY_TripStartTime = "Start Time";
    public static final String KEY_TripStopTime = "End Time";
    public static final String KEY_TripStartLocation = "Start Location";
    public static final String KEY_TripStopLocation = "End Location";
    public ListView list;
    /**
     * Adapter of the drawer's object list. Each object-list binder replaces it, the search box
     * watchers call its filter, and the drawer click handler reads adapter.data at the tapped
     * position.
     */
    public LazyAdapterObjectList adapter;
    /**
     * Adapter of the event results, replaced by each events search. The events search box watcher
     * calls its filter as the user types.
     */
    public LazyAdapterEvents adapter_show;

    /**
     * Set once by initilizeMap while it is still null. The drawing methods use it without a null
     * check, so initilizeMap must have run through callActivityDrawAllObjectsOnMap before any
     * track, route or marker is drawn.
     */
    private GoogleMap mMap;
    /**
     * The static fields from here to ObjectName describe the object last picked in the drawer. The
     * drawer click handler sets all of them from the parallel arrays at one index, so they always
     * describe the same unit.
     */
    public static String timeStamp="";
    /**
     * Every report and graph task parses this with Integer.parseInt. While it is empty the parse
     * throws, and the task turns the exception into a response with code -4. The binder then shows
     * the server-side error toast with the exception text.
     */
    public static String ObjectId = "";
    /**
     * asyncLoadGetEventParameter parses this with Long.parseLong. An empty value takes the same -4
     * path as an empty ObjectId.
     */
    public static String MessageId = "";
    public static String Latitude = "";
    public static String Longitude = "";
    public static String Speed = "";
    public static String LandMark = "";
    public static String ObjectName = "";
    /**
     * Width of every dialog window, set once in onCreate to 80 percent of the display width. For a
     * display 1080 pixels wide it is (int)(1080 * 0.80) = 864.
     */
    static int screenWidth;
    /**
     * From_Time_Value and To_Time_Value hold 12-hour text such as "2:5:00 PM" even when the screen
     * shows 24-hour times. OnFromDateTimeSet and OnToDateTimeSet append them to the date values
     * before parsing, so the parsed form never depends on the display setting.
     */
    public static String From_Time_Value;
    public static String To_Time_Value;
    /**
     * From_Date_Value and To_Date_Value are "year-month-day" strings with a 1-based month and no
     * zero padding; year Y, March, day 7 gives "Y-3-7".
     */
    public static String From_Date_Value;
    public static String To_Date_Value;
    public static float zoomLevel;
    /**
     * After initizationforcalander the month fields are 0-based, which is why the form builders
     * print them plus 1. The picker listeners store month + 1 themselves and print the stored
     * value unchanged.
     */
    public int From_day;
    public int From_month;
    public int From_year;
    public int To_Day;
    public int To_Month;
    public int To_Year;
    public int To_Hour;
    public int To_Hour_24;
    public int To_Minute;
    /**
     * From_hour and To_Hour start as HOUR_OF_DAY (0 to 23). The time listeners subtract 12 from
     * hours above 12, so after such a pick they hold 1 to 11. From_hour_24 and To_Hour_24 hold
     * Calendar.HOUR (0 to 11).
     */
    public int From_hour;
    public int From_hour_24;
    public int From_minute;
    /**
     * Index of the tapped trip row. asyncTripTrack uses it in all four trip time arrays, so it
     * must be below their length from the latest trip load.
     */
    public static int positionTime;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on that thread. StartTimer uses it to start DrawPathTask from the Timer's own thread.
     */
    final Handler myHandler = new Handler();
    /**
     * Device location used as the route origin and as the "you" marker. It comes from GPSTracker
     * or, when that has none, from ApplicationStatistics.GPSLastFatchLocation.
     */
    Location location;

    /**
     * The graph arrays (GpsTimesArray here, plus MessageIdArray, ValuesArray, XaxisArray and
     * YaxisArray) are rebuilt by bindingListAsyncGraphData with one slot per JSON item, all at the
     * same index.
     */
    public static String[] GpsTimesArray;
    /**
     * SpeedArray, TimeStamp, LandMarkArray, messageIdArray, LatitudeArray, LongitudeArray,
     * ObjectIdArray and ObjectNameArray are parallel. The object binders fill slot j of each from
     * JSON item j, and the drawer click reads all of them at the index findobjectname returns.
     */
    public static String[] SpeedArray;
    /**
     * The ...Alerts arrays are filled by bindingListAsyncGetEventAlerts, slot i matching row i of
     * listRows for the same events search.
     */
    public static String[] TimeArrayAlerts;
    public static String[] TimeStamp;
    public static String[] LandMarkArray;
    public static String[] MessageIdArray;
    public static String[] messageIdArray;
    public static String[] LatitudeArray;
    public static String[] LongitudeArray;
    public static String[] ObjectIdArray;
    public static String[] SpeedArrayAlerts;
    public static String[] LatitudeArrayAlerts;
    public static String[] LongitudeArrayAlerts;
    public static String[] ParamaterArrayAlerts;
    public static String[] ObjectNameArray;
    public static String[] LocationArrayAlerts;
    public static String[] StatusArrayAlerts;
    public static String[] ValuesArray;
    public static String[] XaxisArray;
    public static String[] YaxisArray;

    /**
     * Dialog ids for showDialog, mapped to pickers by onCreateDialog. Ids 0 to 3 serve the events
     * form.
     */
    static final int DATE_PICKER_FROM = 0;
    static final int DATE_PICKER_TO = 1;
    static final int TIME_PICKER_FROM = 2;
    static final int TIME_PICKER_TO = 3;
    /**
     * Scratch Date shared by nearly every date conversion in the class, including
     * asyncTripTrack.doInBackground on its worker thread. Its value only means something right
     * after the line that set it.
     */
    public Date tempDate, tempDate_report_start, tempDateformapevents;
    public static String tempStdDate_reports_object = "";
    PowerManager pm;
    /**
     * Acquired in onCreate and again in onResume when not held, released in onPause, so the screen
     * stays on, possibly dimmed, while the activity is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Google Play services availability, set by initilizeMap and by the seven-argument
     * showMapTrack. The map methods compare it with ConnectionResult.SUCCESS. An int field starts
     * at 0, the value of SUCCESS, so those checks pass before any availability call has run.
     */
    int status;
    int status_reports_start_stop_map;
    /**
     * Ids 4 to 7 serve the I/O element form, 8 to 11 the trip report and 12 to 15 the track
     * report. onCreateDialog switches on the id, so every id must stay unique across all four
     * groups.
     */
    static final int DATE_PICKER_FROM_IO = 4;
    static final int DATE_PICKER_TO_IO = 5;
    static final int TIME_PICKER_FROM_IO = 6;
    static final int TIME_PICKER_TO_IO = 7;
    static final int DATE_PICKER_FROM_TRIP = 8;
    static final int DATE_PICKER_TO_TRIP = 9;
    static final int TIME_PICKER_FROM_TRIP = 10;
    static final int TIME_PICKER_TO_TRIP = 11;
    static final int DATE_PICKER_FROM_TRACK = 12;
    static final int DATE_PICKER_TO_TRACK = 13;
    static final int TIME_PICKER_FROM_TRACK = 14;
    static final int TIME_PICKER_TO_TRACK = 15;
    /**
     * Graph values as floats. bindingListAsyncGraphData sets them, and the chart's selection
     * listener reads them again.
     */
    List<Float> yaxisvalues;
    public AdapterIoElements adapter_ioelements;
    /**
     * Last position drawn or computed. Several methods overwrite it, and the pre-Honeycomb camera
     * moves and the final zoom of bindingListTripTrack centre on whatever it holds at that moment.
     */
    public static LatLng MapLoc;
    public static final String KEY_Full_Name = "Number";
    public static final String KEY_Parameter_ioelements = "Parameter";
    public static final String KEY_Status_ioelements = "Status";
    public static final String KEY_Parent_tag_ioelements = "Table1";
    /**
     * The three dialogs are kept in fields so later clicks can swap their content. events and
     * settings get a new Dialog on each button press; ioelements gets one only when it is null or
     * no longer showing.
     */
    Dialog ioelements;
    Dialog events;
    Dialog settings;
    /**
     * One LayoutParams object is shared by all dialogs. Each builder copies the new window's
     * attributes into it, sets the width to screenWidth and the height to MATCH_PARENT, then
     * applies it to that window.
     */
    WindowManager.LayoutParams lp;
    private CurrentLocation _currentLocationforevents;
    private CurrentLocation _oldcurrentLocationforevents = null;
    /**
     * Points of the track or route being drawn. Each drawing step appends one point and adds a
     * polyline through all points so far, so callers create a new list before starting another
     * track. It stays null until the first such reset.
     */
    private ArrayList<LatLng> arrayPoints = null;
    /**
     * Collects every point or marker the camera should fit. LatLngBounds.Builder.build throws
     * IllegalStateException when nothing was included; MapViewBindToAllMarkerorPolyLine catches
     * that.
     */
    LatLngBounds.Builder bc = new LatLngBounds.Builder();
    /**
     * Selects the search runSearch performs. Each Search button sets it to one
     * ApplicationStatistics action value just before calling runSearch.
     */
    private String activty_Action = "";
    /**
     * Passed as the 24-hour flag of every TimePickerDialog. The form builders set it from the
     * current date format.
     */
    boolean TimePickerDailogue_24 = false;
    /**
     * Several binders set this to "YES" once a row was parsed. The trip binder stores a location
     * string in it instead.
     */
    public String noDataFilter = "";
    public String noDataFilter_ioelements = "";
    // Reports
    Button btn_start;
    Button btn_stop;
    Button progress_button;
    Dialog reports;
    public String tempStdDateStart;
    public String tempStartdDate;
    public static String returnData = "";
    public static String returnData_report_start = "";
    public static String returnDataisdata = "";
    String ioElementName;
    public ArrayList<HashMap<String, String>> io_elements_list = new ArrayList<HashMap<String, String>>();
    public ArrayList<Integer> dataSourceIds = new ArrayList<Integer>();
    /**
     * Data source id of the I/O element picked in the list. asyncGraphData sends it together with
     * the range.
     */
    Integer selectedDataSourceId;
    /**
     * Runs the live-track ticks on its own thread. A cancelled Timer cannot be scheduled again, so
     * LiveTrackTimerCheck replaces it with a new one, and onDestroy cancels the current one.
     */
    private Timer timers = new Timer();
    /**
     * endtimeArray and starttimeArray hold each trip's times in local display form.
     * ServerendtimeArray and ServerStarttimeArray hold the raw server strings that asyncTripTrack
     * sends. All four are indexed by trip row.
     */
    public static String[] endtimeArray;
    public static String[] starttimeArray;
    public static String[] ServerendtimeArray;
    public static String[] ServerStarttimeArray;
    /**
     * Last position TAVLLiveTrack drew. A new position is drawn only when it differs from this
     * one.
     */
    private CurrentLocation _oldcurrentLocation = null;
    private TextView tvFromDate;
    private TextView tvToDate;
    private TextView tvFromTime;
    private TextView tvToTime;
    public TextView tvObjectName;
    public TextView tvObjectName_start;
    public TextView tvSpeed;
    public TextView tvTime;
    public TextView tvLandmark;
    TextView tvdistance;
    TextView tvcount;
    public TextView tvDistance;
    public TextView tvAvgSpeed;
    public TextView tvMaxSpeed;
    public TextView tvLastStopTime;
    public TextView tvIgnition;
    public TextView tvObject;
    public TextView tvObjectName_ioelements;
    public Date tempDate_reports_object;
    TextView tvObjectName_reports_object;
    public static String PassMessageId_reports_object = "";
    public static String PassMessageId = "";
    public static String PassMessageId_start = "";
    public static String PassMessageId_ioelements = "";
    ListView list_reports_objects;
    public ListView list_show;
    public ListView list_ioelements;
    public ListView list_report_start;
    public static final String KEY_Latitude = "Latitude";
    public static final String KEY_Longitude = "Longitude";
    /**
     * Distance, MaxSpeed, AvgSpeed, LastStopTime and Ignition hold the values of the last distance
     * report parsed, until the next report replaces them.
     */
    String Distance = "";
    String MaxSpeed = "";
    String AvgSpeed = "";
    String LastStopTime = "";
    String Ignition = "";
    // Reports start stop map
    public String noDataFilter_reports_object = "";
    /**
     * Parallel per-trip rows. tripRows holds the locations and end time of a trip, and
     * tripDriveRows holds its time span, distance and duration at the same index.
     */
    public ArrayList<HashMap<String, String>> tripRows = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> tripDriveRows = new ArrayList<HashMap<String, String>>();
    public String tempStdDateStop = "";
    static final String KEY_Parent_tag_reports_start_stop_map = "Users";
    static final String KEY_GpsTime = "GpsTime";
    public String noDataFilter_report_start = "";
    public String noDataFilter_report_start_stop_map = "";
    private ArrayList<LatLng> arrayPoints_reports_start_stop_map = null;
    public String tempStopdDate = "";
    LatLngBounds.Builder bc_reports_start_stop_map = new LatLngBounds.Builder();
    public static LatLng MapLoc_reports_start_stop_map;
    public LazyAdapterTrip adapter_report_start;
    /**
     * A new tracker is created for each Find My Car request and stopped right after its location
     * has been read.
     */
    GPSTracker gps;
    /**
     * Object picked in the drawer; the Find My Car button passes it to callFindMyCar. It is null
     * until the first pick.
     */
    CurrentLocation currentLocation;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;

    private ArrayList<NavDrawerItem> navDrawerItems;
    /**
     * Location the map actions work on. TAVLCurrentLocation stores its argument here.
     * callActivityDrawAllObjectsOnMap and TAVLAllObjectOnMap copy
     * ApplicationStatistics._CurrentLocation into it, and GetUnitCurrentInformation replaces it
     * from the server.
     */
    private CurrentLocation _currentLocation;

    /**
     * Rebuilt for every polyline added, so its options never carry points from an earlier draw.
     */
    PolylineOptions polylineOptions;
    private GoogleMap gm;
    MapFragment mapFragment;
    /**
     * Chart of the I/O graph. runSearch looks it up before starting asyncGraphData, whose binder
     * fills it.
     */
    private LineChart mChart;
    PolylineOptions polylineOptions_reports_start_stop_map;
    /**
     * groupName and clientName feed the header text views. The object-list loaders set them before
     * or during a load.
     */
    public static String groupName="";
    public static String clientName="";
    TextView tvUserName;
    TextView tvUnitDetails;
    TextView tvclient;
    TextView tvgroup;
    ProgressDialog pro_dialog;
    Handler pro_handler;
    /**
     * Set to "YES" after a load that returned units and to "NO" after an empty one.
     */
    public static String ObjectListisLoaded="";

    // Settings
    EditText editText_Set_Live_Track_Refresh_Interval;
    EditText editText_Set_Map_Live_Track_History_Clear;
    EditText editText_Set_Map_Padding;
    Spinner spinner_Map_Type;
    Spinner spinner_date_format;
    Spinner spinner_detail_track_history;
    Spinner spinner_reverse_geoCoding;
    Spinner spinner_unit_Distance;
    Spinner spinner_unit_Speed;
    Spinner spinner_unit_format;
    /**
     * Indexes into the lists shown by the settings spinners. The spinner listeners write them, and
     * SetChanges_Click reads them to pick the values it saves.
     */
    int position_Map_type;
    int position_date;
    int position_detail_track_history;
    int position_reverse_geoCoding;
    int position_unit_distance;
    int position_unit_format;
    int position_unit_speed = 0;
    /**
     * LiveTrackTimerCheck also cancels the timer when this flag is true.
     */
    boolean timeroflivetrack = false;

    // Date and time picker listeners
    public DatePickerDialog.OnDateSetListener from_dateListener_events;
    /**
     * Picker listeners, four per screen. The Registered... methods rebuild them each time a form
     * is shown, and onCreateDialog hands them to the picker dialogs. Activity.showDialog creates a
     * dialog for an id only once and reuses it, so each cached picker keeps the listener and start
     * values of its first creation. The listeners look up their TextViews at call time, so they
     * still write into the current layout.
     */
    public DatePickerDialog.OnDateSetListener from_dateListener_io;
    public DatePickerDialog.OnDateSetListener from_dateListener_reportstrack;
    public DatePickerDialog.OnDateSetListener from_dateListener_reportstrip;
    public TimePickerDialog.OnTimeSetListener from_timeListener_events;
    public TimePickerDialog.OnTimeSetListener from_timeListener_io;
    public TimePickerDialog.OnTimeSetListener from_timeListener_reportstrack;
    public TimePickerDialog.OnTimeSetListener from_timeListener_reportstrip;
    public DatePickerDialog.OnDateSetListener to_dateListener_events;
    public DatePickerDialog.OnDateSetListener to_dateListener_io;
    public DatePickerDialog.OnDateSetListener to_dateListener_reportstrack;
    public DatePickerDialog.OnDateSetListener to_dateListener_reportstrip;
    public TimePickerDialog.OnTimeSetListener to_timeListener_events;
    public TimePickerDialog.OnTimeSetListener to_timeListener_io;
    public TimePickerDialog.OnTimeSetListener to_timeListener_reportstrack;
    public TimePickerDialog.OnTimeSetListener to_timeListener_reportstrip;

    /**
     * JSON field names of the server responses; the binders use the same literals directly.
     */
    static final String KEY_latx = "x";
    static final String KEY_laty = "y";
    static final String KEY_vectorspeed = "vectorspeed";
    static final String k_latx = "X";
    static final String k_laty = "Y";
    static final String k_vectorspeed = "Speed";
    /**
     * The k_ names list the keys read from object, event, trip and distance items. k_Latitude and
     * k_X name the same "latitude" field, and k_Time and k_TimeStamp both name "gpsTime".
     */
    public static final String k_Latitude = "latitude";
    public static final String k_Longitude = "longitude";
    public static final String k_ObjectId = "unitId";
    public static final String k_MessageId = "messageId";
    static final String k_Parent_tag = "messages";
    public static final String k_Parameter = "alertName";
    public static final String k_Time = "gpsTime";
    public static final String k_TimeStamp = "gpsTime";
    public static final String k_Status = "status";
    public static final String k_Speed = "speed";
    public static final String k_LanMarks = "landMarksValue";
    public static final String k_TripDuration = "total_Time";
    public static final String k_TripTotalDistance = "distanceValue";

    public static final String k_TripStartTime = "start_Time";
    public static final String k_TripStopTime = "end_Time";
    public static final String k_TripStartLocation = "start_Location";
    public static final String k_TripStopLocation = "end_Location";
    static final String k_Total_Distance = "total_Distance";
    static final String k_Max_Speed = "max_Speed";
    static final String k_LastStopTime = "last_Stop_Time";
    static final String k_Avg_Speed = "avg_Speed";
    static final String k_Ignition = "ignition";

    public static final String k_X = "latitude";
    public static final String k_Y = "longitude";
    public static final String k_GroupId = "groupId";
    public static final String k_ClientId = "clientId";
    public static final String k_Full_Name = "numberStr";
    public static final String k_Parameter_ioelements = "name";
    public static final String k_Status_ioelements = "statusOrValue";
    static final String k_GpsTime = "GpsTime";
    public static final String k_ClientName = "clientName";
    public static final String k_GroupName = "groupName";
    public static final String k_TripNumber = "";

    // Opens the IO elements dialog, or reloads its content when it is already showing
    private View.OnClickListener btnIoElementsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each branch first calls LiveTrackTimerCheck, so opening the dialog stops a running
            // live track. A new Dialog is built when there is none or the last one was dismissed.
            // While it is still showing, only the content is swapped back to the list; the Back
            // button of the date form triggers this branch.
            if (ioelements == null) {
                LiveTrackTimerCheck();
                ioelements = new Dialog(TAVLMainMapGa.this);
                ioelements.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ioelements.setContentView(R.layout.layout_io_elements_ga);
                // The dialog's window exists once setContentView has run, so its attributes can be
                // copied here. The width then becomes screenWidth.
                lp.copyFrom(ioelements.getWindow().getAttributes());
                lp.width = screenWidth;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                ioelements.getWindow().setAttributes(lp);
                // Must follow setContentView, because it looks up the name and list views in this
                // content and starts the parameter load for MessageId.
                initizationforioelements();
                ioelements.show();
            } else if (ioelements.isShowing()) {
                LiveTrackTimerCheck();
                ioelements.setContentView(R.layout.layout_io_elements_ga);
                initizationforioelements();
            } else {
                LiveTrackTimerCheck();
                ioelements = new Dialog(TAVLMainMapGa.this);
                ioelements.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ioelements.setContentView(R.layout.layout_io_elements_ga);
                lp.copyFrom(ioelements.getWindow().getAttributes());
                lp.width = screenWidth;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                ioelements.getWindow().setAttributes(lp);
                initizationforioelements();
                ioelements.show();
            }
        }
    };

    private View.OnClickListener btnIoElementsCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dismiss keeps the Dialog object. The next button press therefore takes the
            // not-showing branch and builds a new one.
            ioelements.dismiss();
        }
    };

/**
 * This activity opens the report dialog and the I/O element date-range dialog, and keeps the
 * chosen range in fields that both dialogs share.
 */
    // When Click On Report Button It Will Go To There 3 Options Distance, Trip Or
    // Track
    private View.OnClickListener reportsClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {

            // Same three-way pattern as the I/O dialog. Every report Back button uses this
            // listener, so they reach the showing branch, which swaps the content back to the
            // report menu without rebuilding the window.
            if (reports == null) {
                LiveTrackTimerCheck();
                reports = new Dialog(com.renvozo.avlcustomized.TAVLMainMapGa.this);
                reports.requestWindowFeature(Window.FEATURE_NO_TITLE);
                reports.setContentView(R.layout.layout_report_ga);
                lp.copyFrom(reports.getWindow().getAttributes());
                lp.width = screenWidth;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                reports.getWindow().setAttributes(lp);

                // The buttons are looked up and wired again in every branch, because
                // setContentView replaces all the views in the dialog.
                Button btnClose = (Button) reports.findViewById(R.id.btnClose);
                btnClose.setOnClickListener(btnCloseClickListener);
                Button btnDistance = (Button) reports.findViewById(R.id.btnDistance);
                btnDistance.setOnClickListener(btnDistanceClickListener);

                Button btnTrip = (Button) reports.findViewById(R.id.btnTrip);
                btnTrip.setOnClickListener(btnTripOnClickListner);

                Button btnTrack = (Button) reports.findViewById(R.id.btnTrack);
                btnTrack.setOnClickListener(btnTrackClickListener);

                reports.show();

            } else if (reports.isShowing()) {
                LiveTrackTimerCheck();
                reports.setContentView(R.layout.layout_report_ga);
                Button btnClose = (Button) reports.findViewById(R.id.btnClose);
                btnClose.setOnClickListener(btnCloseClickListener);

                Button btnDistance = (Button) reports.findViewById(R.id.btnDistance);
                btnDistance.setOnClickListener(btnDistanceClickListener);

                Button btnTrip = (Button) reports.findViewById(R.id.btnTrip);
                btnTrip.setOnClickListener(btnTripOnClickListner);
                Button btnTrack = (Button) reports.findViewById(R.id.btnTrack);
                btnTrack.setOnClickListener(btnTrackClickListener);
            } else {
                LiveTrackTimerCheck();
                reports = new Dialog(com.renvozo.avlcustomized.TAVLMainMapGa.this);
                reports.requestWindowFeature(Window.FEATURE_NO_TITLE);
                reports.setContentView(R.layout.layout_report_ga);
                lp.copyFrom(reports.getWindow().getAttributes());
                lp.width = screenWidth;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                reports.getWindow().setAttributes(lp);
                Button btnClose = (Button) reports.findViewById(R.id.btnClose);
                btnClose.setOnClickListener(btnCloseClickListener);
                Button btnDistance = (Button) reports.findViewById(R.id.btnDistance);
                btnDistance.setOnClickListener(btnDistanceClickListener);
                Button btnTrip = (Button) reports.findViewById(R.id.btnTrip);
                btnTrip.setOnClickListener(btnTripOnClickListner);
                Button btnTrack = (Button) reports.findViewById(R.id.btnTrack);
                btnTrack.setOnClickListener(btnTrackClickListener);
                reports.show();
            }
        }
    };

    // when click on close in report layout
    private View.OnClickListener btnCloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The track and trip-track tasks also dismiss this dialog in onPreExecute, so the map
            // is visible while they draw.
            reports.dismiss();
        }

    };
    // when click on back in Graph_Ios layout
    private View.OnClickListener ioelements_GraphBackClickListener = new View.OnClickListener() {

        // This rebuilds the date-range form but leaves selectedDataSourceId and ioElementName alone, so
        // the element picked earlier is still the one graphed. io_elementsListItemClickListener
        // builds the same form, so change both together.
        public void onClick(View v) {
        	// Resets both ends of the range to the current date and time, so a range chosen before
        	// the graph was shown is not kept.
        	initizationforcalander();
            ioelements.setContentView(R.layout.layout_ioelements_dialog_ga);
            tvFromDate = (TextView) ioelements.findViewById(R.id.tvFromDate);
            tvFromDate.setText(new StringBuilder()
                    // Month is 0 based so add 1
                    .append(From_day).append("-")
                    .append(From_month + 1).append("-")
                    .append(From_year));

            // With year Y, Calendar month 2 and day 7, the text reads "7-3-Y" and From_Date_Value
            // becomes "Y-3-7".
            From_Date_Value = (From_year) + "-"
                    + (From_month + 1) + "-" + (From_day);
            tvToDate = (TextView) ioelements.findViewById(R.id.tvToDatetxt);
            tvToDate.setText(new StringBuilder()
                    // Month is 0 based so add 1
                    .append(To_Day).append("-")
                    .append(To_Month + 1).append("-")
                    .append(To_Year));

            To_Date_Value = (To_Year) + "-"
                    + (To_Month + 1) + "-" + (To_Day);
            tvFromTime = (TextView) ioelements.findViewById(R.id.tvFromTime);
            tvFromTime.setText("00:00:00 AM");
            TAVLMainMapGa.From_Time_Value = "00:00:00 AM";
            // CompFromTime is computed from the midnight value now. The format branch below writes
            // the same From_Time_Value, so this result stays valid.
            OnFromDateTimeSet();
            tvToTime = (TextView) ioelements.findViewById(R.id.tvToTimetxt);

            // Entry 0 of the date format list selects AM/PM text and entry 1 selects 24-hour text;
            // the stored time values are 12-hour in both. If DateStandardFormat matches neither
            // entry, To_Time_Value keeps its previous value and the 24-hour flag stays as it was.
            if (com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat
                    .equals(new com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat().GetDateFormatArray()[0])) {
                LOG.info("TavlTripDateTime -> AMPM:"
                        + com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat);
                tvFromTime.setText("00:00:00 AM");
                TAVLMainMapGa.From_Time_Value = "00:00:00 AM";

                tvToTime.setText("11:59:59 PM");
                To_Time_Value = "11:59:59 PM";
                TimePickerDailogue_24 = false;
            } else if (com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat
                    .equals(new com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat().GetDateFormatArray()[1])) {
                LOG.info("TavlTripDateTime -> 24hr:"
                        + com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat);
                tvFromTime.setText("00:00:00");
                TAVLMainMapGa.From_Time_Value = "00:00:00 AM";

                tvToTime.setText("23:59:59");
                To_Time_Value = "11:59:59 PM";
                TimePickerDailogue_24 = true;
            }

            Button btnClose = (Button) ioelements.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(btnIoElementsCloseClickListener);
            // Back runs btnIoElementsClickListener. Because the dialog is showing, that listener
            // swaps the element list back in and reloads the parameters.
            Button btnIOsBack = (Button) ioelements
                    .findViewById(R.id.btnBack);
            btnIOsBack.setOnClickListener(btnIoElementsClickListener);

            CutomButton btnFromDate = (CutomButton) ioelements
                    .findViewById(R.id.btnFromDate);
            btnFromDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the picker for id DATE_PICKER_FROM_IO, which onCreateDialog ties to
                    // from_dateListener_io.
                    showDialog(DATE_PICKER_FROM_IO);
                }
            });

            CutomButton btnFromTime = (CutomButton) ioelements
                    .findViewById(R.id.btnFromTime);
            btnFromTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(TIME_PICKER_FROM_IO);
                }
            });

            CutomButton btnToDate = (CutomButton) ioelements
                    .findViewById(R.id.btnToDate);
            btnToDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(DATE_PICKER_TO_IO);
                }
            });

            CutomButton btnToTime = (CutomButton) ioelements
                    .findViewById(R.id.btnToTime);
            btnToTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(TIME_PICKER_TO_IO);
                }
            });

            CutomButton btnSearch = (CutomButton) ioelements
                    .findViewById(R.id.btnSearch);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The action is stored before runSearch runs.
                    activty_Action = ApplicationStatistics.ActivityGraph;

                    runSearch();
                }
            });
            LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);
            // The end value is converted here, after the format branch, because To_Time_Value is
            // set only in that branch.
            OnToDateTimeSet();
            LOG.info("OnToDateTimeSet..");
            // The listeners are rebuilt for this content; see the note on the listener fields
            // about showDialog reusing its pickers.
            RegisteredDatePicker_io();
            LOG.info("RegisteredDatePicker..");
            RegisteredTimePickers_io();
            LOG.info("RegisteredTimePickers..");
            addListenerOnSpinnerItemSelection();
            LOG.info("addListenerOnSpinnerItemSelection..");

        }

    };
    // when click on a item in io_elements Listview
    AdapterView.OnItemClickListener io_elementsListItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        	// Like the graph's Back handler, this resets the range to now before the form is
        	// shown.
        	initizationforcalander();
        	// The same position indexes both dataSourceIds and io_elements_list, so the two lists
        	// must stay the same length and order. Otherwise the graph gets another element's id,
        	// or get throws IndexOutOfBoundsException.
        	selectedDataSourceId = dataSourceIds.get(position);
            // The element's "Parameter" value, which holds the JSON "name", becomes the chart's
            // data set label in bindingListAsyncGraphData.
            ioElementName = io_elements_list.get(position).get("Parameter");

            // The dialog stays open. Only its content changes from the element list to the date
            // form, so the list view and its adapter are discarded.
            ioelements
                    .setContentView(R.layout.layout_ioelements_dialog_ga);
            tvFromDate = (TextView) ioelements.findViewById(R.id.tvFromDate);
            tvFromDate.setText(new StringBuilder()
                    // Month is 0 based so add 1
                    .append(From_day).append("-")
                    .append(From_month + 1).append("-")
                    .append(From_year));

            From_Date_Value = (From_year) + "-"
                    + (From_month + 1) + "-" + (From_day);
            tvToDate = (TextView) ioelements.findViewById(R.id.tvToDatetxt);
            tvToDate.setText(new StringBuilder()
                    // Month is 0 based so add 1
                    .append(To_Day).append("-")
                    .append(To_Month + 1).append("-")
                    .append(To_Year));

            To_Date_Value = (To_Year) + "-"
                    + (To_Month + 1) + "-" + (To_Day);
            tvFromTime = (TextView) ioelements.findViewById(R.id.tvFromTime);
            tvFromTime.setText("00:00:00 AM");
            TAVLMainMapGa.From_Time_Value = "00:00:00 AM";
            OnFromDateTimeSet();
            tvToTime = (TextView) ioelements.findViewById(R.id.tvToTimetxt);

            // Same rule as the Back handler: only the text on screen follows the format, and the
            // stored values are 12-hour in both branches.
            if (com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat
                    .equals(new com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat().GetDateFormatArray()[0])) {
                LOG.info("TavlTripDateTime -> AMPM:"
                        + com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat);
                tvFromTime.setText("00:00:00 AM");
                TAVLMainMapGa.From_Time_Value = "00:00:00 AM";

                tvToTime.setText("11:59:59 PM");
                To_Time_Value ="11:59:59 PM"; 
                TimePickerDailogue_24 = false;
            } else if (com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat
                    .equals(new com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat().GetDateFormatArray()[1])) {
                LOG.info("TavlTripDateTime -> 24hr:"
                        + com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics.DateStandardFormat);
                tvFromTime.setText("00:00:00");
                TAVLMainMapGa.From_Time_Value = "00:00:00 AM";

                tvToTime.setText("23:59:59");
                To_Time_Value = "11:59:59 PM"; 
                TimePickerDailogue_24 = true;
            }
            Button btnClose = (Button) ioelements.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(btnIoElementsCloseClickListener);
            Button btnIOsBack = (Button) ioelements
                    .findViewById(R.id.btnBack);
            // Back returns to the element list through the same listener that opened the dialog.
            btnIOsBack.setOnClickListener(btnIoElementsClickListener);

            CutomButton btnFromDate = (CutomButton) ioelements
                    .findViewById(R.id.btnFromDate);
            btnFromDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(DATE_PICKER_FROM_IO);
                }
            });

            CutomButton btnFromTime = (CutomButton) ioelements
                    .findViewById(R.id.btnFromTime);
            btnFromTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(TIME_PICKER_FROM_IO);
                }
            });

            CutomButton btnToDate = (CutomButton) ioelements
                    .findViewById(R.id.btnToDate);
            btnToDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(DATE_PICKER_TO_IO);
                }
            });

            CutomButton btnToTime = (CutomButton) ioelements
                    .findViewById(R.id.btnToTime);
            btnToTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showDialog(TIME_PICKER_TO_IO);
                }
            });

            CutomButton btnSearch = (CutomButton) ioelements
                    .findViewById(R.id.btnSearch);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only reached after an element was picked, so selectedDataSourceId and
                    // ioElementName are set when asyncGraphData runs.
                    activty_Action = ApplicationStatistics.ActivityGraph;
                    runSearch();
                }
            });
            LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);
            // The end value is converted after the branch has set To_Time_Value.
            OnToDateTimeSet();
            LOG.info("OnToDateTimeSet..");
            RegisteredDatePicker_io();
            LOG.info("RegisteredDatePicker..");
            RegisteredTimePickers_io();
            LOG.info("RegisteredTimePickers..");
            addListenerOnSpinnerItemSelection();
            LOG.info("addListenerOnSpinnerItemSelection..");
        }
    };

/**
 * Map activity. These click listeners set up the report dialog screens
 * (trip, track and object information) and their date and time fields.
 */
    private View.OnClickListener btnTrackClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Fills the shared From/To fields with now. The events, I/O and trip forms read the
            // same fields, so each form resets them when shown.
            initizationforcalander();
            
            /* Deploy layout for track data. */
            reports.setContentView(R.layout.layout_reports_dialog_ga);

            /* Fill the From Date text box. */
            tvFromDate = (TextView) reports.findViewById(R.id.tvFromDate);
            // Shown day first with a 1-based month, while From_Date_Value puts the year first for
            // parsing. Day 7 of Calendar month 2 gives "7-3-Y" and "Y-3-7".
            tvFromDate.setText(From_day + "-" + (From_month+1) + "-" + From_year);
            From_Date_Value = From_year + "-" + (From_month+1) + "-" + From_day;
            
            /* Fill the To Date text box. */
            tvToDate = (TextView) reports.findViewById(R.id.tvToDatetxt);
            tvToDate.setText(To_Day + "-" + (To_Month+1) + "-" + To_Year);
            To_Date_Value = To_Year + "-" + (To_Month+1) + "-" + To_Day;
            /* Fill the From Time text box (from hour set to 00). */
            tvFromTime = (TextView) reports.findViewById(R.id.tvFromTime);
            // Start at the lowest time of the day.
            tvFromTime.setText("00:00:00 AM");
            From_Time_Value = "00:00:00 AM";

            /* Apply the from date and time, then fill the time boxes for the current date format. */
            OnFromDateTimeSet();
            tvToTime = (TextView) reports.findViewById(R.id.tvToTimetxt);
            // As in the other forms, only the displayed text follows the format. From_Time_Value
            // and To_Time_Value stay "00:00:00 AM" and "11:59:59 PM" in both branches.
            if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[0]))
            {
            	LOG.info("TavlTripDateTime -> AMPM:" + ServiceStatistics.DateStandardFormat);
            	 // Initialize from time
                tvFromTime.setText("00:00:00 AM");
                From_Time_Value = "00:00:00 AM";
                
                // initialize to time
                tvToTime.setText("11:59:59 PM");
                To_Time_Value = "11:59:59 PM";
                
                // disable 24 hr times
                TimePickerDailogue_24 = false;
            }
            else if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
            {
            	LOG.info("TavlTripDateTime -> 24hr:" + ServiceStatistics.DateStandardFormat);
            	// Initialize from time
                tvFromTime.setText("00:00:00");
                From_Time_Value = "00:00:00 AM";
                
                // initialize to time
                tvToTime.setText("23:59:59");
                To_Time_Value = "11:59:59 PM";
                
                // enable 24 hr times
                TimePickerDailogue_24 = true;
            }
            
            /* Close and back buttons. */
            Button btnClose = (Button) reports.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(btnCloseClickListener);
           
            Button btnBack = (Button) reports.findViewById(R.id.btnBack);
            // Back swaps the report menu in again through the showing branch of
            // reportsClickListener.
            btnBack.setOnClickListener(reportsClickListener);
            
            /* Date and time picker buttons. */
            final CutomButton mDateButton = (CutomButton) reports.findViewById(R.id.btnFromDate);
            mDateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // onCreateDialog ties DATE_PICKER_FROM_TRACK to
                    // from_dateListener_reportstrack.
                    showDialog(DATE_PICKER_FROM_TRACK);
                }
            });

            CutomButton mTimeButton = (CutomButton) reports.findViewById(R.id.btnFromTime);
            mTimeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(TIME_PICKER_FROM_TRACK);
                }
            });

            CutomButton mEndDateButton = (CutomButton) reports.findViewById(R.id.btnToDate);
            mEndDateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(DATE_PICKER_TO_TRACK);
                }
            });
            CutomButton mEndTimeButton = (CutomButton) reports.findViewById(R.id.btnToTime);
            mEndTimeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(TIME_PICKER_TO_TRACK);
                }
            });

            /* Search button starts the track report. */
            CutomButton SearchButton = (CutomButton) reports.findViewById(R.id.btnSearch);
            SearchButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Set before runSearch so that the call runs with the track action. The
                    // same field is set to the trip value by the trip search button.
                    activty_Action = ApplicationStatistics.ActivityTrackValue;
                	runSearch();
                }
            });            
            LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);

            /* Apply the to date and time. */
            OnToDateTimeSet();
            LOG.info("OnToDateTimeSet..");          

            // Register the date and time pickers of the track report.
            RegisteredDatePicker_reportstrack();
            LOG.info("RegisteredDatePicker..");
            RegisteredTimePickers_reportstrack();
            LOG.info("RegisteredTimePickers..");

            LOG.info("addListenerOnSpinnerItemSelection..");
        } // end of onClick layout evaluation.
    };
    /* Object information in callback format*/
    private View.OnClickListener btnDistanceClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            /* Open object info Layout*/
            reports.setContentView(R.layout.layout_object_info_ga);
            /* Object information fields. */
            tvObject = (TextView) reports.findViewById(R.id.tvObjectShow);
            // These views must be found in this content before the task starts, because the
            // distance binder writes into them when the response arrives.
            tvLandmark = (TextView) reports.findViewById(R.id.tvCurrentLocationShow);
            tvSpeed = (TextView) reports.findViewById(R.id.tvSpeedShow);
            tvTime = (TextView) reports.findViewById(R.id.tvTimeShow);
            tvDistance = (TextView) reports.findViewById(R.id.tvDistanceShow);
            tvMaxSpeed = (TextView) reports.findViewById(R.id.tvMaxSpeedShow);
            tvAvgSpeed = (TextView) reports.findViewById(R.id.tvAvgSpeedShow);
            tvLastStopTime = (TextView) reports.findViewById(R.id.tvLastStopTimeShow);
            tvIgnition = (TextView) reports.findViewById(R.id.tvIgnitionShow);
            /* Close and back buttons. */
            Button btnClose = (Button) reports.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(btnCloseClickListener);

            Button btnBack = (Button) reports.findViewById(R.id.btnBack);
            // Back swaps the report menu in again.
            btnBack.setOnClickListener(reportsClickListener);

            /* Load the distance information in the background. */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB  &&  android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
            {
                // The task sends only the static ObjectId. Below Honeycomb nothing is loaded and
                // the fields keep the layout's text.
                ayncLoadDistanceInformation LoadDistanceData = new ayncLoadDistanceInformation();
                LoadDistanceData.execute();
            }
        }// end of onClick of btnInfo Click Listener
    };

    /* Trip information in callback format */
    private View.OnClickListener btnTripOnClickListner = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	// Resets the shared range to now, the same as the track form.
        	initizationforcalander();
            
            /* Deploy layout for trip data. */
            reports.setContentView(R.layout.layout_reports_dialog_ga);

            /* Fill the From Date text box. */
            tvFromDate = (TextView) reports.findViewById(R.id.tvFromDate);
            // Same day-first text and year-first value as the track form.
            tvFromDate.setText(From_day + "-" + (From_month+1) + "-" + From_year);
            From_Date_Value = From_year + "-" + (From_month+1) + "-" + From_day;
            
            /* Fill the To Date text box. */
            tvToDate = (TextView) reports.findViewById(R.id.tvToDatetxt);
            tvToDate.setText(To_Day + "-" + (To_Month+1) + "-" + To_Year);
            To_Date_Value = To_Year + "-" + (To_Month+1) + "-" + To_Day;
            
            /* Fill the From Time text box (from hour set to 00). */
            tvFromTime = (TextView) reports.findViewById(R.id.tvFromTime);
            // Start at the lowest time of the day.
            tvFromTime.setText("00:00:00 AM");
            From_Time_Value = "00:00:00 AM";

            /* Apply the from date and time, then fill the time boxes for the current date format. */
            OnFromDateTimeSet();
            tvToTime = (TextView) reports.findViewById(R.id.tvToTimetxt);
            if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[0]))
            {
            	LOG.info("TavlTripDateTime -> AMPM:" + ServiceStatistics.DateStandardFormat);
            	 // Initialize from time
                tvFromTime.setText("00:00:00 AM");
                From_Time_Value = "00:00:00 AM";
                
                // initialize to time
                tvToTime.setText("11:59:59 PM");
                To_Time_Value = "11:59:59 PM";
                
                // disable 24 hr times
                TimePickerDailogue_24 = false;
            }
            else if(ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
            {
            	LOG.info("TavlTripDateTime -> 24hr:" + ServiceStatistics.DateStandardFormat);
            	// Initialize from time
                tvFromTime.setText("00:00:00");
                From_Time_Value = "00:00:00 AM";
                
                // initialize to time
                tvToTime.setText("23:59:59");
                To_Time_Value = "11:59:59 PM";
                
                // enable 24 hr times
                TimePickerDailogue_24 = true;
            }
            
            /* Close and back buttons. */
            Button btnClose = (Button) reports.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(btnCloseClickListener);
           
            Button btnBack = (Button) reports.findViewById(R.id.btnBack);
            // Back swaps the report menu in again.
            btnBack.setOnClickListener(reportsClickListener);

            /* Date and time picker buttons. */
            final CutomButton mDateButton = (CutomButton) reports.findViewById(R.id.btnFromDate);
            mDateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Trip ids 8 to 11 select the trip listeners in onCreateDialog.
                    showDialog(DATE_PICKER_FROM_TRIP);
                }
            });

            CutomButton mTimeButton = (CutomButton) reports.findViewById(R.id.btnFromTime);
            mTimeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(TIME_PICKER_FROM_TRIP);
                }
            });

            CutomButton mEndDateButton = (CutomButton) reports.findViewById(R.id.btnToDate);
            mEndDateButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(DATE_PICKER_TO_TRIP);
                }
            });
            CutomButton mEndTimeButton = (CutomButton) reports.findViewById(R.id.btnToTime);
            mEndTimeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showDialog(TIME_PICKER_TO_TRIP);
                }
            });

            /* Search button starts the trip report. */
            CutomButton SearchButton = (CutomButton) reports.findViewById(R.id.btnSearch);
            SearchButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Set before runSearch so that the call runs with the trip action rather
                    // than any action left by the track dialog.
                    activty_Action = ApplicationStatistics.ActivityTripValue;
                    runSearch();
                }
            });

            LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);

            /* Apply the to date and time. */
            OnToDateTimeSet();
            LOG.info("OnToDateTimeSet..");

            // Register the date and time pickers of the trip report.
            RegisteredDatePicker_reportstrip();
            LOG.info("RegisteredDatePicker..");
            RegisteredTimePickers_reportstrip();
            LOG.info("RegisteredTimePickers..");

            LOG.info("addListenerOnSpinnerItemSelection..");            
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // The layout must be set first, because every findViewById below, and
            // LiveTrackTimerCheck's lookup of btn_start and btn_stop, need it.
            setContentView(R.layout.activity_tavlmain_map_ga);
            LiveTrackTimerCheck();
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // While this lock is held the screen may dim but stays on. It is acquired as soon as
            // the layout and timer check are done, and held while the screen is resumed.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            // onResume acquires again only when the lock is not held. PowerManager wake locks
            // count their acquires by default, so a second acquire would need a second release.
            mWakeLock.acquire();
            // Shared by all dialog builders; see the field note.
            lp = new LayoutParams();
            double per = 0.80;
            // The product is cast after multiplying, so the width is truncated: 1080 * 0.80 =
            // 864.0 becomes 864, and 1081 * 0.80 = 864.8 also becomes 864.
            screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * per);
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            // The drawer's object list. Initialization sets its click handler, and the binders set
            // its adapter.
            mDrawerList = (ListView) findViewById(R.id.list_slidermenus);
            tvcount = (TextView) findViewById(R.id.tvcount);
            tvclient = (TextView) findViewById(R.id.tvclient);
            tvgroup = (TextView) findViewById(R.id.tvgroup);
            final Button btnSlidemenu= (Button) findViewById(R.id.button);
            btnSlidemenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    // Toggles the left panel that holds the object list.
                    clickEventSlide();
                }
            });
            final Button btn_refresh = (Button) findViewById(R.id.btn_refresh);//ref

            // Refresh always runs the plain-user load, whatever the role. Initialization, by
            // contrast, picks the task by role and search state. Refresh then hides the right-hand
            // button panel.
            btn_refresh.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    LiveTrackTimerCheck();
                    asyncObjectListWhenUser _asyncObjectListWhenUser = new asyncObjectListWhenUser();
                    _asyncObjectListWhenUser
                            .execute();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.btnlayoutsright);
                    if (layout.getVisibility() == View.VISIBLE) {
                        layout.setVisibility(View.INVISIBLE);
                    }
                }
            });
            final Button btnsettings = (Button) findViewById(R.id.btn_settings);//settings
            btnsettings.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    // A new Dialog is built on every press, so the settings fields below always
                    // belong to the dialog just built.
                    settings = new Dialog(
                            TAVLMainMapGa.this);
                    settings.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    settings.setContentView(R.layout.layout_settings_ga);
                    lp.copyFrom(settings.getWindow()
                            .getAttributes());
                    lp.width = screenWidth;
                    lp.height = LayoutParams.MATCH_PARENT;
                    settings.getWindow().setAttributes(lp);

                    //TabHost
                    TabHost tabs = (TabHost) settings
                            .findViewById(R.id.tabHost);
                    // TabHost.setup() is required before addTab when the TabHost is not hosted by
                    // a TabActivity.
                    tabs.setup();

                    // The tab tag and the indicator use the same string resource; the indicator
                    // only adds spaces around it.
                    TabSpec Tab1 = tabs.newTabSpec(getResources().getString(R.string.Tab_Units));
                    Tab1.setContent(R.id.tab1_Units);

                    Tab1.setIndicator(" "+getResources().getString(R.string.Tab_Units)+" ");
                    TabSpec Tab2 = tabs.newTabSpec(getResources().getString(R.string.Tab_Maps));
                    Tab2.setContent(R.id.tab2_Map);

                    Tab2.setIndicator("  "+getResources().getString(R.string.Tab_Maps)+" ");

                    tabs.addTab(Tab1);
                    tabs.addTab(Tab2);

                    editText_Set_Map_Padding = (EditText) settings.findViewById(R.id.editText_Set_Map_Padding);
                    editText_Set_Map_Padding.setText(ApplicationStatistics.MapPadding);

                    editText_Set_Map_Live_Track_History_Clear = (EditText) settings.findViewById(R.id.editText_Set_Map_Live_Track_History_Clear);
                    editText_Set_Map_Live_Track_History_Clear.setText(ApplicationStatistics.MapLiveTrackMakerShown);

                    editText_Set_Live_Track_Refresh_Interval = (EditText) settings.findViewById(R.id.editText_Set_Live_Track_Refresh_Interval);
                    // Stored in milliseconds and shown in seconds by integer division: "30000"
                    // shows 30 and "1500" shows 1. A stored value that is not a number throws
                    // NumberFormatException out of this click handler.
                    editText_Set_Live_Track_Refresh_Interval.setText(Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval) / 1000 + "");

                    // Needs the content set above. It selects each spinner from the current
                    // ServiceStatistics and ApplicationStatistics values.
                    addListenerOnSpinnerItemSelectionForSettings();

                    final Button btnSetChanges = (Button) settings
                            .findViewById(R.id.btnSetChanges);

                    btnSetChanges.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // Validates and saves the settings, then restarts the screen; see
                            // SetChanges_Click.
                            SetChanges_Click(view);
                        }
                    });
                    Button btnClose = (Button) settings
                            .findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            // Closing discards edits, because values are written only by
                            // SetChanges_Click.
                            settings.dismiss();
                        }
                    });
                    settings.show();
                }
            });
            final Button btnaboutus = (Button) findViewById(R.id.btn_aboutus);//about
            btnaboutus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        LiveTrackTimerCheck();
                        // A fresh dialog is built on each click and closed by its own button.
                        final Dialog about_us = new Dialog(TAVLMainMapGa.this);
                        about_us.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        about_us.setContentView(R.layout.layout_aboutus_ga);
                        lp.copyFrom(about_us.getWindow().getAttributes());
                        lp.width = screenWidth;
                        lp.height = LayoutParams.MATCH_PARENT;
                        about_us.getWindow().setAttributes(lp);
                        LOG.info("Authorization Verified..");
                        TextView tvUserNames = (TextView) about_us.findViewById(R.id.tvUserName);
                        TextView tvSiteLinks = (TextView) about_us.findViewById(R.id.tvSiteLink);
                        TextView tvChangeLogs = (TextView) about_us.findViewById(R.id.tvChangeLog);
                        Button btnClose = (Button) about_us.findViewById(R.id.btnClose);
                        btnClose.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                about_us.dismiss();
                            }
                        });
                        tvUserNames.setText(getResources()
                                .getString(R.string.app_name) + ", Created : "+ getResources()
                                .getString(R.string.app_creation_date)+"\n" +
                                "Made By: EXAMPLECORP \n" +
                                "All Copyrights Reserved By ExampleCorp\n" +
                                "\n" +
                                "Our vision is to provide added value for people and companies by creating electronical devices and solutions, which are based on the latest achievements of science and technology.\n" +
                                "\n" +
                                "We aim to help people to integrate the latest technologies in real life, what would bring more cosiness, comfort, freedom of mobility and security to their everyday life.\n" +
                                "\n" +
                                "We seek to make all our solutions an important part of people live");
                        SpannableString siteLink = new SpannableString(getResources()
                                .getString(R.string.renvozo_website_url));
                        // All three spans run from 0 to the string's length, so the whole link
                        // shows underlined, bold and italic.
                        siteLink.setSpan(new UnderlineSpan(), 0, siteLink.length(), 0);
                        siteLink.setSpan(new StyleSpan(Typeface.BOLD), 0, siteLink.length(), 0);
                        siteLink.setSpan(new StyleSpan(Typeface.ITALIC), 0, siteLink.length(), 0);
                        tvSiteLinks.setText(siteLink);
                        tvSiteLinks.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LOG.info("Site Link Clicked..");
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse(getResources()
                                                .getString(R.string.renvozo_website_url)));
                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Opens the site through an ACTION_VIEW intent built from the same
                                // URL resource that the text shows.
                                startActivity(browserIntent);
                            }
                        });
                        tvChangeLogs.setText(getResources()
                                .getString(R.string.TAVL_SCREEN_Change_Log));
                        tvChangeLogs.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent myIntent = new Intent();
                                myIntent.setClass(TAVLMainMapGa.this,
                                        Act_TAVL_ChangeLog.class);
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Opens the change log screen with request code 0.
                                startActivityForResult(myIntent, 0);
                            }
                        });
                        LOG.info("Initialized..");
                        about_us.show();
                    } catch (Exception exception) {
                        // Any failure while building the dialog is logged together with the user's
                        // identity fields, and no dialog appears.
                        new MenuController(
                                getApplicationContext())
                                .LogExpection(
                                        LOG,
                                        exception,
                                        "UserName : "
                                                + UserInfo.get_name()
                                                + ", ClientID : "
                                                + UserInfo.get_clientCode()
                                                + ", ClientCode : "
                                                + UserInfo.get_clientCode()
                                                + ", Role : "
                                                + UserInfo.getRoleId());
                    }
                }
            });
            final Button btnLogout = (Button) findViewById(R.id.btn_logout);//logout
            btnLogout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    MenuController navigationObject = new MenuController(
                            getApplicationContext());
                    // Logout goes through MenuController with this screen's name.
                    navigationObject.Menu_Logout(ActivityName);
                }
            });
            final Button btnVisitSite = (Button) findViewById(R.id.btn_visitsite);//home
            btnVisitSite.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    MenuController navigationObject = new MenuController(
                            getApplicationContext());
                    navigationObject.Menu_Home_Icon(ActivityName, getResources()
                            .getString(R.string.renvozo_website_url));
                }
            });
            // Loads the menu items, hides the action bar and checks the login state before the
            // object list is requested.
            checklogin();
            LOG.info("Authorization Verified..");
            // Starts loading the object list, chosen by role or by a pending search.
            Initialization();
            LOG.info("Initialized..");
            final ImageView btnEvents = (ImageView) findViewById(R.id.btn_events);
            btnEvents.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    // Resets the shared range to now before the form fills its fields.
                    initizationforcalander();
                    // A new Dialog on each press replaces the events field, which runSearch and
                    // the events listeners read later.
                    events = new Dialog(
                            TAVLMainMapGa.this);
                    events.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    events.setContentView(R.layout.layout_events_dialog_ga);
                    lp.copyFrom(events.getWindow()
                            .getAttributes());
                    lp.width = screenWidth;
                    lp.height = LayoutParams.MATCH_PARENT;
                    events.getWindow().setAttributes(lp);
                    tvFromDate = (TextView) events.findViewById(R.id.tvFromDate);
                    tvFromDate.setText(From_day + "-" + (From_month + 1)
                            + "-" + From_year);
                    From_Date_Value = From_year + "-" + (From_month + 1) + "-"
                            + From_day;
                    tvToDate = (TextView) events.findViewById(R.id.tvToDatetxt);
                    tvToDate.setText(To_Day + "-" + (To_Month + 1) + "-"
                            + To_Year);
                    To_Date_Value = To_Year + "-" + (To_Month + 1) + "-"
                            + To_Day;
                    tvFromTime = (TextView) events.findViewById(R.id.tvFromTime);
                    tvFromTime.setText("00:00:00 AM");
                    From_Time_Value = "00:00:00 AM";
                    // Computes CompFromTime from midnight of today.
                    OnFromDateTimeSet();
                    tvToTime = (TextView) events.findViewById(R.id.tvToTimetxt);
                    if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().
                            GetDateFormatArray()[0])) {
                        LOG.info("TavlTripDateTime -> AMPM:" + ServiceStatistics.DateStandardFormat);
                        tvFromTime.setText("00:00:00 AM");
                        From_Time_Value = "00:00:00 AM";
                        tvToTime.setText("11:59:59 PM");
                        To_Time_Value = "11:59:59 PM";
                        TimePickerDailogue_24 = false;
                    } else if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().
                            GetDateFormatArray()[1])) {
                        LOG.info("TavlTripDateTime -> 24hr:" + ServiceStatistics.DateStandardFormat);
                        tvFromTime.setText("00:00:00");
                        From_Time_Value = "00:00:00 AM";
                        tvToTime.setText("23:59:59");
                        To_Time_Value = "11:59:59 PM";
                        TimePickerDailogue_24 = true;

                    }

                    Button btnClose = (Button) events.findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            events.dismiss();
                        }
                    });
                    CutomButton btnFromDate = (CutomButton) events.findViewById(R.id.btnFromDate);
                    btnFromDate.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Id DATE_PICKER_FROM maps to from_dateListener_events in
                            // onCreateDialog.
                            showDialog(DATE_PICKER_FROM);

                        }
                    });
                    CutomButton btnFromTime = (CutomButton) events.findViewById(R.id.btnFromTime);
                    btnFromTime.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDialog(TIME_PICKER_FROM);
                        }
                    });

                    CutomButton btnToDate = (CutomButton) events.findViewById(R.id.btnToDate);
                    btnToDate.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            showDialog(DATE_PICKER_TO);
                        }
                    });

                    CutomButton btnToTime = (CutomButton) events.findViewById(R.id.btnToTime);
                    btnToTime.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDialog(TIME_PICKER_TO);

                        }
                    });

                    CutomButton btn_search = (CutomButton) events.findViewById(R.id.btnSearch);
                    btn_search.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The action is set before runSearch so that call sees it.
                            activty_Action = ApplicationStatistics.ActivityEventValue;
                            runSearch();

                        }
                    });
                    LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);
                    // The end value is converted after the branch has set To_Time_Value.
                    OnToDateTimeSet();
                    LOG.info("OnToDateTimeSet..");
                    // Builds the events listeners used by picker ids 0 to 3.
                    RegisteredDatePicker_events();
                    LOG.info("RegisteredDatePicker..");
                    RegisteredTimePickers_events();
                    LOG.info("RegisteredTimePickers..");
                    addListenerOnSpinnerItemSelection();
                    LOG.info("addListenerOnSpinnerItemSelection..");
                    events.show();
                }
            });

            final ImageView btnIoElements= (ImageView) findViewById(R.id.btn_ioelements);
            btnIoElements.setOnClickListener(btnIoElementsClickListener);
            final ImageView btnLiveTrack = (ImageView) findViewById(R.id.btn_livetrack);
            btnLiveTrack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Needs _currentLocation, which a drawer pick or the all-objects draw sets.
                    // Without it, getSpeed throws out of this handler.
                    RegexUtilities regexObject = new RegexUtilities();
                    double speed = regexObject.GetSpeedFromString(
                            _currentLocation.getSpeed(), "(\\d{0,4}|[0-9]+.[0-9]+)-|,");
                    // A speed of 3 or less counts as stationary: 3 shows the toast, while 3.5
                    // shows the start and stop buttons. TAVLCurrentLocation redraws the current
                    // location in both cases.
                    if (speed <= 3) {
                        Toast.makeText(TAVLMainMapGa.this, "Car is not moving", Toast.LENGTH_SHORT).show();
                    } else {
                        ((Button) findViewById(R.id.btn_start)).setVisibility(View.VISIBLE);
                        ((Button) findViewById(R.id.btn_stop)).setVisibility(View.VISIBLE);
                    }
                    TAVLCurrentLocation(_currentLocation);
                }
            });
            btn_start = (Button) findViewById(R.id.btn_start);
            btn_start.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // callLiveTrack checks the position and speed again before it starts the
                    // timer.
                    callLiveTrack(_currentLocation);
                }
            });
            btn_stop = (Button) findViewById(R.id.btn_stop);
            btn_stop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Start and stop are both visible at this point, so LiveTrackTimerCheck
                    // cancels the timer and hides them.
                    LiveTrackTimerCheck();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.btnlayoutsright_admin);
                    layout.setVisibility(View.VISIBLE);
                    Toast.makeText(TAVLMainMapGa.this, "Live Track Stopped", Toast.LENGTH_SHORT).show();
                }
            });
            ImageView btnFindCar = (ImageView) findViewById(R.id.btn_findmycar);
            btnFindCar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    // Passes the drawer's currentLocation. The route task itself reads
                    // _currentLocation, which the drawer pick set to the same object.
                    callFindMyCar(currentLocation);
                }
            });
            ImageView btnReports = (ImageView) findViewById(R.id.btn_reports);
            btnReports.setOnClickListener(reportsClickListener);
        } catch (Exception exception) {
            new MenuController(
                    getApplicationContext())
                    .LogExpection(
                            LOG,
                            exception,
                            "UserName : " + UserInfo.get_name()
                                    + ", ClientID : "
                                    + UserInfo.get_clientCode()
                                    + ", ClientCode : "
                                    + UserInfo.get_clientCode()
                                    + ", Role : " + UserInfo.getRoleId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause.
        if (!mWakeLock.isHeld())
            mWakeLock.acquire();
    }

    @Override
    protected void onPause() {
        // Released before the superclass call, so the lock is not held while the activity is
        // paused.
        mWakeLock.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the live track's timer with its thread.
        timers.cancel();
        super.onDestroy();
    }

// Map activity: map settings spinners, saving the settings, populating the unit spinners,
// and drawing track points and markers on the map.
    private void addListenerOnSpinnerItemSelectionForSettings() {
        // The date format spinner takes its entries from the layout. position_date is the index of
        // the current format in GetDateFormatArray, or -1 when it is not in that list.
        spinner_date_format = (Spinner) settings.findViewById(R.id.spinner_date_format);
        position_date = Arrays.asList(new DateTimeFormat().GetDateFormatArray()).indexOf(
                ServiceStatistics.DateStandardFormat);
         spinner_date_format.setSelection(position_date);
        
        spinner_date_format.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Only stored; nothing changes until SetChanges_Click reads it.
                position_date = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        
        spinner_unit_format = (Spinner) settings.findViewById(R.id.spinner_Unit_Format);
        position_unit_format = Arrays.asList(new Units().GetUnitFormatArray()).indexOf(
                ServiceStatistics.CurrentUnitFormat);
         spinner_unit_format.setSelection(position_unit_format);
        
        spinner_unit_format.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                position_unit_format = position;
                // The distance and speed spinners get their adapters only from here, and their
                // stored positions are selected again in the list that matches this format.
                PopulateSpinner(new Units().GetUnitFormatArray()[position_unit_format], "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_unit_Distance = (Spinner) settings.findViewById(R.id.spinner_Unit_Distance);
        // The distance and speed listeners only record positions. SetChanges_Click later reads
        // them from the list of the unit format chosen by then.
        spinner_unit_Distance.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                position_unit_distance = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_unit_Speed = (Spinner) settings.findViewById(R.id.spinner_Unit_Speed);
        spinner_unit_Speed.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                position_unit_speed = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // set Unit Values
        if (ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getMetricUnit())) {
            // Takes the stored positions from the lists of the current format, so PopulateSpinner
            // can reselect them once it sets the adapters.
            position_unit_distance = Arrays.asList(new Units().GetMetricDistanceUnitArray()).indexOf(
                    ServiceStatistics.CurrentUnitDistance);
             spinner_unit_Distance.setSelection(position_unit_distance);
            
            position_unit_speed = Arrays.asList(new Units().GetMetricSpeedUnitArray()).indexOf(
                    ServiceStatistics.CurrentUnitSpeed);
             spinner_unit_Speed.setSelection(position_unit_speed);
            
        } else if (ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getImperialUnit())) {
            position_unit_distance = Arrays.asList(new Units().GetImperialDistanceUnitArray()).indexOf(
                    ServiceStatistics.CurrentUnitDistance);
             spinner_unit_Distance.setSelection(position_unit_distance);
            
            position_unit_speed = Arrays.asList(new Units().GetImperialSpeedUnitArray()).indexOf(
                    ServiceStatistics.CurrentUnitSpeed);
             spinner_unit_Speed.setSelection(position_unit_speed);
            
        }

        spinner_reverse_geoCoding = (Spinner) settings.findViewById(R.id.spinner_Reverse_GeoCoding);
        // The reverse geocoding entries come from DateTimeFormat. The saved choice becomes
        // MapGeoCoding, which the object and unit requests send.
        ArrayAdapter<String> adapter_State = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new DateTimeFormat().GetReverseGeoCodingArray());
        adapter_State.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_reverse_geoCoding.setAdapter(adapter_State);
        position_reverse_geoCoding = Arrays.asList(new DateTimeFormat().GetReverseGeoCodingArray()).indexOf(
                ApplicationStatistics.MapGeoCoding);
         spinner_reverse_geoCoding.setSelection(position_reverse_geoCoding);
        
        spinner_reverse_geoCoding.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                position_reverse_geoCoding = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinner_detail_track_history = (Spinner) settings.findViewById(R.id.spinner_Detail_Track_History);
        ArrayAdapter<String> adapter_Publish = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                Values.GetEableDisableArray());
        adapter_Publish.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_detail_track_history.setAdapter(adapter_Publish);
        // showMapTrack compares MapDetailedTrackHistory with "ENABLE" to decide whether slow
        // middle points are kept.
        position_detail_track_history = Arrays.asList(Values.GetEableDisableArray()).indexOf(
                ApplicationStatistics.MapDetailedTrackHistory);
         spinner_detail_track_history.setSelection(position_detail_track_history);
        
        spinner_detail_track_history.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                position_detail_track_history = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_Map_Type = (Spinner) settings.findViewById(R.id.spinner_Map_Type);
        ArrayAdapter<String> adapter_Map_Type = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                Values.GetMapTypeArray());
        adapter_Map_Type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_Map_Type.setAdapter(adapter_Map_Type);
        // initilizeMap maps positions 0 to 4 of this list to the normal, hybrid, satellite,
        // terrain and none map types.
        position_Map_type = Arrays.asList(Values.GetMapTypeArray()).indexOf(ApplicationStatistics.MapType);
         spinner_Map_Type.setSelection(position_Map_type);
        
        spinner_Map_Type.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                position_Map_type = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    public void SetChanges_Click(View v) {
        try {
            LOG.info("Set Changes Button Clicked");
            // The three fields are checked in order, and the first value below 1 shows its message
            // without saving anything. Empty or non-numeric text makes parseInt throw, and the
            // catch logs it, again without saving. A padding of "0" stops at the first check.
            if (Integer.parseInt(editText_Set_Map_Padding.getText().toString()) < 1) {
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
                        getResources().getString(R.string.TAVL_Settings_Msg_Pmt_Map_Padding));
            }

            else if (Integer.parseInt(editText_Set_Map_Live_Track_History_Clear.getText().toString()) < 1) {
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
                        getResources().getString(R.string.TAVL_Settings_Msg_Pmt_Map_Live_Track_History));
            }

            else if (Integer.parseInt(editText_Set_Live_Track_Refresh_Interval.getText().toString()) < 1) {
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
                        getResources().getString(R.string.TAVL_Settings_Msg_Pmt_Map_Live_Track_Refresh_Interval));
            } else {
                // The positions index the same lists the spinners show. An index of -1 throws
                // ArrayIndexOutOfBoundsException, and any value assigned before that point stays
                // changed.
                ServiceStatistics.DateStandardFormat = new DateTimeFormat().GetDateFormatArray()[position_date];
                ServiceStatistics.CurrentUnitFormat = new Units().GetUnitFormatArray()[position_unit_format];
                // The distance and speed positions belong to the list of the chosen format, so
                // they are read from the metric or the imperial arrays to match it.
                if (ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getMetricUnit())) {
                    ServiceStatistics.CurrentUnitDistance = new Units().GetMetricDistanceUnitArray()[position_unit_distance];
                    ServiceStatistics.CurrentUnitSpeed = new Units().GetMetricSpeedUnitArray()[position_unit_speed];
                } else if (ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getImperialUnit())) {
                    ServiceStatistics.CurrentUnitDistance = new Units().GetImperialDistanceUnitArray()[position_unit_distance];
                    ServiceStatistics.CurrentUnitSpeed = new Units().GetImperialSpeedUnitArray()[position_unit_speed];
                }
                ApplicationStatistics.MapGeoCoding = new DateTimeFormat().GetReverseGeoCodingArray()[position_reverse_geoCoding];
                ApplicationStatistics.MapPadding = (editText_Set_Map_Padding.getText().toString());
                ApplicationStatistics.MapType = Values.GetMapTypeArray()[position_Map_type];
                ApplicationStatistics.MapDetailedTrackHistory = Values.GetEableDisableArray()[position_detail_track_history];
                ApplicationStatistics.MapLiveTrackMakerShown = (editText_Set_Map_Live_Track_History_Clear.getText()
                        .toString());
                // Seconds become milliseconds: "15" is stored as "15000". StartTimer uses this as
                // the timer period, so the minimum of 1 second keeps the period positive.
                ApplicationStatistics.MapLiveTrackRefreshInterval = String.valueOf(Long
                        .parseLong(editText_Set_Live_Track_Refresh_Interval.getText().toString()) * 1000);
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.TAVL_Settings_Msg_Pmt_Map_Changes_Seted_Successfully),
                        Toast.LENGTH_SHORT).show();
                LOG.info("Setting Going To Save :- " + "{DateStandardFormat:"
                        + ServiceStatistics.DateStandardFormat + ",CurrentUnitFormat:"
                        + ServiceStatistics.CurrentUnitFormat + ",CurrentUnitDistance:"
                        + ServiceStatistics.CurrentUnitDistance + ",CurrentUnitSpeed:"
                        + ServiceStatistics.CurrentUnitSpeed + ",MapGeoCoding:" + ApplicationStatistics.MapGeoCoding
                        + ",MapPadding:" + ApplicationStatistics.MapPadding + ",RefreshInterval:"
                        + editText_Set_Live_Track_Refresh_Interval.getText().toString() + ",MapLiveTrackMakerShown:"
                        + ApplicationStatistics.MapLiveTrackMakerShown + ",MapType:" + ApplicationStatistics.MapType
                        + "}");

                LOG.info("Moving to Login");
                // Settings take effect when the screen reloads: the menu controller restarts it
                // and this instance finishes. initilizeMap reads the map type only while mMap is
                // null.
                new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
                settings.dismiss();
                finish();

            }
        } catch (Exception e) {
            new MenuController(getApplicationContext()).LogExpection(LOG, e, "Set Changes Clicked UserName : "
                    + UserInfo.get_name()
                    + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode()
                    + ", Role : " + UserInfo.getRoleId());
        }
    }

    // Populate the distance and speed spinners for the given unit format
    private void PopulateSpinner(String unit_type, String ddbAsignChkListId) {
        try {
            LOG.info("PopulateSpinner Method");
            // populate Distance and Speed Spinner

            if (unit_type.equalsIgnoreCase(new Units().getMetricUnit())) {

                // New adapters are built on each format change, because the entries differ by
                // format. The stored positions are then reselected in the new list.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        new Units().GetMetricDistanceUnitArray());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Distance.setAdapter(adapter);
                spinner_unit_Distance.setSelection(position_unit_distance);

                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        new Units().GetMetricSpeedUnitArray());
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Speed.setAdapter(adapter1);
                spinner_unit_Speed.setSelection(position_unit_speed);

            } else if (unit_type.equalsIgnoreCase(new Units().getImperialUnit())) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        new Units().GetImperialDistanceUnitArray());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Distance.setAdapter(adapter);
                spinner_unit_Distance.setSelection(position_unit_distance);

                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        new Units().GetImperialSpeedUnitArray());
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Speed.setAdapter(adapter1);
                spinner_unit_Speed.setSelection(position_unit_speed);
            }

        } catch (Exception e) {
            new MenuController(getApplicationContext()).LogExpection(LOG, e, "PopulateSpinner Method UserName : "
                    + UserInfo.get_name()
                    + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode()
                    + ", Role : " + UserInfo.getRoleId());
        }

    }

    // Check targeted platform and decide which Async Task models would be used
    public void callMaptrack() {

        LOG.info(" Moving to activty_Action : " + activty_Action);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Needs the reports dialog, because asyncTrackData dismisses it in onPreExecute.
                new asyncTrackData().execute();
            }
        }

    }

    // Generic method implementation for log track on map
    @SuppressWarnings("static-access")
    private void showMapTrack(String lng, String lat, String speed, String serverSpeed, String timestamp,
            Boolean infobox, int drawMarker) {

        // The lng argument is passed as the longitude. Both strings must parse as doubles, or this
        // throws before the Play services check. The static MapLoc is updated even when the point
        // is later rejected.
        MapLoc = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            // Availability is checked again for every point, and the result overwrites the status
            // field.
            status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

            // Everything from the first hyphen on is dropped before the raw server speed is
            // parsed, so "45.5-x" gives 45.5. A value that starts with a hyphen leaves an empty
            // string, and Double.valueOf throws.
            Double speedValue = Double.valueOf(serverSpeed.replaceAll("-.+", ""));

            if (status == ConnectionResult.SUCCESS) {

                // Callers pass true only for the first and last points. drawMarker receives the
                // point's index, so the first point, at index 0, gets no marker and a track shows
                // a marker at its last point only.
                if (infobox) {

                    // Points at speed 255 or above, or whose coordinate text is exactly "0", are
                    // skipped. "0.0" does not equal "0", so it passes this test.
                    if ((speedValue < 255) && !"0".equals(lng) && !"0".equals(lat)) {
                        String infodetails = getResources().getText(R.string.Infowindow_Speed).toString()
                                + speed.toString()
                                + ",\r\n"
                                + getResources().getText(R.string.Infowindow_Landmarks).toString()
                                + lng + ", " + lat + ",\r\n"
                                + getResources().getText(R.string.Infowindow_Date_Time).toString()
                                + timestamp;

                        if (drawMarker != 0) {
                            // Stopped points get the red icon and moving ones the green. The
                            // snippet shows the converted speed, the raw coordinates and the time.
                            if (speedValue == 0) {
                                mMap.addMarker(new MarkerOptions()
                                        .position(MapLoc)
                                        .title(
                                                getResources().getText(R.string.Infowindow_Object) + ObjectName)
                                        .snippet(infodetails)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));

                            } else if (speedValue > 0) {
                                mMap.addMarker(new MarkerOptions()
                                        .position(MapLoc)
                                        .title(
                                                getResources().getText(R.string.Infowindow_Object) + ObjectName)
                                        .snippet(infodetails)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.green)));

                            }

                        }
                        // /Polyline OPEN
                        polylineOptions = new PolylineOptions();
                        polylineOptions.color(Color.BLUE);
                        polylineOptions.width(5);
                        // The point is appended and added to the bounds, then a polyline through
                        // all points so far is drawn. A track of n accepted points therefore
                        // leaves n overlapping polylines, and the last one covers the whole path.
                        arrayPoints.add(MapLoc);
                        bc.include(MapLoc);
                        polylineOptions.addAll(arrayPoints);
                        mMap.addPolyline(polylineOptions);
                        // POLYLINE CLOSE

                    }

                } else {

                    // For middle points, enabling detailed history keeps every valid point.
                    // Otherwise only points faster than 3 are kept, so stops drop out of the line.
                    if (ApplicationStatistics.MapDetailedTrackHistory.equals("ENABLE")) {
                        if ((speedValue < 255) && !"0".equals(lng) && !"0".equals(lat)) {
                            // /Polyline OPEN
                            polylineOptions = new PolylineOptions();
                            polylineOptions.color(Color.BLUE);
                            polylineOptions.width(5);
                            arrayPoints.add(MapLoc);
                            bc.include(MapLoc);
                            polylineOptions.addAll(arrayPoints);
                            mMap.addPolyline(polylineOptions);
                            // POLYLINE CLOSE

                        }

                    } else {

                        if ((speedValue < 255) && speedValue > 3 && !"0".equals(lng) && !"0".equals(lat)) {

                            // /Polyline OPEN
                            polylineOptions = new PolylineOptions();
                            polylineOptions.color(Color.BLUE);
                            polylineOptions.width(5);
                            arrayPoints.add(MapLoc);
                            bc.include(MapLoc);
                            polylineOptions.addAll(arrayPoints);
                            mMap.addPolyline(polylineOptions);
                            // POLYLINE CLOSE

                        }

                    }

                }

                // On Honeycomb and later the caller fits the camera to all points instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
            } else {

                // Shows Play services' own error dialog with request code 10.
                GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
            }

    }

	private void bindingListAsyncGraphData(ServiceResponse response) {
		try {
			// Only a 200 code is parsed. Any other code, including -4 from a failed call, shows
			// the server-side message with the response content.
			if (response.getResponseCode() == 200) {
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetGraphData"));
				JSONObject jsonResponse = new JSONObject(response.getContent());
				JSONArray jArr = jsonResponse.getJSONArray(ServiceStatistics.JsonPreantTag);
				if (jArr.length() > 0) {
					// All five arrays are sized to the item count, so index i refers to the same
					// item in each.
					MessageIdArray = new String[jArr.length()];
					ValuesArray = new String[jArr.length()];
					GpsTimesArray = new String[jArr.length()];
					XaxisArray = new String[jArr.length()];
					YaxisArray = new String[jArr.length()];
					for (int i = 0; i < jArr.length(); i++) {
						MessageIdArray[i] = jArr.getJSONObject(i).getString("messageId");
						ValuesArray[i] = jArr.getJSONObject(i).getString("value");
						// The server time is parsed with LandMarkServiceDateFormat, moved from the
						// server time zone to the device's and formatted for display.
						GpsTimesArray[i] = ServiceStatistics.GetDateStandardFormat(ServiceStatistics.convertTimeZone(ServiceStatistics.GetConvertedDate(jArr.getJSONObject(i).getString("gpsTime").toString(),
								ServiceStatistics.LandMarkServiceDateFormat), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault()));
						XaxisArray[i] = jArr.getJSONObject(i).getString("x");
						YaxisArray[i] = jArr.getJSONObject(i).getString("y");
						noDataFilter = "YES";
					}

					ArrayList<Entry> entries = new ArrayList<>();
					yaxisvalues = new ArrayList<Float>();

					for (int i = 0; i < ValuesArray.length; i++) {
						// A value that is not a number makes parseFloat throw, and the catch shows
						// the client-side message.
						float temp = Float.parseFloat(ValuesArray[i].toString());
						yaxisvalues.add(temp);
						// The entry's x index is the item's position, which is also the position
						// of its time label below, so each point gets its own time.
						entries.add(new Entry(temp, i));
					}
					float yaxisminvalue = Float.valueOf(Collections.min(yaxisvalues));
					float yaxismaxvalue = Float.valueOf(Collections.max(yaxisvalues));

					ArrayList<String> labels = new ArrayList<String>();

					for (int i = 0; i < GpsTimesArray.length; i++) {
						labels.add(GpsTimesArray[i]);
					}

					YAxis leftAxis = mChart.getAxisLeft();
					// The left axis gets 10 units of margin above the maximum. Its lower end is 0
					// unless a value is negative. Values 3, 8 and -2 give an axis from -12 to 18,
					// and values 5 and 9 give 0 to 19.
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

					// The data set is labelled with the element name picked in the list.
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
					// An empty array shows the No_Event_found message and leaves the chart without
					// data.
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

	private void bindingListAsyncTrackData(ServiceResponse response) {
		try {
			if (response.getResponseCode() == 200) {
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetTrackDateSelection"));
				JSONObject jsonResponse = new JSONObject(response.getContent());
				// Items are read from the "messages" array after AddParentTagToJason has processed
				// the content.
				JSONArray jArr = jsonResponse.getJSONArray("messages");
				if (jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						// Only the first and last items draw with info boxes. showMapTrack
						// receives the index as its marker flag, so index 0 draws no marker.
						if ((i == 0) || (i == (jArr.length() - 1))) {
							tempDate = ServiceStatistics.GetConvertedDate(jArr.getJSONObject(i).getString("GpsTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
							tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
							// X is passed as the longitude and Y as the latitude. The converted
							// speed is shown, and the raw speed drives the filters.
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
					// Built after the loop. If every point was filtered out, build throws and the
					// catch shows the client-side message.
					final LatLngBounds BOUNDS = bc.build();
					// MapPadding is the pixel padding saved in settings.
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

	private void bindingListAyncLoadDistanceInformation(ServiceResponse response) {
		try {
			if (response.getResponseCode() == 200) {
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetDistanceData"));
				JSONObject jsonResponse = new JSONObject(response.getContent());
				JSONArray jArr = jsonResponse.getJSONArray(ServiceStatistics.JsonPreantTag);
				if (jArr.length() > 0) {
					for (int i = 0; i < jArr.length(); i++) {
						// Printed to standard output, not through the logger.
						System.out.println("Distance:" + jArr.getJSONObject(i).getString("total_Distance") + "MaxSpeed:"
								+ jArr.getJSONObject(i).getString("max_Speed") + "AvgSpeed:" + jArr.getJSONObject(i).getString("avg_Speed"));

						// The server distance and speeds are converted to the display units with
						// the configured number of decimal places.
						Distance = (new Units()).ConvertTo(jArr.getJSONObject(i).getString("total_Distance"), ServiceStatistics.ServerUnitDistacne,
								ServiceStatistics.CurrentUnitDistance, ServiceStatistics.CurrentDecimalPlaces, "Distance");
						MaxSpeed = (new Units()).ConvertTo(jArr.getJSONObject(i).getString("max_Speed"), ServiceStatistics.ServerUnitSpeed,
								ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");
						AvgSpeed = (new Units()).ConvertTo(jArr.getJSONObject(i).getString("avg_Speed"), ServiceStatistics.ServerUnitSpeed,
								ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");
						// An empty last stop time shows the "None" string instead of a date.
						if (jArr.getJSONObject(i).getString("last_Stop_Time").toString().equals("")) {
							LastStopTime = getResources().getString(R.string.None);
						} else {
							tempDate = ServiceStatistics.GetConvertedDate(jArr.getJSONObject(i).getString("last_Stop_Time").toString(), ServiceStatistics.LandMarkServiceDateFormat);
							tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
							tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
							LastStopTime = tempStdDate;
						}
						Ignition = jArr.getJSONObject(i).getString("ignition");
						// With several items, the loop keeps the last item's values.
						noDataFilter = "YES";
					}
					if (noDataFilter != "") {
						// The object, landmark, speed and time come from the static fields set by
						// the drawer pick; the other values come from this response.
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

	private void callLiveTrack(CurrentLocation currentlocation) {

		// Converting the speed in numeric data for validation

		double speed = new RegexUtilities().GetSpeedFromString(currentlocation.getSpeed(), "(\\d{0,4}|[0-9]+.[0-9]+)-|,");
		// A latitude of exactly 0 means no position and shows the N/A message. Text that is not a
		// number makes parseDouble throw out of this method.
		if (Double.parseDouble(currentlocation.getLatitude()) == 0) {
			Toast.makeText(this, getResources().getString(R.string.Status_N_A), Toast.LENGTH_SHORT).show();
		} else {
			// A speed of 3 or less counts as not moving, the same threshold the live-track button
			// uses.
			if (speed <= 3) {
				Toast.makeText(this, "Car is not moving", Toast.LENGTH_SHORT).show();
			} else {
				LOG.info("Moving to Main Map Screen For Find Live Track Operation");
				((LinearLayout) findViewById(R.id.btnlayoutsright)).setVisibility(View.INVISIBLE);
				Toast.makeText(this, "Live Track Started", Toast.LENGTH_SHORT).show();
				// The location is published for the other screens before the action is chosen.
				ApplicationStatistics._CurrentLocation = currentlocation;
				// The action is set just above, so the chain below takes the TAVLLiveTrack branch.
				ApplicationStatistics.MapsScreenAction = "TAVLLiveTrack";
				if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {
					// Current Location

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext())) {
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
						if (location == null)
							location = ApplicationStatistics.GPSLastFatchLocation;
						if (location != null) {
							double latitude = gps.getLatitude();
							double longitude = gps.getLongitude();
							new DrawPathTask("", ApplicationStatistics.MapsScreenAction, false).execute();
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
						// Fresh points and bounds make the live track start empty instead of
						// continuing a report track already drawn.
						arrayPoints = new ArrayList<LatLng>();
						bc = new LatLngBounds.Builder();
						// Repeats DrawPathTask at the saved refresh interval until
						// LiveTrackTimerCheck or onDestroy cancels the timer.
						StartTimer();
					} else {
						MenuController controller = new MenuController(getApplicationContext());
						controller.showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						// Without internet, the alert is shown and the activity finishes.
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
		// The first tick runs at once (delay 0), then every MapLiveTrackRefreshInterval
		// milliseconds. Each tick starts a plain Thread that posts to myHandler, so DrawPathTask
		// is created and executed on the main thread. Scheduling on a cancelled Timer throws
		// IllegalStateException, which is why LiveTrackTimerCheck replaces it.
		timers.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						myHandler.post(new Runnable() {
							public void run() {
								// isTimer is true, so no progress dialog appears. The task fetches
								// the unit's current position, and onPostExecute passes it to
								// TAVLLiveTrack.
								new DrawPathTask("", ApplicationStatistics.MapsScreenAction, true).execute();
							}
						});
					}
				}).start();
			}
		}, 0, Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval));
		Log.i(getClass().getSimpleName(), "Timer started.");
	}

	/**
	 * Switches the map screen to the Find My Car action for the given location.
	 */
	private void callFindMyCar(CurrentLocation location){
		// The parameter shadows the location field; this.location below is the device location.
		if(Double.parseDouble(location.getLatitude())==0.0)
		{
			Toast.makeText(this, getResources().getString(R.string.Status_N_A), Toast.LENGTH_SHORT).show();
		}
		else
		{
			LOG.info("Moving to Main Map Screen For Find May Car Operation");
			ApplicationStatistics._CurrentLocation=location;
			// The action is set just above, so the chain takes the TAVLFindMyCar branch.
			ApplicationStatistics.MapsScreenAction="TAVLFindMyCar";
			if(ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation"))
			{
				if(!new InternetStatus().CheckandEnableInterNet(true,getApplicationContext())){
					new MenuController(getApplicationContext()).showAlertDialog(TAVLMainMapGa.this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					finish();
				}
			}else if(ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation"))
			{
				if(!new InternetStatus().CheckandEnableInterNet(true,getApplicationContext())){
					new MenuController(getApplicationContext()).showAlertDialog(TAVLMainMapGa.this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					finish();
				}
			}else if(ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar"))
			{
				if(new InternetStatus().CheckandEnableInterNet(true,getApplicationContext())){
					CurrentLocation selectedLocation=ApplicationStatistics._CurrentLocation;
					// GPS Location Code
					gps = new GPSTracker(this);
					// Falls back to the last fetched GPS location. With neither, the user is told
					// that GPS or the network is off.
					this.location = gps.getLocationData();
					if(this.location==null){
						this.location=ApplicationStatistics.GPSLastFatchLocation;
					}
					if(this.location!=null)
					{
						gps.getLatitude();
						gps.getLongitude();
						// The task reads this.location and _currentLocation when it runs, and
						// this.location was read above, so the GPS can be stopped right after the
						// task starts.
						new DrawPathTask("",ApplicationStatistics.MapsScreenAction,false).execute();
						gps.stopUsingGPS();
					}
					else
					{
						gps.stopUsingGPS();
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.GPS_Network_Not_Enabled), Toast.LENGTH_LONG).show();
					}
				}else{
					new MenuController(getApplicationContext()).showAlertDialog(TAVLMainMapGa.this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					finish();
				}
			}else if(ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack"))
			{
				if(!new InternetStatus().CheckandEnableInterNet(true,getApplicationContext())){
					new MenuController(getApplicationContext()).showAlertDialog(TAVLMainMapGa.this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					finish();
				}
			}else if(ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap"))
			{
				if(new InternetStatus().CheckandEnableInterNet(true,getApplicationContext())){
					TAVLAllObjectOnMap();
				}else{
					new MenuController(getApplicationContext()).showAlertDialog(TAVLMainMapGa.this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					finish();
				}
			}
		}
	}

	/**
	 * Adds the new live track position to the map when it differs from the previous one.
	 */
	public void TAVLLiveTrack(CurrentLocation location){
		_currentLocation=location;
		// A position is drawn when there is no previous one, or when both its latitude and
		// longitude text differ. A move in one coordinate only, such as from 1.5, 2.5 to 1.5, 2.7,
		// is not drawn and does not become the previous position.
		if(_oldcurrentLocation==null || (!_currentLocation.getLatitude().equals(_oldcurrentLocation.getLatitude())
				&& !_currentLocation.getLongitude().equals(_oldcurrentLocation.getLongitude())))
		{
			MapLoc=new LatLng(Double.parseDouble(_currentLocation.getLatitude()), Double.parseDouble(_currentLocation.getLongitude()));
			// The point is added before the services check, so it stays in the track even when
			// nothing is drawn.
			arrayPoints.add(MapLoc);
			bc.include(MapLoc);
			if(status==ConnectionResult.SUCCESS)
			{
				// clear the map after every configured number of shown markers
				if(arrayPoints.size() % Integer.parseInt(ApplicationStatistics.MapLiveTrackMakerShown)==0){
					// With MapLiveTrackMakerShown at 10, the map is cleared when the list reaches
					// 10, 20 and 30 points. Clearing drops markers and lines, but arrayPoints
					// keeps every point, so the polyline redrawn below still covers the whole
					// track. A setting of 0 would divide by zero; SetChanges_Click rejects values
					// below 1.
					mMap.clear();
				}
				String info=getResources().getText(R.string.Infowindow_Speed).toString()+_currentLocation.getSpeed()+",\r\n"
						+getResources().getText(R.string.Infowindow_Landmarks).toString()+_currentLocation.getLandMark()+",\r\n"
						+getResources().getText(R.string.Infowindow_Date_Time).toString()+_currentLocation.getTimeStamp();
				// With speed "N/A" no marker is drawn, but the line still grows.
				if(!"N/A".equals(_currentLocation.getSpeed()))
				{
					if(Double.parseDouble(_currentLocation.getSpeed().replaceAll("-.+", ""))==0.0)
					{
						mMap.addMarker(new MarkerOptions().position(MapLoc)
								.title(getResources().getText(R.string.Infowindow_Object)+_currentLocation.getObjectName())
								.snippet(info).icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));
					}
					else
					{
						mMap.addMarker(new MarkerOptions().position(MapLoc)
								.title(getResources().getText(R.string.Infowindow_Object)+_currentLocation.getObjectName())
								.snippet(info).icon(BitmapDescriptorFactory.fromResource(R.drawable.green)));
					}
				}
				// On Honeycomb and later, MapViewBindToAllMarkerorPolyLine follows this zoom and
				// fits all included points.
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
				polylineOptions=new PolylineOptions();
				polylineOptions.color(Color.BLUE);
				polylineOptions.width(5);
				polylineOptions.addAll(arrayPoints);
				mMap.addPolyline(polylineOptions);
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
				}else{
					MapViewBindToAllMarkerorPolyLine();
				}
			}
			else
			{
				GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
			}
			// Updated only when a point was drawn.
			_oldcurrentLocation=_currentLocation;
		}
	}

	/**
	 * Builds the directions request URL between two coordinates, at the "routingServiceAddress"
	 * setting (the Google Directions address by default).
	 */
	public String makeURL(double sourcelat, double sourcelog, double destlat, double destlog){
		// For origin 1.5, 2.5 the query carries origin=1.5,2.5 and the destination pair the same
		// way, with driving mode. Alternatives are requested, though drawPath reads only the first
		// route.
		return new SessionManager(getApplicationContext()).getInformationUsingKey("routingServiceAddress",
				"http://maps.googleapis.com/maps/api/directions/json")+"?origin="+Double.toString(sourcelat)+","
				+Double.toString(sourcelog)+"&destination="+Double.toString(destlat)+","+Double.toString(destlog)
				+"&sensor=false&mode=driving&alternatives=true";
	}

	/**
	 * Draws the object marker, the user marker and the route from the directions response.
	 */
	public void drawPath(String result){
		try{
			// The map, bounds and points are reset first, so a failed parse below leaves the map
			// blank.
			mMap.clear();
			bc=new LatLngBounds.Builder();
			arrayPoints=new ArrayList<LatLng>();
			// A body that is empty, is not JSON or has no routes throws JSONException here, which
			// the catch at the end handles.
			JSONArray routeArray=new JSONObject(result).getJSONArray("routes");
			int i=0;
			JSONObject routes=routeArray.getJSONObject(0);
			// The route's overview polyline is decoded into the points drawn below.
			List<LatLng> routePoints=decodePoly(routes.getJSONObject("overview_polyline").getString("points"));
			if(status==ConnectionResult.SUCCESS)
			{
				MapLoc=new LatLng(Double.parseDouble(_currentLocation.getLatitude()), Double.parseDouble(_currentLocation.getLongitude()));
				String objectInfo=getResources().getText(R.string.Infowindow_Speed).toString()+_currentLocation.getSpeed()+",\r\n"
						+getResources().getText(R.string.Infowindow_Landmarks).toString()+_currentLocation.getLandMark()+",\r\n"
						+getResources().getText(R.string.Infowindow_Date_Time).toString()+_currentLocation.getTimeStamp();
				// Hue 0 gives the red default marker for the object; the user's marker below uses
				// hue 120, which is green.
				mMap.addMarker(new MarkerOptions().position(MapLoc)
						.title(getResources().getText(R.string.Infowindow_Object)+_currentLocation.getObjectName())
						.snippet(objectInfo).icon(BitmapDescriptorFactory.defaultMarker(0)));

				// The device location marker. Its time is shifted from the server time zone to the
				// device's, the same way as the server times.
				MapLoc=new LatLng(location.getLatitude(), location.getLongitude());
				Calendar calendar=Calendar.getInstance();
				calendar.setTimeInMillis(location.getTime());
				String dateTime=ServiceStatistics.GetDateStandardFormat(ServiceStatistics.convertTimeZone(calendar.getTime(),
						TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault()));
				// Null when the first leg cannot be read; the user snippet then shows only speed
				// and time.
				String[] routeInfo=GetRouteInformation(routes);
				// The device speed is passed through ConvertTo with the server speed unit as its
				// source unit.
				String speed=new Units().ConvertTo(""+location.getSpeed(), ServiceStatistics.ServerUnitSpeed,
						ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");
				String userInfo;
				if(routeInfo!=null)
				{
					userInfo=getResources().getText(R.string.Infowindow_Speed).toString()+speed+",\r\n"
							+getResources().getText(R.string.Infowindow_Total_Distance).toString()+routeInfo[0]+",\r\n"
							+getResources().getText(R.string.Infowindow_Total_Duration).toString()+routeInfo[1]+",\r\n"
							+getResources().getText(R.string.Infowindow_Your_Location).toString()+routeInfo[2]+",\r\n"
							+getResources().getText(R.string.Infowindow_Destination).toString()+routeInfo[3]+",\r\n"
							+getResources().getText(R.string.Infowindow_Date_Time).toString()+dateTime;
				}
				else
				{
					userInfo=getResources().getText(R.string.Infowindow_Speed).toString()+speed+",\r\n"
							+getResources().getText(R.string.Infowindow_Date_Time).toString()+dateTime;
				}
				mMap.addMarker(new MarkerOptions().position(MapLoc)
						.title(getResources().getText(R.string.Infowindow_You).toString())
						.snippet(userInfo).icon(BitmapDescriptorFactory.defaultMarker(120)));
			}
			// The loop appends point i, up to the last point, and adds a polyline of all points so
			// far on each pass, so the last one runs through the whole route. With no route points
			// nothing is drawn, and MapLoc stays on the user.
			while(i < routePoints.size()){
				LatLng point=routePoints.get(i);
				i++;
				MapLoc=new LatLng(point.latitude, point.longitude);
				polylineOptions=new PolylineOptions();
				polylineOptions.color(Color.BLUE);
				polylineOptions.width(5);
				arrayPoints.add(MapLoc);
				bc.include(MapLoc);
				polylineOptions.addAll(arrayPoints);
				mMap.addPolyline(polylineOptions);
			}
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
			}else{
				MapViewBindToAllMarkerorPolyLine();
			}
		}catch(JSONException e){
			// Only JSONException is caught. A coordinate that does not parse makes parseDouble
			// throw out of this method.
			e.getLocalizedMessage();
		}
	}

	/**
	 * Reads distance, duration, start and end address of the first leg of a route.
	 */
	private String[] GetRouteInformation(JSONObject routes){
		String[] info=null;
		try{
			// Reads only legs[0]; the distance and duration are taken in their "text" forms.
			JSONObject leg=routes.getJSONArray("legs").getJSONObject(0);
			JSONObject distance=leg.getJSONObject("distance");
			JSONObject duration=leg.getJSONObject("duration");
			info=new String[4];
			info[0]=distance.get("text").toString();
			info[1]=duration.get("text").toString();
			info[2]=leg.get("start_address").toString();
			info[3]=leg.get("end_address").toString();
		}catch(JSONException e){
			// Called from drawPath on the main thread, so the toast can be shown directly.
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.Problem_Client_Side_Prasing_Rout_Information)+e.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG,e,"Error during Prasing Information(Rout Information) UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());
		}
		return info;
	}

	/**
	 * Decodes a Google encoded polyline string into coordinates.
	 */
	private List<LatLng> decodePoly(String encoded){
		List<LatLng> poly=new ArrayList<LatLng>();
		int index=0, len=encoded.length();
		int lat=0, lng=0;
		// Each coordinate is a run of characters. A character minus 63 gives 5 data bits and a
		// continuation flag 0x20. The lowest bit of the collected value gives the sign, and each
		// value is a change from the previous point, scaled by 100000.
		while(index < len){
			int b, shift=0, result=0;
			do{
				// Trace: "?" is 63, so b is 0 and the change is 0. "A" gives b = 2, even, so +1;
				// "@" gives b = 1, odd, so ~0 = -1. "A@" therefore decodes to one point at
				// 0.00001, -0.00001.
				b=encoded.charAt(index++)-63;
				result|=(b & 0x1f) << shift;
				shift+=5;
			}while(b >= 0x20);
			// A string that ends inside a value makes charAt throw
			// StringIndexOutOfBoundsException.
			lat+=((result & 1)!=0 ? ~(result >> 1) : (result >> 1));
			shift=0;
			result=0;
			do{
				b=encoded.charAt(index++)-63;
				result|=(b & 0x1f) << shift;
				shift+=5;
			}while(b >= 0x20);
			lng+=((result & 1)!=0 ? ~(result >> 1) : (result >> 1));
			poly.add(new LatLng(lat / 100000.0, lng / 100000.0));
		}
		return poly;
	}

	/**
	 * Loads the current information of the tracked unit and stores it as the current location.
	 */
	private void GetUnitCurrentInformation(){
		ServiceResponse response;
		try{
			// Runs on DrawPathTask's worker thread. The object id comes from _currentLocation, so
			// that must be set.
			response=new ServiceCaller().GetUnitCurrentInforamtion(Integer.parseInt(_currentLocation.getObjectId()), ApplicationStatistics.MapGeoCoding, LOG);
		}catch(Exception e){
			// A failure becomes a response with code -4 and the exception message as content, so
			// the parsing below takes the non-200 path.
			response=new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
			LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+response.getResponseCode()+", \n ResponseContent : "+response.getContent()+", \n ResponseExpection : "+response.getException());
		}
		try{
			if(response.getResponseCode()==200){
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetUnitCurrentInforamtion"));
				JSONArray jArry=new JSONObject(response.getContent()).getJSONArray("landMarks");
				if(jArry.length() > 0){
					// Each item replaces _currentLocation and the shared copy, so with several
					// items the last one wins.
					for(int i=0;i<jArry.length();i++){
						JSONObject item=jArry.getJSONObject(i);
						String gpsTime=ServiceStatistics.GetDateStandardFormat(ServiceStatistics.convertTimeZone(
								ServiceStatistics.GetConvertedDate(item.getString("gpsTime"), ServiceStatistics.LandMarkServiceDateFormat),
								TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault()));
						// The speed is converted to display units here. TAVLLiveTrack later strips
						// any hyphen suffix and parses it again.
						_currentLocation=new CurrentLocation(item.getString("numberStr"), item.getString("unitId"),
								item.getString("numberStr"), item.getString("latitude"), item.getString("longitude"),
								item.getString("landMarksValue"),
								new Units().ConvertTo(item.getString("speed"), ServiceStatistics.ServerUnitSpeed,
										ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed"),
								gpsTime);
						ApplicationStatistics._CurrentLocation=_currentLocation;
					}
				}else
				{
					// Toasts must be shown on the main thread, hence toastOnUiThread.
					toastOnUiThread(getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
				}
			}
			else {
				String message=getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+response.getContent();
				LOG.info(message);
				toastOnUiThread(message);
			}
		}catch(Exception e){
			toastOnUiThread(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+e.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG,e,"Error during Prasing Information UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());
		}
	}

	// GetUnitCurrentInformation runs in the background, so its messages are shown on the UI thread.
	private void toastOnUiThread(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, message);
			}
		});
	}

	/**
	 * Initiallization for the IO Eleemnts 
	 */
	private void initizationforioelements(){	 

		// Expects ioelements to hold layout_io_elements_ga; the name view and the list are looked
		// up in that content.
		tvObjectName_ioelements= (TextView) ioelements.findViewById(R.id.tvUnitName_ioelements_box_ga);
		tvObjectName_ioelements.setText(getResources().getString(R.string.Object_Number)+" "+ObjectName);

		// Copies the picked object's message id.
		PassMessageId=MessageId;

		list_ioelements=(ListView) ioelements.findViewById(R.id.list_ioelements_box_ga);
		Double version = Double.valueOf(Build.VERSION.RELEASE.toCharArray()[0]);
		Button _btnclosebutton=(Button)ioelements.findViewById(R.id.btnClose);
		_btnclosebutton.setOnClickListener(btnIoElementsCloseClickListener);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) // if it is android version is bigger-equal to 11 or Higer
			{
				// Loads the element list for MessageId. The list stays empty until the task's
				// binder sets the adapter.
				new asyncLoadGetEventParameter().execute();
			}

		}

		// The click handler indexes dataSourceIds and io_elements_list by position; the binder
		// fills both.
		list_ioelements.setOnItemClickListener(io_elementsListItemClickListener);
	}

	private void bindingListAsyncLoadGetEventParameter(ServiceResponse response){
		try{	

			if(response.getResponseCode()==200){
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetParameter"));
				JSONObject returnobject=new JSONObject(response.getContent()); 

				// Both lists are replaced together before parsing, so their lengths match after
				// every complete pass.
				io_elements_list = new ArrayList<HashMap<String, String>>();
				dataSourceIds = new ArrayList <Integer>(); 

				JSONArray jArry = returnobject.getJSONArray(ServiceStatistics.JsonPreantTag);	
				if(jArry.length() > 0){
					for(int i=0;i<jArry.length();i++){

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Parameter",jArry.getJSONObject(i).getString("name"));
						map.put("Status", jArry.getJSONObject(i).getString("statusOrValue"));	
						// map.put returns the value the key held before, which is the
						// statusOrValue put on the line above, so noDataFilter_ioelements gets
						// this item's status.
						noDataFilter_ioelements=map.put("Status", jArry.getJSONObject(i).getString("statusOrValue"));
						io_elements_list.add(map);	 

						// dataSourceIds is kept index-aligned with io_elements_list, one entry per
						// JSON item.
						dataSourceIds.add(jArry.getJSONObject(i).getInt("sourceNameId"));

					}

					adapter_ioelements=new AdapterIoElements(this,io_elements_list);
					list_ioelements.setAdapter(adapter_ioelements);

				}else
				{
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Parameter_Information));
					// The name view shows the no-data text in place of the object number.
					tvObjectName_ioelements.setText(getResources().getString(R.string.No_Parameter_Information)); 
				}

			}   
			else {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+response.getContent(),LOG);
			} 				
		}catch(JSONException e){
			// Only JSONException is caught here.
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+e.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG,e,"Error during Prasing Information UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());

		}
	} 

    // Converts the chosen "from" date and time to the server time zone.
    private void OnFromDateTimeSet() {
        try {
            // Joins date and time with a space, for example "Y-3-7" and "2:5:00 PM", and parses
            // the result with TripStartStopDateFormat. The date is then moved from the device time
            // zone to the server's and formatted back with the same pattern into CompFromTime.
            tempDate = ServiceStatistics.GetConvertedDate(From_Date_Value + " "
                    + From_Time_Value, ServiceStatistics.TripStartStopDateFormat);
            LOG.info("FromDateTIME:"+From_Date_Value + " "+ From_Time_Value+", Format"+tempDate);
            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            CompFromTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
        } catch (ParseException e) {
            // On a parse failure CompFromTime keeps its previous value, and the inputs are logged
            // for diagnosis.
            StringWriter stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            LOG.error(stackTrace.toString());
            LOG.info("Variables States  :- tempDate:"+tempDate+", From_Date_Value:"+From_Date_Value+", From_Time_Value:"+
                    From_Time_Value+", ServiceStatistics.TripStartStopDateFormat:"+ServiceStatistics.TripStartStopDateFormat+
                    ", TimeZone.getDefault():"+TimeZone.getDefault()+", TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "+
                    TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId)+", CompFromTime:"+
                    CompFromTime+", ServiceStatistics.TripStartStopDateFormat:"+ServiceStatistics.TripStartStopDateFormat);
        }
    }
    // Converts the chosen "to" date and time to the server time zone.
    private void OnToDateTimeSet() {
        try {
            // The same conversion as OnFromDateTimeSet, for the end of the range, written into
            // CompToTime.
            tempDate = ServiceStatistics.GetConvertedDate(To_Date_Value + " " + To_Time_Value,ServiceStatistics.TripStartStopDateFormat);
            LOG.info("TODateTIME:" + To_Date_Value + " " + To_Time_Value + ", Format" + tempDate);
            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
            CompToTime = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
        } catch (ParseException e) {
            StringWriter stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            LOG.error(stackTrace.toString());
            LOG.info("Variables States  :- tempDate:"+tempDate+", TO_Date_Value:"+To_Date_Value+", To_Time_Value:"+
                    To_Time_Value+", ServiceStatistics.TripStartStopDateFormat:"+ServiceStatistics.TripStartStopDateFormat+
                    ", TimeZone.getDefault():"+TimeZone.getDefault()+", TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId): "+
                    TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId) +", CompFromTime:"+
                    CompFromTime+", ServiceStatistics.TripStartStopDateFormat:"+ServiceStatistics.TripStartStopDateFormat);
        }
    }
    public void initizationforcalander() {
        try {
            // Both ends start at the same instant. The forms then overwrite the times with
            // midnight and 11:59:59 PM, so the default range covers all of today.
            Calendar c = Calendar.getInstance();
            From_year = c.get(Calendar.YEAR);
            From_month = c.get(Calendar.MONTH);
            From_day = c.get(Calendar.DAY_OF_MONTH);
            From_hour = c.get(Calendar.HOUR_OF_DAY);
            // Calendar.HOUR is the 12-hour clock value (0 to 11); HOUR_OF_DAY above is 0 to 23.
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
            StringWriter stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            LOG.error(stackTrace.toString());
            LOG.info("Variables States :- From_year:" + From_year + ", From_month:" + From_month + ", From_day:" + From_day + "," +
                    "From_hour:" + From_hour + ",From_hour_24:" + From_hour_24 + ", From_minute" + From_minute + "To_year:" + To_Year + ", To_month:" + To_Month + ", To_day:" + To_Day + "," +
                    "To_hour:" + To_Hour + ",To_hour_24:" + To_Hour_24 + ", To_minute" + To_Minute);
        }
    }
    public void RegisteredDatePicker_io() {
        // The picker's month is 0-based; it is stored plus 1 and shown as stored. Picking March
        // (month 2) gives From_month 3, the text "d-3-Y" and From_Date_Value "Y-3-d".
        from_dateListener_io = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                From_year = year;
                From_month = month + 1;//monthOfYear
                From_day = day;
                // Looked up at call time, so the listener writes into whatever content the I/O
                // dialog holds now.
                tvFromDate = (TextView) ioelements.findViewById(R.id.tvFromDate);
                tvFromDate.setText(From_day + "-" + From_month + "-" + From_year);
                From_Date_Value = From_year + "-" + From_month + "-" + From_day;
                // Recomputes CompFromTime from the new date and the current From_Time_Value.
                OnFromDateTimeSet();
            }
        };
        // The same handling for the end date, which recomputes CompToTime.
        to_dateListener_io = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                To_Year = year;
                To_Month = month + 1;//monthOfYear
                To_Day = day;
                tvToDate = (TextView) ioelements.findViewById(R.id.tvToDatetxt);
                tvToDate.setText(To_Day + "-" + To_Month + "-" + To_Year);
                To_Date_Value = To_Year + "-" + To_Month + "-" + To_Day;
                OnToDateTimeSet();
            }
        };
    }

    public void RegisteredTimePickers_io() {
        // hourOfDay runs from 0 to 23. 12 becomes "12:m:00 PM", 13 to 23 lose 12 and get PM, 0
        // becomes "12:m:00 AM", and 1 to 11 get AM. Minutes are not padded, so 14:05 gives "2:5:00
        // PM".
        from_timeListener_io = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                From_hour = hourOfDay;
                From_minute = minute;
                tvFromTime = (TextView) ioelements.findViewById(R.id.tvFromTime);
                LOG.info("TavlTripDateTime -> From_hour_24 = :" + From_hour_24);
                if (From_hour == 12) {
                    LOG.info("TavlTripDateTime -> From_hour == 12:" + From_hour);
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 PM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
                } else if (From_hour > 12) {
                    LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour);
                    // From_hour changes in place, so after an afternoon pick it no longer holds
                    // the 0 to 23 hour.
                    From_hour = From_hour - 12;
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 PM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
                } else if (From_hour == 0) {
                    LOG.info("TavlTripDateTime -> From_hour == 0:" + From_hour);
                    tvFromTime.setText("12:" + From_minute + ":00 AM");
                    From_Time_Value = "12:" + From_minute + ":00 AM";
                } else {
                    LOG.info("TavlTripDateTime -> else From_hour :" + From_hour);
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 AM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 AM";
                }

                // Only the TextView switches to 24-hour text here, and it uses hourOfDay because
                // From_hour may already have been reduced by 12. From_Time_Value stays in the
                // 12-hour AM/PM form in every case, so the value that gets parsed never depends on
                // the display setting.
                if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
                    tvFromTime.setText(hourOfDay + ":" + From_minute + ":00");

                // Recomputes CompFromTime from the new 12-hour value.
                OnFromDateTimeSet();
            }
        };
        // The same conversion for the end time: 23:59 gives "11:59:00 PM" and 0:15 gives "12:15:00
        // AM".
        to_timeListener_io = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                To_Hour = hourOfDay;
                To_Minute = minute;
                tvToTime = (TextView) ioelements.findViewById(R.id.tvToTimetxt);
                if (To_Hour == 12) {
                    LOG.info("TavlTripDateTime -> To_Hour == 12:" + To_Hour);
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
                } else if (To_Hour > 12) {
                    To_Hour = To_Hour - 12;
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
                } else if (To_Hour == 0) {
                    LOG.info("TavlTripDateTime -> To_Hour == 0:" + From_hour);
                    tvToTime.setText("12:" + To_Minute + ":00 AM");
                    To_Time_Value = "12:" + To_Minute + ":00 AM";
                } else {
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 AM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 AM";
                }
                // hourOfDay is the raw 0–23 hour; To_Hour may already have been reduced by 12.
                if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
                    tvToTime.setText(hourOfDay + ":" + To_Minute + ":00");

                OnToDateTimeSet();
            }
        };
    }
    public void RegisteredDatePicker_events() {
        // Same as the I/O date listeners, but the text views are looked up in the events dialog.
        from_dateListener_events = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                From_year = year;
                From_month = month + 1;//monthOfYear
                From_day = day;
                tvFromDate = (TextView) events.findViewById(R.id.tvFromDate);
                tvFromDate.setText(From_day + "-" + From_month + "-" + From_year);
                From_Date_Value = From_year + "-" + From_month + "-" + From_day;
                OnFromDateTimeSet();
            }
        };
        to_dateListener_events = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                To_Year = year;
                To_Month = month + 1;//monthOfYear
                To_Day = day;
                tvToDate = (TextView) events.findViewById(R.id.tvToDatetxt);
                tvToDate.setText(To_Day + "-" + To_Month + "-" + To_Year);
                To_Date_Value = To_Year + "-" + To_Month + "-" + To_Day;
                OnToDateTimeSet();
            }
        };
    }

    public void RegisteredTimePickers_events() {
        // The same 12-hour conversion as the I/O time listeners, writing into the events dialog.
        from_timeListener_events = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                From_hour = hourOfDay;
                From_minute = minute;
                tvFromTime = (TextView) events.findViewById(R.id.tvFromTime);
                LOG.info("TavlTripDateTime -> From_hour_24 = :" + From_hour_24);
                if (From_hour == 12) {
                    LOG.info("TavlTripDateTime -> From_hour == 12:" + From_hour);
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 PM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
                } else if (From_hour > 12) {
                    LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour);
                    From_hour = From_hour - 12;
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 PM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
                } else if (From_hour == 0) {
                    LOG.info("TavlTripDateTime -> From_hour == 0:" + From_hour);
                    tvFromTime.setText("12:" + From_minute + ":00 AM");
                    From_Time_Value = "12:" + From_minute + ":00 AM";
                } else {
                    LOG.info("TavlTripDateTime -> else From_hour :" + From_hour);
                    tvFromTime.setText(From_hour + ":" + From_minute + ":00 AM");
                    From_Time_Value = From_hour + ":" + From_minute + ":00 AM";
                }

                if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
                    tvFromTime.setText(hourOfDay + ":" + From_minute + ":00");

                OnFromDateTimeSet();
            }
        };
        to_timeListener_events = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                To_Hour = hourOfDay;
                To_Minute = minute;
                tvToTime = (TextView) events.findViewById(R.id.tvToTimetxt);
                if (To_Hour == 12) {
                    LOG.info("TavlTripDateTime -> To_Hour == 12:" + To_Hour);
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
                } else if (To_Hour > 12) {
                    To_Hour = To_Hour - 12;
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
                } else if (To_Hour == 0) {
                    LOG.info("TavlTripDateTime -> To_Hour == 0:" + From_hour);
                    tvToTime.setText("12:" + To_Minute + ":00 AM");
                    To_Time_Value = "12:" + To_Minute + ":00 AM";
                } else {
                    tvToTime.setText(To_Hour + ":" + To_Minute + ":00 AM");
                    To_Time_Value = To_Hour + ":" + To_Minute + ":00 AM";
                }
                if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat().GetDateFormatArray()[1]))
                    tvToTime.setText(hourOfDay + ":" + To_Minute + ":00");

                OnToDateTimeSet();
            }
        };
    }

/**
 * All four screens (events, I/O, trip and track reports) read and write the same from/to fields. A
 * pick on one screen changes the start values of the others.
 */
	// Reports Date And Time Pickers Registeration 

	public void RegisteredDatePicker_reportstrip() {

		// Trip report listeners. They look up their text views in the reports dialog at call time
		// and store month + 1 like the other date listeners.
		from_dateListener_reportstrip = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				From_year = year;
				From_month = monthOfYear + 1;
				From_day = dayOfMonth;

				tvFromDate = (TextView) reports.findViewById(R.id.tvFromDate);
				tvFromDate.setText(From_day + "-" + From_month + "-"
						+ From_year);

				From_Date_Value = From_year + "-" + From_month + "-" + From_day;
				OnFromDateTimeSet();
			}

		};

		to_dateListener_reportstrip = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				To_Year = year;
				To_Month = monthOfYear + 1;
				To_Day = dayOfMonth;
				tvToDate = (TextView) reports.findViewById(R.id.tvToDatetxt);
				tvToDate.setText(To_Day + "-" + To_Month + "-" + To_Year);

				To_Date_Value = To_Year + "-" + To_Month + "-" + To_Day;
				
				OnToDateTimeSet();
			}
		};
	}

	public void RegisteredTimePickers_reportstrip() {

		// The same 12-hour conversion: 0:30 gives "12:30:00 AM" and 18:07 gives "6:7:00 PM".
		from_timeListener_reportstrip = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				From_hour = hourOfDay;
				From_minute = minute;
				tvFromTime = (TextView) reports.findViewById(R.id.tvFromTime);

				LOG.info("TavlTripDateTime -> From_hour_24 = :"
						+ From_hour_24);
				if (From_hour == 12) {
					LOG.info("TavlTripDateTime -> From_hour == 12:"
							+ From_hour);
					tvFromTime.setText(From_hour + ":" + From_minute
							+ ":00 PM");
					From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
				} else if (From_hour > 12) {
					LOG.info("TavlTripDateTime -> From_hour > 12:"
							+ From_hour);
					From_hour -= 12;
					
					tvFromTime.setText(From_hour + ":"
							+ From_minute + ":00 PM");
					From_Time_Value = From_hour + ":"
							+ From_minute + ":00 PM";
				} else if (From_hour == 0) {
					LOG.info("TavlTripDateTime -> From_hour == 0:"
							+ From_hour);
					tvFromTime.setText("12:" + From_minute + ":00 AM");
					From_Time_Value = "12:" + From_minute + ":00 AM";
				} else {
					LOG.info("TavlTripDateTime -> else From_hour :"
							+ From_hour);
					tvFromTime.setText(From_hour + ":" + From_minute
							+ ":00 AM");
					From_Time_Value = From_hour + ":" + From_minute
							+ ":00 AM";

				}
				if (ServiceStatistics.DateStandardFormat
						.equals(new DateTimeFormat().GetDateFormatArray()[1]))
					tvFromTime.setText(hourOfDay + ":" + From_minute + ":00");
				OnFromDateTimeSet();
			}
		};

		to_timeListener_reportstrip = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				To_Hour = hourOfDay;
				To_Minute = minute;

				tvToTime = (TextView) reports.findViewById(R.id.tvToTimetxt);

				if (To_Hour == 12) {
					LOG.info("TavlTripDateTime -> To_Hour == 12:"
							+ To_Hour);
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
				} else if (To_Hour > 12) {
					To_Hour -= 12;
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
				} else if (To_Hour == 0) {
					LOG.info("TavlTripDateTime -> To_Hour == 0:"
							+ From_hour);
					tvToTime.setText("12:" + To_Minute + ":00 AM");
					To_Time_Value = "12:" + To_Minute + ":00 AM";
				} else {
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 AM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 AM";
				}

				if (ServiceStatistics.DateStandardFormat
						.equals(new DateTimeFormat().GetDateFormatArray()[1]))
					tvToTime.setText(hourOfDay + ":" + To_Minute + ":00");
				OnToDateTimeSet();
			}
		};
	}

	public void RegisteredDatePicker_reportstrack() {

		// The track listeners also write into the reports dialog. The track and trip forms share
		// that dialog and the From/To fields, so a pick on either form changes the range both
		// send.
		from_dateListener_reportstrack = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				From_year = year;
				From_month = monthOfYear + 1;
				From_day = dayOfMonth;

				tvFromDate = (TextView) reports.findViewById(R.id.tvFromDate);
				tvFromDate.setText(From_day + "-" + From_month + "-"
						+ From_year);

				From_Date_Value = From_year + "-" + From_month + "-" + From_day;
				OnFromDateTimeSet();
			}
		};

		to_dateListener_reportstrack = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				To_Year = year;
				To_Month = monthOfYear + 1;
				To_Day = dayOfMonth;

				tvToDate = (TextView) reports.findViewById(R.id.tvToDatetxt);
				tvToDate.setText(To_Day + "-" + To_Month + "-" + To_Year);

				To_Date_Value = To_Year + "-" + To_Month + "-" + To_Day;
				OnToDateTimeSet();
			}
		};
	}

	public void RegisteredTimePickers_reportstrack() {

		// The same conversion; 12:45 gives "12:45:00 PM".
		from_timeListener_reportstrack = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				From_hour = hourOfDay;
				From_minute = minute;
				tvFromTime = (TextView) reports.findViewById(R.id.tvFromTime);

				LOG.info("TavlTripDateTime -> From_hour_24 = :"
						+ From_hour_24);
				if (From_hour == 12) {
					LOG.info("TavlTripDateTime -> From_hour == 12:"
							+ From_hour);
					tvFromTime.setText(From_hour + ":" + From_minute
							+ ":00 PM");
					From_Time_Value = From_hour + ":" + From_minute + ":00 PM";
				} else if (From_hour > 12) {
					LOG.info("TavlTripDateTime -> From_hour > 12:"
							+ From_hour);
					From_hour -= 12;
					tvFromTime.setText(From_hour + ":"
							+ From_minute + ":00 PM");
					From_Time_Value = From_hour + ":"
							+ From_minute + ":00 PM";
				} else if (From_hour == 0) {
					LOG.info("TavlTripDateTime -> From_hour == 0:"
							+ From_hour);
					tvFromTime.setText("12:" + From_minute + ":00 AM");
					From_Time_Value = "12:" + From_minute + ":00 AM";
				} else {
					LOG.info("TavlTripDateTime -> else From_hour :"
							+ From_hour);
					tvFromTime.setText(From_hour + ":" + From_minute
							+ ":00 AM");
					From_Time_Value = From_hour + ":" + From_minute
							+ ":00 AM";

				}
				if (ServiceStatistics.DateStandardFormat
						.equals(new DateTimeFormat().GetDateFormatArray()[1]))
					tvFromTime.setText(hourOfDay + ":" + From_minute + ":00");
				OnFromDateTimeSet();
			}
		};

		to_timeListener_reportstrack = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				To_Hour = hourOfDay;
				To_Minute = minute;

				tvToTime = (TextView) reports.findViewById(R.id.tvToTimetxt);

				if (To_Hour == 12) {
					LOG.info("TavlTripDateTime -> To_Hour == 12:"
							+ To_Hour);
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
				} else if (To_Hour > 12) {
					To_Hour -= 12;
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 PM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 PM";
				} else if (To_Hour == 0) {
					LOG.info("TavlTripDateTime -> To_Hour == 0:"
							+ From_hour);
					tvToTime.setText("12:" + To_Minute + ":00 AM");
					To_Time_Value = "12:" + To_Minute + ":00 AM";
				} else {
					tvToTime.setText(To_Hour + ":" + To_Minute + ":00 AM");
					To_Time_Value = To_Hour + ":" + To_Minute + ":00 AM";
				}
				if (ServiceStatistics.DateStandardFormat
						.equals(new DateTimeFormat().GetDateFormatArray()[1]))
					tvToTime.setText(hourOfDay + ":" + To_Minute + ":00");
				OnToDateTimeSet();
			}
		};
	}

	// Reports Returning DatePicker Dialog Box 
	@Override
	protected Dialog onCreateDialog(int id) {

		// Each id selects one listener and either the From or the To fields. Date pickers start
		// from the year, month and day fields, and time pickers from the hour and minute plus the
		// 24-hour flag.
		switch (id) {

		/* Events */
		case DATE_PICKER_FROM:
			return new DatePickerDialog(TAVLMainMapGa.this,
					from_dateListener_events, From_year, From_month, From_day);

		case DATE_PICKER_TO:
			return new DatePickerDialog(TAVLMainMapGa.this,
					to_dateListener_events, To_Year, To_Month, To_Day);

		case TIME_PICKER_FROM:

			return new TimePickerDialog(TAVLMainMapGa.this,
					from_timeListener_events, From_hour, From_minute, TimePickerDailogue_24);

		case TIME_PICKER_TO:

			return new TimePickerDialog(TAVLMainMapGa.this,
					to_timeListener_events, To_Hour, To_Minute,TimePickerDailogue_24);

		/* I/O Element */

		case DATE_PICKER_FROM_IO:
			return new DatePickerDialog(TAVLMainMapGa.this,
					from_dateListener_io, From_year, From_month, From_day);

		case DATE_PICKER_TO_IO:
			return new DatePickerDialog(TAVLMainMapGa.this,
					to_dateListener_io, To_Year, To_Month, To_Day);

		case TIME_PICKER_FROM_IO:

			return new TimePickerDialog(TAVLMainMapGa.this,
					from_timeListener_io, From_hour, From_minute, TimePickerDailogue_24);

		case TIME_PICKER_TO_IO:

			return new TimePickerDialog(TAVLMainMapGa.this,
					to_timeListener_io, To_Hour, To_Minute, TimePickerDailogue_24);

		/* Report Strip */

		case DATE_PICKER_FROM_TRIP:
			return new DatePickerDialog(TAVLMainMapGa.this,
					from_dateListener_reportstrip, From_year, From_month,
					From_day);

		case DATE_PICKER_TO_TRIP:
			return new DatePickerDialog(TAVLMainMapGa.this,
					to_dateListener_reportstrip, To_Year, To_Month, To_Day);

		case TIME_PICKER_FROM_TRIP:

			return new TimePickerDialog(TAVLMainMapGa.this,
					from_timeListener_reportstrip, From_hour, From_minute, TimePickerDailogue_24);

		case TIME_PICKER_TO_TRIP:

			return new TimePickerDialog(TAVLMainMapGa.this,
					to_timeListener_reportstrip, To_Hour, To_Minute, TimePickerDailogue_24);
			
			/*Reports Strack*/
		case DATE_PICKER_FROM_TRACK:
			return new DatePickerDialog(TAVLMainMapGa.this,
					from_dateListener_reportstrack, From_year, From_month,
					From_day);

		case DATE_PICKER_TO_TRACK:
			return new DatePickerDialog(TAVLMainMapGa.this,
					to_dateListener_reportstrack, To_Year, To_Month, To_Day);

		case TIME_PICKER_FROM_TRACK:

			return new TimePickerDialog(TAVLMainMapGa.this,
					from_timeListener_reportstrack, From_hour, From_minute,TimePickerDailogue_24);

		case TIME_PICKER_TO_TRACK:

			return new TimePickerDialog(TAVLMainMapGa.this,
					to_timeListener_reportstrack, To_Hour, To_Minute, TimePickerDailogue_24);

		}
		// Ids not listed return null.
		return null;
	}

	protected void zoomMapInitial(final LatLng latlng1, final LatLng latlng2) {
		try {
			// Fits both points with 200 pixels of padding. newLatLngBounds throws
			// IllegalStateException before the map is laid out, and the catch logs it.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(latlng1);
			builder.include(latlng2);
			LatLngBounds bounds_ = builder.build();
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds_, 200));
		} catch (Exception ex) {

			new MenuController(getApplicationContext()).LogExpection(LOG, ex,
					" method zoomMapInitial().");
		}
	}

	private void runSearch() {

		LOG.info(" Moving to activty_Action : " + activty_Action);
		// Events: the form content is replaced by the result list in the same dialog. The search
		// sends ObjectId, CompFromTime and CompToTime.
		if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityEventValue)) {
			events.setContentView(R.layout.layout_event_show_ga);

			tvObjectName = (TextView) events.findViewById(R.id.tvUnitName);
			tvObjectName.setText(getResources().getString(R.string.Object_Number)
					+ " " + ObjectName);
			PassMessageId = MessageId;
			list_show = (ListView) events.findViewById(R.id.list);
			String currentSDKVersion = Build.VERSION.RELEASE;

			Button btnClose = (Button) events.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					events.dismiss();
				}
			});

			Button btnBack = (Button) events.findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					events.setContentView(R.layout.layout_events_dialog_ga);
					// Back rebuilds the form in the same dialog. Like the events button, it stops
					// a running live track, resets the range to now and rewires the pickers and
					// the Search button.
					LiveTrackTimerCheck();
					initizationforcalander();
					tvFromDate = (TextView) events.findViewById(R.id.tvFromDate);
					tvFromDate.setText(From_day + "-" + (From_month + 1) + "-"
							+ From_year);
					From_Date_Value = (From_year + "-" + (From_month + 1) + "-" + From_day);
					tvToDate = (TextView) events.findViewById(R.id.tvToDatetxt);
					tvToDate.setText(To_Day + "-" + (To_Month + 1) + "-" + To_Year);
					To_Date_Value = (To_Year + "-" + (To_Month + 1) + "-" + To_Day);

					tvFromTime = (TextView) events.findViewById(R.id.tvFromTime);
					tvFromTime.setText("00:00:00 AM");
					From_Time_Value = "00:00:00 AM";

					OnFromDateTimeSet();
					tvToTime = (TextView) events.findViewById(R.id.tvToTimetxt);

					/* Time */
					if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat()
							.GetDateFormatArray()[0])) {
						LOG.info("TavlTripDateTime -> AMPM:"
								+ ServiceStatistics.DateStandardFormat);
						tvFromTime.setText("00:00:00 AM");
						From_Time_Value = "00:00:00 AM";
						tvToTime.setText("11:59:59 PM");
						To_Time_Value = "11:59:59 PM";
						TimePickerDailogue_24 = false;
					}

					else if (ServiceStatistics.DateStandardFormat.equals(new DateTimeFormat()
							.GetDateFormatArray()[1])) {
						LOG.info("TavlTripDateTime -> 24hr:"
								+ ServiceStatistics.DateStandardFormat);
						tvFromTime.setText("00:00:00");
						From_Time_Value = "00:00:00 AM";
						tvToTime.setText("23:59:59");
						To_Time_Value = "11:59:59 PM";
						TimePickerDailogue_24 = true;
					}

					Button btnClose = (Button) events
							.findViewById(R.id.btnClose);
					btnClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							events.dismiss();
						}
					});
					CutomButton btnFromDate = (CutomButton) events
							.findViewById(R.id.btnFromDate);
					btnFromDate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							showDialog(DATE_PICKER_FROM);

						}
					});

					CutomButton btnFromTime = (CutomButton) events.findViewById(R.id.btnFromTime);

					btnFromTime.setOnClickListener(new View.OnClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {

							showDialog(TIME_PICKER_FROM);

						}
					});

					CutomButton btnToDate = (CutomButton) events.findViewById(R.id.btnToDate);

					btnToDate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							showDialog(DATE_PICKER_TO);

						}
					});

					CutomButton btnToTime = (CutomButton) events.findViewById(R.id.btnToTime);

					btnToTime.setOnClickListener(new View.OnClickListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View arg0) {
							showDialog(TIME_PICKER_TO);

						}

					});

					CutomButton btnSearch = (CutomButton) events.findViewById(R.id.btnSearch);
					btnSearch.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activty_Action = ApplicationStatistics.ActivityEventValue;

							// Searching from the rebuilt form calls runSearch again, which
							// replaces the content with a new result list.
							runSearch();

						}
					});

					LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour
							+ "," + To_Hour);
					OnToDateTimeSet();
					LOG.info("OnToDateTimeSet..");
					RegisteredDatePicker_events();
					LOG.info("RegisteredDatePicker..");
					RegisteredTimePickers_events();
					LOG.info("RegisteredTimePickers..");
					addListenerOnSpinnerItemSelection();
					LOG.info("addListenerOnSpinnerItemSelection..");
				}
			});

			Double Version = Double.valueOf(currentSDKVersion
					.toCharArray()[0]);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					// The task's binder fills list_show and wires the search box of this content.
					new asyncGetEventAlerts().execute();

				}

			}

			// Tapping an event moves the map to where it happened.
			list_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// The tapped row is read from the list the adapter shows, which the search
					// box filters in place.
					HashMap<String, String> row = listRows.get(position);
					events.dismiss();
					// The setters change the object held in _currentLocation. While that is still
					// the object from the drawer pick, currentLocation sees the same values,
					// because both fields refer to it.
					_currentLocation
							.setLatitude(row.get("Latitude"));
					_currentLocation
							.setLongitude(row.get("Longitude"));
					_currentLocation
							.setTimeStamp(row.get("TimeStamp"));
					_currentLocation
							.setSpeed(row.get("VectorSpeed"));
					events.dismiss();
					// Clears the map and draws a single marker at the event's position.
					TAVLCurrentLocation(_currentLocation);
				}
			});

			events.show();

		} else if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityTripValue)) {
			// Trip: the report form is replaced by the trip list in the same dialog.
			reports.setContentView(R.layout.layout_reports_start_stop_ga);
			tvObjectName = (TextView) reports.findViewById(R.id.tvUnitName);
			tvObjectName.setText(getResources().getString(R.string.Object_Number)
					+ " " + ObjectName);
			PassMessageId = MessageId;
			list_report_start = (ListView) reports.findViewById(R.id.list);
			String currentSDKVersion = Build.VERSION.RELEASE;

			Button btnClose = (Button) reports.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(btnCloseClickListener);

			Button btnBack = (Button) reports.findViewById(R.id.btnBack);
			// Back returns to a fresh trip form.
			btnBack.setOnClickListener(btnTripOnClickListner);

			Double Version = Double.valueOf(currentSDKVersion
					.toCharArray()[0]);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The binder fills tripRows, tripDriveRows and the four time arrays that a row
					// tap uses.
					new asyncLoadTripData().execute();
				}
			}

			list_report_start.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The tapped index selects the trip times that asyncTripTrack sends.
					positionTime = position;
					// The map, points and bounds are reset so the trip track is drawn on its own.
					mMap.clear();
					arrayPoints = new ArrayList<LatLng>();
					bc = new LatLngBounds.Builder();
					callTripTrack();

				}
			});

		} else if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityTrackValue)) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					// Track: the map and the drawing state are reset before the track loads, and
					// asyncTrackData dismisses the report dialog.
					this.mMap.clear();
					this.arrayPoints = new ArrayList<LatLng>();
					this.bc = new LatLngBounds.Builder();
					new asyncTrackData().execute();
				}
			}

		} else if (activty_Action.equalsIgnoreCase(ApplicationStatistics.ActivityGraph)) {
			// Graph: the I/O dialog switches to the chart content. Back returns to the date form
			// without clearing the element choice.
			ioelements.setContentView(R.layout.graph_scatter);
			Button btnClose = (Button) ioelements
					.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(btnIoElementsCloseClickListener);
			Button btnBack = (Button) ioelements.findViewById(R.id.btnBack);
			btnBack.setOnClickListener(ioelements_GraphBackClickListener);
			// Looked up before the task starts, because bindingListAsyncGraphData draws into it.
			mChart = (LineChart) ioelements.findViewById(R.id.chart1);
			mChart.setDescription("");
			mChart.setPinchZoom(false);
			mChart.setDrawGridBackground(false);

			LimitLine ll = new LimitLine(10f, "Index 10");
			ll.setLineWidth(4f);
			ll.disableDashedLine();
			ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
			ll.setTextSize(10f);

			XAxis xAxis = mChart.getXAxis();
			xAxis.setDrawGridLines(false);

			YAxis leftAxis = mChart.getAxisLeft();
			leftAxis.setDrawLimitLinesBehindData(false);

			YAxis rightAxis = mChart.getAxisRight();
			// Only the left axis is shown; the binder sets its range from the data.
			rightAxis.setEnabled(false);
			// Points animate in along the x axis over 2500 ms.
			mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

			Legend l = mChart.getLegend();
			l.setForm(Legend.LegendForm.LINE);

			// Tapping a point toasts its value and the time label at its x index.
			mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

				@Override
				public void onValueSelected(Entry e, int dataSetIndex,
											Highlight h) {
					float lowestvalues = Collections.min(yaxisvalues);
					float highestValue = Collections.max(yaxisvalues);
					LineData chartData = mChart.getData();
					List<String> xLabels = chartData.getXVals();
					String timeStamp = xLabels.get(e.getXIndex());
					Toast.makeText(getApplicationContext(),

							"Value: " + e.getVal() + "\n \n" + "Time: "
									+ timeStamp, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onNothingSelected() {

				}
			});

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					// Sends ObjectId, the range and selectedDataSourceId.
					new asyncGraphData().execute();
				}
			}

			ioelements.show();

		}
	}

	public void callTripTrack() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Needs positionTime from the row tap and the trip arrays from the last trip load.
				new asyncTripTrack().execute();
			}
		}
	}

	private void showMapTrack(String longitude, String latitude, String speed,
							  String dateTimeValue, Boolean showMarkers, int i) {

		// The first argument is the longitude. The static MapLoc changes even when this point is
		// skipped later.
		MapLoc = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
		String details = "";
		// A local status is used, so the status field keeps its value.
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getBaseContext());
		// The same hyphen stripping as the seven-argument version, but here the speed is the
		// converted one.
		Double DoubleSpeedTemp = Double.valueOf(speed.replaceAll("-.+", ""));

		if (status == ConnectionResult.SUCCESS) {
			// Callers pass true for the first and last points; the i != 0 test keeps the first one
			// unmarked.
			if (showMarkers) {
				if (DoubleSpeedTemp < 255 && !"0".equals(longitude) && !"0".equals(latitude)) {
					details = getResources().getText(R.string.Infowindow_Speed)
							.toString()
							+ speed.toString()
							+ ",\r\n"
							+ getResources().getText(
							R.string.Infowindow_Landmarks).toString()
							+ longitude
							+ ", "
							+ latitude
							+ ",\r\n"
							+ getResources().getText(
							R.string.Infowindow_Date_Time).toString()
							+ dateTimeValue;
					if (i != 0) {
						if (DoubleSpeedTemp == 0) {

							mMap.addMarker(new MarkerOptions()
									.position(MapLoc)
									.title(getResources().getText(
											R.string.Infowindow_Object)
											+ TAVLMainMapGa.ObjectName)
									.snippet(details)
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.red)));

						}

						else if (DoubleSpeedTemp > 0) {
							mMap.addMarker(new MarkerOptions()
									.position(MapLoc)
									.title(getResources().getText(
											R.string.Infowindow_Object)
											+ TAVLMainMapGa.ObjectName)
									.snippet(details)
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.green)));

						}
					}

					polylineOptions = new PolylineOptions();
					polylineOptions.color(Color.BLUE);
					polylineOptions.width(5);

					this.arrayPoints.add(MapLoc);
					bc.include(MapLoc);

					polylineOptions.addAll(arrayPoints);
					mMap.addPolyline(polylineOptions);
				}
			} else {
				// Middle points are kept only above speed 3. This version does not read the
				// detailed history setting.
				if (DoubleSpeedTemp < 255 && DoubleSpeedTemp > 3
						&& !"0".equals(longitude) && !"0".equals(latitude)) {
					polylineOptions = new PolylineOptions();
					polylineOptions.color(Color.BLUE);
					polylineOptions.width(5);

					this.arrayPoints.add(MapLoc);
					bc.include(MapLoc);

					polylineOptions.addAll(arrayPoints);
					mMap.addPolyline(polylineOptions);
				}
			}

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						MapLoc,
						15));
			}
		} else // Google Play Services are not available
		{
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
					this, requestCode);
			dialog.show();

		}
	}

	private void bindingListTripTrack(ServiceResponse serviceResponse) {
		try {
			if (serviceResponse.getResponseCode() == 200) {

				ServiceCaller serviceCaller = new ServiceCaller();
				serviceResponse.setContent(serviceCaller
						.AddParentTagToJason(serviceResponse.getContent(),
								"GetTrackDateSelection"));
				JSONObject mainJsonObject = new JSONObject(
						serviceResponse.getContent());
				JSONArray listContent;

				listContent = mainJsonObject.getJSONArray("messages");
				if (listContent.length() > 0) {

					for (int iLoop = 0; iLoop < listContent.length(); iLoop++) {

						// The first and last items draw with info boxes; the others only extend
						// the line.
						if (iLoop == 0 || iLoop == listContent.length() - 1) {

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
							// The speed passed here is already converted, and the filters test
							// that converted value.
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
					// The camera is first fitted to all points, and the next move centres it on
					// MapLoc at zoom 15. MapLoc is the last item's position even if that item was
					// filtered out, so the final view shows the trip's end. If no point passed the
					// filters, build throws and the client-side message is shown.
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
							bc.build(),
							Integer.parseInt(ApplicationStatistics.MapPadding)));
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
				// Trips are numbered from 1 in response order: "Trip # 1", "Trip # 2" and so on.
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
					// All four time arrays are sized to the trip count, so one row index reaches
					// each of them.
					starttimeArray = new String[listContent.length()];
					endtimeArray = new String[listContent.length()];
					ServerendtimeArray = new String[listContent.length()];
					ServerStarttimeArray = new String[listContent.length()];
					HashMap<String, String> map;
					tripRows = new ArrayList<HashMap<String, String>>();
					tripDriveRows = new ArrayList<HashMap<String, String>>();
					for (int iLoop = 0; iLoop < listContent.length(); iLoop++) {
						map = new HashMap<String, String>();

						// The start time is parsed from server text, moved to the device time zone
						// and formatted for display.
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
						// The total time is shown as the server sends it; only the distance is
						// converted.
						map.put("Total Time",
								listContent.getJSONObject(iLoop).getString(
										"total_Time"));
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
						map.put("",
								getResources().getString(R.string.Trip)
										+ " # " + counter.toString());
						// map.put returns the value the key already held, which is the end
						// location put above, so noDataFilter ends as the last trip's end
						// location.
						noDataFilter = map
								.put("End Location",
										listContent.getJSONObject(iLoop)
												.getString("end_Location"));
						// LazyAdapterTrip shows a row from two maps at the same index: this one
						// (keys geoInfo, zone, dateTime, stopTime) and its twin in tripDriveRows
						// (keys "", dateTime, drivedDistance, drivingTime). "zone" "" hides the
						// zone line.
						map.put("geoInfo", map.get("Start Location") + " - " + map.get("End Location"));
						map.put("zone", "");
						map.put("dateTime", tempStdDateStop);
						map.put("stopTime", "");
						HashMap<String, String> driveRow = new HashMap<String, String>();
						driveRow.put("", map.get(""));
						driveRow.put("dateTime", tempStdDateStart + " - " + tempStdDateStop);
						driveRow.put("drivedDistance", map.get("Distance"));
						driveRow.put("drivingTime", map.get("Total Time"));
						tripDriveRows.add(driveRow);
						// tripRows starts empty for each search.
						tripRows.add(map);
						counter++;
						// Display times go into the list arrays, and raw server times are kept for
						// the track request.
						starttimeArray[iLoop] = tempStdDateStart;
						endtimeArray[iLoop] = tempStdDateStop;
						ServerStarttimeArray[iLoop] = listContent
								.getJSONObject(iLoop).getString("start_Time");
						ServerendtimeArray[iLoop] = listContent
								.getJSONObject(iLoop).getString("end_Time");
					}
					// The adapter shows row i from tripRows and tripDriveRows together.
					adapter_report_start = new LazyAdapterTrip(
							TAVLMainMapGa.this, tripRows, tripDriveRows);
					list_report_start.setAdapter(adapter_report_start);

				} else {
					new MenuController(getApplicationContext())
							.Show_Toast_message(
									ActivityName,
									getResources()
											.getString(
													R.string.No_Trip_Start_Stop_Information));
					// Fixed text shown on the name view when there are no trips.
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

	public void clickEventSlide() {
		LinearLayout mLeftDrawer = (LinearLayout) findViewById(R.id.objectlistitems);
		LinearLayout rightButtonLayout = (LinearLayout) findViewById(R.id.btnlayoutsright);

		// INVISIBLE hides the panel but keeps its space in the layout.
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
				// Replaced before parsing, so the rows the drawer used are gone once an events
				// search has run.
				listRows = new ArrayList<HashMap<String, String>>();

				JSONArray listContent;
				listContent = mainJsonObject
						.getJSONArray(ServiceStatistics.JsonPreantTag);
				if (listContent.length() > 0) {
					// One slot per event, at the same index as its row.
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

						// The event time is converted from the server time zone to the device's,
						// for display and for the row's TimeStamp.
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

						String SpeedArrayConverted = new Units().ConvertTo(
								listContent.getJSONObject(iLoop).getString(
										"speed"),
								ServiceStatistics.ServerUnitSpeed,
								ServiceStatistics.CurrentUnitSpeed,
								ServiceStatistics.CurrentDecimalPlaces, "Speed");
						SpeedArrayAlerts[iLoop] = SpeedArrayConverted;
						// Coordinates stay as server text; a row tap puts them into
						// _currentLocation.
						map.put("Latitude", LatitudeArrayAlerts[iLoop]);
						map.put("Longitude", LongitudeArrayAlerts[iLoop]);
						// The converted speed, which TAVLCurrentLocation parses after a row tap.
						map.put("VectorSpeed", SpeedArrayConverted);
						noDataFilter = "YES";
						map.put("Status",
								listContent.getJSONObject(iLoop).getString(
										"status"));
						listRows.add(map);
					}
					adapter_show = new LazyAdapterEvents(TAVLMainMapGa.this,
							listRows);
					list_show.setAdapter(adapter_show);

					// ///filtter search box
					EditText inputSearch = (EditText) events
							.findViewById(R.id.searchview_events);
					// The search box belongs to this result content. Its watcher filters
					// adapter_show on every change of text.
					inputSearch.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence cs, int arg1,
								int arg2, int arg3) {
							// When user changed the Text
							String text = cs.toString();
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

	private void checklogin() {
		// Loads this screen's menu items and hides the action bar. Unless
		// Act_TAVL_Login.loginstatus is 1 and filterAdminUser is set, the user is logged out.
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

		// Below Honeycomb the legacy loaders call the service on the calling thread; from
		// Honeycomb on, an AsyncTask does. A pending search runs once, since its flag is set to
		// "NO" first. Otherwise the "user" role gets its own list, and every other role gets the
		// admin or power list.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			if (isNetworkAvailable() == true) {
				if (Act_TAVL_Search.TavlSerachEnable == "YES") {
					Act_TAVL_Search.TavlSerachEnable = "NO";
					legacyLoadObjectListWhenSearch();
				} else {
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
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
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

		// Runs while the object list may still be loading.
		CheckForNewVersions();

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				LiveTrackTimerCheck();
				HashMap<String, String> selectedItem = new HashMap<String, String>();

				// The map at the tapped position comes from the adapter's data, and its "Number"
				// is then looked up in ObjectNameArray.
				HashMap<String, String> map = adapter.data.get(position);
				map.get("Number");
				String srchKey = map.get("Number");

				// The number must be in ObjectNameArray. With no match, the index equals the array
				// length and the reads below throw. Duplicate numbers resolve to the first match.
				int index = findobjectname(ObjectNameArray, srchKey);

				// Every report task and the distance screen read these statics.
				MessageId = messageIdArray[index].toString();
				ObjectId = ObjectIdArray[index].toString();
				ObjectName = ObjectNameArray[index].toString();
				Latitude = LatitudeArray[index].toString();
				Longitude = LongitudeArray[index].toString();
				LandMark = LandMarkArray[index].toString();
				Speed = SpeedArray[index].toString();
				timeStamp = TimeStamp[index].toString();
				currentLocation = new CurrentLocation(
						messageIdArray[index].toString(),
						ObjectIdArray[index].toString(),
						ObjectNameArray[index].toString(),
						LatitudeArray[index].toString(),
						LongitudeArray[index].toString(),
						LandMarkArray[index].toString(), SpeedArray[index].toString(),
						TimeStamp[index].toString());

				LinearLayout rightButtonLayout = (LinearLayout) findViewById(R.id.btnlayoutsright);
				LinearLayout mLeftDrawer = (LinearLayout) findViewById(R.id.objectlistitems);
				if (rightButtonLayout.getVisibility() == View.INVISIBLE) {
					rightButtonLayout.setVisibility(View.VISIBLE);
				} else {
					rightButtonLayout.setVisibility(View.VISIBLE);
				}

				// Clears the map, draws the picked object and closes the drawer.
				TAVLCurrentLocation(currentLocation);
				mLeftDrawer.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Returns the index of the first entry equal to selectedItem. When no entry matches, or the
	 * array is empty, it returns myArray.length, which is one past the last valid index.
	 */
	public int findobjectname(String myArray[], String selectedItem) {
		int i;

		// For the array "A", "B", looking up "B" returns 1.
		for (i = 0; i < myArray.length; i++) {
			if (myArray[i].equals(selectedItem)) {
				break;
			}

		}

		return i;
	}

	public void TAVLCurrentLocation(CurrentLocation currentLocation) {
		this._currentLocation = currentLocation;

		// With the landmark "N/A", the map is not cleared and no marker is drawn; the camera moves
		// to a fixed coordinate at zoom 12.
		if ("N/A".equals(_currentLocation.getLandMark())) {

			MapLoc = new LatLng(Double.valueOf(24.9376256),
					Double.valueOf(67.1842432));
			if (status == ConnectionResult.SUCCESS) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 12));
			} else {
				GooglePlayServicesUtil.getErrorDialog(status,
						TAVLMainMapGa.this, 10).show();
			}
		} else if (true) {
			// Clearing removes every marker and line, including a track already drawn, before the
			// single object marker is added.
			mMap.clear();
			Log.d("map in if " + _currentLocation.getLandMark(), "test");
			MapLoc = new LatLng(Double.parseDouble(_currentLocation
					.getLatitude()), Double.parseDouble(_currentLocation
					.getLongitude()));
			if (status == ConnectionResult.SUCCESS) {
				String snippet = getResources().getText(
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
				if (_currentLocation.getSpeed() != "N/A") {
					// The speed text is cut at the first hyphen; 0 gives the red marker and any
					// other value the green.
					if (Double.valueOf(Double.parseDouble(_currentLocation
							.getSpeed().replaceAll("-.+", ""))) == 0) {

						// markers to show object location using red image
						mMap.addMarker(new MarkerOptions()
								.position(MapLoc)
								.title(getResources().getText(
										R.string.Infowindow_Object)
										+ _currentLocation.getObjectName())
								.snippet(snippet)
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
								.snippet(snippet)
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

/**
 * This Activity class use to show Main Map.
 */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * This function is used to Load Object List on Screen.
     */
    private void legacyLoadObjectListWhenAdminOrPowerUser() {
        // ServiceResponse Declaration to Return Service Call
        ServiceResponse ResponseOFService = null;
        try {
            // Power users send their own client id and the selected group; admins send the
            // selected client and group. For any other value the response stays null, the binder's
            // first call on it throws, and its catch shows the client-side message.
            if (Act_TAVL_Login.filterAdminUser == "power") {
                clientName = Act_Main_Admin.clientNamePower;
                groupName = Act_Main_Admin.GroupName[ApplicationStatistics.positionGroup];
                ResponseOFService = new ServiceCaller().GetLandMarks(Integer.parseInt(Act_Main_Admin.clientIdPower), Integer.parseInt(Act_Main_Admin.GroupId[ApplicationStatistics.positionGroup]), 1, ApplicationStatistics.MapGeoCoding, LOG);
            }
            else if (Act_TAVL_Login.filterAdminUser == "admin") {
                clientName = Act_Main_Admin.clientName[ApplicationStatistics.positionClient];
                groupName = Act_Main_Admin.GroupName[ApplicationStatistics.positionGroup];
                ResponseOFService = new ServiceCaller().GetLandMarks(Integer.parseInt(Act_Main_Admin.clientId[ApplicationStatistics.positionClient]), Integer.parseInt(Act_Main_Admin.GroupId[ApplicationStatistics.positionGroup]), 1, ApplicationStatistics.MapGeoCoding, LOG);
            }
        }
        catch (Exception ex) {
            // The code -4 marks a call that failed on the device; the content is the exception
            // message.
            ResponseOFService = new ServiceResponse(- 4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
            LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + ResponseOFService.getResponseCode() + ", \n ResponseContent : " + ResponseOFService.getContent() + ", \n ResponseExpection : " + ResponseOFService.getException());
        }
        bindingListAsyncObjectListWhenAdminOrPowerUser(ResponseOFService);
    }
    /**
     * This function is used to Bind Object List on Screen.
     *
     * @param ResponseForParsing pass ServiceReponse
     */
    private void bindingListAsyncObjectListWhenAdminOrPowerUser(ServiceResponse ResponseForParsing) {
        try {
            // if Web Service Response code is 200 so it is Ok and move forward
            if (ResponseForParsing.getResponseCode() == 200) {
                ResponseForParsing.setContent(new ServiceCaller().AddParentTagToJason(ResponseForParsing.getContent(), "GetLandMarks1"));
                JSONObject jsnobject = new JSONObject(ResponseForParsing.getContent());
                // Units are read from the "landMarks" array.
                JSONArray jsonArray = jsnobject.getJSONArray("landMarks");
                ObjectCounts = String.valueOf(jsonArray.length());
                tvcount.setText(ObjectCounts);
                tvclient.setText(clientName);
                tvgroup.setText(groupName);
                // The arrays are allocated before the emptiness check, so an empty response leaves
                // them at length 0.
                messageIdArray = new String[jsonArray.length()];
                ObjectNameArray = new String[jsonArray.length()];
                ObjectIdArray = new String[jsonArray.length()];
                LatitudeArray = new String[jsonArray.length()];
                LongitudeArray = new String[jsonArray.length()];
                SpeedArray = new String[jsonArray.length()];
                LandMarkArray = new String[jsonArray.length()];
                TimeStamp = new String[jsonArray.length()];
                listRows = new ArrayList<HashMap<String, String>>();
                if (jsonArray.length() > 0) {
                    ObjectListisLoaded = "YES";
                    for (int j = 0; j < jsonArray.length(); j++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Slot j of each parallel array comes from item j, matching row j of
                        // listRows.
                        ObjectNameArray[j] = jsonArray.getJSONObject(j).getString("numberStr").toString();
                        messageIdArray[j] = jsonArray.getJSONObject(j).getString("messageId").toString();
                        ObjectIdArray[j] = jsonArray.getJSONObject(j).getString("unitId").toString();
                        LatitudeArray[j] = jsonArray.getJSONObject(j).getString("latitude").toString();
                        LongitudeArray[j] = jsonArray.getJSONObject(j).getString("longitude").toString();
                        // Converted once and used for both the array and the row.
                        String tempSpeed = new Units().ConvertTo(jsonArray.getJSONObject(j).getString("speed").toString(),
                                ServiceStatistics.ServerUnitSpeed,
                                ServiceStatistics.CurrentUnitSpeed,
                                ServiceStatistics.CurrentDecimalPlaces,
                                "Speed");
                         SpeedArray[j] = tempSpeed;
                        tempDate = ServiceStatistics.GetConvertedDate(jsonArray.getJSONObject(j).getString("gpsTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
                        tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                        tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                        TimeStamp[j] = tempStdDate;
                        LandMarkArray[j] = jsonArray.getJSONObject(j).getString("landMarksValue").toString();
                        // These keys are read by the list adapter and by TAVLAllObjectOnMap.
                        map.put("Number", jsonArray.getJSONObject(j).getString("numberStr"));
                        map.put("LandMarks", jsonArray.getJSONObject(j).getString("landMarksValue"));
                        map.put("TimeStamp", tempStdDate);
                        map.put("VectorSpeed",tempSpeed);
                        map.put("Latitude", jsonArray.getJSONObject(j).getString("latitude").toString());
                        map.put("Longitude", jsonArray.getJSONObject(j).getString("longitude").toString());
                        map.put("unitId", jsonArray.getJSONObject(j).getString("unitId").toString());
                        map.put("Comment", jsonArray.getJSONObject(j).getString("comment"));
                        returnDataisdata = returnDataisdata + LandMarkArray[j].toString();
                        // adding HashList to ArrayList
                        listRows.add(map);
                    }
                    // Published for the map and other screens, then drawn.
                    ApplicationStatistics._ObjectListMap = listRows;
                    adapter = new LazyAdapterObjectList(this, listRows);
                    mDrawerList.setAdapter(adapter);
                    callActivityDrawAllObjectsOnMap();
                }
                else {
                    // An empty result keeps the previous adapter in the drawer.
                    ObjectListisLoaded = "NO";
                    // Show a Message that no Object was found
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
                }
                // Each call adds another watcher to the same search box. Every watcher reads the
                // adapter field when a key is typed, so all of them filter the list shown at that
                // moment.
                bindSearchBox();
            }
            else {
                // Show a Message that the Server returned an error
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + ResponseForParsing.getContent(), LOG);
            }
        }
        catch (Exception ex) {
            // Show a Message that parsing failed on Client side
            new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
            new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }
    /**
     * This function is used to Load Object List for User Type.
     */
    private void legacyLoadObjectListWhenUser() {
        // ServiceResponse Declaration to Return Service Call
        ServiceResponse ResponseOFService = null;
        try {
            // Runs on the calling thread, which is the main thread on the legacy path.
            ResponseOFService = new ServiceCaller().GetLandMarks(ApplicationStatistics.MapGeoCoding, LOG);
        }
        catch (Exception ex) {
            ResponseOFService = new ServiceResponse(- 4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
            LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + ResponseOFService.getResponseCode() + ", \n ResponseContent : " + ResponseOFService.getContent() + ", \n ResponseExpection : " + ResponseOFService.getException());
        }
        bindingListAsyncWhenUser(ResponseOFService);
    }
    /**
     * This function is used to Bind Object List Informaion for User Type.
     *
     * @param ResponseForParsing Pass Service Response
     */
    private void bindingListAsyncWhenUser(ServiceResponse ResponseForParsing) {
        try {
            // if Web Service Response code is 200 so it is Ok and move forward
            if (ResponseForParsing.getResponseCode() == 200) {
                // clientAll and groupAll take the first row's names and become "Multiple Clients"
                // or "Multiple Groups" once a later row differs. The group label then stays,
                // because later rows are compared with it. Clients A, A, B give "Multiple
                // Clients"; groups G1, G2, G1 give "Multiple Groups".
                String clientAll = "-";
                String groupAll = "-";
                ResponseForParsing.setContent(new ServiceCaller().AddParentTagToJason(ResponseForParsing.getContent(), "GetLandMarks"));
                JSONObject jsnobject = new JSONObject(ResponseForParsing.getContent());
                JSONArray jsonArray = jsnobject.getJSONArray("landMarks");
                // Header values for this role: the user's name and "All".
                clientName = Act_TAVL_Login.myUserName;
                groupName = "All";
                ObjectCounts = String.valueOf(jsonArray.length());
                messageIdArray = new String[jsonArray.length()];
                ObjectNameArray = new String[jsonArray.length()];
                ObjectIdArray = new String[jsonArray.length()];
                LatitudeArray = new String[jsonArray.length()];
                LongitudeArray = new String[jsonArray.length()];
                SpeedArray = new String[jsonArray.length()];
                LandMarkArray = new String[jsonArray.length()];
                TimeStamp = new String[jsonArray.length()];
                listRows = new ArrayList<HashMap<String, String>>();
                if (jsonArray.length() > 0) {
                    ObjectListisLoaded = "YES";
                    for (int j = 0; j < jsonArray.length(); j++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        ObjectNameArray[j] = jsonArray.getJSONObject(j).getString("numberStr").toString();
                        messageIdArray[j] = jsonArray.getJSONObject(j).getString("messageId").toString();
                        ObjectIdArray[j] = jsonArray.getJSONObject(j).getString("unitId").toString();
                        LatitudeArray[j] = jsonArray.getJSONObject(j).getString("latitude").toString();
                        LongitudeArray[j] = jsonArray.getJSONObject(j).getString("longitude").toString();
                        //Code for getting the multiple client
                        if (clientAll.equals("-"))
                            clientAll = jsonArray.getJSONObject(j).getString("clientName").toString();
                        else {
                            if (!clientAll.equals(jsonArray.getJSONObject(j).getString("clientName").toString())) {
                                clientAll = "Multiple Clients";
                            }
                        }
                        //Code for getting the multiple group
                        if (groupAll.equals("-"))
                            groupAll = jsonArray.getJSONObject(j).getString("groupName").toString();
                        else {
                            String tempGroup = jsonArray.getJSONObject(j).getString("groupName").toString();
                            if (!groupAll.equals(tempGroup)) {
                                groupAll = "Multiple Groups";
                            }
                            else groupAll = tempGroup;
                        }
                        String tempSpeed = new Units().ConvertTo(jsonArray.getJSONObject(j).getString("speed").toString(),
                                ServiceStatistics.ServerUnitSpeed,
                                ServiceStatistics.CurrentUnitSpeed,
                                ServiceStatistics.CurrentDecimalPlaces,
                                "Speed");
                        SpeedArray[j] =tempSpeed;
                        LandMarkArray[j] = jsonArray.getJSONObject(j).getString("landMarksValue").toString();
                        tempDate = ServiceStatistics.GetConvertedDate(jsonArray.getJSONObject(j).getString("gpsTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
                        tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                        tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                        TimeStamp[j] = tempStdDate;
                        map.put("Number", jsonArray.getJSONObject(j).getString("numberStr"));
                        map.put("LandMarks", jsonArray.getJSONObject(j).getString("landMarksValue"));
                        map.put("VectorSpeed", tempSpeed);
                        map.put("TimeStamp", tempStdDate);
                        map.put("Latitude", jsonArray.getJSONObject(j).getString("latitude").toString());
                        map.put("Longitude", jsonArray.getJSONObject(j).getString("longitude").toString());
                        map.put("unitId", jsonArray.getJSONObject(j).getString("unitId").toString());
                        map.put("Comment", jsonArray.getJSONObject(j).getString("comment"));
                        listRows.add(map);
                    }
                    // Passes the combined client label to ApplicationStatistics.
                    ApplicationStatistics.setSelectedClientData(null, clientAll);
                    Act_TAVL_Login.userLoginId = "";
                    ApplicationStatistics._ObjectListMap = listRows;
                    adapter = new LazyAdapterObjectList(this, listRows);
                    mDrawerList.setAdapter(adapter);
                    callActivityDrawAllObjectsOnMap();
                }
                else {
                    // An empty response still sets an empty adapter, so the drawer no longer shows
                    // earlier units.
                    ObjectListisLoaded = "NO";
                    ApplicationStatistics._ObjectListMap = listRows;
                    adapter = new LazyAdapterObjectList(this, listRows);
                    mDrawerList.setAdapter(adapter);
                    // Show a Message that no Object was found
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
                }
                bindSearchBox();
            }
            else {
                // Show a Message that the Server returned an error
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + ResponseForParsing.getContent(), LOG);
            }
        }
        catch (Exception ex) {
            // Show a Message that parsing failed on Client side
            new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
            new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }
    /**
     * Filters the drawer's object list by the search box's text, for every role's list.
     */
    private void bindSearchBox() {
        EditText msearch =(EditText) findViewById(R.id.searchview);
        msearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing in the search box also stops a running live track.
                LiveTrackTimerCheck();
                String text = s.toString();
                adapter.filter(text);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * This function is used to Load Object List Search from Search Activity.
     */
    private void legacyLoadObjectListWhenSearch() {
        // ServiceResponse Declaration to Return Service Call
        ServiceResponse ResponseOFService = null;
        try {
            // Sends the search list chosen on the search screen.
            ResponseOFService = new ServiceCaller().GetSearchUnits(Act_TAVL_Search.TavlSerachObjectList, "", ApplicationStatistics.MapGeoCoding, LOG);
        }
        catch (Exception ex) {
            ResponseOFService = new ServiceResponse(- 4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
            LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + ResponseOFService.getResponseCode() + ", \n ResponseContent : " + ResponseOFService.getContent() + ", \n ResponseExpection : " + ResponseOFService.getException());
        }
        bindingListAsyncSearch(ResponseOFService);
    }
    /**
     * This function is used to Bind Search Result on Screen.
     *
     * @param ResponseForParsing Pass ServiceResponse from Web Service.
     */
    private void bindingListAsyncSearch(ServiceResponse ResponseForParsing) {
        // The header fields are set before parsing and stay set even when the call failed.
        clientName = Act_TAVL_Login.myUserName;
        groupName = "All";
        try {
            // if Web Service Response code is 200 so it is Ok and move forward
            if (ResponseForParsing.getResponseCode() == 200) {
                ResponseForParsing.setContent(new ServiceCaller().AddParentTagToJason(ResponseForParsing.getContent(), "GetSearchUnits"));
                JSONObject jsnobject = new JSONObject(ResponseForParsing.getContent());
                JSONArray jsonArray = jsnobject.getJSONArray("landMarks");
                // Only a non-empty result replaces the arrays and the list. An empty one keeps
                // what was shown and only shows a toast.
                if (jsonArray.length() > 0) {
                    ObjectCounts = String.valueOf(jsonArray.length());
                    tvcount.setText(ObjectCounts);
                    // Placeholders until the loop has worked out the client and group labels.
                    tvclient.setText("-");
                    tvgroup.setText("-");
                    messageIdArray = new String[jsonArray.length()];
                    ObjectNameArray = new String[jsonArray.length()];
                    ObjectIdArray = new String[jsonArray.length()];
                    LatitudeArray = new String[jsonArray.length()];
                    LongitudeArray = new String[jsonArray.length()];
                    SpeedArray = new String[jsonArray.length()];
                    LandMarkArray = new String[jsonArray.length()];
                    TimeStamp = new String[jsonArray.length()];
                    objectSearchList = new ArrayList<HashMap<String, String>>();
                    String clientAll = "-";
                    String groupAll = "-";
                    for (int j = 0; j < jsonArray.length(); j++) {
                        Log.d("testing","test");
                        HashMap<String, String> map = new HashMap<String, String>();
                        ObjectNameArray[j] = jsonArray.getJSONObject(j).getString("numberStr").toString();
                        messageIdArray[j] = jsonArray.getJSONObject(j).getString("messageId").toString();
                        ObjectIdArray[j] = jsonArray.getJSONObject(j).getString("unitId").toString();
                        LatitudeArray[j] = jsonArray.getJSONObject(j).getString("latitude").toString();
                        LongitudeArray[j] = jsonArray.getJSONObject(j).getString("longitude").toString();
                        //Code for getting the multiple client
                        if (clientAll.equals("-"))
                            clientAll = jsonArray.getJSONObject(j).getString("clientName").toString();
                        else {
                            if (!clientAll.equals(jsonArray.getJSONObject(j).getString("clientName").toString())) {
                                clientAll = "Multiple Clients";
                            }
                        }
                        //Code for getting the multiple group
                        if (groupAll.equals("-"))
                            groupAll = jsonArray.getJSONObject(j).getString("groupName").toString();
                        else {
                            String tempGroup = jsonArray.getJSONObject(j).getString("groupName").toString();
                            if (!groupAll.equals(tempGroup)) {
                                groupAll = "Multiple Groups";
                            }
                            else groupAll = tempGroup;
                        }
                        System.out.println("Speed : " + jsonArray.getJSONObject(j).getString("speed").toString() + "," +
                                "ServerUnitSpeed:" + ServiceStatistics.ServerUnitSpeed + "," +
                                "CurrentUnitSpeed:" + ServiceStatistics.CurrentUnitSpeed + "," +
                                "CurrentDecimalPlaces:" + ServiceStatistics.CurrentDecimalPlaces + "," +
                                "UnitTypeSpeed:Speed");
                        String tempSpeed = new Units().ConvertTo(jsonArray.getJSONObject(j).getString("speed").toString(),
                                ServiceStatistics.ServerUnitSpeed,
                                ServiceStatistics.CurrentUnitSpeed,
                                ServiceStatistics.CurrentDecimalPlaces,
                                "Speed");
                        SpeedArray[j] =tempSpeed;
                        tempDate = ServiceStatistics.GetConvertedDate(jsonArray.getJSONObject(j).getString("gpsTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
                        tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                        tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                        TimeStamp[j] = tempStdDate;
                        LandMarkArray[j] = jsonArray.getJSONObject(j).getString("landMarksValue").toString();
                        map.put("Number", jsonArray.getJSONObject(j).getString("numberStr"));
                        // The raw speed is overwritten two lines below by the converted one.
                        map.put("VectorSpeed", jsonArray.getJSONObject(j).getString("speed"));
                        map.put("LandMarks", jsonArray.getJSONObject(j).getString("landMarksValue"));
                        map.put("VectorSpeed", tempSpeed);
                        map.put("TimeStamp", tempStdDate);
                        map.put("Latitude", jsonArray.getJSONObject(j).getString("latitude").toString());
                        map.put("Longitude", jsonArray.getJSONObject(j).getString("longitude").toString());
                        // LazyAdapterObjectList shows (and needs) the row's "Comment".
                        map.put("Comment", jsonArray.getJSONObject(j).getString("comment"));
                        returnDataisdata = returnDataisdata + LandMarkArray[j].toString();
                        // adding HashList to ArrayList
                        objectSearchList.add(map);
                    }
                    //Set Client Name and Group Name for Search
                    tvclient.setText(clientAll);
                    tvgroup.setText(groupAll);
                    // Search results go into their own list (not _ObjectListMap) and are shown in
                    // the drawer's object list and on the map; the loaded list stays for the next
                    // search.
                    ApplicationStatistics._ObjectListMapSearch = objectSearchList;
                    adapter = new LazyAdapterObjectList(this, objectSearchList);
                    mDrawerList.setAdapter(adapter);
                    ArrayList<HashMap<String, String>> loaded = ApplicationStatistics._ObjectListMap;
                    ApplicationStatistics._ObjectListMap = objectSearchList;
                    callActivityDrawAllObjectsOnMap();
                    ApplicationStatistics._ObjectListMap = loaded;
                }
                else {
                    // Message for Search Return No Information
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_No_Search_Information));
                }
            }
            else {
                // Show a Message that the Server returned an error
                new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + ResponseForParsing.getContent(), LOG);
            }
        }
        catch (Exception ex) {
            // Show a Message that parsing failed on Client side
            new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
            // Method use to make Log of Error
            new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }

	private void initilizeMap() {
		// The body runs only once per activity; later calls keep the existing map and its type.
		if (mMap == null) {
			mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
			mMap = mapFragment.getMap();
			// Refreshes status for the map methods.
			status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

			mMap.setInfoWindowAdapter(new MapInfoWindowAdapter(getApplicationContext()));
			mMap.clear();

			// Zoom controls are turned on. The type below comes from the saved setting: indexes 0
			// to 4 of GetMapTypeArray give normal, hybrid, satellite, terrain and none, and any
			// other value keeps the default type.
			mMap.getUiSettings().setZoomControlsEnabled(true);

			// Map Type
			if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0]))
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[1]))
				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[2]))
				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[3]))
				mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[4]))
				mMap.setMapType(GoogleMap.MAP_TYPE_NONE);

			if (mMap == null) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.Sorry_Unable_Create_Map),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void callActivityDrawAllObjectsOnMap() {
		LOG.info("clcik to draw All Objects on Maps ....");

		// The shared list is replaced only by a non-empty listRows. Otherwise the list already
		// held in ApplicationStatistics is drawn.
		if (listRows != null && listRows.size() > 0)
			ApplicationStatistics._ObjectListMap = listRows;

		// Nothing is drawn when the shared list is empty.
		if (ApplicationStatistics._ObjectListMap.size() > 0) {

			boolean latlngstatus = false;

			// Drawing goes ahead when at least one row has both coordinates other than "0.0",
			// compared as text. Rows "0.0", "0.0" and "1.2", "3.4" pass because of the second row.
			for (int i = 0; i < ApplicationStatistics._ObjectListMap.size(); i++) {

				if (!ApplicationStatistics._ObjectListMap.get(i).get("Latitude").equals("0.0")
						&& !ApplicationStatistics._ObjectListMap.get(i).get("Longitude").equals("0.0")) {
					latlngstatus = true;
					break;
				}
			}

			if (latlngstatus) {

				// Checks the login again and reloads the menu items before drawing.
				checklogin();
				_currentLocation = ApplicationStatistics._CurrentLocation;

				// The action is set just above, so the chain takes the TAVLAllObjectOnMap branch
				// once the internet check passes.
				ApplicationStatistics.MapsScreenAction = "TAVLAllObjectOnMap";

				// Must run before TAVLAllObjectOnMap, which uses mMap.
				initilizeMap();

				// Draw a Marker Based On the Map Action......
				if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext()))
					{
					} else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}

				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext()))
					{
					} else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}

				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext())) {

						_currentLocation = ApplicationStatistics._CurrentLocation;

						gps = new GPSTracker(this);
						location = gps.getLocationData();

						if (location == null)
							location = ApplicationStatistics.GPSLastFatchLocation;

						if (location != null) {

							gps.getLatitude();
							gps.getLongitude();
							gps.stopUsingGPS();

						} else {
							gps.stopUsingGPS();
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.GPS_Network_Not_Enabled), Toast.LENGTH_LONG)
									.show();
						}

					} else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}

				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext()))
					{
					} else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}

				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {

					if (new InternetStatus().CheckandEnableInterNet(true, getApplicationContext()))
						TAVLAllObjectOnMap();
					else {
						new MenuController(getApplicationContext()).showAlertDialog(this,
								getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
						finish();
					}
				}
			} else {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
						getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_No_Proper_Lat_long), LOG);
			}
		} else {
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,
					getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_No_Record_Found), LOG);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// Home is hidden and draw-all is shown.
		MenuItem HomeMenu = menu.findItem(R.id.action_home);
		MenuItem DrawAllOnMap = menu.findItem(R.id.action_draw_all_on_map);

		HomeMenu.setVisible(false);
		DrawAllOnMap.setVisible(true);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_refresh:

			// Restarts the screen through the menu controller and finishes this instance.
			new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
			finish();

			return true;
		case R.id.action_search:

			new MenuController(getApplicationContext()).Menu_Search(ActivityName);

			return true;
		case R.id.action_home:

			return true;
		case R.id.action_setting:

			new MenuController(getApplicationContext()).Menu_Settings(ActivityName);

			return true;
		case R.id.action_logout:

			new MenuController(getApplicationContext()).Menu_Logout(ActivityName);

			return true;
		case R.id.action_draw_all_on_map:

			// Redraws all objects from the shared list.
			callActivityDrawAllObjectsOnMap();

			return true;
		case R.id.action_about:

			new MenuController(getApplicationContext()).Menu_About(ActivityName);

			return true;
		case R.id.action_visit_site:

			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.renvozo_website_url));

			return true;

		case android.R.id.home:

			new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,
					getResources().getString(R.string.renvozo_website_url));

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void LogoutAlert() {

		AlertDialog alertDialog = new AlertDialog.Builder(TAVLMainMapGa.this).create();
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		alertDialog.setMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Logout_Prompt));
		alertDialog.setIcon(R.drawable.ic_dialog_warning);

		// Yes logs out and closes the screen; No only closes the alert.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
						finish();
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertDialog.show();
	}

	private void CheckForNewVersions() {

		// Only for roles other than admin and power, and only when the version names differ and
		// the current version id is lower.
		if (!Act_TAVL_Login.filterAdminUser.equals("admin"))
			if (!Act_TAVL_Login.filterAdminUser.equals("power"))
				if (!ApplicationStatistics.ApplicationCurrentVersion
						.equals(ApplicationStatistics.ApplicationLatestVersion))
					if (ApplicationStatistics.ApplicationCurrentVersionId < ApplicationStatistics.ApplicationLatestVersionId)
						LatestVersionAlert();
	}

	private void LatestVersionAlert() {

		AlertDialog alertDialog = new AlertDialog.Builder(TAVLMainMapGa.this).create();
		alertDialog.setTitle(getResources().getString(R.string.app_name));
		// "_1_" is replaced by the latest version and "_2_" by the current one.
		alertDialog.setMessage(getResources().getString(R.string.Latest_Version_Prompt_MSG)
				.replace("_1_", ApplicationStatistics.ApplicationLatestVersion)
				.replace("_2_", ApplicationStatistics.ApplicationCurrentVersion));
		alertDialog.setIcon(R.drawable.ic_dialog_succeess);

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
				getResources().getString(R.string.TAVL_SCREEN_Change_Log),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Go Change Log Activity...

						new MenuController(getApplicationContext()).Menu_ChangeLog(ActivityName);
						// The change log choice opens the change log and closes this screen.
						finish();

					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.No),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alertDialog.show();
	}

	@Override
	public void onBackPressed() {

		// Admins and power users return to the admin screen and this one finishes; other users get
		// the logout prompt.
		if (Act_TAVL_Login.filterAdminUser.equals("admin") || Act_TAVL_Login.filterAdminUser.equals("power")) {

			if (Act_TAVL_Login.filterAdminUser.equals("admin")) {

				Intent adminIntent = new Intent();
				adminIntent.setClass(TAVLMainMapGa.this, Act_Main_Admin.class);
				startActivityForResult(adminIntent, 0);

				finish();
			} else if (Act_TAVL_Login.filterAdminUser.equals("power")) {

				Intent adminIntent = new Intent();
				adminIntent.setClass(TAVLMainMapGa.this, Act_Main_Admin.class);
				startActivityForResult(adminIntent, 0);

				finish();
			}

		} else {
			LogoutAlert();
		}

	}

	public void TAVLAllObjectOnMap() {
		// Clears the map and starts new bounds, so only the objects drawn below remain.
		arrayPoints = new ArrayList<LatLng>();
		mMap.clear();
		bc = new LatLngBounds.Builder();

		// Draws the shared list, which callActivityDrawAllObjectsOnMap may have just replaced.
		ObjectListMap = ApplicationStatistics._ObjectListMap;
		_currentLocation = ApplicationStatistics._CurrentLocation;

		if (status != ConnectionResult.SUCCESS)
			GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
		else {

			for (int i = 0; i < ObjectListMap.size(); i++) {
				String VectorSpeed = "", latitude = "", longitude = "";
				latitude = ObjectListMap.get(i).get("Latitude");
				longitude = ObjectListMap.get(i).get("Longitude");

				// Rows whose coordinates are the text "0.0" are skipped.
				if (!ObjectListMap.get(i).get("Latitude").equals("0.0")
						&& !ObjectListMap.get(i).get("Longitude").equals("0.0")) {
					MapLoc = new LatLng(Double.parseDouble(ObjectListMap.get(i).get("Latitude")),
							Double.parseDouble(ObjectListMap.get(i).get("Longitude")));

					String snippet = getResources().getText(R.string.Infowindow_Speed).toString()
							+ ObjectListMap.get(i).get("VectorSpeed") + ",\r\n"
							+ getResources().getText(R.string.Infowindow_Landmarks).toString()
							+ ObjectListMap.get(i).get("LandMarks") + ",\r\n"
							+ getResources().getText(R.string.Infowindow_Date_Time).toString()
							+ ObjectListMap.get(i).get("TimeStamp");

					// Rows with "N/A" speed get no marker and stay out of the bounds.
					if (!"N/A".equals(ObjectListMap.get(i).get("VectorSpeed"))) {
						VectorSpeed = ObjectListMap.get(i).get("VectorSpeed").replaceAll("-.+", "");
						Double speed = Double.valueOf(Double.parseDouble(VectorSpeed));

						// Stopped objects get a red marker, moving ones a green marker
						if (speed == 0) {
							mMap.addMarker(new MarkerOptions()
									.position(MapLoc)
									.title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i)
											.get("Number")).snippet(snippet)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));

							// Only marked rows join the bounds. If none did, the fit below fails
							// to build them and the camera stays where it was.
							bc.include(MapLoc);

						} else {

							mMap.addMarker(new MarkerOptions()
									.position(MapLoc)
									.title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i)
											.get("Number")).snippet(snippet)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.green)));
							bc.include(MapLoc);
						}
					}
				}

			}
			// Below Honeycomb the camera centres on the last object drawn, at zoom 15.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
			else
				MapViewBindToAllMarkerorPolyLine();
		}
	}

	// Fits the camera to all included points, waiting for layout if the map has no size yet
	public void MapViewBindToAllMarkerorPolyLine() {
		try {
			// newLatLngBounds throws IllegalStateException both when the map view has no size yet
			// and when bc is empty. In either case the fit is tried once more on the next layout
			// pass.
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
					Integer.parseInt(ApplicationStatistics.MapPadding)));
		} catch (IllegalStateException e) {
			final View mapfragment = getFragmentManager().findFragmentById(R.id.map).getView();
			if (mapfragment.getViewTreeObserver().isAlive()) {
				mapfragment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// removeGlobalOnLayoutListener is the pre-Jelly-Bean name of the same
						// call. The listener removes itself, so it runs only once.
						if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							mapfragment.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							mapfragment.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}

						try {
							mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
									Integer.parseInt(ApplicationStatistics.MapPadding)));
						} catch (IllegalStateException e) {
							// No point was included, so the camera stays where it is.
						}
					}
				});
			}
		}
	}

	public void LiveTrackTimerCheck() {
		Button start = (Button) findViewById(R.id.btn_start);
		Button stop = (Button) findViewById(R.id.btn_stop);
		// Called at the start of most user actions. It acts only when the flag is set or both
		// live-track buttons are visible, the state after the live-track button found the object
		// moving; otherwise it does nothing.
		if (timeroflivetrack || (start.getVisibility() == View.VISIBLE && stop.getVisibility() == View.VISIBLE)) {
			// A cancelled java.util.Timer cannot schedule again, so the next live track gets a
			// new Timer.
			timers.cancel();
			timers = new Timer();
			// Cancel stops only future ticks; a DrawPathTask already posted to the handler still
			// runs and draws once more.
			timeroflivetrack = false;
			if (start.getVisibility() == View.VISIBLE && stop.getVisibility() == View.VISIBLE) {
				start.setVisibility(View.INVISIBLE);
				stop.setVisibility(View.INVISIBLE);
			}
		}
	}

	// Start async when nothing search
	public class asyncObjectListWhenUser extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Back and outside touches cannot close the dialog; only the Cancel button can. Cancel
			// closes the dialog but leaves the request running, and its result is still bound when
			// it arrives.
			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse serviceResonse;

			try {
				// Runs on the worker thread. An exception becomes a -4 response, so onPostExecute
				// always receives one.
				serviceResonse = new ServiceCaller().GetLandMarks(ApplicationStatistics.MapGeoCoding, LOG);

			} catch (Exception e) {

				serviceResonse = new ServiceResponse(-4, e.getMessage(), new ServiceCaller()
						.getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
						+ serviceResonse.getResponseCode() + ", \n ResponseContent : "
						+ serviceResonse.getContent() + ", \n ResponseExpection : "
						+ serviceResonse.getException());
			}
			return serviceResonse;

		}

		@Override
		public void onPostExecute(ServiceResponse response) {
			// Binds on the main thread, then closes the dialog.
			bindingListAsyncWhenUser(response);
			progressDialog.dismiss();
		}

	}

	// Start async when in search mode
	public class asyncObjectListWhenSearch extends AsyncTask<Void, Void, ServiceResponse> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(TAVLMainMapGa.this);
			progressDialog.setTitle(getResources().getString(R.string.app_name));
			progressDialog.setMessage(getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_List_Loading));
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... params) {
			ServiceResponse serviceResonse;

			try {

				// Same pattern as the user task, for the list chosen on the search screen.
				serviceResonse = new ServiceCaller().GetSearchUnits(Act_TAVL_Search.TavlSerachObjectList,
						"", ApplicationStatistics.MapGeoCoding, LOG);

			} catch (Exception e) {

				serviceResonse = new ServiceResponse(-4, e.getMessage(), new ServiceCaller()
						.getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : "
						+ serviceResonse.getResponseCode() + ", \n ResponseContent : "
						+ serviceResonse.getContent() + ", \n ResponseExpection : "
						+ serviceResonse.getException());
			}
			return serviceResonse;

		}

		@Override
		public void onPostExecute(ServiceResponse response) {
			bindingListAsyncSearch(response);
			progressDialog.dismiss();
		}

	}

	private void addListenerOnSpinnerItemSelection() {
	}

	public class asyncObjectListWhenAdminOrPowerUser extends AsyncTask<Void, Void, ServiceResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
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
				// The header names are written here on the worker thread and read by the binder in
				// onPostExecute. For a role other than power or admin the result stays null.
				if (Act_TAVL_Login.filterAdminUser == "power") {
					clientName = Act_Main_Admin.clientNamePower;
					groupName = Act_Main_Admin.GroupName[ApplicationStatistics.positionGroup];
					ObjectListData = new ServiceCaller().GetLandMarks(Integer.parseInt(Act_Main_Admin.clientIdPower), Integer.parseInt(Act_Main_Admin.GroupId[ApplicationStatistics.positionGroup]), 1,
							ApplicationStatistics.MapGeoCoding, LOG);

				} else if (Act_TAVL_Login.filterAdminUser == "admin") {
					clientName = Act_Main_Admin.clientName[ApplicationStatistics.positionClient];
					groupName = Act_Main_Admin.GroupName[ApplicationStatistics.positionGroup];
					ObjectListData = new ServiceCaller().GetLandMarks(Integer.parseInt(Act_Main_Admin.clientId[ApplicationStatistics.positionClient]),
							Integer.parseInt(Act_Main_Admin.GroupId[ApplicationStatistics.positionGroup]), 1, ApplicationStatistics.MapGeoCoding, LOG);
				}

			} catch (Exception e) {

				ObjectListData = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));

				LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + ObjectListData.getResponseCode() + ", \n ResponseContent : " + ObjectListData.getContent()
						+ ", \n ResponseExpection : " + ObjectListData.getException());
			}
			return ObjectListData;
		}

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
			// There is no Cancel button here; the dialog closes in onPostExecute.
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(Void... arg0) {
			ServiceResponse GetEventParameter = null;
			try {

				// An empty MessageId makes parseLong throw. The -4 response then appears as the
				// server-side message with the exception text.
				GetEventParameter = new ServiceCaller().GetParameter(Long.parseLong(MessageId), LOG);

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

				// Sends the picked object and the range computed by OnFromDateTimeSet and
				// OnToDateTimeSet.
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

				// Sends the same range plus the geocoding setting.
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
			// The report dialog is closed so the map shows while the trip draws.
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
				// positionTime must index the arrays from the last trip load.
				LOG.info("Trip Start Time : " + starttimeArray[positionTime]);
				LOG.info("Trip Stop Time : " + endtimeArray[positionTime]);
				LOG.info("Time Zone : " + TimeZone.getDefault().getID() + "," + TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId).getID());
				// Converts the displayed start and end back to server time into tempStartdDate and
				// tempStopdDate. The request itself sends the raw server strings kept for that
				// row.
				tempDate = ServiceStatistics.GetConvertedDate(starttimeArray[positionTime], ServiceStatistics.DateStandardFormat);
				LOG.info("Trip Start Time before : " + tempDate);
				tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
				tempStartdDate = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
				LOG.info("Start Date " + tempDate);
				tempDate = ServiceStatistics.GetConvertedDate(endtimeArray[positionTime], ServiceStatistics.DateStandardFormat);
				tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getDefault(), TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId));
				tempStopdDate = ServiceStatistics.GetDateStandardFormat(tempDate, ServiceStatistics.TripStartStopDateFormat);
				LOG.info("Stop Date " + tempDate);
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
			// Needs reports to be set, since a track can only be started from the report dialog.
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
				// Sends the picked object and the chosen range.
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
				// selectedDataSourceId was set by the element click that led to the graph form.
				GetGraphData = new ServiceCaller().GetAlertsGraph(Integer.parseInt(ObjectId), CompFromTime, CompToTime, LOG, selectedDataSourceId);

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

				// Sends only the object id; this report has no date range.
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

	public class JSONParser {
		InputStream is = null;
		JSONObject jObj = null;
		String json = "";

		public String getJSONFromUrl(String url) {
			// Making HTTP request
			try {
				// Sends a POST with an empty body to the given URL.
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
				// The body is read as ISO-8859-1 line by line, and each line is followed by a line
				// feed. If the request failed, is is null, the reader throws, the catch logs it,
				// and the method returns the json field, which is still empty.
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

	private class DrawPathTask extends AsyncTask<Void, Void, String> {
		String url, action;
		boolean isTimer;
		private ProgressDialog progressDialog;

		/**
		 * The constructor stores its arguments; isTimer decides whether a progress dialog is
		 * shown.
		 */
		DrawPathTask(String url, String action, boolean isTimer) {
			this.url = url;
			this.action = action;
			this.isTimer = isTimer;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Timer ticks run without a dialog, so live tracking does not show one at every
			// interval.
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
			String result = "";

			// The branch is chosen by ApplicationStatistics.MapsScreenAction as it stands when the
			// background step runs.
			if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {

			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {

			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {

				// Refreshes the unit's position first, then asks the routing service for a route
				// from the device location to the unit.
				GetUnitCurrentInformation();
				url = makeURL(Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), Double.valueOf(_currentLocation.getLatitude()),
						Double.valueOf(_currentLocation.getLongitude()));

				JSONParser jParser = new JSONParser();

				// getting JSON string from URL
				return jParser.getJSONFromUrl(url);

			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {

				// Only refreshes _currentLocation. The result stays empty, and onPostExecute draws
				// the new point.
				GetUnitCurrentInformation();
			} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {
				TAVLAllObjectOnMap();
			}

			return result;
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
					// A failed request gives an empty string, and drawPath clears the map before
					// its parse fails.
					drawPath(result);
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {
					// Draws the position that GetUnitCurrentInformation stored in
					// _currentLocation.
					TAVLLiveTrack(_currentLocation);
				} else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {
					TAVLAllObjectOnMap();
				}
			}
		}

	}
}
