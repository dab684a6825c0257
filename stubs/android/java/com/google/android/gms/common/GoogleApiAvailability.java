/*
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability: the check
 * that the Play services app is installed and usable. It answers SUCCESS where the device has the
 * Play services package, and 1 (service missing) where it has not.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /**
     * There is no Play services app to repair here: nothing is shown and false is returned.
     */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode) {
        return false;
    }
}
