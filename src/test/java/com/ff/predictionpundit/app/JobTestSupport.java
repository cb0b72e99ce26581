package com.ff.predictionpundit.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.stub.StandInGameServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the stand-in game server on 127.0.0.1 answers from the tests' own data
 * folder, src/test/resources/data, and each test may give single calls other answers.
 */
public abstract class JobTestSupport {

    protected StandInGameServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInGameServer();
        server.start(new File("src/test/resources/data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where the web calls' callbacks arrive, until the condition holds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Stores a signed-in user as the sign-in screens do.
     */
    public static LoginPredictionPundit signIn(long userId, long coins) {
        LoginPredictionPundit login = new LoginPredictionPundit(RuntimeEnvironment.getApplication());
        login.setUserId(userId);
        login.setUserCoins(coins);
        return login;
    }

    /**
     * The next activity that the given one started, waiting for it while web calls run.
     */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
