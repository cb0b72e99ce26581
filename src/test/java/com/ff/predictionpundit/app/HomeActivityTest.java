package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends JobTestSupport {

    private static int items(HomeActivity home, int recyclerId) {
        RecyclerView list = home.findViewById(recyclerId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void opensWithItsFourTabsFilledFromTheServer() {
        signIn(7, 1500);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();

        idleUntil(() -> items(home, R.id.rvMatchLeague) > 0 && items(home, R.id.rvUpcomingLeague) > 0
                && items(home, R.id.rvLiveLeague) > 0 && items(home, R.id.rvCompletedLeague) > 0);
        assertEquals(2, items(home, R.id.rvMatchLeague));
        assertEquals("7", server.lastRequest("getUpcomingLeagueList").params.get("user_id"));
        assertEquals("7", server.lastRequest("getUserProfile").params.get("user_id"));
    }
}
