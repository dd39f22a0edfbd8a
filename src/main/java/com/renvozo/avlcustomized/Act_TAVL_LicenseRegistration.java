/*
 * A tap on the button checks that the trimmed key is not empty, then runs asyncRegisterLicense
 * with it. The task sends the device id from the "imei" extra, the key and ApplicationId "1" as a
 * SOAP call to Act_TAVL_LoadingLicenseCheck.serverAddress. A reply containing "true" stores the
 * license status and today's date in SessionManager, opens Act_TAVL_Login and closes this screen.
 * Any other reply, including an error message, is shown under the field.
 */
package com.renvozo.avlcustomized;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;

import java.io.IOException;
import java.util.Date;

import dmax.dialog.SpotsDialog;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParserException;

///----License registration: shown when the license check refuses this device. Sends the device id and a license key
///----to the same license service.
public class Act_TAVL_LicenseRegistration extends Activity {
	public String IMEINumber;
	EditText licenseKey;
	TextView message;
	private SessionManager session;
	private final Logger LOG = LoggerFactory.getLogger(" LICENSE_REGISTRATION ");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license_registration);
		session = new SessionManager(getApplicationContext());
		// Shown as received and sent unchanged; nothing here checks it.
		IMEINumber = getIntent().getStringExtra("imei");
		((TextView) findViewById(R.id.txtDeviceId)).setText(IMEINumber);
		licenseKey = (EditText) findViewById(R.id.edtLicenseKey);
		message = (TextView) findViewById(R.id.txtLicenseMessage);
		((Button) findViewById(R.id.btnRegisterLicense)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = licenseKey.getText().toString().trim();
				// The key is trimmed first, so a key of only spaces counts as empty and nothing is
				// sent.
				if (key.length() == 0)
					message.setText(R.string.TAVL_License_Msg_Pmt_Key_Empty);
				else
					new asyncRegisterLicense().execute(key);
			}
		});
	}

	///------	Async license registration against the license service
	public class asyncRegisterLicense extends AsyncTask<String, Void, String> {
		private AlertDialog progressDialog;
		public String SOAP_ACTION = "http://tempuri.org/androidLicenseRegistration";
		public String OPERATION_NAME = "androidLicenseRegistration";
		public String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";

		@Override
		protected void onPreExecute() {
			progressDialog = new SpotsDialog(Act_TAVL_LicenseRegistration.this, R.style.Custom);
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
			request.addProperty(property("imei", IMEINumber));
			request.addProperty(property("licenseKey", params[0]));
			request.addProperty(property("ApplicationId", "1"));
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Sets the ksoap2 .NET flag so the envelope uses .NET-style serialization.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			String result;
			try {
				// Reuses the address held by the license check screen.
				new HttpTransportSE(Act_TAVL_LoadingLicenseCheck.serverAddress).call(SOAP_ACTION, envelope);
				result = ((SoapPrimitive) envelope.getResponse()).toString();
			} catch (IOException ie) {
				// I/O and XML errors become the result text, so they show up as the server's
				// message.
				result = ie.getMessage();
			} catch (XmlPullParserException e) {
				result = e.getMessage();
			}
			LOG.info("imei" + "," + IMEINumber + ", ApplicationId:1, Result:" + result);
			// Concatenation turns a null result into the text "null", so onPostExecute never gets
			// null.
			return "" + result;
		}

		@Override
		public void onPostExecute(String result) {
			progressDialog.dismiss();
			// A substring test, not equality: any reply containing "true" is taken as success.
			if (result.contains("true")) {
				session.setInformationUsingkeyValue("lastLicenseAthenticationStatus", "true");
				// The date is written in ApplicationStatistics.LoadingCheckDateFormat.
				session.setInformationUsingkeyValue("lastLicenseAthenticationDate", ServiceStatistics.GetDateStandardFormat(new Date(), ApplicationStatistics.LoadingCheckDateFormat));
				startActivity(new Intent(Act_TAVL_LicenseRegistration.this, Act_TAVL_Login.class));
				// Finished, so Back from login does not return to registration.
				finish();
			} else {
				message.setText(getResources().getString(R.string.Meesage_From_Server) + ": " + result);
			}
		}
	}

	/**
	 * Every value is sent as a String property.
	 */
	private static PropertyInfo property(String name, String value) {
		PropertyInfo property = new PropertyInfo();
		property.setName(name);
		property.setValue(value);
		property.setType(String.class);
		return property;
	}
}
