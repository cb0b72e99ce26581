/*
 * Shows the prediction questions of one live league, plus the match's team flags and status line,
 * for a LiveLeague read from the launching Intent under the key "mLiveLeague". onCreate loads a
 * banner ad and an interstitial ad, sets the toolbar title from the league and binds the views.
 * When the device is online it starts two independent Retrofit calls: one for the league's
 * questions and one for the match's live score. The league-detail callback either stores the list
 * and builds the expandable list through invalidate, or swaps the list card for an error text. The
 * score callback fills only the flags and the status text, and the interstitial is shown on resume
 * once it has loaded.
 */
package com.ff.predictionpundit.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ff.predictionpundit.app.adapter.LivePredictionListAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.listener.MyAdListener;
import com.ff.predictionpundit.app.object.LiveLeague;
import com.ff.predictionpundit.app.object.LiveLeagueDetail;
import com.ff.predictionpundit.app.object.MatchSmall;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackLiveLeagueDetail;
import com.ff.predictionpundit.app.webservice.callback.CallbackMatchLiveScore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own ExpandableListView for group expansion, so that only one question group is
 * open at a time.
 */
public class LiveLeagueDetailActivity extends AppCompatActivity implements ExpandableListView.OnGroupExpandListener {

    private static final String TAG = LiveLeagueDetailActivity.class.getSimpleName();

    private CommonClass cc;
    private LoginPredictionPundit mLogin;
    /**
     * Its ids drive both web-service calls, and its team and league names build the toolbar title.
     */
    private LiveLeague mLeague;

    // Main
    private ProgressBar progressBar;

    private TextView tvErrorMsg;
    private CardView cvLeagueList;
    private ExpandableListView elvPrediction;

    // Data
    private LivePredictionListAdapter questionAdapter;
    /**
     * Stays null until the league-detail call returns errorcode 0, and is replaced wholesale on
     * each successful response.
     */
    private List<LiveLeagueDetail> questionList;

    private InterstitialAd mInterstitialAd;

    private AdView mAdView;

    private ImageView ivTeamOne;

    private ImageView ivTeamTwo;

