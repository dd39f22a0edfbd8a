package com.renvozo.avlcustomized;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import java.util.ArrayList;
import java.util.Arrays;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Map activity: map settings spinners, saving the settings, populating the unit spinners,
// and drawing track points and markers on the map.
public class TAVLMainMapGa extends Activity {
    private String ActivityName = "TAVLMainMapGa";
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    EditText editText_Set_Map_Padding;
    EditText editText_Set_Map_Live_Track_History_Clear;
    EditText editText_Set_Live_Track_Refresh_Interval;
    Dialog settings;
    Spinner spinner_date_format;
    Spinner spinner_unit_Distance;
    Spinner spinner_unit_Speed;
    Spinner spinner_unit_format;
    Spinner spinner_reverse_geoCoding;
    Spinner spinner_detail_track_history;
    Spinner spinner_Map_Type;
    public LazyAdapterObjectList adapter;
    int position_unit_format;
    int position_date;
    int position_Map_type;
    int position_detail_track_history;
    int position_reverse_geoCoding;
    int position_unit_distance;
    int position_unit_speed = 0;
    public static String ObjectName = "";
    /**
     * This is static, so it holds the last point parsed by any instance, whether or not it was
     * drawn.
     */
    public static LatLng MapLoc;
    int status;
    private GoogleMap mMap;
    /**
     * Starts null and must be assigned before showMapTrack accepts a point, or the add call throws
     * NullPointerException.
     */
    private ArrayList<LatLng> arrayPoints = null;
    PolylineOptions polylineOptions;
    /**
     * Grows with every plotted point. LatLngBounds.Builder.build() throws IllegalStateException if
     * no point was included.
     */
    LatLngBounds.Builder bc = new LatLngBounds.Builder();

