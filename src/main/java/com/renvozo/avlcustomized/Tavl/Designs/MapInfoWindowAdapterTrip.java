package com.renvozo.avlcustomized.Tavl.Designs;

import android.content.Context;

/**
 * Info window of the trip and stop markers; same content as MapInfoWindowAdapter.
 */
public class MapInfoWindowAdapterTrip extends MapInfoWindowAdapter {

	public MapInfoWindowAdapterTrip(Context context) {
		super(context);
	}
}
