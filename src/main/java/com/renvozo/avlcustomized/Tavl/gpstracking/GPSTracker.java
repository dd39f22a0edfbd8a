/*
 * Registers itself with the location providers and keeps the latest non-null fix. Callers read it
 * through getLocationData or the two coordinate getters, and end the updates with stopUsingGPS.
 */
package com.renvozo.avlcustomized.Tavl.gpstracking;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.renvozo.avlcustomized.Tavl.StaticContent.ApplicationStatistics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The device's own position from the GPS and network providers. Updates are requested when it
 * is created and removed by stopUsingGPS(); every fix is also kept in
 * ApplicationStatistics.GPSLastFatchLocation.
 */
public class GPSTracker implements LocationListener {

	private static final Logger LOG = LoggerFactory.getLogger(" GPS_TRACKER ");
	/**
	 * Updates come no more often than once a minute (60000 ms) and not for moves shorter than 10
	 * metres.
	 */
	private static final long MIN_TIME_BW_UPDATES = 60000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private LocationManager locationManager;
	private Location location;

	/**
	 * requestLocationUpdates without a Looper argument must run on a thread that has a Looper,
	 * such as the main thread.
	 */
	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				// A disabled provider is skipped. If both are disabled, no updates are requested
				// and location stays null until the constructor is run again.
				if (!locationManager.isProviderEnabled(provider))
					continue;
				locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				// GPS comes first in the loop, so its last known fix is used when it has one. The
				// network fix fills in only when GPS had none.
				if (location == null)
					setLocation(locationManager.getLastKnownLocation(provider));
			} catch (SecurityException | IllegalArgumentException ex) {
				LOG.error("Location provider " + provider + " not usable : " + ex.getMessage());
			}
		}
	}

	// null when no provider has a fix
	public Location getLocationData() {
		return location;
	}

	public double getLatitude() {
		// Without a fix both getters give 0, which is also a valid point, so check getLocationData
		// for null to tell the two cases apart.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	public void stopUsingGPS() {
		// Removes this listener from every provider it was registered with. After that, location
		// keeps its last value.
		locationManager.removeUpdates(this);
	}

	private void setLocation(Location newLocation) {
		// A null fix is ignored, so an existing location is never cleared.
		if (newLocation != null) {
			location = newLocation;
			ApplicationStatistics.GPSLastFatchLocation = newLocation;
		}
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		setLocation(newLocation);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
