/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult: the outcome of
 * a Play services check or connection. No result here has a resolution to start.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // There is never a resolution to start.
    }
}
