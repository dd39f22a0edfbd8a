/*
 * A started service that, on each start command, reads the last event id, client id and login id
 * from the "MyPREFERENCES" shared preferences and runs an AsyncTask that calls
 * ServiceCaller.GetEventNotificationUser with them. The background step always returns a
 * ServiceResponse, turning any exception into a -4 response, and onPostExecute hands it to the
 * binding method on the main thread. For a 200 response, the "table", "table1" and "table2" arrays
 * are parsed with Gson, stored through DB, and DB.CreateNotification decides whether the three
 * tables are reset. CreateNotification(alertRows, i) separately posts a system notification for
 * one row map and stores that list and its message id in static fields.
 */
package com.renvozo.avlcustomized.Tavl;

import Domains.ServiceResponse;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renvozo.avlcustomized.Act_Tavl_Notification_View;
import com.renvozo.avlcustomized.DB;
import com.renvozo.avlcustomized.R;
import com.renvozo.avlcustomized.Tavl.Application.MainApplication;
import com.renvozo.avlcustomized.Tavl.Domain.UserInfo;
import com.renvozo.avlcustomized.Tavl.Storage.Table;
import com.renvozo.avlcustomized.Tavl.Storage.Table1;
import com.renvozo.avlcustomized.Tavl.Storage.Table2;
import com.renvozo.avlcustomized.Tavl.Utilities.Notification;
import com.renvozo.avlcustomized.Tavl.WebAPI.ServiceCaller;
import com.renvozo.avlcustomized.Tavl.menu.MenuController;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventNotification extends Service {
    public ArrayList<HashMap<String, String>> eventList;
    private final Logger LOG = LoggerFactory.getLogger(" OBJECT_LIST_SCREEN ");
    public String tempStdDate = "";
    public String noDataFilter = "";
    // JSON Node names from the response
    public static final String k_X = "latitude";
    public static final String k_Y = "longitude";
    public static final String k_Parameter = "alertName";
    public static final String k_Time = "gpsTime";
    public static final String k_Status = "status";
    public static final String k_Speed = "speed";
    public Date tempDate;
    public static final String KEY_X = "X";
    public static final String KEY_vectorSpeed = "vectorSpeed";
    public static final String KEY_vectorAngle = "vectorAngle";
    public static final String KEY_loginId = "loginId";
    public static final String KEY_eventLogId = "eventLogId";
    public static final String KEY_high = "high";
    public static final String KEY_value = "value";
    public static final String KEY_low = "low";
    public static final String KEY_username = "username";

    public static final String KEY_Y = "Y";
    public static final String KEY_Parameter = "Parameter";
    public static final String KEY_messageId = "messageId";
    public static final String KEY_Time = "TimeStamp";
    public static final String KEY_Status = "Status";
    public static final String KEY_name = "name";
    public static final String KEY_units = "units";
    public static final String loginId = "loginId";
    public static final String eventLogId = "eventLogId";
    public static final String messageId = "messageId";
    public static final String value = "value";
    public static final String vectorAngle = "vectorAngle";
    public static final String vectorSpeed = "vectorSpeed";
    public static final String high = "high";
    public static final String low = "low";
    public static final String name = "name";
    public static final String units = "units";
    public static final String username = "username";
    public static String[] LatitudeArrayAlerts, LongitudeArrayAlerts, ParamaterArrayAlerts, TimeArrayAlerts, StatusArrayAlerts, SpeedArrayAlerts, valuesArrayAlerts, eventLogIdsArrayAlerts, vectorAnglesArrayAlerts, vectorSpeedArrayAlerts, highsArrayAlerts, lowsArrayAlerts, namesArrayAlerts, unitssArrayAlerts, loginIdArrayAlerts, messageIdsArrayAlerts, usernameArrayAlerts;
    public static int notificationId;

    public static ArrayList<HashMap<String, String>> alertRows = new ArrayList<HashMap<String, String>>();
    public static String LasEventId = "";
    int lastEventID;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    String clientCode, _loginId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Lifts every StrictMode thread check for the calling thread, including disk and network
        // access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // Preferences are read and the fetch is started only on API level 11 and above. On lower
        // levels the service just returns START_STICKY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if ((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.HONEYCOMB) {
                SharedPreferences sharedpreferences = MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                // Missing keys give 0 for the event id and "" for client and login ids. An empty
                // id makes Integer.parseInt throw in doInBackground, and that ends in a -4
                // response.
                lastEventID = sharedpreferences.getInt("eventLastId", 0);
                clientCode = sharedpreferences.getString("clientId", "");
                _loginId = sharedpreferences.getString("loginId", "");

                // Each start command launches a new task. The task reads clientCode, _loginId and
                // lastEventID from the service on its background thread after they are set here.
                new asyncLoadEventNotifications().execute();
            }

        }

        // START_STICKY asks the system to recreate the service after it is killed. The recreated
        // service gets onStartCommand again, with a null intent, and so repeats the fetch.
        return Service.START_STICKY;
    }


    /**
     * Non-static inner class, so it can read the service's id fields and call its binding method.
     */
    public class asyncLoadEventNotifications extends AsyncTask<Void, Void, ServiceResponse> {
        private AlertDialog progressDialog;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ServiceResponse doInBackground(Void... params) {
            ServiceResponse response = null;
            try {
                ServiceCaller caller = new ServiceCaller();
                // Arguments are the client code, -1, the login id, the stored last event id and
                // the logger. Both ids must parse as ints.
                response = caller.GetEventNotificationUser(Integer.parseInt(clientCode), -1, Integer.parseInt(_loginId), lastEventID, LOG);
                // A null response from the caller makes this line throw, and the catch block
                // handles that as well.
                System.out.println("event response  "+response.getContent());
            } catch (Exception ex) {
                // Code -4 is never 200, so the binding step only logs for this response.
                response = new ServiceResponse(-4, ex.getMessage(), new ServiceCaller().getExceptionStackTrackString(ex));
                LOG.error("Service Call Response (Activity Side) :  ResponseCode : " + response.getResponseCode() + ", \n ResponseContent : " + response.getContent() + ", \n ResponseExpection : " + response.getException());
            }
            return response;
        }


        @Override
        public void onPostExecute(ServiceResponse response) {

            // Runs on the main thread, so the JSON parsing and DB writes in the binding method
            // happen there too.
            bindingListAsyncLoadEventNotifications(response);

        }

    }


    private void bindingListAsyncLoadEventNotifications(ServiceResponse response) {
        LOG.error(" dATA BINDING");
        eventList = new ArrayList<HashMap<String, String>>();
        try {
            int responseCode = response.getResponseCode();
            if (responseCode == 200) {
                JsonParser parser = new JsonParser();
                // If the top-level JSON is not an object, the cast throws and the catch block
                // below logs it.
                JsonObject jsonObject = (JsonObject) parser.parse(response.getContent());

                // A missing key gives a null array. Gson then returns null for it, and the size
                // check at the if throws a NullPointerException that the catch block handles.
                JsonArray jsonArray = jsonObject.getAsJsonArray("table");
                JsonArray jsonArray1 = jsonObject.getAsJsonArray("table1");
                JsonArray jsonArray2 = jsonObject.getAsJsonArray("table2");

                Gson gson = new Gson();

                ArrayList<Table> table = new ArrayList<Table>();
                table = gson.fromJson(jsonArray, new TypeToken<List<Table>>() {
                }.getType());
                ArrayList<Table1> table1 = new ArrayList<Table1>();
                table1 = gson.fromJson(jsonArray1, new TypeToken<List<Table1>>() {
                }.getType());
                ArrayList<Table2> table2 = new ArrayList<Table2>();
                table2 = gson.fromJson(jsonArray2, new TypeToken<List<Table2>>() {
                }.getType());
                // Update data into local database
                if (table.size() > 0 && table1.size() > 0 && table2.size() > 0) {
                    DB db = new DB(EventNotification.this);
                    db.insertTableA(table);
                    db.insertTableB(table1);
                    db.insertTableC(table2);
                    // A result of 1 clears all three tables through resetAllTableABC. Any other
                    // value leaves the inserted rows in place.
                    int Stat = db.CreateNotification();
                    if (Stat == 1)
                        db.resetAllTableABC();

                }


            } else {

                LOG.error(" nOTIFICATION eLSE");
            }
        } catch (Exception ex) {
            LOG.error(" nOTIFICATION eLSE");
            LOG.error(" nOTIFICATION eXCEPTION");
            // Catches failures from parsing, casting, null arrays and DB calls, and logs them with
            // user details from UserInfo.
            new MenuController(getApplicationContext()).LogExpection(LOG, ex, "Error during Prasing Information UserName : " + UserInfo.get_name() + ", ClientID : " + UserInfo.get_clientCode() + ", ClientCode : " + UserInfo.get_clientCode() + ", Role : " + UserInfo.getRoleId() + "");
        }


    }


    /**
     * Builds and posts a notification from the map at index i, read with the short key constants
     * ("name", "messageId", …). messageId, low, eventLogId, high, value, vectorAngle and
     * vectorSpeed must all parse as ints. A missing or non-numeric value throws
     * NumberFormatException before notify is called.
     */
    public void CreateNotification(final ArrayList<HashMap<String, String>> alertRows, final int i)

    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setContentTitle(alertRows.get(i).get(name));
        builder.setContentText(alertRows.get(i).get(messageId));
        // For example, i = 3 gives the ticker " Alert ! 3".
        builder.setTicker(" Alert ! " + i);

        //  Setting the small icon
        builder.setSmallIcon(R.drawable.ic_notify_two);

        //  Notification sound
        Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/2131689492");
        builder.setSound(alarmSound);

        // alertRows is static, so this assignment replaces the list for every user of the class,
        // not for just this instance.
        this.alertRows = alertRows;

        // For example, messageId "57" gives id 57. This id is both the PendingIntent request code
        // and the notify id. A later alert with the same message id replaces the earlier
        // notification, and FLAG_UPDATE_CURRENT replaces its extras.
        EventNotification.notificationId = Integer.valueOf(alertRows.get(i).get(messageId));

        // No lines are added to the inbox style, so it shows only the title and text set above.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        // Setting style
        builder.setStyle(inboxStyle);

        Intent intent = new Intent(this, Act_Tavl_Notification_View.class);


        Notification notification = new Notification();
        notification.setUnits((alertRows.get(i).get(units)));
        notification.setMessageId(Integer.parseInt(alertRows.get(i).get(messageId)));
        notification.setLow(Integer.parseInt(alertRows.get(i).get(low)));
        notification.setEventLogId(Integer.parseInt(alertRows.get(i).get(eventLogId)));
        notification.setHigh(Integer.parseInt(alertRows.get(i).get(high)));
        notification.setLoginId(alertRows.get(i).get(loginId));
        notification.setName((alertRows.get(i).get(name)));
        notification.setUsername((alertRows.get(i).get(username)));
        notification.setValue(Integer.parseInt(alertRows.get(i).get(value)));
        notification.setVectorAngle(Integer.parseInt(alertRows.get(i).get(vectorAngle)));
        notification.setVectorSpeed(Integer.parseInt(alertRows.get(i).get(vectorSpeed)));


        // The receiving activity has to read this extra under the exact key spelling
        // "notifacationLists".
        intent.putExtra("notifacationLists", notification);


        //  setting the pending intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);


        // Adds the manifest parent chain of Act_Tavl_Notification_View to the back stack, so Back
        // from the opened screen goes to its parent activity.
        stackBuilder.addParentStack(Act_Tavl_Notification_View.class);

        stackBuilder.addNextIntent(intent);

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Removes the notification when the user taps it.
        builder.setAutoCancel(true);

        notificationManager.notify(notificationId, builder.build());
    }


}
