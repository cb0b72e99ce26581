package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends JobTestSupport {

    @Test
    public void opensWithItsFourTabsFilledFromTheServer() {
        signIn(7, 1500);
        HomeActivity home = home();

        // Waiting on row 0 of each of the four lists lets the main looper deliver every list's
        // answer before the count is read.
        for (int list : new int[]{R.id.rvMatchLeague, R.id.rvUpcomingLeague, R.id.rvLiveLeague, R.id.rvCompletedLeague})
            row(home, list, 0);
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.rvMatchLeague)).getAdapter().getItemCount());
        assertEquals("7", server.lastRequest("getUpcomingLeagueList").params.get("user_id"));
        assertEquals("7", server.lastRequest("getUserProfile").params.get("user_id"));
    }
}
