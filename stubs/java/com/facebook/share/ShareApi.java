// Stand-in for the Facebook SDK's ShareApi: a share reports success to its callback.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public class ShareApi {

    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onSuccess(new Sharer.Result());
    }
}
