// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Polyline),
// written from the app's calls (the return value of GoogleMap.addPolyline). It keeps a copy of
// the options' points and style; the getters are for the map's drawing and for tests.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final List<LatLng> points;
	private final int color;
	private final float width;
	private final boolean clickable;

	/** Used by GoogleMap.addPolyline. */
	public Polyline(PolylineOptions options) {
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.color = options.getColor();
		this.width = options.getWidth();
		this.clickable = options.isClickable();
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public boolean isClickable() {
		return clickable;
	}
}
