/*
 * Holds the app-wide server address, date formats and unit settings as mutable static fields, and
 * builds the Web API request URLs that other code then fetches. Each URL builder puts ServAddres
 * before a WebAPI/api path and fills the query values with String.format under Locale.US. The two
 * event-notification builders are the exception: they read the host from the "MyPREFERENCES"
 * shared preferences instead. The static date helpers parse, format, shift between time zones and
 * subtract Date values using the patterns held in the same fields, so changing a pattern field
 * changes every later call that relies on it.
 */
package com.renvozo.avlcustomized.Tavl.WebAPI;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.avlcustomized.Tavl.Application.MainApplication;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.Conversion;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceStatistics {
	public static String ServerIP="";
	/**
	 * Concatenated once when the class initializes, while ServerIP is still empty. A new host
	 * reaches the URL builders only when ServAddres itself is reassigned; assigning ServerIP
	 * afterwards does not change this value.
	 */
	public static String ServAddres="http://" + ServerIP + "/";
	public static String Content="";
	public static String JsonPreantTag="TavlData";
	public static String ServerDateTime="";
	public static String ServerTimeZoneId="";
	
	
	/**
	 * A 12-hour pattern with an AM/PM marker; under Locale.US the month is an English
	 * abbreviation, e.g. 03-Mar-2014 02:05:00 PM.
	 */
	public static String DateStandardFormat="dd-MMM-yyyy hh:mm:ss a";
	public static String TimeStandardFormat="HH:mm:ss";
	
	public static String CurrentUnitFormat="Metric";
	public static String CurrentUnit="KM";
	/**
	 * Taken from the first entry of the metric arrays in Units, so these defaults follow whatever
	 * Units lists first.
	 */
	public static String CurrentUnitDistance=new Units().GetMetricDistanceUnitArray()[0];
	public static String CurrentUnitSpeed = new Units().GetMetricSpeedUnitArray()[0];
	public static String CurrentDecimalPlaces="%.1f";
	public static String ServerUnitDistacne=new Units().GetMetricDistanceUnitArray()[0];
	public static String ServerUnitSpeed = new Units().GetMetricSpeedUnitArray()[0];
	
	public static String LandMarkServiceDateFormat="yyyy-MM-dd'T'HH:mm:ss";
	public static String TripStartStopDateFormat="yyyy-MM-dd hh:mm:ss a";
	public static String AppricationVersionDate="03 Mar 2014";
	public static String CurrentEventInformation="No";
	
	//Get User General Information
	public String GetUserGeneralInforamtionUrl(String Username){
		return ServAddres + "WebAPI/api/Security?username=" + Username;
	}

	//Get Groups for the Selected Groups
	public String GetClientGroupUserUrl_1(int LoginId,int RoleId,int Version)
	{

		// Locale.US keeps each %d as ASCII digits in the query, whatever the device's default
		// locale is.
		return String.format(Locale.US, ServAddres + "WebAPI/api/Group?loginId=%d&roleId=%d&version_1=%d",LoginId,RoleId,Version);
	}

	//Get Groups for the Selected Admin Client
	public String GetAdminClientGroupsUrl(int ClientCode)
	{
		return String.format(Locale.US, ServAddres + "WebAPI/api/Group?clientCode=%d",ClientCode);
	}

	//Get Group Landmarks
	public String GetLandMarksUrl(int loginId,String isReverseGeocoding) {
		return String.format(Locale.US, ServAddres + "WebAPI/api/LandMark?loginId=%d&isReverseGeocoding=%s",loginId,isReverseGeocoding);
	}

	//Get Last Event
	public String GetLastEventId(int clientId){
		return String.format(Locale.US, ServAddres + "WebAPI/api/Alert?clientId=%d",clientId);
	}

	//Get Last Event Agianst user
	public String GetLastEventIdUser(int clientId,int groupId,int loginId){
		return String.format(Locale.US, ServAddres + "WebAPI/api/Alert?clientId=%d&groupId=%d&loginId=%d",clientId,-1,loginId);
	}

	// get the merged information for the selected unit
	public String GetUnitCurrentInformation(int objectId,String isReverseGeocoding){
		return String.format(Locale.US, ServAddres + "WebAPI/api/LandMark?ObjectId=%d&isReverseGeocoding=%s",objectId,isReverseGeocoding);
	}

	// get the search result as per the key search
	public String GetSearchUnitsUrl(int loginId,int roleId,String listUnit,String searchStage,String isReverseGeocoding){
		return String.format(Locale.US, ServAddres + "WebAPI/api/LandMark?loginId=%d&roleId=%d&objectIdList=%s&searchStage=%s&isReverseGeocoding=%s",loginId,roleId,listUnit,searchStage,isReverseGeocoding);
	}
	//Get Group Landmarks
	public String GetLandMarksUrl(int clientId, int groupId, int state,String isReverseGeocoding) {
		return String.format(Locale.US, ServAddres + "WebAPI/api/LandMark?clientId=%d&groupId=%d&state=%d&isReverseGeocoding=%s",clientId,groupId,state,isReverseGeocoding);
	}

	//Get Alerts
	public String GetAlertsUrl(int unitId){
		return String.format(Locale.US, ServAddres + "WebAPI/api/Alert?unitId=%d",unitId);
	}
	public String GetAlertsUrl(int unitId,String Datefrom,String Dateto) {
		// Spaces in the date strings become '+', the form encoding of a space in a query, e.g.
		// "2014-03-03 10:00:00" is sent as "2014-03-03+10:00:00"; other characters pass through
		// unchanged.
		return String.format(Locale.US, ServAddres + "WebAPI/api/Alert?unitId=%d&dateFrom=%s&dateTo=%s",unitId,Datefrom.replace(" ", "+"),Dateto.replace(" ", "+"));
	}
	public String GetAlertsUrlGraph(int unitId,String Datefrom,String Dateto,int dataSourceId) {
		return String.format(Locale.US, ServAddres + "WebAPI/api/Alert?unitId=%d&dateFrom=%s&dateTo=%s&dataSourceId=%d",unitId,Datefrom.replace(" ", "+"),Dateto.replace(" ", "+"),dataSourceId);
	}

	//Get Parameter
	public String GetParameterUrl(long messageId){
		return String.format(Locale.US, ServAddres + "WebAPI/api/Alert?messageId=%d",messageId);
	}
	public String GetDistanceDataUrl(int unitId){
		return String.format(Locale.US, ServAddres + "WebAPI/api/Distance?unitId=%d",unitId);
	}

	public String GetEventNotificationUrl(int LastEventId,int clientId){
		SharedPreferences sharedPreferencesDeviceInfo = MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
		String ipAddress = sharedPreferencesDeviceInfo.getString("ipAddress", "");
		// The host comes from the "ipAddress" preference rather than ServAddres, so the stored
		// value must already end with a slash. If the key is absent, the default "" leaves a URL
		// beginning with "WebAPI/".
		return String.format(Locale.US, ipAddress+"WebAPI/api/Alert?clientId=%d&lastEventId=%d",clientId,LastEventId);
	}
	public String GetEventNotificationUrlUser(int clientId,int groupId,int loginId,int LastEventId){
		SharedPreferences sharedPreferencesDeviceInfo = MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
		String ipAddress = sharedPreferencesDeviceInfo.getString("ipAddress", "");
		String URL= ipAddress+"WebAPI/api/Alert?clientId="+clientId+"&groupId="+groupId+"&loginId="+loginId+"&lastEventId="+LastEventId;
		return String.format(Locale.US,URL);
	}


	//Get Trip
	public String GetTripDataUrl(int unitId,String tripDateFrom,String tripDateTo,String isReverseGeocoding){
		return String.format(Locale.US, ServAddres + "WebAPI/api/Trip?unitId=%d&dateFrom=%s&dateTo=%s&isReverseGeocoding=%s",unitId,tripDateFrom.replace(" ", "+"),tripDateTo.replace(" ", "+"),isReverseGeocoding);
	}

	//Get Trip
	public String GetTripDataUrlNew(int unitId,int clientId,String keyToken,String tripDateFrom,String tripDateTo){
		// The query order differs from the parameter order: keyToken comes first, then clientID
		// and unitID.
		return String.format(Locale.US,ServAddres+"WebAPI/api/Trip?keyToken=%s&clientID=%d&unitID=%d&dateFrom=%s&dateTo=%s", keyToken,clientId,unitId,tripDateFrom.replace(" ", "+"),tripDateTo.replace(" ", "+"));
	}

	//Get Track
	public String GetTrackDateSelectionUrl(int unitId,String fromDate, String toDate){
		return String.format(Locale.US, ServAddres + "WebAPI/api/Track?unitId=%d&dateFrom=%s&dateTo=%s",unitId,fromDate.replace(" ", "+"),toDate.replace(" ", "+"));
	}
	//Get Track
	public String GetTrackDateSelectionUrlNew(int unitId,String fromDate, String toDate){
		// Same as GetTrackDateSelectionUrl plus a fixed temp=1 query parameter.
		return String.format(Locale.US, ServAddres + "WebAPI/api/Track?unitId=%d&dateFrom=%s&dateTo=%s&temp=%d",unitId,fromDate.replace(" ", "+"),toDate.replace(" ", "+"),1);
	}
	
	//Get Commands
	public String GetObjectCommandsUrl(int objectId){
		// A key token is derived from ApplicationStatistics.ecodedSecret on every call, so each
		// command URL carries the token current at build time.
		return String.format(Locale.US, ServAddres + "WebAPI/api/Command?keyToken=%s&objectId=%d",new Conversion().getToken(ApplicationStatistics.ecodedSecret),objectId);
	}
	
	//Send Commands
	public String GetSendSMSCommandUrl(int objectId,int commandId,String params,int clientId){
		// params goes into the query exactly as passed, without escaping.
		return String.format(Locale.US, ServAddres + "WebAPI/api/Command?keyToken=%s&objectId=%d&commandId=%d&parameter=%s&clientId=%d",new Conversion().getToken(ApplicationStatistics.ecodedSecret),objectId,commandId,params,clientId);
	}

	/**
	 * Moves the instant by the difference between the two zones' total offsets, so formatting the
	 * result in fromTZ shows the wall-clock time of toTZ. Each total offset is the raw offset plus
	 * the DST saving when that zone is in daylight time. For example, going from UTC (offset 0) to
	 * a zone at +03:30 with no DST adds 12,600,000 ms.
	 */
	public static Date convertTimeZone(Date date, TimeZone fromTZ, TimeZone toTZ) {
		Logger DATE_TIME_CONVERT_TIME_ZONE=LoggerFactory.getLogger(" DATE_TIME_CONVERT_TIME_ZONE ");

		long dateWithFromTZ = date.getTime();
		long fromOffset = 0;
		// Daylight time is tested at the original instant for both zones.
		if (fromTZ.inDaylightTime(date)) {
			fromOffset = fromTZ.getDSTSavings();
		}
		fromOffset += fromTZ.getRawOffset();//offset of original TimeZone in ms

		long toOffset = 0;
		if (toTZ.inDaylightTime(date)) {
			toOffset = toTZ.getDSTSavings();
		}
		toOffset += toTZ.getRawOffset();//offset of destination TimeZone in ms

		long diff = toOffset - fromOffset;//for example: date is created in +0500 TimeZone, than we needed to display it in +0800 TimeZone. difference will be 3 hours or (60 * 60 * 1000) * 3 ms
		long dateWithToTZ = dateWithFromTZ + diff;

		Date _date = new Date(dateWithToTZ);
		DATE_TIME_CONVERT_TIME_ZONE.info("INPUTS to convertTimeZone :-"+" date"+date+", fromTZ:"+fromTZ.getID()+", toTZ:"+toTZ.getID()+", _date"+_date);
		return _date;
	}
	
	
	/**
	 * Parses with a new formatter on each call, under Locale.US so that month and AM/PM names are
	 * read in English. Text that does not match the pattern throws ParseException to the caller.
	 */
	public static Date GetConvertedDate(String _DateToConvert,String _FormatString) throws ParseException{

		return new SimpleDateFormat(_FormatString,Locale.US).parse(_DateToConvert);
	}
	
	public static String GetDateStandardFormat(Date _Date){
		
		// A new SimpleDateFormat per call avoids sharing one instance across threads, since that
		// class is not thread-safe; the pattern is read from DateStandardFormat at call time.
		SimpleDateFormat formatter = new SimpleDateFormat(DateStandardFormat,Locale.US);
		return formatter.format(_Date);
		
	}
	public static String GetDateStandardFormat(Date _Date,String _DateFormat){
		
		SimpleDateFormat formatter = new SimpleDateFormat(_DateFormat,Locale.US);
		return formatter.format(_Date);
		
	}
	/**
	 * Returns the whole days of date1 minus date2, truncated toward zero: 36 hours gives 1, and
	 * -36 hours gives -1.
	 */
	public static int dateDiff(Date date1, Date date2) {

		long diff = date1.getTime() - date2.getTime();
	    return (int) TimeUnit.MILLISECONDS.toDays(diff);
	}
	
	/**
	 * Drops any fraction after the first '.', parses the rest as HH:mm:ss and returns the parsed
	 * Date's toString, not the trimmed time text. For example, "14:05:09.500" becomes "14:05:09",
	 * which parses as 14:05:09 on 1 January 1970 in the default time zone. On a parse failure the
	 * stack trace is printed and null is returned.
	 */
	public static String GetTime(String _Time){
	
		
		SimpleDateFormat formatter = new SimpleDateFormat(TimeStandardFormat,Locale.US);
		
		String result=null;
		String TimeString=_Time;
		int Ticks=_Time.indexOf(".");
		// The test is Ticks > 0, so a '.' at index 0 is left in place and that input goes to the
		// parser whole.
		if(Ticks>0){
			TimeString=_Time.substring(0,Ticks);
		}
		try {
			result = formatter.parse(TimeString).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
