/*
 * Launches the app through the shared test device and checks where it lands: the sign-in screen
 * when nobody is signed in, the main screen with the map fragment in its container when someone
 * is, and a blocking dialog for each failed start-up check. The third test changes one Robolectric
 * shadow at a time (network, then GPS, then the fine-location permission) and restores the
 * previous one before the next launch, so each launch meets exactly one failing check.
 */
package com.belvomex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;

import com.belvomex.view.activity.LogInActivity;
import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.activity.SplashActivity;
import com.belvomex.view.fragment.MapFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen's checks and where it leads. */
public class LaunchTest extends AppTestSupport {

    @Test
    public void signedOutLaunchOpensLogIn() {
        device.launch();
        device.activity(LogInActivity.class);
    }

    @Test
    public void signedInLaunchOpensTheMainScreenOnTheMap() {
        signIn("Ann", "ann@launch.example");
        device.launch();
        Fragment shown = device.activity(MainActivity.class).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof MapFragment);
    }

    @Test
    public void noNetworkGpsOffAndDeniedPermissionEachStopAtTheirDialog() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so the second launch can restore a working network;
        // without it the GPS check would never be reached.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        device.launch();
        assertTrue(device.shows("Please Check Your Network Connection"));
        device.tap("OK");
        // No current activity after the button means the dialog ends the launch rather than
        // skipping the check and going on.
        assertEquals(null, device.activity());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        device.launch();
        assertTrue(device.shows("Please enable GPS"));
        device.tap("Ignore");
        assertEquals(null, device.activity());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        device.launch();
        SplashActivity splash = device.activity(SplashActivity.class);
        // The result is fed back by hand below, so it must carry the same request code, 3, that
        // the splash screen used for its request.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial is delivered straight to the activity rather than through a system dialog, so
        // pending main-thread work is run before looking for the resulting dialog.
        device.settle();
        assertTrue(device.shows("Permission denied"));
        device.tap("Ok");
        assertEquals(null, device.activity());
    }
}
