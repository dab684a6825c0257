/*
 * Runs the launch screen and decides, from permission, connectivity and GPS state, whether and
 * where the app continues. onCreate logs the signing key hash and then starts the chain: a
 * location permission check, then isGpsEnable, which checks the network and then the GPS provider.
 * If GPS is off, a dialog can send the user to the location settings and sets the came flag, so
 * onResume checks again on return. Once both checks pass, a delayed Runnable reads the saved login
 * flag and opens MainActivity or LogInActivity, finishing this screen. Refusals lead to dialogs
 * that close the app or ask for the permission again.
 */
package com.belvomex.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;

import com.belvomex.R;
import com.belvomex.controller.utils.ConnectionDetector;
import com.belvomex.controller.utils.MarshMallowPermission;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds between passing the checks and leaving the splash screen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    boolean enabled;
    /**
     * Becomes true only when the user opens the location settings, so the GPS check repeats on
     * return.
     */
    boolean came = false;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);
        GetKeyHash();
        checkRunTimePermission();
    }

    /**
     * Logs one Base64 digest for each signing certificate of the "com.belvomex" package.
     */
    public void GetKeyHash() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.belvomex", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The "SHA" algorithm name resolves to SHA-1 in the Java security providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
        }

    }

    // Re-check GPS after returning from the location settings screen
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate came is still false, so the check is started by
        // checkRunTimePermission instead.
        if (came) {

            isGpsEnable();
        }
    }

    public void showDialogGPS() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by Back or an outside tap, so the user must choose one of
        // the two buttons.
        dialog.setCancelable(false);
        dialog.setTitle("Enable GPS");
        dialog.setMessage("Please enable GPS");
        dialog.setPositiveButton("Enable", new DialogInterface.OnClickListener() {

            // Opens the location settings screen
            public void onClick(DialogInterface dialog, int which) {
                // Set before leaving, so onResume runs isGpsEnable again when the settings screen
                // closes.
                came = true;
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        dialog.setNegativeButton("Ignore", new DialogInterface.OnClickListener() {

            // Closes the app
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }

        });
        dialog.create().show();
    }

    private void isGpsEnable() {

        // The network is checked first; without a connection the GPS state is never read.
        boolean connected = ConnectionDetector.isConnectingToInternet(SplashActivity.this);
        if (connected) {
            // To check TH GPS is  on if yes jump to next activity
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!enabled) {
                showDialogGPS();//  show alert dialog
            } else {
                // The delayed navigation runs only when both the network and GPS checks have
                // passed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Back during the delay has closed the app: nothing more opens.
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            SharedPreferences pref = getSharedPreferences("MyPrefs",
                                    Context.MODE_PRIVATE);
                            // With no saved value, the default false sends the user to
                            // LogInActivity.
                            boolean isLogin = pref.getBoolean("isLogin", false);
                            if (isLogin) {

                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {

                                Intent intent = new Intent(SplashActivity.this, LogInActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, SPLASH_DISPLAY_LENGTH);
            }
        } else {
            //If Internet connection is fail then show alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setTitle("Alert !")
                    .setMessage("Please Check Your Network Connection")
                    .setIcon(R.mipmap.fail)
                    .setCancelable(false)
                    .setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The only button closes the splash screen, and the app stops
                                    // here without a connection.
                                    finish();
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    // Run time location permission

    private void checkRunTimePermission() {
        // The permission is checked only above LOLLIPOP (API 21); older devices go straight to the
        // GPS check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                MarshMallowPermission.requestLocationPermission(this);
            } else {

                isGpsEnable();
            }
        } else {
            isGpsEnable();
        }

    }


    /*
     * After the location permission is granted, check GPS; otherwise explain the denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the location request is handled; results for other codes are ignored.
            case MarshMallowPermission.LOCATION_PERMISSION_REQUEST_CODE:
                // An empty grantResults array is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGpsEnable();
                    Log.d("MainActivity", "LocationPermission Granted");

                } else {

                    showDenyDialog();
                    Log.d("MainActivity", "LocationPermission Denied");

                }

                break;
        }
    }


    private void showDenyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.deny_message)
                .setTitle("Permission denied")
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // "Cancel" runs checkRunTimePermission again, which asks for the
                        // permission once more while it is still denied.
                        checkRunTimePermission();
                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // "Ok" accepts the denial and closes the splash screen.
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
