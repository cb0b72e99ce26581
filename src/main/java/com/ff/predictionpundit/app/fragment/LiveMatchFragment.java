/*
 * Shows the live state of one cricket match: the batting side's score and run rates, the batsmen
 * at the crease, the current bowler and the runs of each ball in the latest over. The match object
 * from the arguments first fills the header and flags. getBallDetailWSCall then fetches ball
 * detail for that match's id and current inning and, on success, passes the parts of the body in
 * turn to the score, player, flag and ball-by-ball setters. The same request runs again on a swipe
 * refresh and from a Handler loop every minute, and onDestroyView stops that loop. The
 * mIsFirstTime flag is shared by these paths: it makes the entry animation run once and decides
 * whether an error without a server message replaces what is already shown.
 */
package com.ff.predictionpundit.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.adapter.BallByBallDetailAdapter;
import com.ff.predictionpundit.app.adapter.LiveMatchListAdapterNew;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.LiveMatchNew;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail;
import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail.Data;
import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail.Data.BallDetail;
import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail.Data.Batsman;
import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail.Data.BolwerInfo;
import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail.Data.Bowler;
import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail.Data.CurrentTeamScore;
import com.ff.predictionpundit.app.webservice.callback.CallbackBallDetail.Data.Teams;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are looked up once in onCreateView and reused by every reload, so all the setters below
 * assume onCreateView has already run.
 */
public class LiveMatchFragment extends Fragment {
    /**
     * The activity that the view is created in, read for resources, colors, online checks and
     * image loading.
     */
    private Context mContext;
    private static final String TAG = LiveMatchFragment.class.getSimpleName();
    /**
     * Replaced with a new adapter on every successful load that has balls, rather than updated in
     * place.
     */
    private BallByBallDetailAdapter ballByBallAdapter;
    /**
     * Batsmen and bowler from the most recent successful response, overwritten by each one.
     */
    private List<CallbackBallDetail.Data.Batsman> batsman;
    private CallbackBallDetail.Data.Bowler bowler;
    private CommonClass cc;
    private CircleImageView civTeamOneIcon;
    private CircleImageView civTeamTwoIcon;
    /**
     * Set by highlightCurrentBattingTeam to the team object whose side letter and name both match
     * the match data.
     */
    private LiveMatchNew.Teams currTeam;
    private CardView cvPlayerState;
    private CardView cvTeamScore;
    private LinearLayout llProgressBar;
    private LinearLayout llStateBatsman;
    /**
     * Created in onCreateView on the thread that builds the view, so runn also executes on that
     * thread and may touch views.
     */
    private Handler mHandler;
    private LiveMatchNew mMatch;
    private NestedScrollView nsvMain;
    private RelativeLayout rlBallByBallHeader;
    private RelativeLayout rlBatsman1;
    private RelativeLayout rlBatsman2;
    private RelativeLayout rlBowler;
    private RelativeLayout rlMain;
    /**
     * Posts itself again at the end of each run, so it keeps firing until onDestroyView removes
     * it.
     */
    private Runnable runn;
    private RecyclerView rvBallByBall;
    private SwipeRefreshLayout srlRefreshLayout;
    private TextView tvCurrentRR;
    private TextView tvCurrentTeamName;
    private TextView tvCurrentTeamScore;
    private TextView tvErrorMsg;
    private TextView tvMatchName;
    private TextView tvOverRun;
    private TextView tvRequiredRR;
    private TextView tvSeriesType;
    private TextView tvTeamName;
    private TextView tvTeamOver;
    private TextView tvTeamRun;
    private TextView tvWaitingBowler;
    /**
     * Stays true until the first successful response reaches setBallByBallDetail. While it is
     * true, an error response without a message shows the generic text.
     */
    private boolean mIsFirstTime = true;

