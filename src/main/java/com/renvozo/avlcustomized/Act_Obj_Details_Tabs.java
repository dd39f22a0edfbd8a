/*
 * Shows one vehicle across seven tabs that share its data through public statics rather than
 * arguments. onCreate fills the statics first and only then builds the fragments, so every tab
 * reads the values of this vehicle. The filter menu item opens a dialog that sets the start of a
 * time window and broadcasts "FragmentReceiverFilter". The tabs that listen for it then read
 * timeFilter and FilterValue and reload.
 */
package com.renvozo.avlcustomized;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Details of one vehicle in tabs. The vehicle comes from the extras the object lists and maps send,
 * or, when started without extras, from ApplicationStatistics._CurrentLocationsga. It is kept in the
 * statics below, which the tabs read.
 */
public class Act_Obj_Details_Tabs extends AppCompatActivity {

    /**
     * Values of the vehicle being shown. Each onCreate overwrites them, and every tab reads them
     * directly instead of receiving them as arguments.
     */
    public static String MessageId = "";
    public static String ObjectId = "";
    public static String ObjectName = "";
    public static String Latitude = "";
    public static String Longitude = "";
    public static String Speed = "";
    public static String timeStamp = "";
    /**
     * The vehicle's comment, "" when it has none. Never null: the tabs call length() on it.
     */
    public static String comments = "";
    /**
     * Either built from the extras or the same object that
     * ApplicationStatistics._CurrentLocationsga holds.
     */
    public static CurrentLocation currentLocations;

    /**
     * The options menu; Frag_Trip shows and hides its ic_menu_filter item.
     */
    public static Menu menul;
    /**
     * Start of the filter window in ServiceStatistics.TripStartStopDateFormat, device time zone. Frag_Events
     * and Frag_Trip read it on the "FragmentReceiverFilter" broadcast; the end of their window stays.
     */
    public static String timeFilter = "";
    /**
     * Label of the chosen filter, shown by Frag_Trip.
     */
    public static String FilterValue = "";

    /**
     * The logger name is a fixed tag; every message in this class goes under it.
     */
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            MessageId = intent.getStringExtra("MessageId");
            ObjectId = intent.getStringExtra("ObjectId");
            ObjectName = intent.getStringExtra("ObjectName");
            Latitude = intent.getStringExtra("Latitude");
            Longitude = intent.getStringExtra("Longitude");
            Speed = intent.getStringExtra("Speed");
            timeStamp = intent.getStringExtra("timeStamp");
            comments = intent.getStringExtra("comments");
            // "LandMark" is only passed on into CurrentLocation and is not kept in a static of its
            // own.
            currentLocations = new CurrentLocation(MessageId, ObjectId, ObjectName, Latitude, Longitude,
                    intent.getStringExtra("LandMark"), Speed, timeStamp);
        } else {
            // Started by MenuController ("TAVLCustomizedListView"): the last vehicle a list or map chose.
            currentLocations = ApplicationStatistics._CurrentLocationsga;
            // The shared object must already be set. A null here fails on the first getter before
            // any view is built.
            MessageId = currentLocations.getMessageId();
            ObjectId = currentLocations.getObjectId();
            ObjectName = currentLocations.getObjectName();
            Latitude = currentLocations.getLatitude();
            Longitude = currentLocations.getLongitude();
            Speed = currentLocations.getSpeed();
            timeStamp = currentLocations.getTimeStamp();
            // No comment comes with this path, so it is reset to "" instead of keeping the
            // previous vehicle's text.
            comments = "";
        }

        // The layout is set only after all statics hold this vehicle, so no tab created below can
        // see the previous vehicle's values.
        setContentView(R.layout.activity_obj_details_tabs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_obj_details);
        setSupportActionBar(toolbar);
        // The toolbar is set as the action bar first, so getSupportActionBar() returns it here.
        getSupportActionBar().setTitle(ObjectName);

        // The order of the addFragment calls is the tab order: position 0 is the details tab and
        // position 6 is trip history.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Frag_Obj_Details(), getString(R.string.details_tab_object));
        adapter.addFragment(new Frag_Current_Position(), getString(R.string.details_tab_current_position));
        adapter.addFragment(new Frag_Live_Track(), getString(R.string.details_tab_live_track));
        adapter.addFragment(new Frag_Io_Elements(), getString(R.string.details_tab_io_elements));
        adapter.addFragment(new Frag_Events(), getString(R.string.details_tab_events));
        adapter.addFragment(new Frag_Trip(), getString(R.string.details_tab_trip));
        adapter.addFragment(new Frag_Trip_History(), getString(R.string.details_tab_trip_history));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_obj_details);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_obj_details);
        // The tab labels come from ViewPagerAdapter.getPageTitle, that is, the titles passed to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_obj_details_tabs, menu);
        // Kept so Frag_Trip can reach the filter item. Until this runs, the field still holds
        // whatever an earlier instance stored, or null.
        menul = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every other item, such as the home button, is handled by the superclass.
        if (item.getItemId() == R.id.ic_menu_filter) {
            showFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets the user pick the start of the window, sets timeFilter and FilterValue and tells Frag_Events
     * and Frag_Trip to reload.
     */
    private void showFilter() {
        // labels and hours are parallel resource arrays: the tapped index `which` selects both the
        // shown text and its number of hours.
        final String[] labels = getResources().getStringArray(R.array.details_filter_labels);
        final int[] hours = getResources().getIntArray(R.array.details_filter_hours);
        new AlertDialog.Builder(this)
                .setTitle(R.string.menu_filter)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        // A value of 0 means "since midnight today": at 14:30 the start becomes
                        // 00:00:00 today. Any other value counts back from now, so 6 at 14:30
                        // gives 08:30 today.
                        if (hours[which] == 0) {
                            c.set(Calendar.HOUR_OF_DAY, 0);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                        } else {
                            c.add(Calendar.HOUR_OF_DAY, -hours[which]);
                        }
                        timeFilter = ServiceStatistics.GetDateStandardFormat(c.getTime(), ServiceStatistics.TripStartStopDateFormat);
                        FilterValue = labels[which];
                        LOG.info("Filter " + FilterValue + " from " + timeFilter);
                        // Sent only after both statics hold the new values, because the receivers
                        // read them as soon as the broadcast arrives.
                        sendBroadcast(new Intent("FragmentReceiverFilter"));
                    }
                })
                .show();
    }

    /**
     * The fragment and title lists grow together, so a position indexes both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Each fragment instance is created once in onCreate, and getItem hands back that same
         * instance.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // This is 7 once onCreate has finished.
            return mFragmentList.size();
        }

        /**
         * Called only in onCreate, before setAdapter, so the pager's count never changes while it
         * is shown.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
