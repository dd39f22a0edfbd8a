package com.renvozo.avlcustomized;

/**
 * Draws the trip tapped in Act_TAVL_Trip: the track between its raw server start and end times
 * (Act_TAVL_Trip.ServerStarttimeArray/ServerendtimeArray at positionTime), drawn as
 * Act_TAVL_MapTrack draws a track.
 */
public class Act_TAVL_MapTrip extends Act_TAVL_MapTrack {

	{
		ActivityName = "TAVLMainActivityTripTrackSelection";
	}

	@Override
	protected String getDateFrom() {
		return Act_TAVL_Trip.ServerStarttimeArray[Act_TAVL_Trip.positionTime];
	}

	@Override
	protected String getDateTo() {
		return Act_TAVL_Trip.ServerendtimeArray[Act_TAVL_Trip.positionTime];
	}
}
