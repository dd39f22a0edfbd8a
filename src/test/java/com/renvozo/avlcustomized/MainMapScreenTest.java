package com.renvozo.avlcustomized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.RoutingServer;
import standin.TrackingServer;

/** TAVLMainMapGa, opened through MenuController.Menu_Home after a login, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainMapScreenTest {
	private HttpServer tracking, routing;
	private TimeZone zone;
	private TAVLMainMapGa screen;

	@Before
	public void startStandIns() throws Exception {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		tracking = TrackingServer.start(0, new File("stubs/standin/tracking-data.json"));
		routing = RoutingServer.start(0);
	}

	@After
	public void stopStandIns() {
		if (screen != null) screen.LiveTrackTimerCheck();
		tracking.stop(0);
		routing.stop(0);
		TimeZone.setDefault(zone);
	}

	private Intent login(String user, String password) {
		Act_TAVL_Login login = Robolectric.buildActivity(Act_TAVL_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		((EditText) login.findViewById(R.id.edtServerAddress)).setText("127.0.0.1:" + tracking.getAddress().getPort());
		login.findViewById(R.id.btnLogin).performClick();
		Await.until("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	private TAVLMainMapGa home(Context from) {
		new MenuController(from).Menu_Home("test", Act_TAVL_Login.loginstatus, Act_TAVL_Login.filterAdminUser);
		return show(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private TAVLMainMapGa show(Intent intent) {
		assertEquals(TAVLMainMapGa.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(TAVLMainMapGa.class, intent).setup().get();
		Await.until("the vehicle list", () -> vehicles().getAdapter() != null && vehicles().getAdapter().getCount() > 0);
		return screen;
	}

	private ListView vehicles() {
		return screen.findViewById(R.id.list_slidermenus);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < vehicles().getAdapter().getCount(); i++)
			names.add(screen.adapter.data.get(i).get("Number"));
		return names;
	}

	private void pick(String number) {
		vehicles().performItemClick(null, names().indexOf(number), 0);
	}

	private GoogleMap map() {
		return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static ListView list(Dialog dialog, int id) {
		ListView list = dialog.findViewById(id);
		Await.until("the dialog's list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static void assertAt(double lat, double lng, LatLng at) {
		assertEquals(lat, at.latitude, 1e-6);
		assertEquals(lng, at.longitude, 1e-6);
	}

	private Marker onlyMarker() {
		Await.until("the marker", () -> map().getMarkers().size() == 1);
		return map().getMarkers().get(0);
	}

	@Test
	public void userListSearchAndTapShowTheVehicle() {
		login("ali", "pw1");
		home(RuntimeEnvironment.getApplication());
		assertEquals(List.of("TRK-101", "VAN-102"), names());
		assertEquals(2, map().getMarkers().size());
		View row = vehicles().getAdapter().getView(0, null, vehicles());
		assertEquals("Refrigerated", ((TextView) row.findViewById(R.id.artist)).getText().toString());
		((EditText) screen.findViewById(R.id.searchview)).setText("van");
		assertEquals(List.of("VAN-102"), names());
		vehicles().performItemClick(null, 0, 0);
		Marker marker = onlyMarker();
		assertTrue(marker.getTitle().endsWith("VAN-102"));
		assertAt(24.855, 67.045, marker.getPosition());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnlayoutsright).getVisibility());
	}

	private ActivityController<Act_Main_Admin> adminScreen(Intent next, int client) {
		ActivityController<Act_Main_Admin> controller = Robolectric.buildActivity(Act_Main_Admin.class, next).setup();
		Act_Main_Admin admin = controller.get();
		Spinner clients = admin.spinnerClient, groups = admin.spinnerGroup;
		if (client > 0) {
			Await.until("the clients", () -> clients.getAdapter() != null && clients.getAdapter().getCount() > client);
			clients.setSelection(client);
		}
		Await.until("the groups", () -> groups.getAdapter() != null && groups.getAdapter().getCount() > 2);
		groups.setSelection(1);
		return controller;
	}

	@Test
	public void adminAndPowerListTheirClientsVehicles() {
		ActivityController<Act_Main_Admin> admin = adminScreen(login("admin", "pw2"), 1);
		admin.get().ObjectsLoad_Click(null);
		// it finished itself; gone, as Android would have it (else a late group-spinner report of position 0, whose
		// handler selects 0 again, recurses endlessly under Robolectric, which reports every setSelection at once)
		admin.pause().stop().destroy();
		show(shadowOf(admin.get()).getNextStartedActivity());
		assertEquals(List.of("TRK-101", "VAN-102"), names());
		pick("TRK-101");
		assertAt(24.862, 67.01, onlyMarker().getPosition());
		screen.findViewById(R.id.btn_logout).performClick();
		assertEquals(Act_TAVL_Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		home(adminScreen(login("power", "pw3"), 0).get());
		assertEquals(List.of("CAR-201", "BUS-202"), names());
		assertEquals(1, map().getMarkers().size()); // BUS-202 has no position
		pick("CAR-201");
		assertTrue(onlyMarker().getTitle().endsWith("CAR-201"));
	}

	private void openAsUser() {
		login("ali", "pw1");
		home(RuntimeEnvironment.getApplication());
	}

	private ListView events(String number) {
		pick(number);
		screen.findViewById(R.id.btn_events).performClick();
		screen.events.findViewById(R.id.btnSearch).performClick();
		return list(screen.events, R.id.list);
	}

	@Test
	public void todaysEventsAndATapMovesTheVehicleThere() {
		openAsUser();
		assertEquals(1, events("VAN-102").getAdapter().getCount());
		ListView events = events("TRK-101");
		assertEquals(2, events.getAdapter().getCount());
		((EditText) screen.events.findViewById(R.id.searchview_events)).setText("ignition");
		assertEquals(1, events.getAdapter().getCount());
		events.performItemClick(null, 0, 0);
		assertAt(24.89, 67.07, onlyMarker().getPosition()); // the Ignition On message, 555005
	}

	private LineChart graph(String number, int parameter) {
		pick(number);
		screen.findViewById(R.id.btn_ioelements).performClick();
		list(screen.ioelements, R.id.list_ioelements_box_ga).performItemClick(null, parameter, 0);
		screen.ioelements.findViewById(R.id.btnSearch).performClick();
		LineChart chart = screen.ioelements.findViewById(R.id.chart1);
		Await.until("the graph", () -> chart.getData() != null);
		return chart;
	}

	@Test
	public void ioElementsAndTheGraphOfOneOverToday() {
		openAsUser();
		LineChart chart = graph("VAN-102", 1);
		assertEquals("Battery Voltage", chart.getData().getDataSets().get(0).getLabel());
		assertEquals(3, chart.getData().getDataSets().get(0).getEntryCount());
		chart = graph("TRK-101", 1);
		assertEquals("Fuel Level", chart.getData().getDataSets().get(0).getLabel());
		assertEquals(7, chart.getData().getXVals().size());
		chart.selectValue(2, 0);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Value: 59.5"));
	}

	private void tap(int... buttons) {
		for (int button : buttons)
			screen.reports.findViewById(button).performClick();
	}

	private ListView trips(String number, String distance) {
		pick(number);
		screen.findViewById(R.id.btn_reports).performClick();
		tap(R.id.btnDistance);
		TextView shown = screen.reports.findViewById(R.id.tvDistanceShow);
		Await.until("the distance", () -> shown.getText().length() > 0);
		assertEquals(distance, shown.getText().toString());
		assertEquals(number, ((TextView) screen.reports.findViewById(R.id.tvObjectShow)).getText().toString());
		tap(R.id.btnBack, R.id.btnTrip, R.id.btnSearch);
		return list(screen.reports, R.id.list);
	}

	private List<LatLng> lastLine() {
		return map().getPolylines().get(map().getPolylines().size() - 1).getPoints();
	}

	@Test
	public void reportsDistanceTripsAndTracks() {
		openAsUser();
		assertEquals(1, trips("VAN-102", "2.1 -KM").getAdapter().getCount());
		ListView trips = trips("TRK-101", "16.0 -KM");
		assertEquals(2, trips.getAdapter().getCount());
		View row = trips.getAdapter().getView(1, null, trips);
		assertEquals("Trip # 2", ((TextView) row.findViewById(R.id.TripNumber)).getText().toString());
		assertEquals("Port, Keamari - Saddar, Karachi", ((TextView) row.findViewById(R.id.tripStartTimeShow)).getText().toString());
		assertEquals("7.1 -KM (00:30:00)", ((TextView) row.findViewById(R.id.tripTotalDistanceShow)).getText().toString());
		tap(R.id.btnBack, R.id.btnSearch);
		trips = list(screen.reports, R.id.list);
		assertEquals(2, trips.getAdapter().getCount());
		trips.performItemClick(null, 0, 0);
		Await.until("the trip's track", () -> map().getMarkers().size() == 1);
		assertEquals(4, lastLine().size());
		assertAt(24.89, 67.07, lastLine().get(3));

		tap(R.id.btnBack, R.id.btnBack, R.id.btnTrack, R.id.btnSearch);
		Await.until("the track", () -> map().getPolylines().size() > 0 && lastLine().size() > 4);
		assertAt(24.862, 67.01, lastLine().get(lastLine().size() - 1));
	}

	@Test
	public void liveTrackStartsStopsAndStartsAgainButNotForAParkedVehicle() {
		openAsUser();
		pick("VAN-102");
		screen.findViewById(R.id.btn_livetrack).performClick();
		assertEquals("Car is not moving", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_start).getVisibility());

		pick("TRK-101");
		for (int round = 0; round < 2; round++) {
			screen.findViewById(R.id.btn_livetrack).performClick();
			screen.findViewById(R.id.btn_start).performClick();
			assertEquals("Live Track Started", ShadowToast.getTextOfLatestToast());
			// each fetch replaces the current location; the line grows only when the vehicle moved
			Object started = ApplicationStatistics._CurrentLocation;
			boolean first = round == 0;
			Await.until("a live fetch", () -> ApplicationStatistics._CurrentLocation != started && (!first || map().getPolylines().size() > 0));
			if (first) assertAt(24.862, 67.01, lastLine().get(0));
			screen.findViewById(R.id.btn_stop).performClick();
			assertEquals("Live Track Stopped", ShadowToast.getTextOfLatestToast());
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_start).getVisibility());
		}
	}
}
