/*
 * Shows the admin's list of tracked objects in a ListView backed by Act_Main_Admin's shared object
 * list and adapter, and lets the user reorder it from four header controls. The title control
 * sorts by the "Number" field, two icons sort by the numeric "VectorSpeed" value, and the duration
 * control switches between two lists Act_Main_Admin already holds; each click flips its own static
 * flag and resets the others, so only one indicator stays active. Pull-to-refresh broadcasts
 * "loadinglistagain", and a receiver registered in onCreate and removed in onDetach re-applies
 * Act_Main_Admin.adapter whenever "updatedetailadmin" arrives. Tapping a row finds the object in
 * Act_Main_Admin's parallel arrays by name, copies its fields into static strings and
 * ApplicationStatistics, and opens Act_Obj_Details_Tabs with them as extras.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Frag_Detail_View_Admin#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Frag_Detail_View_Admin extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final Logger LOG = LoggerFactory.getLogger(" Frag_Detail_View_Admin ");
    /**
     * Created in onCreate and registered with the host activity; onDetach unregisters this same
     * instance, so the field must keep pointing at it in between.
     */
    Updatedetailadmin fragmentReceiver;
    /**
     * Static, so the click listeners and the receiver all reach whichever list the latest
     * onCreateView found; a newer view replaces it for every one of them.
     */
    public static ListView object_list_admin;
    static SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static copies of the last tapped object's fields, set by the item click handler just before
     * the detail screen starts; being static, they keep those values after this fragment goes
     * away.
     */
    public static String MessageId="";
    public static String ObjectId="";
    public static String ObjectName="";
    public static String Latitude="";
    public static String Longitude="";
    public static String LandMark="";
    public static String Speed="";
    public static String timeStamp = "";
    public static String angle = "";
    public static String comments = "";
    public static CurrentLocation currentLocation;
    private String mParam1;
    private String mParam2;
    /**
     * Static header views and state flags shared by the four sort handlers. For each flag, 0 means
     * the next click sorts in the "down" direction and 1 means "up"; every handler sets the other
     * three flags back to 0, so moving to another control always starts from "down".
     */
    static TextView title;
    static ImageView sortList;
    static int sortOrderForName = 0;
    static int sortOrder = 0;
    static TextView duration;
    static ImageView EnginSort;
    static int sortOrderForUpdate = 0;
    static int enginOrder = 0;
    /**
     * Orders rows by speed from low to high. The unit suffix is chosen from the left row's
     * "VectorSpeed" only, and that same suffix is removed from the right row; if the left value
     * carries none of the listed suffixes, both strings go to Double.valueOf unchanged.
     */
    private Comparator<HashMap<String, String>> DownComparator = new Comparator<HashMap<String, String>>() {
        @Override
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
            String VectorSpeed = lhs.get("VectorSpeed");
            String rhsVectorSpeed = rhs.get("VectorSpeed");

            // The branches are tried in order and only the first match is stripped: "5 mph"
            // against "3 mph" becomes "5" against "3".
            if (VectorSpeed.contains(" Km/h")) {
                VectorSpeed = VectorSpeed.replace(" Km/h", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" Km/h", "");
            } else if (VectorSpeed.contains(" Km/s")) {
                VectorSpeed = VectorSpeed.replace(" Km/s", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" Km/s", "");
            } else if (VectorSpeed.contains(" m/s")) {
                VectorSpeed = VectorSpeed.replace(" m/s", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" m/s", "");
            } else if (VectorSpeed.contains(" m/m")) {
                VectorSpeed = VectorSpeed.replace(" m/m", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" m/m", "");
            } else if (VectorSpeed.contains(" mph")) {
                VectorSpeed = VectorSpeed.replace(" mph", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" mph", "");
            } else if (VectorSpeed.contains(" mps")) {
                VectorSpeed = VectorSpeed.replace(" mps", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" mps", "");
            } else if (VectorSpeed.contains(" fps")) {
                VectorSpeed = VectorSpeed.replace(" fps", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" fps", "");
            } else if (VectorSpeed.contains(" fpm")) {
                VectorSpeed = VectorSpeed.replace(" fpm", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" fpm", "");
            }

            try {
                // Ascending numeric order. For example, "12.5 Km/h" against "9 Km/h" compares
                // 12.5 with 9 and puts 9 first.
                return Double.valueOf(VectorSpeed).compareTo(Double.valueOf(rhsVectorSpeed));
            } catch (NumberFormatException ex) {
                // Reached when either stripped string does not parse, for example when the rows
                // carry different units: "5 mph" against "20 Km/h" leaves "5" and "20 Km/h", and
                // the text comparison puts "20 Km/h" first because '2' sorts before '5'.
                return VectorSpeed.compareTo(rhsVectorSpeed);
            }

        }
    };

    /**
     * The same suffix stripping and number reading as DownComparator, but sorted from high to
     * low.
     */
    private Comparator<HashMap<String, String>> UpComparator = new Comparator<HashMap<String, String>>() {
        @Override
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
            String VectorSpeed = lhs.get("VectorSpeed");
            String rhsVectorSpeed = rhs.get("VectorSpeed");

            if (VectorSpeed.contains(" Km/h")) {
                VectorSpeed = VectorSpeed.replace(" Km/h", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" Km/h", "");
            } else if (VectorSpeed.contains(" Km/s")) {
                VectorSpeed = VectorSpeed.replace(" Km/s", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" Km/s", "");
            } else if (VectorSpeed.contains(" m/s")) {
                VectorSpeed = VectorSpeed.replace(" m/s", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" m/s", "");
            } else if (VectorSpeed.contains(" m/m")) {
                VectorSpeed = VectorSpeed.replace(" m/m", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" m/m", "");
            } else if (VectorSpeed.contains(" mph")) {
                VectorSpeed = VectorSpeed.replace(" mph", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" mph", "");
            } else if (VectorSpeed.contains(" mps")) {
                VectorSpeed = VectorSpeed.replace(" mps", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" mps", "");
            } else if (VectorSpeed.contains(" fps")) {
                VectorSpeed = VectorSpeed.replace(" fps", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" fps", "");
            } else if (VectorSpeed.contains(" fpm")) {
                VectorSpeed = VectorSpeed.replace(" fpm", "");
                rhsVectorSpeed = rhsVectorSpeed.replace(" fpm", "");
            }

            try {
                // The operands are swapped relative to DownComparator, so "12.5" against "9"
                // returns a negative value and 12.5 comes first.
                return Double.valueOf(rhsVectorSpeed).compareTo(Double.valueOf(VectorSpeed));
            } catch (NumberFormatException ex) {
                // The text fallback still compares the left row against the right one, in the same
                // order as DownComparator's fallback.
                return VectorSpeed.compareTo(rhsVectorSpeed);
            }

        }
    };


    /**
     * Sorts rows by the "Number" field as plain text with letter case ignored, so "Car10" lands
     * before "car9": after "car" matches, '1' sorts before '9'.
     */
    private Comparator<HashMap<String, String>> DownComparatorForTitle = new Comparator<HashMap<String, String>>() {
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
            String Title = lhs.get("Number").toLowerCase();
            String rhsTitle = rhs.get("Number").toLowerCase();

            try {
                return Title.compareTo(rhsTitle);
            } catch (NumberFormatException ex) {
                return Title.compareTo(rhsTitle);
            }
        }
    };
    /**
     * The same lowercase text comparison with the operands reversed, giving "car9" before "Car10"
     * and "b" before "a".
     */
    private Comparator<HashMap<String, String>> UpComparatorForTitle = new Comparator<HashMap<String, String>>() {
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
            String Title = lhs.get("Number").toLowerCase();
            String rhsTitle = rhs.get("Number").toLowerCase();

            try {
                return rhsTitle.compareTo(Title);
            } catch (NumberFormatException ex) {
                return rhsTitle.compareTo(Title);
            }
        }
    };

    /**
     * Compares the "TimeStamp" strings as text in ascending order, which matches time order only
     * when every string shares one layout whose fields run from most to least significant.
     */
    private Comparator<HashMap<String, String>> DownComparatorForDuration = new Comparator<HashMap<String, String>>() {
        @Override
        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
            String Duration = lhs.get("TimeStamp");
            String rhsduration = rhs.get("TimeStamp");
            return Duration.compareTo(rhsduration);
        }
    };

    /**
     * The same text comparison with the operands reversed, giving descending order.
     */
    private Comparator<HashMap<String, String>> UpComparatorForDuration = new Comparator<HashMap<String, String>>() {
        @Override
        public int compare(final HashMap<String, String> entry1, final HashMap<String, String> entry2) {
            final String Duration = entry1.get("TimeStamp");


            final String rhsduration = entry2.get("TimeStamp");

            return rhsduration.compareTo(Duration);
        }
    };


    /**
     * The system re-creates fragments through this no-argument constructor, so values travel
     * through the arguments Bundle set in newInstance rather than through constructor parameters.
     */
    public Frag_Detail_View_Admin() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Frag_Detail_View_Admin.
     */
    public static Frag_Detail_View_Admin newInstance(String param1, String param2) {
        // The Bundle is kept by the system and handed back when the fragment is rebuilt; onCreate
        // reads both strings back under the same keys.
        Frag_Detail_View_Admin fragment = new Frag_Detail_View_Admin();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        fragmentReceiver = new Updatedetailadmin();
        // Registered on the activity, not on the fragment, so until onDetach any
        // "updatedetailadmin" broadcast re-applies the shared adapter to the list.
        getActivity().registerReceiver(fragmentReceiver, new IntentFilter("updatedetailadmin"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_frag__detail__view__admin, container, false);
        // Any exception while wiring the views is logged by the catch below and the view is still
        // returned, possibly with only some listeners attached.
        try {

            object_list_admin = (ListView) view.findViewById(R.id.list_object_list_admin);

            object_list_admin = (ListView) view.findViewById(R.id.list_object_list_admin);

            object_list_admin.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // AbsListView scroll states are IDLE 0, TOUCH_SCROLL 1 and FLING 2, so only a
                    // fling shows the object counts.
                    if (scrollState > 1) {
                        // Creating the Snackbar
                        Snackbar snackbar = Snackbar.make(view, "Total Objects : " + Act_Main_Admin.ObjectCounts + "\n Moving Objects : " + Act_Main_Admin.MovingObjectCounts + " Stop Objects : " + Act_Main_Admin.StopObjectCounts , Snackbar.LENGTH_LONG);

                        // Getting the Snackbar view
                        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

                        // Hiding the main Snackbar textview
                        TextView main_textView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
                        // The Snackbar's own text is built but hidden; what the user sees are the
                        // three counts placed in the custom view below, read from Act_Main_Admin
                        // at the moment of the fling.
                        main_textView.setVisibility(View.INVISIBLE);

                        // Creating the layout inflater for our custom view
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // Inflating our custom view
                        View customSnackbarView = inflater.inflate(R.layout.snack_bar_view, null);


                        TextView textView1 = (TextView) customSnackbarView.findViewById(R.id.textView4);
                        textView1.setTextColor(Color.WHITE);
                        // Concatenating with "" turns the counter into its text form before it is
                        // set on the view.
                        textView1.setText(""+Act_Main_Admin.ObjectCounts);

                        TextView textView2 = (TextView) customSnackbarView.findViewById(R.id.textView6);
                        textView2.setTextColor(Color.WHITE);
                        textView2.setText(""+Act_Main_Admin.MovingObjectCounts);

                        TextView textView3= (TextView) customSnackbarView.findViewById(R.id.textView7);
                        textView3.setTextColor(Color.WHITE);
                        textView3.setText(""+Act_Main_Admin.StopObjectCounts);

                        snackbarLayout.setBackgroundColor(Color.parseColor("#095AA8"));
                        // Add the view to the Snackbar's layout
                        snackbarLayout.addView(customSnackbarView, 0);
                        // Show the Snackbar
                        snackbar.show();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }


            });
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
            mSwipeRefreshLayout.setColorSchemeColors(R.color.colorPrimaryDark);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // The gesture does not reload anything here; it only broadcasts
                    // "loadinglistagain" for another receiver to act on.
                    Intent intent = new Intent("loadinglistagain");
                    getActivity().sendBroadcast(intent);

                }
            });
            // The first adapter wraps objectList in its current order; the sort handlers later
            // replace Act_Main_Admin.adapter with a new one.
            Act_Main_Admin.adapter = new LazyAdapterObjectList(getActivity(), Act_Main_Admin.objectList);
            duration = (TextView) view.findViewById(R.id.duration);
            duration.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // This column does not sort objectList. It swaps in one of the two lists
                    // Act_Main_Admin already holds, objectListOrig or objectListOrigDownSort, and
                    // resets every other column's indicator and state flag.
                    if (sortOrderForUpdate == 0) {
                        duration.setBackgroundResource(R.drawable.sorting_down);
                        sortOrderForUpdate = 1;
                        // Only the adapter changes; objectList keeps the order of the last title
                        // or speed sort. Item clicks read rows through Act_Main_Admin.adapter, so
                        // they follow whichever of the two lists is shown.
                        Act_Main_Admin.adapter = new LazyAdapterObjectList(getActivity(), Act_Main_Admin.objectListOrig);
                        object_list_admin.setAdapter(Act_Main_Admin.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                    } else {
                        duration.setBackgroundResource(R.drawable.sorting_up);
                        sortOrderForUpdate = 0;
                        Act_Main_Admin.adapter = new LazyAdapterObjectList(getActivity(), Act_Main_Admin.objectListOrigDownSort);
                        object_list_admin.setAdapter(Act_Main_Admin.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                    }


                }
            });
            // The views are looked up in this order, but every handler only touches the others
            // when clicked, by which time all four static fields are set.
            title = (TextView) view.findViewById(R.id.title);
            title.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (sortOrderForName == 0) {
                        title.setBackgroundResource(R.drawable.sorting_down);
                        sortOrderForName = 1;
                        // Collections.sort reorders Act_Main_Admin.objectList in place, which is
                        // the list shared with the rest of the screen. A new adapter is then built
                        // on it and set on the list.
                        Collections.sort(Act_Main_Admin.objectList, Frag_Detail_View_Admin.this.DownComparatorForTitle);
                        Act_Main_Admin.adapter = new LazyAdapterObjectList(getActivity(), Act_Main_Admin.objectList);
                        object_list_admin.setAdapter(Act_Main_Admin.adapter);
                        sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                        EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                    } else {
                        title.setBackgroundResource(R.drawable.sorting_up);
                        sortOrderForName = 0;
                        // The second click reverses the order, and the flag goes back to 0 so a
                        // third click sorts ascending again.
                        Collections.sort(Act_Main_Admin.objectList, Frag_Detail_View_Admin.this.UpComparatorForTitle);
                        Act_Main_Admin.adapter = new LazyAdapterObjectList(getActivity(), Act_Main_Admin.objectList);
                        object_list_admin.setAdapter(Act_Main_Admin.adapter);
                        sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                        EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                    }
                }
            });
            EnginSort = (ImageView) view.findViewById(R.id.ObjectList_EnginSort);
            EnginSort.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (enginOrder == 0) {
                        enginOrder = 1;
                        EnginSort.setImageResource(R.drawable.ic_engin_off);
                        // The engine icon sorts by speed with the same two comparators as the
                        // speed icon; the two handlers differ only in the icons they show and the
                        // flag they flip.
                        Collections.sort(Act_Main_Admin.objectList, DownComparator);
                        Act_Main_Admin.adapter = new LazyAdapterObjectList(getActivity(), Act_Main_Admin.objectList);
                        object_list_admin.setAdapter(Act_Main_Admin.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                    } else {

                        enginOrder = 0;
                        EnginSort.setImageResource(R.drawable.ic_engin_on);
                        // With enginOrder at 1, this branch sorts from high to low and shows
                        // ic_engin_on, then clears the flag so the next click sorts ascending
                        // again.
                        Collections.sort(Act_Main_Admin.objectList, UpComparator);
                        Act_Main_Admin.adapter = new LazyAdapterObjectList(getActivity(), Act_Main_Admin.objectList);
                        object_list_admin.setAdapter(Act_Main_Admin.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        sortList.setImageResource(R.drawable.ic_meter);
                        sortOrder = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;

                    }
                }
            });
            sortList = (ImageView) view.findViewById(R.id.ObjectList_SpeedSort);
            sortList.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (sortOrder == 0) {
                        sortList.setImageResource(R.drawable.ic_meter_down);
                        sortOrder = 1;
                        // First click sorts from slow to fast and shows ic_meter_down; the else
                        // branch sorts from fast to slow with ic_meter_up.
                        Collections.sort(Act_Main_Admin.objectList, DownComparator);
                        Act_Main_Admin.adapter = new LazyAdapterObjectList(getActivity(), Act_Main_Admin.objectList);
                        object_list_admin.setAdapter(Act_Main_Admin.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                        EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                    } else {
                        sortList.setImageResource(R.drawable.ic_meter_up);
                        sortOrder = 0;
                        Collections.sort(Act_Main_Admin.objectList, UpComparator);
                        Act_Main_Admin.adapter = new LazyAdapterObjectList(getActivity(), Act_Main_Admin.objectList);
                        object_list_admin.setAdapter(Act_Main_Admin.adapter);
                        title.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForName = 0;
                        duration.setBackgroundColor(Color.TRANSPARENT);
                        sortOrderForUpdate = 0;
                        EnginSort.setImageResource(R.drawable.ic_engin);
                        enginOrder = 0;
                    }
                }
            });
            // At this point Act_Main_Admin.adapter is the one built above on objectList, because
            // no header on this view can have been clicked yet.
            object_list_admin.setAdapter(Act_Main_Admin.adapter);

            /*
             * Clicking an object in the list passes all of its details
             * on to the object detail activity
             */
            object_list_admin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The position refers to the adapter currently set on the list, which is
                    // always Act_Main_Admin.adapter, since every sort handler and the receiver set
                    // that same adapter.
                    final HashMap<String, String> o = Act_Main_Admin.adapter.data.get(position);
                    String PlateNumber = o.get("Number");
                    // The row is matched back to the arrays by its "Number" value against
                    // ObjectNameArray, so the arrays must be parallel: one index in
                    // messageIdArray, ObjectIdArray, LatitudeArray and the others describes one
                    // object. If two objects share a name, the first one wins.
                    int index = findobjectname(Act_Main_Admin.ObjectNameArray, PlateNumber);
                    MessageId = Act_Main_Admin.messageIdArray[index].toString();
                    ObjectId = Act_Main_Admin.ObjectIdArray[index].toString();
                    ObjectName = Act_Main_Admin.ObjectNameArray[index].toString();
                    Latitude = Act_Main_Admin.LatitudeArray[index].toString();
                    Longitude = Act_Main_Admin.LongitudeArray[index].toString();
                    LandMark = Act_Main_Admin.LandMarkArray[index].toString();
                    Speed = Act_Main_Admin.SpeedArray[index].toString();
                    timeStamp = Act_Main_Admin.TimeStamp[index].toString();
                    comments = Act_Main_Admin.commentsArray[index].toString();
                    angle = Act_Main_Admin.angleArray[index].toString();

                    // The same index also builds a CurrentLocation stored in
                    // ApplicationStatistics, holding eight of the ten fields; comments and angle
                    // travel only as extras.
                    ApplicationStatistics._CurrentLocationsga = new CurrentLocation(Act_Main_Admin.messageIdArray[index].toString(), Act_Main_Admin.ObjectIdArray[index].toString(), Act_Main_Admin.ObjectNameArray[index].toString(), Act_Main_Admin.LatitudeArray[index].toString(), Act_Main_Admin.LongitudeArray[index].toString(), Act_Main_Admin.LandMarkArray[index].toString(), Act_Main_Admin.SpeedArray[index].toString(), Act_Main_Admin.TimeStamp[index].toString());


                    // The extras keys, such as "timeStamp" and "angle", are the names the detail
                    // screen has to look up; renaming one side alone breaks the hand-off.
                    Intent i = new Intent(getActivity(), Act_Obj_Details_Tabs.class);
                    i.putExtra("MessageId", MessageId);
                    i.putExtra("ObjectId", ObjectId);
                    i.putExtra("ObjectName", ObjectName);
                    i.putExtra("Latitude", Latitude);
                    i.putExtra("Longitude", Longitude);
                    i.putExtra("LandMark", LandMark);
                    i.putExtra("Speed", Speed);
                    i.putExtra("timeStamp", timeStamp);
                    i.putExtra("comments", comments);
                    i.putExtra("angle", angle);


                    startActivity(i);

                }
            });

        } catch (Exception e) {

            LOG.error("Frag_Detail_View_Admin " + e.getLocalizedMessage());

        }
        return view;
    }


    /**
     * Linear search that returns the first index whose element equals name, or
     * names.length when nothing matches. The == test lets a null name match a null
     * element; for non-null values equals() decides.
     */
    public static int findobjectname(String[] names, String name) {
        int i;
        for (i = 0; i < names.length; i++) {
            // For names {"A","B","C"} and name "B": at i=0 both tests fail, at i=1 equals matches
            // and 1 is returned.
            if (names[i] == name || (name != null && name.equals(names[i])))
                return i;
        }
        return i;
    }

    /**
     * onReceive re-sets Act_Main_Admin.adapter on the static list, which makes the list redraw
     * from whatever that adapter holds when the broadcast arrives.
     */
    public class Updatedetailadmin extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            object_list_admin.setAdapter(Act_Main_Admin.adapter);
        }
    }

    @Override
    public void onDetach() {
        // Undoes the registration made in onCreate on the host activity; unregistering a receiver
        // that is not registered throws IllegalArgumentException, so each onDetach must follow
        // exactly one registering onCreate.
        getActivity().unregisterReceiver(fragmentReceiver);
        super.onDetach();
    }
}
