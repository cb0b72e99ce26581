/*
 * Covers the three contest detail screens reached from home's upcoming, live and completed lists,
 * plus the way in from a result notification. fromHome taps the first row of a home list and opens
 * the screen that tap started. Each test then checks the request the screen made, the rows it
 * shows and, for an upcoming contest, the JSON body that updateContest posts after a prediction
 * changes. The expandable-list helpers wait for rows to be laid out before reading or clicking
 * them.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MyContestsJobsTest extends JobTestSupport {

    /**
     * Home, and the screen that the first row of one of its contest tabs opens.
     */
    private static <T extends Activity> T fromHome(int tabList, Class<T> screen) {
        // nextStarted takes the Intent that the row click queued on home, and open() builds that
        // screen from it.
        HomeActivity home = home();
        row(home, tabList, 0).performClick();
        return open(screen, nextStarted(home));
    }

    /**
     * The row at this position of the expandable list, once the list shows it.
     */
    private static View shown(ExpandableListView list, int position) {
        // getChildAt counts the visible rows from the top, so a position counts group and child
        // rows alike once a group is expanded.
        idleUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static void tap(ExpandableListView list, int position) {
        // Clicking at the flat position expands or collapses a group row, as a tap would.
        list.performItemClick(shown(list, position), position, 0);
    }

    /**
     * The server's time (New York) this many hours from now.
     */
    private static String newYork(int hours) {
        // Formats the current time shifted by whole hours, in New York time and the server's date
        // layout; for example, newYork(-2) is two hours ago. The long constant makes the product
        // long arithmetic.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return format.format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    @Test
    public void upcomingContestSendsTheChangedPredictionWithItsIdAndCloses() {
        signIn(7, 1500);
        UpcomingLeagueDetailActivity upcoming = fromHome(R.id.rvUpcomingLeague, UpcomingLeagueDetailActivity.class);
        assertEquals("42", server.lastRequest("getUpcomingPredictionList").params.get("league_id"));
        assertEquals("T. Hale (ENG): 64 runs", text(row(upcoming, R.id.rvQuestion, 1), R.id.tvAnswer));
        upcoming.findViewById(R.id.btnUpdateContest).performClick();
        // With no question answered, the update is refused on the device with a toast and never
        // reaches the server.
        assertEquals("Please answer at least one question.", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("updateContest"));

        PredictionActivity change = predict(upcoming, 0);
        // The prediction screen's result comes back to the contest, and row 0 then shows a
        // sentence built from the team, the runs and the wickets.
        saveTeam(change, R.id.ivTeamTwo, "15", "2");
        handBack(upcoming, change);
        assertEquals("NZ to win by 15 runs and 2 wickets", text(row(upcoming, R.id.rvQuestion, 0), R.id.tvAnswer));
        upcoming.findViewById(R.id.btnUpdateContest).performClick();
        idleUntil(upcoming::isFinishing);
        // The posted body holds the user, match and contest ids and one entry per question. Only
        // the changed first question carries an answer object; the second entry is null, and
        // reordering the entries or dropping the null changes this string.
        assertEquals("{\"data\":{\"user_id\":7,\"match_id\":\"1002\",\"pre_league_id\":\"42\",\"answerList\":["
                        + "{\"ans_type\":\"Team\",\"main_que_id\":1,\"sub_que_id\":11,\"sub_que_prefix\":\"run\","
                        + "\"prediction_string\":\"NZ to win by 15 runs and 2 wickets\",\"pl_prediction_id\":\"501\","
                        + "\"team\":{\"team_id\":\"nz\",\"team_run\":15,\"team_wicket\":2}},null]}}",
                server.lastRequest("updateContest").body);
        assertEquals("Your predictions have been updated.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void liveContestShowsEachQuestionsPredictionsOneAtATimeAndTheScoreLine() throws Exception {
        signIn(7, 1500);
        // The fixture's start and end times become two hours ago and six hours ahead in New York
        // time, so the match is in progress whenever the test runs.
        server.answer("getMatchLiveScore", data("getMatchLiveScore")
                .replace("2026-12-16 03:30:00", newYork(-2)).replace("2026-12-16 23:30:00", newYork(6)));
        LiveLeagueDetailActivity live = fromHome(R.id.rvLiveLeague, LiveLeagueDetailActivity.class);
        assertEquals("21", server.lastRequest("getLiveLeagueDetail").params.get("league_id"));
        ExpandableListView questions = live.findViewById(R.id.elvPrediction);
        // Expanding group 0 makes flat row 1 its first participant and row 2 that participant's
        // prediction.
        tap(questions, 0);
        assertEquals("Asha Rao", text(shown(questions, 1), R.id.tvParticipantName));
        assertEquals("AUS to win by 10 runs and 2 wickets", text(shown(questions, 2), R.id.tvPrediction));
        // Tapping the second group, now at flat position 3, collapses group 0, so only one
        // question is open at a time. After the collapse row 3 is the new group's prediction.
        tap(questions, 3);
        assertFalse(questions.isGroupExpanded(0));
        assertEquals("N. Cole (AUS): 55 runs", text(shown(questions, 3), R.id.tvPrediction));

        // The chase line follows from the fixture. The target is 287 + 1 = 288, so 288 - 176 = 112
        // runs are needed. After 34.4 overs, 208 of 300 balls are bowled, leaving 92.
        idleUntil(() -> text(live, R.id.tvMatchStatus).startsWith("AUS: 176/4\n34.4 ovs\nAUS need 112 runs in 92 balls"));
        assertEquals("1001", server.lastRequest("getMatchLiveScore").params.get("match_id"));
        // The flag images are fetched through the same server; the test only waits until both
        // image requests have been seen.
        idleUntil(() -> server.lastRequest("ind.png") != null && server.lastRequest("aus.png") != null);
    }

    @Test
    public void completedContestShowsMyResultAndEachAnswerWithThePoints() {
        signIn(7, 1500);
        CompletedLeagueDetailActivity done = fromHome(R.id.rvCompletedLeague, CompletedLeagueDetailActivity.class);
        // Rank, points and coins come from the completed-contest answer, with the coins shown with
        // a C suffix.
        assertEquals("Rank 3 of 25", text(done, R.id.tvRank));
        assertEquals("70", text(done, R.id.tvPoints));
        assertEquals("50 C", text(done, R.id.tvCoins));
        ExpandableListView questions = done.findViewById(R.id.elvPrediction);
        tap(questions, 1);
        assertEquals("V. Iyer (IND): 148 runs", text(shown(questions, 1), R.id.tvAnswer));
        View asha = shown(questions, 2);
        assertEquals("V. Iyer (IND): 120 runs", text(asha, R.id.tvPrediction));
        assertEquals("10", text(asha, R.id.tvWinningPoints));
    }

    @Test
    public void aResultNotificationFindsItsContestInTheCompletedListAndBackGoesHome() {
        signIn(7, 1500);
        // notificationIntent builds the Intent a tapped notification carries. The screen takes its
        // title from league_name and asks for the contest with this league_id.
        Intent tapped = notificationIntent("type_id", "2", "message", "Results are out", "league_id", "11", "league_name", "Free Contest");
        CompletedLeagueDetailActivity done = open(CompletedLeagueDetailActivity.class, tapped);
        assertEquals("Free Contest", text(done.findViewById(R.id.toolbar), R.id.toolbarTitle));
        idleUntil(() -> "Rank 3 of 25".equals(text(done, R.id.tvRank)));
        assertEquals("11", server.lastRequest("getCompletedLeagueDetail").params.get("league_id"));

        // Back from a screen opened by a notification starts home with a cleared task instead of
        // only finishing, and home opens on pager page 3.
        done.onBackPressed();
        Intent back = nextStarted(done);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        HomeActivity home = open(HomeActivity.class, back);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void aContestOrQuestionOpenedWithoutItsContestOrMatchShowsTheError() {
        signIn(7, 1500);
        String error = app.getString(R.string.msg_something_went_wrong);
        // Opened as if from a notification but with no contest id, the screen shows the generic
        // error text instead of contest details.
        CompletedLeagueDetailActivity done = open(CompletedLeagueDetailActivity.class,
                new Intent(app, CompletedLeagueDetailActivity.class).putExtra("fromActivity", "notification"));
        idleUntil(() -> error.equals(text(done, R.id.tvErrorMsg)));

        UpcomingLeagueDetailActivity upcoming = fromHome(R.id.rvUpcomingLeague, UpcomingLeagueDetailActivity.class);
        row(upcoming, R.id.rvQuestion, 0).performClick();
        Intent asked = nextStarted(upcoming);
        // Removing the match extra from the Intent the question row started leaves
        // PredictionActivity without its match, and it reports the same error text.
        asked.removeExtra("match");
        assertEquals(error, text(open(PredictionActivity.class, asked), R.id.tvErrorMsg));
    }
}
