// Stand-in for CrashlyticsCore (h.a = its Builder).
package com.crashlytics.android.core;

public class h {

    public static class a {

        // disabled(boolean)
        public a a(boolean disabled) {
            return this;
        }

        // build()
        public h a() {
            return new h();
        }
    }
}
