// Stand-in for the Facebook SDK's ShareDialog: it can show unless a test says otherwise (setCanShow),
// keeps the content it was last shown (getLastShown, for a test), and a share reports success to the
// registered callback.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private static ShareLinkContent lastShown;
    private static boolean canShow = true;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static void setCanShow(boolean can) {
        canShow = can;
    }

    public static boolean canShow(Class<?> contentType) {
        return canShow;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public static ShareLinkContent getLastShown() {
        return lastShown;
    }

    public void show(ShareLinkContent content) {
        lastShown = content;
        if (callback != null) {
            callback.onSuccess(new Sharer.Result());
        }
    }
}
