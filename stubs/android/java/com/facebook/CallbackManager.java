/*
 * Stand-in for the Facebook SDK's com.facebook.CallbackManager: routes an activity result back to the
 * Facebook operation that started the activity. The app hands every onActivityResult to it; a result
 * whose request code has a registered callback goes to that callback, any other is left alone.
 * registerCallback(int, ResultCallback) is how the stand-in LoginManager registers (the real SDK does
 * this out of the app's sight).
 */
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public final class CallbackManager {

    public interface ResultCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final SparseArray<ResultCallback> mCallbacks = new SparseArray<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, ResultCallback callback) {
        mCallbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultCallback callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
