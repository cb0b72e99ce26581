package com.ff.predictionpundit.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ff.predictionpundit.app.CompletedLeagueDetailActivity;
import com.ff.predictionpundit.app.HomeActivity;
import com.ff.predictionpundit.app.JobTestSupport;
import com.ff.predictionpundit.app.SocialRegistrationActivity;
import com.ff.predictionpundit.app.SplashActivity;
import com.ff.predictionpundit.app.object.CompletedLeague;
import com.google.firebase.messaging.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends JobTestSupport {

    /**
     * Hands the service a message with the given data keys and values; returns the notification
     * it posted, or null.
     */
    private static Notification receive(String... keysAndValues) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new b(data));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static String screen(Notification notification) {
        return opens(notification).getComponent().getClassName();
    }

    @Test
    public void eachTypeOpensItsScreenForASignedInUser() {
        signIn(7, 1500);
        Notification news = receive("message", "New contests are open.", "type_id", "1");
        assertEquals("New contests are open.", shadowOf(news).getContentText());
        assertEquals(HomeActivity.class.getName(), screen(news));

        Intent result = opens(receive("message", "Results are out.", "type_id", "2", "league_id", "42", "league_name", "Classic 50"));
        assertEquals(CompletedLeagueDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("notification", result.getStringExtra("fromActivity"));
        assertEquals(42, ((CompletedLeague) result.getSerializableExtra("mCompletedContestFromNoti")).pre_lm_league_id);

        assertEquals(HomeActivity.class.getName(), screen(receive("message", "Match starts soon.", "type_id", "3")));
        Intent cancelled = opens(receive("message", "Contest cancelled.", "type_id", "4",
                "league_name", "Classic 50", "match_name", "ENG v NZ", "coins", "50"));
        assertEquals(HomeActivity.class.getName(), cancelled.getComponent().getClassName());
        assertEquals("Classic 50 of ENG v NZ has been cancelled due to insufficient participants & 50 coins has been refunded.",
                cancelled.getStringExtra("autoCancelledMsg"));
        assertEquals(SplashActivity.class.getName(), screen(receive("message", "Update the app.", "type_id", "9")));
    }

    @Test
    public void guestsGetTheSignInHubAnUntypedMessageOpensNothingAndAnEmptyOneShowsNothing() {
        for (String type : new String[]{"1", "2", "3", "4"}) {
            assertEquals(SocialRegistrationActivity.class.getName(),
                    screen(receive("message", "Hello.", "type_id", type, "league_id", "42")));
        }
        Notification plain = receive("message", "Hello.");
        assertEquals("Hello.", shadowOf(plain).getContentText());
        assertNull(plain.contentIntent);
        assertNull(receive());
    }
}
