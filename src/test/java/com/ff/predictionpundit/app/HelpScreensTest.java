/*
 * Opens each help screen from Home's options menu and checks what it passes on: the guide page
 * URL, a mail chooser filled from the contact form, a Facebook share of the app link, and a rate
 * dialog. fromHomeMenu taps a menu item and returns the intent Home started, which open turns into
 * the screen under test. The Facebook tests set share and login state on library classes, and the
 * one that changes the most restores it in finally.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * How to play, contact us, share on Facebook and rate app, each opened from Home's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest extends JobTestSupport {

    private static Intent fromHomeMenu(int itemId) {
        HomeActivity home = home();
        // clickMenuItem drives the activity's menu handling directly, without showing the menu.
        shadowOf(home).clickMenuItem(itemId);
        return shadowOf(home).getNextStartedActivity();
    }

    private static ContactActivity openContact() {
        // The stored name and email are what the form's reset puts back, checked as Asha Rao and
        // the email.
        LoginPredictionPundit login = signIn(7, 1500);
        login.setFirstName("Asha");
        login.setLastName("Rao");
        login.setEmail("asha@player.example");
        return open(ContactActivity.class, fromHomeMenu(R.id.action_contact));
    }

    /**
     * Fills all four fields, even with empty strings, then submits, so each call starts from a
     * fully known form.
     */
    private static void type(Activity activity, String name, String email, String reason, String comment) {
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etReason)).setText(reason);
        ((EditText) activity.findViewById(R.id.etComment)).setText(comment);
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    private static String error(Activity activity, int fieldId) {
        CharSequence error = ((EditText) activity.findViewById(fieldId)).getError();
        // Null when the field has no error, so assertions can compare with a message or with null.
        return error == null ? null : error.toString();
    }

    @Test
    public void howToPlayLoadsTheGuidePage() {
        HowToPlayActivity activity = open(HowToPlayActivity.class, fromHomeMenu(R.id.action_how_to_play));
        WebView page = activity.findViewById(R.id.wvHowToPlay);
        assertEquals("http://game-guide.example/how-to-play.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void contactHandsTheFieldsToAMailAppAndClearsThemAfter() {
        ContactActivity activity = openContact();
        type(activity, "Asha Rao", "asha@player.example", "Coins", "My coins are missing.");

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 10026, and that result is what
        // clears the form.
        assertEquals(10026, chooser.requestCode);
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("App feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Person name : Asha Rao\nPerson Email : asha@player.example\nReason : Coins\nComment : My coins are missing.",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        // Returning from the chooser empties the form; the reason field is checked as empty.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("", text(activity, R.id.etReason));
    }

    @Test
    public void contactChecksEachFieldInTurnAndResetRefillsTheForm() {
        ContactActivity activity = openContact();
        String required = activity.getString(R.string.msg_contact_required_field);
        // Fields are checked in the order name, email, reason, comment. Each call fills the
        // earlier fields so the next error shows. A two-letter name fails the name check while
        // Asha passes, and asha@ fails the email check.
        type(activity, "", "", "", "");
        assertEquals(required, error(activity, R.id.etName));
        type(activity, "As", "", "", "");
        assertEquals(activity.getString(R.string.msg_contact_validate_name), error(activity, R.id.etName));
        type(activity, "Asha", "", "", "");
        assertEquals(required, error(activity, R.id.etEmail));
        type(activity, "Asha", "asha@", "", "");
        assertEquals(activity.getString(R.string.msg_contact_validate_email), error(activity, R.id.etEmail));
        type(activity, "Asha", "asha@player.example", "", "");
        assertEquals(required, error(activity, R.id.etReason));
        type(activity, "Asha", "asha@player.example", "Coins", "");
        assertEquals(required, error(activity, R.id.etComment));
        // No mail is started while any field fails.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Reset fills name and email again from the signed-in user's details and empties the rest.
        activity.findViewById(R.id.btnReset).performClick();
        assertEquals("Asha Rao", text(activity, R.id.etName));
        assertEquals("asha@player.example", text(activity, R.id.etEmail));
        assertEquals("", text(activity, R.id.etReason));
    }

    @Test
    public void shareOnFacebookGivesTheLinkAndDescriptionThenCloses() {
        // With no access token the share dialog shows at once and the screen finishes.
        AccessToken.setCurrentAccessToken(null);
        FBShareActivity activity = open(FBShareActivity.class, fromHomeMenu(R.id.action_share_facebook));

        ShareLinkContent shared = ShareDialog.getLastShown();
        assertEquals("https://example.com/", shared.getContentUrl().toString());
        assertEquals(activity.getString(R.string.share_app_description), shared.getContentDescription());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheShareDialogItClosesOrSharesOnceLoggedInToPublish() {
        Intent share = fromHomeMenu(R.id.action_share_facebook);
        // With the share dialog unavailable, no token just closes the screen; with a token, a
        // login is started for a result and the screen finishes once it returns OK.
        ShareDialog.setCanShow(false);
        try {
            AccessToken.setCurrentAccessToken(null);
            assertTrue(open(FBShareActivity.class, share).isFinishing());

            AccessToken.setCurrentAccessToken(new AccessToken(new HashMap<>(), new HashSet<>()));
            LoginManager.setAccount(Collections.singletonMap("id", "10"));
            FBShareActivity activity = open(FBShareActivity.class, share);
            Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(login, Activity.RESULT_OK, login);
            assertTrue(activity.isFinishing());
        } finally {
            // Restored in finally so a failing assertion cannot leave these flags set for later
            // tests.
            ShareDialog.setCanShow(true);
            LoginManager.setAccount(null);
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void rateAppDialogClosesWithEachOfItsButtons() {
        Intent rate = fromHomeMenu(R.id.action_rate_app);
        // The same rate intent is reopened for each button, because each button closes both the
        // dialog and the screen.
        for (int button : new int[]{R.id.btnRateNow, R.id.btnNoThanks, R.id.btnRemindLater}) {
            MyDialogActivity activity = open(MyDialogActivity.class, rate);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(activity.isFinishing());
        }
    }
}
