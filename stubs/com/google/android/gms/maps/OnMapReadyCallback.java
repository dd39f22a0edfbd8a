// Stand-in for Google Play services maps (com.google.android.gms.maps.OnMapReadyCallback),
// written from the app's calls: implemented by the app's map screens.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
