// Stand-in for the Facebook SDK's ShareLinkContent; the stand-in shares send nothing, so it keeps nothing.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    public static class Builder {

        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
