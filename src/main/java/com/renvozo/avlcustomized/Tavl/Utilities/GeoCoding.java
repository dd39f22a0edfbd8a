/*
 * Turns coordinates into an address with the platform Geocoder by joining the first result's lines
 * with ", ". If the lookup throws, finds nothing, or yields no text, it returns
 * "latitude,longitude" instead. getFromLocation is synchronous and may use the network, so this
 * call can block.
 */
package com.renvozo.avlcustomized.Tavl.Utilities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.Locale;

public class GeoCoding {

	private static final Logger LOG = LoggerFactory.getLogger(" GEO_CODING ");

	/**
	 * Address lines of the first Geocoder result, or "latitude,longitude" when there is none.
	 */
	public String getAddressFromLatLong(double latitude, double longitude, Context context) {
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				StringBuilder result = new StringBuilder();
				// getMaxAddressLineIndex is -1 for an address without lines, so the loop is
				// skipped and the coordinate fallback is used.
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (result.length() > 0)
						result.append(", ");
					result.append(address.getAddressLine(i));
				}
				if (result.length() > 0)
					return result.toString();
			}
		} catch (Exception ex) {
			LOG.error("Reverse geocoding failed : " + ex.getMessage());
		}
		// Uses Java's double-to-text conversion. For example, 12.5 and 77.25 give "12.5,77.25".
		return latitude + "," + longitude;
	}
}
