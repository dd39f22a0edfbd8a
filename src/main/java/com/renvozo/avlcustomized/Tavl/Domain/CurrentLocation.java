/*
 * Holds one object's position as text. The message, object id, name and landmark are fixed when it
 * is built. Coordinates, speed and time stamp have setters, so a newer report can update the same
 * instance. ApplicationStatistics keeps instances of this type in static fields.
 */
package com.renvozo.avlcustomized.Tavl.Domain;

import java.io.Serializable;

/**
 * The position of one object as shown on the maps.
 */
public class CurrentLocation implements Serializable {

	/**
	 * Keeps the serialized class version fixed; changing the fields without revising this can make
	 * earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String messageId;
	private String objectId;
	private String objectName;
	/**
	 * Latitude and longitude are kept as strings and are not checked here, so a reader must parse
	 * them and handle text that is not a number.
	 */
	private String latitude;
	private String longitude;
	private String landMark;
	private String speed;
	private String timeStamp;

	public CurrentLocation(String messageId, String objectId, String objectName, String latitude, String longitude,
			String landMark, String speed, String timeStamp) {
		this.messageId = messageId;
		this.objectId = objectId;
		this.objectName = objectName;
		this.latitude = latitude;
		this.longitude = longitude;
		this.landMark = landMark;
		this.speed = speed;
		this.timeStamp = timeStamp;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLandMark() {
		return landMark;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
