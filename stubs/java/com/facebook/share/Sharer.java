// Stand-in for the Facebook SDK's Sharer and its Result.
package com.facebook.share;

public interface Sharer {

    class Result {

        // The stand-in posts nothing, so there is no post id.
        public String getPostId() {
            return null;
        }
    }
}
