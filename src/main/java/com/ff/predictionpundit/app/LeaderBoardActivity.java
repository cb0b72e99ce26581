/*
 * Shows the weekly and monthly leaderboards, the signed-in user's own entry, the user's coin total
 * in the toolbar, and a banner ad. When online, onCreate requests both lists for the stored user
 * id; the response splits each list into the rows to show and the current user's entry, then
 * creates the adapter with the monthly list and selects the monthly tab. The two tab buttons then
 * swap the adapter's list and the user row between the two sets. Failures hide the list, header,
 * user row and tabs behind an error text. The lists, the per-period users, currentUser and
 * leaderAdapter are shared by these steps.
 */
package com.ff.predictionpundit.app;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.ff.predictionpundit.app.adapter.LeaderAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.listener.MyAdListener;
import com.ff.predictionpundit.app.object.LeadUser;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackLeaderList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardActivity extends AppCompatActivity {

    private static final String TAG = LeaderBoardActivity.class.getSimpleName();

    private CommonClass cc;
    private LoginPredictionPundit mLogin;
    private LinearLayout cvUserList;
    private LeaderAdapter leaderAdapter;
    private RecyclerView rvUserList;
    private RelativeLayout rlLeaderHeader, rlMonthly, rlWeekly, rlCurrentUser, llButtonSelecter;
    private TextView tvErrorMsg, tvLeaderName, tvTotalCoin;
    private TextView tvLeaderRank, tvWinningPoints;
    private ImageView ivFilterIcon, ivUserIcon;
    private AppCompatButton btnMonthly, btnWeekly;
    private ProgressBar progressBar;
    /**
     * Start out empty and are replaced by the lists from the response.
     */
    private List<LeadUser> weeklyUserList, monthlyUserList;
    /**
     * currentUser points to whichever period's user the selected tab shows, and
     * setCurrentUserDetail reads it.
     */
    private LeadUser weeklyCurrentUser, monthlyCurrentUser, currentUser;

    private AdView mAdView;
    // The banner ad view.

    public static void start(Context context) {
        Intent intent = new Intent(context, LeaderBoardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);


        mAdView = findViewById(R.id.layout_ads);
        mAdView.setAdListener(new MyAdListener(mAdView));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // cc is used here only for the offline toast.
        cc = new CommonClass(this);
        mLogin = new LoginPredictionPundit(this);
        weeklyUserList = new ArrayList<>();
        monthlyUserList = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }

        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.title_activity_leader_board));

        ImageView ivCoinIcon = findViewById(R.id.ivCoinIcon);
        ivCoinIcon.setVisibility(View.VISIBLE);

        tvTotalCoin = findViewById(R.id.tvTotalCoin);
        // Shows the stored coin count as soon as the screen opens, before any network call.
        setTotalCoinHeader();

        llButtonSelecter = findViewById(R.id.llButtonSelecter);
        rlMonthly = findViewById(R.id.rlMonthly);
        rlWeekly = findViewById(R.id.rlWeekly);
        ivFilterIcon = findViewById(R.id.ivFilterIcon);


        tvLeaderRank = findViewById(R.id.tvLeaderRank);
        tvWinningPoints = findViewById(R.id.tvWinningPoints);
        tvLeaderName = findViewById(R.id.tvLeaderName);
        ivUserIcon = findViewById(R.id.ivUserIcon);
        rlCurrentUser = findViewById(R.id.rlCurrentUser);

        rlLeaderHeader = findViewById(R.id.rlLeaderHeader);
        btnMonthly = findViewById(R.id.btnMonthly);
        btnMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No list has come yet (offline, or still loading).
                if (leaderAdapter != null)
                    enableMonthlyButton();
            }
        });

        btnWeekly = findViewById(R.id.btnWeekly);
        btnWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No list has come yet (offline, or still loading).
                if (leaderAdapter != null)
                    enableWeeklyButton();
            }
        });

        tvErrorMsg = findViewById(R.id.tvErrorMsg);
        progressBar = findViewById(R.id.progressBar);
        cvUserList = findViewById(R.id.cvUserList);
        rvUserList = findViewById(R.id.rvUserList);
        rvUserList.setLayoutManager(new LinearLayoutManager(this));

        // When offline, only a toast appears; leaderAdapter stays null, so both tab buttons do
        // nothing.
        if (Utility.isOnline(this))
            getLeadUserListWSCall(mLogin.getUserId());
        else
            cc.showToast(R.string.msg_no_internet);
    }

    private void setTotalCoinHeader() {
        // DecimalFormat uses only the last grouping interval, which is three here, so 1234567
        // prints as 1,234,567 where the locale separator is a comma, and 0 prints as 0.
        DecimalFormat formatter = new DecimalFormat("##,##,##0");
        String userCoins = formatter.format(mLogin.getUserCoins());
        tvTotalCoin.setText(userCoins);
        tvTotalCoin.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * Shows the progress bar until the request either answers or fails; each path below hides it
     * again.
     */
    private void getLeadUserListWSCall(long userId) {
        progressBar.setVisibility(View.VISIBLE);
        RestApi.createAPI().getLeaderList(userId).enqueue(new Callback<CallbackLeaderList>() {
            @Override
            public void onResponse(Call<CallbackLeaderList> call, Response<CallbackLeaderList> response) {
                try {

                    if (response.isSuccessful()) {
                        // An errorcode of 0 means the lists are present. Any other code shows the
                        // server's message only when Utility.isNotNull accepts it, and otherwise
                        // leaves the screen as it was.
                        if (response.body().errorcode == 0) {
                            weeklyUserList = response.body().data.getWeekly();
                            monthlyUserList = response.body().data.getMonthly();

                            // The last entry of a list with more than one entry is the current user;
                            // an empty list has none
                            if (monthlyUserList.size() > 1) {
                                // For example, 11 monthly entries leave 10 rows and make the 11th
                                // the user. A single entry stays in the list and is also the user.
                                // An empty list leaves monthlyCurrentUser unchanged, which is null
                                // on the first load.
                                monthlyCurrentUser = monthlyUserList.remove(monthlyUserList.size() - 1);
                            } else if (monthlyUserList.size() == 1) {
                                monthlyCurrentUser = monthlyUserList.get(0);
                            }

                            if (weeklyUserList.size() > 1) {
                                weeklyCurrentUser = weeklyUserList.remove(weeklyUserList.size() - 1);
                            } else if (weeklyUserList.size() == 1) {
                                weeklyCurrentUser = weeklyUserList.get(0);
                            }


                            // Must come before enableMonthlyButton, which uses leaderAdapter. The
                            // adapter is created here only when either list is non-empty.
                            invalidateLeaderList();
                            enableMonthlyButton();

                            setCurrentUserDetail();
                        } else {
                            if (Utility.isNotNull(response.body().message))
                                showErrorMsg(response.body().message);
                        }
                    } else {
                        // A non-success HTTP status gets the generic message.
                        showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                    }
                } catch (Exception e) {
                    // Any exception thrown while reading the body or filling views ends here with
                    // the generic message.
                    showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // Runs on every branch, so the progress bar never stays up after a response.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CallbackLeaderList> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showErrorMsg(getResources().getString(R.string.msg_something_went_wrong));
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Needs a non-null leaderAdapter. It points the user row and the list at the monthly data,
     * switches to the red filter icon, and raises the monthly tab and the icon above the weekly
     * tab.
     */
    private void enableMonthlyButton() {
        currentUser = monthlyCurrentUser;
        setCurrentUserDetail();
        leaderAdapter.setLeaderList(monthlyUserList);
        leaderAdapter.notifyDataSetChanged();
        ivFilterIcon.setBackgroundResource(R.drawable.ic_filter_red);
        llButtonSelecter.bringChildToFront(rlMonthly);
        ivFilterIcon.bringToFront();
    }

    /**
     * The weekly counterpart of enableMonthlyButton, with the plain filter icon and the weekly tab
     * raised.
     */
    private void enableWeeklyButton() {
        currentUser = weeklyCurrentUser;
        setCurrentUserDetail();
        leaderAdapter.setLeaderList(weeklyUserList);
        leaderAdapter.notifyDataSetChanged();
        ivFilterIcon.setBackgroundResource(R.drawable.ic_filter);
        llButtonSelecter.bringChildToFront(rlWeekly);
        ivFilterIcon.bringToFront();
    }

    /**
     * Does nothing when currentUser is null, so the row keeps whatever it showed before.
     */
    private void setCurrentUserDetail() {
        if (currentUser != null) {
            tvLeaderRank.setText(String.valueOf(currentUser.getRank()));
            tvLeaderName.setText(currentUser.getUserName());
            tvWinningPoints.setText(String.format(getString(R.string.format_leader_board_poins), currentUser.getWinnerPoint()));
            // A user with 0 winning points shows rank 0, whatever rank the server sent.
            if (currentUser.getWinnerPoint() == 0)
                tvLeaderRank.setText("0");

            // The picture loads only when a path is present; the leader icon shows while loading
            // and when loading fails.
            if (currentUser.getUserPic() != null) {
                Glide.with(this)
                        .load(RestApi.getImageUri(currentUser.getUserPic()))
                        .placeholder(R.drawable.ic_leader_icon)
                        .error(R.drawable.ic_leader_icon)
                        .crossFade()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false leaves Glide to show the error drawable.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                ivUserIcon.setImageDrawable(glideDrawable);
                                ivUserIcon.requestLayout();
                                // Returning false still lets Glide apply the image to ivUserIcon
                                // with its cross-fade.
                                return false;
                            }
                        }).into(ivUserIcon);
            }
        }
    }

    /**
     * The first adapter holds the monthly list, matching the monthly tab selected right after. Two
     * empty lists leave the error message and hidden views as they were.
     */
    private void invalidateLeaderList() {
        // Example: an empty monthly list with 5 weekly entries still creates the adapter, holding
        // the empty monthly list until the weekly tab is chosen.
        if (monthlyUserList.size() > 0 || weeklyUserList.size() > 0) {
            hideErrorMsg();
            leaderAdapter = new LeaderAdapter(this, monthlyUserList);
            rvUserList.setAdapter(leaderAdapter);
        }
    }

    /**
     * Hides everything the leaderboard shows, so only the message remains.
     */
    public void showErrorMsg(String msg) {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);

        cvUserList.setVisibility(View.GONE);
        rlLeaderHeader.setVisibility(View.GONE);
        rlCurrentUser.setVisibility(View.GONE);
        llButtonSelecter.setVisibility(View.GONE);
    }

    /**
     * The reverse of showErrorMsg; it is called only when at least one list has entries.
     */
    public void hideErrorMsg() {
        progressBar.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);

        cvUserList.setVisibility(View.VISIBLE);
        rlLeaderHeader.setVisibility(View.VISIBLE);
        rlCurrentUser.setVisibility(View.VISIBLE);
        llButtonSelecter.setVisibility(View.VISIBLE);
    }

}
