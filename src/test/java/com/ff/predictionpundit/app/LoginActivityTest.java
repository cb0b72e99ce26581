/*
 * Exercises the email login screen. Each test opens LoginActivity through open(), fills the email
 * and password fields and taps the one button, whose role switches between logging in and sending
 * a reset link. Outcomes are read from the server's recorded requests, the dialogs and toasts
 * shown, the next started activity, and the user data that LoginPredictionPundit reads back from
 * storage.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.stub.StandInGameServer;
import com.ff.predictionpundit.app.widget.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends JobTestSupport {

    /**
     * These fields are set by open() and point at the newly created screen's views, so each test
     * must call open() before touching them.
     */
    private LoginActivity login;
    private EditText email, password;
    private Button button;

    /** The login screen as the sign-in hub's Login button starts it. */
    private void open() {
        login = open(LoginActivity.class);
        email = login.findViewById(R.id.etEmailId);
        password = login.findViewById(R.id.etPassword);
        button = login.findViewById(R.id.btnLogin);
    }

    @Test
    public void emailLoginStoresTheUserAndCoinsAndOpensHome() {
        open();
        email.setText("asha@player.example");
        password.setText("secret12");
        button.performClick();

        Intent home = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), screen(home));
        // Home is started with FLAG_ACTIVITY_CLEAR_TASK, so Back from home cannot return to the
        // login screen. The bit test checks that flag whatever other flags are set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        StandInGameServer.Request request = server.lastRequest("login");
        assertEquals("asha@player.example", request.params.get("email"));
        assertEquals("secret12", request.params.get("password"));
        // A fresh LoginPredictionPundit reads what the login persisted, so these values prove
        // storage rather than screen state: user 7 with 1500 coins.
        LoginPredictionPundit stored = new LoginPredictionPundit(app);
        assertEquals(7, stored.getUserId());
        assertEquals(1500, stored.getUserCoins());
        assertEquals("Asha", stored.getFirstName());
    }

    @Test
    public void forgotPasswordSendsTheEmailShowsTheServersMessageAndOkReturnsToLoginWithTheEmail() {
        open();
        login.findViewById(R.id.tvForgotPassword).performClick();
        // Forgot mode hides the password block and relabels the button, so the same button now
        // sends the reset request.
        assertEquals(View.GONE, login.findViewById(R.id.flPassword).getVisibility());
        assertEquals(app.getString(R.string.btn_send_me_link), button.getText().toString());
        email.setText("asha@player.example");
        button.performClick();

        AlertDialog sent = dialogAfter(null, AlertDialog.class);
        assertEquals("A link to reset your password has been sent to your email.", text(sent, android.R.id.message));
        assertEquals("asha@player.example", server.lastRequest("forgotPassword").params.get("email"));
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK switches the screen back to login mode on the main looper, so the test waits for the
        // button label. The typed email survives the switch.
        idleUntil(() -> app.getString(R.string.btn_login).contentEquals(button.getText()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.flPassword).getVisibility());
        assertEquals(app.getString(R.string.btn_forgot), text(login, R.id.tvForgotPassword));
        assertEquals("asha@player.example", email.getText().toString());
    }

    @Test
    public void fieldChecksStopTheLoginAndErrorCodeTwoIsASweetAlertOthersAToast() {
        open();
        button.performClick();
        // The checks run in order and stop at the first failure: an empty email, then a malformed
        // one, then a missing password. Each one sets the field's error, and none of them sends a
        // request.
        assertEquals(app.getString(R.string.msg_enter_email), email.getError().toString());
        email.setText("asha@");
        button.performClick();
        assertEquals(app.getString(R.string.msg_enter_valid_email), email.getError().toString());
        email.setText("asha@player.example");
        button.performClick();
        assertEquals(app.getString(R.string.msg_enter_password), password.getError().toString());
        assertNull(server.lastRequest("login"));

        password.setText("secret12");
        // Error code 2 is shown in a SweetAlertDialog, while code 1 below only raises a toast. In
        // both cases no screen is started and the stored user id stays 0.
        server.answer("login", "{\"errorcode\":2,\"message\":\"Please verify your email first.\"}");
        button.performClick();
        SweetAlertDialog verify = dialogAfter(null, SweetAlertDialog.class);
        assertEquals("Please verify your email first.", text(verify, R.id.tvSweetContent));
        server.answer("login", "{\"errorcode\":1,\"message\":\"Wrong email or password.\"}");
        button.performClick();
        idleUntil(() -> "Wrong email or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, new LoginPredictionPundit(app).getUserId());
    }
}
