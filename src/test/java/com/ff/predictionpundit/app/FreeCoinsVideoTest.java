/*
 * Covers free coins earned by watching a video. The video is reached from Buy coins as the daily
 * video, or from the offer shown after joining a paid contest. Chartboost.setReward sets the coins
 * the video gives, or null for a video closed before it completes. The tests wait for the screen
 * to settle, then read the addFreeCoins request and the toast or coin overlay. Each test keeps its
 * controller in screen so the After method can clear the reward and destroy it.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.chartboost.sdk.Chartboost;
import com.ff.predictionpundit.app.object.MatchLeague;
import com.ff.predictionpundit.app.object.Prediction;
import com.ff.predictionpundit.app.object.SubQuestion;
import com.ff.predictionpundit.app.stub.StandInGameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreeCoinsVideoTest extends JobTestSupport {

    /**
     * The video screens stay subscribed to the app-wide event bus until they are destroyed.
     */
    private ActivityController<? extends Activity> screen;

    @After
    public void closeScreen() {
        // Clears the reward so a later video gives nothing unless that test sets one.
        Chartboost.setReward(null);
        screen.destroy();
    }

    private BuyCoinsActivity openBuyCoins() {
        signIn(7, 1500);
        screen = Robolectric.buildActivity(BuyCoinsActivity.class).setup();
        return (BuyCoinsActivity) screen.get();
    }

    /**
     * Opens the questions of a 50-coin contest as the contest list does, answers its one question
     * through PredictionActivity's result, joins, and taps WATCH NOW.
     */
    private QuestionListActivity joinPaidContestAndWatch() {
        signIn(7, 1500);
        // One Team question only, so a single handed-back answer is enough for the join to go
        // ahead.
        server.answer("getQuestionList", "{\"errorcode\":0,\"data\":[{\"pre_que_id\":1,\"pre_que_type\":\"Team\"}]}");
        MatchLeague match = new MatchLeague();
        match.match_id = "1002";
        Prediction contest = new Prediction();
        contest.pre_league_id = "42";
        contest.pre_league_name = "Classic 50";
        contest.pre_league_entry_coin = "50";
        screen = Robolectric.buildActivity(QuestionListActivity.class, new Intent(app, QuestionListActivity.class)
                .putExtra("match", match).putExtra("matchPredictionLeague", contest).putExtra("mActivityTitle", "ENG vs NZ")).setup();
        QuestionListActivity activity = (QuestionListActivity) screen.get();
        row(activity, R.id.rvQuestion, 0).performClick();
        // The question row starts PredictionActivity for a result; the test answers it directly
        // with a Tie for position 0 instead of opening that screen.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("mPrediction", "Tie")
                .putExtra("mQuestionPosition", 0).putExtra("mSubQuestion", new SubQuestion()));
        activity.findViewById(R.id.btnJoinLeague).performClick();
        // The join completes on a later looper turn; waiting for a confirm button means the offer
        // dialog is the latest one when it is tapped.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSweetConfirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSweetConfirm).performClick();
        return activity;
    }

    @Test
    public void dailyVideoFromBuyCoinsCreditsCoinsThroughTheServer() {
        // With video_watched_flag 0 in the coin list, the watch button becomes enabled, as the
        // wait below expects.
        server.answer("getCoinList", "{\"errorcode\":0,\"data\":[],\"video_watched_flag\":0}");
        Chartboost.setReward(25);
        BuyCoinsActivity activity = openBuyCoins();
        Button watch = activity.findViewById(R.id.btnWatchVideo);
        idleUntil(watch::isEnabled);

        watch.performClick();
        // 1500 held plus the 25-coin reward gives 1525.
        idleUntil(() -> "1525".equals(text(activity, R.id.tvTotalCoin)));

        StandInGameServer.Request credit = server.lastRequest("addFreeCoins");
        assertEquals("7", credit.params.get("user_id"));
        // The daily video is sent as video_type 1; the one after a paid join is sent as 0.
        assertEquals("1", credit.params.get("video_type"));
        assertEquals("25", credit.params.get("coins"));
        assertEquals("You won 25 free coins!", ShadowToast.getTextOfLatestToast());
        // After a credited video the button is disabled and counts down to the next one.
        assertFalse(watch.isEnabled());
        assertTrue(watch.getText().toString().startsWith("Watch Next Video In\n"));
    }

    @Test
    public void watchButtonCountsDownToTheNextDailyVideo() {
        BuyCoinsActivity activity = openBuyCoins();
        Button watch = activity.findViewById(R.id.btnWatchVideo);
        // With the default coin-list answer the button starts disabled, showing a countdown.
        idleUntil(() -> watch.getText().toString().startsWith("Watch Next"));
        // The two seconds left have begun to run while the screen opened.
        assertTrue(watch.getText().toString().matches("Watch Next Video In\n00h 00m 0[12]s"));
        assertFalse(watch.isEnabled());

        // Three seconds of looper time run the countdown past zero, restoring the plain label and
        // enabling the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.btn_watch_video_free_coin), watch.getText().toString());
        assertTrue(watch.isEnabled());
    }

    @Test
    public void videoAfterAPaidJoinCreditsCoinsAndPlaysTheCoinAnimation() {
        Chartboost.setReward(20);
        QuestionListActivity activity = joinPaidContestAndWatch();
        View overlay = activity.findViewById(R.id.rlWinnedCoins);
        // The credit ends with the coin overlay shown on the question screen.
        idleUntil(() -> overlay.getVisibility() == View.VISIBLE);

        StandInGameServer.Request credit = server.lastRequest("addFreeCoins");
        assertEquals("0", credit.params.get("video_type"));
        assertEquals("20", credit.params.get("coins"));
        assertEquals("You won 20 free coins!", text(activity, R.id.tvDescription));

        // Its link to the daily video goes Home, which opens Buy coins.
        activity.findViewById(R.id.tvWatchDailyVideo).performClick();
        HomeActivity home = open(HomeActivity.class, nextStarted(activity));
        assertEquals(BuyCoinsActivity.class.getName(), startedScreen(home));
    }

    @Test
    public void unwatchedVideoAfterAJoinGoesHomeAndARefusedCreditShowsAnError() {
        QuestionListActivity joined = joinPaidContestAndWatch();
        // With no reward set, the video after joining goes to Home and claims no coins.
        assertEquals(HomeActivity.class.getName(), startedScreen(joined));
        assertNull(server.lastRequest("addFreeCoins"));
        // Destroyed here because screen is reassigned below and the After method destroys only the
        // last one.
        screen.destroy();

        server.answer("getCoinList", "{\"errorcode\":0,\"data\":[],\"video_watched_flag\":0}");
        // errorcode 1 makes the credit fail: an error toast shows and the button stays enabled for
        // another try.
        server.answer("addFreeCoins", "{\"errorcode\":1}");
        Chartboost.setReward(25);
        Button watch = openBuyCoins().findViewById(R.id.btnWatchVideo);
        idleUntil(watch::isEnabled);
        watch.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.msg_something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(watch.isEnabled());

        // The next video, closed before it completes, claims nothing (a claim shows its loader at once).
        Chartboost.setReward(null);
        watch.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the first, refused claim was ever sent.
        assertEquals(1, calls("addFreeCoins"));
    }
}
