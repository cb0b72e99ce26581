// Stand-in for Google Play services' ConnectionResult; the stand-in client never fails to connect,
// so none is made.
package com.google.android.gms.common;

public class ConnectionResult {

    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return null;
    }
}
