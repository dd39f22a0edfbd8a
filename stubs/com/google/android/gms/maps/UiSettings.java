// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings),
// written from the app's calls: keeps the zoom-controls flag (isZoomControlsEnabled for tests).
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean zoomControlsEnabled;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
