/*
 * Shows the questions of one upcoming prediction league, lets the user answer each on a separate
 * prediction screen, and submits the collected answers to the server. onCreate reads the league
 * from the launching intent, fetches its questions over Retrofit and seeds a countdown from the
 * timer that UpcomingLeagueAdapter keeps for the same league id. A successful fetch fills
 * questionList and puts one null slot per question into answerList, and invalidate then binds the
 * list. Tapping a question starts PredictionActivity for a result, and onActivityResult writes the
 * returned prediction into questionList and an Answer into answerList at the same position. The
 * update button sends answerList only when at least one slot is filled, and closes the screen on
 * success.
 */
package com.ff.predictionpundit.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ff.predictionpundit.app.adapter.QuestionListAdapter;
import com.ff.predictionpundit.app.adapter.UpcomingLeagueAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.CountDownTimer_Header;
import com.ff.predictionpundit.app.commons.DateTimeUtils;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.listener.MyAdListener;
import com.ff.predictionpundit.app.object.MatchLeague;
import com.ff.predictionpundit.app.object.Player;
import com.ff.predictionpundit.app.object.Question;
import com.ff.predictionpundit.app.object.SubQuestion;
import com.ff.predictionpundit.app.object.Team;
import com.ff.predictionpundit.app.object.UpcomingLeague;
import com.ff.predictionpundit.app.object.UpcomingPrediction;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackJoinLeague;
import com.ff.predictionpundit.app.webservice.callback.CallbackUpcomingLeagueDetail;
import com.ff.predictionpundit.app.webservice.request.Answer;
import com.ff.predictionpundit.app.webservice.request.RequestJoinLeague;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingLeagueDetailActivity extends AppCompatActivity {

    private static final String TAG = UpcomingLeagueDetailActivity.class.getSimpleName();
    /**
     * Kept parallel to questionList: slot i holds the Answer for question i, or null while it is
     * unanswered. The whole list, nulls included, is what the update request sends.
     */
    ArrayList<Answer> answerList = new ArrayList<>();
    /**
     * Started in onCreate and cancelled in onDestroy, so it is null whenever the countdown setup
     * failed before it was built.
     */
    CountDownTimer_Header countDownTimer_local;
    private RecyclerView rvQuestion;
    TextView tvCountdownTime, tvLocalTime;
    private CommonClass cc;
    private ProgressBar progressBar;
    private TextView tvErrorMsg, tvSectionLabel;
    private UpcomingLeague mLeague;
    private String mPageTitle;
    private CardView cvQuestionList;
    private AppCompatButton btnUpdateContest;
    /**
     * Created once and reused; each press of the update button overwrites its data fields before
     * sending.
     */
    private RequestJoinLeague requestJoinLeague;
    private LinearLayout llButton;
    private LoginPredictionPundit mLogin;
    /**
     * Set only from a successful detail response; its positions match answerList slots and adapter
     * positions.
     */
    private List<UpcomingPrediction> questionList;
    private QuestionListAdapter questionAdapter;
    private AdView mAdView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_league_detail);

        // The launching intent must carry an UpcomingLeague under "mUpcomingLeague", because the
        // next line dereferences its team names. For example, teams "ind" and "aus" in league
        // "Mega" give the title "IND v AUS - Mega".
        mLeague = (UpcomingLeague) getIntent().getSerializableExtra("mUpcomingLeague");
        mPageTitle = mLeague.match_team_a.toUpperCase() + " v " + mLeague.match_team_b.toUpperCase() + " - " + mLeague.pre_league_name;

        mAdView = (AdView) findViewById(R.id.layout_ads);
        mAdView.setAdListener(new MyAdListener(mAdView));

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        cc = new CommonClass(this);
        mLogin = new LoginPredictionPundit(this);
        requestJoinLeague = new RequestJoinLeague();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }

        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(mPageTitle);

        llButton = (LinearLayout) findViewById(R.id.llButton);

        tvSectionLabel = (TextView) findViewById(R.id.section_label);
        tvSectionLabel.setText(getString(R.string.label_section_upcoming_league_detail));

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);

        cvQuestionList = (CardView) findViewById(R.id.cvQuestionList);

        btnUpdateContest = (AppCompatButton) findViewById(R.id.btnUpdateContest);
        btnUpdateContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag becomes true at the first non-null slot, e.g. [null, answer, null] stops at
                // i = 1. An empty list, before the questions load or when none came back, leaves
                // flag false, so the "no answer" toast shows.
                boolean flag = false;
                for (int i = 0; i < answerList.size(); i++) {
                    if (answerList.get(i) != null) {
                        flag = true;
                        break;
                    }
                }

                if (flag) {
                    // at least one answer has been given
                    requestJoinLeague.data.user_id = mLogin.getUserId();
                    requestJoinLeague.data.match_id = mLeague.pre_league_match_id;
                    requestJoinLeague.data.pre_league_id = String.valueOf(mLeague.pre_lm_league_id);
                    requestJoinLeague.data.answerList = answerList;
                    // When offline only a toast is shown; the gathered answers stay in answerList,
                    // so a later press can still send them.
                    if (Utility.isOnline(UpcomingLeagueDetailActivity.this))
                        updatePredictionWSCall(requestJoinLeague);
                    else {
                        cc.showToast(R.string.msg_no_internet);
                    }
                } else {
                    // no answer given
                    cc.showToast(R.string.alert_msg_update_league);
                }
            }
        });

        rvQuestion = (RecyclerView) findViewById(R.id.rvQuestion);
        rvQuestion.setLayoutManager(new LinearLayoutManager(this));
        rvQuestion.addItemDecoration(new DividerItemDecoration(UpcomingLeagueDetailActivity.this, DividerItemDecoration.VERTICAL));

        // The fetch is asynchronous, so the countdown below is set up before any question data
        // arrives.
        if (Utility.isOnline(UpcomingLeagueDetailActivity.this)) {
            getUpcomingPredictionLeagueDetailWSCall(mLeague.pre_lm_league_id, mLogin.getUserId());
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        tvCountdownTime = (TextView) findViewById(R.id.tvCountdownTime);
        tvLocalTime = (TextView) findViewById(R.id.tvLocalTime);

        try {
            // Takes the remaining time from the timer UpcomingLeagueAdapter keeps in
            // countDownTimers for this league id, so the header carries on the same countdown
            // rather than starting a new one. Any exception in this block, including this lookup,
            // hides the countdown text, and the time label stays empty if the failure comes before
            // it is set.
            long millisInFuture = UpcomingLeagueAdapter.countDownTimers.get(mLeague.pre_lm_league_id).getMillisUntilFinished();

            // Ticks once every 1000 ms over the remaining time.
            countDownTimer_local = new CountDownTimer_Header(millisInFuture, 1000L);

            // The start date is converted to the America/New_York zone as "yyyy-MM-dd HH:mm:ss"
            // and parsed back to a Calendar, so the time label shows New York time, not the
            // device's zone.
            String mDate = DateTimeUtils.changeTimeZone(mLeague.match_start_date, "America/New_York", "yyyy-MM-dd HH:mm:ss");
            Calendar calendar_usa = DateTimeUtils.stringToCalenderdate(mDate);
            String matchTime = String.format(getResources().getString(R.string.format_match_list_time), calendar_usa.get(Calendar.HOUR_OF_DAY), calendar_usa.get(Calendar.MINUTE));
            String mDay = String.valueOf(calendar_usa.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero based, so January selects the array's first entry; the
            // month_of_year array needs twelve entries.
            String mMonth = getResources().getStringArray(R.array.month_of_year)[calendar_usa.get(Calendar.MONTH)];

            // The widths 1, 2 and 3 in the pattern only pad shorter strings, so month "Mar" and
            // day "5" come out as "Mar,5 " followed by the match time.
            tvLocalTime.setText(String.format("%1s,%2s %3s", mMonth, mDay, matchTime));

            countDownTimer_local.setTextView(this, tvCountdownTime);
            countDownTimer_local.start();

        } catch (Exception e) {
            tvCountdownTime.setVisibility(View.INVISIBLE);
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from updating the text view after the activity is gone.
        if (countDownTimer_local != null) {
            countDownTimer_local.cancel();
        }
        super.onDestroy();
    }

    /**
     * @param leagueId
     * @param user_id
     * @desc This is the method for calling Web service
     */
    private void getUpcomingPredictionLeagueDetailWSCall(int leagueId, long user_id) {
        // The spinner is hidden again on every path: in the finally block of onResponse or in
        // onFailure.
        progressBar.setVisibility(View.VISIBLE);

        RestApi.createAPI().getUpcomingPredictionList(leagueId, user_id).enqueue(new Callback<CallbackUpcomingLeagueDetail>() {
            @Override
            public void onResponse(Call<CallbackUpcomingLeagueDetail> call, Response<CallbackUpcomingLeagueDetail> response) {

                try {
                    if (response.isSuccessful()) {
                        // Error code 0 means success; for any other code, the server message is
                        // shown only when Utility.isNotNull accepts it, otherwise only the spinner
                        // disappears.
                        if (response.body().errorcode == 0) {

                            questionList = response.body().data;
                            // Pads answerList with one null per question, e.g. three questions
                            // give [null, null, null], so onActivityResult can set a slot by
                            // position.
                            for (int i = 0; i < questionList.size(); i++) {
                                answerList.add(i, null);
                            }

                            // With an empty data list invalidate does nothing, so neither the
                            // list, the button nor an error message is made visible.
                            invalidate();
                        } else {
                            if (Utility.isNotNull(response.body().message))
                                showErrorMsg(response.body().message);
                        }
                    } else {
                        showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    // Exceptions such as a null body or a failed conversion fall back to the
                    // generic error text.
                    ThrowableExtension.printStackTrace(e);
                    showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                } finally {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CallbackUpcomingLeagueDetail> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Builds the adapter only for a non-empty question list, wires the tap listener that opens the
     * prediction screen, then shows the list and update button.
     */
    private void invalidate() {
        if (questionList != null && questionList.size() > 0) {
            questionAdapter = new QuestionListAdapter(this, questionList);

            questionAdapter.setOnUpcomingContestQuestionSelectListener(new QuestionListAdapter.OnUpcomingContestQuestionSelectListener() {
                @Override
                public void onUpcomingQuestionSelect(UpcomingPrediction upComing, int mQuestionPosition) {
                    // PredictionActivity reads the match from the "match" extra, so the league's
                    // match fields are copied into a new MatchLeague, and each team list gets one
                    // Team holding only its id and flag.
                    MatchLeague match = new MatchLeague();
                    match.match_id = mLeague.pre_league_match_id;
                    match.match_name = mLeague.match_name;
                    match.match_format = mLeague.match_format;
                    match.match_team_a = mLeague.match_team_a;
                    match.match_team_b = mLeague.match_team_b;
                    match.match_start_date = mLeague.match_start_date;

                    Team teamA = new Team();
                    teamA.team_id = mLeague.team_a.team_id;
                    teamA.team_flag = mLeague.team_a.team_flag;
                    match.team_a.add(teamA);

                    Team teamB = new Team();
                    teamB.team_id = mLeague.team_b.team_id;
                    teamB.team_flag = mLeague.team_b.team_flag;
                    match.team_b.add(teamB);

                    Question mQuestion = new Question();
                    mQuestion.pre_que_id = upComing.main_que_id;
                    mQuestion.pre_que_test = upComing.pre_que_test;
                    // pl_ans_type becomes the question type and also picks the request code below,
                    // so it must not be null.
                    mQuestion.pre_que_type = upComing.pl_ans_type;

                    Intent intent = new Intent(UpcomingLeagueDetailActivity.this, PredictionActivity.class);
                    intent.putExtra("match", match);
                    intent.putExtra("predictQuestion", mQuestion);
                    intent.putExtra("mUpcomingLeague", mLeague);
                    intent.putExtra("mActivityTitle", mPageTitle);
                    // The prediction screen must return this position under the same key, since
                    // onActivityResult uses it to find the slot to update.
                    intent.putExtra("mQuestionPosition", mQuestionPosition);

                    // 10024: team prediction, 10025: player prediction
                    if (upComing.pl_ans_type.equalsIgnoreCase("Team")) {
                        // Only a type equal to "Team", ignoring case, takes the team route; any
                        // other value takes the player route.
                        startActivityForResult(intent, PredictionUtility.REQUEST_CODE_FOR_PREDICTION);
                    } else {
                        startActivityForResult(intent, PredictionUtility.REQUEST_CODE_FOR_PREDICTION_WITH_PLAYER);
                    }
                }
            });

            rvQuestion.setAdapter(questionAdapter);

            // Showing the list also reveals the update button, which showErrorMsg keeps hidden.
            hideErrorMsg();
        }
    }

    /**
     * The dialog cannot be cancelled, so it blocks input until the request answers; it is not
     * shown if the activity is already finishing.
     */
    private void updatePredictionWSCall(RequestJoinLeague requestJoinLeague) {
        final ProgressDialog mLoader = new ProgressDialog(this);
        mLoader.setCancelable(false);
        if (!isFinishing())
            mLoader.show();

        RestApi.createAPI().updateContest(requestJoinLeague).enqueue(new Callback<CallbackJoinLeague>() {
            @Override
            public void onResponse(Call<CallbackJoinLeague> call, Response<CallbackJoinLeague> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().errorcode == 0) {
                            // On success the server's message is shown in a long toast centred on
                            // screen before the activity closes.
                            Toast toast = Toast.makeText(UpcomingLeagueDetailActivity.this, response.body().message, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // After Update Contest Close activity; the loader first, as the
                            // finally below skips it once the activity is finishing.
                            if (!isFinishing() && mLoader.isShowing())
                                mLoader.dismiss();
                            finish();
                        } else if (Utility.isNotNull(response.body().message)) {
                            cc.showToast(response.body().message);
                        }
                    } else {
                        cc.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    // Exceptions here are only logged; the user sees no message, and the dialog is
                    // still dismissed below.
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // Dismissal is skipped once the activity is finishing, so the finish() above
                    // dismisses the loader itself.
                    if (!isFinishing()) {
                        if (mLoader.isShowing())
                            mLoader.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackJoinLeague> call, Throwable t) {
                // Same guard as the finally block above; the failure toast is shown whether or not
                // the dialog was dismissed.
                if (!isFinishing()) {
                    if (mLoader.isShowing())
                        mLoader.dismiss();
                }
                cc.showToast(R.string.msg_something_went_wrong);
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Hiding the list and the update button means no answers can be submitted after a failed load.
     */
    public void showErrorMsg(String message) {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(message);
        llButton.setVisibility(View.GONE);
        cvQuestionList.setVisibility(View.GONE);
    }

    public void hideErrorMsg() {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
        cvQuestionList.setVisibility(View.VISIBLE);
        llButton.setVisibility(View.VISIBLE);
    }

    /*
    * Called when an item in the options menu is selected.
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's back arrow closes the screen without sending anything, so unsent
            // answers are discarded.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored; resultCode is not checked, so any returned intent is
        // processed.
        if (data != null) {
            Log.e(TAG, "onActivityResult");
            if (requestCode == PredictionUtility.REQUEST_CODE_FOR_PREDICTION) {
                Log.e(TAG, "" + data.getStringExtra("mPrediction"));

                String mPrediction = data.getStringExtra("mPrediction");
                // The position falls back to -1 when the extra is missing; the prediction text and
                // row redraw are updated only for a non-negative position.
                int mPos = data.getIntExtra("mQuestionPosition", -1);

                if (mPos > -1) {
                    questionList.get(mPos).pl_prediction_string = mPrediction;
                    questionAdapter.notifyItemChanged(mPos);
                }

                // The sub-question id and prefix come from the "mSubQuestion" extra, which the
                // prediction screen must return.
                Answer answer = new Answer();
                answer.ans_type = "Team";
                answer.main_que_id = questionList.get(mPos).main_que_id;
                answer.sub_que_id = ((SubQuestion) data.getSerializableExtra("mSubQuestion")).pre_sub_que_id;
                answer.sub_que_prefix = ((SubQuestion) data.getSerializableExtra("mSubQuestion")).pre_sub_question_prefix;
                answer.prediction_string = mPrediction;
                answer.pl_prediction_id = questionList.get(mPos).pl_prediction_id;

                // With no team object the answer is stored as a tie, with team_id "tie" and no run
                // or wicket values.
                Team teamObj = (Team) data.getSerializableExtra("mTeamObj");
                if (teamObj != null) {
                    answer.team.team_id = teamObj.team_id;
                    answer.team.team_run = teamObj.team_run;
                    answer.team.team_wicket = teamObj.team_wicket;
                } else {
                    answer.team.team_id = "tie";
                }
                // Team answers carry no player, and player answers below carry no team.
                answer.player = null;

                // set replaces the slot, so answering the same question again overwrites the
                // earlier answer and does not add another.
                answerList.set(mPos, answer);

            } else if (requestCode == PredictionUtility.REQUEST_CODE_FOR_PREDICTION_WITH_PLAYER) {
                String mPrediction = data.getStringExtra("mPrediction");
                int mPos = data.getIntExtra("mQuestionPosition", -1);

                if (mPos > -1) {
                    questionList.get(mPos).pl_prediction_string = mPrediction;
                    questionAdapter.notifyItemChanged(mPos);
                }

                Answer answer = new Answer();
                // Mirrors the team case, but takes the player id and mScore from the "mPlayerObj"
                // extra.
                answer.ans_type = "Player";
                answer.main_que_id = questionList.get(mPos).main_que_id;
                answer.sub_que_id = ((SubQuestion) data.getSerializableExtra("mSubQuestion")).pre_sub_que_id;
                answer.sub_que_prefix = ((SubQuestion) data.getSerializableExtra("mSubQuestion")).pre_sub_question_prefix;
                answer.prediction_string = mPrediction;

                Player playerObj = (Player) data.getSerializableExtra("mPlayerObj");
                answer.player.player_id = playerObj.player_id;
                answer.player.score = playerObj.mScore;
                answer.pl_prediction_id = questionList.get(mPos).pl_prediction_id;
                answer.team = null;

                // As in the team case, the slot for this position is replaced rather than
                // appended.
                answerList.set(mPos, answer);
            }
        }
    }
}
