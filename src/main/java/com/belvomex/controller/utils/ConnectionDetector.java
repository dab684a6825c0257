/*
 * Answers true only when the ConnectivityManager exists and its active network reports connected.
 */
package com.belvomex.controller.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectionDetector {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // An active network may still be connecting, so isConnected is checked as well.
            return info != null && info.isConnected();
        }
        return false;
    }
}
