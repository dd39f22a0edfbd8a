/*
 * Shows the detail tab for one tracked object. onCreateView fills the name, location, speed, time
 * and comments from static fields on Act_Obj_Details_Tabs and then starts
 * ayncLoadDistanceInformation. That task calls ServiceCaller.GetDistanceData with the object id on
 * a background thread, and onPostExecute hands the response to
 * bindingListAyncLoadDistanceInformation. That method parses the JSON, converts units and dates
 * through Units and ServiceStatistics, and writes distance, maximum and average speed, last stop
 * time and ignition into the views. The TextView fields are bound in onCreateView, so the task
 * must start only after that binding.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dmax.dialog.SpotsDialog;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;
import com.renvozo.avlcustomized.Tavl.Utilities.GeoCoding;
import com.renvozo.avlcustomized.Tavl.Utilities.Units;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Frag_Obj_Details extends Fragment
{
    private String ActivityName="Act_Main_User";
    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Working values for the last-stop-time conversion in the binding method; they hold the result
     * for the last row parsed.
     */
    public Date tempDate;
    public String tempStdDate="";

    public ListView list;
    public LazyAdapterObjectList adapter;
    /**
     * Starts empty and is set to "YES" inside the row loop, so it is non-empty only after at least
     * one row has been parsed.
     */
    public String noDataFilter="";
    /**
     * These hold converted values from the distance response. Each row in the loop overwrites
     * them, so with three rows only the third row is shown.
     */
    String Distance="";
    String MaxSpeed="";
    String AvgSpeed="";
    String LastStopTime="";
    String Ignition="";
    /**
     * Written both on the main thread and inside the background task.
     */
    String LatLongGeoCode="";
    /**
     * Passed to ServiceCaller and MenuController so that service and parsing errors are logged
     * under this tag.
     */
    private final Logger LOG = LoggerFactory
            .getLogger(" OBJECT_LIST_SCREEN ");


    /**
     * Stores both strings in the arguments bundle so that they survive fragment recreation, and
     * onCreate copies them back into mParam1 and mParam2.
     */
    public static Frag_Obj_Details newInstance(String param1, String param2) {
        Frag_Obj_Details fragment = new Frag_Obj_Details();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private String mParam1;
    private String mParam2;

    public void Frag_Obj_Details() {
    }

    TextView tvObject ;
    TextView tvLandmark ;
    TextView tvSpeed ;
    TextView tvTime ;
    TextView tvComments ;

    TextView tvDistance ;
    TextView tvMaxSpeed ;
    TextView tvAvgSpeed ;
    TextView tvLastStopTime ;
    TextView tvIgnition ;
    /**
     * JSON keys read from each row of the GetDistanceData response. getString throws if a key is
     * missing, which sends the whole bind into its catch block.
     */
    static final String k_Ignition = "ignition";

    static final String k_LastStopTime = "last_Stop_Time";

    static final String k_Max_Speed  = "max_Speed";

    static final String k_Avg_Speed = "avg_Speed";

    static final String k_Total_Distance = "total_Distance";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, and in that case
        // both params stay null.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Without this call the options-menu callbacks below are not invoked, and the filter item
        // could not be hidden.
        setHasOptionsMenu(true);

        String displayName = Locale.getDefault().getDisplayLanguage();

    }

  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_frag_obj_details, container, false);
        try
        {
             tvObject = rootView.findViewById(R.id.tvObjectShow);
             tvLandmark = rootView.findViewById(R.id.tvCurrentLocationShow);
             tvSpeed = rootView.findViewById(R.id.tvSpeedShow);
             tvTime = rootView.findViewById(R.id.tvTimeShow);

            tvDistance=rootView.findViewById(R.id.tvDistanceShow);
            tvMaxSpeed=rootView.findViewById(R.id.tvMaxSpeedShow);
            tvAvgSpeed=rootView.findViewById(R.id.tvAvgSpeedShow);
            tvLastStopTime=rootView.findViewById(R.id.tvLastStopTimeShow);
            tvIgnition=rootView.findViewById(R.id.tvIgnitionShow);
            tvComments = rootView.findViewById(R.id.tvComments);
            // These values come from static fields on the tabs activity, which must already be set
            // before this view is created.
            tvComments.setText(Act_Obj_Details_Tabs.comments);
            tvObject.setText( Act_Obj_Details_Tabs.ObjectName);


            String displayName = Locale.getDefault().getDisplayLanguage();
            // When the device language's display name is Arabic, the value views are aligned to
            // START so that they follow the right-to-left layout.
            if (displayName .equals("العربية")) {
                tvObject.setGravity(Gravity.START);
                tvSpeed.setGravity(Gravity.START);
                tvTime.setGravity(Gravity.START);

                tvDistance.setGravity(Gravity.START);
                tvMaxSpeed.setGravity(Gravity.START);
                tvAvgSpeed.setGravity(Gravity.START);
                tvLastStopTime.setGravity(Gravity.START);
                tvIgnition.setGravity(Gravity.START);

                tvComments.setGravity(Gravity.START);

                tvObject.setGravity(Gravity.START);

            }
            // With geocoding enabled the address is looked up here on the main thread. Otherwise
            // the raw pair is shown, for example "24.7,46.6". A non-numeric coordinate makes
            // parseDouble throw, so the speed and time are left unset and the task is not started.
            if (ApplicationStatistics.MapGeoCoding.contentEquals("ENABLE")) {
                LatLongGeoCode = new GeoCoding().getAddressFromLatLong(Double.parseDouble(Act_Obj_Details_Tabs.Latitude), Double.parseDouble(Act_Obj_Details_Tabs.Longitude), getActivity());
                tvLandmark .setText(LatLongGeoCode);
            }

            else
            {
                tvLandmark .setText( Act_Obj_Details_Tabs.Latitude+","+ Act_Obj_Details_Tabs.Longitude);

            }
                tvSpeed .setText( Act_Obj_Details_Tabs.Speed);
                tvTime .setText( Act_Obj_Details_Tabs.timeStamp);
            // The distance task starts only on Honeycomb or later. On older versions the distance
            // fields keep their layout defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    new ayncLoadDistanceInformation().execute();
                }
            }

        }
        catch (Exception exe)
        {
            // Failures are only printed, and the root view is still returned so that the tab can
            // show.
            exe.printStackTrace();
        }
        return rootView;
    }

    /**
     * A non-static inner class, so it can reach getActivity and the fragment's fields from its
     * callbacks.
     */
    public class ayncLoadDistanceInformation extends AsyncTask<Void, Void, ServiceResponse>
    {
        private AlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog is built from the current activity with the Custom style, so getActivity
            // must not be null when the task starts.
            progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
            super.onPreExecute();
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }

        @Override
        protected ServiceResponse doInBackground(Void... voids)
        {
            ServiceResponse serviceResponse;
            try
            {
                ServiceCaller serviceCaller = new ServiceCaller();
                 // The object id is parsed as an int. A non-numeric id throws and becomes the -4
                 // response below.
                 serviceResponse=serviceCaller.GetDistanceData(Integer.parseInt( Act_Obj_Details_Tabs.ObjectId), LOG);

                // The address is stored in LatLongGeoCode here, and the binding method computes it
                // again on the main thread.
                if (ApplicationStatistics.MapGeoCoding.contentEquals("ENABLE")) {
                    LatLongGeoCode = new GeoCoding().getAddressFromLatLong(Double.parseDouble(Act_Obj_Details_Tabs.Latitude), Double.parseDouble(Act_Obj_Details_Tabs.Longitude), getActivity());
                }
              }
            catch (Exception exe)
            {
                // Any failure is turned into a response with code -4, the message and the
                // stack-trace text. onPostExecute therefore never receives null, and the bind
                // takes its non-200 branch.
                serviceResponse= new ServiceResponse(-4,exe.getMessage(),new ServiceCaller().getExceptionStackTrackString(exe));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + serviceResponse.getResponseCode() + ", \n ResponseContent : " + serviceResponse.getContent() + ", \n ResponseExpection : " + serviceResponse.getException());
            }
            return  serviceResponse;
        }

        @Override
        public void onPostExecute(final ServiceResponse serviceResponse) {

            // Views are bound before the dialog is hidden, unless the user has left the screen.
            if (getActivity() != null)
                bindingListAyncLoadDistanceInformation(serviceResponse);
            progressDialog.hide();
        }
    }

    /**
     * Runs on the main thread from onPostExecute. Only a 200 response is parsed; for any other
     * code the views are left untouched.
     */
    private void bindingListAyncLoadDistanceInformation(ServiceResponse serviceResponse)
    {

        try
        {
            JSONObject JasonObject;
            JSONArray JsonArry;
            if (serviceResponse.getResponseCode() == 200)
            {
                ServiceCaller jsonCaller = new ServiceCaller();
                // The raw content is wrapped by AddParentTagToJason under the method name. The
                // result must be an object whose array sits under ServiceStatistics.JsonPreantTag,
                // otherwise getJSONArray throws into the catch below.
                serviceResponse.setContent(jsonCaller.AddParentTagToJason(serviceResponse.getContent(), "GetDistanceData"));
                JasonObject = new JSONObject(serviceResponse.getContent());
                JsonArry = JasonObject.getJSONArray(ServiceStatistics.JsonPreantTag);
                // An empty array skips both branches that write the distance views, so they keep
                // whatever they showed before.
                if (JsonArry.length() > 0)
                {
                    for (int i = 0, size = JsonArry.length(); i < size; i++)
                    {
                        // Prints the unconverted values to standard output before unit conversion.
                        System.out.println("Distance:"+JsonArry.getJSONObject(i).getString(k_Total_Distance)+"MaxSpeed:"+JsonArry.getJSONObject(i).getString(k_Max_Speed)+"AvgSpeed:"+JsonArry.getJSONObject(i).getString(k_Avg_Speed));

                        // Converts from the server unit to the user's current unit, rounded to the
                        // current decimal places. The last argument chooses the distance or speed
                        // conversion.
                        Distance= new Units().ConvertTo(JsonArry.getJSONObject(i).getString(k_Total_Distance), ServiceStatistics.ServerUnitDistacne,ServiceStatistics.CurrentUnitDistance,ServiceStatistics.CurrentDecimalPlaces,"Distance");
                        MaxSpeed = new Units().ConvertTo(JsonArry.getJSONObject(i).getString(k_Max_Speed), ServiceStatistics.ServerUnitSpeed,ServiceStatistics.CurrentUnitSpeed,ServiceStatistics.CurrentDecimalPlaces,"Speed");
                        AvgSpeed=new Units().ConvertTo(JsonArry.getJSONObject(i).getString(k_Avg_Speed), ServiceStatistics.ServerUnitSpeed,ServiceStatistics.CurrentUnitSpeed,ServiceStatistics.CurrentDecimalPlaces,"Speed");

                        // An empty last-stop value is shown as the localized None string instead
                        // of being parsed as a date.
                        if(JsonArry.getJSONObject(i).getString(k_LastStopTime).toString().equals(""))
                        {
                            LastStopTime=getResources().getString(R.string.None);
                        }
                        else
                        {
                            // The date is parsed with the landmark-service format, shifted from
                            // the server's time zone to the device default, and then formatted in
                            // the standard display form.
                            tempDate = ServiceStatistics.GetConvertedDate(JsonArry.getJSONObject(i).getString(k_LastStopTime).toString(), ServiceStatistics.LandMarkServiceDateFormat);
                            tempDate = ServiceStatistics.convertTimeZone(tempDate, TimeZone.getTimeZone(ServiceStatistics.ServerTimeZoneId), TimeZone.getDefault());
                            tempStdDate = ServiceStatistics.GetDateStandardFormat(tempDate);
                            LastStopTime=tempStdDate;
                        }
                        // The ignition value is shown exactly as the server sends it, with no
                        // conversion or localization.
                        Ignition=JsonArry.getJSONObject(i).getString(k_Ignition);
                        noDataFilter="YES";
                    }
                    // Besides the distance fields, the header views are written again, and the
                    // address is geocoded again on the main thread.
                    if (noDataFilter !="")
                    {
                        tvObject.setText( Act_Obj_Details_Tabs.ObjectName);
                        if (ApplicationStatistics.MapGeoCoding.contentEquals("ENABLE"))
                        {
                            LatLongGeoCode = new GeoCoding().getAddressFromLatLong(Double.parseDouble(Act_Obj_Details_Tabs.Latitude), Double.parseDouble(Act_Obj_Details_Tabs.Longitude), getActivity());
                            tvLandmark .setText(LatLongGeoCode);
                        }

                        else
                        {
                            tvLandmark .setText( Act_Obj_Details_Tabs.Latitude+","+ Act_Obj_Details_Tabs.Longitude);

                        }
                        tvSpeed .setText( Act_Obj_Details_Tabs.Speed);
                        tvTime .setText( Act_Obj_Details_Tabs.timeStamp);

                        tvDistance.setText(Distance);
                        tvMaxSpeed.setText(MaxSpeed);
                        tvAvgSpeed.setText(AvgSpeed);
                        tvLastStopTime.setText(LastStopTime);
                        tvIgnition.setText( Ignition);
                    }
                    else
                    {
                        // The header falls back to the raw coordinates, and every distance field
                        // shows the localized No_Data text.
                        tvObject.setText( Act_Obj_Details_Tabs.ObjectName);
                        tvLandmark .setText( Act_Obj_Details_Tabs.Latitude+","+ Act_Obj_Details_Tabs.Longitude);
                        tvSpeed .setText( Act_Obj_Details_Tabs.Speed);
                        tvTime .setText( Act_Obj_Details_Tabs.timeStamp);

                        tvDistance.setText(getResources().getString(R.string.No_Data));
                        tvMaxSpeed.setText(getResources().getString(R.string.No_Data));
                        tvAvgSpeed.setText(getResources().getString(R.string.No_Data));
                        tvLastStopTime.setText(getResources().getString(R.string.No_Data));
                        tvIgnition.setText(getResources().getString(R.string.No_Data));

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
                else
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
            else
            {
                // For a response code other than 200, including the -4 failure response, nothing
                // on screen changes.
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                    }
                });
            }
        }
        catch (Exception e)
        {

            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                }
            });
            // Parsing errors are logged together with the current user's name, client code and
            // role to help trace which account hit them.
            new MenuController(getContext()).LogExpection(LOG, e, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId());
        }
    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu,inflater);
    }


    @Override
    public void onPrepareOptionsMenu( Menu menu)
    {
        // Hides the filter action while this tab is showing. findItem returns null if the menu
        // lacks that id, so the menu must contain it.
        MenuItem itme= menu.findItem(R.id.ic_menu_filter);
        itme.setVisible(false);

        super.onPrepareOptionsMenu(menu);

    }

}
