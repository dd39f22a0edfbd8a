/*
 * Shows a list of tracked objects in a ListView whose rows and parallel detail arrays live in
 * static fields of Act_Main_User, and lets the user reorder the list or open one object. The name,
 * engine and speed controls sort Act_Main_User.objectList in place with the comparators at the end
 * of the class, while the update-time control swaps in one of two lists held by Act_Main_User;
 * each control then binds a fresh LazyAdapterObjectList and resets the other controls' flags and
 * icons. A tap finds the row's name in the parallel arrays and starts Act_Obj_Details_Tabs with
 * that object's fields. Pull-to-refresh sends a "loadinglistagainuser" broadcast, and an
 * "updatedetail" broadcast rebinds whatever adapter Act_Main_User currently holds.
 */
package com.renvozo.avlcustomized;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.Domain.CurrentLocation;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Frag_Detail_View_User#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Frag_Detail_View_User extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes the two arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Prefix put in front of exception messages when onCreateView logs a failure.
     */
    private String ActivityName = "Frag_Detail_View_User";
    private final Logger LOG = LoggerFactory.getLogger(" Act_Main_User ");
    /**
     * Static, so these lists belong to the class rather than to one fragment instance and stay
     * alive across fragment recreation.
     */
    public static ArrayList<HashMap<String, String>> objectList =new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> objectListorig =  new ArrayList<HashMap<String, String>>();

    public static String[] messageIdArray = null;
    public static String[] ObjectNameArray = null;
    public static String[] ObjectIdArray = null;
    public static String[] LatitudeArray = null;

    public static String [] LongitudeArray  = null;
    public static String[] SpeedArray = null;
    public static String[] LandMarkArray = null;
    public static String[] TimeStamp = null;

    /**
     * Filled from the parallel arrays on each row tap, just before the same values are put into
     * the detail intent; being static, they keep the last tapped object until the next tap.
     */
    public static String ObjectName = "";
    public static String ObjectId = "";
    public static String Latitude = "";
    public static String Longitude = "";
    public static String MessageId = "";
    public static String Speed = "";
    public static String LandMark = "";
    public static String timeStamp = "";
    public static String comments = "";
    public static String angle = "";
    public static CurrentLocation currentLocation;
    public static String returnDataisdata = "";
    public static String ObjectListisLoaded = "";
    public static String clientName = "";
    public static String groupName = "";

    /**
     * Toggle flags for the four sort controls, each 0 or 1; a click on one control flips its own
     * flag and sets the other three back to 0 so only one control shows a sort state. Being
     * static, they outlive a single fragment instance.
     */
    static int sortOrder = 0;
    static int enginOrder = 0;
    static  int sortOrderForName = 0;
    static  int sortOrderForUpdate = 0;

    public Date tempDate;

    public String ObjectCounts = "";

    public String tempStdDate="";

    public ArrayList<HashMap<String, String>> objectSearchList =  new ArrayList<HashMap<String, String>>();




    /**
     * Static view references, so the click listeners can reach them through the class name; they
     * point at the views of the most recently created layout.
     */
    static SwipeRefreshLayout mSwipeRefreshLayout;
    public static ListView object_list_user;
    static ImageView EnginSort,sortList;
    static TextView title,duration;

    public static final String k_MessageId = "messageId";
    public static final String k_ObjectId = "unitId";
    public static final String k_Full_Name = "numberStr";
    public static final String k_Latitude = "latitude";
    public static final String k_Longitude = "longitude";
    public static final String k_Speed = "speed";
    public static final String k_LanMarks = "landMarksValue";
    public static final String k_TimeStamp = "gpsTime";
    public static final String k_ClientName = "clientName";
    public static final String k_GroupName = "groupName";

    /**
     * Row-map keys read by the comparators: KEY_Speed, KEY_Full_Name and KEY_TimeStamp must be
     * present in every row, since a missing key yields null and the comparator then throws on its
     * first method call.
     */
    public static  final String KEY_MessageId = "MessageId";
    public static  final String KEY_ObjectId = "ObjectId";
    public static  final String KEY_Full_Name = "Number";
    public static  final String KEY_Latitude = "Latitude";
    public static  final String KEY_Longitude = "Longitude";
    public static  final String KEY_Speed = "VectorSpeed";
    public static  final String KEY_LanMarks = "LandMarks";
    public static  final String KEY_TimeStamp = "TimeStamp";

    /**
     * Copied from the argument bundle in onCreate when arguments were supplied; otherwise they
     * stay null.
     */
    private String mParam1;
    private String mParam2;

    public Frag_Detail_View_User() {
         // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Frag_Detail_View_User.
     */
    public static Frag_Detail_View_User newInstance(String param1, String param2) {
        Frag_Detail_View_User fragment = new Frag_Detail_View_User();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments go in a Bundle rather than fields so onCreate can read them back after the
        // system recreates the fragment through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A fragment built with the plain constructor instead of newInstance has no arguments, so
        // the two params are only read when a bundle exists.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The receiver is created here, before onCreateView has built the list, and listens for
        // the "updatedetail" action; its onReceive rebinds the shared adapter.
        fragmentReceiver = new FragmentReceiver1();
        getActivity().registerReceiver(fragmentReceiver, new IntentFilter("updatedetail"));

    }

    /**
     * Field initializers run during construction, so this null is set before onCreate assigns the
     * receiver.
     */
    FragmentReceiver1 fragmentReceiver  = null;
    /**
     * Inflates the layout, then wires the refresh gesture, the list with its scroll, item and
     * adapter setup, and the four sort controls; every step is inside one try block.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_frag__detail__view__user, container, false);
        // Any exception during setup is caught below and logged, and the view is still returned
        // with whatever listeners were attached before the failure.
        try {

            mSwipeRefreshLayout = (SwipeRefreshLayout)view. findViewById(R.id.activity_main_swipe_refresh_layout);
            mSwipeRefreshLayout.setColorSchemeColors(R.color.colorPrimaryDark);
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // The refresh gesture only broadcasts "loadinglistagainuser"; this
                            // class does not reload any data itself.
                            Intent intent = new Intent("loadinglistagainuser");
                            getActivity().sendBroadcast(intent);

                        }
                    }
            );

            object_list_user = (ListView) view.findViewById(R.id.list_object_list_user);
            object_list_user.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scroll_current_scroll_state) {

                    // Show the object counts only while the list is flinging
                    if (scroll_current_scroll_state > 1) {
                        // The snackbar's own text is hidden a few lines below, so what the user
                        // sees is the custom snack_bar_view filled with the three counts from
                        // Act_Main_User.
                        Snackbar snackbar = Snackbar.make(absListView, "Total Objects : " + Act_Main_Admin.ObjectCounts +"\n Moving Objects : "+Act_Main_Admin.MovingObjectCounts + " Stop Objects : "+Act_Main_Admin.StopObjectCounts, Snackbar.LENGTH_LONG);
                        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                        TextView textView = (TextView) layout.findViewById(android.support.design.R.id.snackbar_text);
                        textView.setVisibility(View.INVISIBLE);
                        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                        View snackView = mInflater.inflate(R.layout.snack_bar_view, null);
                        TextView textViewTop = (TextView) snackView.findViewById(R.id.textView4);
                        textViewTop.setTextColor(Color.WHITE);
                        textViewTop.setText(""+Act_Main_User.ObjectCounts);

                        TextView snackbar_moving = (TextView) snackView.findViewById(R.id.textView6);
                        snackbar_moving.setTextColor(Color.WHITE);
                        snackbar_moving.setText(""+Act_Main_User.MovingObjectCounts);

                        TextView snackbar_stop = (TextView) snackView.findViewById(R.id.textView7);
                        snackbar_stop.setTextColor(Color.WHITE);
                        snackbar_stop.setText(""+Act_Main_User.StopObjectCounts);

                        layout.setBackgroundColor(Color.parseColor("#095AA8"));
                        // Index 0 places the custom view ahead of the hidden default text view
                        // inside the snackbar layout.
                        layout.addView(snackView, 0);
                        snackbar.show();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            // The adapter is stored in Act_Main_User's static field so the item click handler and
            // the broadcast receiver work with the same instance that is on screen.
            Act_Main_User.adapter = new LazyAdapterObjectList(getActivity(),
                    Act_Main_User.objectList);
            object_list_user.setAdapter(Act_Main_User.adapter);

            title = (TextView) view.findViewById(R.id.title);
            duration = (TextView) view.findViewById(R.id.duration);

            duration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other controls, this one does not sort anything: flag 0 binds
                    // Act_Main_User.objectListOrig and sets the flag to 1, while flag 1 binds
                    // Act_Main_User.objectListOrigDownSort and sets it back to 0. Both branches
                    // reset the name, engine and speed controls.
                    if (sortOrderForUpdate == 0) {
                        duration.setBackgroundResource(R.drawable.sorting_down);
                        sortOrderForUpdate = 1;
                        Act_Main_User.adapter = new LazyAdapterObjectList(getActivity(),
                                Act_Main_User.objectListOrig);
                        object_list_user.setAdapter(Act_Main_User.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        // EnginSort and sortList are assigned further down in this method, which
                        // is fine because this code runs only on a click, after setup has
                        // finished.
                        Frag_Detail_View_User.EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                        Frag_Detail_View_User.sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                    } else {
                        duration.setBackgroundResource(R.drawable.sorting_up);
                        sortOrderForUpdate = 0;
                        Act_Main_User.adapter = new LazyAdapterObjectList(getActivity(),
                               Act_Main_User.objectListOrigDownSort);
                        object_list_user.setAdapter(Act_Main_User.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        Frag_Detail_View_User.EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                        Frag_Detail_View_User.sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;

                    }
                }
            });

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click toggles between ascending (flag 0 to 1) and descending (flag 1 to
                    // 0). The shared objectList is sorted in place, and a fresh adapter is bound so
                    // the ListView redraws in the new order.
                    if (sortOrderForName == 0) {
                        title.setBackgroundResource(R.drawable.sorting_down);
                        sortOrderForName = 1;
                        // DownComparatorForTitle orders names A to Z ignoring case, so the first
                        // click gives an ascending list.
                        Collections.sort(Act_Main_User.objectList,DownComparatorForTitle);
                        Act_Main_User.adapter = new LazyAdapterObjectList(getActivity(),
                                Act_Main_User.objectList);
                        object_list_user.setAdapter(Act_Main_User.adapter);
                        Frag_Detail_View_User.sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        Frag_Detail_View_User.EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                    } else {
                        title.setBackgroundResource(R.drawable.sorting_up);
                        sortOrderForName = 0;
                        // UpComparatorForTitle swaps the operands, so this click gives Z to A.
                        Collections.sort(Act_Main_User.objectList,UpComparatorForTitle);
                        Act_Main_User.adapter = new LazyAdapterObjectList(getActivity(),
                                Act_Main_User.objectList);
                        object_list_user.setAdapter(Act_Main_User.adapter);
                        Frag_Detail_View_User.sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        Frag_Detail_View_User.EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                    }
                }
            });


            // Looked up after the title and duration listeners that refer to it, which works
            // because those listeners only read the field when clicked.
            EnginSort = (ImageView) view.findViewById(R.id.ObjectList_EnginSort);

            EnginSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This control sorts by the speed value with the same two comparators as the
                    // speed control: flag 0 uses DownComparator for slowest first, and flag 1 uses
                    // UpComparator for fastest first.
                    if (enginOrder == 0) {
                        enginOrder = 1;
                        EnginSort.setImageResource(R.drawable.ic_engin_off);
                        Collections.sort(Act_Main_User.objectList,DownComparator);
                        Act_Main_User.adapter = new LazyAdapterObjectList(getActivity(),
                                Act_Main_User.objectList);
                        object_list_user.setAdapter(Act_Main_User.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        Frag_Detail_View_User.sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                    } else {
                        enginOrder = 0;
                        EnginSort.setImageResource(R.drawable.ic_engin_on);
                        Collections.sort(Act_Main_User.objectList,UpComparator);
                        Act_Main_User.adapter = new LazyAdapterObjectList(getActivity(),
                                Act_Main_User.objectList);
                        object_list_user.setAdapter(Act_Main_User.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        Frag_Detail_View_User.sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                    }
                }
            });

            sortList = (ImageView) view.findViewById(R.id.ObjectList_SpeedSort);

            sortList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag 0 sorts slowest first with DownComparator and shows the down icon; flag
                    // 1 sorts fastest first with UpComparator. Either way the name, engine and
                    // update controls are reset.
                    if (sortOrder == 0) {
                        sortList.setImageResource(R.drawable.ic_meter_down);
                        sortOrder = 1;
                        Collections.sort(Act_Main_User.objectList,DownComparator);
                        Act_Main_User.adapter = new LazyAdapterObjectList(getActivity(),
                                Act_Main_User.objectList);
                        object_list_user.setAdapter(Act_Main_User.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        Frag_Detail_View_User.EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                    } else {
                        sortList.setImageResource(R.drawable.ic_meter_up);
                        sortOrder = 0;
                        Collections.sort(Act_Main_User.objectList,UpComparator);
                        Act_Main_User.adapter = new LazyAdapterObjectList(getActivity(),
                                Act_Main_User.objectList);
                        object_list_user.setAdapter(Act_Main_User.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        Frag_Detail_View_User.EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                    }
                }
            });

            object_list_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Reading from the adapter's own data keeps the position consistent with the
                    // list the user is looking at, whichever list or order is bound.
                    HashMap<String, String> item = Act_Main_User.adapter.data.get(position);

                    // "Number" is the same key as KEY_Full_Name, the one the name sort uses.
                    String name  = item.get("Number");

                    // The row is looked up by name rather than by position because the sort
                    // buttons reorder Act_Main_User.objectList in place. After a sort, the position
                    // no longer lines up with the parallel arrays. If two objects share a name,
                    // the first one in ObjectNameArray wins.
                    int index = findobjectname(Act_Main_User.ObjectNameArray,name);
                    // Every parallel array is read at the same index, so all the arrays must stay
                    // aligned entry by entry with ObjectNameArray.
                    MessageId = Act_Main_User.messageIdArray[index].toString();
                    ObjectId = Act_Main_User.ObjectIdArray[index].toString();
                    ObjectName = Act_Main_User.ObjectNameArray[index].toString();
                    Latitude = Act_Main_User.LatitudeArray[index].toString();
                    Longitude = Act_Main_User.LongitudeArray[index].toString();
                    LandMark = Act_Main_User.LandMarkArray[index].toString();
                    Speed = Act_Main_User.SpeedArray[index].toString();
                    timeStamp = Act_Main_User.TimeStamp[index].toString();
                    comments = Act_Main_User.commentsArray[index].toString();
                    angle = Act_Main_User.angleArray[index].toString();

                    // The same fields, except comments and angle, also go into a CurrentLocation
                    // stored in the static ApplicationStatistics._CurrentLocationsga field.
                    ApplicationStatistics._CurrentLocationsga = new CurrentLocation(Act_Main_User.messageIdArray[index].toString(), Act_Main_User.ObjectIdArray[index].toString(),
                            Act_Main_User.ObjectNameArray[index].toString(), Act_Main_User.LatitudeArray[index].toString(),
                            Act_Main_User.LongitudeArray[index].toString(),Act_Main_User.LandMarkArray[index].toString(),Act_Main_User.SpeedArray[index].toString(),
                            Act_Main_User.TimeStamp [index].toString());

                    // The extra names used here are the keys the detail screen has to use to read
                    // the values back.
                    Intent iGoToActDetailsTabs = new Intent(getActivity(), Act_Obj_Details_Tabs.class);
                    iGoToActDetailsTabs.putExtra("MessageId", MessageId);
                    iGoToActDetailsTabs.putExtra("ObjectId", ObjectId);
                    iGoToActDetailsTabs.putExtra("ObjectName", ObjectName);
                    iGoToActDetailsTabs.putExtra("Latitude", Latitude);
                    iGoToActDetailsTabs.putExtra("Longitude", Longitude);
                    iGoToActDetailsTabs.putExtra("LandMark", LandMark);
                    iGoToActDetailsTabs.putExtra("Speed", Speed);
                    iGoToActDetailsTabs.putExtra("timeStamp", timeStamp);
                    iGoToActDetailsTabs.putExtra("comments", comments);
                    iGoToActDetailsTabs.putExtra("angle", angle);
                    startActivity(iGoToActDetailsTabs);

                }
            });

        } catch (Exception ex) {
            // Logged with the class-name prefix; the exception does not reach the caller.
            ex.printStackTrace();
            LOG.error(ActivityName + " " + ex.getLocalizedMessage());
        }

        return view;
    }


    /**
     * Linear scan that returns the first index whose entry matches target. The == test covers
     * identical references and lets a null target match the first null entry, while equals covers
     * equal text. For example, {"A1", "B2", "B2"} with "B2" returns 1. If nothing matches, the
     * loop ends with i equal to a.length and that value is returned. A null array throws a
     * NullPointerException on a.length.
     */
    public static int findobjectname(String[] a, String target)
    {
        int i = 0;
        for(i= 0; i <a.length; i++){
            if(a[i] == target || (a[i] != null && a[i].equals(target)))
                return i;
        }
        return i;
    }

    @Override
    public void onDetach() {
        // Unregisters the receiver that onCreate and onResume register with the hosting activity.
        getActivity().unregisterReceiver(fragmentReceiver);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the same receiver instance with the same "updatedetail" filter every time the
        // fragment resumes.
        getActivity().registerReceiver(fragmentReceiver, new IntentFilter("updatedetail"));
    }

    /**
     * Rebinds Act_Main_User.adapter on every "updatedetail" broadcast, so an adapter replaced
     * elsewhere shows up in this list. It reads the static list view, so the view must already
     * exist when a broadcast arrives.
     */
    public class FragmentReceiver1 extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context,Intent intent)
        {
            object_list_user.setAdapter(Act_Main_User.adapter);
        }
    }

    /**
     * Ascending by speed, so slower objects come first.
     */
    private Comparator<HashMap<String, String>> DownComparator = new Comparator<HashMap<String, String>>() {
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
            String lhsStr = lhs.get(Frag_Detail_View_User.KEY_Speed);
            String rhsStr = rhs.get(Frag_Detail_View_User.KEY_Speed);

            // The unit is chosen by looking only at the left value, and the same suffix is then
            // removed from both; the branches are tried in order and only the first match applies.
            if (lhsStr.contains(" Km/h")) {
                lhsStr = lhsStr.replace(" Km/h", "");
                rhsStr = rhsStr.replace(" Km/h", "");
            } else if (lhsStr.contains(" Km/s")) {
                lhsStr = lhsStr.replace(" Km/s", "");
                rhsStr = rhsStr.replace(" Km/s", "");
            } else if (lhsStr.contains(" m/s")) {
                lhsStr = lhsStr.replace(" m/s", "");
                rhsStr = rhsStr.replace(" m/s", "");
            } else if (lhsStr.contains(" m/m")) {
                lhsStr = lhsStr.replace(" m/m", "");
                rhsStr = rhsStr.replace(" m/m", "");
            } else if (lhsStr.contains(" mph")) {
                lhsStr = lhsStr.replace(" mph", "");
                rhsStr = rhsStr.replace(" mph", "");
            } else if (lhsStr.contains(" mph")) {
                lhsStr = lhsStr.replace(" mph", "");
                rhsStr = rhsStr.replace(" mph", "");
            } else if (lhsStr.contains(" mps")) {
                lhsStr = lhsStr.replace(" mps", "");
                rhsStr = rhsStr.replace(" mps", "");
            } else if (lhsStr.contains(" fps")) {
                lhsStr = lhsStr.replace(" fps", "");
                rhsStr = rhsStr.replace(" fps", "");
            } else if (lhsStr.contains(" fpm")) {
                lhsStr = lhsStr.replace(" fpm", "");
                rhsStr = rhsStr.replace(" fpm", "");
            }

            try {
                // Numeric comparison avoids text order: "40 Km/h" against "120 Km/h" becomes 40.0
                // against 120.0 and returns a negative value, so 40 sorts first, whereas comparing
                // the text would put "120" first. If either value does not parse, the stripped
                // strings are compared as text instead.
                return Double.valueOf(lhsStr).compareTo(Double.valueOf(rhsStr));
            } catch (NumberFormatException e) {

                return lhsStr.compareTo(rhsStr);
            }
        }
    };

    /**
     * The same unit stripping and parsing as DownComparator, but with the operands swapped, so the
     * order is descending and faster objects come first.
     */
    private Comparator<HashMap<String, String>> UpComparator = new Comparator<HashMap<String, String>>() {
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rs) {
            String lhsStr = lhs.get(Frag_Detail_View_User.KEY_Speed);
            String rhsStr = rs.get(Frag_Detail_View_User.KEY_Speed);


            if (lhsStr.contains(" Km/h")) {
                lhsStr = lhsStr.replace(" Km/h", "");
                rhsStr = rhsStr.replace(" Km/h", "");
            } else if (lhsStr.contains(" Km/s")) {
                lhsStr = lhsStr.replace(" Km/s", "");
                rhsStr = rhsStr.replace(" Km/s", "");
            } else if (lhsStr.contains(" m/s")) {
                lhsStr = lhsStr.replace(" m/s", "");
                rhsStr = rhsStr.replace(" m/s", "");
            } else if (lhsStr.contains(" m/m")) {
                lhsStr = lhsStr.replace(" m/m", "");
                rhsStr = rhsStr.replace(" m/m", "");
            } else if (lhsStr.contains(" mph")) {
                lhsStr = lhsStr.replace(" mph", "");
                rhsStr = rhsStr.replace(" mph", "");
            } else if (lhsStr.contains(" mps")) {
                lhsStr = lhsStr.replace(" mps", "");
                rhsStr = rhsStr.replace(" mps", "");
            } else if (lhsStr.contains(" fps")) {
                lhsStr = lhsStr.replace(" fps", "");
                rhsStr = rhsStr.replace(" fps", "");
            } else if (lhsStr.contains(" fpm")) {
                lhsStr = lhsStr.replace(" fpm", "");
                rhsStr = rhsStr.replace(" fpm", "");
            }

            try {
                // For 40 and 120 this computes 120.0 compared with 40.0, which is positive, so 120
                // sorts first.
                return Double.valueOf(rhsStr).compareTo(Double.valueOf(lhsStr));
            } catch (NumberFormatException e) {

                return rhsStr.compareTo(lhsStr);
            }

        }
    };

    /**
     * Case-insensitive ascending order by name, so "alpha" and "Alpha" compare as equal. A row
     * without a name throws a NullPointerException on toLowerCase.
     */
    private Comparator<HashMap<String, String>> DownComparatorForTitle = new Comparator<HashMap<String, String>>() {
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
            String lhsStr = lhs.get(Frag_Detail_View_User.KEY_Full_Name).toLowerCase();
            String rhsStr = rhs.get(Frag_Detail_View_User.KEY_Full_Name).toLowerCase();
            try {
                return lhsStr.compareTo(rhsStr);
            } catch (NumberFormatException e) {

                return lhsStr.compareTo(rhsStr);
            }
        }
    };
    /**
     * The reverse of DownComparatorForTitle: the operands are swapped, giving a Z to A order that
     * ignores case.
     */
    private Comparator<HashMap<String, String>> UpComparatorForTitle = new Comparator<HashMap<String, String>>() {
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rs) {
            String lhsStr = lhs.get(Frag_Detail_View_User.KEY_Full_Name).toLowerCase();
            String rhsStr = rs.get(Frag_Detail_View_User.KEY_Full_Name).toLowerCase();

            try {
                return rhsStr.compareTo(lhsStr);
            } catch (NumberFormatException e) {
                return rhsStr.compareTo(lhsStr);
            }

        }
    };

    /**
     * Plain text order of the time strings, with no date parsing; "09:00" sorts before "10:00",
     * but "9:00" sorts after "10:00".
     */
    private Comparator<HashMap<String, String>> DownComparatorForDuration = new Comparator<HashMap<String, String>>() {
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
            String lhsStr = lhs.get(Frag_Detail_View_User.KEY_TimeStamp);
            String rhsStr = rhs.get(Frag_Detail_View_User.KEY_TimeStamp);
            try {

                return lhsStr.compareTo(rhsStr);
            } catch (NumberFormatException e) {

                return lhsStr.compareTo(rhsStr);
            }
        }
    };
    /**
     * Text order of the time strings with the operands swapped, so later strings come first.
     */
    private Comparator<HashMap<String, String>> UpComparatorForDuration = new Comparator<HashMap<String, String>>() {
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rs) {
            String lhsStr = lhs.get(Frag_Detail_View_User.KEY_TimeStamp);
            String rhsStr = rs.get(Frag_Detail_View_User.KEY_TimeStamp);

            try {

                return rhsStr.compareTo(lhsStr);
            } catch (NumberFormatException e) {

                return rhsStr.compareTo(lhsStr);
            }

        }
    };
}
