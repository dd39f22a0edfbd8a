package com.renvozo.avlcustomized.Tavl.Designs;

import android.content.Context;

/**
 * Info window of the all-objects map; same content as MapInfoWindowAdapter.
 */
public class MapInfoWindowAdapterMapView extends MapInfoWindowAdapter {

	public MapInfoWindowAdapterMapView(Context context) {
		super(context);
	}
}
