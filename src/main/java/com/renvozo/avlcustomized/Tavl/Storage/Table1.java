/*
 * Holds one event row of the event answer as text: its name, value with low and high bounds, units
 * and format, angle and speed, and the login and user it concerns. gson fills these fields
 * directly.
 */
package com.renvozo.avlcustomized.Tavl.Storage;

/**
 * Row of "table1" in the event notification answer (the event itself); read by gson.
 */
public class Table1 {

	private String messageId;
	private String eventLogId;
	/**
	 * Low, high and value arrive as strings, but Notification keeps them as ints, so moving them
	 * there needs parsing. For example, "12.7" fails Integer.parseInt.
	 */
	private String low;
	private String high;
	private String units;
	private String format;
	private String name;
	private String value;
	private String loginId;
	private String username;
	private String vectorAngle;
	private String vectorSpeed;

	public String getEventLogId() {
		return eventLogId;
	}

	public String getFormat() {
		return format;
	}

	public String getHigh() {
		return high;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getLow() {
		return low;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getName() {
		return name;
	}

	public String getUnits() {
		return units;
	}

	public String getUsername() {
		return username;
	}

	public String getValue() {
		return value;
	}

	public String getVectorAngle() {
		return vectorAngle;
	}

	public String getVectorSpeed() {
		return vectorSpeed;
	}
}
