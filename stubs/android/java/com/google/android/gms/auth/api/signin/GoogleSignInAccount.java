/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount: the
 * signed-in Google account, as typed on the stand-in sign-in screen. getPhotoUrl is null when no photo
 * URL was given.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String mDisplayName;
    private final String mEmail;
    private final String mId;
    private final String mPhotoUrl;

    GoogleSignInAccount(String displayName, String email, String id, String photoUrl) {
        mDisplayName = displayName;
        mEmail = email;
        mId = id;
        mPhotoUrl = photoUrl;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getId() {
        return mId;
    }

    public Uri getPhotoUrl() {
        if (mPhotoUrl == null || mPhotoUrl.isEmpty()) {
            return null;
        }
        return Uri.parse(mPhotoUrl);
    }
}
