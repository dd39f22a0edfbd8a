/*
 * Drives the TAVLMainMapGa map screen under Robolectric through real logins against two local HTTP
 * servers: a tracking server fed from stubs/standin/tracking-data.json, and a routing server. Each
 * test logs in through Act_TAVL_Login and may pass through Act_Main_Admin. It then opens the map
 * with MenuController.Menu_Home and waits for the vehicle list to fill. Helpers pick a vehicle by
 * number, drive the events, I/O, reports and settings dialogs that the screen keeps in fields, and
 * read markers and polylines back from the map. Setup forces UTC and real Spinner selection;
 * teardown stops the map screen's live-track timer when a map was opened, stops both servers and
 * restores those globals.
 */
package com.renvozo.avlcustomized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.RoutingServer;
import standin.TrackingServer;

/** TAVLMainMapGa, opened through MenuController.Menu_Home after a login, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainMapScreenTest {
	/**
	 * Both servers start on port 0 for each test; some tests stop and restart tracking, so
	 * teardown stops whichever instance the field holds at the end.
	 */
	private HttpServer tracking, routing;
	private TimeZone zone;
	/**
	 * The property's previous value, or null when it was unset, so teardown can clear or restore
	 * it exactly.
	 */
	private String spinners;
	/**
	 * Set by show to the map screen currently under test; teardown uses screen, and the live-track
	 * test uses controller to pause, resume and destroy it.
	 */
	private ActivityController<TAVLMainMapGa> controller;
	private TAVLMainMapGa screen;

	@Before
	public void startStandIns() throws Exception {
		// the data's today (UTC) is the dialogs' default range whatever the machine's zone
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// a device's Spinner reports changed selections only; Robolectric's by default every setSelection
		spinners = System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// A relative path, resolved against the working directory the tests run in.
		tracking = TrackingServer.start(0, new File("stubs/standin/tracking-data.json"));
		routing = RoutingServer.start(0);
	}

	@After
	public void stopStandIns() {
		// screen stays null when a test never reached the map, so the call is skipped then.
		if (screen != null) screen.LiveTrackTimerCheck();
		tracking.stop(0);
		routing.stop(0);
		TimeZone.setDefault(zone);
		if (spinners == null) System.clearProperty("robolectric.useRealSpinnerSelection");
		else System.setProperty("robolectric.useRealSpinnerSelection", spinners);
	}

	/**
	 * Fills the form with the tracking server's host and port, written without a scheme, and
	 * clicks login. It waits until the login has started its next activity and returns that
	 * intent. Admin tests build Act_Main_Admin from it; openAsUser ignores it.
	 */
	private Intent login(String user, String password) {
		Act_TAVL_Login login = Robolectric.buildActivity(Act_TAVL_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		((EditText) login.findViewById(R.id.edtServerAddress)).setText("127.0.0.1:" + tracking.getAddress().getPort());
		login.findViewById(R.id.btnLogin).performClick();
		Await.until("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	private void home(Context from) {
		// Menu_Home reads the static loginstatus and filterAdminUser left by the last login, so it
		// must follow one. The started intent is read from the application's shadow even when from
		// is an admin activity.
		new MenuController(from).Menu_Home("test", Act_TAVL_Login.loginstatus, Act_TAVL_Login.filterAdminUser);
		show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Every test reaches the map through here, so controller and screen always name the latest
	 * map. Setup runs the screen up to resumed, and the method then waits until the vehicle list
	 * has rows.
	 */
	private void show(Intent intent) {
		assertEquals(TAVLMainMapGa.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(TAVLMainMapGa.class, intent).setup();
		screen = controller.get();
		filled(vehicles());
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private static void tap(Dialog dialog, int... buttons) {
		for (int button : buttons)
			dialog.findViewById(button).performClick();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private ListView vehicles() {
		return screen.findViewById(R.id.list_slidermenus);
	}

	/**
	 * Reads the Number column straight from the adapter's data, which the search box narrows, as
	 * the search assertions show.
	 */
	private List<String> names() {
		return screen.adapter.data.stream().map(row -> row.get("Number")).collect(Collectors.toList());
	}

	/**
	 * The row index comes from the current, possibly filtered, list, so the number must be present
	 * in it.
	 */
	private void pick(String number) {
		vehicles().performItemClick(null, names().indexOf(number), 0);
	}

	private GoogleMap map() {
		return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * Polls until an adapter exists and has at least one row, then returns the same view so calls
	 * can chain, as adminScreen does with setSelection.
	 */
	private static <T extends AdapterView<?>> T filled(T list) {
		Await.until("a list's rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static ListView list(Dialog dialog, int id) {
		return filled((ListView) dialog.findViewById(id));
	}

	private static void assertAt(double lat, double lng, LatLng at) {
		assertEquals(lat, at.latitude, 1e-6);
		assertEquals(lng, at.longitude, 1e-6);
	}

	/**
	 * Exactly one marker is the state after a single vehicle is selected or a single track is
	 * drawn.
	 */
	private Marker onlyMarker() {
		Await.until("the marker", () -> map().getMarkers().size() == 1);
		return map().getMarkers().get(0);
	}

	private void openAsUser() {
		login("ali", "pw1");
		home(RuntimeEnvironment.getApplication());
	}

	@Test
	public void userListSearchAndTapShowTheVehicle() {
		openAsUser();
		// ali sees two vehicles, both with positions, hence two markers; the first row's artist
		// line shows the Refrigerated text.
		assertEquals(List.of("TRK-101", "VAN-102"), names());
		assertEquals(2, map().getMarkers().size());
		assertEquals("Refrigerated", text(vehicles().getAdapter().getView(0, null, vehicles()), R.id.artist));
		((EditText) screen.findViewById(R.id.searchview)).setText("van");
		assertEquals(List.of("VAN-102"), names());
		vehicles().performItemClick(null, 0, 0);
		assertAt(24.855, 67.045, onlyMarker().getPosition());
	}

	/**
	 * Picks a client only when client is above 0, then a group, each after its spinner has rows,
	 * and waits for the object list. Values are spinner positions: 1 for client and 2 for group
	 * pick the entries the test names, and group 1 is < ALL >.
	 */
	private ActivityController<Act_Main_Admin> adminScreen(Intent next, int client, int group) {
		ActivityController<Act_Main_Admin> controller = Robolectric.buildActivity(Act_Main_Admin.class, next).setup();
		Act_Main_Admin admin = controller.get();
		if (client > 0) filled(admin.spinnerClient).setSelection(client);
		filled(admin.spinnerGroup).setSelection(group); // 1: < ALL >
		filled((ListView) admin.findViewById(R.id.list_object_list_admin));
		return controller;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void adminAndPowerListTheirClientsVehicles() {
		ActivityController<Act_Main_Admin> admin = adminScreen(login("admin", "pw2"), 1, 2); // Acme, Trucks
		assertTrue(admin.get().spinnerGroup.isShown() && admin.get().spinnerGroup.getWidth() > 0);
		ArrayList<View> objects = new ArrayList<View>();
		((NavigationView) admin.get().findViewById(R.id.nav_view)).getHeaderView(0).findViewsWithText(objects, admin.get().getString(R.string.btn_objects), View.FIND_VIEWS_WITH_TEXT);
		objects.get(0).performClick();
		admin.pause().stop().destroy(); // it finished itself; this stops its refresh timer
		show(shadowOf(admin.get()).getNextStartedActivity());
		assertEquals(List.of("TRK-101"), names());
		pick("TRK-101");
		assertAt(24.862, 67.01, onlyMarker().getPosition());
		click(R.id.btn_logout);
		assertEquals(Act_TAVL_Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		admin = adminScreen(login("power", "pw3"), 0, 1);
		home(admin.get());
		admin.pause().stop().destroy();
		assertEquals(List.of("CAR-201", "BUS-202"), names());
		assertEquals(1, map().getMarkers().size()); // BUS-202 has no position
		((EditText) screen.findViewById(R.id.searchview)).setText("bus");
		assertEquals(List.of("BUS-202"), names());
		((EditText) screen.findViewById(R.id.searchview)).setText("");
		pick("CAR-201");
		assertTrue(onlyMarker().getTitle().endsWith("CAR-201"));
	}

	/**
	 * Opens the events dialog for the vehicle, searches the default range (today, UTC), and waits
	 * for the dialog's list to have rows.
	 */
	private ListView events(String number) {
		pick(number);
		click(R.id.btn_events);
		tap(screen.events, R.id.btnSearch);
		return list(screen.events, R.id.list);
	}

	@Test
	public void todaysEventsAndATapMovesTheVehicleThere() {
		openAsUser();
		// VAN-102 has one event today and TRK-101 has two; filtering on ignition keeps one of
		// them, and tapping it moves the single marker to that message's position.
		assertEquals(1, events("VAN-102").getAdapter().getCount());
		ListView events = events("TRK-101");
		assertEquals(2, events.getAdapter().getCount());
		((EditText) screen.events.findViewById(R.id.searchview_events)).setText("ignition");
		assertEquals(1, events.getAdapter().getCount());
		events.performItemClick(null, 0, 0);
		assertAt(24.89, 67.07, onlyMarker().getPosition()); // the Ignition On message, 555005
	}

	/**
	 * parameter is the row of the I/O element list to pick; after the search the chart fills
	 * asynchronously, so it is polled.
	 */
	private LineChart graph(String number, int parameter) {
		pick(number);
		click(R.id.btn_ioelements);
		list(screen.ioelements, R.id.list_ioelements_box_ga).performItemClick(null, parameter, 0);
		tap(screen.ioelements, R.id.btnSearch);
		LineChart chart = screen.ioelements.findViewById(R.id.chart1);
		Await.until("the graph", () -> chart.getData() != null);
		return chart;
	}

	@Test
	public void ioElementsAndTheGraphOfOneOverToday() {
		openAsUser();
		// Row 1 is a different element for each vehicle: Battery Voltage for VAN-102 and Fuel
		// Level for TRK-101.
		LineChart chart = graph("VAN-102", 1);
		assertEquals("Battery Voltage", chart.getData().getDataSets().get(0).getLabel());
		chart = graph("TRK-101", 1);
		assertEquals("Fuel Level", chart.getData().getDataSets().get(0).getLabel());
		// Seven x values over today; selecting x index 2 of data set 0 shows a toast, and the
		// toast text is the failure message if the prefix check fails.
		assertEquals(7, chart.getData().getXVals().size());
		chart.selectValue(2, 0);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Value: 59.5"));
	}

	/**
	 * Shows the distance for the default range and checks its text, formatted as one decimal
	 * followed by -KM. It then goes back, opens trips and searches the same range, returning the
	 * filled trip list.
	 */
	private ListView trips(String number, String distance) {
		pick(number);
		click(R.id.btn_reports);
		tap(screen.reports, R.id.btnDistance);
		View info = screen.reports.getWindow().getDecorView();
		Await.until("the distance", () -> text(info, R.id.tvDistanceShow).length() > 0);
		assertEquals(distance, text(info, R.id.tvDistanceShow));
		tap(screen.reports, R.id.btnBack, R.id.btnTrip, R.id.btnSearch);
		return list(screen.reports, R.id.list);
	}

	private List<LatLng> lastLine() {
		// Polylines are read in the order the map returns them; the last one is taken as the most
		// recently drawn.
		return map().getPolylines().get(map().getPolylines().size() - 1).getPoints();
	}

	@Test
	public void reportsDistanceTripsAndTracks() {
		openAsUser();
		assertEquals(1, trips("VAN-102", "2.1 -KM").getAdapter().getCount());
		ListView trips = trips("TRK-101", "16.0 -KM");
		assertEquals(2, trips.getAdapter().getCount());
		// Row 1 is the second trip: its start and end landmarks joined by a dash, and its distance
		// with its hh:mm:ss duration.
		View row = trips.getAdapter().getView(1, null, trips);
		assertEquals("Trip # 2", text(row, R.id.TripNumber));
		assertEquals("Port, Keamari - Saddar, Karachi", text(row, R.id.tripStartTimeShow));
		assertEquals("7.1 -KM (00:30:00)", text(row, R.id.tripTotalDistanceShow));
		tap(screen.reports, R.id.btnBack, R.id.btnSearch); // the same search again
		trips = list(screen.reports, R.id.list);
		assertEquals(2, trips.getAdapter().getCount());
		trips.performItemClick(null, 0, 0);
		// Tapping the first trip draws its track with one marker; the line has four points and
		// ends at 24.89, 67.07.
		Await.until("the trip's track", () -> map().getMarkers().size() == 1);
		assertEquals(4, lastLine().size());
		assertAt(24.89, 67.07, lastLine().get(3));

		click(R.id.btn_reports); // the trip's track closed the dialog
		tap(screen.reports, R.id.btnTrack, R.id.btnSearch);
		// The whole day's track has more than four points and ends at TRK-101's current position.
		Await.until("the track", () -> map().getPolylines().size() > 0 && lastLine().size() > 4);
		assertAt(24.862, 67.01, lastLine().get(lastLine().size() - 1));
	}

	@Test
	public void liveTrackStartsStopsAndStartsAgainButNotForAParkedVehicle() throws Exception {
		openAsUser();
		pick("VAN-102");
		click(R.id.btn_livetrack);
		assertEquals("Car is not moving", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_start).getVisibility());

		pick("TRK-101");
		for (int round = 0; round < 2; round++) {
			click(R.id.btn_livetrack);
			click(R.id.btn_start);
			assertEquals("Live Track Started", ShadowToast.getTextOfLatestToast());
			// each fetch replaces the current location; the line grows only when the vehicle moved
			Object started = ApplicationStatistics._CurrentLocation;
			boolean first = round == 0;
			// Locations are compared by identity, so any new fetch counts; only the first round
			// also waits for a line and checks that it starts at TRK-101's position.
			Await.until("a live fetch", () -> ApplicationStatistics._CurrentLocation != started && (!first || map().getPolylines().size() > 0));
			if (first) assertAt(24.862, 67.01, lastLine().get(0));
			click(R.id.btn_stop);
			assertEquals("Live Track Stopped", ShadowToast.getTextOfLatestToast());
		}

		// the screen keeps the display on only while it is shown; leaving it ends the live track
		PowerManager.WakeLock display = ShadowPowerManager.getLatestWakeLock();
		controller.pause();
		assertFalse(display.isHeld());
		controller.resume();
		assertTrue(display.isHeld());
		// A 100 ms interval makes fetches frequent enough for the waits; this and the other
		// ApplicationStatistics values are static, so they are put back in finally.
		String interval = ApplicationStatistics.MapLiveTrackRefreshInterval;
		ApplicationStatistics.MapLiveTrackRefreshInterval = "100";
		try {
			int port = tracking.getAddress().getPort();
			tracking.stop(0); // a live track whose server is gone says so
			click(R.id.btn_livetrack);
			click(R.id.btn_start);
			String failed = screen.getString(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side);
			Await.until("the failed fetch's message", () -> ShadowToast.getTextOfLatestToast().startsWith(failed));
			// Restarted on the same port, so the live track that is still running reaches it again
			// without a new start.
			tracking = TrackingServer.start(port, new File("stubs/standin/tracking-data.json"));
			Object before = ApplicationStatistics._CurrentLocation;
			Await.until("a live fetch", () -> ApplicationStatistics._CurrentLocation != before);
			controller.pause().stop().destroy();
			Object last = ApplicationStatistics._CurrentLocation;
			// About a second of main-looper time plus real sleep gives a timer room to fire; the
			// location must still be the same object, so no fetch ran after destroy.
			for (int i = 0; i < 10; i++) {
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(50);
			}
			assertSame(last, ApplicationStatistics._CurrentLocation);
		} finally {
			ApplicationStatistics.MapLiveTrackRefreshInterval = interval;
		}
	}

	@Test
	public void findMyCarDrawsTheRouteFromTheDeviceToTheVehicle() {
		// Points Find My Car at the local routing server through SessionManager, before login
		// opens the map.
		new SessionManager(RuntimeEnvironment.getApplication()).setInformationUsingkeyValue("routingServiceAddress",
				"http://127.0.0.1:" + routing.getAddress().getPort() + "/maps/api/directions/json");
		// The permission, an enabled GPS provider and a simulated location at 24.9, 67.1 give the
		// device a known position.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(24.9);
		here.setLongitude(67.1);
		shadowOf(locations).simulateLocation(here);
		openAsUser();
		// Each row holds the vehicle number, the distance the routing server returns for that
		// trip, and the destination as lat,lng.
		for (String[] car : new String[][] { { "VAN-102", "7.5 km", "24.855,67.045" }, { "TRK-101", "10.0 km", "24.862,67.01" } }) {
			pick(car[0]);
			click(R.id.btn_findmycar);
			Await.until("the route", () -> map().getMarkers().size() == 2);
			assertTrue(map().getMarkers().get(0).getTitle().endsWith(car[0]));
			Marker you = map().getMarkers().get(1);
			assertAt(24.9, 67.1, you.getPosition());
			// the route the stand-in gave for the two points: its distance, origin and destination
			assertTrue(you.getSnippet(), you.getSnippet().contains("Total distance: " + car[1]));
			assertTrue(you.getSnippet().contains("Your location: 24.9,67.1,\r\nDestination: " + car[2]));
			// The route line is exactly two points, from the device marker to the vehicle marker.
			assertEquals(List.of(you.getPosition(), map().getMarkers().get(0).getPosition()), lastLine()); // the route line
		}
	}

	@Test
	public void aboutAndSettingsDialogsAndAZeroMapPaddingIsRefused() {
		openAsUser();
		click(R.id.btn_aboutus);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(text(about.getWindow().getDecorView(), R.id.tvUserName).startsWith(screen.getString(R.string.app_name)));
		tap(about, R.id.tvChangeLog, R.id.btnClose);
		assertEquals(Act_TAVL_ChangeLog.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		String padding = ApplicationStatistics.MapPadding;
		// Both statics are changed for this test and reset in finally; the speed unit is reset to
		// KM/H whatever it was before.
		ServiceStatistics.CurrentUnitSpeed = "M/S"; // the second of the metric units
		try {
			click(R.id.btn_settings);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the dialog's spinners are laid out
			EditText mapPadding = screen.settings.findViewById(R.id.editText_Set_Map_Padding);
			assertEquals(padding, mapPadding.getText().toString());
			// A padding of 0 is refused with a toast and MapPadding unchanged. A padding of 80 is
			// stored, the chosen speed unit survives, and the screen finishes and starts itself
			// again, which show opens and checks.
			mapPadding.setText("0");
			tap(screen.settings, R.id.btnSetChanges);
			assertEquals(screen.getString(R.string.TAVL_Settings_Msg_Pmt_Map_Padding), ShadowToast.getTextOfLatestToast());
			assertEquals(padding, ApplicationStatistics.MapPadding);
			mapPadding.setText("80");
			tap(screen.settings, R.id.btnSetChanges);
			assertEquals("80", ApplicationStatistics.MapPadding);
			assertEquals("M/S", ServiceStatistics.CurrentUnitSpeed);
			assertTrue(screen.isFinishing());
			show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // opens again
		} finally {
			ApplicationStatistics.MapPadding = padding;
			ServiceStatistics.CurrentUnitSpeed = "KM/H";
		}
	}

	@Test
	public void aVehicleWithoutALandmarkAndTrackPointsAtZeroStayOffTheMap() throws Exception {
		// Copies the tracking data with VAN-102's landmark set to N/A and TRK-101's first two
		// messages moved to 0,0. It writes the copy to a temp file and restarts the tracking
		// server on it.
		JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/standin/tracking-data.json"))).getAsJsonObject();
		JsonArray units = data.getAsJsonArray("units");
		units.get(1).getAsJsonObject().addProperty("landMarksValue", "N/A"); // VAN-102
		for (int i = 0; i < 2; i++) { // TRK-101's first trip: its first two points
			JsonObject message = units.get(0).getAsJsonObject().getAsJsonArray("messages").get(i).getAsJsonObject();
			message.addProperty("x", "0");
			message.addProperty("y", "0");
		}
		File file = File.createTempFile("tracking-data", ".json");
		file.deleteOnExit();
		Files.writeString(file.toPath(), data.toString());
		tracking.stop(0);
		tracking = TrackingServer.start(0, file);
		openAsUser();
		pick("VAN-102");
		assertAt(24.9376256, 67.1842432, map().getCameraPosition().target); // no fix: the fallback position
		trips("TRK-101", "16.0 -KM").performItemClick(null, 0, 0);
		Await.until("the trip's track", () -> map().getMarkers().size() == 1);
		// The first trip keeps only its two points that are not at 0,0.
		assertEquals(List.of(new LatLng(24.88, 67.05), new LatLng(24.89, 67.07)), lastLine());
	}
}
