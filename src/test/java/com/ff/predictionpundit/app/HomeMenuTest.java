package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ff.predictionpundit.app.commons.LoginPredictionPundit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Refer a friend and logout, from Home's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends JobTestSupport {

    /**
     * Home for a signed-in user, once it has stored the profile that it asks for on opening.
     */
    private HomeActivity openHome() {
        // The push key is stored so the logout test can show that it outlives logout.
        signIn(7, 1500).setSessionPushKey("push-key-27");
        HomeActivity home = home();
        idleUntil(() -> "Asha".equals(new LoginPredictionPundit(app).getFirstName()));
        return home;
    }

    private void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's package manager, so the app sees it as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Opens Refer a friend from the menu and taps the share item at this position.
     */
    private void share(HomeActivity home, int position) {
        shadowOf(home).clickMenuItem(R.id.action_refer_friend);
        RecyclerView[] items = new RecyclerView[1];
        // The lambda stores the dialog's list in items[0], because it cannot assign a local
        // variable, and it waits until the row at this position is laid out.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (items[0] = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0))
                .findViewHolderForAdapterPosition(position) != null);
        items[0].findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void referAFriendSendsTheReferralTextThroughEachShareItem() {
        // With both packages installed, positions 0 to 3 are mail, the two packages and messaging,
        // as the asserts below show.
        installed("com.whatsapp");
        installed("com.google.android.apps.plus");
        HomeActivity home = openHome();
        Intent[] sent = new Intent[4];
        for (int item = 0; item < sent.length; item++) {
            share(home, item);
            sent[item] = shadowOf(home).getNextStartedActivity();
        }

        // Each share must carry the same referral text, built with the code ASHA7.
        String text = home.getString(R.string.format_refer_friend_message, "ASHA7");
        // The mailto intent is wrapped in the started intent's EXTRA_INTENT, so its text is read
        // from the inner intent.
        Intent mail = sent[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.whatsapp", sent[1].getPackage());
        assertEquals(text, sent[1].getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.google.android.apps.plus", sent[2].getPackage());
        assertEquals(text, sent[2].getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("vnd.android-dir/mms-sms", sent[3].getType());
        assertEquals(text, sent[3].getStringExtra("sms_body"));
        assertEquals("7", server.lastRequest("getReferralCode").params.get("user_id"));
    }

    @Test
    public void aMessageShareWithNoMessagingAppToastsInsteadOfCrashing() {
        HomeActivity home = openHome();
        // With checkActivities on, starting an intent that no activity resolves throws, which
        // forces the no-messaging-app case.
        shadowOf(app).checkActivities(true);
        share(home, 3);
        assertEquals(home.getString(R.string.msg_app_not_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutForgetsTheUserKeepsThePushKeyAndOpensTheSignInHub() {
        HomeActivity home = openHome();
        shadowOf(home).clickMenuItem(R.id.action_logout);

        assertEquals(SocialRegistrationActivity.class.getName(), startedScreen(home));
        assertEquals("7", server.lastRequest("logout").params.get("user_id"));
        LoginPredictionPundit login = new LoginPredictionPundit(app);
        assertFalse(login.isLoggedIn());
        // Cleared values read back as an empty name and 0 coins, while the push key is kept.
        assertEquals("", login.getFirstName());
        assertEquals(0, login.getUserCoins());
        assertEquals("push-key-27", login.getSessionPushKey());
        assertTrue(home.isFinishing());
    }

    @Test
    public void refusedLogoutKeepsTheUserOnHome() {
        // The server refuses logout with errorcode 1, and its message must be toasted while the
        // user stays signed in.
        server.answer("logout", "{\"errorcode\":1,\"message\":\"Try again later.\"}");
        HomeActivity home = openHome();
        shadowOf(home).clickMenuItem(R.id.action_logout);
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(new LoginPredictionPundit(app).isLoggedIn());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
