/*
 * Logs in as ali against a local tracking server, then drives screens opened through
 * MenuController: vehicle search, trip and whole-day track reports, events, and commands. Setup
 * forces UTC, logs in, builds the user main screen and waits for its two vehicles. Each test then
 * moves from screen to screen by building whichever activity was started last, so every step needs
 * the step before it to have started one. firstVehicle turns the main list's first row into the
 * CurrentLocation the menu methods take. Teardown destroys the main screen, stops the server and
 * restores the zone.
 */
package com.renvozo.avlcustomized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.HashMap;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.slf4j.LoggerFactory;

import standin.TrackingServer;

/** The screens reached through MenuController: search, trips, events and commands, in a logged-in session. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private HttpServer tracking;
	private ActivityController<? extends Activity> mainScreen;
	private Act_Main_User main;
	private final MenuController menu = new MenuController(RuntimeEnvironment.getApplication());
	/**
	 * Captured when the test instance is built, before logIn changes it, so teardown can put the
	 * machine's zone back.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void logIn() throws Exception {
		// the range screen's default, the device's today, is the stand-in's today (UTC) whatever the machine's zone
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		tracking = TrackingServer.start(0, new File("stubs/standin/tracking-data.json"));
		Act_TAVL_Login login = Robolectric.buildActivity(Act_TAVL_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edtUserName)).setText("ali");
		((EditText) login.findViewById(R.id.edtPassword)).setText("pw1");
		((EditText) login.findViewById(R.id.edtServerAddress)).setText("127.0.0.1:" + tracking.getAddress().getPort());
		login.findViewById(R.id.btnLogin).performClick();
		mainScreen = nextScreen();
		// The user login is expected to open Act_Main_User; the cast fails otherwise.
		main = (Act_Main_User) mainScreen.get();
		Await.until("the vehicle list", () -> list(main, R.id.list_object_list_user) != null && list(main, R.id.list_object_list_user).getCount() == 2);
	}

	@After
	public void stopStandIn() {
		mainScreen.pause().stop().destroy(); // stops the screen's refresh timer
		tracking.stop(0);
		TimeZone.setDefault(zone);
	}

	/** Builds the activity the app started last. */
	private static Activity next() {
		return nextScreen().get();
	}

	/**
	 * Waits until the application's shadow holds a started intent, consumes it, and builds the
	 * activity class it names through setup. A name that cannot be loaded is rethrown as an
	 * AssertionError, since ClassNotFoundException is checked.
	 */
	private static ActivityController<? extends Activity> nextScreen() {
		Await.until("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/**
	 * Waits only until the adapter is set, not for rows; callers assert the count afterwards.
	 */
	private static ListView loaded(Activity screen) {
		Await.until("the list of " + screen.getClass().getSimpleName(), () -> list(screen, R.id.list).getAdapter() != null);
		return list(screen, R.id.list);
	}

	private static GoogleMap map(Activity screen) {
		return ((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The vehicle of the logged-in list's first row (TRK-101), as the object menus get it. */
	private CurrentLocation firstVehicle() {
		// Uses the keys the object list adapter's rows carry; the first constructor argument is
		// left empty.
		HashMap<String, String> row = ((LazyAdapterObjectList) list(main, R.id.list_object_list_user).getAdapter()).data.get(0);
		return new CurrentLocation("", row.get("unitId"), row.get("Number"), row.get("Latitude"), row.get("Longitude"),
				row.get("LandMarks"), row.get("VectorSpeed"), row.get("TimeStamp"));
	}

	@Test
	public void searchNarrowsTheObjectListToThePickedVehicles() {
		menu.Menu_Search("test");
		Activity search = next();
		ListView rows = list(search, R.id.list);
		assertEquals(2, rows.getCount());
		// Checking only row 1 picks VAN-102, so the map screen that opens lists one vehicle with
		// one marker.
		rows.setItemChecked(1, true);
		search.findViewById(R.id.btnSearch).performClick();
		Activity objects = next();
		assertEquals(TAVLMainMapGa.class, objects.getClass());
		Await.until("the picked vehicles", () -> list(objects, R.id.list_slidermenus).getAdapter() != null);
		ListView found = list(objects, R.id.list_slidermenus);
		assertEquals(1, found.getCount());
		assertEquals("VAN-102", ((LazyAdapterObjectList) found.getAdapter()).data.get(0).get("Number"));
		GoogleMap shown = ((MapFragment) objects.getFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, shown.getMarkers().size());
		assertTrue(shown.getMarkers().get(0).getTitle().endsWith("VAN-102"));
		found.performItemClick(null, 0, 0);
		assertEquals(new LatLng(24.855, 67.045), shown.getMarkers().get(0).getPosition());
		assertEquals(View.VISIBLE, objects.findViewById(R.id.btnlayoutsright).getVisibility()); // the vehicle's buttons
	}

	@Test
	public void aTripRangeListsTheTripsAndATapDrawsOne() {
		menu.MoveToMenuReport("test", firstVehicle(), LoggerFactory.getLogger("test"));
		// Each next builds the activity the previous click started: the report menu, then the trip
		// range, then the trip list.
		next().findViewById(R.id.btnTrip).performClick();
		next().findViewById(R.id.btnSearch).performClick();
		ListView trips = loaded(next());
		assertEquals(2, trips.getCount());
		// Tapping row 1 opens the second trip on its own map screen.
		trips.performItemClick(null, 1, 1);
		GoogleMap trip = map(next());
		Await.until("the trip's track", () -> trip.getPolylines().size() == 1);
		// the second trip runs from message 555005 to 555007: three points
		assertEquals(3, trip.getPolylines().get(0).getPoints().size());
		assertEquals(24.8620, trip.getPolylines().get(0).getPoints().get(2).latitude, 1e-9);

		// the whole day's track of the same vehicle
		menu.Menu_Refresh("TAVLMainActivityTrackSelection");
		GoogleMap track = map(next());
		Await.until("the day's track", () -> track.getPolylines().size() == 1);
		// The whole day's track of TRK-101 has seven points.
		assertEquals(7, track.getPolylines().get(0).getPoints().size());
	}

	@Test
	public void anEventOpensOnTheMap() {
		menu.MoveToMenuObjectOperation("test", firstVehicle(), LoggerFactory.getLogger("test"));
		// Each click starts the next screen: the event range from the operation menu, then the
		// event list from its search.
		next().findViewById(R.id.btnEvents).performClick();
		next().findViewById(R.id.btnSearch).performClick();
		ListView events = loaded(next());
		assertEquals(2, events.getCount());
		events.performItemClick(null, 0, 0);
		GoogleMap map = map(next());
		// The first event is drawn as a marker at its message's position, with the event name and
		// state starting its snippet.
		Marker event = map.getMarkers().get(0);
		// Overspeed is logged with message 555003
		assertEquals(24.8800, event.getPosition().latitude, 1e-9);
		assertEquals(67.0500, event.getPosition().longitude, 1e-9);
		assertTrue(event.getSnippet(), event.getSnippet().startsWith("Overspeed : ON, "));
	}

	@Test
	public void aCommandIsListedAndSent() {
		menu.MoveToMenuObject("test", firstVehicle(), LoggerFactory.getLogger("test"));
		// Opens the commands menu, then the list of commands that can be sent to the vehicle.
		next().findViewById(R.id.btnCommands).performClick();
		next().findViewById(R.id.btnViewSendCommands).performClick();
		Activity commands = next();
		ListView rows = loaded(commands);
		assertEquals(2, rows.getCount());
		rows.performItemClick(null, 0, 0);
		// SpotsDialog and ProgressDialog may be the latest alert while the command is sent, so the
		// wait goes past both to the alert holding the server's answer.
		Await.until("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof dmax.dialog.SpotsDialog)
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("Engine stop sent to TRK-101",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
