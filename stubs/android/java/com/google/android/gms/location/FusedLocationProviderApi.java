/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi: the
 * device location. It answers from Android's LocationManager of the client's context: the last
 * known location is the GPS provider's, else the network provider's, and location updates are
 * asked from both providers for the given LocationListener, until removeLocationUpdates takes
 * them away.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener[]> mRequests = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = getLocationManager(client);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * Registers with LocationManager, on the calling thread's looper, one Android listener per
     * provider (a listener holds one provider at a time), each handing its locations to the given
     * listener.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       LocationListener listener) {
        LocationManager locationManager = getLocationManager(client);
        android.location.LocationListener[] forwards = {forwardTo(listener), forwardTo(listener)};
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.mInterval, 0, forwards[0]);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.mInterval, 0, forwards[1]);
        mRequests.put(listener, forwards);
    }

    /** Unregisters from LocationManager the Android listeners that were asked for the given listener. */
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener[] forwards = mRequests.remove(listener);
        if (forwards != null) {
            for (android.location.LocationListener forward : forwards) {
                getLocationManager(client).removeUpdates(forward);
            }
        }
    }

    private android.location.LocationListener forwardTo(final LocationListener listener) {
        return new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    private LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
