/*
 * Pages a ViewPager through an array of drawable resource ids, one image page per id.
 * instantiateItem inflates a page, sets its image, adds the page to the container and returns the
 * page view itself as the key. That is why isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.ff.predictionpundit.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ff.predictionpundit.app.R;

public class CustomTutorialAdapter extends PagerAdapter {

    private final int[] mResources;
    private final LayoutInflater mLayoutInflater;

    public CustomTutorialAdapter(Context context, int[] resources) {
        mResources = resources;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast needs the tutorial layout's root to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_custom_tutorial, container, false);
        ImageView ivTutorial = (ImageView) itemView.findViewById(R.id.iv_tutorial);

        // If setting the image runs out of memory, the error is printed and the page is returned
        // without being added to the container.
        try {
        	System.gc();
            ivTutorial.setImageResource(mResources[position]);
            System.gc();
            container.addView(itemView);
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
        }

        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works as the match because instantiateItem returns the page view as its key.
        return view == object;
    }
}
