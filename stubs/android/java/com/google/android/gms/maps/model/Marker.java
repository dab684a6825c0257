/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a marker on the map,
 * made by GoogleMap.addMarker from its MarkerOptions. The app only uses markers as keys; the getters
 * (position, title, snippet) are there so that a test or host can see what a marker shows.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    public String getTitle() {
        return mOptions.mTitle;
    }

    public String getSnippet() {
        return mOptions.mSnippet;
    }
}
