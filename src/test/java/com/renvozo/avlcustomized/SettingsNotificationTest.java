/*
 * Robolectric tests that log the sample user in against a local HTTP tracking server, then drive
 * the settings screen and the event-notification alarm. The tracking server is built fresh from a
 * JSON data file for each test and listens on a port the system picks. The first test checks the
 * settings screen's lists, that refused input saves nothing, that a save reaches the statics, the
 * preferences and the AlarmManager, and that reopening shows the saved values. The second test
 * runs the alarm's broadcast-to-service path by hand and checks the posted notifications and the
 * inbox. Tests share the app's static settings, so teardown stops the main screen, clears its
 * static list and writes the captured statics back.
 */
package com.renvozo.avlcustomized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.renvozo.avlcustomized.Tavl.EventNotification;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.StaticContent.Values;
import com.renvozo.avlcustomized.Tavl.Utilities.DateTimeFormat;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationTest {
	/**
	 * Started on port 0, so each test gets a free port, and the login types that real port as the
	 * server address.
	 */
	private HttpServer tracking;
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Only the first test sets this; it stays null in the second, so teardown skips it there.
	 */
	private ActivityController<Act_Main_User> main;
	// the settings are statics shared by every test in this JVM: put back what the test changes
	private final String[] statics = { ServiceStatistics.DateStandardFormat, ServiceStatistics.CurrentUnitFormat, ServiceStatistics.CurrentUnitDistance,
			ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentEventInformation, ApplicationStatistics.NotificationInterval, ApplicationStatistics.MapType,
			ApplicationStatistics.MapDetailedTrackHistory, ApplicationStatistics.MapLiveTrackRefreshInterval };

	@Before
	public void startStandIn() throws Exception {
		// The data file path is relative to the working directory the tests run in.
		tracking = TrackingServer.start(0, new File("stubs/standin/tracking-data.json"));
		context = RuntimeEnvironment.getApplication();
		// The tests seed and read isNotify, eventLastId and the saved units from this preferences
		// file, so it has to be the one the app writes.
		prefs = context.getSharedPreferences("MyPREFERENCES", 0);
	}

	@After
	public void stopStandIn() {
		if (main != null) main.pause().stop().destroy(); // stops the screen's refresh timer
		// A delay of 0 closes the server at once without waiting for open exchanges.
		tracking.stop(0);
		Act_Main_User.objectList.clear(); // its rows are in the test's date format, which is put back below
		// JUnit builds a new instance for each test, so the array holds the statics as they were
		// before this test changed them.
		ServiceStatistics.DateStandardFormat = statics[0];
		ServiceStatistics.CurrentUnitFormat = statics[1];
		ServiceStatistics.CurrentUnitDistance = statics[2];
		ServiceStatistics.CurrentUnitSpeed = statics[3];
		ServiceStatistics.CurrentEventInformation = statics[4];
		ApplicationStatistics.NotificationInterval = statics[5];
		ApplicationStatistics.MapType = statics[6];
		ApplicationStatistics.MapDetailedTrackHistory = statics[7];
		ApplicationStatistics.MapLiveTrackRefreshInterval = statics[8];
	}

	/** Logs ali in and gives the intent of the screen the login opens. */
	private Intent login() {
		// setup() runs the activity through create, start and resume, so its views exist before
		// they are filled in.
		Act_TAVL_Login login = Robolectric.buildActivity(Act_TAVL_Login.class).setup().get();
		((EditText) login.findViewById(R.id.edtUserName)).setText("ali");
		((EditText) login.findViewById(R.id.edtPassword)).setText("pw1");
		((EditText) login.findViewById(R.id.edtServerAddress)).setText("127.0.0.1:" + tracking.getAddress().getPort());
		login.findViewById(R.id.btnLogin).performClick();
		// Peeking leaves the intent queued; the next line then takes it off the queue, so each
		// login hands back one intent.
		Await.until("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/**
	 * Five 100 ms idles advance the main looper's clock by 500 ms in all, running any posted or
	 * delayed work due in that time.
	 */
	private static void settle() {
		for (int i = 0; i < 5; i++)
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	private static List<String> items(Activity screen, int spinnerId) {
		Spinner spinner = screen.findViewById(spinnerId);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
			items.add(spinner.getItemAtPosition(i).toString());
		return items;
	}

	/**
	 * Settles after the change so the callbacks the selection posts (for example refilling a
	 * dependent spinner) run before the next step.
	 */
	private static void select(Activity screen, int spinnerId, int position) {
		((Spinner) screen.findViewById(spinnerId)).setSelection(position);
		settle();
	}

	/**
	 * Throws NullPointerException if the spinner has nothing selected.
	 */
	private static String selected(Activity screen, int spinnerId) {
		return ((Spinner) screen.findViewById(spinnerId)).getSelectedItem().toString();
	}

	private static void type(Activity screen, int fieldId, String text) {
		((EditText) screen.findViewById(fieldId)).setText(text);
	}

	private static String text(Activity screen, int fieldId) {
		return ((EditText) screen.findViewById(fieldId)).getText().toString();
	}

	/**
	 * Calls the activity's drawer listener directly instead of tapping the menu. The settings
	 * screen is started for a result, so its intent comes from the for-result queue; building it
	 * with that intent gives it the same extras the app passes.
	 */
	private Act_TAVL_Settings openSettings(Act_Main_User main) {
		NavigationView drawer = main.findViewById(R.id.nav_view);
		main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_settings));
		Act_TAVL_Settings settings = Robolectric.buildActivity(Act_TAVL_Settings.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		settle();
		return settings;
	}

	@Test
	public void settingsAreSavedShownAgainAndARefusedValueSavesNothing() {
		main = Robolectric.buildActivity(Act_Main_User.class, login()).setup();
		// 903 is the newest event id in the data file; the main screen storing it shows its first
		// load has finished before settings is opened.
		Await.until("the last event id", () -> prefs.getInt("eventLastId", -1) == 903);
		Act_TAVL_Settings settings = openSettings(main.get());
		TabHost tabs = settings.findViewById(R.id.tabHost);
		assertEquals(context.getString(R.string.Tab_Units), tabs.getCurrentTabTag());
		tabs.setCurrentTab(1);
		assertEquals(context.getString(R.string.Tab_Maps), tabs.getCurrentTabTag());
		assertEquals(Arrays.asList("Yes", "No"), items(settings, R.id.spinner_Event_Notification));
		assertEquals(Arrays.asList("KM", "Meter"), items(settings, R.id.spinner_Unit_Distance));
		assertEquals(Arrays.asList(Values.GetMapTypeArray()), items(settings, R.id.spinner_Map_Type));
		assertEquals(Arrays.asList("ENABLE", "DISABLE"), items(settings, R.id.spinner_Detail_Track_History));
		assertEquals("60", text(settings, R.id.edit_Event_Notification_Time_Interval));
		assertNotNull(((Toolbar) settings.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().findItem(R.id.action_logout));

		// A refresh interval of 13 is refused with the live-track interval message.
		type(settings, R.id.editText_Set_Live_Track_Refresh_Interval, "13");
		settings.findViewById(R.id.btnSetChanges).performClick();
		assertEquals(context.getString(R.string.TAVL_Settings_Msg_Pmt_Map_Live_Track_Refresh_Interval), ShadowToast.getTextOfLatestToast());
		// 20 passes, but the empty notification interval is refused. The screen stays open and
		// MapLiveTrackRefreshInterval is still "30000", so the accepted field was not applied
		// either: a refused save writes nothing.
		type(settings, R.id.editText_Set_Live_Track_Refresh_Interval, "20");
		type(settings, R.id.edit_Event_Notification_Time_Interval, "");
		settings.findViewById(R.id.btnSetChanges).performClick();
		assertEquals("Event interval time must be greater than 60", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		assertEquals("30000", ApplicationStatistics.MapLiveTrackRefreshInterval);

		// Order matters: after the unit format moves to its second entry, the distance list is
		// refilled, and position 1 there becomes "Feet" instead of "Meter".
		select(settings, R.id.spinner_date_format, 1);
		select(settings, R.id.spinner_Unit_Format, 1);
		select(settings, R.id.spinner_Unit_Distance, 1);
		select(settings, R.id.spinner_Unit_Speed, 1);
		// Position 0 is "Yes" in the notification list, which is saved as isNotify 1.
		select(settings, R.id.spinner_Event_Notification, 0);
		select(settings, R.id.spinner_Map_Type, 1);
		select(settings, R.id.spinner_Detail_Track_History, 1);
		type(settings, R.id.edit_Event_Notification_Time_Interval, "120");
		settings.findViewById(R.id.btnSetChanges).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertEquals("Knot", ServiceStatistics.CurrentUnitSpeed);
		assertEquals("Feet", prefs.getString("CurrentUnitDistance", ""));
		assertEquals("DISABLE", prefs.getString("MapDetailedTrackHistory", ""));
		assertEquals(1, prefs.getInt("isNotify", 0));
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The 120-second interval typed above gives a repeating alarm of 120 × 1000 = 120000 ms.
		assertEquals(120000, alarm.interval);
		assertEquals(BroadCastForEventNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// back on the main screen, which reloads the vehicles in the new units
		shadowOf(main.get()).receiveResult(shadowOf(main.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
		// objectList is static; the wait ends when the reloaded first row's speed text carries the
		// new unit "Knot".
		Await.until("the reload in knots", () -> Act_Main_User.objectList.size() > 0 && Act_Main_User.objectList.get(0).get(Act_Main_User.KEY_Speed).contains("Knot"));

		settings = openSettings(main.get());
		// The date spinner's position indexes GetDateFormatArray, so position 1 chosen earlier
		// must map to this pattern.
		assertEquals("dd-MMM-yyyy HH:mm:ss", new DateTimeFormat().GetDateFormatArray()[((Spinner) settings.findViewById(R.id.spinner_date_format)).getSelectedItemPosition()]);
		assertEquals("Imperial", selected(settings, R.id.spinner_Unit_Format));
		assertEquals("Feet", selected(settings, R.id.spinner_Unit_Distance));
		assertEquals("Knot", selected(settings, R.id.spinner_Unit_Speed));
		assertEquals("Yes", selected(settings, R.id.spinner_Event_Notification));
		assertEquals("Hybrid", selected(settings, R.id.spinner_Map_Type));
		assertEquals("DISABLE", selected(settings, R.id.spinner_Detail_Track_History));
		assertEquals("120", text(settings, R.id.edit_Event_Notification_Time_Interval));
		assertEquals("20", text(settings, R.id.editText_Set_Live_Track_Refresh_Interval));

		// Position 1 is "No": saving stores isNotify 0 and leaves no alarm scheduled.
		select(settings, R.id.spinner_Event_Notification, 1);
		settings.findViewById(R.id.btnSetChanges).performClick();
		assertEquals(0, prefs.getInt("isNotify", 1));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	/**
	 * Each row is built through the adapter with no view to recycle. A row counts as read only
	 * when its icon was created from ic_notify_one; any other drawable counts as unread.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			int icon = shadowOf(((ImageView) row.findViewById(R.id.notify_image)).getDrawable()).getCreatedFromResId();
			rows.add(((TextView) row.findViewById(R.id.title)).getText() + (icon == R.drawable.ic_notify_one ? " read" : " unread"));
		}
		return rows;
	}

	/** One alarm run: the broadcast the alarm sends, the service it starts, until the service's fetch is handled. */
	private void alarmRun() {
		// Sends the same broadcast the alarm's PendingIntent would, without waiting for the alarm
		// time.
		context.sendBroadcast(new Intent(context, BroadCastForEventNotification.class));
		settle();
		// Takes the service the receiver started off Robolectric's queue; the service is not run
		// until it is built and started on the next lines.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(EventNotification.class.getName(), service.getComponent().getClassName());
		// Flags 0 and start id 1, as for the first start of the service.
		Robolectric.buildService(EventNotification.class, service).create().startCommand(0, 1);
		boolean[] handled = { false };
		// queued behind the service's AsyncTask, so it reaches the main looper after that task's result
		AsyncTask.SERIAL_EXECUTOR.execute(() -> new Handler(Looper.getMainLooper()).post(() -> handled[0] = true));
		Await.until("the service's fetch", () -> handled[0]);
	}

	@Test
	public void anAlarmRunNotifiesTheNewEventsOnceAndTheInboxMarksATappedOneRead() {
		// Only the stored session matters here; the intent the login starts is not used.
		login();
		Act_TAVL_Inbox_Notification inbox = Robolectric.buildActivity(Act_TAVL_Inbox_Notification.class).setup().get();
		ListView list = inbox.findViewById(R.id.list_notification);
		assertEquals(0, list.getCount());
		assertTrue(inbox.findViewById(R.id.txtInboxEmpty).isShown());

		// notifications on (as the settings store it), and ali's last two events (902, 903) are new
		prefs.edit().putInt("isNotify", 1).putInt("eventLastId", 901).commit();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With eventLastId at 901, events 902 and 903 count as new, which gives the two
		// notifications checked next.
		alarmRun();
		assertEquals(2, shadowOf(notifications).size());
		// The notification is looked up by the id it was posted with.
		android.app.Notification overspeed = shadowOf(notifications).getNotification(555003);
		assertEquals("TRK-101", shadowOf(overspeed).getContentTitle());
		assertEquals("Overspeed 95.0", shadowOf(overspeed).getContentText());
		// The tap opens the notification's detail screen as the last of the intents the
		// PendingIntent holds.
		Intent[] tap = shadowOf(overspeed.contentIntent).getSavedIntents();
		assertEquals(Act_Tavl_Notification_View.class.getName(), tap[tap.length - 1].getComponent().getClassName());
		assertEquals(903, prefs.getInt("eventLastId", 0));
		// The second run starts from eventLastId 903, finds no newer event and posts none, so each
		// event is notified once.
		notifications.cancelAll();
		alarmRun();
		assertEquals(0, shadowOf(notifications).size());

		// A new inbox instance loads the two stored events, both still unread.
		ActivityController<Act_TAVL_Inbox_Notification> inboxAgain = Robolectric.buildActivity(Act_TAVL_Inbox_Notification.class).setup();
		list = inboxAgain.get().findViewById(R.id.list_notification);
		assertEquals(Arrays.asList("Ignition On 1.0 unread", "Overspeed 95.0 unread"), rows(list));
		// Position 1 is the Overspeed row; the click starts the detail screen, which is built from
		// that intent.
		list.performItemClick(null, 1, 1);
		Act_Tavl_Notification_View shown = Robolectric.buildActivity(Act_Tavl_Notification_View.class, shadowOf(inboxAgain.get()).getNextStartedActivity()).setup().get();
		settle();
		List<Marker> markers = ((MapFragment) shown.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();
		assertEquals(1, markers.size());
		assertEquals("Overspeed", markers.get(0).getTitle());
		assertEquals(new LatLng(24.88, 67.05), markers.get(0).getPosition());
		// Pausing and resuming rebuilds the rows, and the tapped row now shows as read.
		inboxAgain.pause().resume();
		assertEquals(Arrays.asList("Ignition On 1.0 unread", "Overspeed 95.0 read"), rows(list));
	}
}
