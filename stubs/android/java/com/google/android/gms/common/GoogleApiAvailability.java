/*
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability: the check
 * that the Play services app is installed and usable. Here it always answers SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Play services is always available, so there is no error to show: nothing is shown and false
     * is returned.
     */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
