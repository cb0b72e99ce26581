/*
 * Screen where the user answers one prediction question for a match and returns the answer to the
 * launching screen as an activity result. onCreate reads the match, league, question, title and
 * question position from the intent. It then chains two Retrofit calls: the match's player lists
 * for both sides, and on success the question's sub-questions, after which invalidate builds the
 * list adapter. The adapter's listeners write the user's picks into mSelectedTeam, selectedTeam,
 * run, wicket and the static mSelectedPlayer, and the save button reads these to build a
 * prediction sentence. A header countdown, copied from a match timer or else a league timer, runs
 * alongside and is cancelled in onDestroy.
 */
package com.ff.predictionpundit.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ff.predictionpundit.app.adapter.MatchLeagueAdapter;
import com.ff.predictionpundit.app.adapter.SubQuestionListAdapter;
import com.ff.predictionpundit.app.adapter.UpcomingLeagueAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.CountDownTimer_Header;
import com.ff.predictionpundit.app.commons.DateTimeUtils;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.MatchLeague;
import com.ff.predictionpundit.app.object.Player;
import com.ff.predictionpundit.app.object.Question;
import com.ff.predictionpundit.app.object.SubQuestion;
import com.ff.predictionpundit.app.object.Team;
import com.ff.predictionpundit.app.object.UpcomingLeague;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackPlayerList;
import com.ff.predictionpundit.app.webservice.callback.CallbackSubQuestionList;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Results always carry the extras mPrediction, mQuestionPosition, mTeamObj, mSubQuestion and
 * mPlayerObj. The result code separates team answers (REQUEST_CODE_FOR_PREDICTION) from player
 * answers (REQUEST_CODE_FOR_PREDICTION_WITH_PLAYER).
 */
