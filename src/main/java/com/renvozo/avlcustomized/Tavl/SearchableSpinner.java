/*
 * A Spinner whose setTitle keeps the title and also makes it the prompt, which Android shows as
 * the dropdown heading in dialog mode. The three constructors pass straight through, so it can be
 * built in code or inflated from XML.
 */
package com.renvozo.avlcustomized.Tavl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner with a title, used for the client list.
 */
public class SearchableSpinner extends Spinner {

	private String title;

	public SearchableSpinner(Context context) {
		super(context);
	}

	public SearchableSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTitle(String title) {
		this.title = title;
		setPrompt(title);
	}
}
