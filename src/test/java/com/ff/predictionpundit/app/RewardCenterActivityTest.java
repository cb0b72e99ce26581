package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ff.predictionpundit.app.stub.StandInGameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardCenterActivityTest extends JobTestSupport {

    @Test
    public void claimReachesTheServerWithWhatWasTypedAndShowsTheCoinsLeft() {
        signIn(7, 1500);
        RewardCenterActivity activity = Robolectric.buildActivity(RewardCenterActivity.class).setup().get();
        RecyclerView rewards = activity.findViewById(R.id.rvRewardList);
        idleUntil(() -> rewards.findViewHolderForAdapterPosition(1) != null);

        rewards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnClaimReward).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getView();
        ((EditText) dialog.findViewById(R.id.etContactNumber)).setText("9876543210");
        ((EditText) dialog.findViewById(R.id.etContactAddress)).setText("12 Hill Road");
        dialog.findViewById(R.id.btnSubmit).performClick();
        idleUntil(() -> server.lastRequest("claimReward") != null && "1000".contentEquals(RewardCenterActivity.tvTotalCoin.getText()));

        StandInGameServer.Request claim = server.lastRequest("claimReward");
        assertEquals("7", claim.params.get("user_id"));
        assertEquals("2", claim.params.get("reward_id"));
        assertEquals("1200", claim.params.get("reward_point"));
        assertEquals("Processing", claim.params.get("status"));
        assertEquals("9876543210", claim.params.get("mobile_number"));
        assertEquals("12 Hill Road", claim.params.get("address"));
    }
}
