/*
 * Holds the app's map-receive permission name as a string constant.
 */
package com.renvozo.avlcustomized;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.renvozo.avlcustomized.permission.MAPS_RECEIVE";
    }
}
