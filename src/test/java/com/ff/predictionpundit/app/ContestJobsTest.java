/*
 * Walks the contest flow screen by screen from Home: a match row opens its contests, a contest row
 * its questions, and a question row a PredictionActivity. That screen's saved answer is handed
 * back to the question list before joining. The helpers chain these openings so each test starts
 * at the depth it needs. Assertions read on-screen texts, started intents, dialogs, toasts and the
 * requests the server recorded, down to the full joinLeague body.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ff.predictionpundit.app.object.Prediction;
import com.ff.predictionpundit.app.widget.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContestJobsTest extends JobTestSupport {

    /**
     * Home, a match, and the contests of that match.
     */
    private static PredictionLeagueListActivity contests(int match) {
        HomeActivity home = home();
        // Tapping a match row starts the contest list; the started intent is then opened as a live
        // screen so its rows can be tapped.
        row(home, R.id.rvMatchLeague, match).performClick();
        return open(PredictionLeagueListActivity.class, nextStarted(home));
    }

    private static QuestionListActivity questions(int match, int contest) {
        PredictionLeagueListActivity contests = contests(match);
        row(contests, R.id.rvPredictions, contest).performClick();
        return open(QuestionListActivity.class, nextStarted(contests));
    }

    /**
     * Picks a side of the player question, then a player, and types the score.
     */
    private static View pickPlayer(PredictionActivity prediction, int flag, int player, String score) {
        // A side must be picked first, because a player scored on one side is dropped when the
        // side is switched.
        row(prediction, R.id.rvSubQuestion, 0).findViewById(flag).performClick();
        row(prediction, R.id.rvPlayerList, player).performClick();
        // The row is looked up again after the tap rather than reusing a view fetched before it.
        View picked = row(prediction, R.id.rvPlayerList, player);
        type(picked, R.id.etPlayerRun, score);
        return picked;
    }

    private static void join(QuestionListActivity questions) {
        // Clears earlier toasts so a toast read after this join belongs to this attempt, not an
        // older identical one.
        ShadowToast.reset();
        questions.findViewById(R.id.btnJoinLeague).performClick();
    }

    @Test
    public void contestsShowEntryAndPrizeAndAFreeOneOpensItsQuestions() {
        signIn(7, 10);
        PredictionLeagueListActivity contests = contests(0);
        View free = row(contests, R.id.rvPredictions, 0);
        // Match row 0 is match 1002, which the contest list request carries as match_id.
        assertEquals("1002", server.lastRequest("getPredictionLeagueList").params.get("match_id"));
        assertEquals("Free Contest", text(free, R.id.tvLeagueName));
        assertEquals("0 C", text(free, R.id.tvEntryCoins));
        assertEquals("200 C", text(free, R.id.tvEntryPrize));
        assertEquals("12/100", text(free, R.id.tvUserEntries));

        free.performClick();
        Intent questions = nextStarted(contests);
        assertEquals(QuestionListActivity.class.getName(), screen(questions));
        // The tapped contest reaches the questions screen as a serialized Prediction; the free
        // contest's id is 41.
        assertEquals("41", ((Prediction) questions.getSerializableExtra("matchPredictionLeague")).pre_league_id);
    }

    @Test
    public void aPaidContestWantsTheCoinsAndAGuestIsAskedToLogIn() {
        signIn(7, 50);
        PredictionLeagueListActivity contests = contests(0);
        row(contests, R.id.rvPredictions, 1).performClick();
        // Row 1's entry equals the 50 coins held, so it opens; row 2 costs more, so a dialog sends
        // the user to Buy coins instead.
        assertEquals(QuestionListActivity.class.getName(), startedScreen(contests));

        row(contests, R.id.rvPredictions, 2).performClick();
        SweetAlertDialog coinsShort = dialog(SweetAlertDialog.class);
        assertEquals("You do not have enough coins to join this contest.", text(coinsShort, R.id.tvSweetContent));
        coinsShort.findViewById(R.id.btnSweetConfirm).performClick();
        assertEquals(BuyCoinsActivity.class.getName(), startedScreen(contests));

        // With user 0 signed in, a tap on even the free contest gives a log-in prompt that leads
        // to social registration instead of the questions.
        signIn(0, 0);
        row(contests, R.id.rvPredictions, 0).performClick();
        SweetAlertDialog login = dialog(SweetAlertDialog.class);
        assertEquals("Please log in to join this contest", text(login, R.id.tvSweetTitle));
        login.findViewById(R.id.btnSweetConfirm).performClick();
        Intent hub = nextStarted(contests);
        assertEquals(SocialRegistrationActivity.class.getName(), screen(hub));
        assertEquals("fromRewardActivity", hub.getStringExtra("fromActivity"));
    }

    @Test
    public void answersEachQuestionThenJoinsAFreeContestAndGoesHome() {
        signIn(7, 10);
        QuestionListActivity questions = questions(0, 0);
        PredictionActivity team = predict(questions, 0);
        // Team question: ENG's flag, 25 runs and 4 wickets, then the saved answer is handed back
        // to the question list.
        saveTeam(team, R.id.ivTeamOne, "25", "4");
        handBack(questions, team);
        PredictionActivity player = predict(questions, 1);
        // Player question: the second player on the NZ side with 64 runs, read back as M. Tane
        // (NZ): 64 runs.
        pickPlayer(player, R.id.ivTeamTwo, 1, "64");
        player.findViewById(R.id.btnSavePrediction).performClick();
        handBack(questions, player);
        assertEquals("ENG to win by 25 runs and 4 wickets", text(row(questions, R.id.rvQuestion, 0), R.id.tvAnswer));
        assertEquals("M. Tane (NZ): 64 runs", text(row(questions, R.id.rvQuestion, 1), R.id.tvAnswer));

        join(questions);
        SweetAlertDialog joined = dialog(SweetAlertDialog.class);
        // The whole body is compared, so the answer order, the key order and which values are
        // numbers and which are strings are all fixed by this assertion.
        assertEquals("{\"data\":{\"user_id\":7,\"match_id\":\"1002\",\"pre_league_id\":\"41\",\"answerList\":["
                        + "{\"ans_type\":\"Team\",\"main_que_id\":1,\"sub_que_id\":11,\"sub_que_prefix\":\"run\","
                        + "\"prediction_string\":\"ENG to win by 25 runs and 4 wickets\",\"team\":{\"team_id\":\"eng\",\"team_run\":25,\"team_wicket\":4}},"
                        + "{\"ans_type\":\"Player\",\"main_que_id\":2,\"sub_que_id\":11,\"sub_que_prefix\":\"run\","
                        + "\"prediction_string\":\"M. Tane (NZ): 64 runs\",\"player\":{\"player_id\":\"nz2\",\"score\":64}}]}}",
                server.lastRequest("joinLeague").body);
        assertEquals("Joined Successfully", text(joined, R.id.tvSweetTitle));
        joined.findViewById(R.id.btnSweetConfirm).performClick();
        Intent home = nextStarted(questions);
        assertEquals(HomeActivity.class.getName(), screen(home));
        // Home is started with CLEAR_TASK, so the contest screens are not left below it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void joinWantsEveryAnswerAndAPaidContestThenOffersTheVideo() {
        signIn(7, 50);
        QuestionListActivity questions = questions(0, 1);
        // Joining with no answers is refused with a toast before any request is sent.
        join(questions);
        assertEquals("Please answer all questions to join.", ShadowToast.getTextOfLatestToast());
        PredictionActivity tie = predict(questions, 0);
        row(tie, R.id.rvSubQuestion, 0).findViewById(R.id.tvTie).performClick();
        tie.findViewById(R.id.btnSavePrediction).performClick();
        handBack(questions, tie);
        assertEquals("Tie/Draw", text(row(questions, R.id.rvQuestion, 0), R.id.tvAnswer));
        // A tie answers only the first question; with the player question open, join is still
        // refused and no joinLeague request goes out.
        join(questions);
        assertEquals("Please answer all questions to join.", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("joinLeague"));

        PredictionActivity player = predict(questions, 1);
        pickPlayer(player, R.id.ivTeamOne, 0, "1");
        player.findViewById(R.id.btnSavePrediction).performClick();
        handBack(questions, player);
        join(questions);
        SweetAlertDialog offer = dialog(SweetAlertDialog.class);
        String body = server.lastRequest("joinLeague").body;
        // A tie is sent as team_id tie with zero runs and wickets, and a score of 1 takes the
        // singular run.
        assertTrue(body, body.contains("\"pre_league_id\":\"42\"") && body.contains("\"team\":{\"team_id\":\"tie\",\"team_run\":0,\"team_wicket\":0}")
                && body.contains("\"prediction_string\":\"T. Hale (ENG): 1 run\""));
        // Spending the 50 coins of a paid entry brings a video offer for free coins in place of
        // the plain joined message.
        assertEquals("50 coins were used. Watch a video to earn free coins.", text(offer, R.id.tvSweetContent));
        assertEquals("WATCH NOW", text(offer, R.id.btnSweetConfirm));
    }

    @Test
    public void aPredictionIsSavedOnlyWholeAndWithinItsLimits() throws Exception {
        signIn(7, 10);
        QuestionListActivity questions = questions(0, 0);
        PredictionActivity t20 = predict(questions, 0);
        t20.findViewById(R.id.btnSavePrediction).performClick();
        // Saving with nothing chosen is refused and the screen stays open.
        assertEquals("Please complete your prediction.", ShadowToast.getTextOfLatestToast());
        View side = row(t20, R.id.rvSubQuestion, 0);
        side.findViewById(R.id.ivTeamTwo).performClick();
        // Input is cut as it is typed: 1000 runs keeps 100, 07 wickets reads 7, and 11 is refused
        // past its first digit, leaving 1.
        assertEquals("100", type(side, R.id.etPredictedRun, "1000"));
        assertEquals("7", type(side, R.id.etPredictedWickets, "07"));
        assertEquals("1", type(side, R.id.etPredictedWickets, "11"));
        // Clearing wickets makes the prediction incomplete again, so the second save is refused
        // too.
        type(side, R.id.etPredictedWickets, "");
        ShadowToast.reset();
        t20.findViewById(R.id.btnSavePrediction).performClick();
        assertEquals("Please complete your prediction.", ShadowToast.getTextOfLatestToast());
        assertFalse(t20.isFinishing());

        View testMatch = row(predict(questions(1, 0), 0), R.id.rvSubQuestion, 0);
        testMatch.findViewById(R.id.ivTeamOne).performClick();
        // The second match's team question allows 20 wickets, but typing 21 keeps only 2.
        assertEquals("20", type(testMatch, R.id.etPredictedWickets, "20"));
        assertEquals("2", type(testMatch, R.id.etPredictedWickets, "21"));
        EditText wickets = testMatch.findViewById(R.id.etPredictedWickets);
        // Edits inside the text are checked too: inserting 1 before 2 gives 12, which is kept,
        // while inserting 9 before 1 is refused, leaving 1.
        assertEquals("12", wickets.getText().insert(0, "1").toString());
        type(testMatch, R.id.etPredictedWickets, "1");
        assertEquals("1", wickets.getText().insert(0, "9").toString());

        PredictionActivity runs = predict(questions, 1);
        // Player runs are capped at 100 like team runs.
        assertEquals("100", text(pickPlayer(runs, R.id.ivTeamOne, 0, "1000"), R.id.etPlayerRun));
        // Changing the sub-question prefix from run to six makes the score a sixes count capped at
        // 10, saved as 10 sixes.
        server.answer("getSubQuestionList", data("getSubQuestionList").replace("\"run\"", "\"six\""));
        PredictionActivity sixes = predict(questions, 1);
        assertEquals("10", text(pickPlayer(sixes, R.id.ivTeamOne, 0, "100"), R.id.etPlayerRun));
        sixes.findViewById(R.id.btnSavePrediction).performClick();
        assertEquals("T. Hale (ENG): 10 sixes", shadowOf(sixes).getResultIntent().getStringExtra("mPrediction"));
    }

    @Test
    public void switchingSidesDropsThePlayerScoredOnTheOtherSide() {
        signIn(7, 10);
        PredictionActivity player = predict(questions(0, 0), 1);
        row(player, R.id.rvSubQuestion, 0).findViewById(R.id.ivTeamOne).performClick();
        // A player on ENG is scored, then switching to NZ drops that player, so nothing complete
        // is left to save.
        type(row(player, R.id.rvPlayerList, 1), R.id.etPlayerRun, "64");
        row(player, R.id.rvSubQuestion, 0).findViewById(R.id.ivTeamTwo).performClick();
        player.findViewById(R.id.btnSavePrediction).performClick();
        assertEquals("Please complete your prediction.", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
    }

    @Test
    public void aTeamWithoutAFlagStaysShownOnceChosenAndARecycledRowShowsOnlyItsOwnAnswer() throws Exception {
        // An empty flag path for ENG leaves the team as a text label, so the side is chosen
        // through tvTeamOne instead of the image.
        server.answer("getMatchList", data("getMatchList").replace("flags/eng.png", ""));
        signIn(7, 10);
        QuestionListActivity questions = questions(0, 0);
        PredictionActivity team = predict(questions, 0);
        saveTeam(team, R.id.tvTeamOne, "25", "4");
        assertEquals(View.VISIBLE, row(team, R.id.rvSubQuestion, 0).findViewById(R.id.tvTeamOne).getVisibility());
        handBack(questions, team);
        // Row 0's answered view is rebound for another question, which must then hide the answer
        // and show no end drawable.
        View recycled = rebind(questions, R.id.rvQuestion, 0, 1);
        assertEquals(View.GONE, recycled.findViewById(R.id.tvAnswer).getVisibility());
        assertNull(((TextView) recycled.findViewById(R.id.tvQuestion)).getCompoundDrawables()[2]);
    }
}
