// Stand-in for Google Play services base (com.google.android.gms.common.GooglePlayServicesUtil),
// written from the app's calls. The maps stand-in lives in this process, so the services are
// always available; the error dialog only states the status it is given.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (status " + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
