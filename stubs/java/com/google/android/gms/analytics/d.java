// Stand-in for Google Analytics (d = GoogleAnalytics, d.a(Context) = getInstance, a(int) = newTracker).
package com.google.android.gms.analytics;

import android.content.Context;

public class d {

    public static d a(Context context) {
        return new d();
    }

    public h a(int configResId) {
        return new h();
    }
}
