/*
 * Shows the tracked objects as markers on a Google map inside a fragment, and opens a details
 * screen when a marker's info window is tapped. The map arrives asynchronously: onCreateView calls
 * initilizeMap, which asks the child SupportMapFragment for the map, and onMapReady then stores
 * it, records the Play services status, applies the map type preference and draws. Drawing copies
 * the object list from Act_Main_User into ApplicationStatistics, checks login and internet access,
 * adds markers for objects with a location and a speed, and fits the camera to the bounds
 * collected in bc. An "updatemap" broadcast, registered in onCreate and unregistered in onDetach,
 * repeats the draw through initilizeMap.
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

/**
 * Implements OnMapReadyCallback so that getMapAsync in initilizeMap can hand the map back to
 * onMapReady; TAVLAllObjectOnMap and MapViewBindToAllMarkerorPolyLine call methods on mMap, so
 * they must not run before that callback has set it.
 */
public class Frag_Map_View_User extends Fragment implements OnMapReadyCallback {
	/**
	 * Passed to Menu_Logout in checklogin to identify this screen.
	 */
	private String ActivityName = "Frag_Map_View_User";
	private final Logger LOG=LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");

    /**
     * Stays null until onMapReady; initilizeMap uses this to choose between requesting the map and
     * redrawing at once.
     */
    private GoogleMap mMap;
    /**
     * Refers to the same list as ApplicationStatistics._ObjectListMap during a draw; entries are
     * read with string keys such as Latitude, Longitude, VectorSpeed, Angle, Number, Comment and
     * TimeStamp.
     */
    private ArrayList<HashMap<String, String>> ObjectListMap;
    int status; //Google Play services availability result
  	private CurrentLocation _currentLocation;
    PolylineOptions polylineOptions;
   	/**
   	 * Rebuilt as an empty list at the start of each TAVLAllObjectOnMap call.
   	 */
   	private ArrayList<LatLng> arrayPoints = null;
   	/**
   	 * Collects the position of every marker drawn; TAVLAllObjectOnMap replaces it with a fresh
   	 * builder so bounds from an earlier draw do not carry into the camera fit.
   	 */
   	LatLngBounds.Builder bc = new LatLngBounds.Builder();
   	/**
   	 * Position of the last object parsed in the draw loop, in list order; static, so it is shared
   	 * by all instances. The pre-Honeycomb camera branch centres on it.
   	 */
   	public static LatLng MapLoc;

	   /**
	    * These statics hold the fields of the object whose info window was last tapped; they are
	    * filled from the Act_Main_User arrays at one index and then sent as Intent extras.
	    */
	   public static String MessageId = "";
	   public static String ObjectId = "";
	   public static String ObjectName = "";
	   public static String Latitude = "";
	   public static String Longitude = "";
	   public static String LandMark = "";
	   public static String Speed = "";
	   public static String timeStamp = "";
	   public static String comments = "";
	   public static String angle = "";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public Frag_Map_View_User() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings in the argument Bundle instead of constructor parameters, because the
     * framework re-creates fragments through the empty constructor and restores only the
     * arguments.
     */
    public static Frag_Map_View_User newInstance(String param1, String param2) {
        Frag_Map_View_User fragment = new Frag_Map_View_User();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The receiver is created and registered here so that broadcasts with action "updatemap"
        // redraw the map; onDetach unregisters this same instance, so the two calls must stay
        // paired.
        fragmentReceiver = new FragmentReceiver1(); //For fragment broadcast receiver
        getActivity().registerReceiver(fragmentReceiver, new IntentFilter("updatemap"));
    }

