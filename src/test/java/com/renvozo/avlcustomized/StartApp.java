package com.renvozo.avlcustomized;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.LicenseServer;
import standin.TrackingServer;

/**
 * The README's start, not a test (surefire leaves it out; run it with -Dtest=StartApp): starts the stand-ins on
 * 127.0.0.1, launches the app at its launcher in Robolectric and prints the screen it lands on with its visible
 * texts. With -Dstart.user=NAME -Dstart.password=PW it starts behind the licence check, at the login, and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		HttpServer license = LicenseServer.start(0);
		HttpServer tracking = TrackingServer.start(0, new File("stubs/standin/tracking-data.json"));
		try {
			// the emulated device's id, as a phone would give it
			shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
			new SessionManager(RuntimeEnvironment.getApplication()).setInformationUsingkeyValue("licenseServiceAddress",
					"http://127.0.0.1:" + license.getAddress().getPort() + "/LicenseApp/WebService1.asmx");
			String user = System.getProperty("start.user");
			Activity screen;
			if (user == null) {
				screen = next(Robolectric.buildActivity(Act_TAVL_LoadingLicenseCheck.class).setup().get());
			} else {
				Act_TAVL_Login login = Robolectric.buildActivity(Act_TAVL_Login.class).setup().get();
				((EditText) login.findViewById(R.id.edtUserName)).setText(user);
				((EditText) login.findViewById(R.id.edtPassword)).setText(System.getProperty("start.password", ""));
				((EditText) login.findViewById(R.id.edtServerAddress)).setText("127.0.0.1:" + tracking.getAddress().getPort());
				login.findViewById(R.id.btnLogin).performClick();
				screen = next(login);
			}
			// lets the screen's own loads from the stand-ins arrive
			long settled = System.currentTimeMillis() + 3000;
			Await.until("the screen to settle", () -> System.currentTimeMillis() > settled);
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
		} finally {
			license.stop(0);
			tracking.stop(0);
		}
	}

	private static Activity next(Activity from) {
		Await.until("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void print(View view) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