public class PredictionActivity extends AppCompatActivity {
    private static final String TAG = PredictionActivity.class.getSimpleName();
    private CommonClass cc;
    private Team mSelectedTeam;
    /**
     * Last values reported by onRunChange and onWicketChange. They are what the saved sentence
     * prints, while the save checks test the team_run and team_wicket copies stored on
     * mSelectedTeam.
     */
    private int run = 0, wicket = 0;
    private MatchLeague mMatch;
    private Question mQuestion;
    private String mPageTitle;
    private ArrayList<SubQuestion> subQueList;
    private RecyclerView rvSubQue;
    private SubQuestionListAdapter subQueAdapter;
    private TextView tvErrorMsg;
    private ProgressBar progressBar;
    private AppCompatButton btnSavePrediction;
    private LinearLayout llButtonSavePrediction;
    private String predictionString;
    private ArrayList<Player> teamAplayerList;
    private ArrayList<Player> teamBplayerList;
    /**
     * Static, so it is shared by every instance of this screen; onCreate clears it so a player
     * left from an earlier instance does not carry over. This class only reads and clears it and
     * never assigns a player to it.
     */
    public static Player mSelectedPlayer;
    /**
     * Display name of the picked team, compared against the tie-or-draw string when saving.
     */
    private String selectedTeam;
    /**
     * Index of the question in the caller's list, echoed back in the result so the caller can tell
     * which question was answered.
     */
    private int position = 0;
    private UpcomingLeague mLeague;
    CountDownTimer_Header countDownTimer_local;
    TextView tvLocalTime;
    TextView tvCountdownTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prediction);

        cc = new CommonClass(PredictionActivity.this);
        subQueList = new ArrayList<>();
        teamAplayerList = new ArrayList<>();
        teamBplayerList = new ArrayList<>();
        mSelectedPlayer = null;

        mMatch = (MatchLeague) getIntent().getSerializableExtra("match");
        mLeague = (UpcomingLeague) getIntent().getSerializableExtra("mUpcomingLeague");
        mQuestion = (Question) getIntent().getSerializableExtra("predictQuestion");
        mPageTitle = getIntent().getStringExtra("mActivityTitle");
        // Defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("mQuestionPosition", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }

        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(DeprecatedUtility.fromHtml(mPageTitle));
        tvToolbarTitle.setSelected(true); // for marquee scrolling effect must set to true.

        llButtonSavePrediction = findViewById(R.id.llButtonSavePrediction);
        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        progressBar = findViewById(R.id.progressBar);
        btnSavePrediction = findViewById(R.id.btnSavePrediction);

        btnSavePrediction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Team" questions are answered with a winner plus a run and wicket margin (or a
                // tie). Every other type is answered by picking a team, then a player with a
                // score.
                if (mQuestion.pre_que_type.equalsIgnoreCase("Team")) {
                    if (selectedTeam == null) {
                        cc.showToast(R.string.alert_msg_complete_your_prediction);
                    } else if (selectedTeam.equalsIgnoreCase(getString(R.string.strTieOrDraw))) {
                        predictionString = getString(R.string.strTieOrDraw);
                        // Only the first sub-question is returned to the caller.
                        setResult(PredictionUtility.REQUEST_CODE_FOR_PREDICTION, new Intent().putExtra("mPrediction", predictionString).putExtra("mQuestionPosition", position).putExtra("mTeamObj", mSelectedTeam).putExtra("mSubQuestion", subQueList.get(0)).putExtra("mPlayerObj", mSelectedPlayer));
                        finish();
                    } else if (mSelectedTeam.team_wicket == 0 || mSelectedTeam.team_run == 0) {
                        cc.showToast(R.string.alert_msg_complete_your_prediction);
                    } else {
                        // These branches choose singular or plural wording. For example, team_run
                        // 1 and team_wicket 3 take the run_and_wickets format. The final else is
                        // reached only when a value is negative, because zeros were rejected
                        // above, and it uses the plural format.
                        if (mSelectedTeam.team_wicket == 1 && mSelectedTeam.team_run == 1) {
                            predictionString = String.format(getString(R.string.format_who_win_match_prediction_run_and_wicket), selectedTeam, run, wicket);
                        } else if (mSelectedTeam.team_wicket > 1 && mSelectedTeam.team_run > 1) {
                            predictionString = String.format(getString(R.string.format_who_win_match_prediction_runs_and_wickets), selectedTeam, run, wicket);
                        } else if (mSelectedTeam.team_wicket > 1 && mSelectedTeam.team_run == 1) {
                            predictionString = String.format(getString(R.string.format_who_win_match_prediction_run_and_wickets), selectedTeam, run, wicket);
                        } else if (mSelectedTeam.team_wicket == 1 && mSelectedTeam.team_run > 1) {
                            predictionString = String.format(getString(R.string.format_who_win_match_prediction_runs_and_wicket), selectedTeam, run, wicket);
                        } else {
                            predictionString = String.format(getString(R.string.format_who_win_match_prediction_runs_and_wickets), selectedTeam, run, wicket);
                        }
                        setResult(PredictionUtility.REQUEST_CODE_FOR_PREDICTION, new Intent().putExtra("mPrediction", predictionString).putExtra("mQuestionPosition", position).putExtra("mTeamObj", mSelectedTeam).putExtra("mSubQuestion", subQueList.get(0)).putExtra("mPlayerObj", mSelectedPlayer));
                        finish();
                    }
                } else {
                    if (mSelectedTeam == null) {
                        cc.showToast(R.string.alert_msg_complete_your_prediction);
                    } else {
                        // A player answer needs a selected player with a score above zero.
                        if (mSelectedPlayer == null || mSelectedPlayer.mScore <= 0) {
                            cc.showToast(R.string.alert_msg_complete_your_prediction);
                        } else {
                            // Pluralises the sub-question prefix. "six" becomes "sixes", any other
                            // prefix gets "s" (for example "four" becomes "fours"), and a score of
                            // exactly 1 keeps the prefix unchanged.
                            if (mSelectedPlayer.mScore > 1) {
                                if (subQueList.get(0).pre_sub_question_prefix.equalsIgnoreCase("six")) {
                                    predictionString = String.format(getString(R.string.format_prediction_string_for_player_selection), mSelectedPlayer.player_name, mSelectedTeam.team_id.toUpperCase(), mSelectedPlayer.mScore, (subQueList.get(0).pre_sub_question_prefix + "es"));
                                } else {
                                    predictionString = String.format(getString(R.string.format_prediction_string_for_player_selection), mSelectedPlayer.player_name, mSelectedTeam.team_id.toUpperCase(), mSelectedPlayer.mScore, (subQueList.get(0).pre_sub_question_prefix + "s"));
                                }
                            } else {
                                predictionString = String.format(getString(R.string.format_prediction_string_for_player_selection), mSelectedPlayer.player_name, mSelectedTeam.team_id.toUpperCase(), mSelectedPlayer.mScore, (subQueList.get(0).pre_sub_question_prefix));
                            }
                            // The distinct result code lets the caller handle player answers
                            // separately from team answers.
                            setResult(PredictionUtility.REQUEST_CODE_FOR_PREDICTION_WITH_PLAYER, new Intent().putExtra("mPrediction", predictionString).putExtra("mQuestionPosition", position).putExtra("mTeamObj", mSelectedTeam).putExtra("mSubQuestion", subQueList.get(0)).putExtra("mPlayerObj", mSelectedPlayer));
                            finish();
                        }
                    }
                }
            }
        });

        rvSubQue = (RecyclerView) findViewById(R.id.rvSubQuestion);
        rvSubQue.setLayoutManager(new LinearLayoutManager(this));

        // Calls are chained: players first, then sub-questions, then invalidate. invalidate needs
        // both team player lists to be filled. Without a match there are no players to ask for.
        if (mMatch == null) {
            showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
        } else if (Utility.isOnline(this)) {
            getPlayerList();
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        tvCountdownTime = findViewById(R.id.tvCountdownTime);
        tvLocalTime = findViewById(R.id.tvLocalTime);
        try {
            // Copies the remaining milliseconds of the adapter's timer for this match and ticks
            // every second. If mMatch is null or no timer is registered for its id, this throws
            // and control passes to the league fallback below.
            countDownTimer_local = new CountDownTimer_Header(MatchLeagueAdapter.countDownTimers.get(mMatch.match_id).getMillisUntilFinished(), 1000);
            // The start date is passed through changeTimeZone with "America/New_York" and the
            // pattern, then parsed into a Calendar that feeds the local time label.
            Calendar c_upcoming_date = DateTimeUtils.stringToCalenderdate(DateTimeUtils.changeTimeZone(mMatch.match_start_date, "America/New_York", "yyyy-MM-dd HH:mm:ss"));
            String match_time = String.format(getResources().getString(R.string.format_match_list_time), c_upcoming_date.get(Calendar.HOUR_OF_DAY), c_upcoming_date.get(Calendar.MINUTE));
            String day = String.valueOf(c_upcoming_date.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, so it indexes month_of_year directly: January gives 0
            // and selects the first entry.
            String month = getResources().getStringArray(R.array.month_of_year)[c_upcoming_date.get(Calendar.MONTH)];
            // "%1s", "%2s" and "%3s" are minimum widths, not argument positions, so the arguments
            // are used in order. A one-digit day is padded: month "Jan", day "5" and time T give
            // "Jan, 5 T".
            tvLocalTime.setText(String.format("%1s,%2s %3s", month, day, match_time));
            countDownTimer_local.start();
            countDownTimer_local.setTextView(this, tvCountdownTime);
        } catch (Exception e) {
            try {
                // fall back to the upcoming league's timer and start date
                e.printStackTrace();
                countDownTimer_local = new CountDownTimer_Header(UpcomingLeagueAdapter.countDownTimers.get(mLeague.pre_lm_league_id).getMillisUntilFinished(), 1000);
                Calendar c_upcoming_date = DateTimeUtils.stringToCalenderdate(DateTimeUtils.changeTimeZone(mLeague.match_start_date, "America/New_York", "yyyy-MM-dd HH:mm:ss"));
                String match_time = String.format(getResources().getString(R.string.format_match_list_time), c_upcoming_date.get(Calendar.HOUR_OF_DAY), c_upcoming_date.get(Calendar.MINUTE));
                String day = String.valueOf(c_upcoming_date.get(Calendar.DAY_OF_MONTH));
                String month = getResources().getStringArray(R.array.month_of_year)[c_upcoming_date.get(Calendar.MONTH)];
                tvLocalTime.setText(String.format("%1s,%2s %3s", month, day, match_time));
                countDownTimer_local.setTextView(this, tvCountdownTime);
                countDownTimer_local.start();
            } catch (Exception e1) {
                // When both the match and league timers fail, the countdown is hidden rather than
                // showing stale text.
                tvCountdownTime.setVisibility(View.INVISIBLE);
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Null is possible because the timer constructor can throw in both attempts before
        // anything is assigned.
        if (countDownTimer_local != null) {
            countDownTimer_local.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow finishes without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the spinner, then on success replaces the two empty lists from onCreate and, if still
     * online, fetches sub-questions. A null body or any other exception inside the handler is
     * caught and shown as the generic error.
     */
    private void getPlayerList() {
        progressBar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getPlayerList(mMatch.match_id).enqueue(new retrofit2.Callback<CallbackPlayerList>() {
            @Override
            public void onResponse(Call<CallbackPlayerList> call, Response<CallbackPlayerList> response) {
                try {
                    if (response.isSuccessful()) {
                        // A non-zero errorcode shows the server message only when it is present.
                        // Otherwise the views stay as they are.
                        if (response.body().errorcode == 0) {
                            teamAplayerList = response.body().data.team_a;
                            teamBplayerList = response.body().data.team_b;
                            if (Utility.isOnline(PredictionActivity.this))
                                getSubQuestionListWSCall();
                            else
                                cc.showToast(R.string.msg_no_internet);
                        } else {
                            if (Utility.isNotNull(response.body().message))
                                showErrorMsg(response.body().message);
                        }
                    } else {
                        showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CallbackPlayerList> call, Throwable t) {
                showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                t.printStackTrace();
            }
        });
    }

    /**
     * Leaves the spinner alone; it stays visible from getPlayerList until invalidate or
     * showErrorMsg hides it.
     */
    private void getSubQuestionListWSCall() {
        RestApi.createAPI().getSubQuestionList(mQuestion.pre_que_id).enqueue(new retrofit2.Callback<CallbackSubQuestionList>() {
            @Override
            public void onResponse(Call<CallbackSubQuestionList> call, Response<CallbackSubQuestionList> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().errorcode == 0) {
                            // The list is replaced only on success, and only then is the adapter
                            // built.
                            subQueList = response.body().data;
                            invalidate();
                        } else {
                            if (Utility.isNotNull(response.body().message))
                                showErrorMsg(response.body().message);
                        }
                    } else {
                        showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CallbackSubQuestionList> call, Throwable t) {
                showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the sub-question list and save row, and hides the error text and spinner. It is the
     * exact opposite of showErrorMsg.
     */
    public void hideErrorMsg() {
        tvErrorMsg.setVisibility(View.GONE);
        rvSubQue.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        llButtonSavePrediction.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the save row together with the list, so no prediction can be submitted while an error
     * is on screen.
     */
    public void showErrorMsg(String msg) {
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
        progressBar.setVisibility(View.GONE);
        rvSubQue.setVisibility(View.GONE);
        llButtonSavePrediction.setVisibility(View.GONE);
    }

    /**
     * Both teams need at least one player or the generic error is shown. With players present, an
     * empty or null sub-question list leaves the views unchanged.
     */
    public void invalidate() {
        if (teamAplayerList.size() > 0 && teamBplayerList.size() > 0) {
            if (subQueList != null && subQueList.size() > 0) {
                hideErrorMsg();
                // The adapter gets both player lists so the player rows can switch between sides
                // without another request.
                subQueAdapter = new SubQuestionListAdapter(PredictionActivity.this, subQueList, mQuestion, mMatch, teamAplayerList, teamBplayerList);
                subQueAdapter.setOnSelectTeamListener(new SubQuestionListAdapter.OnSelectTeamListener() {
                    @Override
                    public void onSelectTeam(TextView tvSelectedTeamResult, String team, TextView tvTeamName, int teamId, Team mTeam) {
                        // A null result label means the tapped row has no "to win by" text, and
                        // that row gets a different selected background.
                        if (tvSelectedTeamResult != null) {
                            tvSelectedTeamResult.setText(String.format(getString(R.string.format_prediction_to_win_by), team));
                            tvTeamName.setBackgroundResource(R.drawable.ic_selected_team);
                        } else {
                            tvTeamName.setBackgroundResource(R.drawable.ic_background_blue_selected_team);
                        }
                        mSelectedTeam = mTeam;
                        selectedTeam = team;
                        // Tells the adapter which team id to mark as selected.
                        subQueAdapter.setSelectedTeam(teamId);
                    }

                    @Override
                    public void onRunChange(int runValue, Team mTeam) {
                        // The value is written onto the Team object itself, and that team becomes
                        // mSelectedTeam. Changing runs on a team therefore also selects it.
                        mTeam.team_run = runValue;
                        mSelectedTeam = mTeam;
                        run = runValue;
                    }

                    @Override
                    public void onWicketChange(int wicketValue, Team mTeam) {
                        mTeam.team_wicket = wicketValue;
                        mSelectedTeam = mTeam;
                        wicket = wicketValue;
                    }
                });
                subQueAdapter.setOnSelectPlayerListener(new SubQuestionListAdapter.OnSelectPlayerListener() {
                    @Override
                    public void onSelectTeam(TextView tvResult, String teamName, TextView tvTeamName, int teamId, Team mTeam) {
                        // Reference comparison, so tapping the already selected team does nothing
                        // and the chosen player is kept.
                        if (mSelectedTeam != mTeam) {
                            if (tvResult != null) {
                                tvResult.setText(String.format(getString(R.string.format_prediction_select_player_from), mTeam.team_id.toUpperCase()));
                                tvTeamName.setBackgroundResource(R.drawable.ic_selected_team);
                            } else {
                                tvTeamName.setBackgroundResource(R.drawable.ic_selected_tie);
                            }
                            subQueAdapter.setSelectedTeam(teamId);
                            // TEAM_ONE shows the team A players; any other id shows team B.
                            if (teamId == PredictionUtility.Team.TEAM_ONE) {
                                subQueAdapter.setPlayerList(teamAplayerList);
                            } else {
                                subQueAdapter.setPlayerList(teamBplayerList);
                            }
                            // Full refresh so every row rebinds against the newly set player list.
                            subQueAdapter.notifyDataSetChanged();
                            mSelectedTeam = mTeam;
                            // A player picked from the other side does not play for this one.
                            mSelectedPlayer = null;
                        }
                    }

                    @Override
                    public void onRunChange(int runValue) {

                    }

                });
                rvSubQue.setAdapter(subQueAdapter);
            }
        } else {
            showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
        }

    }

}
