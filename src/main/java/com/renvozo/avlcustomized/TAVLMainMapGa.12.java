package com.renvozo.avlcustomized;

import Domains.ServiceResponse;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Activity class use to show Main Map.
 */
public class TAVLMainMapGa extends Activity {

    private String ActivityName = "TAVLMainMapGa";
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    public static String ObjectListisLoaded = "";
    private ListView mDrawerList;
    public static String clientName = "";
    public static String groupName = "";
    public static String returnDataisdata = "";
    public static String[] LandMarkArray;
    public static String[] ObjectNameArray, messageIdArray, ObjectIdArray, LatitudeArray, LongitudeArray, SpeedArray, TimeStamp;
    public String tempStdDate = "";
    public Date tempDate;
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> objectSearchList = new ArrayList<HashMap<String, String>>();
    public LazyAdapterObjectList adapter;
    TextView tvclient;
    TextView tvgroup;
    public String ObjectCounts = "";
    TextView tvcount;
    public ListView list;
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network, and also when one exists but is not
        // connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * This function is used to Load Object List on Screen.
     */
    private void legacyLoadObjectListWhenAdminOrPowerUser() {
        // ServiceResponse Declaration to Return Service Call
        ServiceResponse ResponseOFService = null;
        try {
            // If the role is neither "power" nor "admin", the response stays null, and the binding
            // step then ends in its catch block with the client-side message.
            if (Act_TAVL_Login.filterAdminUser == "power") {
                clientName = Act_TAVL_Power.clientName;
                groupName = Act_TAVL_Power.GroupName[Act_TAVL_Power.positionGroup];
                // The power user's client id is a single value, while the group is picked by
                // positionGroup. Both ids must parse as integers, or the call falls into the catch
                // block.
                ResponseOFService = new ServiceCaller().GetLandMarks(Integer.parseInt(Act_TAVL_Power.clientId), Integer.parseInt(Act_TAVL_Power.GroupId[Act_TAVL_Power.positionGroup]), 1, ApplicationStatistics.MapGeoCoding, LOG);
            }
            else if (Act_TAVL_Login.filterAdminUser == "admin") {
                clientName = Act_TAVL_Admin.clientName[Act_TAVL_Admin.positionClient];
                groupName = Act_TAVL_Admin.GroupName[Act_TAVL_Admin.positionGroup];
                // For admins, the client and the group are both picked by their stored positions.
                // The names and ids are read from the same index so that they match.
                ResponseOFService = new ServiceCaller().GetLandMarks(Integer.parseInt(Act_TAVL_Admin.clientId[Act_TAVL_Admin.positionClient]), Integer.parseInt(Act_TAVL_Admin.GroupId[Act_TAVL_Admin.positionGroup]), 1, ApplicationStatistics.MapGeoCoding, LOG);
            }
        }
        catch (Exception ex) {
            // A failed call becomes a response with code -4. Since that is not 200, the binding
            // step shows the server-side message followed by the exception text.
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
                // The content is wrapped under a parent tag before parsing, and the landmarks are
                // then read from the "landMarks" array.
                ResponseForParsing.setContent(new ServiceCaller().AddParentTagToJason(ResponseForParsing.getContent(), "GetLandMarks1"));
                JSONObject jsnobject = new JSONObject(ResponseForParsing.getContent());
                JSONArray jsonArray = jsnobject.getJSONArray("landMarks");
                // The count and the client and group labels are set before the loop. For an empty
                // list they show 0 and the selected names, followed by the not-found message.
                ObjectCounts = String.valueOf(jsonArray.length());
                tvcount.setText(ObjectCounts);
                tvclient.setText(clientName);
                tvgroup.setText(groupName);
                // The static arrays are replaced on every successful 200 response, so only the
                // most recent load is kept, for every instance.
                messageIdArray = new String[jsonArray.length()];
                ObjectNameArray = new String[jsonArray.length()];
                ObjectIdArray = new String[jsonArray.length()];
                LatitudeArray = new String[jsonArray.length()];
                LongitudeArray = new String[jsonArray.length()];
                SpeedArray = new String[jsonArray.length()];
                LandMarkArray = new String[jsonArray.length()];
                TimeStamp = new String[jsonArray.length()];
                if (jsonArray.length() > 0) {
                    ObjectListisLoaded = "YES";
                    for (int j = 0; j < jsonArray.length(); j++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Every array is filled at the same index j, so position j in each array
                        // describes the same landmark. Code reading these arrays depends on that
                        // alignment.
                        ObjectNameArray[j] = jsonArray.getJSONObject(j).getString("numberStr").toString();
                        messageIdArray[j] = jsonArray.getJSONObject(j).getString("messageId").toString();
                        ObjectIdArray[j] = jsonArray.getJSONObject(j).getString("unitId").toString();
                        LatitudeArray[j] = jsonArray.getJSONObject(j).getString("latitude").toString();
                        LongitudeArray[j] = jsonArray.getJSONObject(j).getString("longitude").toString();
                        // The speed string is converted from the server's unit to the user's
                        // current unit, rounded to CurrentDecimalPlaces. The same converted value
                        // goes to SpeedArray and to the row map.
                        String tempSpeed = new Units().ConvertTo(jsonArray.getJSONObject(j).getString("speed").toString(),
                                ServiceStatistics.ServerUnitSpeed,
                                ServiceStatistics.CurrentUnitSpeed,
                                ServiceStatistics.CurrentDecimalPlaces,
                                "Speed");
                         SpeedArray[j] = tempSpeed;
                        // gpsTime is parsed with the landmark service format before the time zone
                        // is changed. The conversion then shifts it from the server's zone to the
                        // device's default zone, and the result is formatted for display.
                        tempDate = ServiceStatistics.GetConvertedDate(jsonArray.getJSONObject(j).getString("gpsTime").toString(), ServiceStatistics.LandMarkServiceDateFormat);
                        tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                        tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                        TimeStamp[j] = tempStdDate;
                        LandMarkArray[j] = jsonArray.getJSONObject(j).getString("landMarksValue").toString();
                        map.put("Number", jsonArray.getJSONObject(j).getString("numberStr"));
                        map.put("LandMarks", jsonArray.getJSONObject(j).getString("landMarksValue"));
                        map.put("TimeStamp", tempStdDate);
                        map.put("VectorSpeed",tempSpeed);
                        map.put("Latitude", jsonArray.getJSONObject(j).getString("latitude").toString());
                        map.put("Longitude", jsonArray.getJSONObject(j).getString("longitude").toString());
                        map.put("unitId", jsonArray.getJSONObject(j).getString("unitId").toString());
                        returnDataisdata = returnDataisdata + LandMarkArray[j].toString();
                        // adding HashList to ArrayList
                        songsList.add(map);
                    }
                    // The shared list and the adapter are only updated when at least one landmark
                    // was returned. With an empty result the previous drawer contents stay in
                    // place.
                    ApplicationStatistics._ObjectListMap = songsList;
                    adapter = new LazyAdapterObjectList(this, songsList);
                    mDrawerList.setAdapter(adapter);
                }
                else {
                    ObjectListisLoaded = "NO";
                    // Show a Message that no Object was found
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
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
            // The same client code value is logged under both ClientID and ClientCode.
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
            // The plain user call passes no client or group, only the geocoding flag.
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
                String clientAll = "-";
                String groupAll = "-";
                // The user path wraps the content under a different tag name than the admin and
                // power path, but it reads the same "landMarks" array.
                ResponseForParsing.setContent(new ServiceCaller().AddParentTagToJason(ResponseForParsing.getContent(), "GetLandMarks"));
                JSONObject jsnobject = new JSONObject(ResponseForParsing.getContent());
                JSONArray jsonArray = jsnobject.getJSONArray("landMarks");
                // For a plain user, the client label is the login name and the group is always
                // "All".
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
                // A fresh list is created on each user load, so rows from an earlier call are not
                // carried over.
                songsList = new ArrayList<HashMap<String, String>>();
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
                            // Once two rows differ, the label becomes "Multiple Clients" and stays
                            // that way for the rest of the loop. For rows with clients A, A, B, C
                            // the label goes A, A, Multiple Clients, Multiple Clients.
                            if (!clientAll.equals(jsonArray.getJSONObject(j).getString("clientName").toString())) {
                                clientAll = "Multiple Clients";
                            }
                        }
                        //Code for getting the multiple group
                        if (groupAll.equals("-"))
                            groupAll = jsonArray.getJSONObject(j).getString("groupName").toString();
                        else {
                            // This works the same way as the client label. For groups G1, G1, G2
                            // the result is G1, G1, Multiple Groups. The else branch only
                            // reassigns the value it already holds.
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
                        songsList.add(map);
                    }
                    ApplicationStatistics.setSelectedClientData(null, clientAll);
                    // The login id is cleared only after a non-empty list has been parsed. An
                    // empty or failed load leaves it as it was.
                    Act_TAVL_Login.userLoginId = "";
                    ApplicationStatistics._ObjectListMap = songsList;
                    adapter = new LazyAdapterObjectList(this, songsList);
                    mDrawerList.setAdapter(adapter);
                    // The object list is stored in _ObjectListMap and set on the drawer before the
                    // map drawing call. Drawing only happens when at least one object came back.
                    callActivityDrawAllObjectsOnMap();
                }
                else {
                    // The adapter is still reset with the empty list, which clears any rows shown
                    // earlier, before the not-found message appears.
                    ObjectListisLoaded = "NO";
                    ApplicationStatistics._ObjectListMap = songsList;
                    adapter = new LazyAdapterObjectList(this, songsList);
                    mDrawerList.setAdapter(adapter);
                    // Show a Message that no Object was found
                    new MenuController(getApplicationContext()).Show_Toast_message(ActivityName, getResources().getString(R.string.TAVL_Object_List_Msg_Pmt_Object_Not_Found));
                }
                // The search field is wired up only after a 200 response, whether or not any rows
                // came back.
                EditText msearch =(EditText) findViewById(R.id.searchview);
                msearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // LiveTrackTimerCheck runs on every keystroke, before filtering. The
                        // adapter is read from the field when the text changes, so the adapter set
                        // most recently is the one filtered.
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
     * This function is used to Load Object List Search from Search Activity.
     */
    private void legacyLoadObjectListWhenSearch() {
        // ServiceResponse Declaration to Return Service Call
        ServiceResponse ResponseOFService = null;
        try {
            // The search call takes the text stored by the search screen and an empty second
            // argument.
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
        // These are set before the response is checked, so they change even when the call fails.
        clientName = Act_TAVL_Login.myUserName;
        groupName = "All";
        try {
            // if Web Service Response code is 200 so it is Ok and move forward
            if (ResponseForParsing.getResponseCode() == 200) {
                // Search results are parsed from the same "landMarks" array as the landmark calls.
                ResponseForParsing.setContent(new ServiceCaller().AddParentTagToJason(ResponseForParsing.getContent(), "GetSearchUnits"));
                JSONObject jsnobject = new JSONObject(ResponseForParsing.getContent());
                JSONArray jsonArray = jsnobject.getJSONArray("landMarks");
                if (jsonArray.length() > 0) {
                    ObjectCounts = String.valueOf(jsonArray.length());
                    tvcount.setText(ObjectCounts);
                    // These placeholders stay visible if parsing fails partway through. Otherwise
                    // they are replaced by the client and group labels after the loop.
                    tvclient.setText("-");
                    tvgroup.setText("-");
                    // The arrays are reallocated only when the search returns rows. An empty
                    // result leaves the previous arrays and the list untouched.
                    messageIdArray = new String[jsonArray.length()];
                    ObjectNameArray = new String[jsonArray.length()];
                    ObjectIdArray = new String[jsonArray.length()];
                    LatitudeArray = new String[jsonArray.length()];
                    LongitudeArray = new String[jsonArray.length()];
                    SpeedArray = new String[jsonArray.length()];
                    LandMarkArray = new String[jsonArray.length()];
                    TimeStamp = new String[jsonArray.length()];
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
                        // The second put for "VectorSpeed" below replaces this raw server value,
                        // so the map ends up holding the converted speed.
                        map.put("VectorSpeed", jsonArray.getJSONObject(j).getString("speed"));
                        map.put("LandMarks", jsonArray.getJSONObject(j).getString("landMarksValue"));
                        map.put("VectorSpeed", tempSpeed);
                        map.put("TimeStamp", tempStdDate);
                        map.put("Latitude", jsonArray.getJSONObject(j).getString("latitude").toString());
                        map.put("Longitude", jsonArray.getJSONObject(j).getString("longitude").toString());
                        returnDataisdata = returnDataisdata + LandMarkArray[j].toString();
                        // adding HashList to ArrayList
                        objectSearchList.add(map);
                    }
                    //Set Client Name and Group Name for Search
                    tvclient.setText(clientAll);
                    tvgroup.setText(groupAll);
                    // Search results go into their own list and are shown in the list view, not
                    // the drawer, so they stay separate from the main object list.
                    ApplicationStatistics._ObjectListMapSearch = objectSearchList;
                    adapter = new LazyAdapterObjectList(this, objectSearchList);
                    list.setAdapter(adapter);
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
}
