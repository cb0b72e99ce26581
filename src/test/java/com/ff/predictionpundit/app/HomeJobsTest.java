package com.ff.predictionpundit.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.ff.predictionpundit.app.adapter.MatchLeagueAdapter;
import com.ff.predictionpundit.app.adapter.UpcomingLeagueAdapter;
import com.ff.predictionpundit.app.commons.CountDownTimer_Adapter;
import com.ff.predictionpundit.app.commons.CountDownTimer_Header;
import com.ff.predictionpundit.app.object.LiveMatchNew;
import com.ff.predictionpundit.app.object.MatchLeague;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTestSupport {

    @Test
    public void pullingEachTabAsksTheServerAgainAndShowsItsAnswer() {
        signIn(7, 1500);
        HomeActivity home = home();
        row(home, R.id.rvMatchLeague, 0);
        // The test pairs fragment index with tab order, so getFragments().get(tab) must be the tab
        // whose list is lists[tab].
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        String[] lists = {"getMatchList", "getUpcomingLeagueList", "getLiveLeagueList", "getCompletedLeagueList"};
        // Counted before the pulls so the last assert can show that pulling the tabs also polled
        // the live matches again.
        long liveMatches = calls("getLiveMatchListWS");
        for (int tab = 0; tab < lists.length; tab++) {
            String list = lists[tab];
            long before = calls(list);
            // Every list answers errorcode 1 from here on, so each pull takes the error path
            // instead of repainting rows.
            server.answer(list, "{\"errorcode\":1,\"message\":\"Nothing new\"}");
            SwipeRefreshLayout spinner = tabs.get(tab).getView().findViewById(R.id.srlRefreshLayout);
            // pull calls the tab's own OnRefreshListener directly, so the spinner is refreshing
            // only if that listener sets it.
            pull(tabs.get(tab).getView());
            assertTrue(spinner.isRefreshing());
            // Waits for one more request for this list and for the answer's callback to stop the
            // spinner.
            idleUntil(() -> calls(list) > before && !spinner.isRefreshing());
            // On an error, tabs 1 to 3 show the no-contest block, while the matches tab shows the
            // server's message, which is checked after the loop.
            if (tab > 0)
                assertEquals(View.VISIBLE, tabs.get(tab).getView().findViewById(R.id.llNoContestFound).getVisibility());
        }
        assertEquals("Nothing new", text(tabs.get(0).getView(), R.id.tvErrorMsg));
        assertTrue(calls("getLiveMatchListWS") > liveMatches);
    }

    @Test
    public void menuOpensItsScreens() {
        signIn(7, 1500);
        HomeActivity home = home();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // The menu may still be empty when setup returns, so the test idles until it has items.
        idleUntil(() -> menu.size() > 0);
        int[] items = {R.id.action_leader_board, R.id.action_reward_center, R.id.action_buy_coins, R.id.action_how_to_play,
                R.id.action_contact, R.id.action_share_facebook, R.id.action_rate_app};
        // items[i] must open screens[i], so a new menu entry needs an item and a screen at the
        // same index.
        Class<?>[] screens = {LeaderBoardActivity.class, RewardCenterActivity.class, BuyCoinsActivity.class, HowToPlayActivity.class,
                ContactActivity.class, FBShareActivity.class, MyDialogActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction returns true only when the item was handled.
            assertTrue(menu.performIdentifierAction(items[i], 0));
            assertEquals(screens[i].getName(), startedScreen(home));
        }
    }

    @Test
    public void showsTheAutoCancelMessageThatANotificationHandsIt() {
        signIn(7, 1500);
        // The push service builds a notification from these pairs, and Home is opened from its
        // saved content intent, as a tap would open it.
        Intent tapped = notificationIntent("type_id", "4", "message", "Contest cancelled", "league_name", "Classic 50",
                "match_name", "ENG v NZ", "coins", "50");
        open(HomeActivity.class, tapped);
        // The text is built from league_name, match_name and coins, not from the push's "message"
        // value.
        assertEquals("Classic 50 of ENG v NZ has been cancelled due to insufficient participants & 50 coins has been refunded.",
                text(dialog(AlertDialog.class), android.R.id.message));
    }

    @Test
    public void matchesShowLiveCardsAndUpcomingCountdownsAndOpenTheirScreens() {
        signIn(7, 1500);
        HomeActivity home = home();
        View match = row(home, R.id.rvMatchLeague, 0);
        ViewPager cards = home.findViewById(R.id.vpLiveMatch);
        // The live cards come from their own getLiveMatchListWS call, so the pager can still be
        // empty when the match row shows.
        idleUntil(() -> cards.getChildCount() > 0);
        View card = cards.getChildAt(0);
        assertEquals("Australia tour of India", text(card, R.id.tvMatchName));
        assertEquals("287 / 8", text(card, R.id.tvTeamOneScore));
        assertEquals("AUS need 112 runs in 92 balls", text(card, R.id.tvMatchStatus));

        // The countdown runs from the server's time to the start: 23 days 1 h 30 min.
        assertEquals("ENG v NZ, 1st T20", text(match, R.id.tvMatchLeagueName));
        // Days, hours, minutes and seconds are each shown as two digits and joined here with
        // spaces: 23, 01, 30, 00.
        assertEquals("23 01 30 00", text(match, R.id.tvMatchTimeDays) + " " + text(match, R.id.tvMatchTimeHour) + " "
                + text(match, R.id.tvMatchTimeMinute) + " " + text(match, R.id.tvMatchTimeSecond));
        long polls = calls("getLiveMatchListWS");
        // A simulated minute both ticks the countdown and fires the next live-match poll, so 30
        // min 00 s less 60 s leaves the minute field at 29.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(() -> calls("getLiveMatchListWS") > polls);
        assertEquals("29", text(match, R.id.tvMatchTimeMinute));

        // The card starts the live score screen with its LiveMatchNew as the "match" extra, and
        // the row starts the contest list with its MatchLeague.
        card.performClick();
        Intent liveScore = nextStarted(home);
        assertEquals(LiveMatchDetailsActivity.class.getName(), screen(liveScore));
        assertEquals("1001", ((LiveMatchNew) liveScore.getSerializableExtra("match")).match_id);
        match.performClick();
        Intent contests = nextStarted(home);
        assertEquals(PredictionLeagueListActivity.class.getName(), screen(contests));
        assertEquals("1002", ((MatchLeague) contests.getSerializableExtra("match")).match_id);
    }

    @Test
    public void aTbcMatchOnlyToastsAndNoLiveMatchHidesTheCards() throws Exception {
        // Renaming England to TBC gives the first match row a TBC team.
        server.answer("getMatchList", data("getMatchList").replace("\"England\"", "\"TBC\""));
        // An empty live list must end with the live-card block gone.
        server.answer("getLiveMatchListWS", "{\"errorcode\":0,\"data\":[]}");
        HomeActivity home = home();
        row(home, R.id.rvMatchLeague, 0).performClick();
        assertEquals("Match is scheduled in near future, stay tuned!", ShadowToast.getTextOfLatestToast());
        // A TBC row only toasts and starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        View liveCards = home.findViewById(R.id.llLiveMatch);
        idleUntil(() -> liveCards.getVisibility() == View.GONE);
    }

    @Test
    public void aRecycledRowShowsItsOwnLeaguesFlagAndCountdown() throws Exception {
        // Row 1 is a copy of row 0 with its flag path emptied.
        answerWithCopy("getCompletedLeagueList", "flags/ind.png", "");
        // The copied upcoming entries get 43 in place of 42 and a different date string, so row 1
        // is another league with its own start.
        answerWithCopy("getUpcomingLeagueList", ": 42,", ": 43,", "2027-01-08", "2027-01-20");
        signIn(7, 1500);
        HomeActivity home = home();
        // Rebinding row 0's holder to position 1 must clear row 0's flag, because row 1 has no
        // flag path.
        assertNull(((ImageView) rebind(home, R.id.rvCompletedLeague, 0, 1).findViewById(R.id.ivTeamOne)).getDrawable());

        row(home, R.id.rvUpcomingLeague, 1);
        // Row 1's timer runs for 500 ms before row 0's holder is rebound to position 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View upcoming = rebind(home, R.id.rvUpcomingLeague, 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After 600 ms more, the recycled row must show row 1's countdown, which starts with 35d.
        assertEquals("35d", text(upcoming, R.id.tvCountdownTime).substring(0, 3));
    }

    @Test
    public void aReloadedListStopsTheCountdownsOfTheListItReplaces() {
        signIn(7, 1500);
        HomeActivity home = home();
        row(home, R.id.rvMatchLeague, 0);
        row(home, R.id.rvUpcomingLeague, 0);
        // Both maps are static: the match map is keyed by the match_id string, and the upcoming
        // map by the integer league id.
        CountDownTimer_Adapter match = MatchLeagueAdapter.countDownTimers.get("1002");
        CountDownTimer_Header league = UpcomingLeagueAdapter.countDownTimers.get(42);
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        pull(tabs.get(0).getView());
        pull(tabs.get(1).getView());
        // Reloading replaces both map entries with new timers, while match and league still hold
        // the old ones.
        idleUntil(() -> MatchLeagueAdapter.countDownTimers.get("1002") != match && UpcomingLeagueAdapter.countDownTimers.get(42) != league);
        long[] left = {match.getMillisUntilFinished(), league.getMillisUntilFinished()};
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The replaced timers' remaining times stay frozen over two seconds, so the reload stopped
        // them.
        assertArrayEquals(left, new long[]{match.getMillisUntilFinished(), league.getMillisUntilFinished()});
    }

    @Test
    public void aTabWhoseListCameWithoutDataShowsTheListOnTheNextPull() throws Exception {
        signIn(7, 1500);
        String[] lists = {"getMatchList", "getUpcomingLeagueList", "getLiveLeagueList", "getCompletedLeagueList"};
        int[] rows = {R.id.rvMatchLeague, R.id.rvUpcomingLeague, R.id.rvLiveLeague, R.id.rvCompletedLeague};
        // Each list answers errorcode 0 with no data key.
        for (String list : lists)
            server.answer(list, "{\"errorcode\":0}");
        // The first four fragments are taken as the four tabs, in pager order.
        List<Fragment> tabs = home().getSupportFragmentManager().getFragments().subList(0, 4);
        // A hidden progress bar on every tab shows that each empty answer was handled.
        idleUntil(() -> tabs.stream().allMatch(tab -> tab.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE));
        for (int tab = 0; tab < lists.length; tab++) {
            // The full list is restored and pulled, so row 0 appearing proves that the tab shows
            // lists again.
            server.answer(lists[tab], data(lists[tab]));
            pull(tabs.get(tab).getView());
            row(tabs.get(tab).getView(), rows[tab], 0);
        }
    }

    @Test
    public void theCompletedTabShowsOnlyTheNoContestMessageAfterAListOrAnError() {
        signIn(7, 1500);
        // Fragment 3 is the completed tab.
        View tab = home().getSupportFragmentManager().getFragments().get(3).getView();
        row(tab, R.id.rvCompletedLeague, 0);
        // The second error follows a reply that is not JSON, so it checks the state after a parse
        // failure too.
        for (String answer : new String[]{"{\"errorcode\":1}", "not json", "{\"errorcode\":1}"}) {
            server.answer("getCompletedLeagueList", answer);
            long before = calls("getCompletedLeagueList");
            pull(tab);
            idleUntil(() -> calls("getCompletedLeagueList") > before && !((SwipeRefreshLayout) tab.findViewById(R.id.srlRefreshLayout)).isRefreshing());
            if (answer.startsWith("{")) {
                assertEquals(View.GONE, tab.findViewById(R.id.rvCompletedLeague).getVisibility());
                assertEquals(View.GONE, tab.findViewById(R.id.tvErrorMsg).getVisibility());
            }
        }
    }

    @Test
    public void theMatchesTabPollsLiveMatchesOnceAMinuteAfterThePagerDetachesAndReattachesIt() throws Exception {
        signIn(7, 1500);
        HomeActivity home = home();
        row(home, R.id.rvMatchLeague, 0);
        Fragment matches = home.getSupportFragmentManager().getFragments().get(0);
        // Detaching and reattaching, as the pager does, sends a second poll; the reattached tab
        // must still run only one minute timer.
        home.getSupportFragmentManager().beginTransaction().detach(matches).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(matches).commitNow();
        idleUntil(() -> calls("getLiveMatchListWS") == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(() -> calls("getLiveMatchListWS") > 2);
        // The pause gives any duplicate poll time to reach the server before the count is checked.
        Thread.sleep(300);
        assertEquals(3, calls("getLiveMatchListWS"));
    }
}
