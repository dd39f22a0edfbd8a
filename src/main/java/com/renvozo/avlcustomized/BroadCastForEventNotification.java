/*
 * Starts the EventNotification service when a broadcast arrives, but only when stored preferences
 * say the user is logged in and notifications are on.
 */
package com.renvozo.avlcustomized;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renvozo.avlcustomized.Tavl.Application.MainApplication;
import com.renvozo.avlcustomized.Tavl.EventNotification;

public class BroadCastForEventNotification extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // The preferences are read through the application context from MainApplication, not the
        // context passed to onReceive.
        SharedPreferences sharedPreferences = MainApplication.getAppContext().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        int isNotify = sharedPreferences.getInt("isNotify", 0);
        sharedPreferences.getInt("eventLastId", 0);

        int isLogin = sharedPreferences.getInt("isLogin", 0);
        // Both flags must be positive; a missing key reads as 0, so the service is not started.
        if(isLogin>0 && isNotify>0) {
            Intent event = new Intent(context, EventNotification.class);
            context.startService(event);
        }
    }
}
