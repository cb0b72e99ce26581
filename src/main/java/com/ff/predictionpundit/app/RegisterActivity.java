/*
 * Collects a new account's first name, last name, email, password, confirmation and optional
 * referral code, checks them locally, and sends them to the register endpoint through Retrofit.
 * The Register button's click listener is the only entry point: it reads and trims every field,
 * passes two connectivity checks, runs areValidInput and, only when that returns true, calls
 * registerWSCall. The request runs asynchronously behind a blocking progress dialog. On a zero
 * errorcode the server message is shown, an analytics event is sent once the user acknowledges it,
 * and the activity finishes with a result code for its caller.
 */
package com.ff.predictionpundit.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.MessageUtils;
import com.ff.predictionpundit.app.commons.PredictionPunditApplication;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackRegister;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private EditText etFirstName, etLastName, etEmailId;
    private AppCompatEditText etPassword, etConfirmPassword,etReferralCode;
    private Button btnRegister;
    private ImageView ivActionBack;
    private CommonClass CC;
    PredictionPunditApplication application;
    /**
     * Default tracker taken from the application object in onCreate; it is used only after a
     * successful registration is acknowledged.
     */
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ivActionBack = (ImageView) findViewById(R.id.ivActionBack);

        // The back arrow closes the screen without setting any result.
        ivActionBack.setOnClickListener(view -> finish());

        CC = new CommonClass(this);

        application = (PredictionPunditApplication) getApplication();
        mTracker = application.getDefaultTracker();

        etFirstName = (EditText) findViewById(R.id.etFirstName);
        etLastName = (EditText) findViewById(R.id.etLastName);
        etEmailId = (EditText) findViewById(R.id.etEmailId);
        etPassword = (AppCompatEditText) findViewById(R.id.etPassword);
        etReferralCode = (AppCompatEditText) findViewById(R.id.etReferralCode);
        etConfirmPassword = (AppCompatEditText) findViewById(R.id.etConfirmPassword);
        // Returning false leaves the keyboard action unconsumed, so the framework's default
        // handling of the confirm-password field's action still runs.
        etConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                return false;
            }
        });
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two connectivity checks run in sequence. If CC.isOnline fails, the generic error
                // alert is shown; if it passes but Utility.isOnline fails, the no-internet message
                // is shown instead.
                if (CC.isOnline()) {
                    String firstName = etFirstName.getText().toString().trim();
                    String lastName = etLastName.getText().toString().trim();
                    String emailId = etEmailId.getText().toString().trim();
                    String password = etPassword.getText().toString().trim();
                    String confirmPassword = etConfirmPassword.getText().toString().trim();
                    // Every value is trimmed, so leading and trailing spaces in the password are
                    // dropped before validation and sending. The referral code is never validated
                    // and may be empty.
                    String referralCode = etReferralCode.getText().toString().trim();

                    if (Utility.isOnline(RegisterActivity.this)) {
                        if (areValidInput(firstName, lastName, emailId, password, confirmPassword)) {
                            // Social id and social token are sent as empty strings for this
                            // email-and-password sign-up.
                            registerWSCall(firstName, lastName, emailId, password, "", "", referralCode);
                        }

                    } else {
                        CC.showToast(R.string.msg_no_internet);
                    }
                } else {
                    CC.showSweetAlert(R.string.msg_something_went_wrong);
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, setting an error on that
     * field and focusing it, so each tap flags at most one field. Returns true only when every
     * check passes. Names must be non-empty, at least 3 characters and pass Utility.checkName; the
     * email must be non-empty and pass Utility.checkEmail. For example, the first name "Al" fails
     * the length check before checkName is reached.
     */
    private boolean areValidInput(String firstName, String lastName, String emailId, String password, String confirmPassword) {

        if (Utility.isNull(firstName)) {
            etFirstName.setError(getString(R.string.msg_enter_first_name));
            etFirstName.requestFocus();
        } else if (firstName.length() < 3) {
            etFirstName.setError(getString(R.string.msg_enter_valid_firstname));
            etFirstName.requestFocus();
        } else if (!Utility.checkName(firstName)) {
            etFirstName.requestFocus();
            etFirstName.setError(getString(R.string.msg_firstname_validate));
        } else if (Utility.isNull(lastName)) {
            etLastName.setError(getString(R.string.msg_enter_last_name));
            etLastName.requestFocus();
        } else if (lastName.length() < 3) {
            etLastName.setError(getString(R.string.msg_enter_valid_lastname));
            etLastName.requestFocus();
        } else if (!Utility.checkName(lastName)) {
            etLastName.requestFocus();
            etLastName.setError(getString(R.string.msg_lastname_validate));
        } else if (Utility.isNull(emailId)) {
            etEmailId.setError(getString(R.string.msg_enter_email));
            etEmailId.requestFocus();
        } else if (!Utility.checkEmail(emailId)) {
            etEmailId.requestFocus();
            etEmailId.setError(getString(R.string.msg_enter_valid_email));
        } else if (password.length() > 0) {
            if (password.length() < 6 || password.length() > 15) {
                etPassword.setError(getString(R.string.msg_enter_valid_password));
                etPassword.requestFocus();
            } else {
                // The confirmation is checked only once the password itself is valid, and its
                // length is tested before the match. A too-short confirmation therefore reports
                // the length error rather than a mismatch.
                if (confirmPassword.length() > 0) {
                    if (confirmPassword.length() < 6 || confirmPassword.length() > 15) {
                        etConfirmPassword.setError(getString(R.string.msg_enter_valid_confirm_password));
                        etConfirmPassword.requestFocus();
                    } else if (!confirmPassword.equals(password)) {
                        etConfirmPassword.setError(getString(R.string.msg_enter_confirm_password_not_match));
                        etConfirmPassword.requestFocus();
                    } else {

                        return true;
                    }
                } else {
                    etConfirmPassword.setError(getString(R.string.msg_enter_confirm_password));
                    etConfirmPassword.requestFocus();
                }
            }
        } else {
            etPassword.setError(getString(R.string.msg_enter_password));
            etPassword.requestFocus();
        }
        // Reached by every failing branch, each of which has already set an error on its field.
        return false;
    }

    /**
     * Shows a non-cancelable progress dialog, enqueues the register call with login type "Normal",
     * and handles the reply in the callback. Both outcomes dismiss the dialog, but only while the
     * activity is not finishing and the dialog is still showing.
     */
    private void registerWSCall(String firstName, String lastName, String emailId, String password, String socialId, String socialToken, String referralCode) {
        final ProgressDialog mLoader = new ProgressDialog(this);
        mLoader.setCancelable(false);
        // The dialog is not shown on a finishing activity, but the request is still sent.
        if (!isFinishing())
            mLoader.show();
        RestApi.createAPI().register(firstName, lastName, emailId, password, socialId, socialToken, "Normal",referralCode).enqueue(new Callback<CallbackRegister>() {
            @Override
            public void onResponse(Call<CallbackRegister> call, Response<CallbackRegister> response) {
                try {
                    if (response.isSuccessful()) {
                        // An errorcode of 0 marks success. Any other value is a server-side
                        // rejection whose message, when present, is shown as a toast.
                        if (response.body().errorcode == 0) {
                            // Nothing more happens until the user taps OK, so the analytics event,
                            // the result and finish all wait on that tap.
                            CC.showAlert(response.body().message, new MessageUtils.OnOkClickListener() {
                                @Override
                                public void onOkClick() {
                                    mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("Action")
                                            .setAction("Register")
                                            .setLabel("Click")
                                            .build());
                                    // The registration request code is passed as the result code,
                                    // which the launching activity receives in onActivityResult.
                                    setResult(PredictionUtility.REQUEST_CODE_FOR_REGISTRATION);
                                    finish();
                                }
                            });
                        } else {
                            if (Utility.isNotNull(response.body().message))
                                CC.showToast(response.body().message);
                        }
                    } else {
                        // A non-2xx HTTP status gets the generic error, not the server's message.
                        CC.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    // Exceptions raised while handling the response, such as a null body, are
                    // printed and show no message.
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // Runs after success, rejection or a caught exception, so the loader does not
                    // stay up once a response arrives.
                    if (!isFinishing() && mLoader.isShowing())
                        mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackRegister> call, Throwable t) {
                // Network or conversion failures dismiss the loader first and then report the
                // generic error.
                if (!isFinishing() && mLoader.isShowing())
                    mLoader.dismiss();
                CC.showToast(R.string.msg_something_went_wrong);
                ThrowableExtension.printStackTrace(t);
            }
        });
    }
}
