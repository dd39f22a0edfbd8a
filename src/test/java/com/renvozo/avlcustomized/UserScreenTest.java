/*
 * Robolectric tests of the user's main screen: each logs in against a local HTTP tracking server
 * and checks the vehicle list, the group filter, pull-to-refresh, login errors, search and sort,
 * and the map tab. The login helper waits for either a finished login or a non-progress alert, so
 * one helper serves the success case and the error cases. The screen controller is kept in a field
 * so teardown can stop the screen's refresh timer. Teardown also writes back
 * MapLiveTrackRefreshInterval, captured when the test instance is built, because one test lowers
 * it.
 */
package com.renvozo.avlcustomized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dmax.dialog.SpotsDialog;

import standin.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class UserScreenTest {
	private HttpServer tracking;
	private ActivityController<Act_Main_User> screen;
	/**
	 * JUnit makes a new instance per test, so this holds the value from before the current test
	 * changed it.
	 */
	private final String refreshInterval = ApplicationStatistics.MapLiveTrackRefreshInterval;

	@Before
	public void startStandIn() throws Exception {
		tracking = TrackingServer.start(0, new File("stubs/standin/tracking-data.json"));
	}

	@After
	public void stopStandIn() {
		if (screen != null) screen.pause().stop().destroy(); // stops the screen's refresh timer
		ApplicationStatistics.MapLiveTrackRefreshInterval = refreshInterval;
		tracking.stop(0);
	}

	/**
	 * Returns the login screen whether it succeeded or not; callers then check the dialog or the
	 * started activity.
	 */
	private Act_TAVL_Login login(String user, String password) {
		Act_TAVL_Login login = Robolectric.buildActivity(Act_TAVL_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		((EditText) login.findViewById(R.id.edtServerAddress)).setText("127.0.0.1:" + tracking.getAddress().getPort());
		login.findViewById(R.id.btnLogin).performClick();
		// && binds tighter than ||: done when the login is finishing, or when the latest alert is
		// a real message and not the SpotsDialog progress spinner.
		Await.until("the login's answer", () -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof dmax.dialog.SpotsDialog));
		return login;
	}

	/**
	 * Keeps the controller in the field so teardown can destroy it, and waits until the adapter
	 * has rows so the first load is complete.
	 */
	private Act_Main_User loginAsUser() {
		Intent next = shadowOf(login("ali", "pw1")).getNextStartedActivity();
		assertEquals(Act_Main_User.class.getName(), next.getComponent().getClassName());
		screen = Robolectric.buildActivity(Act_Main_User.class, next).setup();
		Act_Main_User main = screen.get();
		Await.until("the vehicle list", () -> list(main) != null && list(main).getAdapter() != null && list(main).getAdapter().getCount() > 0);
		return main;
	}

	private static ListView list(Act_Main_User main) {
		return (ListView) main.findViewById(R.id.list_object_list_user);
	}

	private static List<String> names(Act_Main_User main) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list(main).getAdapter().getCount(); i++)
			names.add(((LazyAdapterObjectList) list(main).getAdapter()).data.get(i).get("Number"));
		return names;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void userLoginListsTheVehiclesAndAGroupPickReloadsThem() {
		Act_Main_User main = loginAsUser();
		assertEquals(1, Act_TAVL_Login.loginstatus);
		assertEquals(List.of("TRK-101", "VAN-102"), names(main));
		Spinner groups = (Spinner) main.findViewById(R.id.user_spinner_group_objects);
		assertEquals(3, groups.getCount());
		assertTrue(groups.isShown() && groups.getWidth() > 0); // beside the toolbar's search
		// Position 2 is the group that holds only VAN-102; picking it reloads the list.
		groups.setSelection(2);
		Await.until("the group's vehicles", () -> names(main).equals(List.of("VAN-102")));
	}

	/**
	 * spots chooses between SpotsDialog progress dialogs (true) and every other dialog (false),
	 * from the dialogs shown so far.
	 */
	private static List<Dialog> dialogs(boolean spots) {
		List<Dialog> dialogs = new ArrayList<Dialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof SpotsDialog == spots) dialogs.add(dialog);
		return dialogs;
	}

	/** Sends what a pull to refresh sends; gives the new-version prompts it brings, one a reload. */
	private static int pullToRefresh(Act_Main_User main) {
		// Counts the prompts before the broadcast so the result holds only the ones this reload
		// adds.
		int prompts = dialogs(false).size();
		main.sendBroadcast(new Intent("loadinglistagainuser"));
		Await.until("the reload", () -> dialogs(false).size() > prompts);
		return dialogs(false).size() - prompts;
	}

	@Test
	public void aPullToRefreshReloadsOnceKeepsThePickedGroupAndOneRefreshTimer() throws Exception {
		// a newer version announced for ali, so each reload of the screen prompts once
		File data = File.createTempFile("tracking-data", ".json");
		data.deleteOnExit();
		String sample = new String(Files.readAllBytes(new File("stubs/standin/tracking-data.json").toPath()), StandardCharsets.UTF_8);
		// Adds the version fields right after the sample user's secret, so only that user is told
		// of a newer version.
		Files.write(data.toPath(), sample.replace("\"secret\": \"aliKey1\"", "\"secret\": \"aliKey1\", \"latestVersion\": \"1.1\", \"latestVersionId\": 2")
				.getBytes(StandardCharsets.UTF_8));
		// The @Before server is stopped before the field is replaced, so teardown stops the server
		// that is actually running.
		tracking.stop(0);
		tracking = TrackingServer.start(0, data);
		Act_Main_User main = loginAsUser();
		Spinner groups = (Spinner) main.findViewById(R.id.user_spinner_group_objects);
		groups.setSelection(2);
		Await.until("the group's vehicles", () -> names(main).equals(List.of("VAN-102")));
		// A reload sets a new adapter, so comparing identity shows the list really was rebuilt.
		Object before = list(main).getAdapter();
		assertEquals(1, pullToRefresh(main));
		Await.until("the list again", () -> list(main).getAdapter() != before && dialogs(true).stream().noneMatch(Dialog::isShowing));
		// The group picked before the refresh is still picked, and the list is still filtered to
		// it.
		assertEquals(2, groups.getSelectedItemPosition());
		assertEquals(List.of("VAN-102"), names(main));
		screen.pause().stop().restart().resume();
		// After a stop and restart the broadcast still brings one prompt, so it still triggers one
		// reload, not two.
		assertEquals(1, pullToRefresh(main));

		// each reload sets the timer again: one refresh every 200 ms, not one more per reload
		ApplicationStatistics.MapLiveTrackRefreshInterval = "200";
		pullToRefresh(main);
		pullToRefresh(main);
		// With one timer at 200 ms, 2000 ms gives about 10 ticks; the limit of 15 leaves slack but
		// fails if two or three timers run, which would give about 20 or 30.
		int ticks = Await.refreshTicks(2000);
		assertTrue(ticks + " ticks in 2 s", ticks <= 15);
	}

	@Test
	public void loginErrorsEndInAMessage() {
		String[][] cases = {{"", "pw1", "TAVL_Login_Msg_Pmt_Fill_All_Fields"}, {"nobody", "x", "TAVL_Login_Msg_Pmt_Unknown_User"},
				{"ali", "wrong", "TAVL_Login_Msg_Pmt_Wrong_Password"}};
		for (String[] c : cases) {
			Act_TAVL_Login login = login(c[0], c[1]);
			int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(c[2], "string", "com.renvozo.avlcustomized");
			assertEquals(login.getString(id), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertNull(shadowOf(login).getNextStartedActivity());
			// Clears the latest alert so the next case's wait and check see only its own dialog.
			ShadowAlertDialog.reset();
		}
		// With the server stopped, the same valid login must end in the connection-failure
		// message.
		tracking.stop(0);
		Act_TAVL_Login login = login("ali", "pw1");
		assertEquals(login.getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void searchAndSortChangeTheList() {
		Act_Main_User main = loginAsUser();
		SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ic_menu_search).getActionView();
		search.setQuery("van", false);
		Await.until("the search result", () -> names(main).equals(List.of("VAN-102")));
		search.setQuery("", false);
		Await.until("the whole list", () -> names(main).size() == 2);
		// Each click on the speed sort flips the order, so two clicks bring back the first order.
		main.findViewById(R.id.ObjectList_SpeedSort).performClick();
		assertEquals(List.of("VAN-102", "TRK-101"), names(main));
		main.findViewById(R.id.ObjectList_SpeedSort).performClick();
		assertEquals(List.of("TRK-101", "VAN-102"), names(main));
	}

	@Test
	public void mapShowsAMarkerPerVehicleAndATapOpensTheDetails() {
		Act_Main_User main = loginAsUser();
		((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
		GoogleMap map = null;
		for (Fragment tab : main.getSupportFragmentManager().getFragments())
			if (tab instanceof Frag_Map_View_User) map = ((SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
		// A final copy, because the lambda cannot capture map, which is assigned in the loop.
		GoogleMap shown = map;
		Await.until("the markers", () -> shown.getMarkers().size() == 2);
		// Tapping the second marker's info window opens the details screen.
		map.clickInfoWindow(map.getMarkers().get(1));
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(Act_Obj_Details_Tabs.class.getName(), details.getComponent().getClassName());

		// Tapping list row 0 opens the details with that row's name and the object id "101" as
		// extras.
		list(main).performItemClick(null, 0, 0);
		details = shadowOf(main).getNextStartedActivity();
		assertEquals(Act_Obj_Details_Tabs.class.getName(), details.getComponent().getClassName());
		assertEquals(names(main).get(0), details.getStringExtra("ObjectName"));
		assertEquals("101", details.getStringExtra("ObjectId"));
	}
}
