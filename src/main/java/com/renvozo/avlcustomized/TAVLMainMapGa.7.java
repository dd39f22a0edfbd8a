package com.renvozo.avlcustomized;

import Domains.ServiceResponse;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.InternetStatus;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.gpstracking.GPSTracker;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TAVLMainMapGa extends Activity {
	private GoogleMap mMap;
	public static  String ObjectName = "",MessageId="";
	public   static  String  PassMessageId="";
	public TextView tvObjectName_ioelements;
	Location location;	GPSTracker gps;
	PolylineOptions polylineOptions ;  
	private String ActivityName="TAVLMainMapGa";
	private ArrayList<LatLng> arrayPoints = null;
	public static LatLng MapLoc ;

	LatLngBounds.Builder bc   = new LatLngBounds.Builder();	  
	int status;
	Dialog ioelements;
	public ListView list;

	public ListView list_ioelements;
	public String noDataFilter_ioelements="";

	public LazyAdapterIOElements adapter_ioelements; 
	public ArrayList<HashMap<String, String>> io_elements_list = new ArrayList<HashMap<String, String>>();;
	public ArrayList <Integer> dataSourceId =new ArrayList <Integer>();

	private CurrentLocation _currentLocation;
	private CurrentLocation _oldcurrentLocation=null;

	private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");

	/**
	 * Switches the map screen to the Find My Car action for the given location.
	 */
	private void callFindMyCar(CurrentLocation location){
		// A latitude that parses to 0.0 is treated as no position at all.
		if(Double.parseDouble(location.getLatitude())==0.0)
		{
			Toast.makeText(this, getResources().getString(R.string.Status_N_A), Toast.LENGTH_SHORT).show();
		}
		else
		{
			LOG.info("Moving to Main Map Screen For Find May Car Operation");
			ApplicationStatistics._CurrentLocation=location;
			ApplicationStatistics.MapsScreenAction="TAVLFindMyCar";
			// MapsScreenAction is set to "TAVLFindMyCar" just above, so only that branch runs
			// here.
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
					this.location = gps.getLocationData();
					// If no fresh fix is available, the last location fetched elsewhere is used.
					// If that is null too, no path is requested.
					if(this.location==null){
						this.location=ApplicationStatistics.GPSLastFatchLocation;
					}
					if(this.location!=null)
					{
						gps.getLatitude();
						gps.getLongitude();
						new DrawPathTask("",ApplicationStatistics.MapsScreenAction,false).execute();
						// GPS is stopped on both paths once the request has been started.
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
		// A new point is taken only when both latitude and longitude strings differ from the last
		// one, so a move along a single axis is ignored.
		if(_oldcurrentLocation==null || (!_currentLocation.getLatitude().equals(_oldcurrentLocation.getLatitude())
				&& !_currentLocation.getLongitude().equals(_oldcurrentLocation.getLongitude())))
		{
			MapLoc=new LatLng(Double.parseDouble(_currentLocation.getLatitude()), Double.parseDouble(_currentLocation.getLongitude()));
			// arrayPoints starts as null and is only created in drawPath, which must run first.
			arrayPoints.add(MapLoc);
			bc.include(MapLoc);
			if(status==0)
			{
				// clear the map after every configured number of shown markers
				if(arrayPoints.size() % Integer.parseInt(ApplicationStatistics.MapLiveTrackMakerShown)==0){
					mMap.clear();
				}
				String info=getResources().getText(R.string.Infowindow_Speed).toString()+_currentLocation.getSpeed()+",\r\n"
						+getResources().getText(R.string.Infowindow_Landmarks).toString()+_currentLocation.getLandMark()+",\r\n"
						+getResources().getText(R.string.Infowindow_Date_Time).toString()+_currentLocation.getTimeStamp();
				// A speed of "N/A" adds no marker, but the point still joins the polyline and the
				// bounds.
				if(!"N/A".equals(_currentLocation.getSpeed()))
				{
					// Everything from the first hyphen is dropped before parsing, so "12.5-km/h"
					// is read as 12.5. A speed of zero gets a red marker, any other value a green
					// one.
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
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
				polylineOptions=new PolylineOptions();
				polylineOptions.color(Color.BLUE);
				polylineOptions.width(5);
				polylineOptions.addAll(arrayPoints);
				mMap.addPolyline(polylineOptions);
				if(Build.VERSION.SDK_INT < 11){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
				}else{
					MapViewBindToAllMarkerorPolyLine();
				}
			}
			else
			{
				// status is passed to Play services as its result code; 0 is success. Any other
				// code shows the library's error dialog with request code 10.
				GooglePlayServicesUtil.getErrorDialog(status, this, 10).show();
			}
			// This is updated even when the map was not drawn, so the same position is not
			// retried.
			_oldcurrentLocation=_currentLocation;
		}
	}

	/**
	 * Builds the Google Directions request URL between two coordinates.
	 */
	public String makeURL(double sourcelat, double sourcelog, double destlat, double destlog){
		// alternatives=true can return several routes, but drawPath reads only the first.
		return "http://maps.googleapis.com/maps/api/directions/json?origin="+Double.toString(sourcelat)+","
				+Double.toString(sourcelog)+"&destination="+Double.toString(destlat)+","+Double.toString(destlog)
				+"&sensor=false&mode=driving&alternatives=true";
	}

	/**
	 * Draws the object marker, the user marker and the route from the directions response.
	 */
	public void drawPath(String result){
		try{
			mMap.clear();
			bc=new LatLngBounds.Builder();
			arrayPoints=new ArrayList<LatLng>();
			JSONArray routeArray=new JSONObject(result).getJSONArray("routes");
			int i=0;
			// An empty "routes" array throws JSONException here and is caught below, leaving the
			// map already cleared.
			JSONObject routes=routeArray.getJSONObject(0);
			List<LatLng> routePoints=decodePoly(routes.getJSONObject("overview_polyline").getString("points"));
			if(status==0)
			{
				MapLoc=new LatLng(Double.parseDouble(_currentLocation.getLatitude()), Double.parseDouble(_currentLocation.getLongitude()));
				String objectInfo=getResources().getText(R.string.Infowindow_Speed).toString()+_currentLocation.getSpeed()+",\r\n"
						+getResources().getText(R.string.Infowindow_Landmarks).toString()+_currentLocation.getLandMark()+",\r\n"
						+getResources().getText(R.string.Infowindow_Date_Time).toString()+_currentLocation.getTimeStamp();
				// Hue 0 makes the tracked object's marker red; hue 120 below makes the user's
				// marker green.
				mMap.addMarker(new MarkerOptions().position(MapLoc)
						.title(getResources().getText(R.string.Infowindow_Object)+_currentLocation.getObjectName())
						.snippet(objectInfo).icon(BitmapDescriptorFactory.defaultMarker(0)));

				MapLoc=new LatLng(location.getLatitude(), location.getLongitude());
				Calendar calendar=Calendar.getInstance();
				// The device fix time in milliseconds is shifted from the server time zone to the
				// device zone before it is formatted.
				calendar.setTimeInMillis(location.getTime());
				String dateTime=ServiceStatistics.GetDateStandardFormat(ServiceStatistics.convertTimeZone(calendar.getTime(),
						TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault()));
				String[] routeInfo=GetRouteInformation(routes);
				String speed=new Units().ConvertTo(""+location.getSpeed(), ServiceStatistics.ServerUnitSpeed,
						ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed");
				String userInfo;
				// When the first leg cannot be read, the user marker shows only speed and time.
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
			// The loop appends point i, never the last point, and adds a polyline of all points so
			// far on each pass. With fewer than two route points nothing is drawn, and MapLoc
			// stays on the user.
			while(i < routePoints.size()-1){
				LatLng point=routePoints.get(i);
				i++;
				LatLng nextPoint=routePoints.get(i);
				MapLoc=new LatLng(point.latitude, point.longitude);
				polylineOptions=new PolylineOptions();
				polylineOptions.color(Color.BLUE);
				polylineOptions.width(5);
				arrayPoints.add(MapLoc);
				bc.include(MapLoc);
				polylineOptions.addAll(arrayPoints);
				mMap.addPolyline(polylineOptions);
			}
			// Below API 11 the camera only centres on MapLoc at zoom 15. Newer versions fit the
			// view to the collected bounds.
			if(Build.VERSION.SDK_INT < 11){
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapLoc, 15));
			}else{
				MapViewBindToAllMarkerorPolyLine();
			}
		}catch(JSONException e){
			e.getLocalizedMessage();
		}
	}

	/**
	 * Reads distance, duration, start and end address of the first leg of a route.
	 */
	private String[] GetRouteInformation(JSONObject routes){
		String[] info=null;
		try{
			// Only the first leg is read. Any missing field makes the method return null rather
			// than a partial array.
			JSONObject leg=routes.getJSONArray("legs").getJSONObject(0);
			JSONObject distance=leg.getJSONObject("distance");
			JSONObject duration=leg.getJSONObject("duration");
			info=new String[4];
			info[0]=distance.get("text").toString();
			info[1]=duration.get("text").toString();
			info[2]=leg.get("start_address").toString();
			info[3]=leg.get("end_address").toString();
		}catch(JSONException e){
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
		// Each coordinate is a run of 5-bit groups, each stored as a character offset by 63; a
		// group at or above 0x20 says another group follows. The string must hold whole pairs, or
		// charAt runs past its end and throws. An empty string gives an empty list.
		while(index < len){
			int b, shift=0, result=0;
			do{
				b=encoded.charAt(index++)-63;
				result|=(b & 0x1f) << shift;
				shift+=5;
			}while(b >= 0x20);
			// The low bit carries the sign: result 4 decodes to +2 and result 3 to ~1 = -2. Values
			// are deltas added to the previous point, so points must be decoded in order from the
			// first.
			lat+=((result & 1)!=0 ? ~(result >> 1) : (result >> 1));
			shift=0;
			result=0;
			do{
				b=encoded.charAt(index++)-63;
				result|=(b & 0x1f) << shift;
				shift+=5;
			}while(b >= 0x20);
			lng+=((result & 1)!=0 ? ~(result >> 1) : (result >> 1));
			// Coordinates are stored in units of 1e-5 degrees, so a running lat of 3850000 becomes
			// 38.5.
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
			response=new ServiceCaller().GetUnitCurrentInforamtion(Integer.parseInt(_currentLocation.getObjectId()), ApplicationStatistics.MapGeoCoding, LOG);
		}catch(Exception e){
			// -4 marks a call that threw before any response came back. It never equals 200, so
			// the server-side message is shown.
			response=new ServiceResponse(-4, e.getMessage(), new ServiceCaller().getExceptionStackTrackString(e));
			LOG.error("Service Call Response (Activity Side) :  ResponseCode : "+response.getResponseCode()+", \n ResponseContent : "+response.getContent()+", \n ResponseExpection : "+response.getException());
		}
		try{
			if(response.getResponseCode()==200){
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetUnitCurrentInforamtion"));
				JSONArray jArry=new JSONObject(response.getContent()).getJSONArray("landMarks");
				if(jArry.length() > 0){
					// Each item replaces the current location, so the last landmark in the array
					// wins.
					for(int i=0;i<jArry.length();i++){
						JSONObject item=jArry.getJSONObject(i);
						String gpsTime=ServiceStatistics.GetDateStandardFormat(ServiceStatistics.convertTimeZone(
								ServiceStatistics.GetConvertedDate(item.getString("gpsTime"), ServiceStatistics.LandMarkServiceDateFormat),
								TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault()));
						// numberStr is passed as both the first and the third argument.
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
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
				}
			}
			else {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+response.getContent(),LOG);
			}
		}catch(Exception e){
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+e.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG,e,"Error during Prasing Information UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());
		}
	}

	/*IO elements Start*/
	private View.OnClickListener btnIoElementsCloseClickListener = new  View.OnClickListener() {  
		public void onClick(View v) { 
			ioelements.dismiss();
		} 
	};


	/**
	 * Initiallization for the IO Eleemnts 
	 */
	private void initizationforioelements(){	 

		tvObjectName_ioelements= (TextView) ioelements.findViewById(R.id.tvUnitName_ioelements_box_ga);
		tvObjectName_ioelements.setText(getResources().getString(R.string.Object_Number)+" "+ObjectName);

		PassMessageId=MessageId;

		list_ioelements=(ListView) ioelements.findViewById(R.id.list_ioelements_box_ga);
		Dialog _btnclose;
		Double version = Double.valueOf(Build.VERSION.RELEASE.toCharArray()[0]);
		_btnclose=ioelements;
		Button _btnclosebutton=(Button)_btnclose.findViewById(R.id.btnClose);
		_btnclosebutton.setOnClickListener(btnIoElementsCloseClickListener);

		// The parameter list is loaded only on API 11 and above. On older versions it stays empty.
		if(Build.VERSION.SDK_INT >= 11){

			if (Build.VERSION.SDK_INT >= 11) // if it is android version is bigger-equal to 11 or Higer
			{
				new asyncLoadGetEventParameter().execute();
			}

		}



		list_ioelements.setOnItemClickListener(io_elementsListItemClickListener);
	}


	private void bindingListAsyncLoadGetEventParameter(ServiceResponse result){
		try{	

			ServiceResponse response = result;
			if(response.getResponseCode()==200){
				response.setContent(new ServiceCaller().AddParentTagToJason(response.getContent(), "GetParameter"));
				JSONObject returnobject=new JSONObject(response.getContent()); 

				io_elements_list = new ArrayList<HashMap<String, String>>();
				dataSourceId = new ArrayList <Integer>(); 



				JSONArray jArry = returnobject.getJSONArray(ServiceStatistics.JsonPreantTag);	
				if(jArry.length() > 0){
					for(int i=0;i<jArry.length();i++){

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Parameter",jArry.getJSONObject(i).getString("name"));
						map.put("Status", jArry.getJSONObject(i).getString("statusOrValue"));	
						// HashMap.put returns the value it replaces, which is the statusOrValue
						// written on the line before.
						noDataFilter_ioelements=map.put("Status", jArry.getJSONObject(i).getString("statusOrValue"));
						io_elements_list.add(map);	 

						// dataSourceId is kept index-aligned with io_elements_list, one entry per
						// JSON item.
						dataSourceId.add(jArry.getJSONObject(i).getInt("sourceNameId"));

					}

					adapter_ioelements=new LazyAdapterIOElements(this,io_elements_list);
					list_ioelements.setAdapter(adapter_ioelements);

				}else
				{
					new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.No_Parameter_Information));
					// With no parameters, the header shows the message in place of the object
					// number.
					tvObjectName_ioelements.setText(getResources().getString(R.string.No_Parameter_Information)); 
				}

			}   
			else {
				new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)+response.getContent(),LOG);
			} 				
		}catch(JSONException e){
			new MenuController(getApplicationContext()).Show_Toast_message(ActivityName,getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side)+e.getMessage());
			new MenuController(getApplicationContext()).LogExpection(LOG,e,"Error during Prasing Information UserName : "+UserInfo.get_name()+", ClientID : "+UserInfo.get_clientCode()+", ClientCode : "+UserInfo.get_clientCode()+", Role : "+UserInfo.getRoleId());

		}
	} 
}
