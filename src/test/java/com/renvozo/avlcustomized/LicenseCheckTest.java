/*
 * Drives the license check and license registration activities under Robolectric against a local
 * HTTP license server, which is started before each test and stopped after it. Setup gives the
 * telephony shadow a fixed device id and stores the server's address in SessionManager under
 * licenseServiceAddress, so the check calls that server. The launch helper then waits until the
 * check has either started another activity or shown an alert that is not a SpotsDialog. The tests
 * cover a refused device that lands on registration, an empty key, a server that is down, and
 * having no active network.
 */
package com.renvozo.avlcustomized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.sun.net.httpserver.HttpServer;

import dmax.dialog.SpotsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.LicenseServer;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {
	private HttpServer licenseServer;
	private Context context;

	@Before
	public void startStandIn() throws Exception {
		// Port 0 lets the OS choose a free port, which the service address below reads back
		// through getAddress().getPort().
		licenseServer = LicenseServer.start(0);
		context = RuntimeEnvironment.getApplication();
		// The check is expected to pass this id on as the imei extra, and the registration screen
		// is expected to display it; the first test checks both.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		pointCheckAt("http://127.0.0.1:" + licenseServer.getAddress().getPort() + "/LicenseApp/WebService1.asmx");
	}

	@After
	public void stopStandIn() {
		licenseServer.stop(0);
	}

	private void pointCheckAt(String address) {
		new SessionManager(context).setInformationUsingkeyValue("licenseServiceAddress", address);
	}

	/**
	 * Builds the check activity through setup, then polls until it has either started an activity
	 * or shown its answer alert. It returns the started intent, which is null when the check ended
	 * in an alert; peek leaves the intent queued so getNextStartedActivity can still consume it.
	 */
	private Intent launch() {
		Act_TAVL_LoadingLicenseCheck check = Robolectric.buildActivity(Act_TAVL_LoadingLicenseCheck.class).setup().get();
		// SpotsDialog is an AlertDialog subtype, so it is excluded; otherwise a SpotsDialog shown
		// by the check would end the wait before the real answer arrives.
		Await.until("the check's answer", () -> shadowOf(check).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof SpotsDialog));
		return shadowOf(check).getNextStartedActivity();
	}

	@Test
	public void refusedDeviceLandsOnRegistrationAndAKeyIsRefusedWithTheServiceAnswer() {
		Intent next = launch();
		assertEquals(Act_TAVL_LicenseRegistration.class.getName(), next.getComponent().getClassName());
		assertEquals("356938035643809", next.getStringExtra("imei"));
		assertEquals("false", new SessionManager(context).getInformationUsingKey("lastLicenseAthenticationStatus", ""));

		Act_TAVL_LicenseRegistration registration = Robolectric.buildActivity(Act_TAVL_LicenseRegistration.class, next).setup().get();
		assertEquals(next.getStringExtra("imei"), ((TextView) registration.findViewById(R.id.txtDeviceId)).getText().toString());
		((EditText) registration.findViewById(R.id.edtLicenseKey)).setText("ABCD-1234");
		registration.findViewById(R.id.btnRegisterLicense).performClick();
		TextView message = registration.findViewById(R.id.txtLicenseMessage);
		// The registration answer arrives asynchronously, so the message view is polled until it
		// has text.
		Await.until("the registration's answer", () -> message.getText().length() > 0);
		assertEquals(context.getString(R.string.Meesage_From_Server) + ": false", message.getText().toString());
		assertEquals(null, shadowOf(registration).getNextStartedActivity());
	}

	@Test
	public void emptyKeyIsRefusedWithoutACall() {
		Act_TAVL_LoadingLicenseCheck.serverAddress = "http://127.0.0.1:9/unreachable";
		// The message is asserted right after the click with no wait, so the empty-key refusal is
		// set synchronously in the click handler.
		Act_TAVL_LicenseRegistration registration = Robolectric.buildActivity(Act_TAVL_LicenseRegistration.class).setup().get();
		registration.findViewById(R.id.btnRegisterLicense).performClick();
		assertEquals(context.getString(R.string.TAVL_License_Msg_Pmt_Key_Empty), ((TextView) registration.findViewById(R.id.txtLicenseMessage)).getText().toString());
	}

	@Test
	public void unreachableLicenceServiceGivesTheCheckAlert() {
		// With the server stopped before launch, the check's request fails; it then starts
		// nothing, and its alert message begins with the connection-failure text.
		licenseServer.stop(0);
		Intent next = launch();
		assertEquals(null, next);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().startsWith(context.getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail)));
	}

	@Test
	public void noConnectionGivesTheCheckAlertWithoutACall() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the check give up before any request; in this case the
		// alert's title, not its message, carries the connection-failure text.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(null, launch());
		assertEquals(context.getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