    private void addListenerOnSpinnerItemSelectionForSettings() {
        spinner_date_format = (Spinner) settings.findViewById(R.id.spinner_date_format);
        // indexOf returns -1 when the saved format is not in the list. Until a selection callback
        // overwrites it, that -1 is the index SetChanges_Click reads, which throws there and is
        // caught without saving.
        position_date = Arrays.asList(new DateTimeFormat().GetDateFormatArray()).indexOf(
                ServiceStatistics.DateStandardFormat);
         spinner_date_format.setSelection(position_date);
        
        spinner_date_format.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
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
                // The distance and speed spinners get their adapters only from here. Their stored
                // positions therefore index the metric or imperial list that matches this format.
                PopulateSpinner(new Units().GetUnitFormatArray()[position_unit_format], "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // No adapter is set in this method; PopulateSpinner supplies one when the unit format
        // changes.
        spinner_unit_Distance = (Spinner) settings.findViewById(R.id.spinner_Unit_Distance);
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
            // Only metric and imperial formats restore saved positions. Any other format keeps the
            // positions from before.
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

    private String activty_Action = "";

    /**
     * Validates the three numeric fields, then copies every spinner choice and field into the
     * static settings and closes the screen.
     */
    public void SetChanges_Click(View v) {
        try {
            LOG.info("Set Changes Button Clicked");
            // The fields are checked in order: padding, then history clear, then refresh interval.
            // Only the first value below 1 gets its message, and nothing is saved. Empty or
            // non-numeric text throws NumberFormatException, which the catch below logs without
            // showing any message.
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
                ServiceStatistics.DateStandardFormat = new DateTimeFormat().GetDateFormatArray()[position_date];
                ServiceStatistics.CurrentUnitFormat = new Units().GetUnitFormatArray()[position_unit_format];
                // The distance and speed positions are read from the list for the chosen format. A
                // format that is neither metric nor imperial leaves CurrentUnitDistance and
                // CurrentUnitSpeed unchanged.
                if (ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getMetricUnit())) {
                    ServiceStatistics.CurrentUnitDistance = new Units().GetMetricDistanceUnitArray()[position_unit_distance];
                    ServiceStatistics.CurrentUnitSpeed = new Units().GetMetricSpeedUnitArray()[position_unit_speed];
                } else if (ServiceStatistics.CurrentUnitFormat.equalsIgnoreCase(new Units().getImperialUnit())) {
                    ServiceStatistics.CurrentUnitDistance = new Units().GetImperialDistanceUnitArray()[position_unit_distance];
                    ServiceStatistics.CurrentUnitSpeed = new Units().GetImperialSpeedUnitArray()[position_unit_speed];
                }
                ApplicationStatistics.MapGeoCoding = new DateTimeFormat().GetReverseGeoCodingArray()[position_reverse_geoCoding];
                // Stored as the entered text rather than the parsed number, so "007" stays "007".
                ApplicationStatistics.MapPadding = (editText_Set_Map_Padding.getText().toString());
                ApplicationStatistics.MapType = Values.GetMapTypeArray()[position_Map_type];
                ApplicationStatistics.MapDetailedTrackHistory = Values.GetEableDisableArray()[position_detail_track_history];
                ApplicationStatistics.MapLiveTrackMakerShown = (editText_Set_Map_Live_Track_History_Clear.getText()
                        .toString());
                // Seconds are stored as milliseconds, so "30" becomes "30000". The earlier
                // parseInt check keeps the value within int range, so multiplying it as a long
                // cannot overflow.
                ApplicationStatistics.MapLiveTrackRefreshInterval = String.valueOf(Long
                        .parseLong(editText_Set_Live_Track_Refresh_Interval.getText().toString()) * 1000);
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.TAVL_Settings_Msg_Pmt_Map_Changes_Seted_Successfully),
                        Toast.LENGTH_SHORT).show();
                // RefreshInterval is logged as the raw seconds text, not the stored millisecond
                // value.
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
                new MenuController(getApplicationContext()).Menu_Refresh(ActivityName);
                // The dialog is dismissed before finish() so that it is not left attached to a
                // finished activity.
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

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        new Units().GetMetricDistanceUnitArray());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Distance.setAdapter(adapter);

                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        new Units().GetMetricSpeedUnitArray());
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Speed.setAdapter(adapter1);

            } else if (unit_type.equalsIgnoreCase(new Units().getImperialUnit())) {

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        new Units().GetImperialDistanceUnitArray());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Distance.setAdapter(adapter);

                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                        new Units().GetImperialSpeedUnitArray());
                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_unit_Speed.setAdapter(adapter1);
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
        

        // Below Honeycomb nothing is started. Both checks test the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new asyncTrackData().execute();
            }
        }

    }

    // Generic method implementation for log track on map
    @SuppressWarnings("static-access")
    private void showMapTrack(String lag, String lat, String speed, String mapLocValue, String timestamp,
            Boolean infobox, int drawMarker) {

        // The lag argument is passed as the longitude. Both strings must parse as doubles, or this
        // throws before the Play services check. The static MapLoc is updated even when the point
        // is later rejected.
        MapLoc = new LatLng(Double.valueOf(lat), Double.valueOf(lag));
            // Play services availability is checked on every call. When it is not available,
            // nothing is drawn and the error dialog is shown instead.
            status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

            // Everything from the first hyphen on is dropped before parsing, so "12-34" gives
            // 12.0. A value that starts with a hyphen leaves an empty string, and Double.valueOf
            // then throws NumberFormatException, which this method does not catch.
            Double checkMapLoc = Double.valueOf(mapLocValue.replaceAll("-.+", ""));

            if (status == ConnectionResult.SUCCESS) {

                // In info-box mode, the detailed-history setting is ignored. Every point that
                // passes the range and zero checks joins the track, and drawMarker only decides
                // whether it also gets a marker.
                if (infobox) {

                    // These are text comparisons, so only the exact string "0" is rejected; "0.0"
                    // passes. A point is drawn only if the parsed value is below 255.
                    if ((checkMapLoc < 255) && !"0".equals(lag) && !"0".equals(lat)) {
                        String infodetails = getResources().getText(R.string.Infowindow_Speed).toString()
                                + speed.toString()
                                + ",\r\n"
                                + getResources().getText(R.string.Infowindow_Landmarks).toString()
                                + lag + ", " + lat + ",\r\n"
                                + getResources().getText(R.string.Infowindow_Date_Time).toString()
                                + timestamp;

                        // With drawMarker set, a parsed value of exactly 0 gets the red icon and
                        // any positive value gets the green one.
                        if (drawMarker != 0) {
                            if (checkMapLoc == 0) {
                                mMap.addMarker(new MarkerOptions()
                                        .position(MapLoc)
                                        .title(
                                                getResources().getText(R.string.Infowindow_Object) + ObjectName)
                                        .snippet(infodetails)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.red)));

                            } else if (checkMapLoc > 0) {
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
                        arrayPoints.add(MapLoc);
                        bc.include(MapLoc);
                        polylineOptions.addAll(arrayPoints);
                        mMap.addPolyline(polylineOptions);
                        // POLYLINE CLOSE

                    }

                } else {

                    // This is a case-sensitive match. With "ENABLE", every point below 255 is
                    // drawn; otherwise only values from 4 to 254 are drawn, so a value of 2
                    // appears only when detailed history is on.
                    if (ApplicationStatistics.MapDetailedTrackHistory.equals("ENABLE")) {
                        if ((checkMapLoc < 255) && !"0".equals(lag) && !"0".equals(lat)) {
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

                        if ((checkMapLoc < 255) && checkMapLoc > 3 && !"0".equals(lag) && !"0".equals(lat)) {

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

                // The camera is moved here only below Honeycomb. From Honeycomb up, this method
                // leaves the camera alone.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
            } else {

                // 10 is the request code that the error dialog reports back to this activity.
                GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
            }


    }

}
