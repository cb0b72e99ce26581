/*
 * Hosts two swipeable pages, live and scoreboard, for a LiveMatchNew read from the Intent under
 * the key "match", which start places there. onCreate loads a banner ad, titles the toolbar with
 * the season name, attaches a two-page SectionsPagerAdapter to the ViewPager and wires two text
 * views as tab headers. Tapping a header only moves the pager, and the pager's page-selected
 * callback restyles the headers through setTabState. This way the pager position alone decides
 * which header looks selected. The adapter builds each page's fragment from the match fields when
 * the pager asks for it.
 */
package com.ff.predictionpundit.app;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ff.predictionpundit.app.fragment.LiveMatchFragment;
import com.ff.predictionpundit.app.fragment.ScoreboardFragment;
import com.ff.predictionpundit.app.listener.MyAdListener;
import com.ff.predictionpundit.app.object.LiveMatchNew;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LiveMatchDetailsActivity extends AppCompatActivity {

    /**
     * These indexes are pager positions, and getItem, getPageTitle and setTabState all switch on
     * them.
     */
    private static final int TAB_LIVE = 0;
    private static final int TAB_SCOREBOARD = 1;
    /**
     * Must equal the number of positions getItem handles; a larger count would make getItem return
     * null.
     */
    private static final int LIVE_MATCH_TAB_COUNT = 2;

    private LiveMatchNew mMatch;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private AppCompatTextView atvTabLive, atvTabScorecard;
    private AdView mAdView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * TAB_LIVE gives the live header the selected background and white text and the scorecard
     * header the light primary colour. Any other position gives the reverse, so positions other
     * than 0 all select the scorecard styling.
     */
    private void setTabState(int position) {
        AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        if (position == TAB_LIVE) {
            atvTabLive.setBackgroundResource(R.drawable.background_theme_live_match_tab_live_selected);
            atvTabLive.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
            atvTabLive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab_live_unselected, 0, 0, 0);

            atvTabScorecard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab_scorecard_selected, 0, 0, 0);
            atvTabScorecard.setBackgroundResource(R.drawable.background_theme_live_match_tab_scorecard_unselected);
            atvTabScorecard.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryLight, getTheme()));
        } else {
            atvTabLive.setBackgroundResource(R.drawable.background_theme_live_match_tab_live_unselected);
            atvTabLive.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryLight, getTheme()));
            atvTabLive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab_live_selected, 0, 0, 0);

            atvTabScorecard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tab_scorecard_unselected, 0, 0, 0);
            atvTabScorecard.setBackgroundResource(R.drawable.background_theme_live_match_tab_scorecard_selected);
            atvTabScorecard.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()));
        }
    }

    public static void start(Context context, LiveMatchNew match) {
        Intent intent = new Intent(context, LiveMatchDetailsActivity.class);
        // LiveMatchNew travels as a Serializable extra, read back in onCreate with
        // getSerializableExtra under the same key.
        intent.putExtra("match", match);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_match_details);

        mMatch = (LiveMatchNew) getIntent().getSerializableExtra("match");

        mAdView = (AdView) findViewById(R.id.layout_ads);
        MyAdListener adListener = new MyAdListener(mAdView);
        mAdView.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }

        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        // mMatch is read from the Intent above and must be present, because season_name is
        // dereferenced immediately.
        tvToolbarTitle.setText(mMatch.season_name);

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // onPageSelected fires both for swipes and for setCurrentItem calls from the header taps.
        // It does not fire for the initial page, which is why setTabState is called explicitly at
        // the end of onCreate.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        atvTabLive = (AppCompatTextView) findViewById(R.id.atvTabLive);
        atvTabLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already-current tab does not change the page, so no restyle happens.
                mViewPager.setCurrentItem(TAB_LIVE);
            }
        });


        atvTabScorecard = (AppCompatTextView) findViewById(R.id.atvTabScorecard);
        atvTabScorecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(TAB_SCOREBOARD);
            }
        });

        // Styles the headers for the pager's starting page 0, which the page-change listener never
        // reports.
        setTabState(TAB_LIVE);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for any position outside the two cases; getCount keeps the pager from
            // requesting such positions.
            Fragment fragment = null;
            switch (position) {
                case TAB_LIVE:
                {
                    // The headers fade from half to full opacity while sliding from -15 and +15
                    // pixels back to zero over 400 ms. This plays whenever the pager asks for the
                    // live fragment, normally once when the pager first lays out. The same
                    // AlphaAnimation instance is started on both headers.
                    AlphaAnimation animation1 = new AlphaAnimation(0.5f, 1.0f);
                    animation1.setDuration(400);

                    ObjectAnimator anim1=ObjectAnimator.ofFloat(atvTabLive, "translationX",-15f,0);
                    anim1.setDuration(400);

                    ObjectAnimator anim2=ObjectAnimator.ofFloat(atvTabScorecard, "translationX",15f,0);
                    anim2.setDuration(400);

                    AnimatorSet animSetXY = new AnimatorSet();
                    animSetXY.playTogether(anim1, anim2);

                    atvTabLive.startAnimation(animation1);
                    atvTabScorecard.startAnimation(animation1);
                    animSetXY.start();

                    // The live fragment receives the match id, name and current inning, as well as
                    // the whole match object and this activity.
                    fragment = LiveMatchFragment.newInstance(position,
                            LiveMatchDetailsActivity.this,
                            mMatch.match_id,
                            mMatch.match_name,
                            mMatch.match_current_inning,
                            mMatch);
                    break;
                }
                case TAB_SCOREBOARD:
                    // The scoreboard fragment receives only the match id alongside the full match
                    // object.
                    fragment = ScoreboardFragment.newInstance(
                            position,
                            LiveMatchDetailsActivity.this,
                            mMatch.match_id,
                            mMatch);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return LIVE_MATCH_TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns fixed labels for the two positions and null for any other position.
            switch (position) {
                case TAB_LIVE:
                    return "SECTION 1";
                case TAB_SCOREBOARD:
                    return "SECTION 2";
            }
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
