// Stand-in for FirebaseMessaging (a() = getInstance, a(String) = subscribeToTopic); no topic is joined.
package com.google.firebase.messaging;

public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void a(String topic) {
    }
}
