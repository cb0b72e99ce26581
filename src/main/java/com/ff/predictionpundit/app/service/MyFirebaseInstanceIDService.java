package com.ff.predictionpundit.app.service;

import android.util.Log;

import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PredictionPunditApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    PredictionPunditApplication application;

    /**
     * Called when the InstanceID token is generated or updated. Subscribes to
     * the topics and stores the new token.
     */

    @Override
    public void onTokenRefresh() {
        application = (PredictionPunditApplication) getApplication();
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.e(TAG, "Refreshed token: " + refreshedToken);

        FirebaseMessaging.getInstance().subscribeToTopic("news");
        FirebaseMessaging.getInstance().subscribeToTopic("cricket");
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the token in the local session as the push key.
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Log.e(TAG, "sendRegistrationToServer = "+token);
        new LoginPredictionPundit(this)
                .setSessionPushKey(token);
    }

}
