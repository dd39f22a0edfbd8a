/*
 * Drives the signed-in user's main screen: a drawer, a search box, a group spinner and two tabs, a
 * detail list and a map, all fed from public static lists kept here. Initialization starts
 * asyncObjectListWhenUser, which fetches the landmark list and the last event id without group
 * arguments. bindingListAsyncWhenUser then fills the spinner, or builds the rows itself when the
 * response has no usable "groups"; picking a group runs asyncObjectList, whose result
 * bindingListUser turns into rows. Each load rebuilds objectList, its copies, the parallel
 * per-field arrays and the counts, then sends "updatedetail" and "updatemap" so other views reread
 * that state. A Timer repeats the full fetch on the main thread, and a "loadinglistagainuser"
 * broadcast or an OK result from Settings reruns Initialization.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.avlcustomized.Tavl.Application.MainApplication;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Most state is public static, so it outlives any single instance of the activity; a new instance
 * starts from whatever the previous load left, and each load reassigns the fields wholesale rather
 * than merging into them.
 */
public class Act_Main_User extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public ListView object_list_user;
    /**
     * Replaced by a new LazyAdapterObjectList on every load and every search keystroke, never
     * updated in place; a holder of an earlier instance keeps showing that instance's rows.
     */
    public static LazyAdapterObjectList adapter;
    /**
     * Text form of the number of "landMarks" entries in the last parsed response, set even when
     * that number is zero.
     */
    public static String ObjectCounts = "";
    /**
     * Reset to zero at the start of each parse. A row whose converted speed is above 3 counts as
     * moving and any other as stopped, so speeds 5, 3 and 0 give 1 moving and 2 stopped; when a
     * parse completes, the two counts add up to the rows parsed.
     */
    public static int StopObjectCounts;
    public static int MovingObjectCounts;
    /**
     * objectList is the full list as last loaded, sorted by name. The search handler filters only
     * the derived copies, so clearing the query can always rebuild them from objectList. Each
     * reload assigns new ArrayList objects rather than clearing, so code still holding an old
     * reference keeps the old rows.
     */
    public static ArrayList<HashMap<String, String>> objectList = new ArrayList<>();
    /**
     * Server-order snapshot of the rows taken before the name sort; the search handler overwrites
     * it with the matching rows, so while a query is active it holds only those.
     */
    public static ArrayList<HashMap<String, String>> objectListOrig = new ArrayList<>();
    /**
     * Reverse of objectList as it stood when copied. After a load that is reversed server order,
     * but onCreate copies objectList after an earlier load has sorted it, so there it is reversed
     * name order.
     */
    public static ArrayList<HashMap<String, String>> objectListOrigDownSort = new ArrayList<>();
    /**
     * Rows currently matching the search box; equal to all rows after a load or when the query is
     * cleared, and emptied by the non-200 path of the group load.
     */
    public static ArrayList<HashMap<String, String>> objectSearchList = new ArrayList<>();

    /**
     * These parallel arrays are reallocated with the length of "landMarks" on each parse and
     * filled at the same index for each server entry; a parse that throws partway leaves the later
     * slots null.
     */
    public static String[] messageIdArray = null;
    public static String[] angleArray = null;
    public static String[] commentsArray = null;
    public static String[] ObjectNameArray = null;
    public static String[] ObjectIdArray = null;
    public static String[] LatitudeArray = null;

    public static String[] LongitudeArray = null;

    public static String[] SpeedArray = null;
    public static String[] LandMarkArray = null;
    public static String[] TimeStamp = null;
    /**
     * "YES" once a load has rows or the event-id response has entries, "NO" after a load with an
     * empty list; it starts as the empty string.
     */
    public static String ObjectListisLoaded = "";
    /**
     * Written in asyncObjectListWhenUser.doInBackground on a worker thread and read in its
     * onPostExecute on the main thread; if a call throws before reassigning it, it keeps the
     * previous response, or null on the first run.
     */
    ServiceResponse _serviceResponseforLastEventId;
    /**
     * Starts as its own key name and becomes the id read from the first event entry; the same
     * value is stored as an int under "eventLastId" in the MyPREFERENCES preferences.
     */
    public static String eventLastId = "eventLastId";
    /**
     * Spinner labels; index 0 is always "All", followed by the server groups in response order, or
     * only "All" when the groups could not be read.
     */
    public static String[] GroupName;
    /**
     * The KEY_ constants are the keys of each row map in objectList; the k_ constants further down
     * are the JSON field names read from each "landMarks" entry.
     */
    public static final String KEY_Full_Name = "Number";
    public static final String KEY_LanMarks = "LandMarks";
    public static final String KEY_Speed = "VectorSpeed";
    public static final String KEY_TimeStamp = "TimeStamp";
    public static final String KEY_Latitude = "Latitude";
    public static final String KEY_Longitude = "Longitude";
    public static final String KEY_Comment = "Comment";
    public static final String KEY_Angle = "Angle";


    public static final String KEY_ObjectId = "ObjectId";
    public static final String KEY_MessageId = "MessageId";
    public static final String KEY_EventLastId = "eventLastId";

    /**
     * Arguments for the group-filtered fetch in asyncObjectList. The spinner listener sets both
     * before starting it, and GroupId also picks the spinner position to reselect after a refresh.
     */
    public static int ClientId;
    public static int GroupId;
    /**
     * Set by StartTimer; the PendingIntent is the broadcast that the repeating alarm delivers.
     */
    PendingIntent pendingIntent;
    AlarmManager manager;

    /**
     * getString throws JSONException for a missing field. Only k_Comment is guarded; any other
     * missing field ends the parse in the binding method's outer catch.
     */
    public static final String k_Full_Name = "numberStr";
    public static final String k_LanMarks = "landMarksValue";
    public static final String k_Speed = "speed";
    public static final String k_TimeStamp = "gpsTime";
    public static final String k_Latitude = "latitude";
    public static final String k_Longitude = "longitude";
    public static final String k_Comment = "comment";
    public static final String k_Angle = "angle";

    /**
     * Rows keep the object id under this JSON name, "unitId", rather than under KEY_ObjectId.
     */
    public static final String k_ObjectId = "unitId";
    public static final String k_MessageId = "messageId";
    /**
     * k_ClientName and k_GroupName feed only the per-load summaries, not the row maps.
     */
    public static final String k_ClientName = "clientName";
    public static final String k_GroupName = "groupName";

    /**
     * Looked up again from the toolbar by onCreate, Initialization and both binding methods, so
     * each one works with the toolbar's current spinner.
     */
    Spinner spinnerGroup;
    ArrayAdapter<String> AdapterGroup;
    public static String clientName = "";
    public static String groupName = "";
    private ViewPager mViewPager;
    Toolbar toolbar;
    public Date tempDate;
    private int[] tabIcons = { R.drawable.calendar159, R.drawable.map4 };
    private TabLayout tabLayout;
    /**
     * Created in onCreate, cancelled and replaced by every Initialization call, and cancelled for
     * good in onDestroy. A cancelled Timer accepts no new tasks, hence the fresh instance each
     * time.
     */
    private Timer mTimer = null;
    private String ActivityName = "Act_Main_User";
    private final Logger LOG = LoggerFactory.getLogger(" Act_Main_User ");
    public String tempStdDate = "";
    /**
     * Built while the activity is constructed on the main thread, so it posts to the main looper;
     * the refresh TimerTask uses it to leave the Timer's own thread.
     */
    private Handler mHandler = new Handler();
    int clientId;
    /**
     * Orders ascending by KEY_Full_Name, ignoring case: "apple", "Bus", "Cab". A row without a
     * name makes toLowerCase throw NullPointerException, which escapes Collections.sort into the
     * binding method's catch.
     */
    private Comparator<HashMap<String, String>> DownComparatorForTitle = new Comparator<HashMap<String, String>>() {

        public int compare(HashMap<String, String> rowA, HashMap<String, String> rowB) {
            String NameA = rowA.get(KEY_Full_Name).toLowerCase();
            String NameB = rowB.get(KEY_Full_Name).toLowerCase();
            // sort list based on comparison
            try {
                return NameA.compareTo(NameB);

            } catch (NumberFormatException e) {

                return NameA.compareTo(NameB);
            }

        }
    };

    /**
     * Setup order matters: the toolbar is found before Initialization, which reads the group
     * spinner from it, and the pager gets its adapter before the tab layout is bound to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On any exception during setup, the user is logged out, isLogin in MyPREFERENCES is set
        // to 0 and the activity finishes, rather than leaving a half-built screen open.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_act__main__user);

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The Timer must exist before Initialization, which cancels it for a new one with the refresh task.
            mTimer = new Timer();
            setSupportActionBar(toolbar);
            // The toolbar carries the group spinner, so the default title is hidden; the up arrow
            // is tinted white with SRC_ATOP.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            final Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle links the drawer to the toolbar's navigation icon; syncState makes the
            // icon match the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            spinnerGroup = (Spinner) toolbar.findViewById(R.id.user_spinner_group_objects);


            //1) Initialize Configuration elements.
            Initialization();

            //2) Bind Navigation view.
            navigationView.setNavigationItemSelectedListener(this);

            //3) Bind View pager fro mapview & detail view
            mViewPager = (ViewPager) findViewById(R.id.container);
            // The detail tab is at position 0 and the map tab at 1; setupWithViewPager below takes
            // the tab titles from this adapter.
            setupViewPager(mViewPager);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(mViewPager);


            // onPostExecute of the fetch started above runs on this thread, so it cannot have run
            // yet. These copies hold objectList from an earlier load, or nothing on first start.
            objectSearchList = new ArrayList<HashMap<String, String>>();
            objectSearchList.addAll(objectList);

            objectListOrig = new ArrayList<HashMap<String, String>>();
            objectListOrig.addAll(objectList);

            objectListOrigDownSort = new ArrayList<HashMap<String, String>>();

            // Walks from the last index down, so [a, b, c] becomes [c, b, a].
            for (int i = objectList.size() - 1; i >= 0; i--) {

                objectListOrigDownSort.add(objectList.get(i));
            }


            // Created here and reused by onRestart and onStop. While it is registered, any
            // broadcast with action "loadinglistagainuser" reruns Initialization: a new fetch, a
            // new refresh timer and the version check.
            broadcastReceiverforlistloading = new Loadinglistagainuser();

            registerReceiver(broadcastReceiverforlistloading, new IntentFilter(
                    Loadinglistagainuser.LOADINGLISTAGAIN));
        } catch (Exception exp) {


            new MenuController(getApplicationContext()).LogExpection(LOG, exp, "UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() +
                    ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());

            // The same sequence as the drawer's logout item: Menu_Logout, isLogin set to 0, then
            // finish.
            new MenuController(Act_Main_User.this).Menu_Logout(ActivityName);

            SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("isLogin", 0);
            editor.commit();

            finish();
        }


    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this instance, its
        // refresh Timer and the static lists stay alive.
        moveTaskToBack(true);
    }

    /**
     * Confirmation dialog for logging out. Yes, set as the neutral button, runs the same logout
     * sequence as the drawer but gives MenuController the application context; No only dismisses.
     */
    private void LogoutAlert() {


        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Act_Main_User.this).create();


        alertDialog.setTitle(this.getResources().getString(R.string.app_name));

        alertDialog.setMessage(this.getResources().getString(R.string.TAVL_Login_Msg_Pmt_Logout_Prompt));

        alertDialog.setIcon(R.drawable.ic_dialog_warning);

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, this.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                new MenuController(getApplicationContext()).Menu_Logout(ActivityName);

                SharedPreferences sharedpreferences = getSharedPreferences(
                        "MyPREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("isLogin", 0);
                editor.commit();

                finish();

            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        // Dialog buttons exist only after show, so their text colors are set in the show listener
        // rather than right after create.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {

                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Act_Main_User.this.getResources().getColor(R.color.black));
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Act_Main_User.this.getResources().getColor(R.color.black));

            }
        });
        alertDialog.show();


    }

    /**
     * Needs the pager to have at least two pages already; tab 0 gets the first icon and tab 1 the
     * second, matching the order in which setupViewPager adds the fragments.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);


    }

    /**
     * Fragments are added before the adapter is attached, so the pager sees both pages from the
     * start; the order here fixes the tab order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Frag_Detail_View_User(), this.getString(R.string.DetailView));
        adapter.addFragment(new Frag_Map_View_User(), this.getString(R.string.MapView));
        viewPager.setAdapter(adapter);
    }

    /**
     * The search item's action view is cast to the support SearchView, so the menu resource
     * decides whether that cast holds.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.act__main__user, menu);


        SearchManager searchManager;
        SearchView searchView = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.ic_menu_search);

            searchView = (SearchView) searchItem.getActionView();

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Not iconified, so the field shows expanded instead of as a search icon.
            searchView.setIconifiedByDefault(false);


            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

                // Returning false lets the SearchView run its default action on submit; all
                // filtering happens on text change.
                @Override
                public boolean onQueryTextSubmit(String query) {


                    return false;
                }

                // Runs on every keystroke. A non-empty query replaces the adapter,
                // objectSearchList and objectListOrig with the matching rows; an empty one
                // restores all of objectList. Both branches send "updatedetail" and "updatemap" so
                // the list and map views redraw.
                @Override
                public boolean onQueryTextChange(String textnewval) {


                    // objectList itself is never filtered; only the adapter, objectSearchList and
                    // the copies change. The reversed copy is built from the full objectList on
                    // both branches.
                    if (textnewval.length() > 0) {
                        // For objectList names [Truck 7, Van 2] and the query "ck", searchResult
                        // is a single copied row, Truck 7.
                        ArrayList<HashMap<String, String>> searchResult = SearchObjectInList(textnewval);
                        adapter = new LazyAdapterObjectList(Act_Main_User.this, searchResult);
                        adapter.notifyDataSetChanged();
                        objectSearchList = new ArrayList<HashMap<String, String>>();
                        objectSearchList.addAll(searchResult);

                        objectListOrig = new ArrayList<HashMap<String, String>>();
                        objectListOrig.addAll(searchResult);

                        objectListOrigDownSort = new ArrayList<HashMap<String, String>>();
                        for (int i = objectList.size() - 1; i >= 0; i--) {

                            objectListOrigDownSort.add(objectList.get(i));

                        }
                        Intent intent = new Intent("updatedetail");
                        sendBroadcast(intent);

                        Intent intentm = new Intent("updatemap");
                        sendBroadcast(intentm);
                    } else {
                        // An empty query rebuilds from objectList, which a completed load has
                        // already sorted by name, so objectListOrig then holds name order rather
                        // than server order.
                        adapter = new LazyAdapterObjectList(Act_Main_User.this, objectList);
                        adapter.notifyDataSetChanged();
                        objectSearchList = new ArrayList<HashMap<String, String>>();
                        objectSearchList.addAll(objectList);

                        objectListOrig = new ArrayList<HashMap<String, String>>();
                        objectListOrig.addAll(objectList);

                        objectListOrigDownSort = new ArrayList<HashMap<String, String>>();
                        for (int i = objectList.size() - 1; i >= 0; i--) {

                            objectListOrigDownSort.add(objectList.get(i));

                        }

                        Intent intent = new Intent("updatemap");
                        sendBroadcast(intent);

                        Intent intentm = new Intent("updatedetail");
                        sendBroadcast(intentm);


                    }

                    return false;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        } else {
            //hide the menu item in case device is running on lower versions
            menu.removeItem(R.id.action_search);

        }
        // True keeps the inflated menu shown.
        return true;
    }

    /**
     * Case-insensitive substring match on KEY_Full_Name only; "ck" matches "Truck 7". Matching
     * rows are copied into new maps in objectList order, so changes to the result leave objectList's
     * maps untouched.
     */
    private ArrayList<HashMap<String, String>> SearchObjectInList(String strsearch) {
        ArrayList<HashMap<String, String>> matchingRows = new ArrayList<HashMap<String, String>>();

        for (final HashMap<String, String> row : objectList) {

            // Scans the row's keys for KEY_Full_Name. After a match the row is copied and the
            // break stops the scan, so each row appears at most once in the result.
            Iterator<String> iterator = row.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals(KEY_Full_Name)) {

                    row.get(key).toLowerCase();
                    strsearch.toString().toLowerCase();
                    // An empty query would match every row, because contains("") is true; the
                    // caller only calls this with at least one character.
                    if (row.get(key).toLowerCase().contains(strsearch.toString().toLowerCase())) {
                        HashMap<String, String> mp = new HashMap<String, String>();
                        mp.putAll(row);
                        matchingRows.add(mp);

                        break;
                    }

                }
            }
        }
        // Empty when no name contains the query; the caller still builds an adapter over it and
        // broadcasts.
        return matchingRows;
    }


    /**
     * Search returns true and does nothing else. The home arrow clears isLogin and finishes
     * without calling Menu_Logout, unlike the drawer's logout item; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        if (id == android.R.id.home) {

            SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("isLogin", 0);
            editor.commit();

            finish();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Settings opens for a result with request code 44, which onActivityResult matches, after
     * Act_TAVL_Settings.ActivityName is set to this screen's name. Inbox and About open plainly.
     * Every choice, logout included, closes the drawer before returning true.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_settings) {

            Act_TAVL_Settings.ActivityName = "Act_Main_User";

            Intent myIntent = new Intent(Act_Main_User.this, Act_TAVL_Settings.class);

            startActivityForResult(myIntent, 44);


        } else if (id == R.id.nav_inbox) {


            Intent myIntent = new Intent(Act_Main_User.this, Act_TAVL_Inbox_Notification.class);

            Act_Main_User.this.startActivity(myIntent);


        } else if (id == R.id.nav_aboutus) {


            Intent myIntent = new Intent(Act_Main_User.this, Act_TAVL_AboutUs.class);

            Act_Main_User.this.startActivity(myIntent);
        } else if (id == R.id.nav_logout) {
            new MenuController(Act_Main_User.this).Menu_Logout(ActivityName);

            SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("isLogin", 0);
            editor.commit();

            finish();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * On Honeycomb or later with a network, a passing TavlSerachEnable test resets it to "NO" and
     * skips the fetch for this call; otherwise a passing roleId test starts
     * asyncObjectListWhenUser. Older releases run the same tests but never fetch. Without a
     * network a toast is shown. In every case the refresh timer is rescheduled and the version
     * check runs.
     */
    private void Initialization() {


        spinnerGroup = (Spinner) toolbar.findViewById(R.id.user_spinner_group_objects);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {


            if (isNetworkAvailable()) {

                if (Act_TAVL_Search.TavlSerachEnable == "YES") {
                    Act_TAVL_Search.TavlSerachEnable = "NO";


                } else if (Act_TAVL_Login.roleId == "user") {

                }
            } else {

                Toast.makeText(Act_Main_User.this, Act_Main_User.this.getResources()
                        .getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), Toast.LENGTH_SHORT).show();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {


            if (isNetworkAvailable()) {

                if (Act_TAVL_Search.TavlSerachEnable == "YES") {
                    Act_TAVL_Search.TavlSerachEnable = "NO";

                } else if (Act_TAVL_Login.roleId == "user") {

                    // The full fetch; when its result has groups, the spinner listener later
                    // starts the group fetch.
                    new asyncObjectListWhenUser().execute();
                }

            } else {

                Toast.makeText(Act_Main_User.this, Act_Main_User.this.getResources()
                        .getString(R.string.TAVL_Login_Msg_Pmt_Internet_Conn_Fail), Toast.LENGTH_SHORT).show();
            }


        }


        // Each call replaces mTimer and its repeating task, with delay and period both
        // MapLiveTrackRefreshInterval in ms. Initialization runs from onCreate, after Settings
        // returns OK and on every reload broadcast, and the task runs until onDestroy
        // cancels the timer. Text that is not a number throws NumberFormatException; zero or a
        // negative value makes Timer throw IllegalArgumentException.
        mTimer.cancel();
        mTimer = new Timer();
        mTimer.schedule(new startRefreshTimer(), Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval), Long.parseLong(ApplicationStatistics.MapLiveTrackRefreshInterval));

        // Runs on every Initialization, so with an outdated version the update dialog appears
        // again on each reload broadcast and on each OK return from Settings.
        CheckForNewVersions();


    }

    /**
     * True only when an active network exists and reports connected; it does not check that the
     * server answers.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Admin and power users never see the prompt. Others see it only when the version strings
     * differ and the current numeric id is lower: current id 21 with latest 23 prompts, while
     * differing strings with equal ids do not.
     */
    private void CheckForNewVersions() {


        if (Act_TAVL_Login.filterAdminUser.equals("admin") || Act_TAVL_Login.filterAdminUser.equals("power")) {


        } else {

            if (ApplicationStatistics.ApplicationCurrentVersion.equals(ApplicationStatistics.ApplicationLatestVersion)) {


            } else {

                if (ApplicationStatistics.ApplicationCurrentVersionId < ApplicationStatistics.ApplicationLatestVersionId) {

                    LatestVersionAlert();

                }
            }
        }
    }

    /**
     * In the message template, _1_ is replaced by the latest version and _2_ by the current one.
     * The neutral button opens the change log through MenuController; No only dismisses.
     */
    private void LatestVersionAlert() {

        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(Act_Main_User.this).create();

        alertDialog.setTitle(this.getResources().getString(R.string.app_name));

        alertDialog.setMessage(this.getResources().getString(R.string.Latest_Version_Prompt_MSG).replace("_1_", ApplicationStatistics.ApplicationLatestVersion).replace("_2_", ApplicationStatistics.ApplicationCurrentVersion));

        alertDialog.setIcon(R.drawable.ic_dialog_succeess);

        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, this.getResources().getString(R.string.TAVL_SCREEN_Change_Log), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                new MenuController(Act_Main_User.this).Menu_ChangeLog(ActivityName);

            }
        });

        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, this.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        alertDialog.show();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // With the one in onCreate, registration pairs with the unregister in onStop, so reload
        // broadcasts are handled once each, between onStart and onStop.
        registerReceiver(broadcastReceiverforlistloading, new IntentFilter(
                Loadinglistagainuser.LOADINGLISTAGAIN));

    }


    Loadinglistagainuser broadcastReceiverforlistloading;

    /**
     * Only request 44 with RESULT_OK, from the Settings screen opened in the drawer handler, has
     * an effect: it sets ApplicationStatistics.SettingWhenSave and reruns Initialization, so a
     * changed refresh interval takes effect. Exceptions from that rerun are swallowed here, and
     * any state changed before the throw stays as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == 44) {

            if (resultCode == RESULT_OK) {

                ApplicationStatistics.SettingWhenSave = true;
                try {

                    Initialization();

                } catch (Exception ex) {

                }


            }

        }

    }

    /**
     * Inner rather than static, so onReceive can call the enclosing activity's Initialization; a
     * receiver registered this way runs onReceive on the main thread by default.
     */
    public class Loadinglistagainuser extends BroadcastReceiver {
        public static final String LOADINGLISTAGAIN = "loadinglistagainuser";

        @Override
        public void onReceive(Context context, Intent intent) {
            Initialization();
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, hence the
     * catch. After this, no reload broadcasts reach the activity until onRestart registers again.
     */
    @Override
    protected void onStop() {
        try {
            unregisterReceiver(broadcastReceiverforlistloading);
        } catch (Exception exp) {
        }
        super.onStop();
    }

    /**
     * cancel stops the refresh task from running again and purge drops cancelled tasks from the
     * queue; a fetch already started still completes.
     */
    @Override
    protected void onDestroy() {
        mTimer.cancel();
        mTimer.purge();
        super.onDestroy();
    }

    /**
     * The two lists stay index-aligned because addFragment appends to both. Fragments must be
     * added before setAdapter, as setupViewPager does.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instances created in setupViewPager; FragmentPagerAdapter
            // asks for a position only when it has no fragment there yet.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Schedules a repeating RTC_WAKEUP alarm that broadcasts to BroadCastForEventNotification.
     * NotificationInterval serves as both the first trigger time, read as wall-clock milliseconds,
     * and the repeat interval. isTimerStarted is set before the call and set back to false, with
     * the exception text in a toast, if parsing or scheduling throws. The same Intent with request
     * code 0 returns the same PendingIntent, so a second call replaces the earlier alarm.
     */
    private void StartTimer() {

        Intent alarmIntent = new Intent(MainApplication.getAppContext(), BroadCastForEventNotification.class);

        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent, 0);
        manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        try {
            Act_TAVL_Settings.isTimerStarted = true;
            manager.setRepeating(AlarmManager.RTC_WAKEUP, Long.parseLong(ApplicationStatistics.NotificationInterval), Long.parseLong(ApplicationStatistics.NotificationInterval), pendingIntent);
        } catch (Exception ex) {

            Act_TAVL_Settings.isTimerStarted = false;
            Toast.makeText(Act_Main_User.this, ex.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Timer runs this on its own background thread; the body is posted to mHandler so the swipe
     * indicator and the AsyncTask start happen on the main thread. Turning the indicator on first
     * makes onPostExecute see isRefreshing and reset the detail view's sort controls.
     */
    private class startRefreshTimer extends TimerTask {
        public void run() {

            mHandler.post(new Runnable() {
                public void run() {
                    try {

                        Frag_Detail_View_User.mSwipeRefreshLayout.setRefreshing(true);

                        new asyncObjectListWhenUser().execute();

                    } catch (Exception ex) {
                        // Errors are only logged; the timer keeps firing.
                        LOG.error("Error refreshing data" + ex);

                    }
                }
            });
        }
    }


    /**
     * Group-filtered fetch started by the spinner. It shows a SpotsDialog during the call and
     * hands a non-null result to bindingListUser.
     */
    public class asyncObjectList extends AsyncTask<Void, Void, ServiceResponse> {

        private AlertDialog progressDialog;


        public asyncObjectList() {
        }

        /**
         * If the swipe indicator is on, it is turned off and the detail view's sort orders go back
         * to 0 with their default icons and backgrounds; otherwise only the superclass hook runs.
         */
        @Override
        protected void onPreExecute() {

            progressDialog = new SpotsDialog(Act_Main_User.this, R.style.Custom);
            // The dialog is shown for every group fetch, even when the swipe indicator was on.
            progressDialog.show();

            if (Frag_Detail_View_User.mSwipeRefreshLayout.isRefreshing()) {
                Frag_Detail_View_User.mSwipeRefreshLayout.setRefreshing(false);


                Frag_Detail_View_User.sortOrderForUpdate = 0;
                Frag_Detail_View_User.duration.setBackgroundColor(Color.TRANSPARENT);
                Frag_Detail_View_User.title.setBackgroundColor(Color.TRANSPARENT);
                Frag_Detail_View_User.sortOrderForName = 0;
                Frag_Detail_View_User.sortList.setImageResource(R.drawable.ic_meter);
                Frag_Detail_View_User.sortOrder = 0;
                Frag_Detail_View_User.EnginSort.setImageResource(R.drawable.ic_engin);
                Frag_Detail_View_User.enginOrder = 0;

            } else {

                super.onPreExecute();

            }

        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceResponse _serviceResponse = null;

            try {

                //Create List from Object Resonse.
                ServiceCaller _serviceCaller = new ServiceCaller();
                // ClientId and GroupId are read on the worker thread as the spinner listener left
                // them; the other two arguments are fixed.
                _serviceResponse = _serviceCaller.GetLandMarks(ClientId, GroupId, 1, "DISABLE", LOG);

            } catch (Exception ex) {

                // If GetLandMarks threw, the assignment above never happened, so the response is
                // still null here and a -4 response carrying the message and stack trace replaces
                // it.
                if (_serviceResponse == null) {

                    ServiceCaller _serviceCaller = new ServiceCaller();
                    _serviceResponse = new ServiceResponse(-4, ex.getMessage(), _serviceCaller.getExceptionStackTrackString(ex));

                    LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + _serviceResponse.getResponseCode() + ", \n ResponseContent : " + _serviceResponse.getContent() +
                            ", \n ResponseExpection : " + _serviceResponse.getException());

                }


            }

            return _serviceResponse;
        }

        @Override
        public void onPostExecute(ServiceResponse _serviceResponse) {


            // A -4 or other non-200 result still reaches bindingListUser, which then empties the
            // row lists and broadcasts the empty state.
            if (_serviceResponse != null) bindingListUser(_serviceResponse);

            // Turns the swipe indicator off if it is on, then dismisses the dialog shown in
            // onPreExecute.
            if (Frag_Detail_View_User.mSwipeRefreshLayout.isRefreshing()) {
                Frag_Detail_View_User.mSwipeRefreshLayout.setRefreshing(false);


            }
            progressDialog.dismiss();

        }

    }


    /**
     * Full fetch used at start and by the refresh timer: the landmark call, then the last-event-id
     * call, both on the worker thread. If either throws, the user is logged out from that worker
     * thread, isLogin is cleared, finish is requested, and a -4 response is still returned to
     * onPostExecute.
     */
    public class asyncObjectListWhenUser extends AsyncTask<Void, Void, ServiceResponse> {

        private AlertDialog progressDialog;

        /**
         * The dialog is built and shown on the main thread before doInBackground starts;
         * onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {

            progressDialog = new SpotsDialog(Act_Main_User.this, R.style.Custom);


            super.onPreExecute();

            progressDialog.show();

        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceResponse _serviceResponse;

            try {
                ServiceCaller _serviceCaller = new ServiceCaller();
                //Create List from Object Resonse.
                _serviceResponse = _serviceCaller.GetLandMarks("DISABLE", LOG);


                // Runs only after GetLandMarks returns; if GetLandMarks throws, this field keeps
                // its previous response.
                _serviceResponseforLastEventId = new ServiceCaller().GetLastEventIdUser(LOG);


            } catch (Exception ex) {

                ServiceCaller _serviceCaller = new ServiceCaller();
                _serviceResponse = new ServiceResponse(-4, ex.getMessage(), _serviceCaller.getExceptionStackTrackString(ex));


                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + _serviceResponse.getResponseCode() + ", \n ResponseContent : " + _serviceResponse.getContent() +
                        ", \n ResponseExpection : " + _serviceResponse.getException());

                new MenuController(Act_Main_User.this).Menu_Logout(ActivityName);

                SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("isLogin", 0);
                editor.commit();

                finish();


            }

            return _serviceResponse;
        }

        /**
         * Binding comes first. If the swipe indicator is on, as after a timer refresh, it is then
         * turned off and the detail view's sort state is reset.
         */
        @Override
        public void onPostExecute(ServiceResponse _serviceResponse) {

            bindingListAsyncWhenUser(_serviceResponse);


            if (Frag_Detail_View_User.mSwipeRefreshLayout.isRefreshing()) {
                Frag_Detail_View_User.mSwipeRefreshLayout.setRefreshing(false);

                Frag_Detail_View_User.sortOrderForUpdate = 0;
                Frag_Detail_View_User.duration.setBackgroundColor(Color.TRANSPARENT);
                Frag_Detail_View_User.title.setBackgroundColor(Color.TRANSPARENT);
                Frag_Detail_View_User.sortOrderForName = 0;
                Frag_Detail_View_User.sortList.setImageResource(R.drawable.ic_meter);
                Frag_Detail_View_User.sortOrder = 0;
                Frag_Detail_View_User.EnginSort.setImageResource(R.drawable.ic_engin);
                Frag_Detail_View_User.enginOrder = 0;
            } else {
                progressDialog.dismiss();

            }

            progressDialog.dismiss();


        }


        /**
         * Handles the two responses in order: first the last-event id, whose failures stay inside
         * their own catch blocks, then the landmark response. With a "groups" array the spinner is
         * rebuilt and the rows come later from the group fetch; without one, the rows are built
         * here from "landMarks". Anything thrown outside the inner handlers, a null last-event
         * response included, ends in the outer catch, which only logs.
         */
        private void bindingListAsyncWhenUser(ServiceResponse _serviceResponse) {
            try {

                spinnerGroup = (Spinner) toolbar.findViewById(R.id.user_spinner_group_objects);

                //Create List from Object Resonse.
                JSONArray userList = null;
                JSONObject JasonResponse = null;

                // Only a 200 last-event response is read; otherwise eventLastId and the stored
                // preference keep their previous values.
                if (_serviceResponseforLastEventId.getResponseCode() == 200) {


                    try {
                        //Add new parent tag in response
                        ServiceCaller _serviceCaller = new ServiceCaller();
                        // The content is rewritten in place with the "GetLandMarks" parent tag, so
                        // the fallback parse below also reads the tagged text.
                        _serviceResponseforLastEventId.setContent(_serviceCaller.AddParentTagToJason(_serviceResponseforLastEventId.getContent(), "GetLandMarks"));

                        JSONObject jsonRootObj = new JSONObject(_serviceResponseforLastEventId.getContent());

                        userList = jsonRootObj.getJSONArray("eventsData");
                        // eventLastId is assigned before Integer.valueOf converts it, so a
                        // non-integer id changes the field but not the preference and sends
                        // control to the fallback, as a missing "eventsData" array does.
                        if (userList.length() > 0) {
                            ObjectListisLoaded = "YES";
                            eventLastId = userList.getJSONObject(0).getString(KEY_EventLastId).toString();

                            SharedPreferences sharedPref = MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putInt("eventLastId", Integer.valueOf(eventLastId));
                            editor.commit();
                        }
                    } catch (Exception ex) {


                        // Fallback: reads the id from the first entry of a "table1" array under
                        // "lastEventId". Any failure here is swallowed and the landmark part still
                        // runs.
                        try {
                            JSONObject jsonRootObj = new JSONObject(_serviceResponseforLastEventId.getContent());

                            userList = jsonRootObj.getJSONArray("table1");


                            if (userList.length() > 0) {
                                ObjectListisLoaded = "YES";
                                eventLastId = userList.getJSONObject(0).getString("lastEventId").toString();

                                System.out.println("event last id " + eventLastId);

                                SharedPreferences sharedPref = MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putInt("eventLastId", Integer.valueOf(eventLastId));
                                editor.commit();
                            }
                        } catch (Exception exx) {
                            exx.getLocalizedMessage();

                        }
                        ex.getLocalizedMessage();

                    }

                }


                // Only a 200 landmark response is parsed; any other code, such as the -4 built
                // after an exception, goes to the else branch, which empties the row lists.
                if (_serviceResponse.getResponseCode() == 200) {


                    //Add new parent tag in response
                    ServiceCaller _serviceCaller = new ServiceCaller();
                    _serviceResponse.setContent(_serviceCaller.AddParentTagToJason(_serviceResponse.getContent(), "GetLandMarks"));


                    // A parse failure here throws JSONException to the outer catch, and the lists
                    // from the previous load stay in place.
                    JasonResponse = new JSONObject(_serviceResponse.getContent());

                    try {


                        // A missing "groups" array throws here and moves to the catch below, which
                        // builds the rows directly.
                        JSONArray groupsJsonArray = JasonResponse.getJSONArray("groups");

                        // Final so the selection listener below can index it after this method
                        // returns.
                        final List<userGroupInfo> userGroupInfos = new ArrayList<>();
                        List<userGroupInfo> usergroupInfosList = new ArrayList<>();


                        // Gson maps each group object onto userGroupInfo by field name; a shape it
                        // cannot map throws and also ends in the catch below.
                        Gson gson = new Gson();
                        //convert the json string back to object
                        usergroupInfosList = gson.fromJson(groupsJsonArray.toString(), new TypeToken<List<userGroupInfo>>() {
                        }.getType());


                        // A synthetic "All" entry with id 0 goes first, so spinner position p
                        // matches userGroupInfos index p. With server groups A (id 5) and B (id
                        // 9), the labels are All, A, B, and choosing B sets GroupId to 9.
                        userGroupInfo obj = new userGroupInfo();

                        obj.setId(0);
                        obj.setName("All");
                        userGroupInfos.add(obj);
                        userGroupInfos.addAll(usergroupInfosList);

                        GroupName = new String[userGroupInfos.size()];
                        for (int i = 0; i < userGroupInfos.size(); i++) {
                            GroupName[i] = userGroupInfos.get(i).getName();
                        }
                        // Local adapter for the spinner; inside this block it shadows the static
                        // row adapter.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Act_Main_User.this, R.layout.spinner_item, R.id.textView5, GroupName);
                        adapter.setDropDownViewResource(R.layout.spinner_item);

                        // Spinner reports its initial selection through onItemSelected once laid
                        // out. On the first load that is position 0, "All" with id 0, so the group-0
                        // list loads without user action; a refresh selects the group picked before
                        // (GroupId) again.
                        boolean refresh = spinnerGroup.getAdapter() != null;
                        spinnerGroup.setAdapter(adapter);
                        // Selects each position whose id equals GroupId; with no match there is no
                        // setSelection call, and on the first load the loop does not run at all.
                        for (int g = 0; refresh && g < userGroupInfos.size(); g++)
                            if (userGroupInfos.get(g).getId() == GroupId) spinnerGroup.setSelection(g);
                        spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                                // A selection reported here, including the spinner's initial one,
                                // starts a group fetch with the login's clientId.
                                GroupId = (userGroupInfos.get(position).getId());
                                ClientId = Act_TAVL_Login.clientId;
                                new asyncObjectList().execute();


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });


                    } catch (Exception exp) {
                        // No usable groups: the spinner gets only "All" and no listener is set
                        // here, so the rows for this response are built in this catch.
                        GroupName = new String[1];
                        GroupName[0] = "All";
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Act_Main_User.this, R.layout.spinner_item, R.id.textView5, GroupName);
                        adapter.setDropDownViewResource(R.layout.spinner_item);
                        spinnerGroup.setAdapter(adapter);


                        // A missing "landMarks" array throws again, this time to the outer catch,
                        // which only logs; the spinner has already changed, but the lists keep
                        // their previous contents.
                        userList = JasonResponse.getJSONArray("landMarks");

                        // Without groups the header names are fixed: the login's user name and
                        // "All".
                        clientName = Act_TAVL_Login.myUserName;
                        groupName = "All";
                        ObjectCounts = String.valueOf(userList.length());
                        StopObjectCounts = 0;
                        MovingObjectCounts = 0;

                        // The arrays stay in server order, index i being the i-th "landMarks"
                        // entry. objectList is sorted by name further down, so after the sort index
                        // i of an array and index i of objectList may name different objects.
                        messageIdArray = new String[userList.length()];
                        ObjectNameArray = new String[userList.length()];
                        ObjectIdArray = new String[userList.length()];
                        LatitudeArray = new String[userList.length()];
                        LongitudeArray = new String[userList.length()];
                        SpeedArray = new String[userList.length()];
                        LandMarkArray = new String[userList.length()];
                        TimeStamp = new String[userList.length()];
                        objectList = new ArrayList<HashMap<String, String>>();

                        //comment
                        commentsArray = new String[userList.length()];
                        angleArray = new String[userList.length()];

                        // With rows present they are built, copied, sorted by name and broadcast;
                        // an empty list takes the else branch.
                        if (userList.length() > 0) {
                            ObjectListisLoaded = "YES";

                            // "-" means "not yet seen". The first row's value is kept, and any
                            // later different value replaces it for good: clients X, X, Y give
                            // "Multiple Clients". The group summary is built the same way.
                            String strClientName = "-";
                            String strGroupName = "-";


                            for (int i = 0; i < userList.length(); i++) {

                                HashMap<String, String> map = new HashMap<String, String>();

                                ObjectNameArray[i] = userList.getJSONObject(i).getString(k_Full_Name).toString();
                                messageIdArray[i] = userList.getJSONObject(i).getString(k_MessageId).toString();
                                ObjectIdArray[i] = userList.getJSONObject(i).getString(k_ObjectId).toString();
                                LatitudeArray[i] = userList.getJSONObject(i).getString(k_Latitude).toString();
                                LongitudeArray[i] = userList.getJSONObject(i).getString(k_Longitude).toString();
                                angleArray[i] = userList.getJSONObject(i).getString(k_Angle).toString();

                                // The comment field is optional per entry; when getString throws
                                // for a missing key, both the array slot and the row map get an
                                // empty string.
                                try {
                                    commentsArray[i] = userList.getJSONObject(i).getString(k_Comment).toString();
                                } catch (Exception commentExp) {
                                    commentsArray[i] = "";

                                }


                                if (strClientName.equals("-")) {

                                    strClientName = userList.getJSONObject(i).getString(k_ClientName).toString();

                                } else if (!strClientName.equals(userList.getJSONObject(i).getString(k_ClientName).toString())) {

                                    strClientName = "Multiple Clients";
                                }


                                if (strGroupName.equals("-")) {

                                    strGroupName = userList.getJSONObject(i).getString(k_GroupName).toString();

                                } else if (!strGroupName.equals(userList.getJSONObject(i).getString(k_GroupName).toString())) {

                                    strGroupName = "Multiple Groups";
                                }


                                // Speed is converted from the server unit to the user's unit with
                                // the chosen decimal places, then passed through
                                // Tools.arabicToDecimal; the split below takes the text before the
                                // first space as the number.
                                String speed = "";
                                speed = Tools.arabicToDecimal(new Units().ConvertTo(userList.getJSONObject(i).getString(k_Speed).toString(), ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed"));
                                SpeedArray[i] = speed;

                                // When the default locale's display language name does not contain
                                // "english", commas become dots first: "12,5 km/h" gives 12.5,
                                // which is above 3, so the row counts as moving. Text that still
                                // does not parse throws NumberFormatException to the outer catch
                                // and leaves the new lists partly filled.
                                if (Locale.getDefault().getDisplayLanguage().toLowerCase().contains("english")) {

                                    if (Double.parseDouble(Tools.arabicToDecimal((speed).split(" ")[0])) > 3) {

                                        MovingObjectCounts = MovingObjectCounts + 1;
                                    } else {
                                        StopObjectCounts = StopObjectCounts + 1;
                                    }
                                } else {

                                    if (Double.parseDouble(Tools.arabicToDecimal((speed).replaceAll(",", ".").split(" ")[0])) > 3) {
                                        MovingObjectCounts = MovingObjectCounts + 1;
                                    } else {
                                        StopObjectCounts = StopObjectCounts + 1;
                                    }
                                }


                                LandMarkArray[i] = userList.getJSONObject(i).getString(k_LanMarks).toString();

                                // The timestamp is parsed with LandMarkServiceDateFormat, shifted
                                // from the server's time zone to the device's default zone, and
                                // formatted in the standard display format; the same string goes
                                // into the array and the row map.
                                tempDate = ServiceStatistics.GetConvertedDate(userList.getJSONObject(i).getString(k_TimeStamp).toString(), ServiceStatistics.LandMarkServiceDateFormat);

                                tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                                tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                                TimeStamp[i] = tempStdDate;


                                // Name and landmark are stored as getString returns them, while
                                // speed and time are the converted values, not the raw server
                                // fields.
                                map.put(KEY_Full_Name, (userList.getJSONObject(i).getString(k_Full_Name)));
                                map.put(KEY_LanMarks, (userList.getJSONObject(i).getString(k_LanMarks)));
                                map.put(KEY_Speed, (speed));
                                map.put(KEY_TimeStamp, (tempStdDate));
                                map.put(KEY_Latitude, (userList.getJSONObject(i).getString(k_Latitude).toString()));
                                map.put(KEY_Longitude, (userList.getJSONObject(i).getString(k_Longitude).toString()));

                                map.put(k_ObjectId, (userList.getJSONObject(i).getString(k_ObjectId).toString()));


                                map.put(KEY_Angle, (userList.getJSONObject(i).getString(k_Angle).toString()));

                                try {
                                    map.put(KEY_Comment, (userList.getJSONObject(i).getString(k_Comment).toString()));
                                } catch (Exception commentExp) {
                                    map.put(KEY_Comment, (""));

                                }

                                objectList.add(map);

                            }

                            ApplicationStatistics.setSelectedClientData(null, strClientName);
                            Act_TAVL_Login.userLoginId = "";


                            // This is the same list object as objectList, not a copy, so the sort
                            // below also reorders ApplicationStatistics._ObjectListMap.
                            ApplicationStatistics._ObjectListMap = objectList;


                            // This adapter over the unsorted list is replaced right after the
                            // sort, so only the second one is kept.
                            Act_Main_User.adapter = new LazyAdapterObjectList(Act_Main_User.this, objectList);

                            // The copies are taken before the sort on purpose. objectListOrig keeps
                            // server order and objectListOrigDownSort keeps reversed server order.
                            // For server order [Cab, apple, Bus], objectListOrig is [Cab, apple,
                            // Bus], objectListOrigDownSort is [Bus, apple, Cab], and after the sort
                            // objectList is [apple, Bus, Cab].
                            objectListOrig = new ArrayList<HashMap<String, String>>();


                            objectListOrig.addAll(objectList);


                            objectSearchList = new ArrayList<HashMap<String, String>>();


                            objectSearchList.addAll(objectList);

                            objectListOrigDownSort = new ArrayList<HashMap<String, String>>();


                            for (int i = objectList.size() - 1; i >= 0; i--) {

                                objectListOrigDownSort.add(objectList.get(i));
                            }

                            // Sorts objectList in place; the copies above hold the same map
                            // objects in their own order and are not reordered.
                            Collections.sort(objectList, DownComparatorForTitle);
                            Act_Main_User.adapter = new LazyAdapterObjectList(Act_Main_User.this, objectList);


                            // Sent only after the lists and the adapter are final, so a receiver
                            // reading the static fields sees this load.
                            Intent intentd = new Intent("updatedetail");
                            sendBroadcast(intentd);


                            Intent intentm = new Intent("updatemap");
                            sendBroadcast(intentm);

                        } else {

                            // Empty response: every row list is empty, and the views are still
                            // told to update so that they clear.
                            ObjectListisLoaded = "NO";

                            ApplicationStatistics._ObjectListMap = objectList;


                            objectListOrig = new ArrayList<HashMap<String, String>>();


                            objectListOrig.addAll(objectList);


                            objectSearchList = new ArrayList<HashMap<String, String>>();


                            objectSearchList.addAll(objectList);


                            objectListOrigDownSort = new ArrayList<HashMap<String, String>>();


                            for (int i = objectList.size() - 1; i >= 0; i--) {
                                objectListOrigDownSort.add(objectList.get(i));


                            }
                            Act_Main_User.adapter = new LazyAdapterObjectList(Act_Main_User.this, objectList);


                            Intent intentd = new Intent("updatedetail");
                            sendBroadcast(intentd);


                            Intent intentm = new Intent("updatemap");
                            sendBroadcast(intentm);

                            // The empty branch stops the swipe indicator itself, before
                            // onPostExecute checks it.
                            if (Frag_Detail_View_User.mSwipeRefreshLayout.isRefreshing()) {
                                Frag_Detail_View_User.mSwipeRefreshLayout.setRefreshing(false);


                            }

                        }

                    }


                    // Checked after any 200 landmark response, with or without groups: the
                    // notification alarm is started only while Settings has not marked it started
                    // and isNotify in MyPREFERENCES is above 0.
                    if (!Act_TAVL_Settings.isTimerStarted) {
                        SharedPreferences sharedPref = MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                        int isNotify = sharedPref.getInt("isNotify", 0);
                        if (isNotify > 0)
                            StartTimer();

                    }


                } else {

                    // Non-200 landmark response: the row lists and the adapter are replaced with
                    // empty ones, and the adapter is set directly on the detail fragment's list
                    // without the broadcasts the other paths send; objectSearchList and
                    // _ObjectListMap keep their old values.
                    objectList = new ArrayList<HashMap<String, String>>();

                    objectListOrig = new ArrayList<HashMap<String, String>>();

                    objectListOrigDownSort = new ArrayList<HashMap<String, String>>();


                    adapter = new LazyAdapterObjectList(Act_Main_User.this, objectList);
                    adapter.notifyDataSetInvalidated();
                    adapter.notifyDataSetChanged();
                    Frag_Detail_View_User.object_list_user.setAdapter(adapter);

                }


            } catch (Exception exp) {


                // Any parse or view failure is only logged; fields reassigned before the throw
                // keep their new values.
                new MenuController(Act_Main_User.this).LogExpection(LOG, exp, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode()
                        + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());

            }
        }
    }

    /**
     * Builds the rows for a group-filtered response the same way as the no-groups path of
     * bindingListAsyncWhenUser, but leaves the spinner and groupName alone and does not start the
     * notification alarm. A non-200 result empties every row list, objectSearchList and
     * _ObjectListMap included, and still sends both broadcasts. Exceptions are only logged.
     */
    private void bindingListUser(ServiceResponse _serviceResponse) {

        try {
            spinnerGroup = (Spinner) toolbar.findViewById(R.id.user_spinner_group_objects);

            if (_serviceResponse.getResponseCode() == 200) {

                //Add new parent tag in response
                ServiceCaller _serviceCaller = new ServiceCaller();
                _serviceResponse.setContent(_serviceCaller.AddParentTagToJason(_serviceResponse.getContent(), "GetLandMarks"));

                JSONObject jsonRootObj = new JSONObject(_serviceResponse.getContent());
                JSONArray userList = jsonRootObj.getJSONArray("landMarks");

                // clientName is reset to the login's user name on every successful group load.
                clientName = Act_TAVL_Login.myUserName;
                ObjectCounts = String.valueOf(userList.length());
                StopObjectCounts = 0;
                MovingObjectCounts = 0;

                // The arrays stay in server order. objectList is re-sorted by name below, so array
                // index i and objectList index i need not match after that.
                messageIdArray = new String[userList.length()];
                ObjectNameArray = new String[userList.length()];
                ObjectIdArray = new String[userList.length()];
                LatitudeArray = new String[userList.length()];
                LongitudeArray = new String[userList.length()];
                SpeedArray = new String[userList.length()];
                LandMarkArray = new String[userList.length()];
                TimeStamp = new String[userList.length()];
                objectList = new ArrayList<HashMap<String, String>>();

                //comment
                commentsArray = new String[userList.length()];
                angleArray = new String[userList.length()];

                if (userList.length() > 0) {
                    ObjectListisLoaded = "YES";

                    String strClientName = "-";
                    String strGroupName = "-";


                    for (int i = 0; i < userList.length(); i++) {

                        HashMap<String, String> map = new HashMap<String, String>();

                        ObjectNameArray[i] = userList.getJSONObject(i).getString(k_Full_Name).toString();
                        messageIdArray[i] = userList.getJSONObject(i).getString(k_MessageId).toString();
                        ObjectIdArray[i] = userList.getJSONObject(i).getString(k_ObjectId).toString();
                        LatitudeArray[i] = userList.getJSONObject(i).getString(k_Latitude).toString();
                        LongitudeArray[i] = userList.getJSONObject(i).getString(k_Longitude).toString();
                        angleArray[i] = userList.getJSONObject(i).getString(k_Angle).toString();
                        try {
                            commentsArray[i] = userList.getJSONObject(i).getString(k_Comment).toString();
                        } catch (Exception exp) {
                            commentsArray[i] = "";
                        }
                        // The same "-" rule as above: the first value is kept, and any later
                        // different one gives "Multiple Clients" or "Multiple Groups".
                        if (strClientName.equals("-")) {
                            strClientName = userList.getJSONObject(i).getString(k_ClientName).toString();
                        } else if (!strClientName.equals(userList.getJSONObject(i).getString(k_ClientName).toString())) {
                            strClientName = "Multiple Clients";
                        }


                        if (strGroupName.equals("-")) {

                            strGroupName = userList.getJSONObject(i).getString(k_GroupName).toString();

                        } else if (!strGroupName.equals(userList.getJSONObject(i).getString(k_GroupName).toString())) {

                            strGroupName = "Multiple Groups";
                        }


                        String speed = "";
                        // Converted and counted exactly as in bindingListAsyncWhenUser: a speed
                        // above 3 counts as moving, and a leading token that is not a number ends
                        // the parse in the catch at the bottom.
                        speed = Tools.arabicToDecimal(new Units().ConvertTo(userList.getJSONObject(i).getString(k_Speed).toString(), ServiceStatistics.ServerUnitSpeed, ServiceStatistics.CurrentUnitSpeed, ServiceStatistics.CurrentDecimalPlaces, "Speed"));
                        SpeedArray[i] = speed;

                        if (Locale.getDefault().getDisplayLanguage().toLowerCase().contains("english")) {

                            if (Double.parseDouble(Tools.arabicToDecimal((speed).split(" ")[0])) > 3) {

                                MovingObjectCounts = MovingObjectCounts + 1;
                            } else {
                                StopObjectCounts = StopObjectCounts + 1;
                            }
                        } else {

                            if (Double.parseDouble(Tools.arabicToDecimal((speed).replaceAll(",", ".").split(" ")[0])) > 3) {
                                MovingObjectCounts = MovingObjectCounts + 1;
                            } else {
                                StopObjectCounts = StopObjectCounts + 1;
                            }
                        }


                        LandMarkArray[i] = userList.getJSONObject(i).getString(k_LanMarks).toString();

                        tempDate = ServiceStatistics.GetConvertedDate(userList.getJSONObject(i).getString(k_TimeStamp).toString(), ServiceStatistics.LandMarkServiceDateFormat);

                        tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                        tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                        TimeStamp[i] = tempStdDate;


                        map.put(KEY_Full_Name, (userList.getJSONObject(i).getString(k_Full_Name)));
                        map.put(KEY_LanMarks, (userList.getJSONObject(i).getString(k_LanMarks)));
                        map.put(KEY_Speed, (speed));
                        map.put(KEY_TimeStamp, (tempStdDate));
                        map.put(KEY_Latitude, (userList.getJSONObject(i).getString(k_Latitude).toString()));
                        map.put(KEY_Longitude, (userList.getJSONObject(i).getString(k_Longitude).toString()));

                        map.put(k_ObjectId, (userList.getJSONObject(i).getString(k_ObjectId).toString()));


                        map.put(KEY_Angle, (userList.getJSONObject(i).getString(k_Angle).toString()));

                        try {
                            map.put(KEY_Comment, (userList.getJSONObject(i).getString(k_Comment).toString()));
                        } catch (Exception exp) {
                            map.put(KEY_Comment, (""));

                        }

                        objectList.add(map);

                    }

                    ApplicationStatistics.setSelectedClientData(null, strClientName);
                    Act_TAVL_Login.userLoginId = "";

                    ApplicationStatistics._ObjectListMap = objectList;


                    adapter = new LazyAdapterObjectList(Act_Main_User.this, objectList);

                    objectListOrig = new ArrayList<HashMap<String, String>>();


                    objectListOrig.addAll(objectList);


                    objectSearchList = new ArrayList<HashMap<String, String>>();


                    objectSearchList.addAll(objectList);

                    objectListOrigDownSort = new ArrayList<HashMap<String, String>>();


                    // Reversed server order, taken before the sort, as in the full-load path.
                    for (int i = objectList.size() - 1; i >= 0; i--) {

                        objectListOrigDownSort.add(objectList.get(i));
                    }

                    Collections.sort(objectList, DownComparatorForTitle);
                    adapter = new LazyAdapterObjectList(Act_Main_User.this, objectList);


                    Intent intentd = new Intent("updatedetail");
                    sendBroadcast(intentd);


                    Intent intentm = new Intent("updatemap");
                    sendBroadcast(intentm);

                } else {

                    // Empty group: "NO", empty lists, and both broadcasts so the views clear.
                    ObjectListisLoaded = "NO";

                    ApplicationStatistics._ObjectListMap = objectList;


                    objectListOrig = new ArrayList<HashMap<String, String>>();


                    objectListOrig.addAll(objectList);


                    objectSearchList = new ArrayList<HashMap<String, String>>();


                    objectSearchList.addAll(objectList);


                    objectListOrigDownSort = new ArrayList<HashMap<String, String>>();


                    for (int i = objectList.size() - 1; i >= 0; i--) {
                        objectListOrigDownSort.add(objectList.get(i));


                    }
                    adapter = new LazyAdapterObjectList(Act_Main_User.this, objectList);


                    Intent intentd = new Intent("updatedetail");
                    sendBroadcast(intentd);


                    Intent intentm = new Intent("updatemap");
                    sendBroadcast(intentm);

                }
            } else {

                // Non-200 or -4 result: every row list, the adapter, _ObjectListMap and
                // objectSearchList become empty, while the arrays and counts keep the previous
                // load's values; both broadcasts still go out.
                objectList = new ArrayList<HashMap<String, String>>();

                objectListOrig = new ArrayList<HashMap<String, String>>();

                objectListOrigDownSort = new ArrayList<HashMap<String, String>>();

                adapter = new LazyAdapterObjectList(Act_Main_User.this, objectList);

                ApplicationStatistics._ObjectListMap = objectList;

                objectSearchList = new ArrayList<HashMap<String, String>>();


                Intent intentd = new Intent("updatedetail");
                sendBroadcast(intentd);


                Intent intentm = new Intent("updatemap");
                sendBroadcast(intentm);
            }


        } catch (Exception exp) {

            // Only logged; state reassigned before the throw stays as it is.
            new MenuController(this).LogExpection(LOG, exp, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode()
                    + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());

        }
    }


}
