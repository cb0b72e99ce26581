/*
 * Shows the prediction questions for one match league, gathers one answer per question from a
 * separate prediction screen, and submits them together to join the league. onCreate reads the
 * match and league from the launching intent, wires the views, starts the question fetch and seeds
 * a header countdown from the match list's timers. Each fetched question gets a null slot in
 * answerList; onActivityResult fills the slot at the returned position, and the join button sends
 * the request only when no slot is null. A successful join opens a dialog that leads either home
 * or to a rewarded video, and a Reward received by the @Subscribe handler later shows a coin-won
 * overlay that also changes what back does.
 */
package com.ff.predictionpundit.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ff.predictionpundit.app.adapter.MatchLeagueAdapter;
import com.ff.predictionpundit.app.adapter.QuestionListAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.CountDownTimer_Header;
import com.ff.predictionpundit.app.commons.DateTimeUtils;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.ExplosionField;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PredictionPunditApplication;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.listener.MyAdListener;
import com.ff.predictionpundit.app.object.MatchLeague;
import com.ff.predictionpundit.app.object.Player;
import com.ff.predictionpundit.app.object.Prediction;
import com.ff.predictionpundit.app.object.Question;
import com.ff.predictionpundit.app.object.Reward;
import com.ff.predictionpundit.app.object.SubQuestion;
import com.ff.predictionpundit.app.object.Team;
import com.ff.predictionpundit.app.service.ChartboostService;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackJoinLeague;
import com.ff.predictionpundit.app.webservice.callback.CallbackQuestionList;
import com.ff.predictionpundit.app.webservice.request.Answer;
import com.ff.predictionpundit.app.webservice.request.RequestJoinLeague;
import com.ff.predictionpundit.app.widget.SweetAlertDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionListActivity extends ChartboostService {

    private static final String TAG = QuestionListActivity.class.getSimpleName();
    private String mPageTitle;
    /**
     * League from the "matchPredictionLeague" extra; its name goes into the title, its id into the
     * join request, and its entry coin picks which dialog follows a successful join.
     */
    private Prediction mLeague;
    /**
     * Match from the "match" extra; its id keys the countdown lookup and the join request, and it
     * is passed on to every prediction screen.
     */
    private MatchLeague mMatch;
    private CommonClass cc;
    private QuestionListAdapter questionAdapter;
    /**
     * Replaced by the fetched list; its indexes must line up with answerList, because results come
     * back carrying a position into both lists.
     */
    private ArrayList<Question> questionList;
    private RecyclerView rvQuestion;
    /**
     * Built once in onCreate; its data fields are filled again on each join click.
     */
    private RequestJoinLeague requestJoinLeague;
    private LoginPredictionPundit mLogin;
    private AppCompatButton btnJoinLeague;
    private TextView tvErrorMsg;
    private CardView cvPredictionLeague;
    private LinearLayout rlBtn, rlWinnedCoins;
    private ProgressBar progressBar;
    private ExplosionField mExplosionField;
    /**
     * Built in showAlertWinnedFreeCoins and started by that method's delayed runnable, so it is
     * kept in a field rather than a local.
     */
    private AnimatorSet scaleDown;

    /**
     * One entry per question, null until that question is answered; the join click treats any null
     * as an unanswered question.
     */
    ArrayList<Answer> answerList = new ArrayList<>();
    private Tracker mTracker;
    PredictionPunditApplication application;

    /**
     * Started in onCreate and cancelled in onDestroy.
     */
    CountDownTimer_Header countDownTimer_local;
    TextView tvCountdownTime, tvLocalTime;
    /**
     * True until the first WATCH NOW press; that press shows a loader and uses the two-argument
     * showRewardedVideo, and later presses call the one-argument form with no loader.
     */
    private boolean isFirstTime = true;
    private AdView mAdView;

    /**
     * Fetches the questions asynchronously; the progress bar shown here is hidden again on every
     * path, by the finally block in onResponse and directly in onFailure.
     */
    private void getQuestionListWSCall() {
        progressBar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getQuestionList()
                .enqueue(new Callback<CallbackQuestionList>() {
                    @Override
                    public void onResponse(Call<CallbackQuestionList> call, Response<CallbackQuestionList> response) {
                        try {
                            if (response.isSuccessful()) {
                                // errorcode 0 means success inside an HTTP success; any other code
                                // shows the server message if there is one, and otherwise only
                                // hides the progress bar.
                                if (response.body().errorcode == 0) {
                                    questionList = response.body().data;
                                    // Pads answerList with one null per question so index i
                                    // matches questionList index i; for example 3 questions give
                                    // [null, null, null], and joining stays blocked until all
                                    // three are set.
                                    for (int i = 0; i < questionList.size(); i++) {
                                        answerList.add(i, null);
                                    }
                                    invalidate();
                                } else if (Utility.isNotNull(response.body().message))
                                    showErrorMsg(response.body().message);
                            } else
                                showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                        } catch (Exception e) {
                            // Any exception while reading the body, such as a null body, falls
                            // back to the generic message.
                            showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                            ThrowableExtension.printStackTrace(e);
                        } finally {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackQuestionList> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                        ThrowableExtension.printStackTrace(t);
                    }
                });
    }

    /**
     * Binds the questions to a new adapter only when the list is non-empty, so an empty response
     * leaves the recycler and the current views unchanged.
     */
    private void invalidate() {
        if (questionList != null && questionList.size() > 0) {
            hideErrorMsg();
            questionAdapter = new QuestionListAdapter(this, questionList);
            questionAdapter.setOnQuestionSelectListener(new QuestionListAdapter.OnQuestionSelectListener() {
                @Override
                public void onQuestionSelect(Question question, int position) {
                    Intent mIntent = new Intent(QuestionListActivity.this, PredictionActivity.class);
                    mIntent.putExtra("match", mMatch);
                    mIntent.putExtra("predictQuestion", question);
                    mIntent.putExtra("mActivityTitle", mPageTitle);
                    // The position comes back in the result intent as mQuestionPosition, so the
                    // answer is stored in the right slot of both lists.
                    mIntent.putExtra("mQuestionPosition", position);
                    // Only type "Team", compared case-insensitively, gets the team request code;
                    // every other type gets the player code, and that code decides which branch of
                    // onActivityResult builds the answer.
                    if (question.pre_que_type.equalsIgnoreCase("Team"))
                        startActivityForResult(mIntent, PredictionUtility.REQUEST_CODE_FOR_PREDICTION);
                    else
                        startActivityForResult(mIntent, PredictionUtility.REQUEST_CODE_FOR_PREDICTION_WITH_PLAYER);
                }
            });

            rvQuestion.setAdapter(questionAdapter);
        }
    }


    /**
     * Posts the join request behind a non-cancelable loader; the loader is shown and dismissed
     * only while the activity is not finishing. On errorcode 0 it logs an analytics event and
     * picks the follow-up dialog; an exception inside onResponse is only logged, with no message
     * to the user.
     */
    private void joinLeagueWSCall(RequestJoinLeague requestJoinLeagueParam) {
        final ProgressDialog mLoader = new ProgressDialog(QuestionListActivity.this);
        mLoader.setMessage(getString(R.string.loading));
        mLoader.setCancelable(false);
        if (!isFinishing()) {
            mLoader.show();
        }

        RestApi.createAPI().joinLeague(requestJoinLeagueParam)
                .enqueue(new Callback<CallbackJoinLeague>() {
                    @Override
                    public void onResponse(Call<CallbackJoinLeague> call, Response<CallbackJoinLeague> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.body().errorcode == 0) {
                                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Joined Contest").build());

                                    // The entry coin is compared to the literal "0", so only that
                                    // exact string gets the plain dialog; for example "10" leads
                                    // to the video prompt with 10 as the fee.
                                    if (mLeague.pre_league_entry_coin.equals("0")) {
                                        showAlertJoinnedContest();
                                    } else {
                                        showAlertJoinnedContestAndWatchVideo(mLeague.pre_league_entry_coin);
                                    }
                                } else if (Utility.isNotNull(response.body().message))
                                    cc.showToast(response.body().message);
                            } else
                                cc.showToast(R.string.msg_something_went_wrong);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        } finally {
                            // Dismisses in finally so the loader closes even if reading the
                            // response throws.
                            if (!QuestionListActivity.this.isFinishing()) {
                                if (mLoader.isShowing()) {
                                    mLoader.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackJoinLeague> call, Throwable t) {
                        if (!QuestionListActivity.this.isFinishing()) {
                            if (mLoader.isShowing()) {
                                mLoader.dismiss();
                            }
                        }
                        cc.showToast(R.string.msg_something_went_wrong);
                        ThrowableExtension.printStackTrace(t);
                    }
                });
    }

    /**
     * Plain success dialog for a league with no entry coin; OK returns to HomeActivity.
     */
    private void showAlertJoinnedContest() {
        final SweetAlertDialog mDialog = new SweetAlertDialog(QuestionListActivity.this, SweetAlertDialog.SUCCESS_TYPE);
        mDialog.setTitleText("Joined Successfully");
        mDialog.setConfirmText("OK");
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mDialog.dismiss();
                Intent i = new Intent(QuestionListActivity.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task before HomeActivity
                // starts, so back cannot return to this screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        mDialog.show();
    }

    /**
     * Success dialog for a paid league: a warning icon, the entry fee formatted into the content,
     * and a choice between watching a video and going home.
     */
    private void showAlertJoinnedContestAndWatchVideo(String mEntryFee) {

        final ProgressDialog mLoader = new ProgressDialog(QuestionListActivity.this);
        mLoader.setMessage(getString(R.string.loading));
        mLoader.setCancelable(false);
        final SweetAlertDialog mDialog = new SweetAlertDialog(QuestionListActivity.this, SweetAlertDialog.SUCCESS_TYPE);
        // Context.getDrawable(int) exists only from API 21, so older devices go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialog.setCustomImage(getDrawable(R.drawable.warning_circle));
        } else
            mDialog.setCustomImage(getResources().getDrawable(R.drawable.warning_circle));

        mDialog.setTitleText("Joined Successfully");
        mDialog.setContentText(String.format(getResources().getString(R.string.format_alert_joined_contest_and_watch_video_content), mEntryFee));
        mDialog.setConfirmText("WATCH NOW");
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mDialog.dismiss();
                // The flag is a field, so it stays false for later dialogs opened by this same
                // activity instance.
                if (isFirstTime) {
                    if (!QuestionListActivity.this.isFinishing())
                        mLoader.show();
                    showRewardedVideo(mLoader, false);
                    isFirstTime = false;
                } else
                    showRewardedVideo(false);
            }
        });
        // CANCEL sends the user home with the whole task cleared, just as the plain success dialog
        // does.
        mDialog.setCancelText("CANCEL");
        mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mDialog.dismiss();
                Intent i = new Intent(QuestionListActivity.this, HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        mDialog.show();

    }

    /**
     * Inverse of showErrorMsg: shows the league card and the button row again.
     */
    public void hideErrorMsg() {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
        cvPredictionLeague.setVisibility(View.VISIBLE);
        rlBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Does nothing when data is null, as happens when the prediction screen closes without setting
     * a result. Each branch stores the display answer on the question, refreshes that row and
     * replaces the answer slot, so answering the same question twice overwrites the first answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == PredictionUtility.REQUEST_CODE_FOR_PREDICTION) {

                if (questionList.size() > 0) {
                    Log.e(TAG, "" + data.getStringExtra("mPrediction"));
                    String mAnswer = data.getStringExtra("mPrediction");

                    int mQuestionPosition = data.getIntExtra("mQuestionPosition", -1);
                    if (mQuestionPosition > -1) {
                        questionList.get(mQuestionPosition).mAnswer = mAnswer;
                        questionAdapter.notifyItemChanged(mQuestionPosition);
                    }

                    // The team answer takes the question id from questionList at the returned
                    // position, the sub-question id and prefix from the "mSubQuestion" extra, and
                    // the prediction string.
                    Answer answersObj = new Answer();
                    answersObj.ans_type = "Team";
                    answersObj.main_que_id = questionList.get(mQuestionPosition).pre_que_id;
                    answersObj.sub_que_id = ((SubQuestion) data.getSerializableExtra("mSubQuestion")).pre_sub_que_id;
                    answersObj.sub_que_prefix = ((SubQuestion) data.getSerializableExtra("mSubQuestion")).pre_sub_question_prefix;
                    answersObj.prediction_string = mAnswer;
                    Team mTeamObj = (Team) data.getSerializableExtra("mTeamObj");
                    // With no "mTeamObj" extra the answer is recorded as a tie: team_id "tie",
                    // with run and wicket left unset.
                    if (mTeamObj != null) {
                        answersObj.team.team_id = mTeamObj.team_id;
                        answersObj.team.team_run = mTeamObj.team_run;
                        answersObj.team.team_wicket = mTeamObj.team_wicket;
                    } else {
                        answersObj.team.team_id = "tie";
                    }
                    // Only the team payload is kept for a team answer, so player is nulled.
                    answersObj.player = null;
                    answerList.set(mQuestionPosition, answersObj);
                }
            } else if (requestCode == PredictionUtility.REQUEST_CODE_FOR_PREDICTION_WITH_PLAYER) {

                if (questionList.size() > 0) {
                    String mAnswer = data.getStringExtra("mPrediction");

                    int mQuestionPosition = data.getIntExtra("mQuestionPosition", -1);
                    if (mQuestionPosition > -1) {
                        questionList.get(mQuestionPosition).mAnswer = mAnswer;
                        questionAdapter.notifyItemChanged(mQuestionPosition);
                    }

                    Answer answersObj = new Answer();
                    // Player answers mirror the team branch, but copy the player id and mScore
                    // into the player payload and null the team payload.
                    answersObj.ans_type = "Player";
                    answersObj.main_que_id = questionList.get(mQuestionPosition).pre_que_id;
                    answersObj.sub_que_id = ((SubQuestion) data.getSerializableExtra("mSubQuestion")).pre_sub_que_id;
                    answersObj.sub_que_prefix = ((SubQuestion) data.getSerializableExtra("mSubQuestion")).pre_sub_question_prefix;
                    answersObj.prediction_string = mAnswer;
                    Player mPlayerObj = (Player) data.getSerializableExtra("mPlayerObj");
                    answersObj.player.player_id = mPlayerObj.player_id;
                    answersObj.player.score = mPlayerObj.mScore;
                    answersObj.team = null;
                    answerList.set(mQuestionPosition, answersObj);
                }
            }
        }
    }

    /**
     * While the coin overlay is visible, back first starts HomeActivity with the task cleared;
     * super.onBackPressed still runs afterwards in both cases.
     */
    @Override
    public void onBackPressed() {
        if (rlWinnedCoins.getVisibility() == View.VISIBLE) {
            Intent mIntent = new Intent(this, HomeActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        }
        super.onBackPressed();
    }

    /**
     * setContentView must run before any findViewById. The "matchPredictionLeague" extra is
     * needed, because its league name is read while building the title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate is callleddddddddddddddddddddddddddd");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);

        // The banner gets its listener before loadAd, so the listener also sees this first load.
        mAdView = (AdView) findViewById(R.id.layout_ads);

        mAdView.setAdListener(new MyAdListener(mAdView));

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        application = (PredictionPunditApplication) getApplication();
        mTracker = application.getDefaultTracker();

        mMatch = (MatchLeague) getIntent().getSerializableExtra("match");
        mLeague = (Prediction) getIntent().getSerializableExtra("matchPredictionLeague");

        mPageTitle = getIntent().getStringExtra("mActivityTitle");
        // The title combines the incoming activity title and the league name; it is rendered as
        // HTML in the toolbar and also passed to each prediction screen.
        mPageTitle = String.format(getString(R.string.format_activity_title_with_league), getIntent().getStringExtra("mActivityTitle"), mLeague.pre_league_name);

        cc = new CommonClass(this);
        // Starts empty so onActivityResult and the join check have a list to work with before the
        // fetch returns.
        questionList = new ArrayList<>();
        requestJoinLeague = new RequestJoinLeague();
        mLogin = new LoginPredictionPundit(this);

        rlWinnedCoins = (LinearLayout) findViewById(R.id.rlWinnedCoins);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        rlBtn = (LinearLayout) findViewById(R.id.rlBtn);
        cvPredictionLeague = (CardView) findViewById(R.id.cvPredictionLeague);
        btnJoinLeague = (AppCompatButton) findViewById(R.id.btnJoinLeague);


        btnJoinLeague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single null marks the set as incomplete. An empty answerList, with no
                // questions loaded, passes the check.
                boolean isAnsweredAllQuestion = true;
                for (int i = 0; i < answerList.size(); i++) {
                    if (answerList.get(i) == null)
                        isAnsweredAllQuestion = false;
                }

                if (isAnsweredAllQuestion) {
                    requestJoinLeague.data.user_id = mLogin.getUserId();
                    requestJoinLeague.data.match_id = mMatch.match_id;
                    requestJoinLeague.data.pre_league_id = mLeague.pre_league_id;
                    // Assigns the same list instance, so the request carries the answers as they
                    // stand at send time.
                    requestJoinLeague.data.answerList = answerList;

                    // Checks connectivity before posting, so offline users get a message instead
                    // of a failed call.
                    if (Utility.isOnline(QuestionListActivity.this))
                        joinLeagueWSCall(requestJoinLeague);
                    else
                        cc.showToast(R.string.msg_no_internet);
                } else {
                    cc.showToast(R.string.alert_msg_join_league);
                }
            }
        });

        /*ActionBar Code*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow; its press reaches onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }
        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(DeprecatedUtility.fromHtml(mPageTitle));
        // setSelected(true) is what lets a marquee-ellipsized TextView scroll, as a long league
        // title may need.
        toolbarTitle.setSelected(true);
        /*ActionBar code*/


        /*recyclerView code*/
        rvQuestion = (RecyclerView) findViewById(R.id.rvQuestion);
        // Vertical list with a divider between rows.
        rvQuestion.setLayoutManager(new LinearLayoutManager(QuestionListActivity.this));
        rvQuestion.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        /*recyclerview code*/


        /*Get Data*/
        if (Utility.isOnline(QuestionListActivity.this)) {
            // Offline there is only a message, and the question list stays empty until the screen
            // is opened again.
            getQuestionListWSCall();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }
        /*Get Data*/


        tvCountdownTime = (TextView) findViewById(R.id.tvCountdownTime);
        tvLocalTime = (TextView) findViewById(R.id.tvLocalTime);
        try {
            // Continues the match list's countdown: it starts from the millis left on the timer
            // stored under this match_id and ticks every 1000 ms. A missing entry throws and drops
            // into the catch.
            countDownTimer_local = new CountDownTimer_Header(MatchLeagueAdapter.countDownTimers.get(mMatch.match_id).getMillisUntilFinished(), 1000);
            // The start date is converted with the "America/New_York" zone and the given pattern,
            // then parsed into a Calendar used for the local-time label.
            Calendar mCalendar = DateTimeUtils.stringToCalenderdate(DateTimeUtils.changeTimeZone(mMatch.match_start_date, "America/New_York", "yyyy-MM-dd HH:mm:ss"));
            String mTime = String.format(getResources().getString(R.string.format_match_list_time), mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
            String mDay = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, so it indexes the month array directly; March gives
            // index 2, the third entry.
            String mMonth = getResources().getStringArray(R.array.month_of_year)[mCalendar.get(Calendar.MONTH)];
            // %2s pads to width 2, so day "5" prints as " 5" after the comma.
            tvLocalTime.setText(String.format("%1s,%2s %3s", mMonth, mDay, mTime));
            countDownTimer_local.start();
            countDownTimer_local.setTextView(this, tvCountdownTime);
        } catch (Exception e) {
            // Any failure in the lookup or the date parsing hides only the countdown text; the
            // local-time label may already be set or may stay empty.
            tvCountdownTime.setVisibility(View.INVISIBLE);
            ThrowableExtension.printStackTrace(e);
        }


    }


    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy is callleddddddddddddddddddddddddddd");
        // Cancels the timer so it stops ticking into this activity's views after it is destroyed.
        if (countDownTimer_local != null) {
            countDownTimer_local.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The toolbar up arrow just finishes this screen, with no navigation to home.
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    @Override
    public void onPause() {
        Log.e(TAG, "onPause is callleddddddddddddddddddddddddddd");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume is callleddddddddddddddddddddddddddd");
        super.onResume();
    }

    /**
     * Event handler: forwards the reward's coin amount to the overlay.
     */
    @Subscribe
    public void playWinningAnimation(Reward mReward) {
        showAlertWinnedFreeCoins(mReward.pre_rw_coins);
    }

    /**
     * Shows the full-screen coin-won overlay over the question list and wires its two exits, the
     * daily-video link and the close icon; both go home with the task cleared and no transition
     * animation.
     */
    public void showAlertWinnedFreeCoins(String pre_rw_coin) {

        // After the first reward video has been watched, the flag is false and the daily-video row
        // stays hidden.
        if (mLogin.getIsFirstTimeForRewardVideo() == false) {
            LinearLayout llWatchDailyVideo = (LinearLayout) findViewById(R.id.llWatchDailyVideo);
            llWatchDailyVideo.setVisibility(View.GONE);
        }
        // Making the overlay visible also switches onBackPressed to the home-with-cleared-task
        // path.
        rlWinnedCoins.setVisibility(View.VISIBLE);
        // Consumes clicks so they don't reach the views underneath
        rlWinnedCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //u can use here container window, it means your explosion field will cover the whole window :)
        mExplosionField = ExplosionField.attach2Window(this);

        // The daily-video exit clears the first-time flag and adds "fromActivity" =
        // "fromRewardVideo", so HomeActivity can tell how it was reached.
        TextView tvWatchDailyVideo = (TextView) findViewById(R.id.tvWatchDailyVideo);
        tvWatchDailyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                rlWinnedCoins.setVisibility(View.GONE);
                mLogin.setIsFirstTimeForRewardVideo(false);
                Intent mIntent = new Intent(QuestionListActivity.this, HomeActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mIntent.putExtra("fromActivity", "fromRewardVideo");
                startActivity(mIntent);
                // Passing 0 for both animations turns off the transition into HomeActivity.
                QuestionListActivity.this.overridePendingTransition(0, 0);
            }
        });

        TextView tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvDescription.setText(String.format(getResources().getString(R.string.format_alert_winned_free_coins_description), pre_rw_coin));

        final ImageView ivPlayVideo1 = (ImageView) findViewById(R.id.ivPlayVideo1);
        final ImageView ivPlayVideo = (ImageView) findViewById(R.id.ivPlayVideo);
        Glide.with(QuestionListActivity.this).load(R.drawable.ic_play_video_white).into(ivPlayVideo);

        // Close goes home the same way as the daily-video link, but without the extra and without
        // touching the first-time flag.
        ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlWinnedCoins.setVisibility(View.GONE);
                Intent mIntent = new Intent(QuestionListActivity.this, HomeActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mIntent);
                QuestionListActivity.this.overridePendingTransition(0, 0);
            }
        });

        // Grows ivPlayVideo1 to 50 times its size on both axes over 1000 ms; the two animators are
        // played together by scaleDown.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(ivPlayVideo1, "scaleX", 50f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(ivPlayVideo1, "scaleY", 50f);
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);

        scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        // After an 800 ms delay, explodes the play icon and starts the scale, but only if the
        // overlay is still visible; closing the overlay within 800 ms skips the animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ivPlayVideo != null) {
                    if (rlWinnedCoins.getVisibility() == View.VISIBLE) {
                        mExplosionField.explode(ivPlayVideo);
                        scaleDown.start();
                    }
                }
            }
        }, 800);

    }

    /**
     * Besides showing the message, hides the league card and button row, so join cannot be pressed
     * while an error is shown.
     */
    public void showErrorMsg(String customErrorMsg) {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(customErrorMsg);
        cvPredictionLeague.setVisibility(View.GONE);
        rlBtn.setVisibility(View.GONE);
    }
}
