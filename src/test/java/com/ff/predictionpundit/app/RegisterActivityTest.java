/*
 * Tests the registration form. open() starts RegisterActivity and type() fills the fields in
 * FIELDS order, so a value's place in the argument list picks its field. One test sends a complete
 * form and follows the success dialog to the screen finishing with a result code; the other walks
 * through each field check and then a server refusal.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.ff.predictionpundit.app.stub.StandInGameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends JobTestSupport {

    /**
     * The field order is shared by type() and by the first column of the bad-value table, which
     * indexes into this array.
     */
    private static final int[] FIELDS = {R.id.etFirstName, R.id.etLastName, R.id.etEmailId, R.id.etPassword,
            R.id.etConfirmPassword, R.id.etReferralCode};

    private RegisterActivity register;

    /** Opens the screen as the sign-in hub's Register button does and types the given values. */
    private void open(String... values) {
        register = open(RegisterActivity.class);
        type(values);
    }

    private void type(String... values) {
        // Fills only as many fields as values were given, so open() with no values leaves the form
        // empty.
        for (int i = 0; i < values.length; i++) {
            ((EditText) register.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    @Test
    public void registerSendsWhatWasTypedShowsTheServersMessageAndCloses() {
        open("Ben", "Okafor", "ben@player.example", "secret12", "secret12", "PUNDIT42");
        register.findViewById(R.id.btnRegister).performClick();

        AlertDialog created = dialogAfter(null, AlertDialog.class);
        assertEquals("Your account has been created. Please sign in with your email and password.",
                text(created, android.R.id.message));
        StandInGameServer.Request request = server.lastRequest("register");
        assertEquals("Ben", request.params.get("first_name"));
        assertEquals("Okafor", request.params.get("last_name"));
        assertEquals("ben@player.example", request.params.get("email"));
        assertEquals("secret12", request.params.get("password"));
        assertEquals("Normal", request.params.get("registration_type"));
        assertEquals("PUNDIT42", request.params.get("referral_code"));
        created.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(register::isFinishing);
        // The screen finishes with result code 10023, and only after OK on the success dialog.
        assertEquals(10023, shadowOf(register).getResultCode());
    }

    @Test
    public void fieldChecksStopAtTheFirstBadFieldAndARefusalIsAToast() {
        // A form that passes every check, with the referral field left empty. Each bad row starts
        // again from this form, so only one field is wrong at a time and the error lands on the
        // edited field.
        String[] good = {"Ben", "Okafor", "ben@player.example", "secret12", "secret12", ""};
        // Each row holds a field index, a typed value and the expected error string. Two-letter
        // names and names with a digit are rejected, passwords of 5 and of 16 characters both
        // fail, and the confirmation must match.
        Object[][] bad = {
                {0, "", R.string.msg_enter_first_name}, {0, "Be", R.string.msg_enter_valid_firstname},
                {0, "Be1", R.string.msg_firstname_validate}, {1, "", R.string.msg_enter_last_name},
                {1, "Ok", R.string.msg_enter_valid_lastname}, {1, "Ok4", R.string.msg_lastname_validate},
                {2, "", R.string.msg_enter_email}, {2, "ben@", R.string.msg_enter_valid_email},
                {3, "", R.string.msg_enter_password}, {3, "12345", R.string.msg_enter_valid_password},
                {3, "1234567890123456", R.string.msg_enter_valid_password},
                {4, "", R.string.msg_enter_confirm_password}, {4, "12345", R.string.msg_enter_valid_confirm_password},
                {4, "secret13", R.string.msg_enter_confirm_password_not_match}};
        open();
        for (Object[] field : bad) {
            type(good);
            EditText edit = register.findViewById(FIELDS[(int) field[0]]);
            edit.setText((String) field[1]);
            register.findViewById(R.id.btnRegister).performClick();
            assertEquals(app.getString((int) field[2]), edit.getError().toString());
        }
        assertNull(server.lastRequest("register"));

        type(good);
        // With a good form the request is sent. The empty referral field goes out as an empty
        // string, and errorcode 1 becomes a toast while the screen stays open.
        server.answer("register", "{\"errorcode\":1,\"message\":\"This email is already registered.\"}");
        register.findViewById(R.id.btnRegister).performClick();
        idleUntil(() -> "This email is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.lastRequest("register").params.get("referral_code"));
        assertFalse(register.isFinishing());
    }
}