    /**
     * showRefresh may turn on the swipe spinner, and isAnimate is passed on to the player and
     * ball-by-ball setters. The request is asynchronous, and its callback updates the views and
     * ends the spinner in every outcome.
     */
    private void getBallDetailWSCall(String matchKey, String matchCurrInning, boolean showRefresh, boolean isAnimate) {
        // This fires only when showRefresh is set, the layout exists and it is not already
        // spinning. A swipe gesture starts the spinner by itself, so in that case the spinner is
        // left as it is.
        if (!(!showRefresh || srlRefreshLayout == null || srlRefreshLayout.isRefreshing())) {
            srlRefreshLayout.setRefreshing(true);
        }
        RestApi.createAPI().getBallDetail(matchKey, matchCurrInning).enqueue(new Callback<CallbackBallDetail>() {
            @Override
            public void onResponse(Call<CallbackBallDetail> call, Response<CallbackBallDetail> response) {
                try {
                    if (response.isSuccessful()) {
                        // errorcode 0 is the only success case. For other codes the server message
                        // is shown only when present, otherwise the views keep their previous
                        // content, or show the generic error while nothing has been shown yet.
                        if (response.body().errorcode == 0) {
                            // A null body or null data throws here, and the catch below reports it
                            // as the generic error.
                            batsman = response.body().data.batsman;
                            bowler = response.body().data.bowler;

                            // setCurrentTeamScore and setTeamDetail have no catch around their
                            // top-level reads. A null current_batting or team throws, skips the
                            // later setters and ends in the catch, which clears the screen to the
                            // error text.
                            hideErrorMsg();
                            setCurrentTeamScore(response.body().data.current_batting);
                            invalidatePlayerState(batsman, bowler, response.body().data.bowling_info, isAnimate);
                            setTeamDetail(response.body().data.team);
                            setBallByBallDetail(response.body().data.ball_detail, response.body().data, isAnimate);

                        } else {
                            if (Utility.isNotNull(response.body().message)) {
                                showErrorMsg(response.body().message);
                            } else if (mIsFirstTime) {
                                showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                            }
                        }
                    } else {
                        // An HTTP status outside the success range always shows the generic error,
                        // even after data has already been shown.
                        showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                } finally {
                    // Runs after every outcome of onResponse, including the catch, so the spinner
                    // is off once a reply has been handled.
                    if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                        srlRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackBallDetail> call, Throwable t) {
                // A network failure or an unreadable body also clears every content block in
                // favour of the error text.
                if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                    srlRefreshLayout.setRefreshing(false);
                }
                showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * The batting side gets the highlight border only when the match is in play, the batting
     * letter is a or b (in any case) and that side's stated name equals its team object's name.
     * The other side then gets a white border of the same width. In every other case the borders
     * from setTempData stay, and null fields throw into the catch and leave them unchanged.
     */
    private void highlightCurrentBattingTeam(LiveMatchNew match) {
        try {
            if (match != null && match.status_overview.equalsIgnoreCase(LiveMatchListAdapterNew.MatchStatus.in_play.toString())) {
                if (match.match_current_batting.equalsIgnoreCase("a")
                        && match.match_team_a.equalsIgnoreCase(match.team_a.team_name)) {
                    currTeam = match.team_a;
                    civTeamOneIcon.setBorderOverlay(true);
                    civTeamOneIcon.setBorderColor(DeprecatedUtility.getColor(mContext, R.color.border_color_current_playing_team));
                    civTeamOneIcon.setBorderWidth(3);
                    civTeamTwoIcon.setBorderOverlay(true);
                    civTeamTwoIcon.setBorderColor(DeprecatedUtility.getColor(mContext, R.color.white));
                    civTeamTwoIcon.setBorderWidth(3);
                } else {
                    if (match.match_current_batting.equalsIgnoreCase("b")
                            && match.match_team_b.equalsIgnoreCase(match.team_b.team_name)) {
                        currTeam = match.team_b;
                        civTeamTwoIcon.setBorderOverlay(true);
                        civTeamTwoIcon.setBorderColor(DeprecatedUtility.getColor(mContext, R.color.border_color_current_playing_team));
                        civTeamTwoIcon.setBorderWidth(3);
                        civTeamOneIcon.setBorderOverlay(true);
                        civTeamOneIcon.setBorderColor(DeprecatedUtility.getColor(mContext, R.color.white));
                        civTeamOneIcon.setBorderWidth(3);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void invalidateBatsmanState(List<Batsman> batsman) {
        // Null or empty list hides the whole batsmen block.
        if (batsman == null || batsman.size() <= 0) {
            llStateBatsman.setVisibility(View.GONE);
            return;
        }
        // The first entry fills the first batsman row, every later one the second row
        for (int i = 0; i < batsman.size(); i++) {
            if (i == 0) {
                // With three or more entries, row two is written once for each later entry and
                // ends up showing the last one.
                setBatsmanData(rlBatsman1, batsman.get(i));
            } else {
                setBatsmanData(rlBatsman2, batsman.get(i));
            }
        }
        // With a single batsman, the second row is hidden rather than left with earlier figures.
        rlBatsman2.setVisibility(batsman.size() > 1 ? View.VISIBLE : View.GONE);
        llStateBatsman.setVisibility(View.VISIBLE);
    }

    private void invalidateBowlerState(Bowler bowler, BolwerInfo bollingsInfo) {
        setBowlerData(rlBowler, bowler, bollingsInfo);
    }

    /**
     * Batsmen are filled before the bowler. If either step throws, for example on a non-numeric
     * runs value, the card's visibility is not changed and only the progress bar is hidden.
     */
    private void invalidatePlayerState(List<Batsman> batsman, Bowler bowler, BolwerInfo bollingsInfo, boolean isAnimate) {
        try {
            invalidateBatsmanState(batsman);
            invalidateBowlerState(bowler, bollingsInfo);

            if (isAnimate) {
                // The card slides 25 pixels up into place over 500 ms. Only the first load from
                // onCreateView passes isAnimate true.
                ObjectAnimator animation = ObjectAnimator.ofFloat(cvPlayerState, "translationY", new float[]{25.0f, 0.0f});
                animation.setDuration(500);
                animation.start();
            }

            cvPlayerState.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            llProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The "match" key must match the one read in onCreateView. LiveMatchNew is stored with
     * putSerializable, so it has to stay Serializable. The context is not kept: the view uses its
     * own activity, also when the system recreates the fragment.
     */
    public static LiveMatchFragment newInstance(int page, Context context, String matchKey, String matchName, String matchCurrInning, LiveMatchNew match) {
        LiveMatchFragment fragmentFirst = new LiveMatchFragment();
        Bundle args = new Bundle();
        args.putSerializable("match", match);
        args.putString("matchKey", matchKey);
        args.putString("matchName", matchName);
        args.putString("matchCurrInning", matchCurrInning);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * On the first successful response this triggers the one-time entry animation. A non-empty
     * list refreshes the header, the over total and the adapter. A null or empty list hides the
     * header and the list, so the previous over's balls are not left on screen.
     */
    private void setBallByBallDetail(List<BallDetail> ballDetailList, Data data, boolean isAnimate) {
        if (mIsFirstTime) {
            startAnim();
            mIsFirstTime = false;
        }

        if (ballDetailList != null && ballDetailList.size() > 0) {
            setBallByBallHeader(data);
            setOverTotalRun(ballDetailList);
            ballByBallAdapter = new BallByBallDetailAdapter(ballDetailList);
            rvBallByBall.setAdapter(ballByBallAdapter);
            rvBallByBall.setVisibility(View.VISIBLE);

            if (isAnimate) {
                // The header and the list slide up together, each by 25 pixels over 500 ms.
                ObjectAnimator animationOne = ObjectAnimator.ofFloat(rlBallByBallHeader, "translationY", new float[]{25.0f, 0.0f});
                animationOne.setDuration(500);

                ObjectAnimator animationTwo = ObjectAnimator.ofFloat(rvBallByBall, "translationY", new float[]{25.0f, 0.0f});
                animationTwo.setDuration(500);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(new Animator[]{animationOne, animationTwo});
                animatorSet.start();
            }

            // Every successful reload that has balls scrolls the page back to the top, including
            // reloads from the minute timer.
            nsvMain.scrollTo(0, 0);
        } else {
            rlBallByBallHeader.setVisibility(View.GONE);
            rvBallByBall.setVisibility(View.GONE);
        }
    }

    /**
     * For example, runs "120", wickets "3" and match_over "15.4" show as "120/3" and "OVER 15.4".
     */
    private void setBallByBallHeader(Data data) {
        tvTeamName.setText(data.current_batting.team);
        tvTeamRun.setText(data.current_batting.runs + "/" + data.current_batting.wickets);
        tvTeamOver.setText("OVER " + data.match_over);
        rlBallByBallHeader.setVisibility(View.VISIBLE);
    }

    /**
     * The cells are looked up inside the given row, so both batsman rows must use the same child
     * ids.
     */
    private void setBatsmanData(RelativeLayout batsmanLayout, Batsman batsman) {
        TextView tvSr = (TextView) batsmanLayout.findViewById(R.id.tvSr);
        TextView tvSix = (TextView) batsmanLayout.findViewById(R.id.tvSix);
        TextView tvFour = (TextView) batsmanLayout.findViewById(R.id.tvFour);
        TextView tvBall = (TextView) batsmanLayout.findViewById(R.id.tvBall);
        TextView tvRun = (TextView) batsmanLayout.findViewById(R.id.tvRun);
        TextView tvPlayerName = (TextView) batsmanLayout.findViewById(R.id.tvPlayerName);

        tvSr.setText(batsman.score_strike_rate);
        tvSix.setText(batsman.score_six);
        tvFour.setText(batsman.score_four);
        tvBall.setText(batsman.score_balls);

        // Missing, zero or negative runs show "0". A value that is not an integer throws
        // NumberFormatException out to invalidatePlayerState's catch, after the strike rate, six,
        // four and ball cells are already set.
        if (Utility.isNotNull(batsman.score_runs) && Integer.parseInt(batsman.score_runs) > 0) {
            tvRun.setText(batsman.score_runs);
        } else {
            tvRun.setText("0");
        }

        tvPlayerName.setText(batsman.batsman);
    }

    /**
     * The bowler check and the figures check each set rlBowler and the waiting text. The figures
     * check runs second, so its outcome decides. With a null bowler but figures present the row
     * still shows, and the name cell keeps its earlier text. An exception hides the row and leaves
     * the waiting text as it was.
     */
    private void setBowlerData(RelativeLayout bowlerLayout, Bowler bowler, BolwerInfo bollingsInfo) {
        try {

            if (bowler != null) {
                TextView tvPlayerName = (TextView) bowlerLayout.findViewById(R.id.tvPlayerName);
                tvPlayerName.setText(bowler.name);
                rlBowler.setVisibility(View.VISIBLE);
                tvWaitingBowler.setVisibility(View.GONE);
            } else {
                rlBowler.setVisibility(View.GONE);
                tvWaitingBowler.setVisibility(View.VISIBLE);
            }

            if (bollingsInfo != null) {
                TextView tvOver = (TextView) bowlerLayout.findViewById(R.id.tvOver);
                TextView tvMaidenOvs = (TextView) bowlerLayout.findViewById(R.id.tvMaidenOvs);
                TextView tvRun = (TextView) bowlerLayout.findViewById(R.id.tvRun);
                TextView tvWicket = (TextView) bowlerLayout.findViewById(R.id.tvWicket);
                TextView tvExtra = (TextView) bowlerLayout.findViewById(R.id.tvExtra);

                tvOver.setText(bollingsInfo.overs);
                tvMaidenOvs.setText(bollingsInfo.maiden_overs);
                tvRun.setText(bollingsInfo.runs);
                tvWicket.setText(bollingsInfo.wickets);
                tvExtra.setText(String.valueOf(bollingsInfo.extras));

                rlBowler.setVisibility(View.VISIBLE);
                tvWaitingBowler.setVisibility(View.GONE);

            } else {
                rlBowler.setVisibility(View.GONE);
                tvWaitingBowler.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            rlBowler.setVisibility(View.GONE);
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * For example, runs "120", wickets "3" and over "15.4" show as "120 / 3 (15.4)". A run rate
     * sent by the server is shown as it is; otherwise the rate is derived below.
     */
    private void setCurrentTeamScore(CurrentTeamScore currentTeamScore) {
        tvCurrentTeamName.setText(currentTeamScore.team);
        tvCurrentTeamScore.setText(currentTeamScore.runs + " / " + currentTeamScore.wickets
                + " (" + currentTeamScore.over + ")");

        if (currentTeamScore.crr != null) {
            tvCurrentRR.setText("CRR\n" + currentTeamScore.crr);
        } else {
            // No run rate from the server, so derive it from runs and overs
            try {
                int teamScore = Integer.parseInt(currentTeamScore.runs);
                float oversFly = Float.parseFloat(currentTeamScore.over);
                // The digit after the point counts balls, six to an over: "18.2" is 18 overs and
                // two balls. With over "0" there is no rate yet, so it shows as the catch does.
                oversFly = (int) oversFly + Math.round((oversFly - (int) oversFly) * 10) / 6f;
                // Float division by zero gives infinity or NaN rather than throwing, which is why
                // the next line checks the overs.
                float cRR = teamScore / oversFly;
                tvCurrentRR.setText("CRR\n" + (oversFly > 0 ? String.format("%.2f", cRR) : "--"));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                tvCurrentRR.setText("CRR\n--");
            }
        }

        try {
            // The required rate is shown only when it parses as a number above zero. A value that
            // does not parse throws into the catch, which keeps the view's visibility from the
            // previous response.
            if (currentTeamScore.req != null && Utility.isNotNull(currentTeamScore.req.runs_rate)
                    && Float.parseFloat(currentTeamScore.req.runs_rate) > 0) {
                tvRequiredRR.setText("REQ\n" + currentTeamScore.req.runs_rate);
                tvRequiredRR.setVisibility(View.VISIBLE);
            } else {
                tvRequiredRR.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Each ball's runs and extras are added together, listed, then summed. For example, runs 1, 4,
     * 0 with extras 0, 0, 1 give " 1 4 1 (6 Runs)". A missing value counts as 0.
     */
    private void setOverTotalRun(List<BallDetail> ballDetailList) {
        try {
            int totalRun = 0;
            int run = 0;
            int extra = 0;

            String overRun = "";

            for (int i = 0; i < ballDetailList.size(); i++) {
                BallDetail ballDetail = ballDetailList.get(i);
                // Reset for each ball, so a ball with missing fields does not reuse the previous
                // ball's numbers.
                run = 0;
                extra = 0;
                if (Utility.isNotNull(ballDetail.runs)) {
                    run = Integer.parseInt(ballDetail.runs);
                }
                if (Utility.isNotNull(ballDetail.extras)) {
                    extra = Integer.parseInt(ballDetail.extras);
                }

                overRun = overRun.concat(" " + (run + extra));
                totalRun += run + extra;
            }

            tvOverRun.setText(overRun + " (" + totalRun + " Runs)");
        } catch (Exception e) {
            // A non-numeric value stops the loop and leaves the previous text in tvOverRun.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only the two flag names are used from the server's team block; team_a or team_b being null
     * throws to the caller.
     */
    private void setTeamDetail(Teams team) {
        setTeamFlag(team.team_a.team_flag, team.team_b.team_flag);
    }

    private void setTeamFlag(String teamOne, String teamTwo) {
        try {
            if (Utility.isNotNull(teamOne)) {
                // The flag name is appended to a fixed base address. The placeholder shows while
                // loading and also when the load fails.
                Glide.with(mContext).load("http://teamflags.example/" + teamOne)
                        .placeholder(R.drawable.placeholder_team_one)
                        .error(R.drawable.placeholder_team_one)
                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade().listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // Returning false lets Glide still apply the result to the target as usual.
                    // This callback also sets the drawable and requests a layout pass itself.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        civTeamOneIcon.setImageDrawable(resource);
                        civTeamOneIcon.requestLayout();
                        return false;
                    }
                }).into(civTeamOneIcon);
            }

            // Loaded independently of the first flag. An empty name skips the load, and the icon
            // keeps whatever image it already has.
            if (Utility.isNotNull(teamTwo)) {
                Glide.with(mContext).load("http://teamflags.example/" + teamTwo)
                        .placeholder(R.drawable.placeholder_team_two)
                        .error(R.drawable.placeholder_team_two)
                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade().listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        civTeamTwoIcon.setImageDrawable(resource);
                        civTeamTwoIcon.requestLayout();
                        return false;
                    }
                }).into(civTeamTwoIcon);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fills the match name and flags from the passed-in object before any server reply, with equal
     * thin borders on both icons. highlightCurrentBattingTeam may restyle those borders right
     * after. A null match leaves everything as inflated.
     */
    private void setTempData(LiveMatchNew match) {
        if (match != null) {
            tvMatchName.setText(match.match_name);
            setTeamFlag(match.team_a.team_flag, match.team_b.team_flag);

            civTeamOneIcon.setBorderOverlay(true);
            civTeamOneIcon.setBorderColor(DeprecatedUtility.getColor(mContext, R.color.colorPrimaryLightDark));
            civTeamOneIcon.setBorderWidth(2);

            civTeamTwoIcon.setBorderOverlay(true);
            civTeamTwoIcon.setBorderColor(DeprecatedUtility.getColor(mContext, R.color.colorPrimaryLightDark));
            civTeamTwoIcon.setBorderWidth(2);
        }
    }

    /**
     * Hides every content block so stale figures are not shown next to the message. A later
     * success brings them back through hideErrorMsg and the setters.
     */
    private void showErrorMsg(String msg) {
        llProgressBar.setVisibility(View.GONE);
        cvTeamScore.setVisibility(View.GONE);
        cvPlayerState.setVisibility(View.GONE);
        rlBallByBallHeader.setVisibility(View.GONE);
        rvBallByBall.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
    }

    /**
     * Both icons slide in from opposite sides over 700 ms while the score card rises over 500 ms.
     * The flag check here and the reset at the end make this a one-time effect, even if it is
     * called again.
     */
    private void startAnim() {
        if (mIsFirstTime) {
            cvTeamScore.setVisibility(View.VISIBLE);
            llProgressBar.setVisibility(View.GONE);

            ObjectAnimator animCvTeamScore = ObjectAnimator.ofFloat(cvTeamScore, "translationY", new float[]{25.0f, 0.0f});
            animCvTeamScore.setDuration(500);

            ObjectAnimator animCivTeamOne = ObjectAnimator.ofFloat(civTeamOneIcon, "translationX", new float[]{-25.0f, 0.0f});
            animCivTeamOne.setDuration(700);

            ObjectAnimator animCivTeamTwo = ObjectAnimator.ofFloat(civTeamTwoIcon, "translationX", new float[]{25.0f, 0.0f});
            animCivTeamTwo.setDuration(700);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{animCivTeamOne, animCivTeamTwo, animCvTeamScore});
            animatorSet.start();

            mIsFirstTime = false;
        }
    }

    /**
     * Only the score card is made visible here. The player card and the ball-by-ball views are
     * shown by their own setters when they have data.
     */
    public void hideErrorMsg() {
        tvErrorMsg.setVisibility(View.GONE);
        llProgressBar.setVisibility(View.GONE);
        cvTeamScore.setVisibility(View.VISIBLE);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_match_tab_live, container, false);
        // Must be set before any helper runs, since resource, color, online and image calls all
        // read it.
        mContext = getActivity();
        // This object supplies the id and current inning for every request, so the "match"
        // argument must be present.
        mMatch = (LiveMatchNew) getArguments().getSerializable("match");

        srlRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srlRefreshLayout);

        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isOnline(getContext())) {
                    if (Utility.isOnline(mContext)) {
                        // A swipe passes showRefresh true and isAnimate false, so it reloads
                        // without the slide animations.
                        getBallDetailWSCall(mMatch.match_id, mMatch.match_current_inning, true, false);
                    } else {
                        cc.showToast(R.string.msg_no_internet);
                    }
                } else {
                    // Without a connection no request will end the spinner the gesture started, so
                    // it is turned off here.
                    srlRefreshLayout.setRefreshing(false);
                    cc.showToast(R.string.msg_no_internet);
                }
            }
        });

        llProgressBar = (LinearLayout) v.findViewById(R.id.llProgressBar);
        nsvMain = (NestedScrollView) v.findViewById(R.id.nsvMain);
        rlMain = (RelativeLayout) v.findViewById(R.id.rlMain);
        rlBatsman1 = (RelativeLayout) v.findViewById(R.id.rlBatsman1);
        rlBatsman2 = (RelativeLayout) v.findViewById(R.id.rlBatsman2);
        rlBowler = (RelativeLayout) v.findViewById(R.id.rlBowler);
        tvWaitingBowler = (TextView) v.findViewById(R.id.tvWaitingBowler);
        tvErrorMsg = (TextView) v.findViewById(R.id.tvErrorMsg);
        cvPlayerState = (CardView) v.findViewById(R.id.cvPlayerState);
        cvTeamScore = (CardView) v.findViewById(R.id.cvTeamScore);
        civTeamOneIcon = (CircleImageView) v.findViewById(R.id.civTeamOneIcon);
        civTeamTwoIcon = (CircleImageView) v.findViewById(R.id.civTeamTwoIcon);
        tvMatchName = (TextView) v.findViewById(R.id.tvMatchName);
        tvSeriesType = (TextView) v.findViewById(R.id.tvSeriesType);
        tvCurrentTeamName = (TextView) v.findViewById(R.id.tvCurrentTeamName);
        tvCurrentTeamScore = (TextView) v.findViewById(R.id.tvCurrentTeamScore);
        tvCurrentRR = (TextView) v.findViewById(R.id.tvCurrentRR);
        tvRequiredRR = (TextView) v.findViewById(R.id.tvRequiredRR);
        llStateBatsman = (LinearLayout) v.findViewById(R.id.llStateBatsman);
        rlBallByBallHeader = (RelativeLayout) v.findViewById(R.id.rlBallByBallHeader);
        tvTeamName = (TextView) v.findViewById(R.id.tvTeamName);
        tvTeamRun = (TextView) v.findViewById(R.id.tvTeamRun);
        tvTeamOver = (TextView) v.findViewById(R.id.tvTeamOver);
        tvOverRun = (TextView) v.findViewById(R.id.tvOverRun);
        rvBallByBall = (RecyclerView) v.findViewById(R.id.rvBallByBall);
        // The list sits inside nsvMain, so its own nested scrolling is off and the outer view does
        // the scrolling.
        rvBallByBall.setLayoutManager(new LinearLayoutManager(mContext));
        rvBallByBall.setNestedScrollingEnabled(false);
        cc = new CommonClass(getActivity());
        if (cc == null) {
            cc = new CommonClass(v.getContext());
        }

        // The first load animates and does not show the swipe spinner. When offline, the view
        // stays as inflated and only a toast appears.
        if (Utility.isOnline(mContext)) {
            setTempData(mMatch);
            highlightCurrentBattingTeam(mMatch);
            getBallDetailWSCall(mMatch.match_id, mMatch.match_current_inning, false, true);
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        // Reload the live ball detail once a minute while the view exists
        mHandler = new Handler();
        runn = new Runnable() {
            @Override
            public void run() {
                if (Utility.isOnline(mContext)) {
                    getBallDetailWSCall(mMatch.match_id, mMatch.match_current_inning, false, false);
                } else {
                    cc.showToast(R.string.msg_no_internet);
                }
                mHandler.postDelayed(this, 60000);
            }
        };

        // The first timed reload comes one minute after the view is built, whether or not the
        // first load succeeded.
        mHandler.postDelayed(runn, 60000);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Removing the pending post stops the self-rescheduling loop. Without it, the runnable
        // would keep issuing requests and updating views that no longer exist.
        mHandler.removeCallbacks(runn);
        super.onDestroyView();
    }
}
