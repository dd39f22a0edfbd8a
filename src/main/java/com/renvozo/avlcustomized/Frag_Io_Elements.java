/*
 * Loads the parameter names and values of the object chosen in Act_Obj_Details_Tabs and shows them
 * as a list. onCreateView finds the views, shows the object name and starts
 * asyncLoadGetEventParameter, which calls ServiceCaller.GetParameter off the UI thread and hands
 * the ServiceResponse to bindingListAsyncLoadGetEventParameter. The binding step parses the JSON
 * array into one map per row and sets an AdapterIoElements on the ListView. It reads static fields
 * of Act_Obj_Details_Tabs, and it keeps io_elements_list and dataSourceIds index-aligned.
 */
package com.renvozo.avlcustomized;

import Domains.ServiceResponse;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceStatistics;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Frag_Io_Elements extends Fragment {
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    /**
     * Map keys under which each row stores its name and value; the k_ constants further down are
     * the JSON field names those values are read from.
     */
    public static final String KEY_Parent_tag_ioelements = "Table1";
    public static final String KEY_Parameter_ioelements = "Parameter";
    public static final String KEY_Status_ioelements = "Status";
    private String ActivityName = "Act_Main_User";
    public static String ObjectName = "";
    public static String MessageId = "";
    public static String PassMessageId = "";
    public static String PassMessageId_ioelements = "";
    public static final String k_Parameter_ioelements = "name";
    public static final String k_Status_ioelements = "statusOrValue";
    public TextView tvObjectName_ioelements;
    public ArrayList<HashMap<String, String>> io_elements_list = new ArrayList<>();
    public ListView list_ioelements_box_ga;
    public AdapterIoElements adapter_ioelements;
    /**
     * Entry i is the sourceNameId of row i in io_elements_list, so both lists must be rebuilt and
     * appended together.
     */
    public ArrayList<Integer> dataSourceIds = new ArrayList<>();
    public String noDataFilter_ioelements = "";
    private String mParam1;
    private String mParam2;
    Integer selectedDataSourceId;
    String ioElementName;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The two strings travel in the arguments bundle, which the framework keeps when it recreates
     * the fragment, and onCreate copies them back out.
     */
    public static Frag_Io_Elements newInstance(String param1, String param2){
        Frag_Io_Elements fragment = new Frag_Io_Elements();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance.
        if(getArguments() != null){
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgropup,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View io = inflater.inflate(R.layout.fragment_frag__io__elements, viewgropup, false);
        try {
            // Display Object Name
            tvObjectName_ioelements = (TextView) io.findViewById(R.id.tvUnitName_ioelements_box_ga);
            // The header shows the Object_Number string, one space, then the static ObjectName of
            // Act_Obj_Details_Tabs, so that value must be set before this screen opens.
            tvObjectName_ioelements.setText(getResources().getString(R.string.Object_Number) + " "
                    + Act_Obj_Details_Tabs.ObjectName);
            // Only a copy; the request in doInBackground reads Act_Obj_Details_Tabs.MessageId
            // directly.
            PassMessageId = Act_Obj_Details_Tabs.MessageId;
            // list view
            list_ioelements_box_ga = (ListView) io.findViewById(R.id.list_ioelements_box_ga);
            Double.valueOf(Build.VERSION.RELEASE.toCharArray()[0]);

            // Started only after both views are found, because binding later writes to the list
            // and the header.
            asyncLoadGetEventParameter as_GetParameter = new asyncLoadGetEventParameter();
            as_GetParameter.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return io;
    }

    private void bindingListAsyncLoadGetEventParameter(ServiceResponse result) {
        try {
            // Only code 200 is bound; any other code, including the -4 built in doInBackground,
            // leaves the list as it was.
            if (result.getResponseCode() == 200) {
                // Wrap the response array in a parent tag so it can be read as a JSON object
                String JsonWithPreantTag = new ServiceCaller().AddParentTagToJason(result.getContent(),
                        "GetParameter");
                result.setContent(JsonWithPreantTag);
                JSONObject object = new JSONObject(result.getContent());

                // Fresh lists per response keep the two in step: row i of io_elements_list belongs
                // to dataSourceIds entry i.
                io_elements_list = new ArrayList<>();
                dataSourceIds = new ArrayList<>();
                JSONArray parameterArray;
                // The array is read from the key ServiceStatistics.JsonPreantTag, so it must match
                // the tag added above.
                parameterArray = object.getJSONArray(ServiceStatistics.JsonPreantTag);
                if (parameterArray.length() > 0) {
                    // Parser Json
                    for (int i = 0; i < parameterArray.length(); i++) {
                        // add data to list
                        HashMap<String, String> temp_ioelements;
                        temp_ioelements = new HashMap<>();
                        temp_ioelements.put(KEY_Parameter_ioelements, parameterArray.getJSONObject(i).getString(k_Parameter_ioelements));
                        temp_ioelements.put(KEY_Status_ioelements, parameterArray.getJSONObject(i).getString(k_Status_ioelements));
                        // put returns the value it replaces, which is the status stored one line
                        // earlier. After the loop this field holds the status of the last element,
                        // e.g. "12" for values "On" then "12".
                        noDataFilter_ioelements = temp_ioelements.put(KEY_Status_ioelements,
                                parameterArray.getJSONObject(i).getString(k_Status_ioelements));
                        io_elements_list.add(temp_ioelements);
                        // A missing sourceNameId throws a JSONException. Rows already added stay
                        // in the lists, but no adapter is set.
                        dataSourceIds.add(parameterArray.getJSONObject(i).getInt("sourceNameId"));
                    }
                    // The fragment may have detached while the request ran, so the activity is
                    // checked before the adapter is built with its application context.
                    if (io_elements_list.size() > 0 && getActivity() != null) {
                        adapter_ioelements = new AdapterIoElements(getActivity().getApplicationContext(),
                                io_elements_list);
                        list_ioelements_box_ga.setAdapter(adapter_ioelements);
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                    // With an empty array the header text is replaced by the no-information
                    // message. The ListView keeps any adapter it already had.
                    tvObjectName_ioelements.setText(getResources().getString(R.string.No_Parameter_Information));
                    return;
                }
            } else {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        } catch (JSONException e) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
            // Parse errors are logged through MenuController together with the current user's
            // name, client code and role.
            new MenuController(getContext()).LogExpection(LOG, e, "Error during Prasing Information UserName : "
                    + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode()
                    + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : "
                    + UserInfo.getRoleId());
        }
    }

    /**
     * The dialog is shown on the UI thread, the service call runs in the background, and the
     * result is bound back on the UI thread.
     */
    public class asyncLoadGetEventParameter extends AsyncTask<Void, Void, ServiceResponse> {

        private AlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Needs a live activity, so the task must start while the fragment is attached.
            progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceResponse r;
            try {
                // An empty or non-numeric MessageId makes parseLong throw, and that lands in the
                // catch below.
                r = new ServiceCaller().GetParameter(Long.parseLong(Act_Obj_Details_Tabs.MessageId), LOG);
            } catch (Exception e) {
                // Failures become a response with code -4, the message and the stack trace, so
                // onPostExecute still gets a result rather than null.
                r = new ServiceResponse(-4, e.getMessage(),
                        new ServiceCaller().getExceptionStackTrackString(e));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + r.getResponseCode() + ", \n ResponseContent : " + r.getContent() + ", \n ResponseExpection : " + r.getException());
            }
            return r;
        }

        @Override
        public void onPostExecute(ServiceResponse result) {
            // Nothing to bind to once the user has left the screen.
            if (getActivity() != null)
                bindingListAsyncLoadGetEventParameter(result);
            // The dialog is dismissed whether or not binding ran.
            progressDialog.dismiss();
        }
    }
}
