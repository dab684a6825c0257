/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookSdk: SDK start-up. There is nothing to set up
 * here; it only remembers that it was initialized.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean mInitialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        mInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return mInitialized;
    }
}
