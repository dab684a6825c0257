package com.belvomex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application class. Opens the "MyPrefs" preferences once, for every screen to read and write
 * through the two static fields (SplashActivity reads the same file directly).
 */
public class MyApplication extends Application {
    public static SharedPreferences mSharedPreferences;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        mSharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }
}
