// Stand-in for Google Play services maps (com.google.android.gms.maps.model.BitmapDescriptor),
// written from the app's calls: keeps what BitmapDescriptorFactory was given (a drawable
// resource id, a bitmap or a default-marker hue). The getters are the stand-in's own, for the
// map's drawing and for tests.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final int resourceId;
	private final Bitmap bitmap;
	private final float hue;

	BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
		this.hue = hue;
	}

	/** The drawable resource id given to fromResource, or 0. */
	public int getResourceId() {
		return resourceId;
	}

	/** The bitmap given to fromBitmap, or null. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The hue given to defaultMarker, or NaN. */
	public float getHue() {
		return hue;
	}
}
