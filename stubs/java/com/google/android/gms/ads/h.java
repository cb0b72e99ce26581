// Stand-in for AdMob's MobileAds (h.a = initialize).
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public static void a(Context context, String appId) {
    }
}
