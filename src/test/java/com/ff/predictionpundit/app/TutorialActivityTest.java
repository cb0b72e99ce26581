/*
 * Walks the tutorial pager to the last of its five pages, then checks that the button reads Done,
 * that confetti is running and that the indicator fills the last dot. It then checks that Done
 * records the finished tutorial in PreferencesUtils and routes to the sign-in hub or, once a user
 * is saved, to Home.
 */
package com.ff.predictionpundit.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.ff.predictionpundit.app.commons.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import nl.dionsegijn.konfetti.KonfettiView;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest extends JobTestSupport {

    @Test
    public void lastOfFivePagesShowsDoneWithConfettiAndDoneGoesToTheSignInHubOrHome() {
        TutorialActivity tutorial = open(TutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.vpTutorial);
        Button done = tutorial.findViewById(R.id.btnDone);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Skip", done.getText().toString());
        for (int page = 1; page < 5; page++) {
            // Moving to each page in turn without smooth scrolling fires the page change for every
            // page, ending on the fifth.
            pager.setCurrentItem(page, false);
        }
        assertEquals("Done", done.getText().toString());
        // A non-empty list of active systems means confetti was started when the last page came
        // up.
        assertFalse(((KonfettiView) tutorial.findViewById(R.id.viewKonfetti)).getActiveSystems().isEmpty());
        // The indicator draws five dots, the last one filled.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888));
        // Drawing onto a bitmap-backed canvas lets ShadowCanvas record each circle with its paint;
        // index 4 is the fifth dot, which is the current page.
        tutorial.findViewById(R.id.indicatorTutorial).draw(canvas);
        ShadowCanvas dots = shadowOf(canvas);
        assertEquals(5, dots.getCirclePaintHistoryCount());
        assertEquals(Paint.Style.FILL, dots.getDrawnCircle(4).paint.getStyle());
        assertEquals(Paint.Style.STROKE, dots.getDrawnCircle(0).paint.getStyle());

        done.performClick();
        // Done sets the flag itself, which is what later makes the splash skip the tutorial.
        assertTrue(new PreferencesUtils(app).getIsDoneSplashTutorial());
        assertEquals(SocialRegistrationActivity.class.getName(), startedScreen(tutorial));

        signIn(7, 1500);
        // Reopening after signIn shows that Done checks for a saved user and goes straight to
        // Home.
        tutorial = open(TutorialActivity.class);
        ((Button) tutorial.findViewById(R.id.btnDone)).performClick();
        assertEquals(HomeActivity.class.getName(), startedScreen(tutorial));
    }
}
