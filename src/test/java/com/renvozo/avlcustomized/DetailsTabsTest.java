/*
 * Exercises the vehicle details screen, Act_Obj_Details_Tabs, reached from the user's list, the
 * power user's list and a marker on the user's map, against a tracking server that serves a temp
 * copy of the sample with every timestamp rewritten around the current minute. Each screen next()
 * builds goes to the front of screens, so screens.get(0) is always the newest, and stop() destroys
 * them all only after the AsyncTasks already queued have run. Tabs are reached by pager index, and
 * each check polls with Await.until on text views, list counts, map lines and markers, or toasts,
 * because answers reach the main looper later.
 */
package com.renvozo.avlcustomized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Storage.SessionManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.TrackingServer;

/**
 * The vehicle details screen opened from the user's list, the power user's list and the user's map.
 * The sample's times are moved so that 10:15 of its day is now, and the device zone is set to where
 * it is 20:00 now: the whole sample day then lies in the device's today, up to now and after it,
 * whatever the machine's date, hour and zone.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTabsTest {
	/**
	 * Pager positions of the seven tabs.
	 */
	private static final int DETAILS = 0, POSITION = 1, LIVE = 2, IO = 3, EVENTS = 4, TRIPS = 5, HISTORY = 6;
	private HttpServer tracking;
	private TimeZone zone;
	private File data;
	/**
	 * Newest first; stop() walks it to destroy every screen the test opened.
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	@Before
	public void start() throws Exception {
		// Saved so stop() can put back the machine's zone.
		zone = TimeZone.getDefault();
		LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
		// Minutes to add to UTC so the device clock reads 20:00, folded into -720..719: at 14:30
		// UTC, (1200 - 870 + 720) mod 1440 - 720 = 330, GMT+05:30; at 03:00 UTC, (1200 - 180 +
		// 720) mod 1440 - 720 = -420, GMT-07:00, which is 20:00 of the day before.
		int offset = Math.floorMod(20 * 60 - now.getHour() * 60 - now.getMinute() + 12 * 60, 24 * 60) - 12 * 60;
		// Sign and absolute minutes are written separately: -420 gives "GMT-07:00", 330 gives
		// "GMT+05:30".
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
		// Group 1 is the time of day of each ISO date-time in the file; the date in front of it is
		// dropped by the rewrite, and the copy has the rollDatesToToday flag switched off.
		Matcher time = Pattern.compile("\\d{4}-\\d\\d-\\d\\dT(\\d\\d:\\d\\d:\\d\\d)").matcher(
				new String(Files.readAllBytes(new File("stubs/standin/tracking-data.json").toPath()), "UTF-8").replace("\"rollDatesToToday\": true", "\"rollDatesToToday\": false"));
		StringBuffer moved = new StringBuffer();
		while (time.find())
			time.appendReplacement(moved, now.plus(Duration.between(LocalTime.of(10, 15), LocalTime.parse(time.group(1)))).toString() + ":00");
		data = File.createTempFile("tracking", ".json");
		// appendTail adds the text after the last match before the copy is written for the server
		// to read.
		Files.write(data.toPath(), time.appendTail(moved).toString().getBytes("UTF-8"));
		tracking = TrackingServer.start(0, data);
	}

	@After
	public void stop() {
		// the requests under way are answered while their screens are still there
		boolean[] done = { false };
		// SERIAL_EXECUTOR runs its tasks one at a time in order, so the flag is set only after
		// every task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		Await.until("the requests under way", () -> done[0]);
		// Delivers what those tasks posted back to the main looper before their screens go away.
		ShadowLooper.idleMainLooper();
		for (ActivityController<? extends Activity> screen : screens)
			screen.pause().stop().destroy();
		// Set to a fixed 30000 ms, not the value seen before the test.
		ApplicationStatistics.MapLiveTrackRefreshInterval = "30000";
		tracking.stop(0);
		data.delete();
		TimeZone.setDefault(zone);
	}

	private Activity login(String user, String password) {
		Act_TAVL_Login login = Robolectric.buildActivity(Act_TAVL_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		((EditText) login.findViewById(R.id.edtServerAddress)).setText("127.0.0.1:" + tracking.getAddress().getPort());
		login.findViewById(R.id.btnLogin).performClick();
		// Returns the main screen and, through next, records it for stop().
		return next(login);
	}

	private Activity next(Activity from) {
		Await.until("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class comes from the intent's component and is built with that intent, so any
			// screen the app starts can be driven; setup runs create, start and resume.
			screens.add(0, Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
			return screens.get(0).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private Act_Obj_Details_Tabs fromList(Activity main, int listId, String name) {
		// The list view can be absent until its fragment is attached, so both the view and a first
		// row are waited for.
		Await.until("the list", () -> main.findViewById(listId) != null && ((ListView) main.findViewById(listId)).getCount() > 0);
		ListView list = main.findViewById(listId);
		// Clicks each row whose "Number" equals the name; with no match nothing starts and next()
		// fails after 30 s.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((LazyAdapterObjectList) list.getAdapter()).data.get(i).get("Number")))
				list.performItemClick(null, i, i);
		return (Act_Obj_Details_Tabs) next(main);
	}

	private Act_Obj_Details_Tabs fromUsersList(String name) {
		return fromList(login("ali", "pw1"), R.id.list_object_list_user, name);
	}

	/** The power user's screen (the admin's list): his group is picked in the toolbar spinner. */
	private Act_Obj_Details_Tabs fromPowersList(String group, String name) {
		Activity main = login("power", "pw3");
		// More than one item means the groups have arrived after the first entry.
		Await.until("the groups", () -> ((Spinner) main.findViewById(R.id.main_spinner_group_objects)).getCount() > 1);
		Spinner groups = main.findViewById(R.id.main_spinner_group_objects);
		// Each item containing the group text is selected in turn, so the last match is the one
		// that stays.
		for (int i = 0; i < groups.getCount(); i++)
			if (groups.getItemAtPosition(i).toString().contains(group))
				groups.setSelection(i);
		return fromList(main, R.id.list_object_list_admin, name);
	}

	private static Fragment tab(Act_Obj_Details_Tabs details, int tab) {
		ViewPager pager = details.findViewById(R.id.viewpager_obj_details);
		// Paging there makes the pager create the tab; its view can come later, hence the wait.
		pager.setCurrentItem(tab);
		Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
		Await.until("tab " + tab, () -> fragment.getView() != null);
		return fragment;
	}

	private static GoogleMap map(Fragment fragment, int id) {
		// Each tab's map sits in its child fragment manager under its own id.
		return ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(id)).getMap();
	}

	private static String text(Fragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void detailsShowTheVehicleAndItsDistanceData() {
		Fragment details = tab(fromUsersList("TRK-101"), DETAILS);
		// Ignition reads "On" once the distance request is answered; the other fields are checked
		// only after that.
		Await.until("the distance data", () -> text(details, R.id.tvIgnitionShow).equals("On"));
		assertEquals("TRK-101", text(details, R.id.tvObjectShow));
		assertEquals("24.8620,67.0100", text(details, R.id.tvCurrentLocationShow));
		assertEquals("Refrigerated", text(details, R.id.tvComments));
		// Distance and top speed come back as the number, a space and "-KM" or "-KM/H".
		assertEquals("16.0 -KM", text(details, R.id.tvDistanceShow));
		assertEquals("95.0 -KM/H", text(details, R.id.tvMaxSpeedShow));

		// A second login in the same test, as the power user, whose Cars group holds CAR-201.
		Fragment other = tab(fromPowersList("Cars", "CAR-201"), DETAILS);
		Await.until("the distance data", () -> text(other, R.id.tvDistanceShow).equals("5.4 -KM"));
		assertEquals("CAR-201", text(other, R.id.tvObjectShow));
		assertEquals("60.0 -KM/H", text(other, R.id.tvMaxSpeedShow));
	}

	@Test
	public void everyTabShowsAgainAfterSwipingAwayAndTheMapsAfterTheScreenIsResumed() {
		Act_Obj_Details_Tabs details = fromUsersList("TRK-101");
		// Visiting every tab takes each through the pager's creation and, once out of range, the
		// removal of its view.
		for (int i = DETAILS; i <= HISTORY; i++)
			tab(details, i);
		Fragment back = tab(details, DETAILS);
		// The details must be filled again and on screen after swiping back from the last tab.
		Await.until("the details", () -> text(back, R.id.tvObjectShow).equals("TRK-101") && back.getView().isShown());
		for (int i : new int[] {LIVE, HISTORY}) {
			Fragment map = tab(details, i);
			int id = i == LIVE ? R.id.map_live_track : R.id.Trackmapview;
			// The live map holds one line and the history map seven.
			Await.until("the map's lines", () -> map(map, id).getPolylines().size() == (i == LIVE ? 1 : 7));
			// screens.get(0) is the details screen; after a full restart cycle the map must be
			// visible with the same number of lines, not more.
			screens.get(0).pause().stop().restart().start().resume();
			assertTrue(map.getView().isShown());
			assertEquals(i == LIVE ? 1 : 7, map(map, id).getPolylines().size());
		}
	}

	/** The texts of a list's rows, as its adapter draws them. */
	private static String rows(Fragment fragment, int id) {
		// Each row is drawn through getView with no recycled view.
		ListView list = fragment.getView().findViewById(id);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			texts(list.getAdapter().getView(i, null, list), texts);
		return texts.toString();
	}

	private static void texts(View view, StringBuilder texts) {
		// Depth first, each non-empty TextView adds its text and a "|", so a row with four labels
		// gives "Ignition|On|Fuel Level|55.0 L|".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
	}

	private static int count(Fragment fragment, int id) {
		ListView list = fragment.getView().findViewById(id);
		// -1 tells a list with no adapter from an empty one; the last test relies on it.
		return list.getAdapter() == null ? -1 : list.getCount();
	}

	@Test
	public void currentPositionFromAMarkerAndFromThePowersList() {
		Activity main = login("ali", "pw1");
		// The user's map shows both vehicles; usersMap stays null until the map fragment has a
		// view.
		Await.until("the markers", () -> usersMap(main) != null && usersMap(main).getMarkers().size() == 2);
		for (Marker marker : usersMap(main).getMarkers())
			if (marker.getTitle().endsWith("VAN-102"))
				usersMap(main).clickInfoWindow(marker);
		Fragment van = tab((Act_Obj_Details_Tabs) next(main), POSITION);
		Await.until("the marker", () -> map(van, R.id.map_current_position).getMarkers().size() == 1);
		Marker marker = map(van, R.id.map_current_position).getMarkers().get(0);
		assertEquals(string(R.string.Infowindow_Object) + "VAN-102", marker.getTitle());
		// The position tab shows one marker, titled like the main map's, at the van's last
		// position.
		assertEquals(new LatLng(24.855, 67.045), marker.getPosition());

		Fragment car = tab(fromPowersList("Cars", "CAR-201"), POSITION);
		Await.until("the marker", () -> map(car, R.id.map_current_position).getMarkers().size() == 1);
		assertEquals(new LatLng(24.925, 67.15), map(car, R.id.map_current_position).getMarkers().get(0).getPosition());
	}

	private static GoogleMap usersMap(Activity main) {
		// Only a Frag_Map_View_User with a view is taken; null tells callers to keep waiting.
		for (Fragment fragment : ((Act_Main_User) main).getSupportFragmentManager().getFragments())
			if (fragment instanceof Frag_Map_View_User && fragment.getView() != null)
				return map(fragment, R.id.map);
		return null;
	}

	@Test
	public void liveTrackAddsATrailPointEachRefreshAndRefusesAVehicleThatDoesNotMove() throws Exception {
		// Saved before the screen opens, so the live track refreshes every second.
		new SessionManager(RuntimeEnvironment.getApplication()).setInformationUsingkeyValue("LiveTrackRefreshIntervalSeconds", "1");
		Fragment live = tab(fromUsersList("TRK-101"), LIVE);
		// The toast is shown as the tab opens, so no wait is needed.
		assertTrue(ShadowToast.showedToast("Live Track Started"));
		GoogleMap map = map(live, R.id.map_live_track);
		Await.until("the first point", () -> map.getPolylines().size() == 1);
		// The first refresh draws one line holding only the truck's current point.
		assertEquals(Arrays.asList(new LatLng(24.862, 67.01)), map.getPolylines().get(0).getPoints());
		// the truck moves on: the server now answers its next position
		int port = tracking.getAddress().getPort();
		// The server is stopped, the truck's position in the file changed, and a server started on
		// the same port, so the address saved at login still reaches it.
		tracking.stop(0);
		Files.write(data.toPath(), new String(Files.readAllBytes(data.toPath()), "UTF-8")
				.replace("\"latitude\": \"24.8620\", \"longitude\": \"67.0100\"", "\"latitude\": \"24.8750\", \"longitude\": \"67.0400\"").getBytes("UTF-8"));
		tracking = TrackingServer.start(port, data);
		Await.until("the second point", () -> map.getPolylines().size() == 2);
		// The second line runs from the old point to the new one, and the map then holds two
		// markers.
		assertEquals(Arrays.asList(new LatLng(24.862, 67.01), new LatLng(24.875, 67.04)), map.getPolylines().get(1).getPoints());
		assertEquals(2, map.getMarkers().size());

		Fragment van = tab(fromUsersList("VAN-102"), LIVE);
		// For VAN-102 the toast is checked at once, and its map gets no line.
		assertTrue(ShadowToast.showedToast("Car is not moving"));
		assertEquals(0, map(van, R.id.map_live_track).getPolylines().size());
	}

	@Test
	public void ioElementsOfTwoVehicles() {
		Fragment truck = tab(fromUsersList("TRK-101"), IO);
		Await.until("the elements", () -> count(truck, R.id.list_ioelements_box_ga) > 0);
		assertEquals("Ignition|On|Fuel Level|55.0 L|", rows(truck, R.id.list_ioelements_box_ga));
		Fragment van = tab(fromUsersList("VAN-102"), IO);
		Await.until("the elements", () -> count(van, R.id.list_ioelements_box_ga) > 0);
		// Each vehicle has its own elements: the van shows battery voltage where the truck showed
		// fuel level.
		assertEquals("Ignition|Off|Battery Voltage|12.3 V|", rows(van, R.id.list_ioelements_box_ga));
	}

	@Test
	public void eventsWithTheTextFilterAndTheDateFilterReloadingEventsAndTrips() {
		Act_Obj_Details_Tabs details = fromUsersList("TRK-101");
		Fragment events = tab(details, EVENTS);
		Await.until("the events", () -> count(events, R.id.list) == 2);
		((EditText) events.getView().findViewById(R.id.searchview_events)).setText("speed");
		// Checked right after setText with no wait: typing "speed" keeps only the Overspeed row.
		assertTrue(rows(events, R.id.list).startsWith("Overspeed|ON|"));
		assertEquals(1, count(events, R.id.list));
		Fragment trips = tab(details, TRIPS);
		Await.until("the trips", () -> count(trips, R.id.list_trip) == 3);

		shadowOf(details).clickMenuItem(R.id.ic_menu_filter);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// The one filter choice reloads both the trips and the events tab of this screen.
		Await.until("the last hour's trips", () -> count(trips, R.id.list_trip) == 1);
		assertEquals("Last hour " + string(R.string.stops_trips), text(trips, R.id.tvUnitName_trip));
		Await.until("the last hour's events", () -> count(events, R.id.list) == 1);
		// The truck's one event in the last hour is an Ignition On.
		assertTrue(rows(events, R.id.list).startsWith("Ignition On|ON|"));

		Fragment van = tab(fromUsersList("VAN-102"), EVENTS);
		Await.until("the events", () -> count(van, R.id.list) == 1);
		assertTrue(rows(van, R.id.list).startsWith("Ignition Off|OFF|"));
	}

	@Test
	public void tripsWithTheSelectedTripOnTheMapAndTheDaysTrack() {
		Act_Obj_Details_Tabs details = fromUsersList("TRK-101");
		Fragment trips = tab(details, TRIPS);
		Await.until("the trips", () -> count(trips, R.id.list_trip) == 3);
		GoogleMap map = map(trips, R.id.map_trip);
		((ListView) trips.getView().findViewById(R.id.list_trip)).performItemClick(null, 0, 0);
		// the day's track, then the selected trip over it: 08:00 to 08:30
		assertEquals(2, map.getPolylines().size());
		assertEquals(Arrays.asList(new LatLng(24.8607, 67.0011), new LatLng(24.8607, 67.0011), new LatLng(24.87, 67.025), new LatLng(24.88, 67.05),
				new LatLng(24.89, 67.07)), map.getPolylines().get(1).getPoints());
		// Show all clears the trip and draws the day's track as one line of 7 points, with a
		// marker at its last point.
		trips.getView().findViewById(R.id.show_alltrip).performClick();
		assertEquals(1, map.getPolylines().size());
		assertEquals(7, map.getPolylines().get(0).getPoints().size());
		assertEquals(new LatLng(24.89, 67.07), map.getMarkers().get(0).getPosition());
		Fragment history = tab(details, HISTORY);
		// The history tab draws that same track as 7 separate lines.
		Await.until("the track", () -> map(history, R.id.Trackmapview).getPolylines().size() == 7);

		Act_Obj_Details_Tabs van = fromUsersList("VAN-102");
		Fragment vanTrips = tab(van, TRIPS);
		Await.until("the trips", () -> count(vanTrips, R.id.list_trip) == 1);
		Fragment vanHistory = tab(van, HISTORY);
		// The van's day gives 1 trip and 3 track lines.
		Await.until("the track", () -> map(vanHistory, R.id.Trackmapview).getPolylines().size() == 3);
	}

	@Test
	public void aVehicleWithNoDataSaysSo() {
		// BUS-202, in the power user's Buses group, has nothing on the server, and each tab
		// reports that in its own way.
		Act_Obj_Details_Tabs bus = fromPowersList("Buses", "BUS-202");
		tab(bus, LIVE);
		// The live tab tells it by a toast as it opens.
		assertTrue(ShadowToast.showedToast(string(R.string.Status_N_A)));
		Fragment events = tab(bus, EVENTS);
		Await.until("the answer", () -> text(events, R.id.tvUnitName_events).equals(string(R.string.No_Event_found)));
		Fragment trips = tab(bus, TRIPS);
		Await.until("the answer", () -> text(trips, R.id.tvUnitName_trip).equals(string(R.string.noInfo)));
		tab(bus, HISTORY);
		Await.until("the answer", () -> ShadowToast.showedToast(string(R.string.No_Track_Found)));
	}

	@Test
	public void liveTrackRestsWhileItsTabIsAwayStartsAgainOnItsReturnAndTellsARefusal() throws Exception {
		new SessionManager(RuntimeEnvironment.getApplication()).setInformationUsingkeyValue("LiveTrackRefreshIntervalSeconds", "1");
		Act_Obj_Details_Tabs details = fromUsersList("TRK-101");
		Fragment live = tab(details, LIVE);
		GoogleMap map = map(live, R.id.map_live_track);
		Await.until("the first point", () -> map.getPolylines().size() == 1);
		((ViewPager) details.findViewById(R.id.viewpager_obj_details)).setCurrentItem(HISTORY, false);
		assertNull(live.getView());
		int port = tracking.getAddress().getPort();
		tracking.stop(0);
		Files.write(data.toPath(), new String(Files.readAllBytes(data.toPath()), "UTF-8")
				.replace("\"latitude\": \"24.8620\", \"longitude\": \"67.0100\"", "\"latitude\": \"24.8750\", \"longitude\": \"67.0400\"").getBytes("UTF-8"));
		tracking = TrackingServer.start(port, data);
		long end = System.currentTimeMillis() + 3000;
		// Three one-second intervals of real time pass while the looper keeps running.
		Await.until("three refresh intervals", () -> System.currentTimeMillis() > end);
		// No refresh ran while the tab was away, so the map still has its single line.
		assertEquals(1, map.getPolylines().size());
		tab(details, LIVE);
		Await.until("the new point", () -> map.getPolylines().size() == 2);
		// Back on the tab, the new line holds only the new point, not a line from the old one.
		assertEquals(Arrays.asList(new LatLng(24.875, 67.04)), map.getPolylines().get(1).getPoints());
		// a refresh the server refuses is told
		tracking.stop(0);
		// Changing the truck's unitId in the data makes the server refuse the next refresh for it.
		Files.write(data.toPath(), new String(Files.readAllBytes(data.toPath()), "UTF-8").replace("\"unitId\": \"101\"", "\"unitId\": \"1010\"").getBytes("UTF-8"));
		tracking = TrackingServer.start(port, data);
		Await.until("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(string(R.string.TAVL_Login_Msg_Pmt_Problem_On_Server_Side)));
	}

	@Test
	public void aTripWithoutStopsAndATripsLoadWithoutTheServer() {
		Fragment trips = tab(fromUsersList("VAN-102"), TRIPS);
		Await.until("the trips", () -> count(trips, R.id.list_trip) == 1);
		GoogleMap map = map(trips, R.id.map_trip);
		// the van's trip has not ended by now in its track: its start is marked with the trip's row
		((ListView) trips.getView().findViewById(R.id.list_trip)).performItemClick(null, 0, 0);
		// Picking the trip gives one marker, its start, whose snippet names the place.
		assertEquals(1, map.getMarkers().size());
		assertTrue(map.getMarkers().get(0).getSnippet().contains("Clifton Block 5"));
		trips.getView().findViewById(R.id.show_alltrip).performClick();
		// Show all leaves the track as one line with no markers.
		assertEquals(0, map.getMarkers().size());
		assertEquals(1, map.getPolylines().size());

		Act_Obj_Details_Tabs truck = fromUsersList("TRK-101");
		// Stopped before the trips tab first loads, so its request fails and the tab shows noInfo.
		tracking.stop(0);
		Fragment noServer = tab(truck, TRIPS);
		Await.until("the answer", () -> text(noServer, R.id.tvUnitName_trip).equals(string(R.string.noInfo)));
	}

	@Test
	public void answersAfterTheUserLeftAreDroppedAndTheFilterReachesTheOpenScreenAlone() throws Exception {
		Activity main = login("ali", "pw1");
		Await.until("the list", () -> main.findViewById(R.id.list_object_list_user) != null
				&& ((ListView) main.findViewById(R.id.list_object_list_user)).getCount() > 0);
		// the tabs' requests wait; the user leaves, and then the answers come: the server is gone, so
		// each one fails
		Queue<Runnable> held = new ConcurrentLinkedQueue<>();
		// From here AsyncTasks are not run but kept in held, in the order they were started.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Act_Obj_Details_Tabs van = fromList(main, R.id.list_object_list_user, "VAN-102");
		tab(van, IO);
		tab(van, TRIPS);
		// The details screen leaves screens and is destroyed while its requests are still held.
		screens.remove(0).pause().stop().destroy();
		int port = tracking.getAddress().getPort();
		tracking.stop(0);
		// null restores the default executor; the held tasks then run here on the test thread.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable task; (task = held.poll()) != null; )
			task.run();
		boolean[] answered = { false };
		// Handler.post adds to the end of the queue, behind the results those tasks posted, so
		// once it runs they have been handled.
		new Handler(Looper.getMainLooper()).post(() -> answered[0] = true); // behind the answers
		Await.until("the answers", () -> answered[0]);

		// the van's details again: the filter reaches this screen alone, and the van has no event
		// in the last hour
		tracking = TrackingServer.start(port, data);
		// A new details screen for the van; the filter below must reload this one and not the
		// destroyed one.
		Act_Obj_Details_Tabs again = fromList(main, R.id.list_object_list_user, "VAN-102");
		Fragment events = tab(again, EVENTS);
		Await.until("the events", () -> count(events, R.id.list) == 1);
		shadowOf(again).clickMenuItem(R.id.ic_menu_filter);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		Await.until("the last hour's answer", () -> text(events, R.id.tvUnitName_events).equals(string(R.string.No_Event_found)));
		// After the empty answer no adapter is left on the list, hence -1.
		assertEquals(-1, count(events, R.id.list));
	}
}
