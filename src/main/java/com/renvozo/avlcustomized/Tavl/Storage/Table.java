/*
 * Holds one position row of the event answer. Every field is text, and with no constructor or
 * setter the fields are set only when gson fills them.
 */
package com.renvozo.avlcustomized.Tavl.Storage;

/**
 * Row of "table" in the event notification answer (position of the event message); read by gson.
 */
public class Table {

	private String messageId;
	private String objectId;
	private String altitude;
	private String gpsTime;
	private String x;
	private String y;
	private String vectorAngle;
	private String vectorSpeed;
	/**
	 * Field names must match the JSON keys exactly, including spelling such as "visibleSatelites".
	 * gson maps keys to fields by name unless told otherwise.
	 */
	private String visibleSatelites;

	public String getAltitude() {
		return altitude;
	}

	public String getGpsTime() {
		return gpsTime;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getVectorAngle() {
		return vectorAngle;
	}

	public String getVectorSpeed() {
		return vectorSpeed;
	}

	public String getVisibleSatelites() {
		return visibleSatelites;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}
}
