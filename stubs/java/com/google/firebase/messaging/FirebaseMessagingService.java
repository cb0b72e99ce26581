// Stand-in for Firebase's FirebaseMessagingService: a plain Service; a test or the start hands it a
// message by calling onMessageReceived(new RemoteMessage(data)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
