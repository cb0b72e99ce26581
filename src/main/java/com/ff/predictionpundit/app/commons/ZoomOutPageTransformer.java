package com.ff.predictionpundit.app.commons;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks pages toward MIN_SCALE and fades them toward MIN_ALPHA as they move off centre. Pages
 * more than one width away are hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position)
    {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1)// [-Infinity,-1)
        {
            // This page is way off-screen to the left.
            view.setAlpha(0);
        }
        else if (position <= 1)// [-1,1]
        {
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Margins are the space freed by scaling. At scale 0.85, a 1000px-wide page frees 75px
            // on each side.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            // Shifting back toward the centre keeps the shrunken neighbours close to the current
            // page.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            // Alpha below maps scale linearly: 0.85 gives 0.5, and 1 gives 1.
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        }
        else
        {
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
