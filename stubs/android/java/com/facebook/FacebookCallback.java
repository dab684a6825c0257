/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookCallback: told the outcome of a Facebook
 * operation (log-in, share) that comes back through a CallbackManager.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
