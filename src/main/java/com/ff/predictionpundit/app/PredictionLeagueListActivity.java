/*
 * Shows the prediction leagues (contests) for one match passed in the intent under "match", and
 * lets the user join one. onCreate loads a banner and an interstitial ad, builds the toolbar title
 * from both team names, requests the league list from the web service when online, and starts a
 * header countdown seeded from the timer that MatchLeagueAdapter keeps for the same match id. The
 * asynchronous response reaches invalidate, which fills the RecyclerView; tapping a league checks
 * login and coin balance before opening QuestionListActivity or offering registration. The
 * interstitial is offered on every resume, and the header timer is cancelled in onDestroy.
 */
package com.ff.predictionpundit.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ff.predictionpundit.app.adapter.MatchLeagueAdapter;
import com.ff.predictionpundit.app.adapter.PredictionLeagueAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.CountDownTimer_Header;
import com.ff.predictionpundit.app.commons.DateTimeUtils;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.listener.MyAdListener;
import com.ff.predictionpundit.app.object.MatchLeague;
import com.ff.predictionpundit.app.object.Prediction;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackPredictionLeagueList;
import com.ff.predictionpundit.app.widget.SweetAlertDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PredictionLeagueListActivity extends AppCompatActivity {
    private static final String TAG = PredictionLeagueListActivity.class.getSimpleName();
    /**
     * Header countdown; stays null if the shared timer lookup in onCreate throws before
     * construction, which is why onDestroy checks it.
     */
    CountDownTimer_Header countDownTimer_local;
    /**
     * Read from the "match" extra and forwarded unchanged to QuestionListActivity; onCreate
     * dereferences it without a null check, so the extra is required.
     */
    private MatchLeague currentMatch;
    private LoginPredictionPundit mLogin;
    /**
     * HTML title, e.g. teams "lions" and "tigers" give "LIONS<small> vs </small>TIGERS"; the raw
     * markup is also passed on as "mActivityTitle".
     */
    private String pageTitle;
    private RecyclerView rvPredictions;
    private PredictionLeagueAdapter predictionAdapter;
    /**
     * Null until a successful response with errorcode 0 assigns the server data.
     */
    private ArrayList<Prediction> predictionList;
    private CommonClass cc;
    private CardView cvPredictionLeague;
    private TextView tvErrorMsg;
    private ProgressBar progressBar;
    TextView tvCountdownTime, tvLocalTime;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prediction_league_list);

        /*Begin: code for ads integration*/
        mAdView = (AdView) findViewById(R.id.layout_ads);
        mAdView.setAdListener(new MyAdListener(mAdView));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        mInterstitialAd.setAdListener(new MyAdListener(mInterstitialAd));
        Log.e(TAG, Utility.getDeviceId(this));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        /*End: code for ads integration*/

        cc = new CommonClass(PredictionLeagueListActivity.this);

        mLogin = new LoginPredictionPundit(PredictionLeagueListActivity.this);
        currentMatch = (MatchLeague) getIntent().getSerializableExtra("match");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }
        TextView tvActivityTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        pageTitle = currentMatch.match_team_a.toUpperCase()
                + "<small> vs </small>"
                + currentMatch.match_team_b.toUpperCase();
        tvActivityTitle.setText(DeprecatedUtility.fromHtml(pageTitle));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        cvPredictionLeague = (CardView) findViewById(R.id.cvPredictionLeague);
        rvPredictions = (RecyclerView) findViewById(R.id.rvPredictions);
        rvPredictions.setLayoutManager(new LinearLayoutManager(this));

        // When offline only a toast appears; no request is made, so the progress bar and error
        // text keep their layout state.
        if (Utility.isOnline(this)) {
            getPredictionListWSCall(currentMatch.match_id, mLogin.getUserId());
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

       /* Begin: code to pass countdown value, got from adapter to tvCountdownTime */
        tvCountdownTime = (TextView) findViewById(R.id.tvCountdownTime);
        tvLocalTime = (TextView) findViewById(R.id.tvLocalTime);
        try {
            // Remaining millis come from the static countDownTimers map in MatchLeagueAdapter
            // keyed by match_id, with one-second ticks; any exception here, such as no timer for
            // this match, goes to the catch below.
            countDownTimer_local = new CountDownTimer_Header(MatchLeagueAdapter.countDownTimers.get(currentMatch.match_id).getMillisUntilFinished(), 1000L);

            // The start date is converted with the "America/New_York" zone and the given pattern,
            // then parsed into a Calendar for the header fields.
            Calendar cal = DateTimeUtils.stringToCalenderdate(DateTimeUtils.changeTimeZone(currentMatch.match_start_date,
                    "America/New_York", "yyyy-MM-dd HH:mm:ss"));
            String matchStartDate_Time_header = String.format(
                    getResources().getString(R.string.format_match_list_time),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            String day_header = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, so January (0) picks the first entry; the
            // month_of_year array needs twelve entries.
            String month_header = getResources().getStringArray(R.array.month_of_year)[cal.get(Calendar.MONTH)];
            // The digits in %1s, %2s and %3s are minimum widths, not argument positions, so
            // arguments go in order; a day of 5 is padded by %2s to " 5".
            tvLocalTime.setText(String.format("%1s,%2s %3s", month_header, day_header, matchStartDate_Time_header));

            countDownTimer_local.start();
            countDownTimer_local.setTextView(this, tvCountdownTime);
        }catch (Exception e){
            // INVISIBLE rather than GONE keeps the countdown's space in the layout when no timer
            // is available.
            tvCountdownTime.setVisibility(View.INVISIBLE);
            ThrowableExtension.printStackTrace(e);
        }
       /* End: code to pass countdown value, got from adapter to tvCountdownTime */

    }

    /*Begin: Called when contest web service called*/
    private void getPredictionListWSCall(final String matchId, final long userId){
        // Every path of the callback below hides the progress bar again, either directly or
        // through showErrorMsg.
        progressBar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getPredictionLeagueList(matchId, userId).enqueue(new Callback<CallbackPredictionLeagueList>() {
            @Override
            public void onResponse(Call<CallbackPredictionLeagueList> call, Response<CallbackPredictionLeagueList> response) {
                try {
                    if(response.isSuccessful()){
                        // errorcode 0 means success; a non-zero code whose message fails
                        // Utility.isNotNull changes nothing on screen except hiding the progress
                        // bar.
                        if(response.body().errorcode == 0) {
                            predictionList = response.body().data;
                            invalidate(response);
                        }else if (Utility.isNotNull(response.body().message)) {
                            showErrorMsg(response.body().message);
                        }
                    }else {
                        showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                    }
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                    showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                }finally {
                    // Runs after every outcome of onResponse, including after the catch.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CallbackPredictionLeagueList> call, Throwable t) {
                // Called for transport failures where no HTTP response was received.
                progressBar.setVisibility(View.GONE);
                showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                ThrowableExtension.printStackTrace(t);
            }
        });

    }
    /*End: Called when contest web service called*/

    private void invalidate(Response<CallbackPredictionLeagueList> response) {
        // A null or empty list falls back to showing the server message as the error text, which
        // may itself be null.
        if (predictionList != null && predictionList.size() > 0) {
            hideErrorMsg();
            // A new adapter is built for each successful response rather than updating an existing
            // one.
            predictionAdapter = new PredictionLeagueAdapter(this, predictionList);
            predictionAdapter.setOnLeagueSelectListener(new PredictionLeagueAdapter.OnLeagueSelectListener() {
                @Override
                public void onLeagueSelect(Prediction prediction) {
                    // Login state is read again at tap time instead of reusing the instance made
                    // in onCreate.
                    mLogin = new LoginPredictionPundit(PredictionLeagueListActivity.this);
                    if(mLogin.isLoggedIn()){
                        // A non-numeric entry coin value throws NumberFormatException, which
                        // nothing in this listener catches.
                        int entry_coins = Integer.parseInt(prediction.pre_league_entry_coin);
                        // Example: entry 50 with 30 coins shows the insufficient-coins alert, 50
                        // coins proceeds, and entry 0 always proceeds even with no coins.
                        if(entry_coins==0 || mLogin.getUserCoins()>=entry_coins) {
                            Intent intent = new Intent(PredictionLeagueListActivity.this, QuestionListActivity.class);
                            intent.putExtra("match", currentMatch);
                            intent.putExtra("matchPredictionLeague", prediction);
                            intent.putExtra("mActivityTitle", pageTitle);
                            startActivity(intent);
                        }else{
                            PredictionUtility.showAlertInsufficientCoins(PredictionLeagueListActivity.this, getString(R.string.alert_insufficient_coins_to_join_contest));
                        }
                    }else{
                        // For a logged-out user, cancel only dismisses; confirm dismisses and
                        // opens SocialRegistrationActivity with "fromActivity" set to
                        // "fromRewardActivity".
                        final SweetAlertDialog mDialog = new SweetAlertDialog(PredictionLeagueListActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        mDialog.setConfirmText(getString(R.string.alert_dialog_login_confirm_text));
                        mDialog.setCancelText(getString(R.string.alert_dialog_login_cancel_text));
                        mDialog.setTitleText(getString(R.string.alert_dialog_login_title));
                        mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                mDialog.dismiss();
                                Intent intent = new Intent(PredictionLeagueListActivity.this, SocialRegistrationActivity.class);
                                intent.putExtra("fromActivity", "fromRewardActivity");
                                startActivity(intent);
                            }
                        });
                        mDialog.show();
                    }
                }
            });
            rvPredictions.setAdapter(predictionAdapter);
        }else{
            showErrorMsg(response.body().message);
        }
    }

    /*Begin: show Interstitial Ad if loaded*/
    private void showInterstitial() {
        // Showing only when loaded skips the ad quietly if it is still loading or failed; onResume
        // calls this on every resume.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /*End: show Interstitial Ad if loaded*/

    /*Begin: close screen on toolbar back navigation*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home is the toolbar up arrow enabled by DISPLAY_HOME_AS_UP in onCreate, so it just
            // closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /*End: close screen on toolbar back navigation*/

    @Override
    protected void onResume() {
        super.onResume();
        showInterstitial();
    }

    @Override
    protected void onDestroy() {
       /* Begin: code to cancel local timer */
        if (countDownTimer_local != null) {
            countDownTimer_local.cancel();
        }
         /*End: code to cancel local timer */
        super.onDestroy();
    }

    /*Begin: code to show & hide error msg*/
    public void showErrorMsg(String msg) {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);

        cvPredictionLeague.setVisibility(View.GONE);
    }

    /**
     * Reverse of showErrorMsg, called only when a non-empty league list is about to be bound.
     */
    public void hideErrorMsg() {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);

        cvPredictionLeague.setVisibility(View.VISIBLE);
    }
    /*End: code to show & hide error msg*/
}
