/*
 * Checks the admin and power-user main screen end to end under Robolectric. Each test starts a
 * local tracking HTTP server from a JSON data file, logs in through the real login screen, and
 * builds the main activity from the intent the login started. Actions are never checked straight
 * away: Await.until polls until spinner items, list rows, map marker titles or shown dialogs
 * match. The server, the main controller, a system property and a static refresh interval are
 * shared with tearDown, which undoes them, so every test must go through login.
 */
package com.renvozo.avlcustomized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dmax.dialog.SpotsDialog;
import standin.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class AdminPowerTest {
	/**
	 * Resolved against the working directory, like every relative File path.
	 */
	private static final String SAMPLE = "stubs/standin/tracking-data.json";
	private HttpServer tracking;
	/**
	 * Kept as a controller rather than an activity, so tearDown and the restart step in the first
	 * test can drive the lifecycle.
	 */
	private ActivityController<Act_Main_Admin> main;
	/**
	 * The property's earlier value as returned by System.setProperty, or null when it had none.
	 */
	private String realSpinner;
	/**
	 * Captured when JUnit builds the instance for a test, before any test body changes the shared
	 * static, so tearDown can put back the value seen at start.
	 */
	private final String refreshInterval = ApplicationStatistics.MapLiveTrackRefreshInterval;

	@Before
	public void setUp() {
		// a device's Spinner tells its listener of a changed selection only; Robolectric's by default of every setSelection
		realSpinner = System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void tearDown() {
		if (main != null) main.pause().stop().destroy(); // stops the screen's refresh timer
		// One test lowers this static to 1500 ms; restoring it keeps that value out of later
		// tests.
		ApplicationStatistics.MapLiveTrackRefreshInterval = refreshInterval;
		tracking.stop(0);
		// System.setProperty throws on a null value, so a property that was unset before is
		// cleared instead.
		if (realSpinner == null) System.clearProperty("robolectric.useRealSpinnerSelection");
		else System.setProperty("robolectric.useRealSpinnerSelection", realSpinner);
	}

	private Act_Main_Admin login(File data, String user, String password) throws Exception {
		tracking = TrackingServer.start(0, data);
		Act_TAVL_Login login = Robolectric.buildActivity(Act_TAVL_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		((EditText) login.findViewById(R.id.edtServerAddress)).setText("127.0.0.1:" + tracking.getAddress().getPort());
		login.findViewById(R.id.btnLogin).performClick();
		// The login answers in the background; peeking leaves the started intent in place for the
		// next line to take.
		Await.until("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		// Building from the login's intent hands the main screen its extras; setup runs create,
		// start and resume, and the controller is kept for tearDown.
		main = Robolectric.buildActivity(Act_Main_Admin.class, shadowOf(login).getNextStartedActivity()).setup();
		return main.get();
	}

	private static Intent next(Activity from) {
		// Peeking waits without consuming; getNextStartedActivity then removes the intent, so
		// successive calls return successive screens.
		Await.until("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	private static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		// The adapter is re-read on each pass and a null adapter ends the loop, so a spinner not
		// yet filled gives an empty list instead of failing.
		for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
			items.add(spinner.getAdapter().getItem(i).toString());
		return items;
	}

	private static List<String> rows(Act_Main_Admin main) {
		List<String> rows = new ArrayList<String>();
		// Each row is a map in the adapter's data; its "Number" entry is the vehicle number, such
		// as "TRK-101".
		LazyAdapterObjectList adapter = (LazyAdapterObjectList) ((ListView) main.findViewById(R.id.list_object_list_admin)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(adapter.data.get(i).get("Number"));
		return rows;
	}

	private static List<String> markers(Act_Main_Admin main) {
		// The second fragment of the activity's manager holds the admin map fragment in its child
		// manager, so this depends on the order the screen adds its fragments.
		SupportMapFragment map = (SupportMapFragment) main.getSupportFragmentManager().getFragments().get(1)
				.getChildFragmentManager().findFragmentById(R.id.map_admin);
		List<String> titles = new ArrayList<String>();
		for (Marker marker : map.getMap().getMarkers())
			titles.add(marker.getTitle());
		return titles;
	}

	private static String title(String number) {
		// Marker titles are the Infowindow_Object text followed by the number, e.g. that prefix
		// plus "TRK-101".
		return RuntimeEnvironment.getApplication().getString(R.string.Infowindow_Object) + number;
	}

	private static void pick(Spinner spinner, String item, Act_Main_Admin main, List<String> vehicles) {
		spinner.setSelection(items(spinner).indexOf(item));
		// Waits for the exact rows in order, so the previous pick's list only passes if it happens
		// to match.
		Await.until(vehicles + " listed", () -> rows(main).equals(vehicles));
	}

	private static int reloads() {
		int reloads = 0;
		// Shown dialogs stay recorded for the whole test, so this count only grows and callers
		// compare two readings.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof SpotsDialog) reloads++;
		return reloads;
	}

	/** Sends what a pull to refresh sends and gives the number of reloads it starts. */
	private static int pullToRefresh(Act_Main_Admin main) {
		int before = reloads();
		main.sendBroadcast(new Intent("loadinglistagain"));
		// With 3 loading dialogs before and 4 once the wait ends the result is 1; two reloads
		// started by then would give 2.
		Await.until("the reload", () -> reloads() > before);
		return reloads() - before;
	}

	@Test
	public void adminPicksAClientThenAGroupAndAllGivesTheClientsVehicles() throws Exception {
		Act_Main_Admin main = login(new File(SAMPLE), "admin", "pw2");
		// Three entries; index 0 is not checked, the two clients follow it.
		Await.until("the clients", () -> items(main.spinnerClient).size() == 3);
		assertEquals("Acme", items(main.spinnerClient).get(1));
		assertEquals("Beta", items(main.spinnerClient).get(2));
		// With the real spinner behaviour on, this reaches the listener because index 1 differs
		// from the current selection.
		main.spinnerClient.setSelection(1);
		Await.until("Acme's groups", () -> items(main.spinnerGroup).contains("Trucks"));
		// subList(1, 4) skips the group spinner's first entry and checks the next three in order.
		assertEquals(List.of("< ALL >", "Trucks", "Vans"), items(main.spinnerGroup).subList(1, 4));

		pick(main.spinnerGroup, "Trucks", main, List.of("TRK-101"));
		Await.until("the marker", () -> markers(main).equals(List.of(title("TRK-101"))));
		pick(main.spinnerGroup, "< ALL >", main, List.of("TRK-101", "VAN-102"));
		Await.until("the markers", () -> markers(main).size() == 2);
		assertTrue(markers(main).contains(title("VAN-102")));
		// a pull to refresh reloads the list once, also after the screen was stopped and started again
		assertEquals(1, pullToRefresh(main));
		// this.main is the controller, the local main its activity; the cycle goes through
		// onRestart and the broadcast must still reach the screen afterwards.
		this.main.pause().stop().restart().resume();
		assertEquals(1, pullToRefresh(main));
		// The reload refills the list, and the tap below needs both rows back.
		Await.until("the list", () -> rows(main).size() == 2);

		// a tap on a row opens the vehicle's details
		ListView list = main.findViewById(R.id.list_object_list_admin);
		// Position 1 is the second row, VAN-102, whose object id is "102"; the started intent is
		// read without waiting.
		list.performItemClick(null, 1, 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(Act_Obj_Details_Tabs.class.getName(), details.getComponent().getClassName());
		assertEquals("102", details.getStringExtra("ObjectId"));
	}

	@Test
	public void groupPicksBeforeTheFirstRefreshKeepOneRefreshTimer() throws Exception {
		Act_Main_Admin main = login(new File(SAMPLE), "admin", "pw2");
		// Set after login and before any pick, so every timer the picks could start uses 1.5 s.
		ApplicationStatistics.MapLiveTrackRefreshInterval = "1500";
		Await.until("the clients", () -> items(main.spinnerClient).size() == 3);
		main.spinnerClient.setSelection(1);
		Await.until("Acme's groups", () -> items(main.spinnerGroup).contains("Trucks"));
		pick(main.spinnerGroup, "Trucks", main, List.of("TRK-101"));
		pick(main.spinnerGroup, "Vans", main, List.of("VAN-102"));
		pick(main.spinnerGroup, "Trucks", main, List.of("TRK-101"));
		// one refresh every 1.5 s, not one for each pick
		int ticks = Await.refreshTicks(4500);
		// refreshTicks sleeps without running the looper, so ticks pile up in the queue: one timer
		// at 1500 ms queues about 3 in 4500 ms, three timers about 9, and at most 5 tells them
		// apart with slack for timing.
		assertTrue(ticks + " ticks in 4.5 s", ticks <= 5);
	}

	@Test
	public void powerUserGetsHisClientPicksAGroupAndTheNewVersionPromptOpensTheChangeLog() throws Exception {
		// a newer version announced for the power user
		File data = File.createTempFile("tracking-data", ".json");
		data.deleteOnExit();
		String sample = new String(Files.readAllBytes(new File(SAMPLE).toPath()), StandardCharsets.UTF_8);
		// The version fields go right after the power user's secret entry; if that exact text is
		// absent, replace changes nothing and no prompt appears.
		Files.write(data.toPath(), sample.replace("\"secret\": \"powerKey3\"", "\"secret\": \"powerKey3\", \"latestVersion\": \"1.1\", \"latestVersionId\": 2")
				.getBytes(StandardCharsets.UTF_8));
		Act_Main_Admin main = login(data, "power", "pw3");
		Await.until("the groups", () -> items(main.spinnerGroup).contains("Cars"));
		assertEquals(List.of("Beta"), items(main.spinnerClient));
		// The power user's only client is shown and the spinner cannot be changed.
		assertFalse(main.spinnerClient.isEnabled());
		assertEquals(List.of("< ALL >", "Cars", "Buses"), items(main.spinnerGroup).subList(1, 4));

		pick(main.spinnerGroup, "Cars", main, List.of("CAR-201"));
		Await.until("the marker", () -> markers(main).equals(List.of(title("CAR-201"))));

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The loading dialog is an AlertDialog too, so the latest one must be checked not to be a
		// SpotsDialog.
		assertFalse(prompt instanceof SpotsDialog);
		String message = shadowOf(prompt).getMessage().toString();
		assertTrue(message, message.contains("1.1") && !message.contains("_1_"));
		// The neutral button opens the change log, whose text must also name 1.1.
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Intent changeLog = next(main);
		assertEquals(Act_TAVL_ChangeLog.class.getName(), changeLog.getComponent().getClassName());
		TextView text = Robolectric.buildActivity(Act_TAVL_ChangeLog.class, changeLog).setup().get().findViewById(R.id.txtAbout);
		assertTrue(text.getText().toString().contains("1.1"));
	}

	@Test
	public void drawerOpensAboutSettingsInboxAndLogoutReturnsToTheLogin() throws Exception {
		Act_Main_Admin main = login(new File(SAMPLE), "admin", "pw2");
		NavigationView drawer = main.findViewById(R.id.nav_view);
		// Each drawer item starts one screen, and next takes it off the queue before the following
		// item is tried.
		drawer.getMenu().performIdentifierAction(R.id.nav_aboutus, 0);
		Intent about = next(main);
		assertEquals(Act_TAVL_AboutUs.class.getName(), about.getComponent().getClassName());
		TextView text = Robolectric.buildActivity(Act_TAVL_AboutUs.class, about).setup().get().findViewById(R.id.txtAbout);
		assertTrue(text.getText().toString().contains(main.getString(R.string.renvozo_website_url)));
		drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
		assertEquals(Act_TAVL_Settings.class.getName(), next(main).getComponent().getClassName());
		drawer.getMenu().performIdentifierAction(R.id.nav_inbox, 0);
		assertEquals(Act_TAVL_Inbox_Notification.class.getName(), next(main).getComponent().getClassName());

		drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
		assertEquals(Act_TAVL_Login.class.getName(), next(main).getComponent().getClassName());
		// Logout finishes the main screen, saves isLogin as 0 and resets two statics of the login
		// screen.
		assertTrue(main.isFinishing());
		assertEquals(0, main.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).getInt("isLogin", -1));
		assertEquals(0, Act_TAVL_Login.loginstatus);
		assertEquals("", Act_TAVL_Login.filterAdminUser);

		// a screen opened now sends the user back to the login
		Act_TAVL_Settings settings = Robolectric.buildActivity(Act_TAVL_Settings.class).setup().get();
		// A Settings screen built after logout starts the login screen at once.
		assertEquals(Act_TAVL_Login.class.getName(), next(settings).getComponent().getClassName());
	}
}
