/*
 * Checks that a refreshed Firebase token is kept and sent later: onTokenRefresh runs with the
 * token set on FirebaseInstanceId, then an email login's request carries it as session_push_key.
 */
package com.ff.predictionpundit.app.service;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ff.predictionpundit.app.JobTestSupport;
import com.ff.predictionpundit.app.LoginActivity;
import com.ff.predictionpundit.app.R;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest extends JobTestSupport {

    @After
    public void noToken() {
        // The token is held statically, so it is cleared after each test so it does not leak into
        // the next.
        FirebaseInstanceId.setToken(null);
    }

    @Test
    public void refreshedTokenIsStoredAndSentWithTheNextLogin() {
        FirebaseInstanceId.setToken("token-29");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etEmailId)).setText("asha@player.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // The login request is not recorded at once on the click, so the test waits until the
        // server has seen it.
        idleUntil(() -> server.lastRequest("login") != null);

        assertEquals("token-29", server.lastRequest("login").params.get("session_push_key"));
    }
}