    /**
     * Runs when getMapAsync delivers the map. The Play services status is stored before drawing
     * because TAVLAllObjectOnMap adds markers and moves the camera only when it equals SUCCESS,
     * and shows the error dialog otherwise.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
    	 mMap = googleMap;
    	 status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());//Check Google Play services availability
    	 mMap.setInfoWindowAdapter(new MapInfoWindowAdapterMapView(getActivity()));// Set a custom info window adapter for the google map
         // Removes any markers left on the map before settings are applied and the objects are
         // drawn.
         mMap.clear();
         // After the zoom buttons, the map type is picked by comparing
         // ApplicationStatistics.MapType with the five entries of Values.GetMapTypeArray in order;
         // when none matches, the map keeps its current type.
         mMap.getUiSettings().setZoomControlsEnabled(true);

       	 //MAP VIEW TYPE SETTING FROM PREFERENCE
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

		 if (mMap == null)
			 Toast.makeText(getActivity(), getResources().getString(R.string.Sorry_Unable_Create_Map), Toast.LENGTH_SHORT).show();

		 // First draw once the map exists; later draws come through initilizeMap when the receiver
		 // fires.
		 callActivityDrawAllObjectsOnMap();

		 //DETAILS INFOWINDOW: open the details screen of the object whose marker was clicked
		 mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
	       	{
				// Finds the tapped object by name, copies its fields from the Act_Main_User
				// parallel arrays, and opens Act_Obj_Details_Tabs with them.
				@Override
				public void onInfoWindowClick(Marker marker)
				{
					/*
					 * The object name is taken from the info window title ("<label>: <name>")
					 * and looked up in the object name list.
					 */
                    String strMarkerInfoTitle = marker.getTitle();
                    // Requires the title to contain ": "; without it the split yields one element
                    // and index 1 throws ArrayIndexOutOfBoundsException.
                    String[] strMarkerInfoTitleArray = strMarkerInfoTitle.split(": ");
                    String strMarkerObjectName = strMarkerInfoTitleArray[1];

                    // The index found here is used on every Act_Main_User array below, so those
                    // arrays must line up by position.
                    String[] strObjectNameArrayClone = Act_Main_User.ObjectNameArray.clone();
                    // Example: names {"Truck A", "Van"} and marker name "van" give 1, because
                    // matching ignores case. When no name matches, i equals the array length and
                    // the array reads below throw ArrayIndexOutOfBoundsException.
                    int i = findObjectNameByMarkerTitle(strObjectNameArrayClone, strMarkerObjectName);

					MessageId = Act_Main_User.messageIdArray[i].toString();
					ObjectId = Act_Main_User.ObjectIdArray[i].toString();
					ObjectName = Act_Main_User.ObjectNameArray[i].toString();
					Latitude = Act_Main_User.LatitudeArray[i].toString();
					Longitude = Act_Main_User.LongitudeArray[i].toString();
					LandMark = Act_Main_User.LandMarkArray[i].toString();
					Speed = Act_Main_User.SpeedArray[i].toString();
					timeStamp = Act_Main_User.TimeStamp[i].toString();
					comments = Act_Main_User.commentsArray[i].toString();
					angle = Act_Main_User.angleArray[i].toString();

					//Add new Object to TAVL Server's Object details after onInfoWindowClick.
					ApplicationStatistics._CurrentLocationsga = new CurrentLocation((Act_Main_User.messageIdArray[i]).toString(), (Act_Main_User.ObjectIdArray[i]).toString(),
							(Act_Main_User.ObjectNameArray[i]).toString(), (Act_Main_User.LatitudeArray[i]).toString(),
							(Act_Main_User.LongitudeArray[i]).toString(), (Act_Main_User.LandMarkArray[i]).toString(),
							(Act_Main_User.SpeedArray[i]).toString(), (Act_Main_User.TimeStamp[i]).toString());

					// The values go out as extras as well as through the static fields and
					// ApplicationStatistics._CurrentLocationsga, so Act_Obj_Details_Tabs can read
					// them from its Intent.
					Intent intent =new Intent (getActivity(), Act_Obj_Details_Tabs.class);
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
        View v = inflater.inflate(R.layout.fragment_frag__map__view__user, container, false);

		 // The map lookup needs the inflated layout that contains R.id.map. Any exception is
		 // printed and swallowed, and the view is still returned without a map.
		 try {
			initilizeMap();
		    }
	    catch (Exception e) {e.printStackTrace();}

