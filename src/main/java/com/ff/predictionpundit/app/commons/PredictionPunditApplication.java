/*
 * Application class that sets up multidex, crash reporting, analytics, Facebook app events and the
 * Mobile Ads SDK as the process starts. Crash reporting starts only when the build flag enables
 * it. getDefaultTracker later builds its tracker from the analytics instance stored in onCreate.
 */
package com.ff.predictionpundit.app.commons;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.appevents.AppEventsLogger;
import com.ff.predictionpundit.app.BuildConfig;
import com.ff.predictionpundit.app.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

public class PredictionPunditApplication extends MultiDexApplication {

    //Crashlytics part
    private static void intializeFabric(Context context) {
        // Builds Crashlytics with its core explicitly enabled and starts it through Fabric.
        Fabric.with(context, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                .disabled(false)
                .build())
                .build());
    }

    /**
     * Tags crash reports with the stored user's id, email and full name only when Fabric is
     * already running. Otherwise it starts Fabric and sets nothing, so a second call is needed to
     * attach the user. With no logged-in user the id is "0" and the name is a single space.
     */
    public static void logUser(Context context) {
        LoginPredictionPundit loginPP = new LoginPredictionPundit(context);
        if (Fabric.isInitialized()) {
            Crashlytics.setUserIdentifier(String.valueOf(loginPP.getUserId()));
            Crashlytics.setUserEmail(loginPP.getEmail());
            Crashlytics.setUserName(loginPP.getFirstName() + " " + loginPP.getLastName());
        } else {
            PredictionPunditApplication.intializeFabric(context);
        }
    }


    // Crashlytics part end
    // Google Analytics Part Start

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before any class from the secondary dex files is loaded.
        MultiDex.install(this);
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker. It depends on onCreate
     * having already set sAnalytics.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Fabric is started before logUser, so logUser takes its initialized branch and attaches
        // the user to reports.
        if (BuildConfig.enableCrashlytics) {
            intializeFabric(this);
            logUser(this);
        }

        sAnalytics = GoogleAnalytics.getInstance(this);
        //Facebook setup to enable event tracking
        AppEventsLogger.activateApp(this);
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
    }

    // Google Analytics Part End
}
