/*
 * Shows the completed leagues of the logged-in user in a list. onCreateView binds the views, wires
 * pull-to-refresh and, when online, calls getCompletedLeaguesWSCall, whose callback stores the
 * returned list, server timestamp and time zone and then calls invalidate. invalidate either
 * builds a new adapter or shows the no-contest view. Three screen states, list, no-contest and
 * error text, are switched by hideErrorMsg, showNoContestFoundMsg and showErrorMsg, each of which
 * sets all four views. The centre progress bar marks the first load and the swipe spinner marks a
 * refresh; every outcome hides both.
 */
package com.ff.predictionpundit.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.ff.predictionpundit.app.CompletedLeagueDetailActivity;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.adapter.CompletedLeagueAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.CompletedLeague;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackCompletedLeagueList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletedLeagueFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the section number in the fragment arguments.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * The activity that the view is created in. The online checks and the layout manager use it.
     */
    private Context context;
    private LoginPredictionPundit mLogin;
    private CommonClass cc;
    private TextView tvSectionLabel, tvErrorMsg;
    private CompletedLeagueAdapter leagueAdapter;
    /**
     * Holds the last successful response's data. Each response replaces the reference rather than
     * appending, so it can become null if the response carries no data; invalidate treats that as
     * no contests.
     */
    private List<CompletedLeague> leagueList = new ArrayList<>();
    private RecyclerView rvCompletedLeague;
    private LinearLayout llNoContestFound;
    private ProgressBar progressBar;
    private SwipeRefreshLayout srlRefreshLayout;
    /**
     * Taken from the last response with errorcode 0; they are only stored here.
     */
    private String serverTimeStamp, timeZone;

    /**
     * isPullToRefresh picks the indicator: true turns the swipe spinner on unless the swipe
     * already did, false shows the centre progress bar. mContext is cast to Activity, so it must
     * be an activity context.
     */
    private void getCompletedLeaguesWSCall(Context mContext, long user_id, boolean isPullToRefresh)
    {
        if(isPullToRefresh)
        {
            if(srlRefreshLayout != null && !srlRefreshLayout.isRefreshing())
            {
                srlRefreshLayout.setRefreshing(true);
            }
        }
        else
        {
            if(!((Activity) mContext).isFinishing())
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        // The request is enqueued, so this method returns at once; every view change after this
        // happens in the callbacks.
        RestApi.createAPI().getCompletedLeagueList(user_id).enqueue(new Callback<CallbackCompletedLeagueList>()
        {
            @Override
            public void onFailure(Call<CallbackCompletedLeagueList> call, Throwable t)
            {
                // Both indicators are hidden whichever one was shown, then the error view replaces
                // the list.
                progressBar.setVisibility(View.GONE);
                if(srlRefreshLayout != null && srlRefreshLayout.isRefreshing())
                {
                    srlRefreshLayout.setRefreshing(false);
                }
                showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<CallbackCompletedLeagueList> call, Response<CallbackCompletedLeagueList> response)
            {
                try
                {
                    if(response.isSuccessful())
                    {
                        CallbackCompletedLeagueList responseBody = response.body();
                        // Only errorcode 0 is success; any other code shows the no-contest view,
                        // not the error text.
                        if(responseBody.errorcode == 0)
                        {
                            if(leagueList != null)
                            {
                                leagueList.clear();
                            }
                            // Replaces the reference with the new data; invalidate below then
                            // builds a fresh adapter over it.
                            leagueList = responseBody.data;
                            serverTimeStamp = responseBody.server_timestamp;
                            timeZone = responseBody.time_zone;
                            invalidate();
                        }
                        else
                        {
                            showNoContestFoundMsg();
                        }
                    }
                    else
                    {
                        // response is not successful
                        showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                    }
                }
                catch (Exception e)
                {
                    // A null body, or an exception thrown inside invalidate, lands here and shows
                    // the generic error text.
                    e.printStackTrace();
                    showErrorMsg(mContext.getResources().getString(R.string.msg_something_went_wrong));
                }
                finally
                {
                    // Runs for every response outcome, so neither indicator stays on after
                    // success, server error or exception.
                    progressBar.setVisibility(View.GONE);
                    if(srlRefreshLayout != null && srlRefreshLayout.isRefreshing())
                    {
                        srlRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, and registers the click
     * listener again. A click opens the detail screen with the clicked league as the extra
     * "mCompletedLeague". An empty or null list shows the no-contest view.
     */
    private void invalidate()
    {
        if(leagueList != null && leagueList.size() > 0)
        {
            // show contest list
            hideErrorMsg();
            leagueAdapter = new CompletedLeagueAdapter(getContext(), leagueList);
            leagueAdapter.setOnCompletedLeagueClickListener(new CompletedLeagueAdapter.OnCompletedLeagueClickListener()
            {
                @Override
                public void onCompletedLeagueClick(CompletedLeague mCompletedLeague, int position)
                {
                    Intent mIntent = new Intent(getActivity(), CompletedLeagueDetailActivity.class);
                    mIntent.putExtra("mCompletedLeague",mCompletedLeague);
                    startActivity(mIntent);
                }
            });
            rvCompletedLeague.setAdapter(leagueAdapter);
        }
        else
        {
            // show no contest found message.
            showNoContestFoundMsg();
        }
    }

    /**
     * mContext is not kept, so a fragment that the system recreates works alike. The arguments
     * carry only the section number.
     */
    public static CompletedLeagueFragment newInstance(int sectionNumber, Context mContext)
    {
        CompletedLeagueFragment fragment = new CompletedLeagueFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the list and the error text, so only the no-contest message shows.
     */
    private void showNoContestFoundMsg()
    {
        llNoContestFound.setVisibility(View.VISIBLE);
        tvErrorMsg.setVisibility(View.GONE);
        tvSectionLabel.setVisibility(View.GONE);
        rvCompletedLeague.setVisibility(View.GONE);
    }

    /**
     * Shows the list and the section label and hides both messages; invalidate calls it before
     * setting the adapter.
     */
    public void hideErrorMsg()
    {
        llNoContestFound.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
        rvCompletedLeague.setVisibility(View.VISIBLE);
        tvSectionLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_completed_league, container, false);

        // Set here and read later by the refresh listener, so the refresh uses the activity the
        // view was created in.
        context = getActivity();
        cc = new CommonClass(getActivity());
        mLogin = new LoginPredictionPundit(getActivity());

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        srlRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlRefreshLayout);

        // A swipe turns the spinner on before onRefresh runs, so the offline branch must turn it
        // off again or it keeps spinning.
        srlRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Uses the context of the activity that the view was created in.
                if (Utility.isOnline(context))
                {
                    getCompletedLeaguesWSCall(context, mLogin.getUserId(), true);
                }
                else
                {
                    srlRefreshLayout.setRefreshing(false);
                    cc.showToast(R.string.msg_no_internet);
                }
            }
        });

        llNoContestFound = (LinearLayout) rootView.findViewById(R.id.llNoContestFound);

        tvSectionLabel = (TextView) rootView.findViewById(R.id.section_label);
        tvErrorMsg = (TextView) rootView.findViewById(R.id.tvErrorMsg);
        rvCompletedLeague = (RecyclerView) rootView.findViewById(R.id.rvCompletedLeague);
        // The RecyclerView lays out no rows until it has a layout manager, so this is set before
        // any response arrives.
        rvCompletedLeague.setLayoutManager(new LinearLayoutManager(context));

        // Every onCreateView fetches again, so a recreated view reloads the list instead of
        // reusing leagueList.
        if (Utility.isOnline(context))
        {
            getCompletedLeaguesWSCall(context, mLogin.getUserId(), false);
        }
        else
        {
            cc.showToast(R.string.msg_no_internet);
        }
        return rootView;
    }

    /**
     * Shows mMessage in the error text and hides the list, the label and the no-contest view; both
     * callbacks use it with the generic error string.
     */
    public void showErrorMsg(String mMessage)
    {
        llNoContestFound.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(mMessage);
        tvSectionLabel.setVisibility(View.GONE);
        rvCompletedLeague.setVisibility(View.GONE);
    }
}
