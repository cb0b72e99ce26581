/*
 * An activity base that starts the Chartboost ad SDK on create, forwards every lifecycle callback
 * to it, and turns completed rewarded videos into coin claims. showRewardedVideo records whether
 * the video is the daily one. The delegate's didCompleteRewardedVideo stores the reward and a
 * watched flag, and didCloseRewardedVideo then calls claimFreeCoinsWSCall with video type 1 for
 * daily or 0 otherwise. A successful daily claim starts a countdown to 24 hours after the last
 * watch, which posts Timer events each second on the default EventBus, and every successful claim
 * posts a Reward event. Incoming RewardVideo events restart the same countdown, and all these
 * callbacks share the countdown, flag and reward fields.
 */
package com.ff.predictionpundit.app.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.ff.predictionpundit.app.HomeActivity;
import com.ff.predictionpundit.app.R;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.DateTimeUtils;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.Reward;
import com.ff.predictionpundit.app.object.RewardVideo;
import com.ff.predictionpundit.app.object.Timer;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackClaimFreeCoins;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartboostService extends AppCompatActivity{

	private static final String TAG = ChartboostService.class.getSimpleName();
	/**
	 * Dialog handed in by the two-argument showRewardedVideo and dismissed by willDisplayVideo
	 * once the ad is about to appear; stays null if only the one-argument overload has been used.
	 */
	private ProgressDialog mLoader;
	protected EventBus myEventBus;
	/**
	 * The single countdown for this screen; each new one is started only after the old one is
	 * cancelled so two never tick together, and it is also cancelled when a video completes and in
	 * onDestroy.
	 */
	private CountDownTimer countdown;
	/**
	 * isWatchedVideo is set by didCompleteRewardedVideo and cleared by didCloseRewardedVideo;
	 * isForDailyVideo is set by showRewardedVideo and picks the video type sent to the server.
	 */
	private boolean isWatchedVideo = false, isForDailyVideo;
	/**
	 * Reward amount reported by the SDK on completion and forwarded unchanged to addFreeCoins.
	 */
	private int mRewardCoins;
	private CommonClass cc;


	@Override
	public void onBackPressed() {
		// If a Chartboost ad is on screen, close it.
		if (Chartboost.onBackPressed())
			return;
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cc = new CommonClass(this);

		myEventBus = EventBus.getDefault();
		// Registration must happen before any RewardVideo is posted for setLastWatchedVideoTime to
		// receive it.
		myEventBus.register(this);

		// Passing this activity makes it the context for the SDK and for MyDelegate's callbacks.
		startService(this);
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy is calleedddd...");
		super.onDestroy();
		if (countdown != null)
			countdown.cancel();
		// claimFreeCoinsWSCall checks this registration to tell whether the screen has been
		// destroyed before starting a new countdown.
		myEventBus.unregister(this);
		Chartboost.onDestroy(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Chartboost.onPause(this);
	}

	@Override
	public void onResume() {
		Log.e(TAG, "onResume is calleedddd...");
		super.onResume();
		Chartboost.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	// Subscribe to an event
	@Subscribe
	public void setLastWatchedVideoTime(
			RewardVideo mRewardVideo) {
		Log.e(TAG, "" + mRewardVideo.getLastWatchedTime());
		startTimerForNextVideo(mRewardVideo);
	}

	// Counts down the 24 hours until the next daily video may be watched
	private void startTimerForNextVideo(RewardVideo mRewardVideo) {
		// Uses the server's timestamp rather than the device clock. Example: last watched
		// 10:00:00, server time 15:30:00 the same day gives 86,400,000 − 19,800,000 = 66,600,000
		// ms (18.5 hours); if 24 hours have already passed the value is zero or negative and
		// CountDownTimer finishes at once, posting the ready Timer.
		long remainingTime = DateTimeUtils
				.stringToDate(mRewardVideo.getLastWatchedTime())
				.getTime()
				+ 86400000L
				- DateTimeUtils
				.stringToDate(mRewardVideo.getServerTimestamp())
				.getTime();

		if (countdown != null)
			countdown.cancel();
		countdown = new CountDownTimer(remainingTime, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Each unit is taken modulo the next larger one. For 66,600,000 ms: hours 18 − 0 =
				// "18", minutes 1110 − 1080 = "30", seconds 66600 − 66600 = "00", so the posted
				// text ends "18h 30m 00s".
				String hours = String
						.format("%02d",
								TimeUnit.MILLISECONDS
										.toHours(millisUntilFinished)
										- TimeUnit.DAYS
										.toHours(TimeUnit.MILLISECONDS
												.toDays(millisUntilFinished)));

				String minutes = String
						.format("%02d",
								TimeUnit.MILLISECONDS
										.toMinutes(millisUntilFinished)
										- TimeUnit.HOURS
										.toMinutes(TimeUnit.MILLISECONDS
												.toHours(millisUntilFinished)));

				String seconds = String
						.format("%02d",
								TimeUnit.MILLISECONDS
										.toSeconds(millisUntilFinished)
										- TimeUnit.MINUTES
										.toSeconds(TimeUnit.MILLISECONDS
												.toMinutes(millisUntilFinished)));

				Log.e(TAG, hours + ":" + minutes + ":" + seconds);
				// The false flag marks the timer as still running; onFinish posts true with the
				// button label.
				EventBus.getDefault().post(new Timer("Watch Next Video In\n" + hours + "h "
						+ minutes + "m " + seconds + "s", false));
			}

			@Override
			public void onFinish() {
				EventBus.getDefault().post(new Timer(getResources().getString(
						R.string.btn_watch_video_free_coin), true));
			}

		};
		countdown.start();
	}

	/**
	 * The next rewarded video is requested for caching right after this one is shown, so a later
	 * call has one ready.
	 */
	public void showRewardedVideo(ProgressDialog mLoader, boolean isForDailyVideo) {
		this.mLoader = mLoader;
		this.isForDailyVideo = isForDailyVideo;
		Chartboost.showRewardedVideo("Default");
		Chartboost.cacheRewardedVideo("Default");
	}
	public void showRewardedVideo(boolean isForDailyVideo) {
		Chartboost.showRewardedVideo("Default");
		Chartboost.cacheRewardedVideo("Default");
		this.isForDailyVideo = isForDailyVideo;
	}

	/**
	 * Configures the SDK with the app id and signature string resources, auto-caching, video
	 * prefetching, the MyDelegate callbacks and full logging, then calls Chartboost.onCreate last.
	 */
	public void startService(Activity activity) {
		Chartboost.startWithAppId(activity, activity.getResources().getString(R.string.appId), activity.getResources().getString(R.string.appSignature));
		Chartboost.setAutoCacheAds(true);

		// A failure here is only logged, so the rest of the setup still runs.
		try {
			Chartboost.setShouldPrefetchVideoContent(true);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		Chartboost.setDelegate(new MyDelegate());
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.onCreate(activity);
	}

	/**
	 * The local loader shadows the field, so willDisplayVideo never dismisses this dialog; it is
	 * closed only by the response or failure callback.
	 */
	private void claimFreeCoinsWSCall(long userId, final int videoType,
	                                  final int mRewardCoins) {
		final ProgressDialog mLoader = new ProgressDialog(
				this);
		mLoader.setCancelable(false);
		if (!isFinishing())
			mLoader.show();

		RestApi.createAPI()
				.addFreeCoins(userId, videoType, mRewardCoins)
				.enqueue(new Callback<CallbackClaimFreeCoins>() {
					@Override
					public void onResponse(Call<CallbackClaimFreeCoins> call, Response<CallbackClaimFreeCoins> response) {
						try {
							if (response.isSuccessful()) {
								// An errorcode of 0 is treated as success; any other value, an
								// unsuccessful HTTP status, or an exception such as a null body or
								// an unparsable date all end in the same error toast.
								if (response.body().errorcode == 0) {
									if (isForDailyVideo) {
										// Same 24-hour arithmetic as startTimerForNextVideo, but
										// taken from the claim response's last-watched and server
										// timestamps.
										long remainingTime = DateTimeUtils
												.stringToDate(
														response.body().last_videowatched_date)
												.getTime()
												+ 86400000L
												- DateTimeUtils
												.stringToDate(
														response.body().server_timestamp)
												.getTime();

										if (countdown != null)
											countdown.cancel();
										countdown = new CountDownTimer(
												remainingTime, 1000) {

											public void onTick(
													long millisUntilFinished) {

												String hours = String
														.format("%02d",
																TimeUnit.MILLISECONDS
																		.toHours(millisUntilFinished)
																		- TimeUnit.DAYS
																		.toHours(java.util.concurrent.TimeUnit.MILLISECONDS
																				.toDays(millisUntilFinished)));

												String minutes = String
														.format("%02d",
																java.util.concurrent.TimeUnit.MILLISECONDS
																		.toMinutes(millisUntilFinished)
																		- java.util.concurrent.TimeUnit.HOURS
																		.toMinutes(java.util.concurrent.TimeUnit.MILLISECONDS
																				.toHours(millisUntilFinished)));

												String seconds = String
														.format("%02d",
																java.util.concurrent.TimeUnit.MILLISECONDS
																		.toSeconds(millisUntilFinished)
																		- java.util.concurrent.TimeUnit.MINUTES
																		.toSeconds(java.util.concurrent.TimeUnit.MILLISECONDS
																				.toMinutes(millisUntilFinished)));

												Log.e(TAG, hours + ":" + minutes
														+ ":" + seconds);
												EventBus
														.getDefault()
														.post(new Timer(
																"Watch Next Video In\n"
																		+ hours + "h "
																		+ minutes + "m "
																		+ seconds + "s",
																false));

											}

											// Posts a fixed label here instead of the string
											// resource used by startTimerForNextVideo.
											public void onFinish() {
												EventBus
														.getDefault()
														.post(new Timer(
																"Free Coins\n100 Coins",
																true));
											}

										};
										// Not after onDestroy (which unregisters this screen), where
										// nothing would cancel it.
										if (myEventBus.isRegistered(ChartboostService.this))
											countdown.start();
										// The Reward event carries the coin count as a String, and
										// it is posted in both branches.
										EventBus.getDefault().post(
												new Reward(mRewardCoins + ""));
									} else {
										EventBus.getDefault().post(
												new Reward(mRewardCoins + ""));
									}
								} else {
									cc.showToast(R.string.msg_something_went_wrong);
								}

							} else {
								cc.showToast(R.string.msg_something_went_wrong);
							}

						} catch (
								Exception e
								) {
							ThrowableExtension.printStackTrace(e);
							cc.showToast(R.string.msg_something_went_wrong);
						}

						finally {
							// Runs on every response path, including after an exception, so the
							// non-cancellable dialog is always closed unless the activity is
							// finishing.
							if (!isFinishing() && mLoader.isShowing())
								mLoader.dismiss();
						}
					}

					@Override
					public void onFailure(Call<CallbackClaimFreeCoins> call, Throwable t) {
						ThrowableExtension.printStackTrace(t);
						cc.showToast(R.string.msg_something_went_wrong);
						if (!isFinishing() && mLoader.isShowing())
							mLoader.dismiss();
					}
				});
	}

	/**
	 * An inner class, so each SDK callback reads and writes the enclosing activity's fields
	 * directly.
	 */
	private class MyDelegate extends ChartboostDelegate {

		@Override
		public void didInitialize() {
			Log.e(TAG,
					"Chartboost SDK is initialized and ready!");
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			Log.e(TAG, "Did cache rewarded video " + location);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
		                                       CBError.CBImpressionError error) {
			Log.e(TAG, "Rewarded Video failed to load at " + location
					+ " with error: " + error.name());

		}

		@Override
		public void didFailToRecordClick(String uri, CBError.CBClickError error) {
			Log.e(TAG,
					"Failed to record click "
							+ (uri == null ? "null" : uri)
							+ ", error: " + error.name());
		}

		@Override
		public void didFailToLoadInPlay(String location,
		                                CBError.CBImpressionError error) {
			Log.e(TAG, "In play failed to load at " + location + ", with error: "
					+ error);
		}

		@Override
		public void didCacheInPlay(String location) {
			Log.e(TAG, "In Play loaded at " + location);
		}

		@Override
		public void willDisplayVideo(String location) {
			if (mLoader != null && mLoader.isShowing()) {
				mLoader.dismiss();
			}
			Log.e(TAG, "Will display rewarded video at " + location);
		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			Log.e(TAG, "Should display rewarded video at " + location + "?");
			// Always returning true lets every requested rewarded video display.
			return true;
		}

		@Override
		public void didCloseRewardedVideo(String location) {

			// When offline, nothing is claimed and no navigation happens; only the toast shows,
			// and the watched flag is still cleared below.
			if(Utility.isOnline(ChartboostService.this)) {
				Log.e(TAG, "isWatchedVideo :" + isWatchedVideo);
				Log.e(TAG, "isForDailyVideo :" + isForDailyVideo);
				// A claim is made only if didCompleteRewardedVideo ran before this close; closing
				// a non-daily video early instead returns to HomeActivity with the task cleared.
				if (isWatchedVideo) {
					if (isForDailyVideo)
						claimFreeCoinsWSCall(
								new LoginPredictionPundit(
										ChartboostService.this)
										.getUserId(),
								1, mRewardCoins);
					else {
						claimFreeCoinsWSCall(
								new LoginPredictionPundit(
										ChartboostService.this)
										.getUserId(),
								0, mRewardCoins);
					}

				} else {
					if (!isForDailyVideo) {
						Intent intent = new Intent(ChartboostService.this, HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}
			} else {
				cc.showToast(R.string.msg_no_internet);
			}
			// Each video's completion counts for its own close only.
			isWatchedVideo = false;
				Log.e(TAG, "Rewarded video closed at " + location);
		}

		@Override
		public void didClickRewardedVideo(String location) {
			Log.e(TAG, "Rewarded video clicked at " + location);
		}

		@Override
		public void didCompleteRewardedVideo(String location, int mReward) {
			// Stored for the claim made when the video closes.
			mRewardCoins = mReward;
			isWatchedVideo = true;
			// Stops the running countdown; for a daily video the successful claim response starts
			// a fresh one.
			if (countdown != null)
				countdown.cancel();
			Log.e(TAG, "Rewarded video completed at " + location + "for reward: " + mReward);
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			Log.e(TAG,
					"Rewarded video dismissed at " + location);
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			Log.e(TAG, "Rewarded video displayed at " + location);
		}

	}

}
