/*
 * Shows a two-tab settings screen whose spinners and text fields start from the static values in
 * ServiceStatistics and ApplicationStatistics. The user edits them, and a save writes the choices
 * back to those static fields, persists them through SessionManager and updates flags in the
 * "MyPREFERENCES" shared preferences. onCreate checks the login state, then Initialization builds
 * the tabs, fills the text fields and wires the spinners so that most of them keep their selected
 * index in a matching position_ field. SetChanges_Click turns each index back into a value from
 * the arrays in Units, DateTimeFormat and Values, so each array must list its items in the order
 * its spinner shows them. A save can also start or cancel a repeating alarm that broadcasts to
 * BroadCastForEventNotification, depending on the event-notification choice.
 */
package com.renvozo.avlcustomized;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import com.renvozo.avlcustomized.Tavl.Application.MainApplication;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import java.util.Arrays;
import java.util.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Act_TAVL_Settings extends AppCompatActivity
{
    /**
     * Passed as the caller's name to MenuController's logout, toast and menu calls.
     */
    public static String ActivityName="TavlSettings";
    private Spinner spinner_date_format;
    /**
     * Index into GetDateFormatArray. It is written by the date spinner's listener and read by
     * SetChanges_Click.
     */
    private int position_date;

    private Spinner spinner_unit_format;
    /**
     * Index into GetUnitFormatArray. The value it picks decides whether the distance and speed
     * positions refer to the metric arrays or the imperial arrays.
     */
    private int position_unit_format;

    private Spinner spinner_unit_Distance;
    /**
     * Indexes the metric or the imperial distance array, whichever PopulateSpinner last placed in
     * the distance spinner; SetChanges_Click chooses the array by the saved unit format.
     */
    private int position_unit_distance;

    private Spinner spinner_unit_Speed;
    private int position_unit_speed = 0;

    private Spinner spinner_Event_Notification;
    /**
     * Index into GetEventNotificatioArray, used by SetChanges_Click to set
     * CurrentEventInformation.
     */
    private int position_event_notification;

    private Spinner spinner_reverse_geoCoding;
    private int position_reverse_geoCoding;

    private EditText editText_Set_Map_Padding;
    private Spinner spinner_detail_track_history;
    private Spinner spinner_Map_Type;
    private int position_Map_type;

    private EditText editText_Set_Map_Live_Track_History_Clear;
    private EditText editText_Set_Live_Track_Refresh_Interval;
    private EditText editText_Event_Notification_Time_Interval;
    private int position_detail_track_history;

    private Spinner map_marker_type_EnableDisable;
    /**
     * Holds 0 or the marker spinner's position. It stays 0 until that spinner's listener runs.
     * SetChanges_Click writes 0 to "map_marker_type" for 0 and writes 1 for any other value.
     */
    private int restored_map_marker_typeValue;
    private final Logger LOG= LoggerFactory.getLogger(" SETTING_SCREEN ");

    /**
     * Static, so it is shared by every instance of this screen. StartTimer sets it to true just
     * before scheduling and to false if scheduling throws; StopTimer leaves it unchanged.
     */
    public static boolean isTimerStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including a stored interval that Long.parseLong can't read,
        // is logged with the user's details and leaves the screen open with whatever had been set
        // up before the throw.
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_settings_ga);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
            // The back arrow is tinted white with SRC_ATOP before it becomes the up indicator;
            // onOptionsItemSelected handles its android.R.id.home item by finishing.
            Drawable backArrow=getResources().getDrawable(R.drawable.ic_arrow_back);
            backArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(backArrow);
            // Menu_Logout is called without returning from this method, so Initialization still
            // runs after a failed login check.
            checklogin();
            LOG.info("Authorization Verified..");
            Initialization();
            LOG.info("Initialized..");
        }
        catch (Exception ex)
        {
            new MenuController(getApplicationContext()).LogExpection(LOG,ex,"UserName : "+UserInfo.get_name()
                    + ", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()
                    +", Role : "+UserInfo.getRoleId());
        }
    }
    /**
     * Builds the tabs and fills the fields, then wires the spinners and the two buttons.
     */
    private void Initialization() {
        TabHost host = (TabHost)findViewById(R.id.tabHost);
        // TabHost needs setup() before any tab is added when it is taken from the layout with
        // findViewById.
        host.setup();
        //Tab 1
        TabHost.TabSpec spec = host.newTabSpec(getResources().getString(R.string.Tab_Units));
        spec.setContent(R.id.tab1_Units);
        spec.setIndicator(" "+getResources().getString(R.string.Tab_Units)+" ");
        //Tab 2
        TabHost.TabSpec mapsSpec = host.newTabSpec(getResources().getString(R.string.Tab_Maps));
        mapsSpec.setContent(R.id.tab2_Map);
        mapsSpec.setIndicator("  "+getResources().getString(R.string.Tab_Maps)+" ");
        // The tabs appear in the order they are added: Units first, then Maps.
        host.addTab(spec);
        host.addTab(mapsSpec);
        //End of Tabhost
        editText_Set_Map_Padding=(EditText)findViewById(R.id.editText_Set_Map_Padding);
        // The padding and live-track history count are shown exactly as stored, with no
        // conversion.
        editText_Set_Map_Padding.setText(ApplicationStatistics.MapPadding);

        editText_Set_Map_Live_Track_History_Clear=(EditText)findViewById(R.id.editText_Set_Map_Live_Track_History_Clear);
        editText_Set_Map_Live_Track_History_Clear.setText(ApplicationStatistics.MapLiveTrackMakerShown);

        editText_Set_Live_Track_Refresh_Interval=(EditText)findViewById(R.id.editText_Set_Live_Track_Refresh_Interval);
        // The stored refresh interval is in milliseconds and is shown in seconds using long
        // integer division: "30000" shows "30", and "15500" shows "15". SetChanges_Click
        // multiplies by 1000 when it saves.
        editText_Set_Live_Track_Refresh_Interval.setText(String.valueOf(Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval)/1000));

        editText_Event_Notification_Time_Interval=(EditText)findViewById(R.id.edit_Event_Notification_Time_Interval);
        // The notification interval is converted the same way, so a stored "60000" shows as "60".
        editText_Event_Notification_Time_Interval.setText(String.valueOf(Long.parseLong(ApplicationStatistics.NotificationInterval)/1000));
        addListenerOnSpinnerItemSelectionForSettings();

        Button btnSetChanges=(Button)findViewById(R.id.btnSetChanges);
        btnSetChanges.setOnClickListener(new View.OnClickListener()
        {
            // Input that Integer.parseInt can't read, such as a number beyond int range, throws
            // from this handler instead of showing the toast. A value that passes goes to
            // SetChanges_Click, which checks the other two numeric fields.
            @Override
            public void onClick(View v) {
                // The event interval is in seconds, and 60 is accepted. Smaller values and an empty
                // field only show a toast and nothing is saved.
                if(editText_Event_Notification_Time_Interval.getText().length()>0 && Integer.parseInt(editText_Event_Notification_Time_Interval.getText().toString())>=60) {
                    SetChanges_Click(v);
                } else {
                    Toast.makeText(Act_TAVL_Settings.this, "Event interval time must be greater than 60", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Closes without writing any static value or preference. Only the marker type, which that
        // spinner's listener commits as soon as it is chosen, has already been stored.
        Button btnClose=(Button)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * check if the user is authorized to view this screen or not
     */
    private void checklogin() {
        // Access needs loginstatus to equal 1 and filterAdminUser to be non-null and non-empty.
        // Short-circuit evaluation makes the null test run before isEmpty().
        if(Act_TAVL_Login.loginstatus!=1 || Act_TAVL_Login.filterAdminUser==null || Act_TAVL_Login.filterAdminUser.isEmpty())
        {
            new MenuController(getApplicationContext()).Menu_Logout(ActivityName);
        }
    }

    /**
     * add listeners to the Spinners on the screen Item Selected Event
     */
    private void addListenerOnSpinnerItemSelectionForSettings()
    {
        //Event Notification
        spinner_Event_Notification=(Spinner)findViewById(R.id.spinner_Event_Notification);
        // The adapter is set before the selection, so the index from indexOf refers to the
        // adapter's items. indexOf gives -1 when the current value is not in the array, and that
        // -1 reaches both setSelection and the position field.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, new Units().GetEventNotificatioArray());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_Event_Notification.setAdapter(dataAdapter);
        position_event_notification=Arrays.asList(new Units().GetEventNotificatioArray()).indexOf(ServiceStatistics.CurrentEventInformation);
        spinner_Event_Notification.setSelection(position_event_notification);
        spinner_Event_Notification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_event_notification=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Date Format
        spinner_date_format=(Spinner)findViewById(R.id.spinner_date_format);
        // No adapter is given here, so the index from GetDateFormatArray is applied to whatever
        // entries the spinner already holds. Both must list the same items in the same order.
        position_date=Arrays.asList(new DateTimeFormat().GetDateFormatArray()).indexOf(ServiceStatistics.DateStandardFormat);
        spinner_date_format.setSelection(position_date);
        spinner_date_format.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_date=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Unit Format
        spinner_unit_format=(Spinner)findViewById(R.id.spinner_Unit_Format);
        // Choosing a format makes the listener rebuild the distance and speed spinners through
        // PopulateSpinner. The chosen format string is passed as the first argument, which
        // PopulateSpinner compares with the metric and imperial names.
        position_unit_format=Arrays.asList(new Units().GetUnitFormatArray()).indexOf(ServiceStatistics.CurrentUnitFormat);
        spinner_unit_format.setSelection(position_unit_format);
        spinner_unit_format.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_unit_format=position;
                // For example, picking the imperial entry puts the imperial distance and speed
                // arrays into the spinners. Their selections are looked up from the stored
                // ServiceStatistics values, not from the spinners' previous choices.
                PopulateSpinner(new Units().GetUnitFormatArray()[position_unit_format],"");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Distance Unit
        spinner_unit_Distance=(Spinner)findViewById(R.id.spinner_Unit_Distance);
        // The distance and speed listeners only record the index. Which array that index refers to
        // depends on the adapter that PopulateSpinner last set.
        spinner_unit_Distance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_unit_distance=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Speed Unit
        spinner_unit_Speed=(Spinner)findViewById(R.id.spinner_Unit_Speed);
        spinner_unit_Speed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_unit_speed=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Event Notification
        spinner_Event_Notification=(Spinner)findViewById(R.id.spinner_Event_Notification);
        // A spinner keeps one item-selected listener, so this repeated lookup and listener replace
        // the ones set above. Both only store the position.
        position_event_notification=Arrays.asList(new Units().GetEventNotificatioArray()).indexOf(ServiceStatistics.CurrentEventInformation);
        spinner_Event_Notification.setSelection(position_event_notification);
        spinner_Event_Notification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_event_notification=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //SetDistanceUnitAndSpeedUnit
        if(ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getMetricUnit()))
        {
            // Nothing in this method gives these two spinners an adapter. PopulateSpinner, called
            // from the unit-format listener, sets their metric or imperial adapters and repeats
            // this lookup afterwards.
            position_unit_distance=Arrays.asList(new Units().GetMetricDistanceUnitArray()).indexOf(ServiceStatistics.CurrentUnitDistance);
            spinner_unit_Distance.setSelection(position_unit_distance);
            position_unit_speed=Arrays.asList(new Units().GetMetricSpeedUnitArray()).indexOf(ServiceStatistics.CurrentUnitSpeed);
            spinner_unit_Speed.setSelection(position_unit_speed);
        }
        else if(ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getImperialUnit()))
        {
            position_unit_distance=Arrays.asList(new Units().GetImperialDistanceUnitArray()).indexOf(ServiceStatistics.CurrentUnitDistance);
            spinner_unit_Distance.setSelection(position_unit_distance);
            position_unit_speed=Arrays.asList(new Units().GetImperialSpeedUnitArray()).indexOf(ServiceStatistics.CurrentUnitSpeed);
            spinner_unit_Speed.setSelection(position_unit_speed);
        }

        //Reverse GEO Conding
        spinner_reverse_geoCoding=(Spinner)findViewById(R.id.spinner_Reverse_GeoCoding);
        // The reverse-geocoding spinner gets no adapter here; its index comes from
        // GetReverseGeoCodingArray on DateTimeFormat.
        position_reverse_geoCoding=Arrays.asList(new DateTimeFormat().GetReverseGeoCodingArray()).indexOf(ApplicationStatistics.MapGeoCoding);
        spinner_reverse_geoCoding.setSelection(position_reverse_geoCoding);
        spinner_reverse_geoCoding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_reverse_geoCoding=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinner_Map_Type=(Spinner)findViewById(R.id.spinner_Map_Type);
        // The dataAdapter variable is reused for the map-type list from Values.GetMapTypeArray,
        // and it is set before the selection is looked up.
        dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Values.GetMapTypeArray());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_Map_Type.setAdapter(dataAdapter);
        position_Map_type=Arrays.asList(Values.GetMapTypeArray()).indexOf(ApplicationStatistics.MapType);
        spinner_Map_Type.setSelection(position_Map_type );
        spinner_Map_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_Map_type=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Detail Track History
        spinner_detail_track_history=(Spinner)findViewById(R.id.spinner_Detail_Track_History);
        // The index comes from Values.GetEableDisableArray and is applied to the spinner's
        // existing entries, since no adapter is set here.
        position_detail_track_history=Arrays.asList(Values.GetEableDisableArray()).indexOf(ApplicationStatistics.MapDetailedTrackHistory);
        spinner_detail_track_history.setSelection(position_detail_track_history);
        spinner_detail_track_history.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_detail_track_history=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Map Marker Type
        map_marker_type_EnableDisable=(Spinner)findViewById(R.id.spinner_map_marker_type_EnableDisable);
        // The default marker type is 0 when nothing has been stored.
        SharedPreferences prefs = getSharedPreferences("MyPREFERENCES",MODE_PRIVATE);
        // The stored int is used directly as the spinner position, so 0 selects the first entry
        // and 1 the second.
        int savedMarkerType = prefs.getInt("map_marker_type", 0);  // getting Integer
        map_marker_type_EnableDisable.setSelection(savedMarkerType);
        map_marker_type_EnableDisable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    // The choice is committed as soon as it is selected, so it persists even if
                    // the user closes without saving. Position 0 stores 0 and any other position
                    // stores 1; for example, position 2 stores 1. commit() writes synchronously.
                    if(position==0)
                    {
                        restored_map_marker_typeValue = 0;
                        SharedPreferences.Editor editor = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE).edit();
                        editor.putInt("map_marker_type", 0);
                        editor.commit();
                    }
                    else
                    {
                        restored_map_marker_typeValue = 1;
                        SharedPreferences.Editor editor = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE).edit();
                        editor.putInt("map_marker_type", 1);
                        editor.commit();
                    }
            }
            // Copies the current position without writing a preference. SetChanges_Click later
            // reduces any non-zero value to 1.
            public void onNothingSelected(AdapterView<?> arg0) {
                restored_map_marker_typeValue =  map_marker_type_EnableDisable.getSelectedItemPosition();
            }
        });
        //End Map Marker
    }

    /**
     * add listeners to the each Spinners on the screen Item Selected Event
     */
    private void addListenerOnSpinnerItemSelection()
    {
        //Date Format
        spinner_date_format=(Spinner)findViewById(R.id.spinner_date_format);
        // Sets up the same spinners as the method above, minus the event-notification and marker
        // spinners. It also gives the reverse-geocoding and detail-track-history spinners adapters
        // before selecting.
        position_date=Arrays.asList(new DateTimeFormat().GetDateFormatArray()).indexOf(ServiceStatistics.DateStandardFormat);
        spinner_date_format.setSelection(position_date);
        spinner_date_format.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_date=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Unit Format
        spinner_unit_format=(Spinner)findViewById(R.id.spinner_Unit_Format);
        // As above, changing the format rebuilds the distance and speed lists through
        // PopulateSpinner.
        position_unit_format=Arrays.asList(new Units().GetUnitFormatArray()).indexOf(ServiceStatistics.CurrentUnitFormat);
        spinner_unit_format.setSelection(position_unit_format);
        spinner_unit_format.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_unit_format=position;
                PopulateSpinner(new Units().GetUnitFormatArray()[position_unit_format],"");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Distance Unit
        spinner_unit_Distance=(Spinner)findViewById(R.id.spinner_Unit_Distance);
        spinner_unit_Distance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_unit_distance=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Speed Unit
        spinner_unit_Speed=(Spinner)findViewById(R.id.spinner_Unit_Speed);
        spinner_unit_Speed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_unit_speed=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        //SetDistanceUnitAndSpeedUnit
        if(ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getMetricUnit()))
        {
            // The stored distance and speed are looked up in the metric or imperial arrays; a
            // format matching neither name changes nothing.
            position_unit_distance=Arrays.asList(new Units().GetMetricDistanceUnitArray()).indexOf(ServiceStatistics.CurrentUnitDistance);
            spinner_unit_Distance.setSelection(position_unit_distance);
            position_unit_speed=Arrays.asList(new Units().GetMetricSpeedUnitArray()).indexOf(ServiceStatistics.CurrentUnitSpeed);
            spinner_unit_Speed.setSelection(position_unit_speed);
        }
        else if(ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getImperialUnit()))
        {
            position_unit_distance=Arrays.asList(new Units().GetImperialDistanceUnitArray()).indexOf(ServiceStatistics.CurrentUnitDistance);
            spinner_unit_Distance.setSelection(position_unit_distance);
            position_unit_speed=Arrays.asList(new Units().GetImperialSpeedUnitArray()).indexOf(ServiceStatistics.CurrentUnitSpeed);
            spinner_unit_Speed.setSelection(position_unit_speed);
        }

        //Reverse GEO Conding
        spinner_reverse_geoCoding=(Spinner)findViewById(R.id.spinner_Reverse_GeoCoding);
        // The adapter comes from the same GetReverseGeoCodingArray call used for the index lookup,
        // so the positions line up.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, new DateTimeFormat().GetReverseGeoCodingArray());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_reverse_geoCoding.setAdapter(dataAdapter);
        position_reverse_geoCoding=Arrays.asList(new DateTimeFormat().GetReverseGeoCodingArray()).indexOf(ApplicationStatistics.MapGeoCoding);
        spinner_reverse_geoCoding.setSelection(position_reverse_geoCoding );
        spinner_reverse_geoCoding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_reverse_geoCoding=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Detail Track History
        spinner_detail_track_history=(Spinner)findViewById(R.id.spinner_Detail_Track_History);
        // Detail track history shows Values.GetEableDisableArray, and MapDetailedTrackHistory is
        // located in it.
        dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Values.GetEableDisableArray());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_detail_track_history.setAdapter(dataAdapter);
        position_detail_track_history=Arrays.asList(Values.GetEableDisableArray()).indexOf(ApplicationStatistics.MapDetailedTrackHistory);
        spinner_detail_track_history.setSelection(position_detail_track_history );
        spinner_detail_track_history.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_detail_track_history=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Map Type
        spinner_Map_Type=(Spinner)findViewById(R.id.spinner_Map_Type);
        // The map-type adapter is rebuilt the same way as in the method above.
        dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, Values.GetMapTypeArray());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_Map_Type.setAdapter(dataAdapter);
        position_Map_type=Arrays.asList(Values.GetMapTypeArray()).indexOf(ApplicationStatistics.MapType);
        spinner_Map_Type.setSelection(position_Map_type );
        spinner_Map_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                position_Map_type=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Save All Settings and close the screen
     */
    public void SetChanges_Click(View v) {
        try
        {
            // After the two field checks pass, the spinner indexes are turned back into array
            // values in a fixed order. The unit format is stored first because the distance and
            // speed lookups depend on it.
            LOG.info("Set Changes Button Clicked");
            // Each check shows its own message and returns before any shared value is written, so
            // a rejected save leaves every setting unchanged. The live-track history count must be
            // at least 1, and the refresh interval at least 14 seconds; an empty field gets the same message.
            if(editText_Set_Map_Live_Track_History_Clear.getText().length()==0 || Integer.parseInt(editText_Set_Map_Live_Track_History_Clear.getText().toString())< 1)
            {
                new MenuController(getApplicationContext()).
                        Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Settings_Msg_Pmt_Map_Live_Track_History));
                return;
            }
            else if(editText_Set_Live_Track_Refresh_Interval.getText().length()==0 || Integer.parseInt(editText_Set_Live_Track_Refresh_Interval.getText().toString())<14)
            {
                new MenuController(getApplicationContext()).
                        Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Settings_Msg_Pmt_Map_Live_Track_Refresh_Interval));
                return;
            }
            //Date Format
            ServiceStatistics.DateStandardFormat=new DateTimeFormat().GetDateFormatArray()[position_date];
            //Unit Format
            ServiceStatistics.CurrentUnitFormat=new Units().GetUnitFormatArray()[position_unit_format];
            // The unit format just stored picks the array pair, compared ignoring case: metric
            // arrays for the metric name, imperial arrays for the imperial name. With any other
            // format, CurrentUnitDistance and CurrentUnitSpeed keep their previous values.
            if(ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getMetricUnit()))
            {
                ServiceStatistics.CurrentUnitDistance=new Units().GetMetricDistanceUnitArray()[position_unit_distance];
                ServiceStatistics.CurrentUnitSpeed=new Units().GetMetricSpeedUnitArray()[position_unit_speed];
            }
            else if(ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getImperialUnit()))
            {
                ServiceStatistics.CurrentUnitDistance=new Units().GetImperialDistanceUnitArray()[position_unit_distance];
                ServiceStatistics.CurrentUnitSpeed=new Units().GetImperialSpeedUnitArray()[position_unit_speed];
            }
            // Below, text fields are stored as strings. The two intervals are converted from
            // seconds to milliseconds; the padding and history count are kept as typed.
            ServiceStatistics.CurrentEventInformation=new Units().GetEventNotificatioArray()[position_event_notification];
            // A field reading "90" is stored as "90000". The click handler already required a
            // value of at least 60 that Integer.parseInt accepts, so the product fits in a long.
            ApplicationStatistics.NotificationInterval=String.valueOf(Long.parseLong(editText_Event_Notification_Time_Interval.getText().toString())*1000);
            ApplicationStatistics.MapGeoCoding=new DateTimeFormat().GetReverseGeoCodingArray()[position_reverse_geoCoding];
            //Map Padding
            ApplicationStatistics.MapPadding=editText_Set_Map_Padding.getText().toString();
            ApplicationStatistics.MapType=Values.GetMapTypeArray()[position_Map_type];
            ApplicationStatistics.MapDetailedTrackHistory=Values.GetEableDisableArray()[position_detail_track_history];
            // The text is stored as typed, even though it was parsed only for the check, so "05"
            // stays "05".
            ApplicationStatistics.MapLiveTrackMakerShown=editText_Set_Map_Live_Track_History_Clear.getText().toString();
            //Live Track Refresh Interval
            ApplicationStatistics.MapLiveTrackRefreshInterval=String.valueOf(Long.parseLong(editText_Set_Live_Track_Refresh_Interval.getText().toString())*1000);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.TAVL_Settings_Msg_Pmt_Map_Changes_Seted_Successfully), Toast.LENGTH_SHORT).show();

            //Date Format
            //Unit Format
            //Distance Type
            //Speed Type
            //Reverse Goe Conding Type
            //Map Padding
            //Live Track Refresh Interval
            //Map Live Track history Clear
            //Map Type
            //Detailed Track History
            //EventNotification
            //EventNotificationInterval
            SessionManager sessionManager=new SessionManager(getApplicationContext());
            // SessionManager gets the raw seconds text for both intervals, while the static fields
            // hold milliseconds. Any code reading the session back must convert it again.
            sessionManager.SaveUnitsInforamtionSession(ServiceStatistics.DateStandardFormat
                    , ServiceStatistics.CurrentUnitFormat
                    , ServiceStatistics.CurrentUnitDistance
                    , ServiceStatistics.CurrentUnitSpeed
                    , ApplicationStatistics.MapGeoCoding
                    , ApplicationStatistics.MapPadding
                    , editText_Set_Live_Track_Refresh_Interval.getText().toString()
                    , ApplicationStatistics.MapLiveTrackMakerShown
                    , ApplicationStatistics.MapType
                    , ApplicationStatistics.MapDetailedTrackHistory,
                    ServiceStatistics.CurrentEventInformation,editText_Event_Notification_Time_Interval.getText().toString());
            LOG.info("Setting Going To Save :- {DateStandardFormat:"+ServiceStatistics.DateStandardFormat
                    +",CurrentUnitFormat:"+ServiceStatistics.CurrentUnitFormat
                    +",CurrentUnitDistance:"+ServiceStatistics.CurrentUnitDistance
                    +",CurrentUnitSpeed:"+ServiceStatistics.CurrentUnitSpeed
                    +",MapGeoCoding:"+ApplicationStatistics.MapGeoCoding
                    +",MapPadding:"+ApplicationStatistics.MapPadding
                    +",RefreshInterval:"+editText_Set_Live_Track_Refresh_Interval.getText().toString()
                    +",MapLiveTrackMakerShown:"+ApplicationStatistics.MapLiveTrackMakerShown
                    +",MapType:"+ApplicationStatistics.MapType+"}");
            LOG.info("Moving to Login");
            // RESULT_OK tells a caller that started this screen for a result that a save happened.
            // Leaving through Close or the menu gives the default result.
            setResult(RESULT_OK);

            // "eventLastId" reads as -1 when it was never stored. The isNotify flag and the alarm
            // change only when it is 0 or greater.
            SharedPreferences eventCheckpreference = getSharedPreferences("MyPREFERENCES",MODE_PRIVATE);
            int lastEventId = eventCheckpreference.getInt("eventLastId",-1);
            if(lastEventId>-1){
                // This reads the spinner's current position rather than
                // position_event_notification. Position 0 turns notifications on and schedules the
                // alarm; any other position turns them off and cancels it.
                if (spinner_Event_Notification.getSelectedItemPosition() == 0) {
                    SharedPreferences.Editor editor  = getSharedPreferences("MyPREFERENCES",MODE_PRIVATE).edit();
                    editor.putInt("isNotify", 1);
                    editor.commit();
                    StartTimer();
                } else {
                    SharedPreferences.Editor editor  = getSharedPreferences("MyPREFERENCES",MODE_PRIVATE).edit();
                    editor.putInt("isNotify", 0);
                    editor.commit();
                    StopTimer();
                }
            }
            // Writes the marker type again from the field the marker listener keeps, as 0 or 1.
            if (restored_map_marker_typeValue == 0) {
                SharedPreferences.Editor editor  = getSharedPreferences("MyPREFERENCES",MODE_PRIVATE).edit();
                editor.putInt("map_marker_type", 0);
                editor.commit();
            } else {
                SharedPreferences.Editor editor  = getSharedPreferences("MyPREFERENCES",MODE_PRIVATE).edit();
                editor.putInt("map_marker_type", 1);
                editor.commit();
            }
            // Only a successful save reaches finish(). Failed checks return early and exceptions
            // go to the catch, and both keep the screen open. Static fields assigned before a
            // throw keep their new values.
            finish();
        }
        catch (Exception ex)
        {
            new MenuController(getApplicationContext()).LogExpection(LOG,ex,"Set Changes Clicked UserName : "+UserInfo.get_name()
                    + ", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()
                    +", Role : "+UserInfo.getRoleId());
        }
    }

    /**
     * Populate Spinners Related to Distance and Speed Units for the given unit format
     */
    private void PopulateSpinner(String metricUnit,String imperialUnit)
    {
        // Any exception while rebuilding the lists is logged with the user's details, and the
        // spinners stay in whatever state they reached.
        try
        {
            LOG.info("PopulateSpinner Method");
            // The first argument is compared, ignoring case, with the metric name and then the
            // imperial name. A value matching neither leaves both adapters untouched.
            if(metricUnit.equalsIgnoreCase(new Units().getMetricUnit()))
            {
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, new Units().GetMetricDistanceUnitArray());
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Distance.setAdapter(dataAdapter);
                // The position fields are overwritten with the stored values' indexes. A save
                // right after a format change therefore uses these positions unless the user picks
                // again.
                position_unit_distance=Arrays.asList(new Units().GetMetricDistanceUnitArray()).indexOf(ServiceStatistics.CurrentUnitDistance);
                spinner_unit_Distance.setSelection(position_unit_distance);

                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, new Units().GetMetricSpeedUnitArray());
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Speed.setAdapter(dataAdapter);
                position_unit_speed=Arrays.asList(new Units().GetMetricSpeedUnitArray()).indexOf(ServiceStatistics.CurrentUnitSpeed);
                spinner_unit_Speed.setSelection(position_unit_speed);
            }
            else if(metricUnit.equalsIgnoreCase(new Units().getImperialUnit()))
            {

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, new Units().GetImperialDistanceUnitArray());
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Distance.setAdapter(dataAdapter);
                // The imperial lists are filled and reselected the same way, from the stored
                // CurrentUnitDistance and CurrentUnitSpeed.
                position_unit_distance=Arrays.asList(new Units().GetImperialDistanceUnitArray()).indexOf(ServiceStatistics.CurrentUnitDistance);
                spinner_unit_Distance.setSelection(position_unit_distance);

                dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, new Units().GetImperialSpeedUnitArray());
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Speed.setAdapter(dataAdapter);
                position_unit_speed=Arrays.asList(new Units().GetImperialSpeedUnitArray()).indexOf(ServiceStatistics.CurrentUnitSpeed);
                spinner_unit_Speed.setSelection(position_unit_speed);
            }
        }
        catch(Exception err)
        {
            new MenuController(getApplicationContext()).LogExpection(LOG,err,"PopulateSpinner Method UserName : "+UserInfo.get_name()
                    + ", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()
                    +", Role : "+UserInfo.getRoleId());
        }
    }

    Timer timers;
    final Handler myHandler = new Handler();
    /**
     * Shared by StartTimer and StopTimer, and overwritten by each call.
     */
    PendingIntent pendingIntent;
    AlarmManager manager;
    /**
     * Schedules repeating broadcasts to BroadCastForEventNotification every NotificationInterval
     * milliseconds. SetChanges_Click calls it after NotificationInterval has been updated.
     */
    private void StartTimer()
    {
        Intent myIntent = new Intent(MainApplication.getAppContext() , BroadCastForEventNotification.class);
        // Request code 0, flags 0 and an Intent for the same receiver class are used in both
        // StartTimer and StopTimer. The PendingIntents therefore match, so cancel removes the
        // alarm scheduled here.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, 0);
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        try
        {
            isTimerStarted=true;
            // The same millisecond value is passed as both the trigger time and the repeat
            // interval. For example, 60 seconds saved gives 60000 for each.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, Long.parseLong(ApplicationStatistics.NotificationInterval),
                    Long.parseLong(ApplicationStatistics.NotificationInterval), pendingIntent);
        }
        catch(Exception e)
        {
            // When scheduling throws, the flag is cleared and the exception text is shown in a
            // toast.
            isTimerStarted=false;
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Cancels the alarm whose PendingIntent matches the one StartTimer builds. It leaves
     * isTimerStarted as it is.
     */
    private void StopTimer()
    {
        Intent myIntent = new Intent(MainApplication.getAppContext() , BroadCastForEventNotification.class);
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent,0);
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        manager.cancel(pendingIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated main menu be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item finishes this screen after its MenuController call, discarding unsaved
        // edits. Only the marker type, committed by its listener, survives. Unknown ids go to the
        // superclass.
        switch(item.getItemId())
        {
            case android.R.id.home:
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
            case R.id.action_refresh:
                new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
                finish();
                return true;
            case R.id.action_search:
                new MenuController(getApplicationContext()).Menu_Search(ActivityName);
                finish();
                return true;
            case R.id.action_about:
                new MenuController(getApplicationContext()).Menu_About(ActivityName);
                finish();
                return true;
            case R.id.action_home:
                // Home passes the current login status and admin filter on to MenuController.
                new MenuController(getApplicationContext()).Menu_Home(ActivityName,Act_TAVL_Login.loginstatus,Act_TAVL_Login.filterAdminUser);
                finish();
                return true;
            case R.id.action_visit_site:
                new MenuController(getApplicationContext()).Menu_Home_Icon(ActivityName,getResources().getString(R.string.renvozo_website_url));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
