package com.renvozo.avlcustomized;

import android.content.Context;

/**
 * Held by the list adapters; they load no images through it.
 */
public class ImageLoader {

	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
