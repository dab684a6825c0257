/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: the image of
 * a marker. Here it only holds the drawable resource id it was made from; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
