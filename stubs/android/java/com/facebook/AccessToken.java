/*
 * Stand-in for the Facebook SDK's com.facebook.AccessToken: the signed-in Facebook user. There is no
 * Facebook server, so the token carries the user as typed on the stand-in log-in screen (id, name,
 * email), which GraphRequest's "me" request answers from. The current token is set by a successful
 * log-in (LoginManager) and cleared by LoginManager.logOut.
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken mCurrentAccessToken;

    final String mUserId;
    final String mName;
    final String mEmail;

    public AccessToken(String userId, String name, String email) {
        mUserId = userId;
        mName = name;
        mEmail = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return mCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        mCurrentAccessToken = accessToken;
    }
}
