/*
 * Hosts the four-tab home pager and the app menu. onCreate builds the tab fragments through
 * SectionsPagerAdapter, refreshes the stored profile when signed in and online, and reacts to the
 * fromActivity and autoCancelledMsg extras of the launching Intent. Most menu items open a screen
 * directly. Refer-a-friend and logout first call the server: the referral code is stored and then
 * shared through a dialog of four channels, and the local session is cleared only after a
 * successful logout reply. getUserProfileWSCall is static and takes any Activity, so it needs no
 * HomeActivity instance.
 */
package com.ff.predictionpundit.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ff.predictionpundit.app.adapter.ReferFriendAdapter;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.ShareUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.fragment.CompletedLeagueFragment;
import com.ff.predictionpundit.app.fragment.JoinLeagueFragment;
import com.ff.predictionpundit.app.fragment.LiveLeagueFragment;
import com.ff.predictionpundit.app.fragment.UpcomingLeagueFragment;
import com.ff.predictionpundit.app.object.ShareItemData;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackLogOut;
import com.ff.predictionpundit.app.webservice.callback.CallbackReferalCode;
import com.ff.predictionpundit.app.webservice.callback.CallbackUserProifle;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen after sign-in, also for a guest (user id 0): a pager with the four tabs (matches, my
 * upcoming, my live and my completed contests) and a menu that opens the other screens.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * These indices must match the getItem and getPageTitle cases and HOME_TAB_COUNT.
     */
    private static final int TAB_MATCHES = 0;
    private static final int TAB_UPCOMING = 1;
    private static final int TAB_LIVE = 2;
    private static final int TAB_COMPLETED = 3;
    /**
     * Used by getCount and for the offscreen page limit, which is 3 with four tabs.
     */
    private static final int HOME_TAB_COUNT = 4;

    private CommonClass cc;
    private LoginPredictionPundit mLogin;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        cc = new CommonClass(this);
        mLogin = new LoginPredictionPundit(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(R.string.app_name);

        mViewPager = (ViewPager) findViewById(R.id.container);
        // Every tab loads its list as soon as Home opens, not only when it is first shown.
        mViewPager.setOffscreenPageLimit(HOME_TAB_COUNT - 1);
        // Once the TabLayout is linked to this pager on the next line, it takes its tab titles
        // from getPageTitle.
        mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(mViewPager);

        // Joins, claims and videos change the coins on the server, so the stored profile is
        // refreshed each time Home opens.
        if (mLogin.isLoggedIn() && Utility.isOnline(this)) {
            getUserProfileWSCall(mLogin.getUserId(), this);
        }

        // A completed contest opened from a notification comes back here on its own tab; the
        // daily video offered after a join is watched on the coins screen.
        String fromActivity = getIntent().getStringExtra("fromActivity");
        // The constant's equalsIgnoreCase returns false for a missing (null) extra, so a plain
        // launch matches neither branch.
        if ("notification".equalsIgnoreCase(fromActivity)) {
            // Index 3 is the completed tab.
            mViewPager.setCurrentItem(TAB_COMPLETED);
        } else if ("fromRewardVideo".equalsIgnoreCase(fromActivity)) {
            // The coins screen opens on top, with Home left beneath it in the back stack.
            BuyCoinsActivity.start(this);
        }

        // This check is separate from fromActivity, so one launch can both switch tab or open
        // coins and show this alert.
        String autoCancelledMsg = getIntent().getStringExtra("autoCancelledMsg");
        if (Utility.isNotNull(autoCancelledMsg)) {
            cc.showAlert(autoCancelledMsg);
        }
    }

    /**
     * Stores the profile that the server returns (names, email, photo, document, verification
     * and coins) as LoginPredictionPundit keeps them. A failure leaves the stored values as they
     * were.
     */
    public static void getUserProfileWSCall(long userId, final Activity activity) {
        // Built from the activity passed in, because a static method has no field to use.
        final LoginPredictionPundit mLogin = new LoginPredictionPundit(activity);
        // Along with the user id, the request carries the stored session push key, the device id
        // and the device type.
        RestApi.createAPI().getUserProfile(userId, mLogin.getSessionPushKey(), Utility.getDeviceId(activity), Utility.getDeviceType()).enqueue(new Callback<CallbackUserProifle>() {
            @Override
            public void onResponse(Call<CallbackUserProifle> call, Response<CallbackUserProifle> response) {
                // An exception while reading the reply, for example get(0) on an empty data list,
                // is caught and printed. Any setters that already ran keep their new values.
                try {
                    if (response.isSuccessful() && response.body().errorcode == 0) {
                        // Only the first entry of data is used.
                        CallbackUserProifle.User user = response.body().data.get(0);
                        mLogin.setFirstName(user.pre_user_fname);
                        mLogin.setLastName(user.pre_user_lname);
                        mLogin.setEmail(user.pre_user_email);
                        mLogin.setUserProfilePictureURL(user.pre_user_photo);
                        mLogin.setUserDocument(user.pre_user_document);
                        mLogin.setUserVarifiedStatus(user.pre_user_verify);
                        // The server's coins replace the stored count, which the coins and reward
                        // screens show when they open.
                        mLogin.setUserCoins(user.pre_uc_coins);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CallbackUserProifle> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other id falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_leader_board:
                LeaderBoardActivity.start(this);
                return true;
            case R.id.action_reward_center:
                startActivity(new Intent(this, RewardCenterActivity.class));
                return true;
            case R.id.action_buy_coins:
                BuyCoinsActivity.start(this);
                return true;
            case R.id.action_how_to_play:
                HowToPlayActivity.start(this);
                return true;
            case R.id.action_contact:
                ContactActivity.start(this);
                return true;
            case R.id.action_share_facebook:
                // The FB share screen receives the app description under the extra key
                // ContentDescription.
                startActivity(new Intent(this, FBShareActivity.class).putExtra("ContentDescription", getString(R.string.share_app_description)));
                return true;
            case R.id.action_rate_app:
                startActivity(new Intent(this, MyDialogActivity.class));
                return true;
            case R.id.action_refer_friend:
                // Items that call the server check connectivity first; offline, they only show a
                // toast.
                if (Utility.isOnline(this)) {
                    getReferralCodeWSCall();
                } else {
                    cc.showToast(R.string.msg_no_internet);
                }
                return true;
            case R.id.action_logout:
                if (Utility.isOnline(this)) {
                    logoutWSCall();
                } else {
                    cc.showToast(R.string.msg_no_internet);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The referral code is asked for anew each time, and stored before the share items show.
     */
    private void getReferralCodeWSCall() {
        RestApi.createAPI().getReferralCode(mLogin.getUserId()).enqueue(new Callback<CallbackReferalCode>() {
            @Override
            public void onResponse(Call<CallbackReferalCode> call, Response<CallbackReferalCode> response) {
                if (response.isSuccessful() && response.body().errorcode == 0) {
                    // This must come before showReferFriendDialog, which reads the code back from
                    // mLogin rather than from this reply.
                    mLogin.setUserReferalCode(response.body().data.code);
                    showReferFriendDialog();
                } else {
                    // An HTTP error or a non-zero errorcode shows only the generic toast, and no
                    // dialog opens.
                    cc.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackReferalCode> call, Throwable t) {
                cc.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * Each share item sends the same referral text through its own channel; the positions match
     * the order in which the items are added.
     */
    private void showReferFriendDialog() {
        // Every channel gets this one message, with the stored referral code filled into the
        // format string.
        final String message = String.format(getString(R.string.format_refer_friend_message), mLogin.getUserReferalCode());
        ArrayList<ShareItemData> shareItems = new ArrayList<>();
        shareItems.add(new ShareItemData(getString(R.string.share_item_email), android.R.drawable.ic_dialog_email));
        shareItems.add(new ShareItemData(getString(R.string.share_item_whatsapp), android.R.drawable.sym_action_chat));
        shareItems.add(new ShareItemData(getString(R.string.share_item_google_plus), android.R.drawable.ic_menu_share));
        shareItems.add(new ShareItemData(getString(R.string.share_item_message), android.R.drawable.sym_action_email));

        // The list is built in code and becomes the whole content of the dialog.
        RecyclerView rvShareItems = new RecyclerView(this);
        rvShareItems.setLayoutManager(new LinearLayoutManager(this));
        ReferFriendAdapter adapter = new ReferFriendAdapter(this, shareItems);
        rvShareItems.setAdapter(adapter);
        // The dialog is created before the listener is set, and it is final, so the anonymous
        // listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.menu_refer_friend)
                .setView(rvShareItems)
                .create();
        adapter.setOnShareItemClickListener(new ReferFriendAdapter.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(ShareItemData shareItem, int position) {
                // The dialog closes before the share is started.
                dialog.dismiss();
                switch (position) {
                    case 0:
                        ShareUtility.shareOnEmail(HomeActivity.this, message);
                        break;
                    case 1:
                        ShareUtility.shareOnWhatsApp(HomeActivity.this, message);
                        break;
                    case 2:
                        ShareUtility.shareOnGPlus(HomeActivity.this, message);
                        break;
                    // Position 3 (message) lands here, as does any other unexpected position. For
                    // example, tapping the second item, WhatsApp, gives position 1.
                    default:
                        ShareUtility.shareOnMessage(HomeActivity.this, message);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Only once the server has ended the session is the user forgotten here; the push key stays,
     * as LoginPredictionPundit.logout keeps it.
     */
    private void logoutWSCall() {
        RestApi.createAPI().logout(mLogin.getUserId()).enqueue(new Callback<CallbackLogOut>() {
            @Override
            public void onResponse(Call<CallbackLogOut> call, Response<CallbackLogOut> response) {
                if (response.isSuccessful() && response.body().errorcode == 0) {
                    mLogin.logout();
                    Intent intent = new Intent(HomeActivity.this, SocialRegistrationActivity.class);
                    // These flags clear the whole task, so Back from the registration screen
                    // cannot return to Home or to screens opened from it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (response.isSuccessful() && Utility.isNotNull(response.body().message)) {
                    cc.showToast(response.body().message);
                } else {
                    cc.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackLogOut> call, Throwable t) {
                cc.showToast(R.string.msg_something_went_wrong);
                t.printStackTrace();
            }
        });
    }

    /**
     * A {@link FragmentPagerAdapter} that returns the fragment of each Home tab.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_MATCHES:
                    return JoinLeagueFragment.newInstance(position, HomeActivity.this);
                case TAB_UPCOMING:
                    // Unlike the other tabs, the upcoming tab is given the pager rather than the
                    // activity.
                    return UpcomingLeagueFragment.newInstance(position, mViewPager);
                case TAB_LIVE:
                    return LiveLeagueFragment.newInstance(position, HomeActivity.this);
                // The default branch covers TAB_COMPLETED and any position outside 0 to 2.
                default:
                    return CompletedLeagueFragment.newInstance(position, HomeActivity.this);
            }
        }

        @Override
        public int getCount() {
            return HOME_TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case TAB_MATCHES:
                    return getString(R.string.tab_matches);
                case TAB_UPCOMING:
                    return getString(R.string.tab_upcoming);
                case TAB_LIVE:
                    return getString(R.string.tab_live);
                default:
                    return getString(R.string.tab_completed);
            }
        }
    }
}
