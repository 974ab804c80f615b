package com.zalbetia.utilities;

import android.location.Location;

public class DebugUtils {
    /**
     * Log location as String
     * @param location to be printed
     * @return location as String
     */
    public static String printLocation(Location location) {
        // A null location gives a fixed message rather than throwing.
        if(location == null) {return "location was null.";}
        // Longitude is printed before latitude.
        return "location: (" + location.getLongitude() + ", " + location.getLatitude() + ") with accuracy: "+ location.getAccuracy() + " from provider: " +location.getProvider();
    }
}
