// Stand-in for the Chartboost SDK: a rewarded video plays at once, calling the delegate's display,
// complete (with the reward that a test or the start sets with setReward) and close callbacks.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {

    private static ChartboostDelegate delegate;
    private static Integer reward;

    /** Sets the coins that the next videos reward; null makes them close before they complete. */
    public static void setReward(Integer coins) {
        reward = coins;
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setAutoCacheAds(boolean autoCacheAds) {
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    // No video stays on screen, so there is none for the back key to close.
    public static boolean onBackPressed() {
        return false;
    }

    public static void cacheRewardedVideo(String location) {
    }

    public static void showRewardedVideo(String location) {
        if (delegate == null || !delegate.shouldDisplayRewardedVideo(location)) {
            return;
        }
        delegate.willDisplayVideo(location);
        delegate.didDisplayRewardedVideo(location);
        if (reward != null) {
            delegate.didCompleteRewardedVideo(location, reward);
        }
        delegate.didDismissRewardedVideo(location);
        delegate.didCloseRewardedVideo(location);
    }
}
