/*
 * Wraps the app's private "MyPREFERENCES" SharedPreferences as a store of string values only. Each
 * write uses commit(), which finishes writing to disk before the method returns. ServiceCaller
 * reads "loginId" from the same file by name, so both must use the same file name.
 */
package com.renvozo.avlcustomized.Tavl.Storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent key/value store of the app (the "MyPREFERENCES" preferences).
 */
public class SessionManager {

	private static final String PREF_NAME = "MyPREFERENCES";

	private SharedPreferences pref;

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns defaultValue for a key that was never stored. A key stored with a non-string type
	 * makes getString throw ClassCastException.
	 */
	public String getInformationUsingKey(String key, String defaultValue) {
		return pref.getString(key, defaultValue);
	}

	public void setInformationUsingkeyValue(String key, String value) {
		// commit() writes synchronously, so calling this on the main thread blocks it for the disk
		// write.
		pref.edit().putString(key, value).commit();
	}

	// The two intervals are stored in seconds, as typed in the settings
	public void SaveUnitsInforamtionSession(String dateStandardFormat, String currentUnitFormat, String currentUnitDistance,
			String currentUnitSpeed, String mapGeoCoding, String mapPadding, String liveTrackRefreshIntervalSeconds,
			String mapLiveTrackMakerShown, String mapType, String mapDetailedTrackHistory, String currentEventInformation,
			String notificationIntervalSeconds) {
		// All twelve settings go through one editor and one commit, so they are stored together.
		// These key strings are the names that readers must ask for.
		pref.edit()
				.putString("DateStandardFormat", dateStandardFormat)
				.putString("CurrentUnitFormat", currentUnitFormat)
				.putString("CurrentUnitDistance", currentUnitDistance)
				.putString("CurrentUnitSpeed", currentUnitSpeed)
				.putString("MapGeoCoding", mapGeoCoding)
				.putString("MapPadding", mapPadding)
				.putString("LiveTrackRefreshIntervalSeconds", liveTrackRefreshIntervalSeconds)
				.putString("MapLiveTrackMakerShown", mapLiveTrackMakerShown)
				.putString("MapType", mapType)
				.putString("MapDetailedTrackHistory", mapDetailedTrackHistory)
				.putString("CurrentEventInformation", currentEventInformation)
				.putString("NotificationIntervalSeconds", notificationIntervalSeconds)
				.commit();
	}
}
