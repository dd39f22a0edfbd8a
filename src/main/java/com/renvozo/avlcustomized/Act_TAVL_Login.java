/*
 * Signs a user in against the tracking server and leaves the login in static fields that the other
 * screens read. Login_Click checks that all three fields are filled and that the device is online.
 * It then stores the server address in ServiceStatistics and starts asyncLogin, which fetches the
 * user's record by name on a background thread. onPostExecute compares the returned password with
 * the typed one. On a match, LoginSucceeded fills the static session fields and preferences, loads
 * saved settings, sets loginstatus to 1 and moves to the main screen for the role.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.renvozo.avlcustomized.Tavl.Utilities.ConnectionDetector;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import Domains.ServiceResponse;
import dmax.dialog.SpotsDialog;

///----Login screen: checks the user against the tracking server and opens the main screen of the user's role.
public class Act_TAVL_Login extends Activity {
	/**
	 * Set to 1 only at the end of LoginSucceeded; the checklogin of other screens logs out while
	 * it is not 1.
	 */
	public static int loginstatus = 0;
	/**
	 * Empty until a login succeeds, and checklogin treats empty as not logged in; afterwards it is
	 * "admin", "power" or "user".
	 */
	public static String filterAdminUser = "";
	public static String roleId = "";
	public static int clientId;
	public static String myUserName = "";
	public static String userLoginId = "";

	EditText userName, password, serverAddress;
	private String ActivityName = "TAVLLogin";
	private final Logger LOG = LoggerFactory.getLogger(" LOGIN_SCREEN ");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userName = (EditText) findViewById(R.id.edtUserName);
		password = (EditText) findViewById(R.id.edtPassword);
		serverAddress = (EditText) findViewById(R.id.edtServerAddress);
		// Prefills the last server address used, since Login_Click overwrites ServerIP with
		// whatever is entered.
		serverAddress.setText(ServiceStatistics.ServerIP);
		((Button) findViewById(R.id.btnLogin)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login_Click();
			}
		});
	}

	private void Login_Click() {
		// User name and server are trimmed but the password is not, so a password of only spaces
		// counts as filled.
		if (userName.getText().toString().trim().length() == 0 || password.getText().toString().length() == 0
				|| serverAddress.getText().toString().trim().length() == 0) {
			showMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Fill_All_Fields));
		} else if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			showMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail));
		} else {
			ServiceStatistics.ServerIP = serverAddress.getText().toString().trim();
			ServiceStatistics.ServAddres = "http://" + ServiceStatistics.ServerIP + "/";
			// The trimmed user name arrives as params[0] in doInBackground.
			new asyncLogin().execute(userName.getText().toString().trim());
		}
	}

	private void showMessage(String message) {
		new MenuController(this).showAlertDialog(this, getResources().getString(R.string.app_name), message, false);
	}

	public class asyncLogin extends AsyncTask<String, Void, ServiceResponse> {
		private AlertDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new SpotsDialog(Act_TAVL_Login.this, R.style.Custom);
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected ServiceResponse doInBackground(String... params) {
			try {
				// Any exception becomes code -4 carrying the message and stack trace, which
				// onPostExecute reports as a connection failure.
				return new ServiceCaller().GetUserGeneralInforamtion(params[0], LOG);
			} catch (Exception ex) {
				return new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
			}
		}

		@Override
		public void onPostExecute(ServiceResponse _serviceResponse) {
			// Dismissed before branching so the spinner closes on every outcome.
			progressDialog.dismiss();
			if (_serviceResponse.getResponseCode() == 200) {
				try {
					JSONObject user = new JSONObject(_serviceResponse.getContent());
					// Exact, case-sensitive match against the untrimmed typed password.
					if (user.getString("password").equals(password.getText().toString()))
						LoginSucceeded(user);
					else
						showMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Wrong_Password));
				} catch (Exception ex) {
					// Catches JSON errors from LoginSucceeded too, such as a missing key or a
					// non-numeric clientId; fields assigned before the failing line keep their new
					// values.
					new MenuController(getApplicationContext()).LogExpection(LOG, ex, "");
					showMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Client_Side) + ex.getMessage());
				}
			} else if (_serviceResponse.getResponseCode() == 404) {
				showMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Unknown_User));
			} else if (_serviceResponse.getResponseCode() == -4) {
				LOG.error(_serviceResponse.getException());
				showMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail));
			} else {
				showMessage(getResources().getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side) + _serviceResponse.getContent());
			}
		}
	}

	/**
	 * Throws on any missing required key; the caller in onPostExecute catches it and shows a
	 * client-side error.
	 */
	private void LoginSucceeded(JSONObject user) throws Exception {
		String role = user.getString("role");
		// filterAdminUser and roleId are compared with ==, so they take the literals
		filterAdminUser = role.equals("admin") ? "admin" : role.equals("power") ? "power" : "user";
		roleId = filterAdminUser;
		clientId = Integer.parseInt(user.getString("clientId"));
		myUserName = user.getString("userName");
		userLoginId = user.getString("loginId");
		ApplicationStatistics.ecodedSecret = user.getString("secret");
		ServiceStatistics.ServerTimeZoneId = user.getString("serverTimeZoneId");
		// The version fields are optional and default to the running version when absent.
		ApplicationStatistics.ApplicationLatestVersion = user.optString("latestVersion", ApplicationStatistics.ApplicationCurrentVersion);
		ApplicationStatistics.ApplicationLatestVersionId = user.optInt("latestVersionId", ApplicationStatistics.ApplicationCurrentVersionId);
		UserInfo.set_name(myUserName);
		UserInfo.set_clientCode(user.getString("clientId"));
		// Reads the separate "roleId" key, not the "role" used for filterAdminUser.
		UserInfo.setRoleId(user.getString("roleId"));

		SharedPreferences.Editor editor = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).edit();
		editor.putInt("isLogin", 1);
		editor.putString("clientId", user.getString("clientId"));
		editor.putString("loginId", userLoginId);
		editor.putString("ipAddress", ServiceStatistics.ServAddres);
		// Stored as user=0, admin=1, power=2.
		editor.putInt("filterAdminUser", filterAdminUser == "user" ? 0 : filterAdminUser == "admin" ? 1 : 2);
		// commit writes synchronously, so the values are saved before this screen finishes.
		editor.commit();
		// A non-numeric saved interval throws here and aborts the login through the same catch.
		LoadSavedSettings();
		// Set only after all session state is filled, so checklogin never sees a half-built login
		// as valid.
		loginstatus = 1;
		LOG.info("Login : " + myUserName + ", Role : " + filterAdminUser);

		// Only "user" goes to the user screen; both admin and power open Act_Main_Admin.
		new MenuController(getApplicationContext()).Menu_Refresh(filterAdminUser == "user" ? "Act_Main_User" : "Act_Main_Admin");
		// Removes the login screen so Back does not return to it.
		finish();
	}

	///----Reads back the settings saved by the settings screen; the intervals are kept in seconds there.
	private void LoadSavedSettings() {
		// Each key falls back to the current static value, so a missing key keeps the default.
		SessionManager session = new SessionManager(getApplicationContext());
		ServiceStatistics.DateStandardFormat = session.getInformationUsingKey("DateStandardFormat", ServiceStatistics.DateStandardFormat);
		ServiceStatistics.CurrentUnitFormat = session.getInformationUsingKey("CurrentUnitFormat", ServiceStatistics.CurrentUnitFormat);
		ServiceStatistics.CurrentUnitDistance = session.getInformationUsingKey("CurrentUnitDistance", ServiceStatistics.CurrentUnitDistance);
		ServiceStatistics.CurrentUnitSpeed = session.getInformationUsingKey("CurrentUnitSpeed", ServiceStatistics.CurrentUnitSpeed);
		ServiceStatistics.CurrentEventInformation = session.getInformationUsingKey("CurrentEventInformation", ServiceStatistics.CurrentEventInformation);
		ApplicationStatistics.MapGeoCoding = session.getInformationUsingKey("MapGeoCoding", ApplicationStatistics.MapGeoCoding);
		ApplicationStatistics.MapPadding = session.getInformationUsingKey("MapPadding", ApplicationStatistics.MapPadding);
		ApplicationStatistics.MapLiveTrackMakerShown = session.getInformationUsingKey("MapLiveTrackMakerShown", ApplicationStatistics.MapLiveTrackMakerShown);
		ApplicationStatistics.MapType = session.getInformationUsingKey("MapType", ApplicationStatistics.MapType);
		ApplicationStatistics.MapDetailedTrackHistory = session.getInformationUsingKey("MapDetailedTrackHistory", ApplicationStatistics.MapDetailedTrackHistory);
		String seconds = session.getInformationUsingKey("LiveTrackRefreshIntervalSeconds", "");
		if (seconds.length() > 0)
			ApplicationStatistics.MapLiveTrackRefreshInterval = Long.toString(Long.parseLong(seconds) * 1000);
		seconds = session.getInformationUsingKey("NotificationIntervalSeconds", "");
		if (seconds.length() > 0)
			ApplicationStatistics.NotificationInterval = Long.toString(Long.parseLong(seconds) * 1000);
	}
}
