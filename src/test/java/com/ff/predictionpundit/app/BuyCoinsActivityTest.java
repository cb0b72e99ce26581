/*
 * Checks what a Buy tap on the first coin pack leads to, with billing answering unpaid or paid.
 * Each test signs in user 7 with 1500 coins and taps the pack. It then reads the toast, the
 * server's recorded updateCoin request and the stored coin count. After each test the paid flag is
 * cleared and the screen destroyed.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyCoinsActivityTest extends JobTestSupport {

    private ActivityController<BuyCoinsActivity> screen;

    @After
    public void closeScreen() {
        // Clears the paid flag so a test that set it cannot make the next test's purchase succeed.
        BillingClient.setPaidForTest(false);
        // It stays subscribed to the app-wide event bus until it is destroyed.
        screen.destroy();
    }

    /**
     * Opens Buy coins for a user with 1500 coins and taps Buy on the first pack (1000 coins).
     */
    private BuyCoinsActivity buyFirstPack() {
        signIn(7, 1500);
        screen = Robolectric.buildActivity(BuyCoinsActivity.class).setup();
        // Row 0 of the coin list is the 1000-coin pack, which the paid test sees sent as coins
        // 1000 and product key coins_1000.
        row(screen.get(), R.id.rvCoinList, 0).findViewById(R.id.btnBuy).performClick();
        return screen.get();
    }

    @Test
    public void buyAnswersUnpaidAndCreditsNothing() {
        BuyCoinsActivity activity = buyFirstPack();
        // The purchase answer arrives on a later looper turn, so the test idles until a toast
        // exists before asserting.
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.msg_purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("updateCoin"));
        assertEquals(1500, new LoginPredictionPundit(app).getUserCoins());
    }

    @Test
    public void paidBuyCreditsThePackThroughTheServer() {
        BillingClient.setPaidForTest(true);
        TextView coins = buyFirstPack().findViewById(R.id.tvTotalCoin);
        // The test waits on the label rather than a toast: 1500 held plus the 1000-coin pack gives
        // 2500.
        idleUntil(() -> "2500".contentEquals(coins.getText()));

        assertEquals("1000", server.lastRequest("updateCoin").params.get("coins"));
        assertEquals("coins_1000", server.lastRequest("updateCoin").params.get("product_key"));
        assertEquals(2500, new LoginPredictionPundit(app).getUserCoins());
    }
}
