/*
 * Shows the user's coins and the server's coin packs, and lets the user buy a pack or watch a
 * daily video for free coins. When online, onCreate calls getCoinListWSCall, whose reply fills the
 * list and then either enables the watch button or posts a RewardVideo on myEventBus, which is
 * inherited from ChartboostService. Tapping a pack runs buyCoins, then the billing purchase, then
 * updateCoinWSCall, which stores the server's new total. The bus subscribers showTimer and
 * showReward update the watch button and the coins from Timer and Reward events. The coin count
 * lives in LoginPredictionPundit, and tvTotalCoin is read back from there after each change.
 */
package com.ff.predictionpundit.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.ff.predictionpundit.app.adapter.CoinAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.Coin;
import com.ff.predictionpundit.app.object.Reward;
import com.ff.predictionpundit.app.object.RewardVideo;
import com.ff.predictionpundit.app.object.Timer;
import com.ff.predictionpundit.app.service.ChartboostService;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackCoinList;
import com.ff.predictionpundit.app.webservice.callback.CallbackUpdateCoin;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The coin packs on sale, and the daily free-coins video that ChartboostService plays. Its watch
 * button shows the Timer events that count down to the next daily video.
 */
public class BuyCoinsActivity extends ChartboostService {

    private CommonClass cc;
    private LoginPredictionPundit mLogin;
    /**
     * tvTotalCoin is set only from mLogin.getUserCoins(), after each change to the stored total;
     * this screen never shows a separately kept count.
     */
    private TextView tvTotalCoin, tvErrorMsg;
    /**
     * Enabled only by a coin-list reply with no video watched today, or by a Timer event whose
     * isCanWatchVideo is true.
     */
    private Button btnWatchVideo;
    private ProgressBar progressBar;
    private RecyclerView rvCoinList;

