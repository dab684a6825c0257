/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api: names one Play
 * services API (location, Google sign-in) that a GoogleApiClient is built with. O is the type of
 * the options that API takes.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
