// Stand-in for Google Analytics' Tracker (a = send); hits go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class h {

    public void a(Map<String, String> hit) {
    }
}