    /**
     * Passes no extras; HomeActivity calls it from its menu and when it was opened with
     * fromActivity set to fromRewardVideo.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BuyCoinsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_coins);

        cc = new CommonClass(this);
        mLogin = new LoginPredictionPundit(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(R.string.title_activity_buy_coins);

        tvTotalCoin = (TextView) findViewById(R.id.tvTotalCoin);
        // This is the locally stored total; the screen does not fetch it from the server, and it
        // changes only after a purchase or a reward.
        tvTotalCoin.setText(String.valueOf(mLogin.getUserCoins()));
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rvCoinList = (RecyclerView) findViewById(R.id.rvCoinList);
        rvCoinList.setLayoutManager(new LinearLayoutManager(this));

        btnWatchVideo = (Button) findViewById(R.id.btnWatchVideo);
        btnWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isOnline(BuyCoinsActivity.this)) {
                    // The loader is not cancelable, so the screen stays blocked while it shows. It
                    // goes to ChartboostService.showRewardedVideo along with true, and this
                    // handler never dismisses it itself.
                    ProgressDialog mLoader = new ProgressDialog(BuyCoinsActivity.this);
                    mLoader.setCancelable(false);
                    mLoader.show();
                    showRewardedVideo(mLoader, true);
                } else {
                    cc.showToast(R.string.msg_no_internet);
                }
            }
        });

        // Offline, only a toast shows: no list is loaded and no error text appears.
        if (Utility.isOnline(this)) {
            getCoinListWSCall(mLogin.getUserId());
        } else {
            cc.showToast(R.string.msg_no_internet);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow finishes this screen and returns to whatever launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Once today's video has been watched (video_watched_flag 1), the watch button waits for the
     * countdown that RewardVideo starts; otherwise it can be used at once.
     */
    private void getCoinListWSCall(long userId) {
        // The bar is hidden again on every outcome: success, a non-zero errorcode, or a network
        // failure.
        progressBar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getCoinList(userId).enqueue(new Callback<CallbackCoinList>() {
            @Override
            public void onResponse(Call<CallbackCoinList> call, Response<CallbackCoinList> response) {
                progressBar.setVisibility(View.GONE);
                // An HTTP error or a non-zero errorcode shows the generic error text, leaves the
                // list empty and leaves the watch button as it was.
                if (response.isSuccessful() && response.body().errorcode == 0) {
                    CallbackCoinList body = response.body();
                    // The adapter is rebuilt on each reply, and a tap on a pack sends that Coin to
                    // buyCoins; the position is not used.
                    CoinAdapter coinAdapter = new CoinAdapter(BuyCoinsActivity.this, body.data);
                    coinAdapter.setOnBuyClickListener(new CoinAdapter.OnBuyClickListener() {
                        @Override
                        public void onBuyClick(Coin coin, int position) {
                            buyCoins(coin);
                        }
                    });
                    rvCoinList.setAdapter(coinAdapter);
                    if (body.video_watched_flag == 1) {
                        // The last watch date, the server timestamp and the time zone are passed
                        // on exactly as the server sent them.
                        myEventBus.post(new RewardVideo(body.last_videowatched_date, body.server_timestamp, body.time_zone));
                    } else {
                        btnWatchVideo.setEnabled(true);
                    }
                } else {
                    tvErrorMsg.setText(R.string.msg_something_went_wrong);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CallbackCoinList> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                tvErrorMsg.setText(R.string.msg_something_went_wrong);
                tvErrorMsg.setVisibility(View.VISIBLE);
                // Besides the error text, the failure is only printed as a stack trace.
                t.printStackTrace();
            }
        });
    }

    /**
     * Coins are credited through the server only for a paid purchase.
     */
    private void buyCoins(final Coin coin) {
        // The listener's productKey argument is not read. The Coin captured here decides which
        // pack is sent to the server.
        BillingClient.launchPurchase(this, coin.getKey(), new BillingClient.PurchaseListener() {
            @Override
            public void onPurchaseResult(String productKey, boolean paid) {
                if (paid) {
                    // The server receives the pack's coin count and key, and the total it returns
                    // becomes the new stored count.
                    updateCoinWSCall(mLogin.getUserId(), coin);
                } else {
                    cc.showToast(R.string.msg_purchase_not_completed);
                }
            }
        });
    }

    private void updateCoinWSCall(long userId, Coin coin) {
        RestApi.createAPI().updateCoin(userId, coin.getCoin(), coin.getKey()).enqueue(new Callback<CallbackUpdateCoin>() {
            @Override
            public void onResponse(Call<CallbackUpdateCoin> call, Response<CallbackUpdateCoin> response) {
                if (response.isSuccessful() && response.body().errorcode == 0) {
                    // The server's total replaces the stored one rather than being added to it, so
                    // the shown count matches the server after each purchase.
                    mLogin.setUserCoins(response.body().data.coins);
                    tvTotalCoin.setText(String.valueOf(mLogin.getUserCoins()));
                    // The server's message is shown only when Utility.isNotNull accepts it;
                    // otherwise a success shows no toast.
                    if (Utility.isNotNull(response.body().message)) {
                        cc.showToast(response.body().message);
                    }
                } else {
                    cc.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackUpdateCoin> call, Throwable t) {
                // A network failure shows the generic toast and leaves both the stored and the
                // shown coins unchanged.
                cc.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    @Subscribe
    public void showTimer(Timer timer) {
        btnWatchVideo.setText(timer.getTime());
        btnWatchVideo.setEnabled(timer.isCanWatchVideo());
    }

    /**
     * The server has credited the video's coins, so they are added to the coins stored and shown.
     */
    @Subscribe
    public void showReward(Reward reward) {
        cc.showToast(String.format(getString(R.string.format_alert_winned_free_coins_description), reward.pre_rw_coins));
        // pre_rw_coins is a string, parsed as a long and added to the local total; for example,
        // 500 stored plus "50" gives 550. A value that is not a number throws
        // NumberFormatException here, before the total is stored.
        mLogin.setUserCoins(mLogin.getUserCoins() + Long.parseLong(reward.pre_rw_coins));
        tvTotalCoin.setText(String.valueOf(mLogin.getUserCoins()));
    }
}
