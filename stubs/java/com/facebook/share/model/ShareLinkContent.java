// Stand-in for the Facebook SDK's ShareLinkContent: the link and the description that a share carries.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {

    private Uri contentUrl;
    private String contentDescription;

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public static class Builder {

        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        /**
         * Returns the builder's single instance, so later setters change it, unlike the SDK, which
         * builds a new object.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
