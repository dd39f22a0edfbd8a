/*
 * Holds mutable static state shared across the process: version numbers, licence check limits, map
 * and notification settings, map screen state, loaded object lists and the chosen client and
 * group. Most values are public fields that any code reads and writes directly. Only the client
 * and group selection sits behind setters. Nothing here synchronizes access.
 */
package com.renvozo.avlcustomized.Tavl.StaticContent;

import android.location.Location;

import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide settings and state. The settings are Strings because the settings screen writes
 * them from text fields and the session stores them; intervals are in milliseconds.
 */
public class ApplicationStatistics {

	// Version
	public static String ApplicationCurrentVersion = "1.0";
	public static int ApplicationCurrentVersionId = 1;
	public static String ApplicationLatestVersion = "1.0";
	public static int ApplicationLatestVersionId = 1;

	// Licence check
	public static String LoadingCheckDateFormat = "dd-MM-yyyy";
	/**
	 * Day limit for the licence check; dates for that check use the pattern on the line above.
	 */
	public static int LoadingCheckMaxDaysLimit = 7;

	// Secret of the logged-in user, sent as keyToken
	public static String ecodedSecret = "";

	// Map settings
	public static String MapType = Values.GetMapTypeArray()[0];
	public static String MapPadding = "50";
	/**
	 * MapGeoCoding and MapDetailedTrackHistory hold one of the values from
	 * Values.GetEableDisableArray(), "ENABLE" or "DISABLE".
	 */
	public static String MapGeoCoding = "DISABLE";
	public static String MapDetailedTrackHistory = "ENABLE";
	public static String MapLiveTrackMakerShown = "10";
	/**
	 * Both intervals are milliseconds: 30000 is 30 seconds between live track refreshes and 60000
	 * is one minute between notification checks. SessionManager stores these intervals in seconds,
	 * so a stored value of "30" must become "30000" before it is put here.
	 */
	public static String MapLiveTrackRefreshInterval = "30000";
	public static String NotificationInterval = "60000";
	public static boolean SettingWhenSave = false;

	// Map screen state
	public static String MapsScreenAction = "";
	public static String ActivityEventValue = "TAVLEvents";
	public static String ActivityTripValue = "TAVLTrip";
	public static String ActivityTrackValue = "TAVLTrack";
	public static String ActivityGraph = "TAVLGraph";
	public static CurrentLocation _CurrentLocation;
	public static CurrentLocation _CurrentLocationsga;
	/**
	 * GPSTracker writes every non-null fix it receives here, so this stays null until the first
	 * fix.
	 */
	public static Location GPSLastFatchLocation;

	// Object lists and selection
	public static ArrayList<HashMap<String, String>> _ObjectListMap = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> _ObjectListMapSearch = new ArrayList<HashMap<String, String>>();
	public static String[] TAVLSearch_ObjectListArray;
	public static String[] TAVLSearch_ObjectNameArray;
	/**
	 * Positions of the chosen entries in the client and group lists; 0 is the first entry.
	 */
	public static int positionClient = 0;
	public static int positionGroup = 0;

	// Messages
	public static String TAVL_Object_List_Msg_Pmt_Client_Selected = "client selected";
	public static String TAVL_Object_List_Msg_Pmt_Group_Selected = "group selected";
	public static String TAVL_Object_List_Msg_Pmt_Load_Object_Fisrt = "Please load the object list first";

	/**
	 * These are private and written only by the two setters below, which set the id and the name
	 * together.
	 */
	private static String SelectedClientId;
	private static String SelectedClientName;
	private static String SelectedGroupId;
	private static String SelectedGroupName;

	public static void setSelectedClientData(String clientId, String clientName) {
		SelectedClientId = clientId;
		SelectedClientName = clientName;
	}

	public static void setSelectedGroupData(String groupId, String groupName) {
		SelectedGroupId = groupId;
		SelectedGroupName = groupName;
	}
}
