/*
 * Lists the rewards that coins can be claimed for, and keeps the operator list that a talk-time
 * claim picks from. When online, onCreate starts two independent calls: getRewardListWSCall fills
 * the reward list, and getOperatorListWSCall refills the static sOperatorData. Tapping claim on a
 * reward goes to showClaimDialog, which sets up a GetUserDetailDialogFragment from that reward.
 * tvTotalCoin is static, set in onCreate and cleared in onDestroy. sOperatorData is also static
 * and keeps its contents after this screen closes.
 */
package com.ff.predictionpundit.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ff.predictionpundit.app.adapter.RewardAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.fragment.GetUserDetailDialogFragment;
import com.ff.predictionpundit.app.object.OperatorData;
import com.ff.predictionpundit.app.object.RewardData;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackOperatorList;
import com.ff.predictionpundit.app.webservice.callback.CallbackRewardList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rewards that coins can be exchanged for, with the user's coins. A claim opens
 * GetUserDetailDialogFragment, which writes the coins left into tvTotalCoin.
 */
public class RewardCenterActivity extends AppCompatActivity {

    /**
     * Used as the fragment tag when the claim dialog is shown.
     */
    private static final String TAG = RewardCenterActivity.class.getSimpleName();

    /**
     * Set while this screen exists, null otherwise.
     */
    public static TextView tvTotalCoin;
    /**
     * The operators offered for talk-time claims, filled from the server each time this screen
     * opens.
     */
    public static List<OperatorData> sOperatorData = new ArrayList<>();

    private CommonClass cc;
    private LoginPredictionPundit mLogin;
    private ProgressBar progressBar;
    private TextView tvErrorMsg;
    private RecyclerView rvRewardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_center);

        cc = new CommonClass(this);
        mLogin = new LoginPredictionPundit(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(R.string.title_activity_reward_center);

        // Assigns the static field, so code outside this class can reach this screen's coin view.
        tvTotalCoin = (TextView) findViewById(R.id.tvTotalCoin);
        tvTotalCoin.setText(String.valueOf(mLogin.getUserCoins()));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        rvRewardList = (RecyclerView) findViewById(R.id.rvRewardList);
        rvRewardList.setLayoutManager(new LinearLayoutManager(this));

        // The two calls run concurrently, and their replies may arrive in either order.
        if (Utility.isOnline(this)) {
            getRewardListWSCall(mLogin.getUserId());
            getOperatorListWSCall();
        } else {
            // Offline, nothing is loaded, and sOperatorData keeps whatever an earlier visit filled
            // in, or stays empty.
            cc.showToast(R.string.msg_no_internet);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super, because otherwise the static field would keep the destroyed
        // screen's view, and through it the activity, reachable.
        tvTotalCoin = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getRewardListWSCall(long userId) {
        // The bar is hidden again on every outcome.
        progressBar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getRewardList(userId).enqueue(new Callback<CallbackRewardList>() {
            @Override
            public void onResponse(Call<CallbackRewardList> call, Response<CallbackRewardList> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body().errorcode == 0) {
                    // The adapter is rebuilt on each reply, and a tap on claim passes that reward
                    // to showClaimDialog; the position is not used.
                    RewardAdapter rewardAdapter = new RewardAdapter(RewardCenterActivity.this, response.body().data);
                    rewardAdapter.setOnClaimClickListener(new RewardAdapter.OnClaimClickListener() {
                        @Override
                        public void onClaimClick(RewardData reward, int position) {
                            showClaimDialog(reward);
                        }
                    });
                    rvRewardList.setAdapter(rewardAdapter);
                } else if (response.isSuccessful() && Utility.isNotNull(response.body().message)) {
                    showErrorMsg(response.body().message);
                } else {
                    showErrorMsg(getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CallbackRewardList> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showErrorMsg(getString(R.string.msg_something_went_wrong));
                t.printStackTrace();
            }
        });
    }

    private void getOperatorListWSCall() {
        RestApi.createAPI().getOperatorList().enqueue(new Callback<CallbackOperatorList>() {
            @Override
            public void onResponse(Call<CallbackOperatorList> call, Response<CallbackOperatorList> response) {
                if (response.isSuccessful() && response.body().errorcode == 0 && response.body().data != null) {
                    // clear and addAll keep the same list object, so an adapter built on it sees
                    // the new entries after notifyDataSetChanged, since OperatorDropDownAdapter
                    // keeps the list it is given. A null data leaves the old entries in place.
                    sOperatorData.clear();
                    sOperatorData.addAll(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<CallbackOperatorList> call, Throwable t) {
                // On failure, the list keeps its previous contents.
                t.printStackTrace();
            }
        });
    }

    private void showErrorMsg(String message) {
        tvErrorMsg.setText(message);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    /**
     * A recharge is claimed as talk-time, with an operator; the other rewards need an address.
     */
    private void showClaimDialog(RewardData reward) {
        GetUserDetailDialogFragment dialog = new GetUserDetailDialogFragment();
        // The type is compared case-insensitively, so "recharge" counts as talk-time. A null type
        // makes equalsIgnoreCase return false, so it is treated as an address claim.
        dialog.setIsTalkTime(PredictionUtility.RedeemType.RECHARGE.equalsIgnoreCase(reward.getType()));
        dialog.setReward(reward);
        // The coin cost and the type are also passed separately from the reward object.
        dialog.setRewardPoint(reward.getRewardCoins());
        dialog.setRewardType(reward.getType());
        dialog.show(getSupportFragmentManager(), TAG);
    }
}
