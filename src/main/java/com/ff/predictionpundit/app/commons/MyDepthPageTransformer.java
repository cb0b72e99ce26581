package com.ff.predictionpundit.app.commons;

import android.view.View;

/**
 * Depth effect for a pager. Position 0 is the centered page, negative values lie to the left and
 * positive values to the right.
 */
public class MyDepthPageTransformer extends BaseTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected void onTransform(View view, float position) {

        if(position <= 0f) // [-Infinity,0]
        {
            // This page is at or left of the center, so keep it unmoved.
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
        else if( position <= 1f) // (0,1]
        {

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));

            // Fade the page out as it moves away
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setPivotY(0.5f * view.getHeight());
            view.setTranslationX(view.getWidth() * -position);

            // Example: at position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875 and alpha is 0.5.
            // Pages beyond 1 are left unchanged.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);


        }
    }

    @Override
    protected boolean hideOffscreenPages() {
        return false;
    }
}
