/*
 * Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: the Facebook share dialog.
 * There is no Facebook app or server, so it shows nothing: canShow answers true for link content and
 * show(activity, content) only keeps the content in the public static field mLastShownContent, which
 * a test or host reads to see what was shared. As nothing is shown, nothing reports to a callback
 * given to registerCallback.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    /** Not part of the real dialog: the content last passed to show(), for a test or host. */
    public static ShareLinkContent mLastShownContent;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        return true;
    }

    public static void show(Activity activity, ShareLinkContent content) {
        mLastShownContent = content;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }
}
