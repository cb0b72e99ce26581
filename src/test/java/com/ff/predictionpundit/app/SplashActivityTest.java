/*
 * Checks the splash screen's routing and its start-up checks. Each launch opens the splash with
 * the launcher intent and advances the main looper by 3 seconds; the route then depends on the
 * tutorial flag in PreferencesUtils, on a saved sign-in, on the version the server reports and on
 * connectivity. The second test runs its cases one after another against shared server answers, so
 * each later case inherits the earlier ones, and each earlier dialog is handed to dialogAfter.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ff.predictionpundit.app.commons.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends JobTestSupport {

    /** Launches the splash as the launcher does and lets its 3 s timer run out. */
    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = open(SplashActivity.class, launcher);
        // Advancing by less than the splash's delay would leave its posted work unrun and no
        // screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void routesToTutorialThenSignInHubThenHomeForAnActiveUser() {
        // The order matters: without the flag the tutorial comes first, with it the sign-in hub,
        // and with a saved user Home.
        assertEquals(TutorialActivity.class.getName(), startedScreen(launch()));
        new PreferencesUtils(app).setIsDoneSplashTutorial(true);
        assertEquals(SocialRegistrationActivity.class.getName(), startedScreen(launch()));
        signIn(7, 1500);
        assertEquals(HomeActivity.class.getName(), startedScreen(launch()));
        // Routing a saved user also fetches the profile, sending the saved id as the string 7.
        assertEquals("7", server.lastRequest("getUserProfile").params.get("user_id"));
    }

    @Test
    public void newerVersionAsksForTheUpdateProfileErrorClosesAndOfflineOnlyToasts() {
        // The first %s fills app_version_code and the second fills forcefully, given as yes or no.
        String version = "{\"errorcode\":0,\"appVersion\":[{\"app_version_code\":\"%s\",\"forcefully\":\"%s\",\"message\":\"Version 3.0 is out.\"}]}";
        server.answer("getLatestAppVersion", String.format(version, "30", "no"));
        SplashActivity splash = launch();
        Dialog update = dialogAfter(null, Dialog.class);
        assertEquals("Version 3.0 is out.", text(update, R.id.tvDescription));
        // A non-forced update keeps Cancel visible.
        assertEquals(View.VISIBLE, update.findViewById(R.id.btnCancel).getVisibility());
        update.findViewById(R.id.btnUpdateNow).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(splash).getNextStartedActivity().getDataString());
        update.findViewById(R.id.btnCancel).performClick();
        assertFalse(update.isShowing());
        // Cancelling goes on with the normal route, which is the tutorial here because the flag
        // was never set.
        assertEquals(TutorialActivity.class.getName(), startedScreen(splash));

        server.answer("getLatestAppVersion", String.format(version, "30", "yes"));
        launch();
        Dialog forced = dialogAfter(update, Dialog.class);
        // With forcefully set to yes, Cancel is hidden, so there is no way past the dialog without
        // updating.
        assertEquals(View.GONE, forced.findViewById(R.id.btnCancel).getVisibility());

        server.answer("getLatestAppVersion", String.format(version, "29", "no"));
        // A profile error shows the server's message, and OK then closes the splash, which
        // idleUntil waits for.
        server.answer("getUserProfile", "{\"errorcode\":1,\"message\":\"Your account is blocked.\"}");
        signIn(7, 1500);
        splash = launch();
        AlertDialog alert = dialogAfter(forced, AlertDialog.class);
        assertEquals("Your account is blocked.", text(alert, android.R.id.message));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(splash::isFinishing);

        // A null active network makes the app treat itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = launch();
        assertEquals(app.getString(R.string.msg_no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
