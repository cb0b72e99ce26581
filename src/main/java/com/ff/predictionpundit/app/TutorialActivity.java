/*
 * Shows a five-page image tutorial in a ViewPager with a circle indicator and a zoom-out page
 * transition, and routes the user onward when the done button is tapped. A page-scroll listener
 * labels that button "Done" on the last page and "Skip" elsewhere. It also fires a confetti burst
 * when the last page is reached from the one before it. Tapping the button records that the
 * tutorial is done, then opens home for logged-in users or social registration otherwise, and
 * finishes this activity.
 */
package com.ff.predictionpundit.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ff.predictionpundit.app.adapter.CustomTutorialAdapter;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PreferencesUtils;
import com.ff.predictionpundit.app.commons.ZoomOutPageTransformer;
import com.ff.predictionpundit.app.widget.CirclePageIndicator;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.listeners.OnParticleSystemUpdateListener;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class TutorialActivity extends AppCompatActivity {

    private static final String TAG = TutorialActivity.class.getSimpleName();
    private ViewPager viewPager;
    /**
     * Drawable ids for the pages in order. Its length drives both the adapter and the last-page
     * checks in the scroll listener.
     */
    int[] mResources = {R.drawable.first, R.drawable.second, R.drawable.third, R.drawable.fourth, R.drawable.fifth};
    private Button btnSkip;
    private Button btnDone;
    private PreferencesUtils mPref;
    private LoginPredictionPundit mLogin;
    private KonfettiView viewKonfetti;
    /**
     * Position reported by the previous onPageScrolled call, starting at 0; it tells the listener
     * whether the last page has just been reached.
     */
    private int mLastSelectedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        mLogin = new LoginPredictionPundit(TutorialActivity.this);
        mPref = new PreferencesUtils(TutorialActivity.this);
        viewKonfetti = (KonfettiView) findViewById(R.id.viewKonfetti);
        // This listener only logs each particle system's start and end, along with the count of
        // active systems.
        viewKonfetti.setOnParticleSystemUpdateListener(new OnParticleSystemUpdateListener() {
            @Override
            public void onParticleSystemStarted(KonfettiView konfettiView, ParticleSystem party, int activeSystems) {
                Log.e(TAG, "onParticleSystemStarted :" + activeSystems);
            }

            @Override
            public void onParticleSystemEnded(KonfettiView konfettiView, ParticleSystem party, int activeSystems) {
                Log.e(TAG, "onParticleSystemEnded :" + activeSystems);
            }
        });
        btnDone = (Button) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting this flag makes SplashActivity's startNextActivity skip the tutorial on
                // later launches.
                mPref.setIsDoneSplashTutorial(true);
                if (mLogin.isLoggedIn()) {
                    Intent mIntent = new Intent(TutorialActivity.this, HomeActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    Intent mIntent = new Intent(TutorialActivity.this, SocialRegistrationActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            }
        });
        btnSkip = (Button) findViewById(R.id.btnSkip);
        // The skip button is hidden; if it were shown, it would act exactly like the done button.
        btnSkip.setVisibility(View.GONE);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDone.performClick();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vpTutorial);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while dragging and settling, with position as
                // the page at the left edge. With five pages, moving from index 3 to 4 reports 3
                // during the drag and then 4, so the check below sees 3 followed by 4 and bursts
                // once. Later calls at 4 find mLastSelectedPage already 4 and do not burst again.
                if (position == mResources.length - 1) {

                    // Burst of confetti when arriving on the last page from the one before it
                    if (mLastSelectedPage == mResources.length - 2 && position == mResources.length - 1) {
                        // Existing particles are cleared first so bursts never stack.
                        viewKonfetti.getActiveSystems().clear();
                        // Streams rectangles and circles in three colours in every direction from
                        // a strip 50 pixels above the view that extends 50 pixels past each side.
                        // It emits for five seconds, and each particle lives up to five seconds
                        // and fades out.
                        viewKonfetti.build().addColors(new int[]{Color.YELLOW, Color.GREEN, Color.MAGENTA})
                               .setDirection(0.0, 359.0)
                                .setSpeed(1f, 5f)
                                .setTimeToLive(5000L)
                                .setFadeOutEnabled(true)
                                .addShapes(new Shape[]{Shape.RECT, Shape.CIRCLE})
                                .addSizes(new Size[]{new Size(12, 5f)})
                                .setPosition(-50f, viewKonfetti.getWidth() + 50f, -50f, -50f)
                                .stream(900, 5000L);
                    }
                    btnDone.setText("Done");
                } else {
                    // Leaving the last page removes any confetti still falling and restores the
                    // "Skip" label.
                    viewKonfetti.getActiveSystems().clear();
                    btnDone.setText("Skip");
                }
                mLastSelectedPage = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        CustomTutorialAdapter adapter = new CustomTutorialAdapter(this, mResources);
        viewPager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicatorTutorial);
        indicator.setViewPager(viewPager);
    }
}
