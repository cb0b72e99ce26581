// Stand-in for Firebase's RemoteMessage (a = getData), built from the message's data map.
package com.google.firebase.messaging;

import java.util.Map;

public class b {

    private final Map<String, String> data;

    public b(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> a() {
        return data;
    }
}
