/*
 * Shows a cricket match scoreboard as a list of team innings, fetched over Retrofit by the match
 * key kept in the fragment arguments. The match format picks the endpoint: test matches use the
 * test call, which flattens up to four innings, and other matches use the two-team call. Both
 * callbacks pass their team list to invalidateScorcard, which splits each team's players into
 * batsmen and bowlers and rebuilds the adapter, then set the toss line. The same load runs on
 * pull-to-refresh and from a Handler loop every minute, which onDestroyView stops.
 */
package com.ff.predictionpundit.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.adapter.ScoreCardAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.LiveMatchNew;
import com.ff.predictionpundit.app.object.LiveMatchTeam;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackScoreboard;
import com.ff.predictionpundit.app.webservice.callback.CallbackTestMatchScoreboard;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreboardFragment extends Fragment {

    private static final String TAG = ScoreboardFragment.class.getSimpleName();

    private TextView tvMatchToss;
    private LinearLayout llProgressBar;
    private ProgressBar progressBar;
    private TextView tvErrorMsg;
    private SwipeRefreshLayout srlRefreshLayout;
    /**
     * Set from getActivity in onCreateView; the callbacks use it to load string resources.
     */
    private Context mContext;
    private RecyclerView rvScorecard;
    /**
     * Match key from the arguments; both fetch methods receive it when they are called, including
     * from the refresh and timer paths.
     */
    private String matchId;
    private CommonClass cc;

    // interstitial ad
    private InterstitialAd mInterstitialAd;

    /**
     * Handler and task for the one-minute reload; onCreateView creates both again each time, and
     * onDestroyView removes the task.
     */
    private Handler mHandler;
    private Runnable runn;
    /**
     * Match from the arguments; when it is null or its match_format is not "test" (case ignored),
     * the non-test scoreboard call is used.
     */
    private LiveMatchNew mMatch;

    /**
     * Rebuilt on each load that has rows; the team click listener reads this field to redraw the
     * rows.
     */
    private ScoreCardAdapter scoreCardAdapter;

    /**
     * The context is not kept: the view uses its own activity, also when the system recreates the
     * fragment. The match key and match are read back from the arguments in onCreateView.
     */
    public static ScoreboardFragment newInstance(int sectionNumber, Context context, String matchId, LiveMatchNew match) {
        ScoreboardFragment fragment = new ScoreboardFragment();
        Bundle args = new Bundle();
        // These keys must match the reads in onCreateView, and putSerializable requires
        // LiveMatchNew to be Serializable.
        args.putString("matchKey", matchId);
        args.putSerializable("match", match);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Loads a test-match scoreboard and flattens it into innings rows. isRefresh true turns on the
     * swipe spinner when a pull has not already started it; the initial and timer loads pass false
     * and show no spinner. The finally block and onFailure both hide the progress bar and stop the
     * spinner, so every outcome ends the loading state.
     */
    private void getTestMatchScorecardWSCall(String matchId, boolean isRefresh) {
        if (isRefresh && srlRefreshLayout != null && !srlRefreshLayout.isRefreshing()) {
            srlRefreshLayout.setRefreshing(true);
        }
        RestApi.createAPI().getTestMatchScoreboard(matchId).enqueue(new Callback<CallbackTestMatchScoreboard>() {
            @Override
            public void onResponse(Call<CallbackTestMatchScoreboard> call, Response<CallbackTestMatchScoreboard> response) {
                try {
                    if (response.isSuccessful()) {
                        // A non-zero errorcode shows the server message only when one is present;
                        // otherwise the screen stays as it was.
                        if (response.body().errorcode != 0) {
                            if (Utility.isNotNull(response.body().message))
                                showErrorMsg(response.body().message);
                        } else {
                            // Rows are added in play order: team A first innings, team B first
                            // innings, team A second, team B second. Each inning is labelled and
                            // kept only when its total overs parse above zero, e.g. "0" drops it
                            // and "14.2" keeps it. A null or non-numeric overs value throws into
                            // the catch below, which shows the generic error.
                            List<LiveMatchTeam> liveMatchTeamList = new ArrayList<>();
                            if(response.body().getData().team_a.inning_1 != null) {
                                LiveMatchTeam liveMatchTeam = response.body().getData().team_a.inning_1;
                                liveMatchTeam.setInn("1st Inning");
                                if (Float.parseFloat(liveMatchTeam.getTotal_overs()) > 0) {
                                    liveMatchTeamList.add(liveMatchTeam);
                                }
                            }
                            if(response.body().getData().team_b.inning_1 != null) {
                                LiveMatchTeam liveMatchTeam = response.body().getData().team_b.inning_1;
                                liveMatchTeam.setInn("1st Inning");
                                if (Float.parseFloat(liveMatchTeam.getTotal_overs()) > 0) {
                                    liveMatchTeamList.add(liveMatchTeam);
                                }
                            }
                            if(response.body().getData().team_a.inning_2 != null) {
                                LiveMatchTeam liveMatchTeam = response.body().getData().team_a.inning_2;
                                liveMatchTeam.setInn("2nd Inning");
                                if (Float.parseFloat(liveMatchTeam.getTotal_overs()) > 0) {
                                    liveMatchTeamList.add(liveMatchTeam);
                                }
                            }
                            if(response.body().getData().team_b.inning_2 != null) {
                                LiveMatchTeam liveMatchTeam = response.body().getData().team_b.inning_2;
                                liveMatchTeam.setInn("2nd Inning");
                                if (Float.parseFloat(liveMatchTeam.getTotal_overs()) > 0) {
                                    liveMatchTeamList.add(liveMatchTeam);
                                }
                            }

                            // The list can be empty here, e.g. when no inning has overs yet;
                            // invalidateScorcard then leaves the previous list and visibility
                            // untouched.
                            invalidateScorcard(liveMatchTeamList);
                            // Runs after invalidateScorcard because hideErrorMsg there makes the
                            // toss line visible; this call hides it again when the toss text is
                            // empty.
                            setTossDetail(response.body().getData().getToss());
                        }
                    } else {
                        showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                } finally {
                    // Runs on every response path, success or not, so no loading indicator is left
                    // showing.
                    progressBar.setVisibility(View.GONE);
                    if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                        srlRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackTestMatchScoreboard> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                    srlRefreshLayout.setRefreshing(false);
                }
                showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                ThrowableExtension.printStackTrace(t);
            }
        });
    }
    /**
     * Same flow as the test call, but the body always gives two team rows, A then B, with no
     * filter on overs.
     */
    private void getScoreBoardWSCall(String matchId, boolean isRefresh) {
        if (isRefresh && srlRefreshLayout != null && !srlRefreshLayout.isRefreshing()) {
            srlRefreshLayout.setRefreshing(true);
        }
        RestApi.createAPI().getMatchScoreboard(matchId).enqueue(new Callback<CallbackScoreboard>() {
            @Override
            public void onResponse(Call<CallbackScoreboard> call, Response<CallbackScoreboard> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().errorcode != 0) {
                            if (Utility.isNotNull(response.body().message))
                                showErrorMsg(response.body().message);
                        } else {
                            List<LiveMatchTeam> liveMatchTeamList = new ArrayList<>();
                            liveMatchTeamList.add(response.body().getData().getTeamA());
                            liveMatchTeamList.add(response.body().getData().getTeamB());
                            invalidateScorcard(liveMatchTeamList);
                            setTossDetail(response.body().getData().getToss());
                        }
                    } else {
                        showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                } finally {
                    progressBar.setVisibility(View.GONE);
                    if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                        srlRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackScoreboard> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                    srlRefreshLayout.setRefreshing(false);
                }
                showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Prepares each team for display and installs a fresh adapter. Every team is collapsed
     * (isOpened false) and gets new batsmanList and bowlingList objects, so repeated loads never
     * add to earlier results. A null or empty list returns without touching the view.
     */
    private void invalidateScorcard(List<LiveMatchTeam> liveMatchTeamList) {
        if (liveMatchTeamList != null && liveMatchTeamList.size() > 0) {

            //Segregate bowler and batsman from playerList.
            for (int i = 0; i < liveMatchTeamList.size(); i++) {

                LiveMatchTeam liveMatchTeam = liveMatchTeamList.get(i);
                liveMatchTeam.setIsOpened(false);

                liveMatchTeam.bowlingList = new ArrayList<>();
                liveMatchTeam.batsmanList = new ArrayList<>();

                // A player counts as a batsman only when score_balls is present and parses above
                // zero: "0" is left out and "7" is kept. A non-numeric value throws out of this
                // method, unlike errors in the bowler loop below.
                for (int j = 0; j < liveMatchTeam.getPlayerList().size(); j++) {
                    LiveMatchTeam.Player player = liveMatchTeam.getPlayerList().get(j);
                    if (Utility.isNotNull(player.getScore_balls()) && Integer.parseInt(player.getScore_balls()) > 0) {
                        liveMatchTeam.batsmanList.add(player);
                    }
                }

                // Bowler errors are caught for each team and only logged, so the bowlers already
                // added stay in the list and the next team is still processed.
                try {
                    for (int k = 0; k < liveMatchTeam.getBowler().size(); k++) {
                        LiveMatchTeam.Player bowler = liveMatchTeam.getBowler().get(k);
                        // Bowlers are kept only when they have bowling_info with an overs value.
                        if (bowler.bowling_info != null && Utility.isNotNull(bowler.bowling_info.getOvers())) {
                            liveMatchTeam.bowlingList.add(bowler);
                        }
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // A new adapter for each load resets the expanded state, because every team was set
            // closed above.
            scoreCardAdapter = new ScoreCardAdapter(getContext(), liveMatchTeamList);
            scoreCardAdapter.setOnTeamSelectListener(new ScoreCardAdapter.OnTeamClickListener() {
                @Override
                public void onTeamClick(int position, LiveMatchTeam team) {
                    // Expands the tapped team; nothing in this class closes it again until the
                    // next load rebuilds the list.
                    team.setIsOpened(true);
                    scoreCardAdapter.notifyDataSetChanged();
                }
            });

            rvScorecard.setAdapter(scoreCardAdapter);
            // Shows the list and the toss line; the callers then run setTossDetail to settle
            // whether the toss line stays visible.
            hideErrorMsg();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_match_tab_scoreboard, container, false);
        // The activity serves as context for resources, connectivity checks and the layout
        // manager.
        mContext = getActivity();

        srlRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlRefreshLayout);
        llProgressBar = (LinearLayout) view.findViewById(R.id.llProgressBar);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvErrorMsg = (TextView) view.findViewById(R.id.tvErrorMsg);

        tvMatchToss = (TextView) view.findViewById(R.id.tvMatchToss);
        rvScorecard = (RecyclerView) view.findViewById(R.id.rvScorecard);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvScorecard.setLayoutManager(linearLayoutManager);
        rvScorecard.setNestedScrollingEnabled(false);

        // Pull-to-refresh repeats the format choice made below, with isRefresh true. When offline
        // it stops the spinner at once and shows a toast.
        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(Utility.isOnline(mContext)) {
                    if(mMatch != null && mMatch.match_format.equalsIgnoreCase("test")){
                        getTestMatchScorecardWSCall(matchId, true);
                    }else {
                        getScoreBoardWSCall(matchId, true);
                    }
                } else {
                    srlRefreshLayout.setRefreshing(false);
                    cc.showToast(R.string.msg_no_internet);
                }
            }
        });

         // The arguments are read after the listener is set but before any load starts; the
         // listener reads matchId and mMatch only when it fires.
         matchId = getArguments().getString("matchKey");
         mMatch= (LiveMatchNew) getArguments().getSerializable("match");
        cc = new CommonClass(getActivity());
        if (cc == null) {
            cc = new CommonClass(view.getContext());
        }
        // The initial load passes isRefresh false, so no swipe spinner appears.
        if (Utility.isOnline(mContext)) {
            if(mMatch != null && mMatch.match_format.equalsIgnoreCase("test")){
                getTestMatchScorecardWSCall(matchId, false);
            }else {
                getScoreBoardWSCall(matchId, false);
            }
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        // Reload the scoreboard every minute
        mHandler = new Handler();
        // The task posts itself again after each run, giving one load every 60000 ms (one minute).
        // Offline runs only show a toast. The loop continues until onDestroyView removes the task.
        runn = new Runnable() {
            @Override
            public void run() {
                if (Utility.isOnline(mContext)) {
                    if(mMatch != null && mMatch.match_format.equalsIgnoreCase("test")){
                        getTestMatchScorecardWSCall(matchId, false);
                    }else {
                        getScoreBoardWSCall(matchId, false);
                    }
                } else {
                    cc.showToast(R.string.msg_no_internet);
                }
                mHandler.postDelayed(this, 60000);
            }
        };
        // The first reload waits a full minute because the load above has already run.
        mHandler.postDelayed(runn,60000);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the pending task ends the reload loop, so no further loads start once the view
        // is gone.
        mHandler.removeCallbacks(runn);
        super.onDestroyView();
    }

    /**
     * A null or empty toss text hides the line instead of showing a blank row.
     */
    private void setTossDetail(String match_toss) {
        if (Utility.isNotNull(match_toss)) {
            tvMatchToss.setText(match_toss);
            tvMatchToss.setVisibility(View.VISIBLE);
        } else {
            tvMatchToss.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list and the toss line with the message; server messages come through here as
     * well as the generic text.
     */
    public void showErrorMsg(String msg) {
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
        llProgressBar.setVisibility(View.GONE);
        rvScorecard.setVisibility(View.GONE);
        tvMatchToss.setVisibility(View.GONE);
    }

    /**
     * Used after a load produces rows; setTossDetail can later override the toss visibility set
     * here.
     */
    public void hideErrorMsg() {
        tvErrorMsg.setVisibility(View.GONE);
        llProgressBar.setVisibility(View.GONE);
        rvScorecard.setVisibility(View.VISIBLE);
        tvMatchToss.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
