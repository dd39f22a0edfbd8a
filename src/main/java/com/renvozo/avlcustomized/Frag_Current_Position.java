/*
 * Shows a tracked unit's current position on a Google map. onCreateView finds the child
 * SupportMapFragment and asks for the map asynchronously. onMapReady then sets the map type from
 * ApplicationStatistics.MapType, copies the unit's location from Act_Obj_Details_Tabs and, when a
 * connection is available, starts DrawPathTask. The task runs GetUnitCurrentInformation on a
 * worker thread, which parses the service reply into _currentLocation. Back on the UI thread,
 * TAVLCurrentLocation draws a marker and moves the camera. State is shared through static fields
 * of ApplicationStatistics and Act_Obj_Details_Tabs, and through this class's static MapLoc and
 * speedValueforWindoImg.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renvozo.avlcustomized.Tavl.Designs.MapInfoWindowAdapter;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.GeoCoding;
import com.renvozo.avlcustomized.Tavl.Utilities.InternetStatus;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import dmax.dialog.SpotsDialog;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements OnMapReadyCallback so initilizeMap can pass the fragment itself to getMapAsync, which
 * makes onMapReady the entry point for all map work.
 */
public class Frag_Current_Position extends Fragment implements OnMapReadyCallback{

    /**
     * Written into ApplicationStatistics.MapsScreenAction and passed to DrawPathTask as its
     * action; the task only fetches and draws when it equals "TAVLCurrentLocation".
     */
    private String ActivityName = "TAVLCurrentLocation";

    /**
     * Null until onMapReady runs; TAVLCurrentLocation dereferences it, which is safe only because
     * the task that calls it is started from onMapReady.
     */
    private GoogleMap mMap;
    /**
     * Passed to ServiceCaller and MenuController so service and parsing errors go to the same log.
     */
    private final Logger LOG = LoggerFactory
            .getLogger(" OBJECT_LIST_SCREEN ");

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * First copied from Act_Obj_Details_Tabs.currentLocations in onMapReady, then replaced on the
     * worker thread for each parsed row, then read in onPostExecute; if the reply has no rows, the
     * copy from onMapReady is what gets drawn.
     */
    public CurrentLocation _currentLocation;
    /**
     * Landmark text for the current row, either reverse-geocoded or taken from the row's
     * landMarksValue field.
     */
    String LatLongGeoCode = "";
    /**
     * Last drawn position, set in both branches of TAVLCurrentLocation; being static, it is shared
     * by all instances.
     */
    public static LatLng MapLoc;
    /**
     * Play services availability code from onMapReady; TAVLCurrentLocation moves the camera only
     * when it equals ConnectionResult.SUCCESS.
     */
    int status;

    /**
     * Numeric speed parsed from the displayed speed string; exactly zero selects the stop icon.
     */
    public static Double speedValueforWindoImg;

