/*
 * Decides at startup whether this device's license must be checked again against a SOAP license
 * service, then opens either the login screen or the license registration screen. onCreate calls
 * Initialization, which reads the device id, creates the session store and checks connectivity
 * before preExecuteCheck runs. preExecuteCheck reads the stored status and date and either skips
 * to login or calls execute. execute queries the service, synchronously below SDK 11 or through
 * asyncCheckingLicense otherwise. Any result text containing "true" stores success and today's
 * date, text containing "false" stores failure, and anything else shows an alert whose OK button
 * closes the activity.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;

import dmax.dialog.SpotsDialog;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.renvozo.avlcustomized.Tavl.Utilities.ConnectionDetector;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParserException;

///----Loading screen shown when application starts.
public class Act_TAVL_LoadingLicenseCheck extends Activity {
	/**
	 * Holds the telephony device id, or ANDROID_ID if reading it threw; it is sent as the "imei"
	 * SOAP parameter and handed to the registration screen.
	 */
	public String IMEINumber;
	/**
	 * Static, and overwritten with the endpoint each time the background check runs, so it records
	 * the address used by the latest call.
	 */
	public static String serverAddress = "";
	EditText licenseKey;

	public static String btnclickNameFilter = "";

	int mFlipping = 0;
	static int selectedfilterindex;
	/**
	 * Persistent key-value store for lastLicenseAthenticationStatus, lastLicenseAthenticationDate
	 * and licenseServiceAddress; it is created in Initialization, so preExecuteCheck, execute and
	 * asyncCheckingLicense's field initializer all depend on that having run first.
	 */
	private SessionManager session;

	private String ActivityName = "TAVLLoading";
	private final Logger LOG = LoggerFactory.getLogger(" LOADING_SCREEN ");	
	///-----Default method called. Used to initialize views
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception from layout inflation, logging or Initialization is passed to
		// MenuController for logging, and the activity then stays on the splash layout with no
		// navigation.
		try{
			super.onCreate(savedInstanceState);		
			setContentView(R.layout.activity_splash);
			LOG.info("Application Start.." + " Application Name : "   +  getResources().getString(R.string.app_name) + ", Created : " + getResources().getString(R.string.app_creation_date));

			Initialization();

			LOG.info("Initialized..");
		}
		catch(Exception Ex){
			new MenuController(getApplicationContext()).LogExpection(LOG, Ex, "");
		}

	}

	///-----Reads the device id and checks the connection before the license check
	private void Initialization()
	{

		TelephonyManager mngr = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);

		// If reading the telephony device id throws, the secure ANDROID_ID setting is used
		// instead.
		try {
			IMEINumber = mngr.getDeviceId();
		} catch (Exception e) {
			IMEINumber = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID); 
			Log.d("Exeption At IEMO get :" + e,"test");

		}
		Log.d("imei no : " + IMEINumber,"test");
		// Must be created before preExecuteCheck, which reads the stored license status from it.
		session = new SessionManager(getApplicationContext());
		Boolean isInternetPresent = false;

		ConnectionDetector cd;
		cd = new ConnectionDetector(getApplicationContext());

		// get Internet status
		isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (isInternetPresent) {
			preExecuteCheck();

		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			showAlertDialog(this, getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail),"",false);
		}
	}

	/**
	 * Checks with the service when the stored status is "false", which is also the default when
	 * nothing is stored yet. Otherwise it compares ServiceStatistics.dateDiff of now and the
	 * stored success date with LoadingCheckMaxDaysLimit: reaching the limit forces a new check,
	 * and staying below it goes straight to login without any network call.
	 */
	private void preExecuteCheck()
	{
		if(session.getInformationUsingKey("lastLicenseAthenticationStatus", "false").equals("false"))
		{
			execute();
		}
		else
		{
			try {
				Date lastLicenseAthenticationDate=	ServiceStatistics.GetConvertedDate(session.getInformationUsingKey("lastLicenseAthenticationDate", ""), ApplicationStatistics.LoadingCheckDateFormat);

				if(ServiceStatistics.dateDiff(new Date(), lastLicenseAthenticationDate)>=ApplicationStatistics.LoadingCheckMaxDaysLimit)
				{
					execute();
				}	
				else
				{
					callnewclass();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * The two conditions are complements, so exactly one path runs; the SDK below 11 path performs
	 * the network call on the calling thread and handles the result inline, mirroring bindingList.
	 */
	private void execute() {

		if (Build.VERSION.SDK_INT < 11) {
			// On any failure the response stays null and "" + null gives "null", which contains
			// neither "true" nor "false", so the alert shows "null" as the server message.
			String result = legacyCheckingLicense();
			// contains is used instead of equals, and "true" is tested first, so a response
			// containing both words counts as success.
			if (result.contains("true"))
			{
				// Storing the status and the formatted date lets preExecuteCheck skip the service
				// until the day limit is reached.
				session.setInformationUsingkeyValue("lastLicenseAthenticationStatus", "true");
				session.setInformationUsingkeyValue("lastLicenseAthenticationDate", ServiceStatistics.GetDateStandardFormat(new Date(), ApplicationStatistics.LoadingCheckDateFormat));
				callnewclass();
			}
			else
				if(result.contains("false"))
				{
					session.setInformationUsingkeyValue("lastLicenseAthenticationStatus", "false");
					callLicenseclass();
				}	
				else	{
					showAlertDialog(this, getResources().getString(R.string.app_name),getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail) + ". " + getResources().getString(R.string.Meesage_From_Server) + ": " + result,false);
				}			
			
		} else if (Build.VERSION.SDK_INT >= 11) {
			new asyncCheckingLicense().execute();
		}

	}



	///----Start new class used to login
	private void callnewclass() {

		LOG.info("MOVING LOGIN SCRENN");

		Intent intent = new Intent();
		intent.setClass(Act_TAVL_LoadingLicenseCheck.this,Act_TAVL_Login.class); 
		Act_TAVL_LoadingLicenseCheck.this.startActivityForResult(intent, 0);
		finish();
	}

	/**
	 * Maps the background result: the error codes "1" and "2" from asyncCheckingLicense contain
	 * neither keyword, so they reach the alert, for example as "...: 1".
	 */
	private void bindingList(String result) {

		if (result.contains("true"))
		{
			session.setInformationUsingkeyValue("lastLicenseAthenticationStatus", "true");
			session.setInformationUsingkeyValue("lastLicenseAthenticationDate", ServiceStatistics.GetDateStandardFormat(new Date(), ApplicationStatistics.LoadingCheckDateFormat));
			callnewclass();
		}
		else if(result.contains("false")){
			session.setInformationUsingkeyValue("lastLicenseAthenticationStatus", "false");
			callLicenseclass();
		}
		else
		{
			showAlertDialog(this, getResources().getString(R.string.app_name),getResources().getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail) + ". " + getResources().getString(R.string.Meesage_From_Server) + ": " + result,false);
		}
	}

	/**
	 * Builds a SOAP 1.1 request carrying the "imei" and an ApplicationId of "1". Both exceptions
	 * are swallowed, so the method always returns a string, and the caller decides by its text.
	 */
	@SuppressWarnings("rawtypes")
	public String legacyCheckingLicense(){

		Object response = null;
		try {
			String METHOD_NAME;
			String SOAP_ACTION;
			SOAP_ACTION = "http://tempuri.org/androidLicenseLoadingCheck_UpdateOne";
			METHOD_NAME = "androidLicenseLoadingCheck_UpdateOne";
			String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
			String wsdlLocation = "http://203.0.113.10/LicenseApp/WebService1.asmx";
				SoapObject request = null;
				request = new SoapObject(WSDL_TARGET_NAMESPACE, METHOD_NAME);

				PropertyInfo userName = new PropertyInfo();
				PropertyInfo password = new PropertyInfo();

				userName.setName("imei");
				userName.setValue(IMEINumber);
				userName.setType(String.class);
				request.addProperty(userName);

				password.setName("ApplicationId");
				password.setValue("1");
				password.setType(String.class);
				request.addProperty(password);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// ksoap2's dotNet flag shapes the serialized request the way .NET ASMX services
				// expect.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(wsdlLocation);
				try {

					Log.d("response " , " before call http: ");
					androidHttpTransport.call(SOAP_ACTION, envelope);
					Log.d("response " , " after call http: ");
					response =  envelope.getResponse();
					Log.d("response value" , "" + response.toString());
				} catch (Exception e1) {
				}
			
		} catch (Exception e) {
		}
		
		LOG.info("imei" +"," + IMEINumber+", ApplicationId:1, Result:" + response);
		
		return "" + response;
	}
	public class asyncLicense extends AsyncTask<Void, Void, String> {
		private AlertDialog progressDialog;
		public String SOAP_ADDRESS = "http://203.0.113.10/LicenseApp/WebService1.asmx";
		public String OPERATION_NAME_IsValidUser = "androidLicenseLoadingCheck_UpdateOne";
		public String SOAP_ACTION_IsValidUser = "http://tempuri.org/androidLicenseLoadingCheck_UpdateOne";
		public String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";

		@Override
		protected void onPreExecute() {

			progressDialog = new SpotsDialog(Act_TAVL_LoadingLicenseCheck.this, R.style.Custom);

			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			String result = "";
			serverAddress=SOAP_ADDRESS;

			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
					OPERATION_NAME_IsValidUser);

			PropertyInfo imeicode = new PropertyInfo();

			imeicode.setName("imei");
			imeicode.setValue(IMEINumber);
			imeicode.setType(String.class);
			request.addProperty(imeicode);
			
			PropertyInfo password = new PropertyInfo();

			password.setName("ApplicationId");
			password.setValue("1");
			password.setType(String.class);
			request.addProperty(password);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					SOAP_ADDRESS);
			try {
				androidHttpTransport.call(SOAP_ACTION_IsValidUser, envelope);
				SoapPrimitive response;

				response =  (SoapPrimitive)envelope.getResponse();
				result=  response.toString();
				Log.d("imei no : " + IMEINumber,"test");
				Log.d("response no : " + result.toString(),"test");
			

			}

			catch (IOException ie ) {

				result = "1";
			}

			catch (XmlPullParserException e) {

				result ="2";
			}
			
			LOG.info("imei" +"," + IMEINumber+", ApplicationId:1, Result:" + result.toString());
			
			return "" + result.toString();
		}

		@Override
		public void onPostExecute(String result) {
			bindingList(result);
			progressDialog.dismiss();
		}

	}
	
	/**
	 * Passes the device id as the "imei" extra for the registration screen and finishes this
	 * activity so it is not kept on the back stack.
	 */
	private void callLicenseclass() {

		LOG.info("MOVING to LICENSE SCREEN");
		
		Intent intent = new Intent();
		intent.setClass(Act_TAVL_LoadingLicenseCheck.this,Act_TAVL_LicenseRegistration.class); 
		intent.putExtra("imei", IMEINumber);
		Act_TAVL_LoadingLicenseCheck.this.startActivityForResult(intent, 0);
		finish();
	}
	///------	Async license check against the license service
		public class asyncCheckingLicense extends AsyncTask<Void, Void, String> {
			private AlertDialog progressDialog;
			public String SOAP_ACTION_IsValidUser = "http://tempuri.org/androidLicenseLoadingCheck_UpdateOne";
			public String OPERATION_NAME_IsValidUser = "androidLicenseLoadingCheck_UpdateOne";
			public String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
			/**
			 * The endpoint is read from the session when the task is constructed, with a built-in
			 * default, so changing the stored licenseServiceAddress redirects later checks.
			 */
			public String SOAP_ADDRESS = session.getInformationUsingKey("licenseServiceAddress", "http://avl1.example/LicenseApp/WebService1.asmx");
			

			@Override
			protected void onPreExecute() {

				progressDialog = new SpotsDialog(Act_TAVL_LoadingLicenseCheck.this, R.style.Custom);

				super.onPreExecute();
				progressDialog.show();
			}

			@Override
			protected String doInBackground(Void... params) {

				String result = "";
				serverAddress=SOAP_ADDRESS;

				SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
						OPERATION_NAME_IsValidUser);

				PropertyInfo imeicode = new PropertyInfo();

				imeicode.setName("imei");
				imeicode.setValue(IMEINumber);
				imeicode.setType(String.class);
				request.addProperty(imeicode);
				
				PropertyInfo password = new PropertyInfo();

				password.setName("ApplicationId");
				password.setValue("1");
				password.setType(String.class);
				request.addProperty(password);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						SOAP_ADDRESS);
				// Transport failures return "1" and XML parse failures return "2", so the alert
				// can tell the two apart.
				try {
					androidHttpTransport.call(SOAP_ACTION_IsValidUser, envelope);
					SoapPrimitive response;

					response =  (SoapPrimitive)envelope.getResponse();
					result=  response.toString();
					Log.d("imei no : " + IMEINumber,"test");
					Log.d("response no : " + result.toString(),"test");
				

				}

				catch (IOException ie ) {

					result = "1";
				}

				catch (XmlPullParserException e) {

					result ="2";
				}
				LOG.info("imei" +"," + IMEINumber+", ApplicationId:1, Result:" + result.toString());
				return "" + result.toString();
			}

			@Override
			public void onPostExecute(String result) {
				bindingList(result);
				progressDialog.dismiss();
			}

		}
		
	/**
	 * The status flag only picks the success or fail icon, and every call here passes false. The
	 * OK button finishes the activity whatever the title or message.
	 */
	public	void showAlertDialog(Context context, String title,
			String message, Boolean status) 
		{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);

			// Setting Icon to Dialog
			alertDialog.setIcon((status) ? R.drawable.ic_dialog_succeess
					: R.drawable.ic_dialog_fail);

			alertDialog.setButton(getResources().getString(R.string.Ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							finish();
						}
					});

			alertDialog.show();
		}
	
}
