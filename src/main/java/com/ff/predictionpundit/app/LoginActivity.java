/*
 * Runs a login screen that doubles as a forgot-password form, switching modes by rewriting the
 * sign-in button's label and the forgot-password link's text. The keyboard action on the password
 * field and the button both read the trimmed fields, check connectivity, validate through
 * areValidInput or isValidEmail, and only then start an asynchronous Retrofit request. Each
 * request shows a non-cancelable progress dialog that its callback dismisses. A successful login
 * passes the user's name, email, id and coins to setters on mLogin and opens HomeActivity in a
 * fresh task. The button picks its request by comparing its current label, so the link handler and
 * the forgot-password success alert must keep the labels in step.
 */
package com.ff.predictionpundit.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.MessageUtils;
import com.ff.predictionpundit.app.commons.PredictionPunditApplication;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.User;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackForgotPassword;
import com.ff.predictionpundit.app.webservice.callback.CallbackLogin;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    // UI references.
    private EditText mEmailView;
    private EditText mPasswordView;
    private Button mEmailSignInButton;
    private TextView tvForgotPassword;
    private ImageView ivActionBack;
    /**
     * Shows the toasts and alerts for validation, connectivity and server results.
     */
    private CommonClass cc;
    /**
     * Supplies the session push key sent with login and receives the user's profile fields after a
     * successful login.
     */
    private LoginPredictionPundit mLogin;
    /**
     * Analytics tracker; the only event it sends here is the successful account login.
     */
    private Tracker mTracker;
    PredictionPunditApplication application;

    /**
     * Container around the password field, hidden together with it while the screen is in
     * forgot-password mode.
     */
    private FrameLayout flPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLogin = new LoginPredictionPundit(LoginActivity.this);
        cc = new CommonClass(LoginActivity.this);

        // Obtain the shared Tracker instance.
        application = (PredictionPunditApplication) getApplication();
        mTracker = application.getDefaultTracker();

        ivActionBack = (ImageView) findViewById(R.id.ivActionBack);
        // The back icon just closes this screen; no state is saved.
        ivActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set up the login form.
        mEmailView = (EditText) findViewById(R.id.etEmailId);

        flPassword = (FrameLayout) findViewById(R.id.flPassword);

        mPasswordView = (EditText) findViewById(R.id.etPassword);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean bFlag = false;
                // The id is the editor action id. IME_NULL covers the Enter key on a hardware
                // keyboard. The listener consumes the action for both matching ids even when the
                // device is offline or validation fails, so the keyboard's default handling never
                // runs.
                if (id == R.id.etPassword || id == EditorInfo.IME_NULL) {
                    String emailId = mEmailView.getText().toString().trim();
                    String password = mPasswordView.getText().toString().trim();
                    if (Utility.isOnline(LoginActivity.this)) {
                        if (areValidInput(emailId, password)) loginWSCall(emailId, password);
                    } else {
                        cc.showToast(R.string.msg_no_internet);
                    }
                    bFlag = true;
                }
                return bFlag;
            }
        });

        mEmailSignInButton = (Button) findViewById(R.id.btnLogin);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label tells the mode. After the forgot link is tapped, the label reads
                // btn_send_me_link, so this test fails and the else branch sends a reset request
                // that uses only the email.
                if (mEmailSignInButton.getText().toString().equalsIgnoreCase(getString(R.string.btn_login))) {
                    String emailId = mEmailView.getText().toString().trim();
                    String password = mPasswordView.getText().toString().trim();
                    if (Utility.isOnline(LoginActivity.this)) {
                        if (areValidInput(emailId, password)) loginWSCall(emailId, password);
                    } else {
                        cc.showToast(R.string.msg_no_internet);
                    }
                } else {
                    if (Utility.isOnline(LoginActivity.this)) {
                        // Only the email is read in this mode, because the password field is
                        // hidden.
                        String email = mEmailView.getText().toString().trim();
                        if (isValidEmail(email)) forgotPasswordWSCall(email);
                    } else {
                        cc.showToast(R.string.msg_no_internet);
                    }
                }

            }
        });

        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link's own text tells which way to switch. While it reads
                // label_back_to_login, tapping restores the login form. Otherwise it hides the
                // password views and relabels the button so the next button tap sends a reset
                // link.
                if (tvForgotPassword.getText().toString().equalsIgnoreCase(getString(R.string.label_back_to_login))) {
                    mEmailView.setError(null, null);
                    mPasswordView.setError(null, null);
                    // The email is cleared when going back, but the password is not touched; it
                    // was already cleared on entering forgot-password mode.
                    mEmailView.setText("");
                    flPassword.setVisibility(View.VISIBLE);
                    mPasswordView.setVisibility(View.VISIBLE);
                    mEmailSignInButton.setText(getString(R.string.btn_login));
                    tvForgotPassword.setText(getString(R.string.btn_forgot));
                    // Removes the back arrow that was added on entering forgot-password mode.
                    tvForgotPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    mEmailView.setText("");
                    mPasswordView.setText("");
                    mEmailView.setError(null, null);
                    mPasswordView.setError(null, null);
                    tvForgotPassword.setText(getString(R.string.label_back_to_login));
                    // Padding is set before the drawable so the gap appears next to the back
                    // arrow.
                    tvForgotPassword.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_drawable_login_back));
                    tvForgotPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back_to_login, 0, 0, 0);
                    flPassword.setVisibility(View.GONE);
                    mPasswordView.setVisibility(View.GONE);
                    mEmailSignInButton.setText(getString(R.string.btn_send_me_link));
                }

            }
        });
    }


    /*
     * Checks that the email is present and well-formed and that a password was entered.
     */
    private boolean areValidInput(String emailId, String password) {
        boolean bFlag = false;
        if (Utility.isNull(emailId)) {
            mEmailView.setError(getString(R.string.msg_enter_email));
            mEmailView.requestFocus();
        } else if (!Utility.checkEmail(emailId)) {
            mEmailView.requestFocus();
            mEmailView.setError(getString(R.string.msg_enter_valid_email));
        } else if (password.length() <= 0) {
            mPasswordView.setError(getString(R.string.msg_enter_password));
            mPasswordView.requestFocus();
        } else {
            bFlag = true;
        }
        return bFlag;
    }

    /**
     * Performs the same two email checks as areValidInput without the password check, for
     * forgot-password mode.
     */
    private boolean isValidEmail(String emailId) {
        boolean bFlag = false;
        if (Utility.isNull(emailId)) {
            mEmailView.setError(getString(R.string.msg_enter_email));
            mEmailView.requestFocus();
        } else if (!Utility.checkEmail(emailId)) {
            mEmailView.requestFocus();
            mEmailView.setError(getString(R.string.msg_enter_valid_email));
        } else {
            bFlag = true;
        }
        return bFlag;
    }


    private void loginWSCall(final String emailId, final String password) {
        final ProgressDialog mLoader = new ProgressDialog(LoginActivity.this);
        mLoader.setMessage(getString(R.string.loading));
        mLoader.setCancelable(false);
        // The loader is not shown on an activity that is already finishing, since its window may
        // be going away.
        if (!isFinishing()) mLoader.show();
        // Sends the credentials with the stored push key, this device's id and the fixed platform
        // string "android".
        RestApi.createAPI().login(emailId, password, mLogin.getSessionPushKey(), Utility.getDeviceId(LoginActivity.this), "android").enqueue(new Callback<CallbackLogin>() {
            @Override
            public void onResponse(Call<CallbackLogin> call, Response<CallbackLogin> response) {
                try {
                    // A non-2xx HTTP status gives only a generic toast; the body is not read.
                    if (response.isSuccessful()) {
                        // errorcode 0 is success, errorcode 2 is shown as a sweet alert, and any
                        // other code is shown as a toast only when the server sent a message.
                        if (response.body().errorcode == 0) {
                            mTracker.send(new HitBuilders.EventBuilder().setCategory("Login").setAction("Prediction Pundit Acc Login").build());
                            User login_data = response.body().data;
                            mLogin.setFirstName(login_data.pre_user_fname);
                            mLogin.setLastName(login_data.pre_user_lname);
                            mLogin.setEmail(login_data.pre_user_email);
                            mLogin.setUserId(login_data.pre_user_id);
                            mLogin.setUserCoins(login_data.user_coins);
                            // The profile is stored before navigation so the next screen can read
                            // it from mLogin.
                            gotoDashboard();
                        } else if (response.body().errorcode == 2) {
                            cc.showSweetAlert(response.body().message);
                        } else {
                            if (Utility.isNotNull(response.body().message)) {
                                cc.showToast(response.body().message);
                            }
                        }
                    } else {
                        cc.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    // Any exception thrown while reading the response is printed and not
                    // rethrown. The finally block still dismisses the loader.
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // Dismissal is guarded the same way as show, so a finishing activity or an
                    // already-dismissed loader is left alone.
                    if (!isFinishing() && mLoader.isShowing()) mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackLogin> call, Throwable t) {
                // The loader is dismissed before the toast so the message is not hidden behind it.
                if (!isFinishing() && mLoader.isShowing()) mLoader.dismiss();
                cc.showToast(R.string.msg_something_went_wrong);
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    private void forgotPasswordWSCall(final String email) {
        final ProgressDialog mLoader = new ProgressDialog(LoginActivity.this);
        mLoader.setMessage(getString(R.string.loading));
        mLoader.setCancelable(false);
        if (!isFinishing()) mLoader.show();
        RestApi.createAPI().forgotPassword(email).enqueue(new Callback<CallbackForgotPassword>() {
            @Override
            public void onResponse(Call<CallbackForgotPassword> call, Response<CallbackForgotPassword> response) {
                try {

                    if (response.isSuccessful()) {
                        // On success the form returns to login mode only through the alert's OK
                        // button. If the server sends no message, no alert appears and the form
                        // stays in forgot-password mode.
                        if (response.body().errorcode == 0) {
                            if (Utility.isNotNull(response.body().message)) {
                                cc.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                    @Override
                                    public void onOkClick() {
                                        // Refills the email with the address the link was sent to,
                                        // so the user only has to enter the new password.
                                        mEmailView.setText(email);
                                        flPassword.setVisibility(View.VISIBLE);
                                        mPasswordView.setVisibility(View.VISIBLE);
                                        mEmailSignInButton.setText(getString(R.string.btn_login));
                                        tvForgotPassword.setText(getString(R.string.btn_forgot));
                                        tvForgotPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    }
                                });
                            }
                        } else {
                            // Any non-zero errorcode is shown as a sweet alert, but only when a
                            // message is present.
                            if (Utility.isNotNull(response.body().message)) {
                                cc.showSweetAlert(response.body().message);
                            }
                        }
                    } else {
                        cc.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (!isFinishing() && mLoader.isShowing()) mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackForgotPassword> call, Throwable t) {
                if (!isFinishing() && mLoader.isShowing()) mLoader.dismiss();
                cc.showToast(R.string.msg_something_went_wrong);
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    private void gotoDashboard() {
        Intent nextScreen = new Intent(LoginActivity.this, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so pressing Back from HomeActivity
        // does not return to this login screen.
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nextScreen);
    }
}
