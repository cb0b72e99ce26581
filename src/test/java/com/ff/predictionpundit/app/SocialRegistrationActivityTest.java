/*
 * Drives the social sign-in screen under Robolectric for Facebook, Google and guest entry, then
 * checks which screen opens next, what LoginPredictionPundit keeps and what the registration
 * request carried. signInWith replays the outside sign-in screen by returning its own launch
 * intent as an OK result, so the activity's result handling runs with whatever account was set
 * beforehand on LoginManager or Auth. Server answers set before the screen opens pick each branch:
 * an email reported as unknown leads to the referral dialog, and an errorcode of 1 leads to an
 * alert. assertRegisteredAtHome holds the checks shared by every successful registration.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.stub.StandInGameServer;
import com.ff.predictionpundit.app.widget.SweetAlertDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SocialRegistrationActivityTest extends JobTestSupport {

    /** Clicks a sign-in button and hands the sign-in screen's intent back as its result. */
    private static void signInWith(Activity hub, int buttonId) {
        hub.findViewById(buttonId).performClick();
        // The started intent is used as both the request and the result data, so receiveResult can
        // match it to the pending startActivityForResult and hand the activity that call's request
        // code.
        Intent signIn = shadowOf(hub).getNextStartedActivity();
        shadowOf(hub).receiveResult(signIn, Activity.RESULT_OK, signIn);
    }

    /** The registration sent (type, first and last name, facebook and google id, referral code), then Home. */
    private void assertRegisteredAtHome(Activity hub, String... sent) {
        assertEquals(HomeActivity.class.getName(), startedScreen(hub));
        LoginPredictionPundit login = new LoginPredictionPundit(app);
        // Reading through a new LoginPredictionPundit shows that the user id and coins were stored
        // where a fresh instance finds them, not just held by the activity.
        assertEquals(7, login.getUserId());
        assertEquals(1500, login.getUserCoins());
        StandInGameServer.Request registration = server.lastRequest("socialRegistrationOfUser");
        assertEquals("asha@player.example", registration.params.get("email"));
        // Each key is also the assertion message, so a failure names the field that differs;
        // passing fewer than six values makes sent[i] throw instead.
        String[] keys = {"registration_type", "first_name", "last_name", "facebook_id", "google_id", "referral_code"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], sent[i], registration.params.get(keys[i]));
        }
    }

    @Test
    public void facebookAccountWithoutEmailAsksForItAndRegistersANewUserWithTheReferralCode() {
        // The map gives the Graph /me fields with no email, which is what makes the activity ask
        // for one.
        Map<String, String> me = new HashMap<>();
        me.put("id", "fb-1001");
        me.put("first_name", "Asha");
        me.put("last_name", "Rao");
        me.put("name", "Asha Rao");
        LoginManager.setAccount(me);
        // Reporting the email as not yet known makes the flow treat the user as new and offer a
        // referral code.
        server.answer("checkIsEmailExists", "{\"errorcode\":0,\"isEmailExist\":false}");
        SocialRegistrationActivity hub = open(SocialRegistrationActivity.class);
        signInWith(hub, R.id.authFacebookSignIn);
        // The user allows the phone-state permission that the app asks for.
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Asking for the permission is also recorded as a started screen, so it is taken off the
        // queue and the next started screen is the one the flow opens afterwards.
        shadowOf(hub).getNextStartedActivity(); // the permission screen
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting on the shadow only changes the permission state, so the result has to be
        // delivered to the activity by hand.
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        AlertDialog askEmail = dialogAfter(null, AlertDialog.class);
        // The email field is the first child of the dialog's custom view.
        EditText email = (EditText) ((ViewGroup) askEmail.findViewById(R.id.custom)).getChildAt(0);
        email.setText("asha@");
        // An address with nothing after the @ is rejected: the dialog stays open and the field
        // shows the invalid-email error until a full address is entered.
        askEmail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.msg_enter_valid_email), email.getError().toString());
        email.setText("asha@player.example");
        askEmail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        SweetAlertDialog referral = dialogAfter(askEmail, SweetAlertDialog.class);
        // The address typed into the dialog is what the existence check received.
        assertEquals("asha@player.example", server.lastRequest("checkIsEmailExists").params.get("email"));
        ((EditText) referral.findViewById(R.id.etSweetInput)).setText("PUNDIT42");
        referral.findViewById(R.id.btnSweetConfirm).performClick();

        // Facebook sends first and last name separately and an empty google id.
        assertRegisteredAtHome(hub, "FB", "Asha", "Rao", "fb-1001", "", "PUNDIT42");
    }

    @Test
    public void googleAccountOfAnExistingUserSignsInAsGmail() {
        // This account carries an email, so no email dialog appears, and with no
        // checkIsEmailExists answer set the flow reaches Home without a referral step.
        Auth.setAccount(new GoogleSignInAccount("g-2002", "Asha Rao", "asha@player.example", "http://127.0.0.1/asha.png"));
        SocialRegistrationActivity hub = open(SocialRegistrationActivity.class);
        signInWith(hub, R.id.authGoogleSignIn);

        // Google sends the display name as the first name, with empty last name and facebook id.
        assertRegisteredAtHome(hub, "GMAIL", "Asha Rao", "", "", "g-2002", "");
    }

    @Test
    public void continueWithoutLoginOpensHomeAsAGuest() {
        SocialRegistrationActivity hub = open(SocialRegistrationActivity.class);
        hub.findViewById(R.id.tvContinueWithoutLogin).performClick();
        assertEquals(HomeActivity.class.getName(), startedScreen(hub));
        // The hub finishes after opening Home, so Back from Home does not return to it.
        assertTrue(hub.isFinishing());
        // User id 0 shows that no user was stored for the guest.
        assertEquals(0, new LoginPredictionPundit(app).getUserId());
    }

    @Test
    public void skippedReferralSendsNoCodeAndARefusedRegistrationShowsTheServersMessage() {
        Auth.setAccount(new GoogleSignInAccount("g-2002", "Asha Rao", "asha@player.example", "http://127.0.0.1/asha.png"));
        server.answer("checkIsEmailExists", "{\"errorcode\":0,\"isEmailExist\":false}");
        // An errorcode of 1 makes the registration fail, and its message is what the alert shows.
        server.answer("socialRegistrationOfUser", "{\"errorcode\":1,\"message\":\"This account is blocked.\"}");
        SocialRegistrationActivity hub = open(SocialRegistrationActivity.class);
        signInWith(hub, R.id.authGoogleSignIn);
        SweetAlertDialog referral = dialogAfter(null, SweetAlertDialog.class);
        // Cancel skips the code but still sends the registration.
        referral.findViewById(R.id.btnSweetCancel).performClick();

        AlertDialog refused = dialogAfter(referral, AlertDialog.class);
        assertEquals("This account is blocked.", text(refused, android.R.id.message));
        // A skipped code is sent as an empty string rather than left out.
        assertEquals("", server.lastRequest("socialRegistrationOfUser").params.get("referral_code"));
        // A refused registration stores no user.
        assertEquals(0, new LoginPredictionPundit(app).getUserId());
    }
}