    private TextView tvMatchStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_league_detail);

        mLeague = (LiveLeague) getIntent().getSerializableExtra("mLiveLeague");

        mAdView = (AdView) findViewById(R.id.layout_ads);
        MyAdListener adListener = new MyAdListener(mAdView);
        mAdView.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        mInterstitialAd.setAdListener(new MyAdListener(mInterstitialAd));
        Log.e(TAG, Utility.getDeviceId(this));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        cc = new CommonClass(this);
        mLogin = new LoginPredictionPundit(this);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }

        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        // With team names "ind" and "aus" and league name "Friends", the title reads "IND v AUS -
        // Friends"; only the team names are upper-cased.
        tvToolbarTitle.setText(mLeague.match_team_a.toUpperCase() + " v " + mLeague.match_team_b.toUpperCase()
                + " - " + mLeague.pre_league_name);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        cvLeagueList = (CardView) findViewById(R.id.cvLeagueList);

        elvPrediction = (ExpandableListView) findViewById(R.id.elvPrediction);

        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);

        ivTeamOne = (ImageView) findViewById(R.id.ivTeamOne);
        ivTeamTwo = (ImageView) findViewById(R.id.ivTeamTwo);
        tvMatchStatus = (TextView) findViewById(R.id.tvMatchStatus);

        if (Utility.isOnline(this)) {
            // The two calls run concurrently and their callbacks may arrive in either order; they
            // touch separate views, so the order does not matter.
            getLiveLeagueDetailWSCall(mLeague.pre_lm_league_id);
            getMatchLiveScoreWSCall(mLogin.getUserId(), mLeague.pre_league_match_id);
        } else {
            // When offline no request is made, so the list, the error text and the flags keep
            // their layout state.
            cc.showToast(R.string.msg_no_internet);
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every group except the one just expanded. For example, with 4 groups and group
        // 2 expanded, groups 0, 1 and 3 are collapsed. questionAdapter is non-null here because
        // invalidate creates it before registering this listener.
        int len = questionAdapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            if (i != groupPosition) {
                elvPrediction.collapseGroup(i);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, and the ad is shown only if it had finished
        // loading by then.
        showInterstitial();
    }

    private void getLiveLeagueDetailWSCall(String League_id) {
        // The bar is hidden again in the finally block, in onFailure, or by showErrorMsg or
        // hideErrorMsg.
        progressBar.setVisibility(View.VISIBLE);
        Call<CallbackLiveLeagueDetail> callbackCall = RestApi.createAPI().getLiveLeagueDetail(League_id);
        callbackCall.enqueue(new Callback<CallbackLiveLeagueDetail>() {
            @Override
            public void onResponse(Call<CallbackLiveLeagueDetail> call, Response<CallbackLiveLeagueDetail> response) {
                try {
                    if (response.isSuccessful()) {
                        // errorcode 0 means data is present. A non-zero code shows the server
                        // message only when it is non-null; without one the screen is left
                        // unchanged apart from the progress bar.
                        if (response.body().errorcode == 0) {
                            questionList = response.body().data;
                            invalidate();
                        } else {
                            if (Utility.isNotNull(response.body().message)) {
                                showErrorMsg(response.body().message);
                            }
                        }
                    } else {
                        showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                } finally {
                    // Runs on every path through onResponse, including the exception path.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CallbackLiveLeagueDetail> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Errors from this call are never shown to the user; they are only printed.
     */
    private void getMatchLiveScoreWSCall(long user_id, String match_id) {
        Call<CallbackMatchLiveScore> callbackCall = RestApi.createAPI().getMatchLiveScore(user_id, match_id);
        callbackCall.enqueue(new Callback<CallbackMatchLiveScore>() {
            @Override
            public void onResponse(Call<CallbackMatchLiveScore> call, Response<CallbackMatchLiveScore> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().errorcode == 0) {
                            // Only the first MatchSmall in data is used; an empty list leaves the
                            // flags and status untouched.
                            if (response.body().data.size() > 0) {
                                MatchSmall match = response.body().data.get(0);

                                // Each flag is loaded only when its path passes Utility.isNotNull.
                                // The placeholder drawable is shown while loading and also if
                                // loading fails.
                                if (Utility.isNotNull(match.getFlagA())) {
                                    Glide.with(LiveLeagueDetailActivity.this)
                                            .load(RestApi.getImageUri(match.getFlagA()))
                                            .placeholder(R.drawable.place_holder_team_one_square_unselected)
                                            .error(R.drawable.place_holder_team_one_square_unselected)
                                            .dontAnimate()
                                            .into(ivTeamOne);
                                }

                                if (Utility.isNotNull(match.getFlagB())) {
                                    Glide.with(LiveLeagueDetailActivity.this)
                                            .load(RestApi.getImageUri(match.getFlagB()))
                                            .placeholder(R.drawable.place_holder_team_two_square_unselected)
                                            .error(R.drawable.place_holder_team_two_square_unselected)
                                            .crossFade()
                                            .into(ivTeamTwo);
                                }

                                // The schedule text is HTML, converted by
                                // DeprecatedUtility.fromHtml. A failure here is caught locally, so
                                // it does not affect the flags already requested above.
                                try {
                                    Log.e(TAG, "match.getScheduleGMT():" + match.getScheduleGMT());
                                    tvMatchStatus.setText(DeprecatedUtility.fromHtml(match.getScheduleGMT()));
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        } else {
                            if (Utility.isNotNull(response.body().message)) {
                            }
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(Call<CallbackMatchLiveScore> call, Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Does nothing for a null or empty list, so the list card and the error text keep whatever
     * visibility they had. Otherwise a new adapter is created on every call, and the expand
     * listener is set before the adapter is attached.
     */
    private void invalidate() {
        if (questionList != null && questionList.size() > 0) {
            hideErrorMsg();
            questionAdapter = new LivePredictionListAdapter(LiveLeagueDetailActivity.this, questionList);
            elvPrediction.setOnGroupExpandListener(LiveLeagueDetailActivity.this);
            elvPrediction.setAdapter(questionAdapter);
        }
    }

    private void showInterstitial() {
        // The isLoaded check keeps show from being called before the ad request has completed.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Replaces the list card with the message text and hides the progress bar, so it can be called
     * from any callback path.
     */
    public void showErrorMsg(String msg) {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
        cvLeagueList.setVisibility(View.GONE);
    }

    /**
     * Reverses showErrorMsg: the list card is shown and the error text is hidden.
     */
    public void hideErrorMsg() {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
        cvLeagueList.setVisibility(View.VISIBLE);
    }
}
