/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginResult: what a successful Facebook log-in
 * hands to its FacebookCallback, here only the access token.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
