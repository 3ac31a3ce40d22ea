package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest, which can't be had here. Only the interval
 * is used (as the least time between updates); the stand-in FusedLocationProviderApi asks every
 * enabled provider, so the fastest interval and the priority change nothing.
 */
public class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long mInterval;

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
