/*
 * Turns each push carrying a data payload into a notification whose tap target depends on the
 * numeric type_id field and on whether a user is logged in. Types 1 and 3 open the home screen, 2
 * opens a completed league's details, and 4 opens the home screen with a cancellation message;
 * logged-out users are sent to social registration, and unknown types open the splash screen. Any
 * parsing failure leaves the notification without a tap target.
 */
package com.ff.predictionpundit.app.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.ff.predictionpundit.app.CompletedLeagueDetailActivity;
import com.ff.predictionpundit.app.HomeActivity;
import com.ff.predictionpundit.app.SocialRegistrationActivity;
import com.ff.predictionpundit.app.SplashActivity;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.CompletedLeague;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String MESSAGE = "message", TYPE_ID = "type_id";
    private int typeId = 0;
    private String message, messageAr;
    private LoginPredictionPundit mLogin;
    Gson gson = new Gson();
    /**
     * COMPLETED_CONTEST_NAME and CANCELLED_CONTEST_NAME share the key "league_name", so types 2
     * and 4 read the same payload field.
     */
    private static final String COMPLETED_CONTEST_ID = "league_id",
            COINS = "coins", MATCH_NAME = "match_name",
            COMPLETED_CONTEST_NAME = "league_name",
            CANCELLED_CONTEST_NAME = "league_name";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        //Displaying data in log
        Log.d(TAG, "From: " + remoteMessage.getData());
        mLogin = new LoginPredictionPundit(this);

        // Messages with an empty data map produce no notification at all.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            message = remoteMessage.getData().get(MESSAGE);
            Intent intent = null;
            try {
                // A missing or non-numeric type_id makes parseInt throw, which the catch turns
                // into a notification with only the message text.
                typeId = Integer.parseInt(remoteMessage.getData().get(TYPE_ID));
                switch (typeId) {
                    // Types 1 and 3 route identically.
                    case 1:
                        if(mLogin.isLoggedIn())
                            intent = new Intent(this, HomeActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        else
                            intent = new Intent(this, SocialRegistrationActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;

                    case 2:
                        if(mLogin.isLoggedIn()){
                            CompletedLeague completedContestDetails = new CompletedLeague();
                            completedContestDetails.pre_league_name = remoteMessage.getData().get(COMPLETED_CONTEST_NAME);
                            // A missing or non-numeric league_id throws here and drops the tap
                            // target the same way.
                            completedContestDetails.pre_lm_league_id = Integer.parseInt(remoteMessage.getData().get(COMPLETED_CONTEST_ID));

                            intent = new Intent(this,
                                    CompletedLeagueDetailActivity.class).putExtra("fromActivity", "notification")
                                    .putExtra("mCompletedContestFromNoti", completedContestDetails)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } else {
                            intent = new Intent(this, SocialRegistrationActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        break;

                    case 3:
                        if(mLogin.isLoggedIn())
                            intent = new Intent(this, HomeActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        else
                            intent = new Intent(this, SocialRegistrationActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;

                    case 4:
                        if(mLogin.isLoggedIn()){
                            String matchName = remoteMessage.getData().get(MATCH_NAME);
                            String cancelledContest = remoteMessage.getData().get(CANCELLED_CONTEST_NAME);
                            String coins = remoteMessage.getData().get(COINS);
                            // Example: league_name "Mega", match_name "A vs B", coins "50" gives
                            // "Mega of A vs B has been cancelled due to insufficient participants
                            // & 50 coins has been refunded.", passed to HomeActivity as the
                            // autoCancelledMsg extra.
                            String promoMessage = cancelledContest
                                    + " of "
                                    + matchName
                                    + " has been cancelled due to insufficient participants & "
                                    + coins + " coins has been refunded.";
                            intent = new Intent(this,
                                    HomeActivity.class).putExtra("autoCancelledMsg", promoMessage)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        } else {
                            intent = new Intent(this, SocialRegistrationActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        break;

                    default:
                        // Unknown types open the splash screen whether or not the user is logged
                        // in.
                        intent = new Intent(this, SplashActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        break;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                intent = null;
            }
            if (intent != null) {
                // The time-based request code gives each notification its own PendingIntent, so
                // FLAG_UPDATE_CURRENT does not replace the extras of an earlier notification that
                // is still pending.
                PendingIntent pi = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Utility.showNotification(this,message,pi);
            } else {
                // Shown when parsing failed, so tapping it opens nothing.
                Utility.showNotification(this,message);
            }
        }

    }
    private void sendNotification(String messageBody) {
        Log.e(TAG, "messageBody==" + messageBody);
    }
}
