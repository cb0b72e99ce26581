/*
 * Shows the details of one finished prediction league: the user's rank, points and coins at the
 * top and an expandable list of the league's questions below. onCreate takes the league from the
 * launching intent, then fetches the question list from the server; when opened from a
 * notification it also re-fetches the completed-league list so the user's performance comes from
 * fresh server data. Both requests run through Retrofit callbacks that fill different views, so
 * they can finish in either order. showErrorMsg and hideErrorMsg toggle between the error text and
 * the list card, and every response path ends in one of them or in invalidate.
 */
package com.ff.predictionpundit.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ff.predictionpundit.app.adapter.CompletedPredictionListAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.listener.MyAdListener;
import com.ff.predictionpundit.app.object.CompletedLeague;
import com.ff.predictionpundit.app.object.CompletedLeagueDetail;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackCompletedLeagueDetail;
import com.ff.predictionpundit.app.webservice.callback.CallbackCompletedLeagueList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletedLeagueDetailActivity extends AppCompatActivity implements ExpandableListView.OnGroupExpandListener {

    /**
     * Server copy of the user's completed leagues, used only to find a fresh entry for mLeague;
     * starts empty in onCreate.
     */
    private List<CompletedLeague> leagueList;
    private CompletedPredictionListAdapter questionAdapter;
    private LoginPredictionPundit mLogin;
    private ExpandableListView elvPrediction;
    private ProgressBar progressBar;
    private CardView cvLeagueList;
    private List<CompletedLeagueDetail> questionList;
    private TextView tvErrorMsg, tvRank, tvPoints, tvCoins;
    /**
     * League being shown; set from intent extras in onCreate and possibly replaced by the matching
     * server entry in getCompletedLeaguesWSCall.
     */
    private CompletedLeague mLeague;
    private CommonClass cc;
    /**
     * Value of the "fromActivity" extra; "notification" (any case) changes both the data loading
     * in onCreate and what back does.
     */
    private String fromActivity;
    private AdView mAdView;

    /**
     * Refreshes mLeague from the server list and redraws the performance row; it does not touch
     * the question list.
     */
    private void getCompletedLeaguesWSCall(long userId) {
        RestApi.createAPI().getCompletedLeagueList(userId).enqueue(new Callback<CallbackCompletedLeagueList>() {
            @Override
            public void onResponse(Call<CallbackCompletedLeagueList> call, Response<CallbackCompletedLeagueList> response) {
                try {
                    if (response.isSuccessful()) {
                        // A nonzero errorcode leaves the screen as it is, with no message.
                        if (response.body().errorcode == 0) {
                            leagueList = response.body().data;
                            // Matches on pre_lm_league_id; if no entry matches, mLeague keeps the
                            // copy from the intent and its figures are redrawn unchanged.
                            for (int i = 0; i < leagueList.size(); i++) {
                                if (mLeague.pre_lm_league_id == leagueList.get(i).pre_lm_league_id) {
                                    mLeague = leagueList.get(i);
                                }
                            }
                            setCurrentUserPerformance();
                        }
                    } else {
                        showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                }

            }

            @Override
            public void onFailure(Call<CallbackCompletedLeagueList> call, Throwable t) {

                showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Loads the questions for one league; the progress bar shown here is hidden in finally or
     * onFailure whatever the outcome.
     */
    private void getCompletedPredictionLeagueDetailWSCall(long userId, int leagueId) {
        progressBar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getCompletedLeagueDetail(leagueId, userId).enqueue(new Callback<CallbackCompletedLeagueDetail>() {
            @Override
            public void onResponse(Call<CallbackCompletedLeagueDetail> call, Response<CallbackCompletedLeagueDetail> response) {
                try {
                    if (response.isSuccessful()) {
                        // errorcode 0 means success; otherwise the server's own message is shown
                        // when present.
                        if (response.body().errorcode == 0) {
                            questionList = response.body().data;
                            invalidate();
                        } else if (Utility.isNotNull(response.body().message)) {
                            showErrorMsg(response.body().message);
                        }
                    } else {
                        showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                } finally {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CallbackCompletedLeagueDetail> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * An empty or null list leaves the current views as they are, so an earlier error message
     * stays visible. A new adapter is built on each call.
     */
    private void invalidate() {
        if (questionList != null && questionList.size() > 0) {
            hideErrorMsg();
            questionAdapter = new CompletedPredictionListAdapter(this, questionList);
            elvPrediction.setOnGroupExpandListener(this);
            elvPrediction.setAdapter(questionAdapter);
        }
    }

    /**
     * Reads the first entry of your_rank as this user's result. If reading or formatting fails,
     * for example because your_rank is empty, it falls back to rank 0 out of joinMember members,
     * "0" points and "0 C" coins.
     */
    private void setCurrentUserPerformance() {
        if (mLeague != null) {
            try {
                final CompletedLeague.UserPerformance userPerformance = mLeague.your_rank.get(0);
                tvRank.setText(String.format(getResources().getString(R.string.format_winning_rank), userPerformance.rank, userPerformance.total_members));
                tvPoints.setText(String.valueOf(userPerformance.winnerPoint));
                tvCoins.setText(String.format(getString(R.string.format_winning_points), userPerformance.coins));

            } catch (Exception e) {
                tvRank.setText(String.format(getString(R.string.format_winning_rank), 0, mLeague.joinMember));
                tvPoints.setText("0");
                tvCoins.setText("0 C");
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Hides the list card while the error text is shown; hideErrorMsg undoes this.
     */
    public void showErrorMsg(String msg) {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
        cvLeagueList.setVisibility(View.GONE);
    }

    public void hideErrorMsg() {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
        cvLeagueList.setVisibility(View.VISIBLE);
    }

    /**
     * From a notification there may be no earlier screen to return to, so HomeActivity is started
     * in a cleared task, which also removes this activity; otherwise the activity just closes.
     */
    @Override
    public void onBackPressed() {
        if (Utility.isNotNull(fromActivity) && (fromActivity.equalsIgnoreCase("notification"))) {
            startActivity(new Intent(this, HomeActivity.class).putExtra("fromActivity", fromActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_league_detail);

        // Read first because both the notification branch below and onBackPressed depend on it.
        if (getIntent().hasExtra("fromActivity"))
            fromActivity = getIntent().getStringExtra("fromActivity");

        // The banner ad loads on its own and has no effect on the league data.
        mAdView = (AdView) findViewById(R.id.layout_ads);
        mAdView.setAdListener(new MyAdListener(mAdView));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        cc = new CommonClass(this);
        mLogin = new LoginPredictionPundit(this);
        questionList = new ArrayList<>();
        leagueList = new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }

        final TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        cvLeagueList = (CardView) findViewById(R.id.cvLeagueList);
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        elvPrediction = (ExpandableListView) findViewById(R.id.elvPrediction);
        tvRank = (TextView) findViewById(R.id.tvRank);
        tvPoints = (TextView) findViewById(R.id.tvPoints);
        tvCoins = (TextView) findViewById(R.id.tvCoins);

        // A "mCompletedLeague" extra wins over the notification path. The title is built as team A
        // and team B in upper case plus the league name, for example "ars", "che", "Weekend" gives
        // "ARS v CHE - Weekend".
        if (getIntent().hasExtra("mCompletedLeague")) {
            mLeague = (CompletedLeague) getIntent().getSerializableExtra("mCompletedLeague");
            tvTitle.setText(mLeague.match_team_a.toUpperCase() + " v " + mLeague.match_team_b.toUpperCase() + " - " + mLeague.pre_league_name);
            setCurrentUserPerformance();
        } else if (Utility.isNotNull(fromActivity) && (fromActivity.equalsIgnoreCase("notification"))) {
            if (getIntent().hasExtra("mCompletedContestFromNoti")) {
                mLeague = (CompletedLeague) getIntent().getSerializableExtra("mCompletedContestFromNoti");
                if (mLeague != null)
                    tvTitle.setText(mLeague.pre_league_name);
            }
            if (Utility.isOnline(this))
                getCompletedLeaguesWSCall(mLogin.getUserId());
            else
                cc.showToast(R.string.msg_no_internet);

        }

        // This runs on both paths and reads mLeague.pre_lm_league_id; without a league from the
        // extras above there is no contest to show.
        if (mLeague == null)
            showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
        else if (Utility.isOnline(this))
            getCompletedPredictionLeagueDetailWSCall(mLogin.getUserId(), mLeague.pre_lm_league_id);
        else
            cc.showToast(R.string.msg_no_internet);

    }

    /**
     * Collapses every other group so at most one stays open; with 5 groups, expanding group 2
     * collapses groups 0, 1, 3 and 4.
     */
    @Override
    public void onGroupExpand(int groupPosition) {

        int len = questionAdapter.getGroupCount();
        for (int i = 0; i < len; i++) {
            if (i != groupPosition) {
                elvPrediction.collapseGroup(i);
            }
        }
    }

    /**
     * The toolbar's home button goes through onBackPressed so it follows the same notification
     * rule as the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
