package com.zalbetia.activities;

/** Wrapper class that exposes the Manifest Permission inner class. */
public final class Manifest {

    /** Custom permission names used by the app. */
    public static final class  permission {

        /** Permission for receiving Google Maps services. */
        public static final String MAPS_RECEIVE = "com.zalbetia.permission.MAPS_RECEIVE";

        /** Permission for receiving GCM messages. */
        public static final String C2D_MESSAGE = "com.zalbetia.activities.permission.C2D_MESSAGE";
    }
}
