// Stand-in for Crashlytics (a_2 = Crashlytics, a_2.a = its Builder); no crash is reported.
package com.crashlytics.android;

import com.crashlytics.android.core.h;

public class a_2 {

    // setUserIdentifier, setUserName, setUserEmail
    public static void a(String identifier) {
    }

    public static void b(String name) {
    }

    public static void c(String email) {
    }

    public static class a {

        // core(CrashlyticsCore)
        public a a(h core) {
            return this;
        }

        // build()
        public a_2 a() {
            return new a_2();
        }
    }
}
