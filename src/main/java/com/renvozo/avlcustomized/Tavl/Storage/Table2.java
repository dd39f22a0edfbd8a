package com.renvozo.avlcustomized.Tavl.Storage;

/**
 * Row of "table2" in the event notification answer (the object); read by gson.
 */
public class Table2 {

	private String objectId;
	private String number;

	public String getNumber() {
		return number;
	}

	public String getObjectId() {
		return objectId;
	}
}
