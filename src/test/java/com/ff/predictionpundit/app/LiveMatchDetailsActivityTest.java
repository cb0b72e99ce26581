/*
 * Drives the live-match details screen. Each test parses the first live match from the match-list
 * fixture, starts the screen through LiveMatchDetailsActivity.start from a bare host activity,
 * finds the view of the fragment it needs, and checks that view's text against fixture figures and
 * the requests the server recorded. The live tab is followed through a first load, a pull to
 * refresh and a sixty-second timer tick; each reload is answered with a different score, so the
 * test can tell which reload landed. The scorecard tab is checked for both one-day and Test
 * formats, and one test recreates the activity to check that both team flags load again.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ff.predictionpundit.app.fragment.LiveMatchFragment;
import com.ff.predictionpundit.app.fragment.ScoreboardFragment;
import com.ff.predictionpundit.app.object.LiveMatchNew;
import com.ff.predictionpundit.app.webservice.callback.CallbackLiveMatchListNew;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveMatchDetailsActivityTest extends JobTestSupport {

    /**
     * Expected border colours of a team flag, compared as raw ARGB ints with
     * CircleImageView.getBorderColor: PLAYING when a team is marked as in play, NEUTRAL when the
     * match is not in play.
     */
    private static final int PLAYING = 0xFFFFC107, NEUTRAL = 0xFF3F51B5;

    /** The live match that the matches tab's card hands over, parsed as the app parses it. */
    private static LiveMatchNew liveMatch() throws IOException {
        // Deserialises the same fixture the match list uses, through Gson into
        // CallbackLiveMatchListNew, and takes the first entry. The request checks below expect
        // this entry to carry match key 1001.
        return new Gson().fromJson(data("getLiveMatchListWS"), CallbackLiveMatchListNew.class).data.get(0);
    }

    /**
     * Starts a plain host activity so that start() has a real Context to launch from. It then
     * takes the Intent that start() queued on the host's shadow and opens the details screen with
     * it, so the screen receives exactly the extras the app's own launch builds.
     */
    private static LiveMatchDetailsActivity open(LiveMatchNew match) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LiveMatchDetailsActivity.start(home, match);
        return open(LiveMatchDetailsActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Returns the view of the first attached fragment of the given class. It throws AssertionError
     * when there is none, so a missing tab fails here, plainly, instead of as a
     * NullPointerException further on.
     */
    private static View page(LiveMatchDetailsActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Counts the adapter's items, not the laid-out children, so rows that have not been laid out
     * yet still count.
     */
    private static int count(View parent, int listId) {
        return ((RecyclerView) parent.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Layout check. The name's left edge must equal the row's left padding, and its right edge
     * must lie strictly left of the figures view. This needs a laid-out row: before layout every
     * coordinate is 0, and 0 < 0 fails.
     */
    private static void assertNameStartsLeftApartFromFigures(View row, int figures) {
        View name = row.findViewById(R.id.tvPlayerName);
        assertEquals(row.getPaddingLeft(), name.getLeft());
        assertTrue(name.getRight() < row.findViewById(figures).getLeft());
    }

    @Test
    public void liveTabShowsTheScoreAndRefreshesByPullAndEveryMinute() throws Exception {
        LiveMatchDetailsActivity activity = open(liveMatch());
        View live = page(activity, LiveMatchFragment.class);
        // The fragment loads the ball detail asynchronously after its view is shown, so the test
        // waits for a non-empty score before any check.
        idleUntil(() -> text(live, R.id.tvCurrentTeamScore).length() > 0);

        assertEquals("Australia tour of India", text(activity, R.id.toolbarTitle));
        // Four views are joined with spaces. The embedded newlines show that each rate view holds
        // its label and its value on two lines, for example CRR then 5.08.
        assertEquals("AUS 176 / 4 (34.4) CRR\n5.08 REQ\n7.30", text(live, R.id.tvCurrentTeamName) + " "
                + text(live, R.id.tvCurrentTeamScore) + " " + text(live, R.id.tvCurrentRR) + " " + text(live, R.id.tvRequiredRR));
        assertEquals("N. Cole 58", text(live.findViewById(R.id.rlBatsman1), R.id.tvPlayerName) + " " + text(live.findViewById(R.id.rlBatsman1), R.id.tvRun));
        assertEquals("B. Shaw", text(live.findViewById(R.id.rlBatsman2), R.id.tvPlayerName));
        View bowler = live.findViewById(R.id.rlBowler);
        assertEquals("R. Varma 6.4-0-38-2", text(bowler, R.id.tvPlayerName) + " " + text(bowler, R.id.tvOver) + "-"
                + text(bowler, R.id.tvMaidenOvs) + "-" + text(bowler, R.id.tvRun) + "-" + text(bowler, R.id.tvWicket));
        assertEquals(View.GONE, live.findViewById(R.id.tvWaitingBowler).getVisibility());
        assertNameStartsLeftApartFromFigures(live.findViewById(R.id.rlBatsman1), R.id.llBatsmanScore);
        assertNameStartsLeftApartFromFigures(bowler, R.id.llBowlerScore);
        assertEquals(" 4 1 1 0 (6 Runs)", text(live, R.id.tvOverRun));
        assertEquals(4, count(live, R.id.rvBallByBall));
        assertEquals("Varma to Cole, FOUR through cover", text(row(live, R.id.rvBallByBall, 0), R.id.tvCurrentComment));
        // The second team's flag has the PLAYING border while the match is in play; the
        // innings-break test below expects NEUTRAL instead.
        assertEquals(PLAYING, ((CircleImageView) live.findViewById(R.id.civTeamTwoIcon)).getBorderColor());
        // The ball-detail request carries the parsed match's key and inning 2, the innings whose
        // score is shown above.
        assertEquals("1001", server.lastRequest("getBallDetail").params.get("match_key"));
        assertEquals("2", server.lastRequest("getBallDetail").params.get("inning"));

        // pull to refresh, as the user does
        server.answer("getBallDetail", data("getBallDetail").replace("\"176\"", "\"180\""));
        // The new answer changes 176 to 180, so the wait below can tell the refreshed load from
        // the old one. Setting the spinner refreshing first lets the test check that the fragment
        // turns it off once the load ends.
        SwipeRefreshLayout spinner = live.findViewById(R.id.srlRefreshLayout);
        spinner.setRefreshing(true);
        pull(live);
        idleUntil(() -> text(live, R.id.tvCurrentTeamScore).startsWith("180"));
        assertFalse(spinner.isRefreshing());
        // The count is one request from the first load plus exactly one from the pull.
        assertEquals(2, calls("getBallDetail"));

        // a minute later
        server.answer("getBallDetail", data("getBallDetail").replace("\"176\"", "\"183\""));
        // Advancing the main looper's clock by sixty seconds fires the fragment's periodic reload.
        // The score moving to 183 and the count rising to 3 show that exactly one timed request
        // ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(() -> text(live, R.id.tvCurrentTeamScore).startsWith("183"));
        assertEquals(3, calls("getBallDetail"));
    }

    /**
     * Native graphics mode gives TextViews real text measurement, which the single-line check on
     * the strike rate below depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scorecardTabShowsBothTeamsBattingBowlingWicketsExtrasAndToss() throws Exception {
        LiveMatchDetailsActivity activity = open(liveMatch());
        // The match format is left as parsed, not Test, so the screen asks getMatchScoreboard,
        // passing the match key as match_id.
        activity.findViewById(R.id.atvTabScorecard).performClick();
        View board = page(activity, ScoreboardFragment.class);
        // The first scorecard item is the first batting side; it is read before the other checks.
        View india = row(board, R.id.rvScorecard, 0);

        assertEquals("1001", server.lastRequest("getMatchScoreboard").params.get("match_id"));
        assertEquals("AUS won the toss and chose to field", text(board, R.id.tvMatchToss));
        assertEquals(2, count(board, R.id.rvScorecard));
        assertEquals("Australia 176-4 (34.4)", text(row(board, R.id.rvScorecard, 1), R.id.tvTeamName) + " "
                + text(row(board, R.id.rvScorecard, 1), R.id.tvTeamScore));
        // Clicking the header must leave the team's detail block visible before its inner lists
        // are counted and read.
        india.findViewById(R.id.rlTeamHeader).performClick();
        assertEquals(View.VISIBLE, india.findViewById(R.id.llTeamScorcard).getVisibility());
        assertEquals("India 287-8 (50.0)", text(india, R.id.tvTeamName) + " " + text(india, R.id.tvTeamScore));
        // D. Nair, who faced no ball, is left out; the not-out R. Varma is starred
        assertEquals(5, count(india, R.id.rvBatting));
        assertEquals("V. Iyer 104 c Shaw b Quinn", text(row(india, R.id.rvBatting, 0), R.id.tvPlayerName) + " "
                + text(row(india, R.id.rvBatting, 0), R.id.tvStrFive) + " " + text(row(india, R.id.rvBatting, 0), R.id.tvWicketDetail));
        // Row 4 is the last of the five, so the starred not-out batter is listed last. Under
        // native graphics, a line count of 1 means the three-digit strike rate did not wrap.
        assertEquals("R. Varma*", text(row(india, R.id.rvBatting, 4), R.id.tvPlayerName));
        // a three-digit strike rate stays on one line
        assertEquals(1, ((TextView) row(india, R.id.rvBatting, 4).findViewById(R.id.tvStrOne)).getLineCount());
        assertEquals(2, count(india, R.id.rvBowling));
        assertEquals("T. Quinn 10 2", text(row(india, R.id.rvBowling, 0), R.id.tvPlayerName) + " "
                + text(row(india, R.id.rvBowling, 0), R.id.tvStrFive) + " " + text(row(india, R.id.rvBowling, 0), R.id.tvStrTwo));
        assertEquals(3, count(india, R.id.rvFallofWickets));
        // The index view and the detail view together read as wicket number, score at the fall,
        // batter and over.
        assertEquals("1. 1-34 (K. Menon, 6.2 ov)", text(row(india, R.id.rvFallofWickets, 0), R.id.tvIndex) + " "
                + text(row(india, R.id.rvFallofWickets, 0), R.id.tvWicketDetail));
        assertEquals("12", text(india, R.id.tvExtraRun));
    }

    @Test
    public void withoutServerRatesOrBowlerTheLiveTabWorksOutCrrAndWaitsForTheBowler() throws Exception {
        // Edits the ball-detail fixture as a JSON tree. A null crr and a required rate of 0 make
        // the fragment work both rates out itself, and a null bowling_info removes the current
        // bowler. With 123 runs in 20.3 overs the expected rate is 123 / 20.5 = 6.00, because .3
        // means three of six balls.
        JsonObject json = new JsonParser().parse(data("getBallDetail")).getAsJsonObject();
        JsonObject batting = json.getAsJsonObject("data").getAsJsonObject("current_batting");
        batting.add("crr", JsonNull.INSTANCE);
        batting.addProperty("runs", "123");
        batting.addProperty("over", "20.3");
        batting.getAsJsonObject("req").addProperty("runs_rate", "0");
        json.getAsJsonObject("data").add("bowling_info", JsonNull.INSTANCE);
        server.answer("getBallDetail", json.toString());
        LiveMatchNew match = liveMatch();
        // The innings-break status is what leaves both flags NEUTRAL below.
        match.status_overview = "innings_break";

        View live = page(open(match), LiveMatchFragment.class);
        idleUntil(() -> text(live, R.id.tvCurrentTeamScore).length() > 0);

        assertEquals("CRR\n6.00", text(live, R.id.tvCurrentRR));
        // A required rate of 0 hides its view instead of showing a zero figure, and the missing
        // bowler swaps the bowler row for the waiting message.
        assertEquals(View.GONE, live.findViewById(R.id.tvRequiredRR).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.rlBowler).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.tvWaitingBowler).getVisibility());
        assertEquals("Waiting for the bowler", text(live, R.id.tvWaitingBowler));
        // not in play: neither team is highlighted
        assertEquals(NEUTRAL, ((CircleImageView) live.findViewById(R.id.civTeamTwoIcon)).getBorderColor());
    }

    @Test
    public void testMatchScorecardShowsItsInningsAndHidesThoseWithNoOvers() throws Exception {
        LiveMatchNew match = liveMatch();
        // With the format set to Test, the screen asks getTestMatchScoreboard and lists innings
        // rather than teams. The discarded row() call only makes sure the list is filled before
        // the checks.
        match.match_format = "Test";
        View board = page(open(match), ScoreboardFragment.class);
        row(board, R.id.rvScorecard, 0);

        assertEquals("1001", server.lastRequest("getTestMatchScoreboard").params.get("match_id"));
        assertEquals("IND won the toss and chose to bat", text(board, R.id.tvMatchToss));
        // South Africa's 2nd innings has no overs yet
        assertEquals(3, count(board, R.id.rvScorecard));
        // Each innings row is labelled with its ordinal. There are four innings in the answer, but
        // only three rows, because the innings without overs is left out.
        assertEquals("India (1st Inning) 402-10 (121.3)", text(row(board, R.id.rvScorecard, 0), R.id.tvTeamName) + " "
                + text(row(board, R.id.rvScorecard, 0), R.id.tvTeamScore));
        assertEquals("South Africa (1st Inning)", text(row(board, R.id.rvScorecard, 1), R.id.tvTeamName));
        assertEquals("India (2nd Inning)", text(row(board, R.id.rvScorecard, 2), R.id.tvTeamName));
    }

    @Test
    public void aRotatedLiveTabStillLoadsBothTeamFlags() throws Exception {
        // Builds a second instance from the Intent the first one was opened with. recreate() then
        // runs the destroy-and-create cycle of a rotation, and both flags must still have a
        // drawable afterwards.
        Intent intent = open(liveMatch()).getIntent();
        View live = page(Robolectric.buildActivity(LiveMatchDetailsActivity.class, intent).setup().recreate().get(), LiveMatchFragment.class);
        for (int flag : new int[]{R.id.civTeamOneIcon, R.id.civTeamTwoIcon})
            assertNotNull(((CircleImageView) live.findViewById(flag)).getDrawable());
    }
}
