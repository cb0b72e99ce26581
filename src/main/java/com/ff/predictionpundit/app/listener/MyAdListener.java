/*
 * Logs each ad lifecycle callback under the class's simple name and, when built around a banner
 * AdView, makes that view visible once an ad loads. Each constructor sets just one of the two ad
 * fields and leaves the other null; only the banner field is ever read, in onAdLoaded. Every
 * override still passes the event on to the superclass.
 */
package com.ff.predictionpundit.app.listener;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyAdListener extends AdListener {
	
	private static final String TAG = MyAdListener.class.getSimpleName();
	
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;

	public MyAdListener(AdView mAdView) {
		this.mAdView = mAdView;
	}
	
	public MyAdListener(InterstitialAd mInterstitialAd) {
		this.mInterstitialAd = mInterstitialAd;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Log.e(TAG, "onAdClosed");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.e(TAG, "onAdFailedToLoad");
		
		// Codes 0 to 3 each get a named log line; any other code logs only the generic failure
		// line above.
		switch (errorCode) {
		case 0:
			Log.e(TAG, "ERROR_CODE_INTERNAL_ERROR");
			break;
		case 1:
			Log.e(TAG, "ERROR_CODE_INVALID_REQUEST");
			break;
		case 2:
			Log.e(TAG, "ERROR_CODE_NETWORK_ERROR");
			break;
		case 3:
			Log.e(TAG, "ERROR_CODE_NO_FILL");
			break;
		}
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		Log.e(TAG, "onAdLeftApplication");
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		Log.e(TAG, "onAdLoaded");
		// Null when built from an InterstitialAd, so loading changes no visibility in that case.
		if (mAdView != null) {
			mAdView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		Log.e(TAG, "onAdOpened");
	}

}
