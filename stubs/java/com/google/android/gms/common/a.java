// Stand-in for Google Play services' ConnectionResult (a = hasResolution, c = getErrorCode,
// e = getErrorMessage); the stand-in client never fails to connect, so none is made.
package com.google.android.gms.common;

public class a {

    public boolean a() {
        return false;
    }

    public int c() {
        return 0;
    }

    public String e() {
        return null;
    }
}
