/*
 * Checks how MyFirebaseMessagingService turns data messages into notifications and which screen
 * each one opens. The helpers notification and notificationIntent take alternating keys and
 * values; screen names the class that an intent starts. The type_id field picks the target: a user
 * saved with signIn reaches the screen for that type, while a guest gets the sign-in hub. The
 * second test sends two result messages through one service instance to check that the two
 * notifications keep their own contests.
 */
package com.ff.predictionpundit.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.ff.predictionpundit.app.CompletedLeagueDetailActivity;
import com.ff.predictionpundit.app.HomeActivity;
import com.ff.predictionpundit.app.JobTestSupport;
import com.ff.predictionpundit.app.SocialRegistrationActivity;
import com.ff.predictionpundit.app.SplashActivity;
import com.ff.predictionpundit.app.object.CompletedLeague;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends JobTestSupport {

    @Test
    public void eachTypeOpensItsScreenForASignedInUser() {
        signIn(7, 1500);
        Notification news = notification("message", "New contests are open.", "type_id", "1");
        assertEquals("New contests are open.", shadowOf(news).getContentText());
        // Type 1 opens Home.
        assertEquals(HomeActivity.class.getName(), screen(shadowOf(news.contentIntent).getSavedIntent()));

        // Type 2 opens the finished contest, passed as a serialized CompletedLeague whose id is
        // parsed from league_id and marked as coming from a notification.
        Intent result = notificationIntent("message", "Results are out.", "type_id", "2", "league_id", "42", "league_name", "Classic 50");
        assertEquals(CompletedLeagueDetailActivity.class.getName(), screen(result));
        assertEquals("notification", result.getStringExtra("fromActivity"));
        assertEquals(42, ((CompletedLeague) result.getSerializableExtra("mCompletedContestFromNoti")).pre_lm_league_id);

        // Types 3 and 4 open Home, and type 4 also builds a cancellation text from the league,
        // match and coins fields.
        assertEquals(HomeActivity.class.getName(), screen(notificationIntent("message", "Match starts soon.", "type_id", "3")));
        Intent cancelled = notificationIntent("message", "Contest cancelled.", "type_id", "4",
                "league_name", "Classic 50", "match_name", "ENG v NZ", "coins", "50");
        assertEquals(HomeActivity.class.getName(), screen(cancelled));
        assertEquals("Classic 50 of ENG v NZ has been cancelled due to insufficient participants & 50 coins has been refunded.",
                cancelled.getStringExtra("autoCancelledMsg"));
        // A type not handled above, such as 9, opens the splash.
        assertEquals(SplashActivity.class.getName(), screen(notificationIntent("message", "Update the app.", "type_id", "9")));
    }

    @Test
    public void twoResultMessagesGiveTwoNotificationsEachOpeningItsOwnContest() throws InterruptedException {
        signIn(7, 1500);
        // setupService creates the service once, so both messages go through the same instance.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        for (String contest : new String[]{"501", "502"}) {
            Map<String, String> message = new HashMap<>();
            message.put("message", "Results of " + contest + ".");
            message.put("type_id", "2");
            message.put("league_id", contest);
            message.put("league_name", "Classic 50");
            service.onMessageReceived(new RemoteMessage(message));
            // The short sleep gives the second message a later arrival time, which the check for
            // two separate notifications relies on.
            Thread.sleep(2); // the second message arrives later
        }
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Two posted notifications, not one, show that the second did not replace the first.
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(CompletedLeagueDetailActivity.class.getName(), screen(opened));
            int contest = ((CompletedLeague) opened.getSerializableExtra("mCompletedContestFromNoti")).pre_lm_league_id;
            // Matching each text to its contest id shows that each intent kept its own extras
            // rather than those of the later message.
            assertEquals("Results of " + contest + ".", shadowOf(notification).getContentText());
        }
    }

    @Test
    public void guestsGetTheSignInHubAnUntypedMessageOpensNothingAndAnEmptyOneShowsNothing() {
        // Without signIn the user is a guest, so each of types 1 to 4 leads to the sign-in hub.
        for (String type : new String[]{"1", "2", "3", "4"}) {
            assertEquals(SocialRegistrationActivity.class.getName(),
                    screen(notificationIntent("message", "Hello.", "type_id", type, "league_id", "42")));
        }
        Notification plain = notification("message", "Hello.");
        assertEquals("Hello.", shadowOf(plain).getContentText());
        // A message without type_id still shows its text but has no content intent, so tapping it
        // opens nothing.
        assertNull(plain.contentIntent);
        // With no fields at all nothing is posted, and the helper gives null.
        assertNull(notification());
    }
}
