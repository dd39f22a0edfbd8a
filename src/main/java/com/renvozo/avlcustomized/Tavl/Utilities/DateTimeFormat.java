package com.renvozo.avlcustomized.Tavl.Utilities;

public class DateTimeFormat {

	// [0] is the 12-hour pattern, [1] the 24-hour one
	public String[] GetDateFormatArray() {
		return new String[] { "dd-MMM-yyyy hh:mm:ss a", "dd-MMM-yyyy HH:mm:ss" };
	}

	public String[] GetReverseGeoCodingArray() {
		return new String[] { "ENABLE", "DISABLE" };
	}
}
