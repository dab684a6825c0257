/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginManager: Facebook log-in. There is no
 * Facebook app or server: logInWithReadPermissions starts the stand-in log-in screen
 * (FacebookLoginActivity) for a result with REQUEST_CODE. registerCallback records the callback in
 * the CallbackManager under that request code; when the app hands the result to the CallbackManager,
 * RESULT_OK with data makes the typed user the current AccessToken and calls onSuccess, anything
 * else calls onCancel. logOut clears the current token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;

    private static LoginManager mInstance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginManager();
        }
        return mInstance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookLoginActivity.class), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AccessToken accessToken = new AccessToken(
                            data.getStringExtra(FacebookLoginActivity.EXTRA_ID),
                            data.getStringExtra(FacebookLoginActivity.EXTRA_NAME),
                            data.getStringExtra(FacebookLoginActivity.EXTRA_EMAIL));
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
