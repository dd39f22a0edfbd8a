package com.renvozo.avlcustomized;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.gpstracking.GPSTracker;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TAVLMainMapGa extends Activity {

    private String ActivityName = "TAVLMainMapGa";
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    // Objects List
    private ArrayList<HashMap<String, String>> ObjectListMap;
    public String tempStdDate = "";
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> objectSearchList = new ArrayList<HashMap<String, String>>();
    public String ObjectCounts = "";
    public static String CompFromTime;
    public static String CompToTime="";
    public String tempStdDateformapevents="";

    // Events
    public static final String KEY_Parent_tag = "Table1";
    public static final String KEY_MessageId = "MessageId";
    public static final String KEY_ObjectId = "ObjectId";
    public static final String KEY_Parameter = "Parameter";
    public static final String KEY_Time ="TimeStamp";
    /**
     * This uses the same key as KEY_Time, so the two are aliases. Changing one alone would split
     * reads and writes across two different keys.
     */
    public static final String KEY_TimeStamp ="TimeStamp";
    public static final String KEY_Status = "Status";
    public static final String KEY_Speed = "VectorSpeed";
    public static final String KEY_X = "X";
    public static final String KEY_Y = "Y";
    public static final String KEY_LanMarks ="LandMarks";
    public static final String KEY_TripNumber = "";
    public static final String KEY_TripTotalDistance = "Distance";
    public static final String KEY_TripDuration = "Total Time";
    public static final String KEY_TripStartTime = "Start Time";
    public static final String KEY_TripStopTime = "End Time";
    public static final String KEY_TripStartLocation = "Start Location";
    public static final String KEY_TripStopLocation = "End Location";
    public ListView list;
    public LazyAdapterObjectList adapter;
    public LazyAdapterEvents adapter_show;

    private GoogleMap mMap;
    /**
     * The public static fields belong to the class, not the instance. Their values are shared by
     * every instance of this activity and carry over to a recreated instance in the same process.
     */
    public static String timeStamp="";
    public static String ObjectId = "";
    public static String MessageId = "";
    public static String Latitude = "";
    public static String Longitude = "";
    public static String Speed = "";
    public static String LandMark = "";
    public static String ObjectName = "";
    static int screenWidth;
    public static String From_Time_Value;
    public static String To_Time_Value;
    public static String From_Date_Value;
    public static String To_Date_Value;
    public static float zoomLevel;
    public int From_day;
    public int From_month;
    public int From_year;
    public int To_Day;
    public int To_Month;
    public int To_Year;
    public int To_Hour;
    public int To_Hour_24;
    public int To_Minute;
    public int From_hour;
    public int From_hour_24;
    public int From_minute;
    public static int positionTime;
    /**
     * This handler is bound to the looper of the thread that constructs the activity, which is the
     * main thread for activities the framework creates.
     */
    final Handler myHandler = new Handler();
    Location location;

    public static String[] GpsTimesArray;
    public static String[] SpeedArray;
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
     * Picker ids 0 to 15 come in groups of four per screen: date from, date to, time from, time
     * to. Keep them distinct when adding a group.
     */
    static final int DATE_PICKER_FROM = 0;
    static final int DATE_PICKER_TO = 1;
    static final int TIME_PICKER_FROM = 2;
    static final int TIME_PICKER_TO = 3;
    public Date tempDate, tempDate_report_start, tempDateformapevents;
    public static String tempStdDate_reports_object = "";
    PowerManager pm;
    private PowerManager.WakeLock mWakeLock;
    int status;
    int status_reports_start_stop_map;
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
    List<Float> yaxisvalues;
    public LazyAdapterIOElements adapter_ioelements;
    public static LatLng MapLoc;
    public static final String KEY_Full_Name = "Number";
    /**
     * These equal KEY_Parameter, KEY_Status and KEY_Parent_tag, so both sets of names read the
     * same map entries.
     */
    public static final String KEY_Parameter_ioelements = "Parameter";
    public static final String KEY_Status_ioelements = "Status";
    public static final String KEY_Parent_tag_ioelements = "Table1";
    Dialog ioelements;
    Dialog events;
    Dialog settings;
    WindowManager.LayoutParams lp;
    private CurrentLocation _currentLocationforevents;
    private CurrentLocation _oldcurrentLocationforevents = null;
    private ArrayList<LatLng> arrayPoints = null;
    /**
     * The builder is created once per activity instance, so included points accumulate across
     * uses. LatLngBounds.Builder.build() throws IllegalStateException if no point was included.
     */
    LatLngBounds.Builder bc = new LatLngBounds.Builder();
    private String activty_Action = "";
    boolean TimePickerDailogue_24 = false;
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
    public ArrayList<Integer> dataSourceId = new ArrayList<Integer>();
    Integer dataSourceIds;
    /**
     * The Timer's background thread starts as soon as the activity object is built. It lives until
     * cancel() is called or the Timer becomes unreachable.
     */
    private Timer timers = new Timer();
    public static String[] endtimeArray;
    public static String[] starttimeArray;
    public static String[] ServerendtimeArray;
    public static String[] ServerStarttimeArray;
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
    String Distance = "";
    String MaxSpeed = "";
    String AvgSpeed = "";
    String LastStopTime = "";
    String Ignition = "";
    // Reports start stop map
    public String noDataFilter_reports_object = "";
    public ArrayList<HashMap<String, String>> songsList_report_start = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> songsList1 = new ArrayList<HashMap<String, String>>();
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
    GPSTracker gps;
    CurrentLocation currentLocation;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;

    private ArrayList<NavDrawerItem> navDrawerItems;
    private CurrentLocation _currentLocation;

    PolylineOptions polylineOptions;
    private GoogleMap gm;
    MapFragment mapFragment;
    private LineChart mChart;
    PolylineOptions polylineOptions_reports_start_stop_map;
    public static String groupName="";
    public static String clientName="";
    TextView tvUserName;
    TextView tvUnitDetails;
    TextView tvclient;
    TextView tvgroup;
    ProgressDialog pro_dialog;
    Handler pro_handler;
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
    int position_Map_type;
    int position_date;
    int position_detail_track_history;
    int position_reverse_geoCoding;
    int position_unit_distance;
    int position_unit_format;
    int position_unit_speed = 0;
    boolean timeroflivetrack = false;

    // Date and time picker listeners
    public DatePickerDialog.OnDateSetListener from_dateListener_events;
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
     * HashMap keys are case-sensitive, so "x" here and "X" in k_latx are different keys.
     */
    static final String KEY_latx = "x";
    static final String KEY_laty = "y";
    static final String KEY_vectorspeed = "vectorspeed";
    static final String k_latx = "X";
    static final String k_laty = "Y";
    static final String k_vectorspeed = "Speed";
    public static final String k_Latitude = "latitude";
    public static final String k_Longitude = "longitude";
    public static final String k_ObjectId = "unitId";
    public static final String k_MessageId = "messageId";
    static final String k_Parent_tag = "messages";
    public static final String k_Parameter = "alertName";
    public static final String k_Time = "gpsTime";
    /**
     * This is an alias of k_Time and uses the same "gpsTime" key.
     */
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

    /**
     * These are the same keys as k_Latitude and k_Longitude, so here k_X holds latitude and k_Y
     * holds longitude.
     */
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
            if (ioelements == null) {
                // This call runs before any dialog work in all three branches.
                LiveTrackTimerCheck();
                ioelements = new Dialog(TAVLMainMapGa.this);
                // Feature id 1 is Window.FEATURE_NO_TITLE. Android only accepts window features
                // before setContentView, so this call must stay ahead of the layout.
                ioelements.requestWindowFeature(1);
                ioelements.setContentView(R.layout.layout_io_elements_ga);
                // The shared lp must already be assigned before this click. copyFrom runs first so
                // that the width and height set next are not overwritten by the new window's own
                // attributes.
                lp.copyFrom(ioelements.getWindow().getAttributes());
                // screenWidth is static and starts at 0. It has to be set before this point, or
                // the window gets zero width.
                lp.width = screenWidth;
                // -1 is MATCH_PARENT, so the dialog spans the full height while the width follows
                // screenWidth.
                lp.height = -1;
                ioelements.getWindow().setAttributes(lp);
                initizationforioelements();
                ioelements.show();
            } else if (ioelements.isShowing()) {
                LiveTrackTimerCheck();
                ioelements.setContentView(R.layout.layout_io_elements_ga);
                initizationforioelements();
            } else {
                LiveTrackTimerCheck();
                ioelements = new Dialog(TAVLMainMapGa.this);
                ioelements.requestWindowFeature(1);
                ioelements.setContentView(R.layout.layout_io_elements_ga);
                lp.copyFrom(ioelements.getWindow().getAttributes());
                lp.width = screenWidth;
                lp.height = -1;
                ioelements.getWindow().setAttributes(lp);
                initizationforioelements();
                ioelements.show();
            }
        }
    };

    private View.OnClickListener btnIoElementsCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This needs a dialog already built by the open listener, or ioelements is null. The
            // field still holds the dismissed dialog afterwards, so the next open click takes the
            // rebuild branch.
            ioelements.dismiss();
        }
    };

}
