/*
 * Holds an error code and an AppVersion list that starts empty.
 */
package com.ff.predictionpundit.app.webservice.callback;

import com.ff.predictionpundit.app.object.AppVersion;

import java.util.ArrayList;
import java.util.List;

public class CallbackLatestAppVersion {
    public int errorcode;
    public List<AppVersion> appVersion = new ArrayList<>();

    /**
     * Returns null for a null or empty list and otherwise the list itself, so callers must check
     * for null rather than size.
     */
    public List<AppVersion> getAppVersion() {
        if (appVersion != null && appVersion.size() > 0)
            return appVersion;
        else
            return null;
    }
}
