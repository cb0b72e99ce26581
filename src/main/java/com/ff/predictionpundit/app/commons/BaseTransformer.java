package com.ff.predictionpundit.app.commons;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base for page transformers. Each page is first reset to its plain state, then handed to
 * onTransform. Position 0 is the centered page; -1 and 1 are one page to the left and right.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        view.setScaleX(1f);
        view.setScaleY(1f);
        // Without paging the pager's own slide is cancelled, so every page stays in place.
        view.setTranslationX(isPagingEnabled() ? 0f : -view.getWidth() * position);
        // Pages a whole width or more away are hidden only when hideOffscreenPages says so.
        view.setAlpha(hideOffscreenPages() && (position <= -1f || position >= 1f) ? 0f : 1f);
        onTransform(view, position);
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    protected boolean hideOffscreenPages() {
        return true;
    }
}
