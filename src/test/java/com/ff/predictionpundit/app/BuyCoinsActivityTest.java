package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.ff.predictionpundit.app.commons.LoginPredictionPundit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyCoinsActivityTest extends JobTestSupport {

    @Test
    public void buyAnswersUnpaidAndCreditsNothing() {
        signIn(7, 1500);
        BuyCoinsActivity activity = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
        RecyclerView packs = activity.findViewById(R.id.rvCoinList);
        idleUntil(() -> packs.findViewHolderForAdapterPosition(0) != null);

        packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnBuy).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.msg_purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("updateCoin"));
        assertEquals(1500, new LoginPredictionPundit(RuntimeEnvironment.getApplication()).getUserCoins());
    }
}
