// Stand-in for FirebaseInstanceId: the token is the one that a test or the start sets with
// setToken, else null, as before a token is issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static String token;

    public static void setToken(String newToken) {
        token = newToken;
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
