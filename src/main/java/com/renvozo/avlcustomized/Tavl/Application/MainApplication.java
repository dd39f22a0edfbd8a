package com.renvozo.avlcustomized.Tavl.Application;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application (manifest android:name); gives the application context to code
 * that has none.
 */
public class MainApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}
}
