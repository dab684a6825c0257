/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInResult: the
 * outcome of Google sign-in; a success holds the signed-in account.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
    private final GoogleSignInAccount mAccount;

    GoogleSignInResult(GoogleSignInAccount account) {
        mAccount = account;
    }

    public boolean isSuccess() {
        return mAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
