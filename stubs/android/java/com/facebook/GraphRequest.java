/*
 * Stand-in for the Facebook SDK's com.facebook.GraphRequest, for the "me" request only: there is no
 * Graph API server, so executeAsync answers on the main thread from the access token's user (as typed
 * on the stand-in log-in screen): id, name and email, whatever fields the parameters ask for; email
 * is left out when the user gave none.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        // The answer is always id, name and email.
    }

    public void executeAsync() {
        final JSONObject object = new JSONObject();
        try {
            object.put("id", mAccessToken.mUserId);
            object.put("name", mAccessToken.mName);
            if (mAccessToken.mEmail != null && !mAccessToken.mEmail.isEmpty()) {
                object.put("email", mAccessToken.mEmail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(object, new GraphResponse());
            }
        });
    }
}
