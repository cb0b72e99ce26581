/*
 * Lists the signed-in user's upcoming leagues, fetched over Retrofit by user id when the view is
 * created and on pull-to-refresh. A successful response replaces the stored list, server timestamp
 * and time zone together. invalidate then builds a new adapter from them, and tapping a row opens
 * the league detail screen. When the server sends an error code or no leagues, a no-contest panel
 * appears whose clickable phrase switches a ViewPager to its first page; a failed call shows an
 * error text instead.
 */
package com.ff.predictionpundit.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.UpcomingLeagueDetailActivity;
import com.ff.predictionpundit.app.adapter.UpcomingLeagueAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.UpcomingLeague;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackUpcomingLeagueList;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingLeagueFragment extends Fragment {

    private CommonClass cc;
    /**
     * The fragment argument representing the section number for this
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Supplies the user id for every league request.
     */
    private LoginPredictionPundit mLogin;
    private ProgressBar progressBar;
    private SwipeRefreshLayout srlRefreshLayout;
    /**
     * Each successful response replaces this list rather than adding to it. It becomes null if the
     * response data is null, which invalidate treats as empty.
     */
    private List<UpcomingLeague> leagueList = new ArrayList<>();
    private TextView tvSectionLabel, tvNoContestDetail, tvErrorMsg;
    private RecyclerView rvUpcomingLeague;
    /**
     * Static, so every instance shares it: each newInstance call overwrites it, and the no-contest
     * link switches whichever pager was passed last.
     */
    private static ViewPager mViewPager;
    private LinearLayout llNoContestFound;
    /**
     * Both come from the same response as leagueList and are handed to the adapter along with it.
     */
    private String timeZone;
    private String serverTimeStamp;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static UpcomingLeagueFragment newInstance(int sectionNumber, ViewPager viewPager) {
        mViewPager = viewPager;
        UpcomingLeagueFragment fragment = new UpcomingLeagueFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upcoming_league, container, false);
        cc = new CommonClass(getActivity());
        mLogin = new LoginPredictionPundit(getActivity());
        progressBar = rootView.findViewById(R.id.progressBar);
        srlRefreshLayout = rootView.findViewById(R.id.srlRefreshLayout);
        // A refresh passes isRefresh true, so the swipe spinner marks the load instead of the
        // progress bar. When offline it stops the spinner at once.
        srlRefreshLayout.setOnRefreshListener(() -> {
            if (Utility.isOnline(getActivity())) {
                getUpcomingLeaguesWSCall(mLogin.getUserId(), true);
            } else {
                srlRefreshLayout.setRefreshing(false);
                cc.showToast(R.string.msg_no_internet);
            }
        });
        llNoContestFound = rootView.findViewById(R.id.llNoContestFound);
        tvNoContestDetail = rootView.findViewById(R.id.tvNoContestDetail);
        tvSectionLabel = rootView.findViewById(R.id.section_label);
        tvErrorMsg = rootView.findViewById(R.id.tvErrorMsg);
        rvUpcomingLeague = rootView.findViewById(R.id.rvUpcomingLeague);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvUpcomingLeague.setLayoutManager(linearLayoutManager);

        // Get Upcoming League List.
        if (Utility.isOnline(getActivity())) {
            // The initial load marks progress with the progress bar.
            getUpcomingLeaguesWSCall(mLogin.getUserId(), false);
        } else {
            cc.showToast(R.string.msg_no_internet);
        }
        return rootView;
    }

    /**
     * Method to get League List from server for upcoming.
     */
    private void getUpcomingLeaguesWSCall(long userId, boolean isRefresh) {
        // The two load modes use different indicators. The progress bar is shown only while the
        // activity exists and is not finishing.
        if (isRefresh) {
            if (srlRefreshLayout != null && !srlRefreshLayout.isRefreshing()) {
                srlRefreshLayout.setRefreshing(true);
            }
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        RestApi.createAPI().getUpcomingLeagueList(userId).enqueue(new Callback<CallbackUpcomingLeagueList>() {
            @Override
            public void onResponse(Call<CallbackUpcomingLeagueList> call, Response<CallbackUpcomingLeagueList> response) {
                try {
                    if (response.isSuccessful()) {
                        // Error code zero shows the list. Any other code is treated as having no
                        // contests rather than as a failure.
                        if (response.body().errorcode == 0) {
                            if (leagueList != null) {
                                // The old list object is cleared before the field is pointed at
                                // the list inside the response.
                                leagueList.clear();
                            }
                            leagueList = response.body().data;
                            serverTimeStamp = response.body().server_timestamp;
                            timeZone = response.body().time_zone;
                            invalidate();
                        } else {
                            showNoContestFoundMsg();
                        }
                    } else {
                        showErrorMsg(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    showErrorMsg(R.string.msg_something_went_wrong);
                } finally {
                    // Both indicators are cleared on every response path.
                    progressBar.setVisibility(View.GONE);
                    if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                        srlRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallbackUpcomingLeagueList> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                if (srlRefreshLayout != null && srlRefreshLayout.isRefreshing()) {
                    srlRefreshLayout.setRefreshing(false);
                }
                showErrorMsg(R.string.msg_something_went_wrong);
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Method to invalidate your recyclerView
     */
    private void invalidate() {
        // A null or empty list falls back to the no-contest panel. Otherwise a new adapter is
        // built each time, using the current timestamp and time zone.
        if (leagueList != null && leagueList.size() > 0) {
            hideErrorMsg();
            UpcomingLeagueAdapter adapter = new UpcomingLeagueAdapter(getActivity(), leagueList, serverTimeStamp, timeZone);
            adapter.setOnUpcomingLeagueClickListener((upcomingLeague, position) -> {
                Intent intent = new Intent(getActivity(), UpcomingLeagueDetailActivity.class);
                // The detail screen reads the league under the extra key "mUpcomingLeague". An
                // Intent extra must be Parcelable or Serializable, so the league must be one of
                // these.
                intent.putExtra("mUpcomingLeague", upcomingLeague);
                startActivity(intent);
            });
            rvUpcomingLeague.setAdapter(adapter);
        } else {
            showNoContestFoundMsg();
        }
    }

    private void showNoContestFoundMsg() {
        llNoContestFound.setVisibility(View.VISIBLE);
        tvErrorMsg.setVisibility(View.GONE);
        tvSectionLabel.setVisibility(View.GONE);
        rvUpcomingLeague.setVisibility(View.GONE);

        // The span below covers characters 52 up to, but not including, 64 of this resource
        // string. The text must therefore be at least 64 characters long, or setSpan throws.
        // Rewording the string means moving these offsets with it.
        SpannableString mNoContestFound = new SpannableString(getString(R.string.msg_no_upcoming_contests_detail));
        ClickableSpan mClickMyContest = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Does nothing when newInstance was given no pager.
                if(mViewPager != null){
                    mViewPager.setCurrentItem(0);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.WHITE);
                ds.setTextScaleX(1.1f);
            }
        };
        mNoContestFound.setSpan(mClickMyContest, 52, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps reach the ClickableSpan; without it the phrase keeps its
        // style but cannot be clicked.
        tvNoContestDetail.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoContestDetail.setText(mNoContestFound);
    }

    /**
     * @param message Pass any message, and show to user in the error text view
     */
    public void showErrorMsg(@StringRes int message) {
        llNoContestFound.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(message);
        tvErrorMsg.setTextColor(DeprecatedUtility.getColor(getActivity(), R.color.colorAccent));
        tvSectionLabel.setVisibility(View.GONE);
        rvUpcomingLeague.setVisibility(View.GONE);
    }

    /**
     * @param message Pass any message, and show to user in the error text view
     */
    public void showErrorMsg(String message) {
        llNoContestFound.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(message);
        tvErrorMsg.setTextColor(DeprecatedUtility.getColor(getActivity(), R.color.colorAccent));
        tvSectionLabel.setVisibility(View.GONE);
        rvUpcomingLeague.setVisibility(View.GONE);
    }

    /**
     * Method will hide all error messages
     */
    public void hideErrorMsg() {
        // Shows the list and the section label, and hides both the error text and the no-contest
        // panel.
        llNoContestFound.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
        tvSectionLabel.setVisibility(View.VISIBLE);
        rvUpcomingLeague.setVisibility(View.VISIBLE);
    }

}
