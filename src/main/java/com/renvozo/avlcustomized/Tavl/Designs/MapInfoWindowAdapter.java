/*
 * Builds the contents of a marker's info window as a vertical layout with a bold title, followed
 * by the snippet text when the marker has one. Both subclasses reuse these two methods unchanged.
 */
package com.renvozo.avlcustomized.Tavl.Designs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window of the object markers: the marker's title and its snippet lines
 * ("Speed: ...\r\nLandmarks: ...\r\nDate Time: ...") inside the default frame.
 */
public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private Context context;

	public MapInfoWindowAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null makes the map call getInfoContents and draw its default frame around the
		// view returned there.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);
		title.setTypeface(null, Typeface.BOLD);
		title.setText(marker.getTitle());
		layout.addView(title);

		// A marker without a snippet shows only its title.
		if (marker.getSnippet() != null) {
			TextView snippet = new TextView(context);
			// Each "\r\n" pair becomes a single "\n", so every snippet line breaks once.
			snippet.setText(marker.getSnippet().replace("\r\n", "\n"));
			layout.addView(snippet);
		}
		return layout;
	}
}
