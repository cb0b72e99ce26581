// Stand-in for AdMob's InterstitialAd (a(String) = setAdUnitId, a(a_2) = setAdListener, a(c_2) = loadAd,
// a() = isLoaded, b() = show): no interstitial is ever filled, so it never loads or shows.
package com.google.android.gms.ads;

import android.content.Context;

public class g {

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
    }

    public void a(c_2 request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