        return v;
    }

	    /**
	     * Logs out through MenuController unless loginstatus is 1 and filterAdminUser is set; the
	     * draw path calls it after a located object is found and before any marker is added.
	     */
	    private void checklogin()
	   	 {
			if (!(Act_TAVL_Login.loginstatus == 1 && Act_TAVL_Login.filterAdminUser != null && Act_TAVL_Login.filterAdminUser != "") )
			{
				new MenuController(getActivity()).Menu_Logout(ActivityName);
			}
	   	 }

	/**
	 * Before onMapReady has set mMap, this asks the child SupportMapFragment for the map, and the
	 * callback draws. After that, it redraws directly. Both onCreateView and the broadcast
	 * receiver go through here.
	 */
	private void initilizeMap()
   	{
   		if (mMap == null)
		{
   			mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
   			mapFragment.getMapAsync(this);
     	 }
   		else
   		{
   			callActivityDrawAllObjectsOnMap();
   		}
	}
	/**
	 * Child map fragment from the layout, cached when the map is first requested.
	 */
	SupportMapFragment mapFragment;

    /**
     * Returns the index of the matching name, or the list length if none matches.
     */
    public int findObjectNameByMarkerTitle(String[] searchedObjectNameList, String strMarkerObjectName) {
        // i is declared outside the loop so its final value, the array length, can be returned
        // when nothing matches; among duplicate names the first match wins.
        int i;
        for(i = 0; i < searchedObjectNameList.length; i++) {
            if(searchedObjectNameList[i].equalsIgnoreCase(strMarkerObjectName)) {
                return i;
            }
        }
        return i;
    }

	//Draws all objects on the map.
	private void callActivityDrawAllObjectsOnMap ()
	{
		// Assigning the search list stores a reference, so ApplicationStatistics._ObjectListMap
		// and Act_Main_User.objectSearchList are then the same list. With no search result, an
		// empty list is stored and the map is only cleared.
		LOG.info("clcik to draw All Objects on Maps ....");
    	//Object list selected from the search in Act_Main_User.
	    if(Act_Main_User.objectSearchList != null && Act_Main_User.objectSearchList.size()>0 )
	    	ApplicationStatistics._ObjectListMap = Act_Main_User.objectSearchList;
		else
		{
			ApplicationStatistics._ObjectListMap = new ArrayList<HashMap<String, String>>();
	    }

		if(ApplicationStatistics._ObjectListMap.size()>0) //If any one object exists in that case map will be updated
		{
			// hasLocation becomes 1 at the first object with neither coordinate equal to "0.0". If
			// every object lacks a location, nothing is drawn and the map is left as it was.
			int hasLocation=0, k=0;
			// Example: Latitude "0.0" with Longitude "51.4" counts as no location, because one
			// coordinate at "0.0" is enough. This matches the skip test in TAVLAllObjectOnMap,
			// which draws only when both differ. The test compares strings, so "0" or "0.00"
			// counts as a location.
			for( k=0; k < ApplicationStatistics._ObjectListMap.size(); k++) {
				if (ApplicationStatistics._ObjectListMap.get(k).get("Latitude").equals("0.0") || ApplicationStatistics._ObjectListMap.get(k).get("Longitude").equals("0.0")) {
					hasLocation = 0;
				}
				else {
					hasLocation = 1;
					break;
				}
			}

			if(hasLocation!=0)
			{
				checklogin();
				_currentLocation = ApplicationStatistics._CurrentLocation; //Get current location object for bind object location.
				// Because the action is assigned just above, the TAVLAllObjectOnMap branch is the
				// one taken on this path; the other branches only check the connection and show
				// the alert.
				ApplicationStatistics.MapsScreenAction = "TAVLAllObjectOnMap";
				if (ApplicationStatistics.MapsScreenAction.equals("TAVLCurrentLocation"))
				{
					if (!new InternetStatus().CheckandEnableInterNet(true, getActivity()))
					{
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					}
				}
				else if (ApplicationStatistics.MapsScreenAction.equals("TAVLEventOccurrLocation"))
				{
					if (!new InternetStatus().CheckandEnableInterNet(true, getActivity()))
					{
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					}
				}
				else if (ApplicationStatistics.MapsScreenAction.equals("TAVLFindMyCar"))
				{
					if (!new InternetStatus().CheckandEnableInterNet(true, getActivity()))
					{
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					}
				}
				else if (ApplicationStatistics.MapsScreenAction.equals("TAVLLiveTrack"))
				{
					if (!new InternetStatus().CheckandEnableInterNet(true, getActivity()))
					{
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					}
				}
				else if (ApplicationStatistics.MapsScreenAction.equals("TAVLAllObjectOnMap"))
				{
					// Markers are drawn only when CheckandEnableInterNet reports a connection.
					// Otherwise an alert is shown and the markers from the previous draw stay on
					// the map.
					if (new InternetStatus().CheckandEnableInterNet(true, getActivity()))
					{
						TAVLAllObjectOnMap();
					}
					else
					{
						new MenuController(getActivity()).showAlertDialog(getActivity(), getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), "", false);
					}
				}
			}
		}
		else
		{
			//No object selected: clear the markers on the map
			if(mMap != null)
				mMap.clear();
		}
	}

    //Draws a marker for every object with a known location.
  	public void TAVLAllObjectOnMap()
	   {
	    	// Needs mMap to be set, so onMapReady must have run. Markers, the point list and the
	    	// bounds builder all start empty, so each call reflects only the current list.
	    	arrayPoints = new ArrayList<LatLng>();
		    mMap.clear();
		    bc = new LatLngBounds.Builder();
		    ObjectListMap = ApplicationStatistics._ObjectListMap;

			_currentLocation = ApplicationStatistics._CurrentLocation; //Get current location obj for bind object location.
			// When status is not SUCCESS, no marker is drawn, and the block after the loop shows
			// the Play services error dialog instead of moving the camera.
			if (status == ConnectionResult.SUCCESS) // SUCCESS means 0
			{
				for (int i = 0; i < ObjectListMap.size(); i++) {
					String sLatitude = ObjectListMap.get(i).get("Latitude");
					String sLongitude = ObjectListMap.get(i).get("Longitude");

					//ignore markers without a location
					if(!ObjectListMap.get(i).get("Latitude").equals("0.0") && !ObjectListMap.get(i).get("Longitude").equals("0.0"))
					{
						// MapLoc is set before the speed check, so an object whose speed is "N/A"
						// still becomes the last position even though it gets no marker and is not
						// added to bc. Non-numeric coordinates make parseDouble throw
						// NumberFormatException.
						MapLoc=new LatLng (Double.parseDouble(ObjectListMap.get(i).get("Latitude"))
									  ,(Double.parseDouble(ObjectListMap.get(i).get("Longitude"))));

						// Snippet lines are joined with "\r\n"; a non-empty Comment comes first,
						// followed by a blank line. The Landmarks line shows the raw coordinates
						// joined by a comma. The Comment key must be present, since length() is
						// called on it.
						String snippet;
						//Snippet bind with speed, location & date time
						if (ObjectListMap.get(i).get("Comment").length() > 0)
							snippet = getString(R.string.Trip_Comment) + ObjectListMap.get(i).get("Comment") + "\n\r\n" +
			                             getResources().getText(R.string.Infowindow_Speed).toString() + ObjectListMap.get(i).get("VectorSpeed") + "\r\n" +
			                             getResources().getText(R.string.Infowindow_Landmarks).toString() + ObjectListMap.get(i).get("Latitude") + "," +  ObjectListMap.get(i).get("Longitude") + "\r\n" +
			                             getResources().getText(R.string.Infowindow_Date_Time).toString() +  ObjectListMap.get(i).get("TimeStamp");
						else
							snippet = getResources().getText(R.string.Infowindow_Speed).toString() + ObjectListMap.get(i).get("VectorSpeed") + "\r\n" +
	                             getResources().getText(R.string.Infowindow_Landmarks).toString() + ObjectListMap.get(i).get("Latitude") + "," +  ObjectListMap.get(i).get("Longitude") + "\r\n" +
	                             getResources().getText(R.string.Infowindow_Date_Time).toString() +  ObjectListMap.get(i).get("TimeStamp");

						//VectorSpeed = "N/A" then objects and PushPin will be NOt shown on Map
						if(!"N/A".equals(ObjectListMap.get(i).get("VectorSpeed")))
						{
							//Convert String speed to number, Remove KM/H from speed value
							String vSpeed = "";

							// Example: "12,5 km/h" becomes "12.5 km/h" after the comma swap, and
							// replaceAll(" .+", "") drops everything from the first space, giving
							// 12.5. A bare "30" stays "30". Text that is still not numeric makes
							// parseDouble throw.
							if (ObjectListMap.get(i).get("VectorSpeed").contains(","))
								vSpeed = ObjectListMap.get(i).get("VectorSpeed").replace(",", ".").replaceAll(" .+", "");
							else
								vSpeed = ObjectListMap.get(i).get("VectorSpeed").replaceAll(" .+", "");
							Double convertSpeed = Double.valueOf(Double.parseDouble(vSpeed));

							// for indicate object is stop = 0km
							if (convertSpeed == 0.0)
							{
								// A speed of exactly 0.0, for example from "0 km/h", gets the stop
								// icon. Any other speed takes the branch below, where the icon
								// comes from markerIconSetting.
								Marker mark = mMap.addMarker(new MarkerOptions()
				        						.position(MapLoc)
				        						.title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i).get("Number"))
				        						.snippet(snippet)
				        						.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_stop))
								);

								// Only positions that received a marker are added to bc, so the
								// camera fit covers drawn markers and nothing else.
								bc.include(MapLoc);

								//Optional custom text marker showing the object number.
								SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
								// The preference is read for each object. With value 1, a second
								// marker showing the object Number as text is added at the same
								// position; both markers carry the same title and snippet.
								int	 mapMarkerTypeValue = sharedpreferences.getInt("map_marker_type",0); // 0 Means Default.
								if (mapMarkerTypeValue == 1 ) { // For Custom Marker
									// Creating new IconGenerator instance
									IconGenerator iconFactory = new IconGenerator(getActivity().getApplication());

									// Rotating the bubble by 90 and its content by -90 turns the
									// frame while the Number text keeps its normal direction.
									iconFactory.setRotation(90);
									iconFactory.setContentRotation(-90);

									// This style constant differs from the one in the
									// moving-object branch (5), so stopped and moving text markers
									// use different bubble styles.
									iconFactory.setStyle(3);

									// The anchor comes from the generator, which takes the
									// rotation into account, so the bubble's pointer sits on the
									// object's position.
									MarkerOptions markerOptions = new MarkerOptions()
						                 .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(ObjectListMap.get(i).get("Number"))))
						                 .position(MapLoc)
						                 .title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i).get("Number"))
						                 .snippet(snippet)
						                 .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());

									mMap.addMarker(markerOptions);
								}
							}
							else
							{
								//Moving object: marker image chosen by the object's angle.
								Marker mark = mMap.addMarker(new MarkerOptions()
								 .position(MapLoc)
								 .title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i).get("Number"))
								 .snippet(snippet)
								 .icon(markerIconSetting(Integer.parseInt(ObjectListMap.get(i).get("Angle"))))
								);

								// Angle must be an integer string; Integer.parseInt in the icon
								// call above throws on values such as "12.5" or on a missing key.
								bc.include(MapLoc);

								//Optional custom text marker showing the object number.
								SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
								int	 mapMarkerTypeValue = sharedpreferences.getInt("map_marker_type",0); // 0 Means Default.
								if (mapMarkerTypeValue == 1 ) { // For Custom Marker
									// Creating new IconGenerator instance
									IconGenerator iconFactory = new IconGenerator(getActivity().getApplication());
									iconFactory.setRotation(90);
									iconFactory.setContentRotation(-90);

									iconFactory.setStyle(5);

									MarkerOptions markerOptions = new MarkerOptions()
									                 .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(ObjectListMap.get(i).get("Number"))))
									                 .position(MapLoc)
									                 .title(getResources().getText(R.string.Infowindow_Object) + ObjectListMap.get(i).get("Number"))
									                 .snippet(snippet)
									                 .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());

									mMap.addMarker(markerOptions);
								}
							}
						}
					}
				}
			}
		//Move the camera so that all drawn objects are visible.
		if (status == ConnectionResult.SUCCESS) // SUCCESS means 0
		{
			// Below Honeycomb, the camera centres on MapLoc at zoom 15, which is the last object
			// in list order that had a location.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) // for below Honeycomb  (v 3.0)
			{
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
			}
			else
			{
	   			// On other versions, the camera is fitted to the bounds of all drawn markers
	   			// instead.
	   			MapViewBindToAllMarkerorPolyLine();
			}
		}
		else {
			// Request code 10 is returned with the result if the user acts on the dialog.
			GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 10).show();
		}

	}

    /**
     * MapViewBindToAllMarkerorPolyLine: fits the camera to all included markers; if the map has no size yet,
     * waits for the layout before moving the camera.
     */
    public void MapViewBindToAllMarkerorPolyLine() {
    try {

    	// newLatLngBounds needs a laid-out map view, and bc.build needs at least one included
    	// point; both failures arrive as IllegalStateException and take the path below. MapPadding
    	// is parsed as padding in pixels, and non-numeric text throws NumberFormatException, which
    	// is not caught here.
    	mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), Integer.parseInt(ApplicationStatistics.MapPadding)));

    } catch(IllegalStateException e) {
        // Tries the same camera move again after the next layout pass, when the map view has a
        // size.
        final View mapView = getChildFragmentManager().findFragmentById(R.id.map).getView();
        if(mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the camera is fitted on one layout
                    // pass and not on every later one. The removal method was renamed in Jelly
                    // Bean, hence the version check.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    try {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), Integer.parseInt(ApplicationStatistics.MapPadding)));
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
		// Undoes the registration made in onCreate, using the same receiver instance.
		getActivity().unregisterReceiver(fragmentReceiver);
		super.onDetach();
	}

	//Receiver that redraws the map on "updatemap" broadcasts.
	FragmentReceiver1 fragmentReceiver;
	/**
	 * An inner class, so it can call initilizeMap on this fragment. Each "updatemap" broadcast
	 * redraws from the current lists, or requests the map if it is not ready yet.
	 */
	public class FragmentReceiver1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			initilizeMap();
		}
	}

	/**
	 * Maps a heading to an arrow image in ten-degree ranges, with some neighbouring ranges sharing
	 * an image. Example: 95 falls in 91-100 and gets angle9, and 135 gets angle11 like 125. Values
	 * that no range covers, such as negatives or values above 360, reach the final branch.
	 */
	public BitmapDescriptor markerIconSetting(int angle) {
		//find a marker image for the given angle
		if (angle >= 0 && angle <10 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle0);
		else if (angle >=11 && angle <=20 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle2);
		else if (angle >=21 && angle <=30 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle3);
		else if (angle >=31 && angle <=40 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle45);
		else if (angle >=41 && angle <=50 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle4);
		else if (angle >=51 && angle <=60 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle5);
		else if (angle >=61 && angle <=70 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle6);
		else if (angle >=71 && angle <=80 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle6);
		else if (angle >=81 && angle <=90 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle8);
		else if (angle >=91 && angle <=100 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle9);
		else if (angle >=101 && angle <=110 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle10);
		else if (angle >=111 && angle <=120 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle10);
		else if (angle >=121 && angle <=130 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle11);
		else if (angle >=131 && angle <=140 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle11);
		else if (angle >=141 && angle <=150 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle12);
		else if (angle >=151 && angle <=160 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle12);
		else if (angle >=161 && angle <=170 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle13);
		else if (angle >=171 && angle <=180 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle14);
		else if (angle >=181 && angle <=190 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle15);
		else if (angle >=191 && angle <=200 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle16);
		else if (angle >=201 && angle <=210 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle17);
		else if (angle >=211 && angle <=220 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle18);
		else if (angle >=221 && angle <=230 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle18);
		else if (angle >=231 && angle <=240 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle19);
		else if (angle >=241 && angle <=250 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle19);
		else if (angle >=251 && angle <=260 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle20);
		else if (angle >=261 && angle <=270 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle21);
		else if (angle >=271 && angle <=280 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle21);
		else if (angle >=281 && angle <=290 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle22);
		else if (angle >=291 && angle <=300 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle22);
		else if (angle >=301 && angle <=310 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle23);
		else if (angle >=311 && angle <=320 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle23);
		else if (angle >=321 && angle <=330 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle24);
		else if (angle >=331 && angle <=340 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle24);
		else if (angle >=341 && angle <=350 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle0);
		else if (angle >=351 && angle <=360 )
			return BitmapDescriptorFactory.fromResource(R.drawable.angle0);
		else {
			//Default image when the angle is out of range
			return BitmapDescriptorFactory.fromResource(R.drawable.angle0);
		}

	}
}
