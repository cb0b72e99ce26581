/*
 * Home tab with two sections, each filled by its own Retrofit call: a swipeable pager of live
 * matches at the top and a list of upcoming matches below. The live-match call runs when the view
 * is created, on each pull-to-refresh, and every 60 seconds through a Handler runnable that
 * reposts itself. The match-list call runs on every onResume and on pull-to-refresh. Both
 * callbacks store the response in shared fields and rebuild an adapter, while showErrorMsg,
 * hideErrorMsg and the live-section helpers switch view visibility. onCreateView must run before
 * either call, because the callbacks use the views it looks up.
 */
package com.ff.predictionpundit.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ff.predictionpundit.app.LiveMatchDetailsActivity;
import com.ff.predictionpundit.app.PredictionLeagueListActivity;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.adapter.LiveMatchListAdapterNew;
import com.ff.predictionpundit.app.adapter.MatchLeagueAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.MyDepthPageTransformer;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.LiveMatchNew;
import com.ff.predictionpundit.app.object.MatchLeague;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackLiveMatchListNew;
import com.ff.predictionpundit.app.webservice.callback.CallbackMatchList;
import com.ff.predictionpundit.app.widget.CirclePageIndicator;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinLeagueFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = JoinLeagueFragment.class.getSimpleName();
    private Context context;
    RecyclerView rvMatchLeague;
    /**
     * Server clock and time zone from the last successful match-list response, passed to
     * MatchLeagueAdapter together with the list.
     */
    String serverTimeStamp;
    private TextView tvSectionLabel;
    private TextView tvErrorMsg;
    private ProgressBar progressBar;
    private CommonClass cc;
    private SwipeRefreshLayout srlRefreshLayout;
    private ViewPager vpLiveMatch;
    private LinearLayout llErrorMsgLiveMatch;
    private ProgressBar progressBarLiveMatch;
    private RelativeLayout llLiveMatch;
    private NestedScrollView nsvMain;
    /**
     * Main-thread handler and the runnable it reposts to poll live matches; both are created in
     * onCreateView and removed in onDestroyView and onDestroy.
     */
    private Handler mHandler;
    private Runnable runn;
    private MatchLeagueAdapter matchAdapter;

    private LiveMatchListAdapterNew liveMatchAdapterNew;

    /**
     * start and end are passed unchanged as the getMatchList bounds, so every request sends 0 and
     * 0.
     */
    private int start = 0;
    private int limit = 10;
    private int end = 0;
    /**
     * Current match rows; each successful response replaces the whole list rather than appending
     * to it.
     */
    private ArrayList<MatchLeague> matchList = new ArrayList<>();
    private CirclePageIndicator circlePageIndicator;
    private String timeZone;

    public JoinLeagueFragment() {
    }

    /**
     * Fetches live matches and either fills the pager or hides the whole live section. In every
     * onResponse outcome the finally block hides the live-section spinner, while onFailure hides
     * the section instead.
     */
    private void getLiveMatchListWSCall() {
        Call<CallbackLiveMatchListNew> callbackCall = RestApi.createAPI().getLiveMatchListWS();
        callbackCall.enqueue(new Callback<CallbackLiveMatchListNew>() {
            @Override
            public void onResponse(Call<CallbackLiveMatchListNew> call, Response<CallbackLiveMatchListNew> response) {
                // A null body on a 2xx response throws when .data is read and lands in the catch,
                // which hides the section like any other error.
                try {
                    if (response.isSuccessful()) {
                        invalidateLiveMatchesNew(response.body().data);
                    } else {
                        hideLiveMatchSection();
                    }
                } catch (Exception e) {
                    hideLiveMatchSection();
                    e.printStackTrace();

                } finally {
                    progressBarLiveMatch.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<CallbackLiveMatchListNew> call, Throwable t) {

                if (t instanceof EOFException) {
                    hideLiveMatchSection();      // blank/empty data
                    t.printStackTrace();
                } else {
                    // other issues
                    hideLiveMatchSection();
                    t.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads the upcoming-match list, and refresh picks the indicator. True turns on the swipe
     * spinner; false shows the central progress bar unless the activity is finishing. The context
     * must be an Activity because of that cast.
     */
    private void getMatchLeaguesWSCall(final Context context, final int start, final int end, final boolean refresh) {
        if (refresh) {
            if (srlRefreshLayout != null && !srlRefreshLayout.isRefreshing()) {
                srlRefreshLayout.setRefreshing(true);
            }
        } else {
            if (!((Activity) context).isFinishing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        Call<CallbackMatchList> callbackCall = RestApi.createAPI().getMatchList(start, end);
        callbackCall.enqueue(new Callback<CallbackMatchList>() {
            @Override
            public void onResponse(Call<CallbackMatchList> call, Response<CallbackMatchList> response) {
                try {
                    if (response.isSuccessful()) {
                        // errorcode 0 means success. Any other value shows the server's message,
                        // and when that message is null the views stay as they were.
                        if (response.body().errorcode == 0) {
                            if (matchList != null) {
                                matchList.clear();
                            }
                            // The list, timestamp and time zone are all stored before invalidate
                            // reads them to build the new adapter.
                            matchList = response.body().data;
                            serverTimeStamp = response.body().server_timestamp;
                            timeZone = response.body().time_zone;
                            invalidate();
                        } else {
                            if (Utility.isNotNull(response.body().message)) {
                                showErrorMsg(response.body().message);
                            }
                        }
                    } else {
                        // Non-2xx HTTP status.
                        showErrorMsg(context.getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    // Reached, for example, when the body is null.
                    showErrorMsg(context.getResources().getString(R.string.msg_something_went_wrong));
                    e.printStackTrace();

                } finally {
                    // Runs for all three outcomes, so whichever indicator started the call is
                    // turned off.
                    progressBar.setVisibility(View.GONE);
                    if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                        srlRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackMatchList> call, Throwable t) {
                // Transport errors and body parse failures end here: both indicators stop and the
                // generic message replaces the list.
                progressBar.setVisibility(View.GONE);
                if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                    srlRefreshLayout.setRefreshing(false);
                }
                showErrorMsg(context.getResources().getString(R.string.msg_something_went_wrong));

                t.printStackTrace();
            }
        });
    }

    /**
     * Builds a fresh adapter only for a nonempty matchList. A null or empty list returns without
     * touching the adapter or visibility, so the previous rows or error message stay shown.
     */
    private void invalidate() {
        if (matchList != null && matchList.size() > 0) {
            matchAdapter = new MatchLeagueAdapter(getContext(), matchList, serverTimeStamp, timeZone, rvMatchLeague);
            matchAdapter.setOnMatchSelectListener(new MatchLeagueAdapter.OnMatchSelectListener() {
                @Override
                public void onMatchSelect(MatchLeague match) {
                    // If the first team_a or team_b entry is named "TBC" (in any case), the tap
                    // only shows a toast. Otherwise the match goes to PredictionLeagueListActivity
                    // as the "match" extra. Both team lists need at least one entry.
                    if (match.team_a.get(0).team_name.equalsIgnoreCase("TBC") || match.team_b.get(0).team_name.equalsIgnoreCase("TBC")) {
                        cc.showToast("Match is scheduled in near future, stay tuned!");
                    } else {
                        Intent i = new Intent(getActivity(), PredictionLeagueListActivity.class);
                        i.putExtra("match", match);
                        startActivity(i);
                    }
                }
            });
            matchAdapter.setOnLoadMoreListener(new MatchLeagueAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                }
            });
            hideErrorMsg();
            rvMatchLeague.setAdapter(matchAdapter);
            // No recycled views are kept for view type 0, so rows of that type are inflated anew
            // instead of reused.
            rvMatchLeague.getRecycledViewPool().setMaxRecycledViews(0, 0);
        }
    }

    /**
     * A null or empty live list hides the section. Otherwise a new pager adapter is set, the
     * indicator is bound to the pager once it has that adapter, and the section is made visible.
     */
    private void invalidateLiveMatchesNew(List<LiveMatchNew> liveMatchNewList) {
        if (liveMatchNewList != null && liveMatchNewList.size() > 0) {
            liveMatchAdapterNew = new LiveMatchListAdapterNew(getContext(), liveMatchNewList);
            liveMatchAdapterNew.setOnMatchSelectListener(new LiveMatchListAdapterNew.OnMatchSelectListener() {
                @Override
                public void onMatchSelect(LiveMatchNew match) {
                    LiveMatchDetailsActivity.start(getActivity(), match);
                }
            });
            vpLiveMatch.setAdapter(liveMatchAdapterNew);
            circlePageIndicator.setViewPager(vpLiveMatch);
            hideErrorMsgLiveMatch();
        } else {
            hideLiveMatchSection();
        }
    }

    /**
     * The caller's context is not kept: online checks, network calls and the layout manager use
     * the activity that the view is created in, also when the system recreates the fragment.
     */
    public static JoinLeagueFragment newInstance(int sectionNumber, Context context) {
        Log.e(TAG, "JoinLeagueFragment new Instance");
        JoinLeagueFragment fragment = new JoinLeagueFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the match list and its label and hides the error text; showErrorMsg reverses it.
     */
    public void hideErrorMsg() {
        tvErrorMsg.setVisibility(View.GONE);
        tvSectionLabel.setVisibility(View.VISIBLE);
        rvMatchLeague.setVisibility(View.VISIBLE);
    }

    /**
     * In the shown code, this is the only place that makes llLiveMatch visible again after
     * hideLiveMatchSection. It also hides the section's error row and spinner.
     */
    public void hideErrorMsgLiveMatch() {
        llLiveMatch.setVisibility(View.VISIBLE);
        vpLiveMatch.setVisibility(View.VISIBLE);
        llErrorMsgLiveMatch.setVisibility(View.GONE);
        progressBarLiveMatch.setVisibility(View.GONE);
    }

    /**
     * Hides only the outer live-match container; the inner views keep their visibility until
     * hideErrorMsgLiveMatch runs.
     */
    public void hideLiveMatchSection() {
        llLiveMatch.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // context is the host activity. The refresh listener, the polling runnable and onResume
        // all use it, and the call methods cast it to Activity.
        context = getActivity();
        cc = new CommonClass(getActivity());
        if (cc == null) {
            cc = new CommonClass(rootView.getContext());
        }

        nsvMain = (NestedScrollView) rootView.findViewById(R.id.nsvMain);
        nsvMain.setFillViewport(true);

        vpLiveMatch = (ViewPager) rootView.findViewById(R.id.vpLiveMatch);
        vpLiveMatch.setPageTransformer(true, new MyDepthPageTransformer());
        circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicatorTutorial);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        srlRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlRefreshLayout);
        // Pull-to-refresh reloads both sections in refresh mode. When offline it turns the spinner
        // off at once, since no callback will.
        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isOnline(context)) {
                    getMatchLeaguesWSCall(context, start, end, true);
                    getLiveMatchListWSCall();
                } else {
                    srlRefreshLayout.setRefreshing(false);
                    cc.showToast(R.string.msg_no_internet);
                }
            }
        });
        llLiveMatch = (RelativeLayout) rootView.findViewById(R.id.llLiveMatch);
        tvSectionLabel = (TextView) rootView.findViewById(R.id.section_label);
        tvErrorMsg = (TextView) rootView.findViewById(R.id.tvErrorMsg);
        rvMatchLeague = (RecyclerView) rootView.findViewById(R.id.rvMatchLeague);
        // Nested scrolling is off so the list scrolls with the outer NestedScrollView rather than
        // on its own.
        rvMatchLeague.setNestedScrollingEnabled(false);
        rvMatchLeague.setLayoutManager(new LinearLayoutManager(context));

        progressBarLiveMatch = (ProgressBar) rootView.findViewById(R.id.progressBarLiveMatch);
        llErrorMsgLiveMatch = (LinearLayout) rootView.findViewById(R.id.llErrorMsgLiveMatch);

        // The first live-match load happens here, once per view; the match list waits for
        // onResume.
        if (Utility.isOnline(context)) {
            getLiveMatchListWSCall();
            // Showing the spinner after enqueue works because Retrofit delivers the callback later
            // on the main thread, so the callback cannot hide the spinner first.
            progressBarLiveMatch.setVisibility(View.VISIBLE);
        } else {
            try {
                cc.showToast(R.string.msg_no_internet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // refresh live matches every 60 sec
        mHandler = new Handler();
        runn = new Runnable() {

            @Override
            public void run() {
                if (Utility.isOnline(context)) {
                    getLiveMatchListWSCall();
                } else {
                    try {
                        cc.showToast(R.string.msg_no_internet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reposts itself on each run, so polling repeats every 60000 ms even while
                // offline, until onDestroyView removes it.
                mHandler.postDelayed(this, 60000);
            }
        };
        // The first poll fires 60000 ms after the view is created, not at once, because the
        // initial load was started just above.
        mHandler.postDelayed(runn, 60000);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the poll with the view; the next onCreateView starts a new one.
        mHandler.removeCallbacks(runn);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removes the poll again and stops the adapter's timers. matchAdapter stays null until a
        // nonempty list arrives, and the catch logs the resulting exception instead of crashing.
        mHandler.removeCallbacks(runn);
        try {
            matchAdapter.stopAllTimer();
        } catch (Exception e) {
            Log.e(TAG, "" + e.toString());
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.e("CHECKKKKKKKK", "onRtesumeee");
        // Reloads the match list with the central progress bar each time the fragment resumes,
        // including the first time after onCreateView.
        if (Utility.isOnline(context)) {
            getMatchLeaguesWSCall(context, start, end, false);
        } else {
            if (cc != null) {
                try {
                    cc.showToast(R.string.msg_no_internet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onResume();
    }

    /**
     * Keeps the section label visible while the message text takes the list's place.
     */
    public void showErrorMsg(String msg) {
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
        tvSectionLabel.setVisibility(View.VISIBLE);
        rvMatchLeague.setVisibility(View.GONE);
    }
}
