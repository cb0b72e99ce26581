// Stand-in for the Facebook SDK's AppEventsLogger; no event is logged.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
