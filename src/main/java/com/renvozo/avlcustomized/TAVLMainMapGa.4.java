package com.renvozo.avlcustomized;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat;
import com.renvozo.avlcustomized.Tavl.Utilities.RegexUtilities;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main map screen. onCreate wires every toolbar button to its dialog, screen or action. Most
 * handlers call LiveTrackTimerCheck first, as onCreate does.
 */
public class TAVLMainMapGa extends Activity {
    /**
     * The events dialog fills these each time it opens. Being static, they are shared by every
     * instance of this activity.
     */
    public static String From_Date_Value;
    public static String From_Time_Value;
    public static String To_Date_Value;
    public static String To_Time_Value;
    /**
     * Set to 80% of the display width in each onCreate and used as the width of every dialog
     * opened here.
     */
    static int screenWidth;
    public int From_day;
    public int From_hour;
    public int From_month;
    public int From_year;
    public int To_Day;
    public int To_Hour;
    public int To_Month;
    public int To_Year;
    private CurrentLocation _currentLocation;
    Button btn_start;
    Button btn_stop;
    CurrentLocation currentLocation;
    EditText editText_Set_Live_Track_Refresh_Interval;
    EditText editText_Set_Map_Live_Track_History_Clear;
    EditText editText_Set_Map_Padding;
    Dialog events;
    WindowManager.LayoutParams lp;
    Dialog settings;
    private TextView tvFromDate;
    private TextView tvFromTime;
    private TextView tvToDate;
    private TextView tvToTime;
    TextView tvUserName;
    /**
     * True selects 24-hour time pickers. Only the events dialog sets it, from
     * ServiceStatistics.DateStandardFormat.
     */
    boolean TimePickerDailogue_24 = false;
    private String ActivityName = "TAVLMainMapGa";
    private final Logger LOG = LoggerFactory
            .getLogger(" OBJECT_LIST_SCREEN ");
    private ListView mDrawerList;
    private TypedArray navMenuIcons;
    private String activty_Action = "";
    private PowerManager.WakeLock mWakeLock;
    PowerManager pm;
    /**
     * Covers the deprecated SCREEN_DIM_WAKE_LOCK and showDialog calls below.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView(R.layout.activity_tavlmain_map_ga);
            LiveTrackTimerCheck();
            pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // While this lock is held the screen may dim but stays on. It is acquired as soon as
            // the layout and timer check are done.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            mWakeLock.acquire();
            // One LayoutParams object is shared by all dialogs. Each dialog first copies its own
            // window attributes into it and only then overrides width and height, so no dialog
            // inherits another's settings.
            lp = new LayoutParams();
            double per = 0.80;
            // For example, a 1080 px wide display gives dialogs 864 px.
            screenWidth = (int) (getResources().getDisplayMetrics().widthPixels * per);
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            mDrawerList = (ListView) findViewById(R.id.list_slidermenus);
            final Button btnSlidemenu= (Button) findViewById(R.id.button);
            btnSlidemenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    clickEventSlide();
                }
            });
            final Button btn_refresh = (Button) findViewById(R.id.btn_refresh);//ref

            btn_refresh.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    LiveTrackTimerCheck();
                    // An AsyncTask instance can be executed only once, so each click builds a new
                    // one.
                    asyncObjectListWhenUser _asyncObjectListWhenUser = new asyncObjectListWhenUser();
                    _asyncObjectListWhenUser
                            .execute();
                    LinearLayout layout = (LinearLayout) findViewById(R.id.btnlayoutsright);
                    // INVISIBLE rather than GONE keeps the layout's space, so the rest of the
                    // screen does not shift.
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
                    // A new dialog is built on every click, so the EditText fields below always
                    // point at the currently open dialog.
                    settings = new Dialog(
                            TAVLMainMapGa.this);
                    settings.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    settings.setContentView(R.layout.layout_settings_ga);
                    // copyFrom must run before width and height are set, or the copy would
                    // overwrite them.
                    lp.copyFrom(settings.getWindow()
                            .getAttributes());
                    lp.width = screenWidth;
                    lp.height = LayoutParams.MATCH_PARENT;
                    settings.getWindow().setAttributes(lp);

                    //TabHost
                    TabHost tabs = (TabHost) settings
                            .findViewById(R.id.tabHost);
                    // A TabHost found by id must have setup() called before any addTab, or adding
                    // tabs fails.
                    tabs.setup();

                    TabSpec Tab1 = tabs.newTabSpec(getResources().getString(R.string.Tab_Units));
                    Tab1.setContent(R.id.tab1_Units);

                    // The spaces around the label only widen the tab indicator. Tab2 uses two
                    // leading spaces.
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
                    // The interval is stored in milliseconds and shown in whole seconds. "30000"
                    // shows "30" and "1500" shows "1". The stored value must be a whole number,
                    // since parseLong throws NumberFormatException otherwise and this handler
                    // catches nothing.
                    editText_Set_Live_Track_Refresh_Interval.setText(Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval) / 1000 + "");

                    // Spinner listeners are attached after the tab content exists, because they
                    // look up views inside this dialog.
                    addListenerOnSpinnerItemSelectionForSettings();

                    final Button btnSetChanges = (Button) settings
                            .findViewById(R.id.btnSetChanges);

                    btnSetChanges.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            SetChanges_Click(view);
                        }
                    });
                    Button btnClose = (Button) settings
                            .findViewById(R.id.btnClose);
                    btnClose.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            settings.dismiss();
                        }
                    });
                    // Shown only after every view and listener inside it is set up.
                    settings.show();
                }
            });
            final Button btnaboutus = (Button) findViewById(R.id.btn_aboutus);//about
            btnaboutus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        LiveTrackTimerCheck();
                        // Declared final so the close listener below can dismiss it.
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
                        // Each span covers the whole link text, and flags 0 applies the default
                        // span behaviour.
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
                                // Because of FLAG_ACTIVITY_NEW_TASK, startActivityForResult
                                // delivers RESULT_CANCELED at once instead of waiting for the
                                // change-log screen.
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityForResult(myIntent, 0);
                            }
                        });
                        LOG.info("Initialized..");
                        about_us.show();
                    } catch (Exception exception) {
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
            // Despite its name, btnProfile is the logout button (R.id.btn_logout).
            final Button btnProfile = (Button) findViewById(R.id.btn_logout);//logout
            btnProfile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    MenuController navigationObject = new MenuController(
                            getApplicationContext());
                    navigationObject.Menu_Logout(ActivityName);
                }
            });
            // Despite its name, btnLogout is the home button (R.id.btn_visitsite), which receives
            // the site URL.
            final Button btnLogout = (Button) findViewById(R.id.btn_visitsite);//home
            btnLogout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    MenuController navigationObject = new MenuController(
                            getApplicationContext());
                    navigationObject.Menu_Home_Icon(ActivityName, getResources()
                            .getString(R.string.renvozo_website_url));
                }
            });
            // The login check and Initialization run after the toolbar listeners above are set,
            // but before the events, map and report buttons are wired.
            checklogin();
            LOG.info("Authorization Verified..");
            Initialization();
            LOG.info("Initialized..");
            final ImageView btnEvents = (ImageView) findViewById(R.id.btn_events);
            btnEvents.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    // Runs before the From_ and To_ date fields are read below.
                    initizationforcalander();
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
                    // The month fields are zero-based, hence +1. The label is day-month-year and
                    // the value year-month-day, both without padding. Day 5, month 0 and year Y
                    // give "5-1-Y" and "Y-1-5".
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
                    // The from-time defaults to midnight before OnFromDateTimeSet runs, so that
                    // call sees a defined value.
                    From_Time_Value = "00:00:00 AM";
                    OnFromDateTimeSet();
                    tvToTime = (TextView) events.findViewById(R.id.tvToTimetxt);
                    // Index 0 of the format array means 12-hour labels and index 1 means 24-hour
                    // labels. In both branches the stored values stay in 12-hour text ("00:00:00
                    // AM" and "11:59:59 PM"). If the format matches neither, the to-time label is
                    // left unset, while To_Time_Value and TimePickerDailogue_24 keep whatever they
                    // held before.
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

                            // Dialog ids used here: 0 is the from-date, 1 the to-date, 2 the
                            // from-time and 3 the to-time. onCreateDialog must handle the same
                            // ids.
                            showDialog(0);

                        }
                    });
                    CutomButton btnFromTime = (CutomButton) events.findViewById(R.id.btnFromTime);
                    btnFromTime.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDialog(2);
                        }
                    });


                    CutomButton btnToDate = (CutomButton) events.findViewById(R.id.btnToDate);
                    btnToDate.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            showDialog(1);
                        }
                    });

                    CutomButton btnToTime = (CutomButton) events.findViewById(R.id.btnToTime);
                    btnToTime.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDialog(3);

                        }
                    });

                    CutomButton btn_search = (CutomButton) events.findViewById(R.id.btnSearch);
                    btn_search.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The action is set before callnewclass so that call sees it.
                            activty_Action = ApplicationStatistics.ActivityEventValue;
                            callnewclass();

                        }
                    });
                    LOG.info("TavlTripDateTime -> From_hour > 12:" + From_hour + "," + To_Hour);
                    // The to-time handler and the picker registrations run after all text views
                    // are found above, since they depend on them.
                    OnToDateTimeSet();
                    LOG.info("OnToDateTimeSet..");
                    RegisteredDatePicker_events();
                    LOG.info("RegisteredDatePicker..");
                    RegisteredTimePickers_events();
                    LOG.info("RegisteredTimePickers..");
                    addListenerOnSpinnerItemSelection();
                    LOG.info("addListenerOnSpinnerItemSelection..");
                    // Shown last, once the pickers and spinner listeners are registered.
                    events.show();
                }
            });

            final ImageView btnTream= (ImageView) findViewById(R.id.btn_ioelements);
            btnTream.setOnClickListener(btnIoElementsClickListener);
            final ImageView btnMap = (ImageView) findViewById(R.id.btn_livetrack);
            btnMap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegexUtilities regexObject = new RegexUtilities();
                    // The speed is parsed from the location's speed text. Anything up to 3 counts
                    // as stopped: only a toast is shown and the start and stop buttons keep their
                    // current visibility. The current location is shown either way.
                    double speed = regexObject.GetSpeedFromString(
                            _currentLocation.getSpeed(), "(\\d{0,4}|[0-9]+.[0-9]+)-|,");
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
                    callLiveTrack(_currentLocation);
                }
            });
            btn_stop = (Button) findViewById(R.id.btn_stop);
            btn_stop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LiveTrackTimerCheck();
                    // Stopping shows the admin button layout again.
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
                    // Uses currentLocation, a different field from the _currentLocation that the
                    // live-track buttons use.
                    callFindMyCar(currentLocation);
                }
            });
            ImageView btnActivity = (ImageView) findViewById(R.id.btn_reports);
            btnActivity.setOnClickListener(reportsClickListener);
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
}
