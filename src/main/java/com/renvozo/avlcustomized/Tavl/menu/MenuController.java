/*
 * A navigation and feedback helper that screens create with a Context and call from their menus.
 * Each screen switch builds an explicit Intent with FLAG_ACTIVITY_NEW_TASK and starts it from that
 * stored Context. The target is either looked up from a screen key in Menu_Refresh or fixed by the
 * method. Login state, shared through static fields of Act_TAVL_Login, Act_Main_Admin and
 * ApplicationStatistics, decides the path. checklogin and Menu_Home fall back to Menu_Logout,
 * which resets those fields before returning to the login screen in a cleared task.
 */
package com.renvozo.avlcustomized.Tavl.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.renvozo.avlcustomized.Act_Main_Admin;
import com.renvozo.avlcustomized.Act_Main_User;
import com.renvozo.avlcustomized.Act_Obj_Details_Tabs;
import com.renvozo.avlcustomized.Act_TAVL_AboutUs;
import com.renvozo.avlcustomized.Act_TAVL_ChangeLog;
import com.renvozo.avlcustomized.Act_TAVL_CommandsViewSend;
import com.renvozo.avlcustomized.Act_TAVL_DateTimeSelection;
import com.renvozo.avlcustomized.Act_TAVL_Login;
import com.renvozo.avlcustomized.Act_TAVL_MapEvents;
import com.renvozo.avlcustomized.Act_TAVL_MapTrack;
import com.renvozo.avlcustomized.Act_TAVL_MapTrip;
import com.renvozo.avlcustomized.Act_TAVL_MenuCommands;
import com.renvozo.avlcustomized.Act_TAVL_MenuObject;
import com.renvozo.avlcustomized.Act_TAVL_MenuObjectOperations;
import com.renvozo.avlcustomized.Act_TAVL_MenuReports;
import com.renvozo.avlcustomized.Act_TAVL_Search;
import com.renvozo.avlcustomized.Act_TAVL_Settings;
import com.renvozo.avlcustomized.Act_TAVL_Trip;
import com.renvozo.avlcustomized.Frag_Events;
import com.renvozo.avlcustomized.Frag_Io_Elements;
import com.renvozo.avlcustomized.Frag_Trip_History;
import com.renvozo.avlcustomized.R;
import com.renvozo.avlcustomized.TAVLMainMapGa;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.slf4j.Logger;

public class MenuController {

	/**
	 * Used for every toast and startActivity call here; showAlertDialog takes its own Context
	 * instead.
	 */
	Context _context;