    public Frag_Current_Position() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument Bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static Frag_Current_Position newInstance(String param1, String param2) {
        Frag_Current_Position fragment = new Frag_Current_Position();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    View view;
    SupportMapFragment mapFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * The inflated view is kept in a field across calls. On the first call it is inflated and the
     * map is requested. On a later call, a view still attached to a parent is detached so it can
     * be returned and added to the new container, because Android rejects a child that already has
     * a parent; the map is not requested again in that case. A cached view with no parent requests
     * the map again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuse the previously inflated view if there is one
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();

            //remove the previous view from its old parent
            if (parent != null) {

                parent.removeView(view);
            } else {

                initilizeMap();
            }
        }
        else{
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_frag__current__position, container, false);
            initilizeMap();
        }
        return view;
    }

    // Map Initialization
    private void initilizeMap(){
        // Requires the inflated layout to contain a SupportMapFragment with id
        // map_current_position, so this must run after inflation; if none is found, the
        // getMapAsync call below throws a NullPointerException.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_current_position);
        // The map arrives later through onMapReady on the main thread, not through a return value.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Computed before the task starts, so it is already set when TAVLCurrentLocation checks
        // it.
        status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        mMap.setInfoWindowAdapter(new MapInfoWindowAdapter(getActivity()));
        // Removes markers from earlier callbacks, so a second map callback does not stack markers.
        mMap.clear();

        mMap.getUiSettings().setZoomControlsEnabled(true);

        // The stored name is matched in order against Values.GetMapTypeArray: index 0 normal, 1
        // hybrid, 2 satellite, 3 terrain, 4 none. A name matching none of them keeps the map's
        // current type, and a null MapType throws here.
        if (ApplicationStatistics.MapType.equals(Values.GetMapTypeArray()[0])) {

            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        } else if (ApplicationStatistics.MapType.equals(
                Values.GetMapTypeArray()[1])) {

            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        } else if (ApplicationStatistics.MapType.equals(
                Values.GetMapTypeArray()[2])) {

            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        } else if (ApplicationStatistics.MapType.equals(
                Values.GetMapTypeArray()[3])) {

            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

        } else if (ApplicationStatistics.MapType.equals(
                Values.GetMapTypeArray()[4])) {

            mMap.setMapType(GoogleMap.MAP_TYPE_NONE);

        }


        // Copied only while the fragment is attached; otherwise _currentLocation keeps its
        // previous value.
        if (getActivity() != null && isAdded()) {
            _currentLocation = Act_Obj_Details_Tabs.currentLocations;
        }
        // Because the action is set just above, the first branch below is the one taken from here;
        // the task keeps it as its own action.
        ApplicationStatistics.MapsScreenAction = ActivityName;

        if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation")) {
            if (new InternetStatus().CheckandEnableInterNet(true, getActivity())) {

                // isTimer is true, so no progress dialog is shown, and the URL is empty.
                DrawPathTask task = new DrawPathTask("", ApplicationStatistics.MapsScreenAction, true);
                task.execute();

            } else {
                // With no connection, only the connection-failure alert is shown and nothing is
                // drawn.
                new MenuController(getActivity())
                        .showAlertDialog(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
                                "", false);
            }
        } else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation")) {
            // The remaining actions never start a task; they only report a missing connection, and
            // the TAVLLiveTrack branch ignores the check's result.
            if (!new InternetStatus().CheckandEnableInterNet(true, getActivity())) {
                new MenuController(getActivity())
                        .showAlertDialog(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
                                "", false);
            }

        } else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar")) {
            if (!new InternetStatus().CheckandEnableInterNet(true,
                    getActivity())) {
                new MenuController(getActivity())
                        .showAlertDialog(
                                getActivity(),
                                getResources()
                                        .getString(
                                                R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),
                                "", false);
            }

        } else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack")) {
            new InternetStatus().CheckandEnableInterNet(true, getActivity());
        } else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap")) {
        }
    }


    /**
     * Runs on the worker thread from doInBackground. A non-numeric object id or a failed call
     * becomes response code -4 and is logged, and only code 200 is parsed. Each row of the
     * landMarks array builds a new CurrentLocation, so with several rows the last one wins in both
     * _currentLocation and ApplicationStatistics._CurrentLocation.
     */
    private void GetUnitCurrentInformation(){

        int unitId;
        ServiceResponse result;

        try {
            unitId = Integer.parseInt(Act_Obj_Details_Tabs.currentLocations.getObjectId());
            result = new ServiceCaller().GetUnitCurrentInforamtion(unitId, ApplicationStatistics.MapGeoCoding, LOG);

        } catch (Exception e) {
            // -4 marks a local exception; because it is not 200, the parsing block below is
            // skipped.
            result = new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
            LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + result.getResponseCode() + ", \n ResponseContent : " + result.getContent() + ", \n ResponseExpection : " + result.getException());
        }

        try {
            if (result.getResponseCode() == 200) {

                // The content is rewritten by AddParentTagToJason before parsing; the parser then
                // expects a top-level object with a landMarks array, and a missing key throws
                // JSONException into the catch below.
                String temp = new ServiceCaller().AddParentTagToJason(result.getContent(), "GetUnitCurrentInforamtion");
                result.setContent(temp);

                final JSONArray jsonArray = new JSONObject(result.getContent()).getJSONArray("landMarks");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // The GPS time is parsed with LandMarkServiceDateFormat, converted from
                        // the ServerTimeZoneId zone to the device's default zone, then formatted
                        // for display.
                        String gpsTime = jsonArray.getJSONObject(i).getString("gpsTime").toString();
                        Date localDate = ServiceStatistics.GetConvertedDate(gpsTime, ServiceStatistics.LandMarkServiceDateFormat);
                        Date convertedDate = ServiceStatistics.convertTimeZone(localDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());

                        String TrackDate = ServiceStatistics.GetDateStandardFormat(convertedDate);

                        // contentEquals is an exact, case-sensitive match on "ENABLE". Geocoding
                        // uses the coordinates in Act_Obj_Details_Tabs, not this row's latitude
                        // and longitude, and runs here off the UI thread.
                        if(ApplicationStatistics.MapGeoCoding.contentEquals("ENABLE")){
                            LatLongGeoCode = new GeoCoding().getAddressFromLatLong(Double.parseDouble(Act_Obj_Details_Tabs.Latitude),
                                    Double.parseDouble(Act_Obj_Details_Tabs.Longitude),
                                    getActivity());
                        }else {
                            LatLongGeoCode = jsonArray.getJSONObject(i).getString("landMarksValue").toString();
                        }

                        // numberStr supplies both the first and third arguments. Speed is
                        // converted from the server unit to the current unit with the configured
                        // number of decimal places.
                        _currentLocation = new CurrentLocation(jsonArray.getJSONObject(i).getString("numberStr").toString(),
                                jsonArray.getJSONObject(i).getString("unitId").toString(),
                                jsonArray.getJSONObject(i).getString("numberStr").toString(),
                                jsonArray.getJSONObject(i).getString("latitude").toString(),
                                jsonArray.getJSONObject(i).getString("longitude").toString(),
                                LatLongGeoCode,
                                new Units().ConvertTo(jsonArray.getJSONObject(i).getString("speed").toString(), ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed"), TrackDate);
                        // Also published statically so code outside this fragment sees the latest
                        // row.
                        ApplicationStatistics._CurrentLocation = _currentLocation;

                    }
                }
            }
        }catch (Exception e) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            // After a parsing failure, the exception is logged with the user's details and
            // _currentLocation keeps its earlier value, which onPostExecute still draws.
            new MenuController(getActivity()).LogExpection(LOG, e, "Error during Prasing Information" + " UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());

        }
    }

    /**
     * Runs on the UI thread and needs mMap and cl to be non-null. A landmark of "N/A" moves the
     * camera to a fixed coordinate at zoom 12 and adds no marker. Otherwise the coordinates are
     * parsed, a snippet is built, a marker is added when the speed is known, and the camera moves
     * to zoom 15.
     */
    public void TAVLCurrentLocation(CurrentLocation cl) {
        String SubSnippet;

        this._currentLocation = cl;

        // A case-sensitive literal comparison; any other landmark text takes the drawing branch.
        if ("N/A".equals(_currentLocation.getLandMark())) {
            // No landmark available: fall back to a default map position
            LatLng LatLoc = new LatLng(
                    24.9376256,
                    67.1842432);
            this.MapLoc = LatLoc;

            // If Play services are unavailable, an error dialog with request code 10 is shown
            // instead of moving the camera.
            if (status == ConnectionResult.SUCCESS) {

                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLoc,
                        12));

            } else {

                GooglePlayServicesUtil
                        .getErrorDialog(status, getActivity(), 10).show();
            }

        } else {
            Log.d("map in if "
                    + _currentLocation.getLandMark(), "test");


            // Decimal commas are normalised, so "67,18" becomes "67.18" and Double.parseDouble
            // accepts it; any other malformed value throws, and onPostExecute's catch turns that
            // into a toast.
            String PrevLatitude = _currentLocation.getLatitude().contains(",") ? _currentLocation.getLatitude().replace(",", ".") : _currentLocation.getLatitude();
            String PrevLongitude = _currentLocation.getLongitude().contains(",") ? _currentLocation.getLongitude().replace(",", ".") : _currentLocation.getLongitude();

            LatLng LatLoc = new LatLng(Double.parseDouble(PrevLatitude),
                    Double.parseDouble(PrevLongitude));
            this.MapLoc = LatLoc;

            if (status == ConnectionResult.SUCCESS) {

                // Act_Obj_Details_Tabs.comments must be non-null; when it is non-empty, a comment
                // line and a blank line come before the speed, landmark and time lines.
                if (Act_Obj_Details_Tabs.comments.length() > 0) {
                    SubSnippet = getString(R.string.Trip_Comment).toString()
                            + Act_Obj_Details_Tabs.comments + "\n\r\n"
                            + getResources().getText(R.string.Infowindow_Speed).toString()
                            + _currentLocation.getSpeed()
                            + "\r\n"
                            + getResources().getText(R.string.Infowindow_Landmarks).toString()
                            + _currentLocation.getLandMark()
                            + "\r\n"
                            + getResources().getText(R.string.Infowindow_Date_Time).toString()
                            + _currentLocation.getTimeStamp();
                } else {
                    SubSnippet = getResources().getText(R.string.Infowindow_Speed).toString() + _currentLocation.getSpeed()
                            + "\r\n"
                            + getResources().getText(R.string.Infowindow_Landmarks).toString()
                            + _currentLocation.getLandMark()
                            + "\r\n"
                            + getResources().getText(R.string.Infowindow_Date_Time).toString()
                            + _currentLocation.getTimeStamp();
                }

                // When the speed is "N/A", no marker is added, but the camera still moves.
                if (!"N/A".equals(_currentLocation.getSpeed())) {

                    // Strip the unit suffix and normalise the decimal separator
                    String speedVal = _currentLocation.getSpeed().contains(",") ? _currentLocation.getSpeed().replace(",", ".").replaceAll(" .+", "") : _currentLocation.getSpeed().replaceAll(" .+", "");
                    // For "12,5 km/h", the previous step gives "12.5 km/h", and removing
                    // everything from the first space onward leaves "12.5"; the result then goes
                    // through Tools.arabicToDecimal before parsing.
                    speedVal = Tools.arabicToDecimal(speedVal);

                    speedValueforWindoImg = Double.parseDouble(speedVal);

                    // Only an exact zero gets the stop icon; every other value, including a
                    // negative one, gets angle270.
                    if (speedValueforWindoImg == 0) {

                        mMap.addMarker(new MarkerOptions()
                                .position(LatLoc)
                                .title(getResources().getText(R.string.Infowindow_Object)
                                        + _currentLocation.getObjectName())
                                .snippet(SubSnippet)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.ic_stop)));
                    } else {
                        mMap.addMarker(new MarkerOptions()
                                .position(LatLoc)
                                .title(getResources().getText(R.string.Infowindow_Object)
                                        + _currentLocation.getObjectName())
                                .snippet(SubSnippet)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.angle270)));
                    }
                }

                // Zooms closer than the zoom 12 used for the fallback position.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLoc,
                        15));

            } else {

                GooglePlayServicesUtil
                        .getErrorDialog(status, getActivity(), 10).show();
            }

        }
    }

    /**
     * Loads the unit's current information in the background and shows it on the map.
     */
    private class DrawPathTask extends AsyncTask<Void, Void, String> {
        String url, action;
        /**
         * When true, no progress dialog is created, and both onPreExecute and onPostExecute skip
         * it, which keeps showing and hiding paired.
         */
        boolean isTimer;
        private AlertDialog progressDialog;

        DrawPathTask(String url, String action, boolean isTimer) {
            this.url = url;
            this.action = action;
            this.isTimer = isTimer;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isTimer) {
                // Needs an attached activity for the dialog's context.
                progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
                super.onPreExecute();
                progressDialog.show();
            }
        }

        /**
         * Only the TAVLCurrentLocation action does any work; the other branches are empty.
         */
        @Override
        protected String doInBackground(Void... params) {

            {

                // The task's own action: the live-track tab, created beside this one, sets the
                // shared static to its own. Only TAVLCurrentLocation does any work.
                if (action.equals("TAVLCurrentLocation")) {
                    // The network call and geocoding run here, off the UI thread. AsyncTask runs
                    // onPostExecute only after this returns, so the field written here is ready
                    // when it is read there.
                    GetUnitCurrentInformation();
                }
                else if (action.equals("TAVLEventOccurrLocation")) {

                } else if (action.equals("TAVLFindMyCar")) {

                } else if (action.equals("TAVLLiveTrack")) {
                } else if (action.equals("TAVLAllObjectOnMap")) {
                }
            }
            // Always non-null, so onPostExecute goes on to draw while the user is still on the screen.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                if (!isTimer) {
                    progressDialog.hide();
                }

                // If the fragment was detached while the task ran, getActivity is null and nothing
                // is drawn.
                if (result != null && getActivity() != null) {

                    if (action.equals("TAVLCurrentLocation")) {

                        // Passes the field, which may still hold the value from onMapReady; if it
                        // is null, the exception is caught below.
                        TAVLCurrentLocation(_currentLocation);
                    } else if (action.equals("TAVLEventOccurrLocation")) {

                    } else if (action.equals("TAVLFindMyCar")) {

                    } else if (action.equals("TAVLLiveTrack")) {

                    } else if (action.equals("TAVLAllObjectOnMap")) {

                    }

                }

            } catch (Exception e) {
                // Any drawing failure, such as a coordinate that cannot be parsed, is shown as a
                // toast of the exception text instead of crashing.
                Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();
            }

        }
    }

}
