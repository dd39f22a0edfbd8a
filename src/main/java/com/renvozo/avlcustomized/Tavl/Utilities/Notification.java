/*
 * Carries one event notification as a flat bean. It merges the position, event and object items
 * that Table, Table1 and Table2 deliver separately, and adds an id, a user id and a read flag.
 * Numeric items are ints here, although those rows hold text, so whoever fills a record parses
 * them first.
 */
package com.renvozo.avlcustomized.Tavl.Utilities;

import java.io.Serializable;

/**
 * One stored event notification (an alert of an object), passed between screens as an Intent extra.
 */
public class Notification implements Serializable {

	/**
	 * Keeps the serialized class version fixed; changing the fields without revising this can make
	 * earlier serialized records unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int eventLogId;
	private int high;
	private int low;
	private int messageId;
	/**
	 * Value, low and high are whole numbers here. Fractional server text such as "12.7" must be
	 * rounded or truncated before it is stored, because Integer.parseInt rejects it.
	 */
	private int value;
	private int vectorAngle;
	private int vectorSpeed;
	/**
	 * Altitude, visibleSatelites and notification_userId have setters but no getters, so this
	 * class lets callers write them but not read them back.
	 */
	private int altitude;
	private int visibleSatelites;
	private int notification_userId;
	private String name;
	private String loginId;
	private String units;
	private String username;
	private String gpsTime;
	/**
	 * X and y stay as text, just as Table delivers them, and are not parsed here.
	 */
	private String x;
	private String y;
	private String number;
	/**
	 * isread is a String, not a boolean, so its meaningful values are whatever the code that
	 * writes it uses.
	 */
	private String isread;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEventLogId() {
		return eventLogId;
	}

	public void setEventLogId(int eventLogId) {
		this.eventLogId = eventLogId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getLow() {
		return low;
	}

	public void setLow(int low) {
		this.low = low;
	}

	public int getHigh() {
		return high;
	}

	public void setHigh(int high) {
		this.high = high;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public int getVectorAngle() {
		return vectorAngle;
	}

	public void setVectorAngle(int vectorAngle) {
		this.vectorAngle = vectorAngle;
	}

	public int getVectorSpeed() {
		return vectorSpeed;
	}

	public void setVectorSpeed(int vectorSpeed) {
		this.vectorSpeed = vectorSpeed;
	}

	public void setAltitude(int altitude) {
		this.altitude = altitude;
	}

	public void setVisibleSatelites(int visibleSatelites) {
		this.visibleSatelites = visibleSatelites;
	}

	public String getGpsTime() {
		return gpsTime;
	}

	public void setGpsTime(String gpsTime) {
		this.gpsTime = gpsTime;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public void setNotification_userId(int notification_userId) {
		this.notification_userId = notification_userId;
	}
}