	public MenuController(Context _context){
		this._context=_context;
	}
	public void load_menuItems(String methodName, Activity _act) {
		// The action bar calls run only on API 11 (Honeycomb) and later; older devices are left
		// unchanged.
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			_act.getActionBar().setDisplayShowHomeEnabled(false);
			_act.getActionBar().setDisplayShowTitleEnabled(false);
		}
	}
	/**
	 * Shows Message as a long toast through the stored Context.
	 */
	public void Show_Toast_message(String methodName,String Message){

		Toast.makeText(_context, Message, Toast.LENGTH_LONG).show();

	}
	/**
	 * Logs Message at info level before showing it as a toast.
	 */
	public void Show_Toast_message(String methodName,String Message,Logger _log){
		_log.info( Message);
		Toast.makeText(_context, Message, Toast.LENGTH_LONG).show();
	}
	/**
	 * Lets the toast text and the logged text differ, e.g. a short user message paired with a
	 * detailed log line.
	 */
	public void Show_Toast_message(String methodName,String toast_Message,String Log_Message,Logger _log){
		_log.info( Log_Message);
		Toast.makeText(_context, toast_Message, Toast.LENGTH_LONG).show();
	}
	/**
	 * Maps a screen key, compared case-insensitively, to the activity class to start; a key that
	 * matches no branch starts nothing. Several keys lead to one class: "TAVLAdmin",
	 * "TAVLClientGroup" and "Act_Main_Admin" all open Act_Main_Admin.
	 */
	public void Menu_Refresh(String className) {

		if(className.equalsIgnoreCase("TAVLAdmin")){

			Intent _Act = new Intent(_context, Act_Main_Admin.class);
			// NEW_TASK is required because _context may not be an Activity, and Android rejects
			// starting an activity from a non-Activity context without this flag.
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLAboutUs")){

			Intent _Act = new Intent(_context, Act_TAVL_AboutUs.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLClientGroup")){

			Intent _Act = new Intent(_context, Act_Main_Admin.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLCustomizedListView")){

			Intent _Act = new Intent(_context, Act_Obj_Details_Tabs.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLCustomizedListViewAlerts")){

			Intent _Act = new Intent(_context, Frag_Events.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLCustomizedListViewParameter")){

			Intent _Act = new Intent(_context, Frag_Io_Elements.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLCustomizedListViewTrip")){

			Intent _Act = new Intent(_context, Act_TAVL_Trip.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLDistanceReport")){

			Intent _Act = new Intent(_context, Frag_Trip_History.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLEventsParamMap")){

			Intent _Act = new Intent(_context, Act_TAVL_MenuObjectOperations.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLMainMapGa")){

			Intent _Act = new Intent(_context, TAVLMainMapGa.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLMainActivityAlerts")){

			Intent _Act = new Intent(_context, Act_TAVL_MapEvents.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLMainActivityTrackSelection")){

			Intent _Act = new Intent(_context, Act_TAVL_MapTrack.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLMainActivityTripTrackSelection")){

			Intent _Act = new Intent(_context, Act_TAVL_MapTrip.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLReportSelection")){

			Intent _Act = new Intent(_context, Act_TAVL_MenuReports.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TavlSettings")){

			Intent _Act = new Intent(_context, Act_TAVL_Settings.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLTripDateTimeSelection")){

			Intent _Act = new Intent(_context, Act_TAVL_DateTimeSelection.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("TAVLSearch")){

			Intent _Act = new Intent(_context, Act_TAVL_Search.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}

		else if(className.equalsIgnoreCase("Act_Main_User")){

			Intent _Act = new Intent(_context, Act_Main_User.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else if(className.equalsIgnoreCase("Act_Main_Admin")){

			Intent _Act = new Intent(_context, Act_Main_Admin.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
	}
	public void Menu_Settings(String methodName) {

		// Opens settings unconditionally, the same target as the "TavlSettings" key in
		// Menu_Refresh.
		Intent _Act = new Intent(_context, Act_TAVL_Settings.class);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(_Act);
	}
	public void Menu_About(String methodName) {

		Intent _Act = new Intent(_context, Act_TAVL_AboutUs.class);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(_Act);
	}
	public void Menu_Search(String methodName) {
		// Search opens only when the shared object map holds at least one entry; a null or empty
		// map shows the load-objects-first prompt instead.
		if(ApplicationStatistics._ObjectListMap!=null &&
				ApplicationStatistics._ObjectListMap.size()>0){

			Intent _Act = new Intent(_context, Act_TAVL_Search.class);
			_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_context.startActivity(_Act);
		}
		else{
			Show_Toast_message(methodName,
					ApplicationStatistics.TAVL_Object_List_Msg_Pmt_Load_Object_Fisrt);
		}
	}

	public void Menu_ChangeLog(String methodName) {

		Intent _Act = new Intent(_context, Act_TAVL_ChangeLog.class);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(_Act);
	}


	public void Menu_Home_Icon(String methodName, String HomeUrl) {
		// Uri.parse does not validate HomeUrl, and startActivity throws ActivityNotFoundException
		// when no installed app can handle the resulting view intent.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HomeUrl));
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(browserIntent);
	}
	public void Menu_Logout(String methodName) {
		// Session state is reset before the login screen starts, so that screen and later
		// checklogin calls see loginstatus 0 and an empty filter.
		ApplicationStatistics.TAVLSearch_ObjectListArray = null;
		ApplicationStatistics.TAVLSearch_ObjectNameArray = null;
		ApplicationStatistics.SettingWhenSave = false;

		Act_Main_Admin.objectList = new ArrayList<>();
		Act_Main_Admin.objectSearchList = new ArrayList<>();
		Act_TAVL_Login.loginstatus =0 ;
		Act_TAVL_Login.filterAdminUser="";

		Intent _Act = new Intent(_context, Act_TAVL_Login.class);
		// CLEAR_TASK together with NEW_TASK empties the task first, leaving login as its only
		// activity so that Back cannot return to a signed-in screen.
		_Act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(_Act);
	}
	public void Menu_Home(String methodName,int LoginStatus,String filterUser) {

		// Only LoginStatus 1 counts as signed in; any other value logs out. A filterUser other
		// than "user", "power" or "admin" starts nothing.
		if(LoginStatus == 1){
			// When the object list is flagged "YES", every role returns to the map. Otherwise only
			// "user" goes to the map, while "power" and "admin" go to Act_Main_Admin.
			if (TAVLMainMapGa.ObjectListisLoaded == "YES") {
				if(filterUser == "user"){

					Intent _Act = new Intent(_context, TAVLMainMapGa.class);
					// Clearing the task makes the home screen the task root and drops every screen
					// opened before it.
					_Act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(_Act);
				}
				else if(filterUser=="power"){

					Intent _Act = new Intent(_context, TAVLMainMapGa.class);
					_Act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(_Act);
				}
				else if(filterUser=="admin"){

					Intent _Act = new Intent(_context, TAVLMainMapGa.class);
					_Act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(_Act);
				}
			}
			else{
				if(filterUser == "user"){

					Intent _Act = new Intent(_context, TAVLMainMapGa.class);
					_Act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(_Act);
				}
				else if(filterUser=="power"){

					Intent _Act = new Intent(_context, Act_Main_Admin.class);
					_Act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(_Act);
				}
				else if(filterUser=="admin"){

					Intent _Act = new Intent(_context, Act_Main_Admin.class);
					_Act.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					_context.startActivity(_Act);
				}
			}
		}
		else{
			Menu_Logout(methodName);
		}
	}
	public void MoveToMenuObject(String ActName,CurrentLocation _Loc,Logger _log) {
		_log.info( "Moving to Menu Object Screen.");
		Intent _Act = new Intent(_context, Act_TAVL_MenuObject.class);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The selected location travels under the "CurrentLocation" extra key; every MoveTo method
		// uses that same key, so target screens read it by that name.
		_Act.putExtra("CurrentLocation", _Loc);
		_context.startActivity(_Act);

	}
	public void MoveToMenuObjectOperation(String ActName,CurrentLocation _Loc,Logger _log) {
		_log.info( "Moving to Menu Object Operation Screen.");
		Intent _Act = new Intent(_context, Act_TAVL_MenuObjectOperations.class);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_Act.putExtra("CurrentLocation", _Loc);
		_context.startActivity(_Act);

	}
	
	
	public void MoveToMenuCommands(String ActName,CurrentLocation _Loc,Logger _log) {
		_log.info( "Moving to Menu Commands Screen.");
		// Opens the commands menu with the same location extra.
		Intent _Act = new Intent(_context, Act_TAVL_MenuCommands.class);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_Act.putExtra("CurrentLocation", _Loc);
		_context.startActivity(_Act);

	}

	public void MoveToViewSendCommands(String ActName, CurrentLocation _Loc, Logger _log) {
		_log.info( "Moving to Menu Report Screen.");
		Intent _Act = new Intent(_context, Act_TAVL_CommandsViewSend.class);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_Act.putExtra("CurrentLocation", _Loc);
		_context.startActivity(_Act);
	}

	public void MoveToSMSMailBox(String ActName, CurrentLocation _Loc, Logger _log) {
		_log.info( "Moving to Menu Report Screen.");
		// Opens Act_TAVL_MenuReports, the same screen as MoveToMenuReport, with the location
		// attached.
		Intent _Act = new Intent(_context, Act_TAVL_MenuReports.class);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_Act.putExtra("CurrentLocation", _Loc);
		_context.startActivity(_Act);
	}
	
	public void MoveToMenuReport(String ActName,CurrentLocation _Loc,Logger _log) {
		_log.info( "Moving to Menu Report Screen.");
		Intent _Act = new Intent(_context, Act_TAVL_MenuReports.class);
		_Act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_Act.putExtra("CurrentLocation", _Loc);
		_context.startActivity(_Act);

	}
	public void checklogin(String methodname,Activity _activity){
		// Applies the action bar settings first, then logs out unless loginstatus is 1 and
		// filterAdminUser is non-null and not the "" literal.
		load_menuItems(methodname,_activity);
		if(Act_TAVL_Login.loginstatus != 1 || Act_TAVL_Login.filterAdminUser ==null || Act_TAVL_Login.filterAdminUser ==""){
			Menu_Logout(methodname);
		}
	}
	
	public void LogExpection(Logger _log,Exception _ex,String RelatedinfoLog){
		// Prints the whole stack trace, causes included, into a StringWriter so that it lands as
		// one error entry; passing "" for RelatedinfoLog skips the extra info line.
		StringWriter errors = new StringWriter();
		_ex.printStackTrace(new PrintWriter(errors));
		_log.error(errors.toString());
		if(!RelatedinfoLog.equals(""))
			_log.info("Expection Related Info : "+RelatedinfoLog);
	}
	 /**
	  * Uses the passed context, not _context, so the caller supplies the Activity the dialog
	  * attaches to. A status of true picks the success icon and false picks the failure icon.
	  */
	 public void showAlertDialog(Context context, String title, String message, Boolean status) {
	        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	 
	        alertDialog.setTitle(title);
	        alertDialog.setMessage(message);

	        // Setting alert dialog icon
	        alertDialog.setIcon((status) ? R.drawable.ic_dialog_succeess : R.drawable.ic_dialog_fail);

	        // The listener adds no behaviour; pressing OK only dismisses the dialog.
	        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });

	        alertDialog.show();
	 }
}
