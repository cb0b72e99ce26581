package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardActivityTest extends JobTestSupport {

    /**
     * Joins rank, name and points with spaces, giving for example "4 Asha Rao 860 pts".
     */
    private static String currentUser(LeaderBoardActivity board) {
        return text(board, R.id.tvLeaderRank) + " " + text(board, R.id.tvLeaderName) + " " + text(board, R.id.tvWinningPoints);
    }

    @Test
    public void showsMonthlyAndWeeklyListsWithTheUsersRowPhotoAndCoins() {
        signIn(7, 1500);
        HomeActivity home = home();
        // start only starts the intent, so the test opens the board itself from the intent Home
        // sent.
        LeaderBoardActivity.start(home);
        LeaderBoardActivity board = open(LeaderBoardActivity.class, nextStarted(home));
        assertEquals("Meera Joshi", text(row(board, R.id.rvUserList, 0), R.id.tvLeaderName));
        RecyclerView leaders = board.findViewById(R.id.rvUserList);
        assertEquals(4, leaders.getAdapter().getItemCount());
        assertEquals("4 Asha Rao 860 pts", currentUser(board));
        assertEquals(View.GONE, board.findViewById(R.id.tvErrorMsg).getVisibility());
        // The 1500 coins stored by signIn are shown with a grouping separator.
        assertEquals("1,500", text(board, R.id.tvTotalCoin));
        assertEquals("7", server.lastRequest("getLeaderList").params.get("user_id"));

        board.findViewById(R.id.btnWeekly).performClick();
        assertEquals(3, leaders.getAdapter().getItemCount());
        assertEquals("Kiran Das", text(row(board, R.id.rvUserList, 0), R.id.tvLeaderName));
        assertEquals("3 Asha Rao 210 pts", currentUser(board));
        // The user's photo is fetched from the server as 7.png, named by the user id.
        idleUntil(() -> server.lastRequest("7.png") != null);
    }

    private LeaderBoardActivity boardWithout(String list) throws Exception {
        // The regex swaps the named array for an empty one; [^\]]* stops at the first closing
        // bracket.
        server.answer("getLeaderList", data("getLeaderList").replaceFirst("\"" + list + "\": \\[[^\\]]*\\]", "\"" + list + "\": []"));
        LeaderBoardActivity board = open(LeaderBoardActivity.class);
        // A hidden progress bar means the answer was handled, and an empty list must not show the
        // error text.
        idleUntil(() -> board.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, board.findViewById(R.id.tvErrorMsg).getVisibility());
        return board;
    }

    @Test
    public void anEmptyListLeavesTheOtherOnTheBoardAndTheTabsWaitForTheLists() throws Exception {
        signIn(7, 1500);
        assertEquals("Meera Joshi", text(row(boardWithout("weekly"), R.id.rvUserList, 0), R.id.tvLeaderName));
        LeaderBoardActivity board = boardWithout("monthly");
        board.findViewById(R.id.btnWeekly).performClick();
        assertEquals("Kiran Das", text(row(board, R.id.rvUserList, 0), R.id.tvLeaderName));

        // With no active network the lists never arrive, and tapping both tabs must leave the
        // screen open.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        board = open(LeaderBoardActivity.class);
        board.findViewById(R.id.btnWeekly).performClick();
        board.findViewById(R.id.btnMonthly).performClick();
        assertFalse(board.isFinishing());
    }
}
