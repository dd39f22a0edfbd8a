/*
 * Shows an admin's tracked objects as markers on a Google map, and opens a details screen when a
 * marker's info window is tapped. The fragment asks its child map fragment for the map
 * asynchronously. Once the map is ready, or when an "updatemapadmins" broadcast arrives,
 * callActivityDrawAllObjectsOnMap copies the activity's search list into shared static state,
 * checks that at least one object has a position, checks the login, and, if the network is up,
 * clears and redraws every marker, then fits the camera to them. A stopped object gets a stop icon
 * and a moving one gets a heading icon picked by ten-degree bands of its angle. The tapped
 * marker's details go into public static fields and are also sent as intent extras.
 */
package com.renvozo.avlcustomized;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.renvozo.avlcustomized.Tavl.Designs.MapInfoWindowAdapterMapView;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.InternetStatus;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Frag_Map_View_Admin extends Fragment implements OnMapReadyCallback {


    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Passed to MenuController.Menu_Logout when checklogin finds no valid admin login.
     */
    private String ActivityName = "Frag_Map_View_User";
    private String mParam1;
    private String mParam2;
    private CurrentLocation _currentLocation;
    SupportMapFragment mapFragment;
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");

    PolylineOptions polylineOptions;

    /**
     * Details of the last tapped marker, filled in onInfoWindowClick from the Act_Main_Admin
     * arrays at the matched index. Because they are static, they stay readable after this fragment
     * is gone, and a later tap overwrites them.
     */
    public static String ObjectId = "";
    public static String ObjectName = "";
    public static String Latitude = "";
    public static String Longitude = "";
    public static String LandMark = "";
    public static String Speed = "";
    public static String timeStamp = "";
    public static String comments = "";
    public static String angle = "";
    public static String MessageId = "";

    /**
     * Created and registered in onCreate, unregistered in onDetach. The same instance must be used
     * for both calls or the unregister does not match.
     */
    Updatemapadmins fragmentReceiver;

    /**
     * Collects the positions of drawn markers for the camera fit. TAVLAllObjectOnMap replaces it
     * with a fresh builder before each redraw, so points from earlier draws never widen the fitted
     * area.
     */
    LatLngBounds.Builder bc = new LatLngBounds.Builder();
    /**
     * Play services result taken in onMapReady. TAVLAllObjectOnMap draws only when it equals
     * ConnectionResult.SUCCESS and otherwise shows the Play services error dialog.
     */
    int status;
    /**
     * Null until onMapReady runs; initilizeMap uses that to choose between requesting the map and
     * redrawing on the one it already has.
     */
    private GoogleMap mMap;

    /**
     * Snapshot of ApplicationStatistics._ObjectListMap taken at each redraw. Each entry maps keys
     * such as Latitude, Longitude, Number, Comment, VectorSpeed, Angle and TimeStamp to string
     * values.
     */
    private ArrayList<HashMap<String, String>> ObjectListMap;
    private ArrayList<LatLng> arrayPoints = null;

    /**
     * Position of the most recently drawn marker; the pre-Honeycomb branch of TAVLAllObjectOnMap
     * centres the camera on it.
     */
    public static LatLng MapLoc;


    /**
     * Puts both strings into the argument bundle rather than into fields, so the framework hands
     * them back when it recreates the fragment.
     */
    public static Frag_Map_View_Admin newInstance(String param1, String param2) {
        Frag_Map_View_Admin fragment = new Frag_Map_View_Admin();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Frag_Map_View_Admin() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the no-argument constructor and
        // setArguments was never called.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered on the host activity, so every broadcast with action "updatemapadmins" calls
        // initilizeMap for as long as the fragment is attached.
        fragmentReceiver = new Updatemapadmins();
        getActivity().registerReceiver(fragmentReceiver, new IntentFilter(
                "updatemapadmins"));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Kept for TAVLAllObjectOnMap, which checks it before drawing anything.
        status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // set up the custom InfoWindow view
        mMap.setInfoWindowAdapter(new MapInfoWindowAdapterMapView(getActivity()));
        // Removes any markers or shapes left on this map instance before the first draw.
        mMap.clear();

        mMap.getUiSettings().setZoomControlsEnabled(true);

        // Picks the map type by matching the saved setting against the five entries of
        // Values.GetMapTypeArray in order: normal, hybrid, satellite, terrain, none. A value
        // matching none of them leaves the current type unchanged.
        if (ApplicationStatistics.MapType.equals(Values
                .GetMapTypeArray()[0])) {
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

        if (mMap == null) {
            Toast.makeText(
                    getActivity(),
                    getResources().getString(
                            R.string.Sorry_Unable_Create_Map),
                    Toast.LENGTH_SHORT).show();
        }
        // The first draw happens here, because when onCreateView ran the map was not available
        // yet.
        callActivityDrawAllObjectsOnMap();

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // TAVLAllObjectOnMap sets each title to an Infowindow_Object prefix plus the
                // object's Number. Splitting on ": " keeps the part after the separator, so a
                // title such as "Object: 17" gives "17".
                String Info = marker.getTitle();

                String[] ObjectInfo = Info.split(": ");
                String data = ObjectInfo[1];

                // The index found here is used to read every parallel Act_Main_Admin array. Those
                // arrays must therefore line up entry for entry with ObjectNameArray.
                String[] ObjNames = Act_Main_Admin.ObjectNameArray.clone();
                int lastposi = findObjectNameByMarkerTitle(ObjNames, data);

                MessageId = Act_Main_Admin.messageIdArray[lastposi].toString();
                ObjectId = Act_Main_Admin.ObjectIdArray[lastposi].toString();
                ObjectName = Act_Main_Admin.ObjectNameArray[lastposi].toString();
                Latitude = Act_Main_Admin.LatitudeArray[lastposi].toString();
                Longitude = Act_Main_Admin.LongitudeArray[lastposi].toString();
                LandMark = Act_Main_Admin.LandMarkArray[lastposi].toString();
                Speed = Act_Main_Admin.SpeedArray[lastposi].toString();
                timeStamp = Act_Main_Admin.TimeStamp[lastposi].toString();
                comments = Act_Main_Admin.commentsArray[lastposi].toString();
                angle = Act_Main_Admin.angleArray[lastposi].toString();
                // Also stored as the shared current location for other screens. Comments and angle
                // are sent as extras but are not part of this object.
                ApplicationStatistics._CurrentLocationsga = new CurrentLocation(Act_Main_Admin.messageIdArray[lastposi].toString(), Act_Main_Admin.ObjectIdArray[lastposi].toString(), Act_Main_Admin.ObjectNameArray[lastposi].toString(), Act_Main_Admin.LatitudeArray[lastposi].toString(),
                        Act_Main_Admin.LongitudeArray[lastposi].toString(), Act_Main_Admin.LandMarkArray[lastposi].toString(), Act_Main_Admin.SpeedArray[lastposi].toString(), Act_Main_Admin.TimeStamp[lastposi].toString());

                // Opens the tabbed details screen with the same values passed as extras, keyed by
                // the field names.
                Intent intent = new Intent(getActivity(),
                        Act_Obj_Details_Tabs.class);
                intent.putExtra("MessageId", MessageId);
                intent.putExtra("ObjectId", ObjectId);
                intent.putExtra("ObjectName", ObjectName);
                intent.putExtra("Latitude", Latitude);
                intent.putExtra("Longitude", Longitude);
                intent.putExtra("LandMark", LandMark);
                intent.putExtra("Speed", Speed);
                intent.putExtra("timeStamp", timeStamp);
                intent.putExtra("comments", comments);
                intent.putExtra("angle", angle);

                startActivity(intent);


            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_frag__map__view__admin, container, false);

        // If map setup throws, the exception is printed and the inflated view is still returned,
        // leaving an empty map.
        try {
            initilizeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    // index of the object name matching the marker title, or the array length if none matches
    public int findObjectNameByMarkerTitle(String ObjNames[], String titleTofind) {
        // Starts at the array length, so when nothing matches the result is one past the last
        // index. For example, names {"A","B"} with "b" give 1, and with "c" give 2. The comparison
        // ignores case.
        int index = ObjNames.length;

        for (int i = 0; i < ObjNames.length; i++) {
            if (ObjNames[i].equalsIgnoreCase(titleTofind)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * On the first call it requests the map asynchronously, and onMapReady does the first draw. On
     * later calls, such as from the broadcast receiver, it reapplies the saved map type and
     * redraws on the existing map.
     */
    private void initilizeMap() {
        if (mMap == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map_admin);

            // Requires the layout to hold a SupportMapFragment with id map_admin; this fragment is
            // the callback passed to getMapAsync.
            mapFragment.getMapAsync(this);
        } else {


            if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0])) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[1])) {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[2])) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[3])) {
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            } else if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[4])) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            }

            callActivityDrawAllObjectsOnMap();
        }
    }

    /**
     * Entry point for every redraw. It chooses the data source, checks that there is something to
     * place, checks the login and the connection, then hands off to TAVLAllObjectOnMap.
     */
    private void callActivityDrawAllObjectsOnMap() {
        LOG.info("clcik to draw All Objects on Maps ....");
        // A null or empty search list is replaced by an empty list, so the size checks below never
        // see null.
        if (Act_Main_Admin.objectSearchList != null && Act_Main_Admin.objectSearchList.size() > 0) {
            ApplicationStatistics._ObjectListMap = Act_Main_Admin.objectSearchList;
        } else {
            ApplicationStatistics._ObjectListMap = new ArrayList<HashMap<String, String>>();
        }
        boolean isValidatedObject = false;
        // A position counts only when neither coordinate string is exactly "0.0". The test
        // compares strings, not numbers, so {"Latitude":"0.0","Longitude":"51.2"} is rejected
        // while "0" or "0.00" would count.
        if (ApplicationStatistics._ObjectListMap.size() > 0) {
            // check at least one object has a location
            for (int i = 0; i < ApplicationStatistics._ObjectListMap.size(); i++) {
                if (!(ApplicationStatistics._ObjectListMap.get(i).get("Latitude").equals("0.0")) && !(ApplicationStatistics._ObjectListMap.get(i).get("Longitude").equals("0.0"))) {
                    isValidatedObject = true;
                    break;
                }
            }
            if (isValidatedObject) {
                // checklogin returns no result, so the steps below run whatever it decided.
                checklogin();
                _currentLocation = ApplicationStatistics._CurrentLocation;

                // The action is set just before the chain, so the TAVLAllObjectOnMap branch is the
                // one taken on this path.
                ApplicationStatistics.MapsScreenAction = "TAVLAllObjectOnMap";
                if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {
                    boolean IsConection = new InternetStatus()
                            .CheckandEnableInterNet(true, getActivity());
                    if (!IsConection) {
                        new MenuController(getActivity())
                                .showAlertDialog(
                                        getActivity(),
                                        getResources()
                                                .getString(
                                                        R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
                                        "", false);
                        return;
                    }

                } else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {
                    boolean IsConection = new InternetStatus()
                            .CheckandEnableInterNet(true, getActivity());
                    if (!IsConection) {
                        new MenuController(getActivity())
                                .showAlertDialog(
                                        getActivity(),
                                        getResources()
                                                .getString(
                                                        R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
                                        "", false);
                        return;
                    }

                } else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {
                    boolean IsConection = new InternetStatus()
                            .CheckandEnableInterNet(true, getActivity());
                    if (!IsConection) {
                        new MenuController(getActivity())
                                .showAlertDialog(
                                        getActivity(),
                                        getResources()
                                                .getString(
                                                        R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
                                        "", false);
                        return;
                    }

                } else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {
                    boolean IsConection = new InternetStatus()
                            .CheckandEnableInterNet(true, getActivity());
                    if (!IsConection) {
                        new MenuController(getActivity())
                                .showAlertDialog(
                                        getActivity(),
                                        getResources()
                                                .getString(
                                                        R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
                                        "", false);
                        return;
                    }

                } else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {

                    // CheckandEnableInterNet is called with true. Markers are drawn only when it
                    // reports a connection; otherwise the connection-failure alert is shown and
                    // the map is left as it is.
                    boolean IsConection = new InternetStatus()
                            .CheckandEnableInterNet(true, getActivity());
                    if (IsConection) {
                        TAVLAllObjectOnMap();
                        return;
                    } else {
                        new MenuController(getActivity())
                                .showAlertDialog(
                                        getActivity(),
                                        getResources()
                                                .getString(
                                                        R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
                                        "", false);
                        return;
                    }

                }

            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                // With no usable position, the method returns without clearing or redrawing, so
                // markers from an earlier draw stay on the map.
                return;
            }
        } else { // no item in list
            // An empty list clears the map, but only once the map exists; before onMapReady there
            // is nothing to clear.
            if (mMap != null) {
                mMap.clear();
            }
            return;
        }
    }

    /**
     * Logs out when loginstatus is not 1 or filterAdminUser is null or empty. The null test comes
     * before equals so that a null user cannot throw.
     */
    private void checklogin() {
        if (!(Act_TAVL_Login.loginstatus == 1)
                || (Act_TAVL_Login.filterAdminUser == null)
                || (Act_TAVL_Login.filterAdminUser.equals(""))) {
            new MenuController(getActivity()).Menu_Logout(ActivityName);
            return;
        }
    }

    /**
     * Does a full redraw. It clears the map, resets the bounds, places one marker per object with
     * a position (plus a label marker when that preference is set), then moves the camera. It runs
     * only after onMapReady, because it uses mMap directly.
     */
    public void TAVLAllObjectOnMap() {

        arrayPoints = new ArrayList<LatLng>();
        mMap.clear();
        // A fresh builder makes the later camera fit cover only the markers from this draw.
        bc = new LatLngBounds.Builder();

        ObjectListMap = ApplicationStatistics._ObjectListMap;

        _currentLocation = ApplicationStatistics._CurrentLocation;
        if (status == ConnectionResult.SUCCESS) {

            for (int i = 0; i < ObjectListMap.size(); i++) {
                String lati = ObjectListMap.get(i).get("Latitude");
                String longi = ObjectListMap.get(i).get("Longitude");

                // Entries with "0.0" in either coordinate are skipped. They add no marker and no
                // bounds point.
                if ((ObjectListMap.get(i).get("Latitude").equals("0.0")) || (ObjectListMap.get(i).get("Longitude").equals("0.0"))) {
                    continue;
                } else {
                    // Double.parseDouble throws NumberFormatException when a coordinate is not
                    // numeric.
                    MapLoc = new LatLng(
                            Double.parseDouble(ObjectListMap.get(i).get(
                                    "Latitude")), Double.parseDouble(ObjectListMap
                            .get(i).get("Longitude")));
                    String INFO;
                    // The snippet shown in the custom info window starts with a comment line when
                    // Comment is non-empty, then speed, the coordinates as "lat,long", and the
                    // timestamp. The Comment value must be present, because length() is called on
                    // it.
                    if (ObjectListMap.get(i).get("Comment").length() > 0) {
                        INFO = getString(R.string.Trip_Comment) + ObjectListMap.get(i).get("Comment") + "\n" + "\r\n" +
                                getResources().getText(R.string.Infowindow_Speed).toString() + (ObjectListMap.get(i).get("VectorSpeed")) + "\r\n" +
                                getResources().getText(R.string.Infowindow_Landmarks).toString() + (ObjectListMap.get(i).get("Latitude") + "," + ObjectListMap.get(i).get("Longitude")) + "\r\n" +
                                getResources().getText(R.string.Infowindow_Date_Time).toString() + (ObjectListMap.get(i).get("TimeStamp"));
                    } else {
                        INFO = getResources().getText(R.string.Infowindow_Speed).toString() + (ObjectListMap.get(i).get("VectorSpeed")) + "\r\n" +
                                getResources().getText(R.string.Infowindow_Landmarks).toString() + (ObjectListMap.get(i).get("Latitude") + "," + ObjectListMap.get(i).get("Longitude")) + "\r\n" +
                                getResources().getText(R.string.Infowindow_Date_Time).toString() + (ObjectListMap.get(i).get("TimeStamp"));
                    }

                    // An object whose speed is "N/A" gets no marker and no bounds point. Otherwise
                    // the speed text is cleaned before parsing: a comma becomes a dot, and
                    // everything from the first space onward is removed. For example, "12,5 km/h"
                    // becomes "12.5", which is nonzero, so the object gets a heading icon; "0
                    // km/h" becomes "0", so it gets the stop icon.
                    if (!"N/A".equals(ObjectListMap.get(i).get("VectorSpeed"))) {
                        //Object Stop
                        if ((Double.valueOf(Double.parseDouble(
                                (ObjectListMap.get(i).get(
                                        "VectorSpeed").contains(",")) ? (ObjectListMap.get(i).get(
                                        "VectorSpeed").replace(",", ".").replaceAll(" .+", "")) : (ObjectListMap.get(i).get(
                                        "VectorSpeed").replaceAll(" .+", "")))))
                                == 0) {
                            // The title follows the prefix-plus-Number format that
                            // onInfoWindowClick splits on ": " to find the object again.
                            mMap.addMarker(new MarkerOptions().position(MapLoc)
                                    .title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i).get("Number"))
                                    .snippet(INFO)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_stop)));

                            bc.include(MapLoc);
                            // The map_marker_type preference is read once per object and defaults
                            // to 0. When it is 1, a second marker is added at the same spot. It
                            // shows the Number as text made by IconGenerator: the bubble is
                            // rotated 90 degrees and the text turned back -90 so it still reads
                            // upright, and the marker is anchored where the generator says.
                            SharedPreferences prefs = getActivity().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                            int mapMarkerTypeValue = prefs.getInt("map_marker_type", 0);
                            if (mapMarkerTypeValue == 1) {
                                IconGenerator iconFactory = new IconGenerator(getActivity().getApplication());
                                iconFactory.setRotation(90);
                                iconFactory.setContentRotation(-90);
                                iconFactory.setStyle(3);
                                MarkerOptions markerOptions = new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(ObjectListMap.get(i).get("Number"))))
                                        .position(MapLoc)
                                        .title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i).get("Number"))
                                        .snippet(INFO)
                                        .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
                                mMap.addMarker(markerOptions);
                            }
                        } else {
                            // The heading icon comes from the integer Angle value;
                            // Integer.parseInt throws when Angle is missing or not a whole number.
                            mMap.addMarker(new MarkerOptions().position(MapLoc)
                                    .title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i).get("Number"))
                                    .snippet(INFO)
                                    .icon(markerIconSetting(Integer.parseInt(ObjectListMap.get(i).get("Angle")))));

                            bc.include(MapLoc);
                            SharedPreferences prefs = getActivity().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                            int mapMarkerTypeValue = prefs.getInt("map_marker_type", 0);
                            if (mapMarkerTypeValue == 1) {
                                IconGenerator iconFactory = new IconGenerator(getActivity().getApplication());
                                iconFactory.setRotation(90);
                                iconFactory.setContentRotation(-90);
                                // Style 5 here and style 3 in the stopped branch give moving and
                                // stopped objects different label bubbles.
                                iconFactory.setStyle(5);
                                MarkerOptions markerOptions = new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(ObjectListMap.get(i).get("Number"))))
                                        .position(MapLoc)
                                        .title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i).get("Number"))
                                        .snippet(INFO)
                                        .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
                                mMap.addMarker(markerOptions);
                            }
                        }

                    }
                }

            }

            // Before Honeycomb, the camera is centred at zoom 15 on the last marker drawn. From
            // Honeycomb on, it is fitted to all drawn markers.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLngZoom(MapLoc, 15);
                mMap.moveCamera(cameraUpdate);
            } else {
                // Map boundry
                MapViewBindToAllMarkerorPolyLine();
            }

        } else {
            // The request code 10 is what the hosting activity would receive back when the
            // dialog's resolution activity finishes.
            GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 10)
                    .show();
        }


    }

    /**
     * Fits the camera to every point collected in bc, with padding parsed from
     * ApplicationStatistics.MapPadding as an integer. Both bc.build() with no points and
     * newLatLngBounds on a map not yet laid out throw IllegalStateException. The catch handles
     * both by waiting for the next layout pass and trying once more.
     */
    public void MapViewBindToAllMarkerorPolyLine() {

        try {
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(),
                    Integer.parseInt(ApplicationStatistics.MapPadding)));
        } catch (IllegalStateException ex) {
            // layout not yet initialized
            final View mapView = getChildFragmentManager().findFragmentById(
                    R.id.map_admin).getView();
            // A dead observer cannot take listeners, so in that case the camera is not moved at
            // all.
            if (mapView.getViewTreeObserver().isAlive()) {
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself first, so it runs only on the first
                                // layout pass. The older method name is used below Jelly Bean,
                                // where the newer one is missing.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                    mapView.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                else
                                    mapView.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);

                                // Uses the same builder and padding as the first attempt; by now
                                // the map view has a size.
                                try {
                                    mMap.moveCamera(CameraUpdateFactory
                                            .newLatLngBounds(
                                                    bc.build(),
                                                    Integer.parseInt(ApplicationStatistics.MapPadding)));
                                } catch (IllegalStateException e) {
                                    // No marker was drawn, so the camera stays where it is.
                                }
                            }
                        });
            }
        }


    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onCreate on the same activity; the receiver must not
        // outlive the attachment.
        getActivity().unregisterReceiver(fragmentReceiver);
        super.onDetach();
    }


    /**
     * Inner class, so it holds a reference to this fragment and calls its initilizeMap. A receiver
     * registered without a handler runs onReceive on the main thread, which is where the map must
     * be updated.
     */
    public class Updatemapadmins extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initilizeMap();
        }
    }

    /**
     * Chooses a heading icon from the angle in degrees. It uses 0 to 9 for the first band, then
     * inclusive ten-degree bands from 11–20 up to 351–360, and some neighbouring bands share a
     * drawable. For example, 95 gives angle9 and 225 gives angle18. Exactly 10, negative values
     * and values above 360 fall through to the final else and get angle0.
     */
    public BitmapDescriptor markerIconSetting(int angle) {
        BitmapDescriptor bmDescrip;

        if (angle >= 0 && angle < 10) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle0);

        } else if (angle >= 11 && angle <= 20) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle2);


        } else if (angle >= 21 && angle <= 30) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle3);
        } else if (angle >= 31 && angle <= 40) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle45);
        } else if (angle >= 41 && angle <= 50) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle4);
        } else if (angle >= 51 && angle <= 60) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle5);
        } else if (angle >= 61 && angle <= 70) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle6);
        } else if (angle >= 71 && angle <= 80) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle6);
        } else if (angle >= 81 && angle <= 90) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle8);
        } else if (angle >= 91 && angle <= 100) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle9);
        } else if (angle >= 101 && angle <= 110) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle10);
        } else if (angle >= 111 && angle <= 120) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle10);
        } else if (angle >= 121 && angle <= 130) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle11);
        } else if (angle >= 131 && angle <= 140) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle11);
        } else if (angle >= 141 && angle <= 150) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle12);
        } else if (angle >= 151 && angle <= 160) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle12);
        } else if (angle >= 161 && angle <= 170) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle13);
        } else if (angle >= 171 && angle <= 180) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle14);
        } else if (angle >= 181 && angle <= 190) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle15);
        } else if (angle >= 191 && angle <= 200) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle16);
        } else if (angle >= 201 && angle <= 210) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle17);
        } else if (angle >= 211 && angle <= 220) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle18);
        } else if (angle >= 221 && angle <= 230) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle18);
        } else if (angle >= 231 && angle <= 240) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle19);
        } else if (angle >= 241 && angle <= 250) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle19);
        } else if (angle >= 251 && angle <= 260) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle20);
        } else if (angle >= 261 && angle <= 270) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle21);
        } else if (angle >= 271 && angle <= 280) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle21);
        } else if (angle >= 281 && angle <= 290) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle22);
        } else if (angle >= 291 && angle <= 300) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle22);
        } else if (angle >= 301 && angle <= 310) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle23);
        } else if (angle >= 311 && angle <= 320) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle23);
        } else if (angle >= 321 && angle <= 330) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle24);
        } else if (angle >= 331 && angle <= 340) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle24);
        } else if (angle >= 341 && angle <= 350) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle0);
        } else if (angle >= 351 && angle <= 360) {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle0);
        } else {
            bmDescrip = BitmapDescriptorFactory.fromResource(R.drawable.angle0);
        }

        return bmDescrip;
    }

}
