// Stand-in for Google Play services maps (com.google.android.gms.maps.MapFragment, the 8.4-9.0
// API), written from the app's calls. A framework Fragment that owns one GoogleMap from its
// creation on and shows it in a plain drawing view (no tiles, no network).
// getMap() returns that GoogleMap at any time; getMapAsync posts onMapReady with it to the main
// looper, so the callback runs after the caller's current method.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MapSurface(inflater.getContext(), map);
	}

	public GoogleMap getMap() {
		return map;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
