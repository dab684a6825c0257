/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: how often and
 * how precisely location updates are wanted. The fused location stand-in uses the interval as the
 * minimum time between Android LocationManager updates.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    int mPriority;
    long mInterval;
    long mFastestInterval;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }
}
