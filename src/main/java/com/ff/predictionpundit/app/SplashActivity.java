/*
 * Shows the splash layout for three seconds, then checks connectivity and asks the server for the
 * latest app version before choosing where to go. An installed version code below the server's
 * opens an update dialog. Otherwise a logged-in user's profile is fetched and must be active,
 * while a logged-out user goes straight on. startNextActivity is the one place that picks the next
 * screen: the tutorial until it has been completed, then home for logged-in users or social
 * registration for the rest. Network and parsing failures show the generic error and leave the
 * user on the splash screen.
 */
package com.ff.predictionpundit.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.MessageUtils;
import com.ff.predictionpundit.app.commons.NotificationChannelUtils;
import com.ff.predictionpundit.app.commons.PreferencesUtils;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.AppVersion;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackLatestAppVersion;
import com.ff.predictionpundit.app.webservice.callback.CallbackUserProifle;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements ComponentCallbacks2 {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private CommonClass cc;
    /**
     * Kept as a field so onDestroy can cancel the pending finish callback.
     */
    private CountDownTimer countdownTimer;
    private PreferencesUtils mPref;
    private LoginPredictionPundit mLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.activity_splash);
        System.gc();
        cc = new CommonClass(SplashActivity.this);
        mPref = new PreferencesUtils(SplashActivity.this);
        mLogin = new LoginPredictionPundit(SplashActivity.this);
        try {
            // Notification channels exist only from Android O, so they are created only there. Any
            // exception is printed and startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelUtils mNotificationChannalUtils = new NotificationChannelUtils(SplashActivity.this);
                mNotificationChannalUtils.createChannels();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Runs three seconds in total with one-second ticks; onTick is empty, so only onFinish has
        // an effect.
        countdownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // When offline, only a message is shown and nothing is retried, so the app stays
                // on the splash screen.
                if (Utility.isOnline(SplashActivity.this)) {
                    // Skips the request if the activity is already finishing.
                    if (!isFinishing()) {
                        getAppVersionWSCall();
                    }
                } else {
                    cc.showToast(R.string.msg_no_internet);
                }
            }
        }.start();
    }


    private void getAppVersionWSCall() {
        RestApi.createAPI().getLatestAppVersion().enqueue(new Callback<CallbackLatestAppVersion>() {
            @Override
            public void onResponse(Call<CallbackLatestAppVersion> call, Response<CallbackLatestAppVersion> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().errorcode == 0) {
                            // Only the first entry of the version list is used. An empty list
                            // throws, and the catch turns that into the generic error.
                            AppVersion mAppVersion = response.body().getAppVersion().get(0);
                            if (mAppVersion != null) {
                                // The server sends the version code as a string, and a non-numeric
                                // value throws NumberFormatException, which is also caught below.
                                // Example: with installed code 12, a server value of "13" opens
                                // the update dialog, while "12" or "11" continues.
                                int versionCode = Integer.parseInt(mAppVersion.getAppVersionCode());
                                if (Utility.getAppVersionCode(SplashActivity.this) < versionCode) {
                                    showAlertUpdateApp(mAppVersion.getIsForcefully(), mAppVersion.getMessage());
                                } else {
                                    // A logged-in user is checked against the server before
                                    // leaving; others go straight to screen selection.
                                    if (mLogin.isLoggedIn()) {
                                        getUserProfileWSCall(mLogin.getUserId(), SplashActivity.this);
                                    } else {
                                        startNextActivity();
                                    }
                                }
                            } else {
                                cc.showToast(R.string.msg_something_went_wrong);
                            }

                        } else {
                            cc.showToast(R.string.msg_something_went_wrong);
                        }
                    } else {
                        cc.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    cc.showToast(R.string.msg_something_went_wrong);
                }
            }

            @Override
            public void onFailure(Call<CallbackLatestAppVersion> call, Throwable t) {

                cc.showToast(R.string.msg_something_went_wrong);
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Back and outside touches cannot close this dialog. When isForcefully is true, the Cancel
     * button is hidden, leaving only Update Now; Cancel goes on as with no newer version.
     */
    private void showAlertUpdateApp(boolean isForcefully, String message) {

        // The full_screen_dialog style and a transparent window background sit behind the inflated
        // layout, which is centred on screen.
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater factory = getLayoutInflater();
        View dilogLayout = factory.inflate(R.layout.alert_update_app, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dilogLayout);
        dialog.getWindow().setGravity(Gravity.CENTER);

        TextView tvDescription = (TextView) dilogLayout.findViewById(R.id.tvDescription);
        tvDescription.setText(message);
        Button btnUpdateNow = (Button) dilogLayout.findViewById(R.id.btnUpdateNow);
        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this tap, so the user can return and tap again.
                Utility.onRateUsClick(SplashActivity.this);
            }
        });
        Button btnCancel = (Button) dilogLayout.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The update is optional: the app goes on as with no newer version.
                if (mLogin.isLoggedIn())
                    getUserProfileWSCall(mLogin.getUserId(), SplashActivity.this);
                else
                    startNextActivity();
            }
        });
        if (isForcefully) {
            btnCancel.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Picks the next screen from two stored states: tutorial completion first, then login. Every
     * branch finishes the splash screen, so Back does not return to it.
     */
    private void startNextActivity() {
        if (!mPref.getIsDoneSplashTutorial()) {
            startActivity(new Intent(SplashActivity.this, TutorialActivity.class));
            finish();
        } else {
            if (mLogin.isLoggedIn()) {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, SocialRegistrationActivity.class));
                finish();
            }

        }
    }

    /**
     * Fetches the profile using the user id, the stored session push key, the device id and the
     * device type. It builds its own LoginPredictionPundit from mActivity rather than using the
     * field. Its callbacks still use this activity's startNextActivity, cc and finish.
     */
    public void getUserProfileWSCall(long userId, final Activity mActivity) {
        LoginPredictionPundit mLogin = new LoginPredictionPundit(mActivity);
        RestApi.createAPI().getUserProfile(userId, mLogin.getSessionPushKey(), Utility.getDeviceId(mActivity), Utility.getDeviceType()).enqueue(new Callback<CallbackUserProifle>() {
            @Override
            public void onResponse(Call<CallbackUserProifle> call, Response<CallbackUserProifle> response) {

                try {
                    if (response.isSuccessful()) {
                        if (response.body().errorcode == 0) {
                            // Only the first profile record is read, and the user proceeds only
                            // when its status equals "active", ignoring case. Any other status
                            // shows nothing and leaves the splash screen up. An empty list or a
                            // null status throws and is reported by the catch.
                            if (response.body().data.get(0).pre_user_status.equalsIgnoreCase("active")) {
                                startNextActivity();
                            }
                        } else {
                            // A rejection that carries a message shows it in an alert whose OK
                            // finishes this activity; without a message nothing is shown.
                            if (Utility.isNotNull(response.body().message)) {
                                cc.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        finish();
                                    }
                                });
                            }
                        }
                    } else {
                        cc.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    cc.showToast(R.string.msg_something_went_wrong);
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(Call<CallbackUserProifle> call, Throwable t) {
                cc.showToast(R.string.msg_something_went_wrong);
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting a version request after the activity is gone.
        if (countdownTimer != null)
            countdownTimer.cancel();

        super.onDestroy();
    }
}
