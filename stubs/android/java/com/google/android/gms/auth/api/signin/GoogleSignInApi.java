/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInApi: Google
 * sign-in. getSignInIntent opens the stand-in sign-in screen (SignInActivity), where the person types
 * the account; getSignInResultFromIntent reads the account back from that screen's result Intent.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {

    public GoogleSignInApi() {
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInActivity.class);
    }

    /**
     * Succeeds only when data carries an account (the sign-in screen's EXTRA_ID); a cancelled
     * sign-in gives no data and so a result that is not a success.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(SignInActivity.EXTRA_ID)) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(
                data.getStringExtra(SignInActivity.EXTRA_DISPLAY_NAME),
                data.getStringExtra(SignInActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInActivity.EXTRA_ID),
                data.getStringExtra(SignInActivity.EXTRA_PHOTO_URL)));
    }
}
