package com.renvozo.avlcustomized.Tavl.StaticContent;

public class Values {

	// Order fixed by the map screens: normal, hybrid, satellite, terrain, none
	public static String[] GetMapTypeArray() {
		return new String[] { "Normal", "Hybrid", "Satellite", "Terrain", "None" };
	}

	public static String[] GetEableDisableArray() {
		return new String[] { "ENABLE", "DISABLE" };
	}
}
