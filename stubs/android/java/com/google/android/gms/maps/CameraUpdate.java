/*
 * Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate: a camera move, made by
 * CameraUpdateFactory and applied by GoogleMap.animateCamera. Here it holds the camera position to
 * move to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition mCameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        mCameraPosition = cameraPosition;
    }
}
