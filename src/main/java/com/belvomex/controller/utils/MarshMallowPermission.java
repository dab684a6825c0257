package com.belvomex.controller.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Run-time permission requests. The answer comes back to the activity's
 * onRequestPermissionsResult with the request code below.
 */
public class MarshMallowPermission {
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 3;

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                LOCATION_PERMISSION_REQUEST_CODE);
    }
}
