package com.renvozo.avlcustomized;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts input only if it forms an integer of at least min, or one with fewer digits than min
 * that further digits can still bring up to it; anything else is dropped.
 */
public class InputFilterMinMax implements InputFilter {

    private int min;

    public InputFilterMinMax(int min) {
        this.min = min;
    }

    public InputFilterMinMax( String min) {
        this.min = Integer.parseInt(min);
    }
    
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
			 try {
	            // Treats the new text as appended at the end: typing "5" after "1" checks 15.
	            int input = Integer.parseInt(dest.toString() + source.toString());
	            if (input >= min || String.valueOf(input).length() < String.valueOf(min).length())
	                return null;
	        } catch (NumberFormatException nfe) { }
	        return "";
	    }

}
