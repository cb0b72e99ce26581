package com.ff.predictionpundit.app.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPredictionPunditTest {

    @Test
    public void loggedInOnlyWithPositiveIdAndLogoutForgetsUserButKeepsPushKey() {
        Application app = RuntimeEnvironment.getApplication();
        LoginPredictionPundit login = new LoginPredictionPundit(app);
        assertFalse(login.isLoggedIn());

        login.setUserId(42);
        login.setUserCoins(500);
        login.setEmail("a@b.example");
        login.setSessionPushKey("token-1");
        LoginPredictionPundit reloaded = new LoginPredictionPundit(app);
        assertTrue(reloaded.isLoggedIn());
        assertEquals(500, reloaded.getUserCoins());

        reloaded.logout();
        LoginPredictionPundit after = new LoginPredictionPundit(app);
        assertFalse(after.isLoggedIn());
        assertEquals(0, after.getUserCoins());
        assertEquals("", after.getEmail());
        assertEquals("token-1", after.getSessionPushKey());
    }
}
