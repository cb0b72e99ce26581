// Stand-in for AdMob's AdRequest under its shrunk name (c_2.a = Builder, a() = build).
package com.google.android.gms.ads;

public class c_2 extends AdRequest {

    public static class a {

        public c_2 a() {
            return new c_2();
        }
    }
}
