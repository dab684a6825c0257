/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices: the entry
 * point to the location API (API, to build a GoogleApiClient with, and FusedLocationApi).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api<Void> API = new Api<Void>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
