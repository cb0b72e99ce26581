/*
 * Tab listing the user's live leagues, fetched with the logged-in user's id and shown in a
 * RecyclerView. The fetch runs when the view is created and again on pull-to-refresh. Each
 * successful reply replaces leagueList, stores the server timestamp and time zone, and rebuilds
 * the adapter through invalidate. Three view states are switched by hand: the list, a no-contest
 * panel and an error message. Each helper sets all four views, so only one state shows at a time.
 */
package com.ff.predictionpundit.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.ff.predictionpundit.app.LiveLeagueDetailActivity;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.adapter.LiveLeagueAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.LiveLeague;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackLiveLeagueList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveLeagueFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    private TextView tvSectionLabel;
    private TextView tvErrorMsg;
    private ProgressBar progressBar;
    private CommonClass cc;
    private RecyclerView rvLiveLeague;
    private LinearLayout llNoContestFound;

    /**
     * Rows currently shown; each successful response replaces the whole list.
     */
    private List<LiveLeague> leagueList = new ArrayList<>();
    private LiveLeagueAdapter leagueAdapter;
    private SwipeRefreshLayout srlRefreshLayout;

    private Context context;
    /**
     * Supplies the user id sent with every fetch.
     */
    private LoginPredictionPundit mLogin;
    private String serverTimeStamp;
    private String timeZone;

    public LiveLeagueFragment() {
    }


    /**
     * refresh true uses the swipe spinner; false uses the central progress bar unless the activity
     * is finishing, and the context must be an Activity for that cast. The finally block stops
     * both indicators in every onResponse outcome.
     */
    private void getLiveLeaguesWSCall(final Context context, final long userId, final boolean refresh) {

        if (refresh) {
            if (srlRefreshLayout != null && !srlRefreshLayout.isRefreshing()) {
                srlRefreshLayout.setRefreshing(true);
            }
        } else {
            if (!((Activity) context).isFinishing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        Call<CallbackLiveLeagueList> callbackLiveLeagueList = RestApi.createAPI().getLiveLeagueList(userId);
        callbackLiveLeagueList.enqueue(new Callback<CallbackLiveLeagueList>() {
            @Override
            public void onResponse(Call<CallbackLiveLeagueList> call, Response<CallbackLiveLeagueList> response) {
                try {
                    if (response.isSuccessful()) {
                        // Any nonzero errorcode is treated as an empty result and shows the
                        // no-contest panel rather than an error message.
                        if (response.body().errorcode == 0) {
                            if (leagueList != null) {
                                leagueList.clear();
                            }
                            // Stored before invalidate, which passes the list, timestamp and time
                            // zone to a new adapter.
                            leagueList = response.body().data;
                            serverTimeStamp = response.body().server_timestamp;
                            timeZone = response.body().time_zone;
                            invalidate();
                        } else {
                            showNoContestFoundMsg();
                        }
                    } else {
                        showErrorMsg(context.getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    // Reached, for example, when the body is null; the generic message is shown.
                    e.printStackTrace();
                    showErrorMsg(context.getResources().getString(R.string.msg_something_went_wrong));

                } finally {
                    progressBar.setVisibility(View.GONE);
                    if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                        srlRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackLiveLeagueList> call, Throwable t) {
                // Transport and parse failures stop both indicators and show the generic message.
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
     * A null or empty list shows the no-contest panel, so an empty reply looks the same to the
     * user as a nonzero errorcode.
     */
    private void invalidate() {
        if (leagueList != null && leagueList.size() > 0) {
            hideErrorMsg();

            leagueAdapter = new LiveLeagueAdapter(getContext(), leagueList, serverTimeStamp, timeZone);
            leagueAdapter.setOnLiveLeagueClickListener(new LiveLeagueAdapter.OnLiveLeagueClickListener() {
                @Override
                public void onLiveLeagueClick(LiveLeague liveLeague, int position) {
                    Intent i = new Intent(getActivity(), LiveLeagueDetailActivity.class);
                    // The tapped league is passed to the detail screen as the "mLiveLeague" extra.
                    i.putExtra("mLiveLeague", liveLeague);
                    startActivity(i);
                }
            });
            rvLiveLeague.setAdapter(leagueAdapter);
        } else {
            showNoContestFoundMsg();
        }
    }

    /**
     * The caller's context is not kept: online checks, calls and the layout manager use the
     * activity that the view is created in, also when the system recreates the fragment.
     */
    public static LiveLeagueFragment newInstance(int sectionNumber, Context context) {
        LiveLeagueFragment fragment = new LiveLeagueFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * List state: the list and label are visible and both messages are hidden.
     */
    public void hideErrorMsg() {
        tvErrorMsg.setVisibility(View.GONE);
        llNoContestFound.setVisibility(View.GONE);
        tvSectionLabel.setVisibility(View.VISIBLE);
        rvLiveLeague.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_league, container, false);

        // context is the host activity and is reused by the refresh listener and both fetch paths.
        context = getActivity();
        cc = new CommonClass(getActivity());
        mLogin = new LoginPredictionPundit(getActivity());
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        srlRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlRefreshLayout);
        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isOnline(context)) {
                    getLiveLeaguesWSCall(context, mLogin.getUserId(), true);
                } else {
                    // When offline, the spinner is turned off here because no callback will do it.
                    srlRefreshLayout.setRefreshing(false);
                    cc.showToast(R.string.msg_no_internet);
                }
            }
        });

        llNoContestFound = (LinearLayout) rootView.findViewById(R.id.llNoContestFound);
        tvSectionLabel = (TextView) rootView.findViewById(R.id.section_label);
        tvErrorMsg = (TextView) rootView.findViewById(R.id.tvErrorMsg);
        rvLiveLeague = (RecyclerView) rootView.findViewById(R.id.rvLiveLeague);
        rvLiveLeague.setLayoutManager(new LinearLayoutManager(context));

        // The initial load runs on each view creation and uses the central progress bar.
        if (Utility.isOnline(context)) {
            getLiveLeaguesWSCall(context, mLogin.getUserId(), false);
        } else {
            cc.showToast(R.string.msg_no_internet);
        }

        return rootView;
    }

    /**
     * Empty state: the label is hidden too, unlike in the list state.
     */
    private void showNoContestFoundMsg() {
        llNoContestFound.setVisibility(View.VISIBLE);
        tvErrorMsg.setVisibility(View.GONE);
        tvSectionLabel.setVisibility(View.GONE);
        rvLiveLeague.setVisibility(View.GONE);
    }

    /**
     * Error state hides the label as well, whereas JoinLeagueFragment's showErrorMsg keeps it
     * visible.
     */
    public void showErrorMsg(String msg) {
        llNoContestFound.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
        tvSectionLabel.setVisibility(View.GONE);
        rvLiveLeague.setVisibility(View.GONE);
    }
}
