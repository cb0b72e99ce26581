/*
 * Signs a user in or up through Facebook or Google, and also links to the plain login,
 * registration, tutorial and home screens. Either provider's profile is copied into mLogin. The
 * server is then asked whether that email is known: a known email is registered straight away,
 * while an unknown one first gets a referral-code dialog. A successful registration fills mLogin
 * with the server's user data and opens home. Facebook results reach their callback only because
 * onActivityResult forwards non-Google request codes to callbackManager, and the "fromActivity"
 * extra decides whether home replaces the whole task or only this screen.
 */
package com.ff.predictionpundit.app;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.DeprecatedUtility;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PredictionPunditApplication;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.ff.predictionpundit.app.object.User;
import com.ff.predictionpundit.app.webservice.RestApi;
import com.ff.predictionpundit.app.webservice.callback.CallbackCheckEmailExists;
import com.ff.predictionpundit.app.webservice.callback.CallbackUserSocialRegistration;
import com.ff.predictionpundit.app.widget.SweetAlertDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the Google client's connection callbacks itself; they only log, or show an error dialog,
 * and the sign-in flow does not wait on them.
 */
public class SocialRegistrationActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = SocialRegistrationActivity.class.getSimpleName();
    /**
     * Referral code chosen in the referral dialog: empty when the user skips it, the typed text on
     * confirm.
     */
    private String mReferralCode;
    private PredictionPunditApplication application;
    /**
     * Analytics tracker from the application; userSocialRegisterWSCall sends one Login event per
     * successful registration.
     */
    private Tracker mTracker;

    /**
     * Receives Facebook login results, but only because onActivityResult forwards every non-Google
     * request code to it.
     */
    private CallbackManager callbackManager;
    public LoginManager mLoginManager;
    /**
     * Kept from the Facebook success callback so getFacebookInformation can still reach the access
     * token after the permission round trip through onRequestPermissionsResult.
     */
    private LoginResult mLoginResult;
    /**
     * Holds name, email, provider ids and picture URLs between the provider callbacks and the
     * server calls; userSocialRegisterWSCall assigns new instances to it.
     */
    private LoginPredictionPundit mLogin;
    private CommonClass cc;
    private GoogleApiClient mGoogleApiClient;
    private LoginButton authFacebookSignIn;
    private SignInButton authGoogleSignIn;
    private Button btnLogin, btnRegister;
    private TextView tvTutorialView, tvContinueWithoutLogin;
    /**
     * Caller named by the intent extra; the value "fromRewardActivity", in any letter case, makes
     * home replace the whole task instead of just finishing this screen.
     */
    private String fromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_registration);

        // Null when the caller sets no extra; both places that compare it check for null first.
        fromActivity = getIntent().getStringExtra("fromActivity");

        mLoginManager = LoginManager.getInstance();
        // Must exist before the Facebook button registers its callback below.
        callbackManager = CallbackManager.Factory.create();

        mLogin = new LoginPredictionPundit(this);
        cc = new CommonClass(this);

        application = (PredictionPunditApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // Asks Google sign-in for an ID token for the web client id, plus profile and email, so
        // googleHandleSignInResult can read the name and address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestProfile().requestEmail().build();

        // enableAutoManage ties connect and disconnect to this activity's lifecycle and sends
        // unresolved failures to onConnectionFailed; googleHandleSignInResult goes on only while
        // this client is connected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(SocialRegistrationActivity.this,
                        SocialRegistrationActivity.this)
                .addConnectionCallbacks(SocialRegistrationActivity.this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addScope(new Scope("profile"))
                .build();

        // Side and vertical padding for the Facebook button, from Utility.intToDP with 4 and 10.
        int fbSideMargin = Utility.intToDP(this, 4);
        int fbTopBottomMargin = Utility.intToDP(this, 10);

        Drawable drawable_fb = ContextCompat.getDrawable(this, R.drawable.ic_facebook);

        authFacebookSignIn = (LoginButton) findViewById(R.id.authFacebookSignIn);
        // Puts the Facebook icon at the start of the button, with no gap before the text.
        authFacebookSignIn.setCompoundDrawablesWithIntrinsicBounds(drawable_fb, null, null, null);
        authFacebookSignIn.setCompoundDrawablePadding(0);
        authFacebookSignIn.setPadding(fbSideMargin, fbTopBottomMargin, fbSideMargin, fbTopBottomMargin);

        // Read permissions asked for at Facebook login; the Graph query in getFacebookInformation
        // can only return fields these allow, and an empty email is handled there by a dialog.
        authFacebookSignIn.setReadPermissions(Arrays.asList("public_profile", "user_friends", "email", "user_birthday"));
        authFacebookSignIn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Stored before the permission check because, when a prompt is needed,
                // getFacebookInformation runs later from onRequestPermissionsResult and reads the
                // token from this field.
                mLoginResult = loginResult;
                // The phone-state permission is settled before the profile query;
                // getFacebookInformation carries @RequiresPermission for it.
                if (ContextCompat.checkSelfPermission(SocialRegistrationActivity.this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SocialRegistrationActivity.this, new String[]{
                            Manifest.permission.READ_PHONE_STATE}, PredictionUtility.PERMISSION_FOR_FACEBOOK_LOGIN);
                } else {
                    getFacebookInformation();
                }
            }

            // A cancelled Facebook login does nothing, and the screen stays as it was.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                // Errors are only printed; no message reaches the user.
                ThrowableExtension.printStackTrace(exception);
            }
        });

        authGoogleSignIn = (SignInButton) findViewById(R.id.authGoogleSignIn);
        authGoogleSignIn.setSize(SignInButton.SIZE_WIDE);
        authGoogleSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks connectivity before launching Google sign-in; offline it only shows the
                // no-internet message.
                if (Utility.isOnline(SocialRegistrationActivity.this)) {
                    signInWithGoogle();
                } else {
                    cc.showToast(R.string.msg_no_internet);
                }
            }
        });

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the email login screen with a slide transition; this screen stays on the
                // back stack.
                startActivity(new Intent(SocialRegistrationActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration form without the slide transition that the login button
                // uses.
                startActivity(new Intent(SocialRegistrationActivity.this, RegisterActivity.class));
            }
        });

        tvTutorialView = (TextView) findViewById(R.id.tvTutorialView);
        // Wraps the label in underline tags and renders it through DeprecatedUtility.fromHtml so
        // it reads as a link.
        tvTutorialView.setText(DeprecatedUtility.fromHtml("<u>" + getResources().getString(R.string.str_view_tutorial) + "</u>"));
        tvTutorialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SocialRegistrationActivity.this, TutorialActivity.class));
                // Finishes this screen, so pressing back from the tutorial does not return here.
                finish();
            }
        });

        tvContinueWithoutLogin = (TextView) findViewById(R.id.tvContinueWithoutLogin);
        tvContinueWithoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same branching as gotoDashboard: coming from the reward screen, the task flags
                // clear everything below home, so there is no explicit finish; otherwise home is
                // pushed and this screen finishes.
                if (fromActivity != null && fromActivity.equalsIgnoreCase("fromRewardActivity")) {
                    Intent homeIntent = new Intent(SocialRegistrationActivity.this, HomeActivity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homeIntent);
                } else {
                    startActivity(new Intent(SocialRegistrationActivity.this, HomeActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Resumes the Facebook flow after the phone-state prompt. Only PERMISSION_FOR_FACEBOOK_LOGIN
     * is handled, and each outcome ends in getFacebookInformation, except a grant whose recheck
     * fails.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PredictionUtility.PERMISSION_FOR_FACEBOOK_LOGIN) {
            // An empty grantResults, as when the prompt is interrupted, counts as a denial and
            // falls to the else branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Rechecked so the call satisfies getFacebookInformation's @RequiresPermission.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    getFacebookInformation();
                }
            } else {
                // Denied: Utility.getDeviceId falls back to the Android id, as for a Google
                // sign-in, so the sign-in goes on.
                getFacebookInformation();
            }
        }
    }

    /**
     * Routes results by request code: the Google sign-in code goes to googleHandleSignInResult,
     * and any other code goes to the Facebook callbackManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PredictionUtility.REQUEST_CODE_FOR_GOOGLE_SIGN_IN) {
            // With no result intent, nothing happens and the user stays on this screen.
            if (data != null) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                googleHandleSignInResult(result);
            }
        } else {
            // Without this forward, the Facebook callback registered in onCreate would never fire.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e(TAG, "onConnected");
    }

    /**
     * Reached through enableAutoManage when Play services cannot connect the client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        try {
            Log.e(TAG, "" + connectionResult.getErrorCode());
            Log.e(TAG, "" + connectionResult.getErrorMessage());
            // With no resolution, Play services shows its own error dialog for the code, with
            // request code 0; when a resolution exists, the client is told to connect again.
            if (!connectionResult.hasResolution()) {
                GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(),
                        SocialRegistrationActivity.this, 0).show();
            } else {
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
            // Any exception while handling the failure is only printed.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "onConnectionSuspended : ");
    }

    /**
     * Queries the Graph API for the logged-in user's profile and, once it arrives, fills mLogin
     * and starts the email check with provider "FB". It needs mLoginResult set by the Facebook
     * success callback, and it returns before the profile arrives.
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public void getFacebookInformation() {
        try {
            // newMeRequest targets the user of the given token; a null profile object in the
            // callback is skipped, so nothing happens for it.
            GraphRequest request = GraphRequest.newMeRequest(mLoginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            try {
                                if (object != null) {
                                    Log.e(TAG, "user==" + object.toString());

                                    // optString gives an empty string for a missing key instead of
                                    // throwing, so absent fields fall through to the
                                    // Utility.isNull checks.
                                    final String id = object.optString("id");
                                    final String firstName = object.optString("first_name");
                                    final String lastName = object.optString("last_name");
                                    final String email = object.optString("email");
                                    final String name = object.optString("name");

                                    Log.e(TAG, "email:" + email + " name:" + name + " fName:" + firstName + " lName:" + lastName + " id:" + id);

                                    // With no email from Facebook, the user must type one before
                                    // the server check; this dialog is the only way onward on this
                                    // path.
                                    if (Utility.isNull(email)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SocialRegistrationActivity.this);
                                        final EditText input = new EditText(SocialRegistrationActivity.this);
                                        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                        builder.setView(input);
                                        // An empty listener just to create the positive button;
                                        // the real handler is set after show.
                                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        });

                                        final AlertDialog dialog = builder.create();
                                        dialog.setTitle("Email id Required...!");
                                        dialog.setMessage("Email id Required...!");
                                        dialog.show();
                                        // Replacing the button's listener after show stops
                                        // AlertDialog from closing itself on each click, so an
                                        // invalid address keeps the dialog open with the field
                                        // error; getButton returns null before show, which fixes
                                        // the order.
                                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Boolean wantToCloseDialog = false;
                                                if (isValidEmail(input)) {
                                                    mLogin.setFacebookID(id);

                                                    // Falls back to the full display name when Facebook
                                                    // gives no first name; a missing last name is stored
                                                    // as empty.
                                                    if (Utility.isNull(firstName)) {
                                                        mLogin.setFirstName(name);
                                                    } else {
                                                        mLogin.setFirstName(firstName);
                                                    }

                                                    if (Utility.isNull(lastName)) {
                                                        mLogin.setLastName("");
                                                    } else {
                                                        mLogin.setLastName(lastName);
                                                    }

                                                    // Stores the typed address, trimmed the same way
                                                    // isValidEmail checked it.
                                                    mLogin.setEmail(input.getText().toString().trim());
                                                    // Picture URL built from the Facebook id with
                                                    // type=large, saved both as the Facebook image and
                                                    // as the profile picture.
                                                    mLogin.setFacebookImageUrl("https://graph.facebook.com/" + mLogin.getFacebookID() + "/picture?type=large");
                                                    mLogin.setUserProfilePictureURL("https://graph.facebook.com/" + mLogin.getFacebookID() + "/picture?type=large");

                                                    if (Utility.isOnline(SocialRegistrationActivity.this)) {
                                                        // The Google id is empty on this path;
                                                        // userSocialRegisterWSCall later picks the analytics
                                                        // label by whether the Facebook id is set.
                                                        checkIFEmailExistWSCall(mLogin.getEmail(), mLogin.getFacebookID(), "", "FB");
                                                    } else {
                                                        cc.showToast(R.string.msg_no_internet);
                                                    }

                                                    // Runs even when offline, after the check has been
                                                    // started or skipped.
                                                    signOutFromGoogle();

                                                    wantToCloseDialog = true;
                                                }

                                                // Only a valid address sets the flag, so an invalid
                                                // one leaves the dialog open.
                                                if (wantToCloseDialog)
                                                    dialog.dismiss();
                                            }
                                        });
                                    } else {
                                        // Same profile filling as the dialog branch, but using the
                                        // email Facebook returned.
                                        mLogin.setFacebookID(id);

                                        if (Utility.isNull(firstName)) {
                                            mLogin.setFirstName(name);
                                        } else {
                                            mLogin.setFirstName(firstName);
                                        }

                                        if (Utility.isNull(lastName)) {
                                            mLogin.setLastName("");
                                        } else {
                                            mLogin.setLastName(lastName);
                                        }

                                        mLogin.setEmail(email);
                                        mLogin.setFacebookImageUrl("https://graph.facebook.com/" + mLogin.getFacebookID() + "/picture?type=large");
                                        mLogin.setUserProfilePictureURL("https://graph.facebook.com/" + mLogin.getFacebookID() + "/picture?type=large");


                                        if (Utility.isOnline(SocialRegistrationActivity.this)) {
                                            checkIFEmailExistWSCall(mLogin.getEmail(), mLogin.getFacebookID(), "", "FB");
                                        } else {
                                            cc.showToast(R.string.msg_no_internet);
                                        }

                                        signOutFromGoogle();
                                    }
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Gender, birthday and location are requested too, but only id, names and email are
            // read from the reply.
            parameters.putString("fields", "id, first_name, last_name,name, email, gender, birthday, location");
            request.setParameters(parameters);
            // Runs in the background; the callback above fires later, so nothing after this line
            // waits for the profile.
            request.executeAsync();
        } catch (Exception e) {
            // Exceptions while building or starting the request are only printed.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Checks the field's trimmed text: empty text gets the enter-email error, and text failing
     * Utility.checkEmail gets the valid-email error, each focusing the field; returns true only
     * when both checks pass.
     */
    private boolean isValidEmail(EditText emailId) {
        boolean isValidEmail = false;
        String strEmail = emailId.getText().toString().trim();

        if (Utility.isNull(strEmail)) {
            emailId.setError(getString(R.string.msg_enter_email));
            emailId.requestFocus();
        } else if (!Utility.checkEmail(strEmail)) {
            emailId.requestFocus();
            emailId.setError(getString(R.string.msg_enter_valid_email));
        } else
            isValidEmail = true;

        return isValidEmail;
    }

    /**
     * Logs out through the LoginManager singleton, fetching it again if the field is null;
     * exceptions are only printed.
     */
    public void signOutFromFacebook() {
        try {
            if (mLoginManager != null) {
                mLoginManager.logOut();
            } else {
                mLoginManager = LoginManager.getInstance();
                mLoginManager.logOut();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The result returns to onActivityResult under REQUEST_CODE_FOR_GOOGLE_SIGN_IN.
     */
    private void signInWithGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, PredictionUtility.REQUEST_CODE_FOR_GOOGLE_SIGN_IN);
    }

    /**
     * Opens home after registration. From the reward screen, NEW_TASK with CLEAR_TASK starts home
     * alone in a fresh task, so no finish is needed. Otherwise home is pushed and this screen
     * finishes, so back does not return to it.
     */
    private void gotoDashboard() {
        Intent homeIntent = new Intent(SocialRegistrationActivity.this, HomeActivity.class);
        if (fromActivity != null && fromActivity.equalsIgnoreCase("fromRewardActivity")) {
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);
        } else {
            startActivity(homeIntent);
            finish();
        }
    }

    /**
     * Copies the Google account into mLogin and starts the email check with provider "GMAIL"; a
     * failed result does nothing beyond the debug log.
     */
    private void googleHandleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "googleHandleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            String id = acct.getId();
            String name = acct.getDisplayName();
            String email = acct.getEmail();
            String photoUrl = "" + acct.getPhotoUrl();

            if (Utility.isNull(mLogin.getSessionPushKey())) {

            }

            // Google supplies one display name, so it goes whole into the first name, with an
            // empty last name.
            mLogin.setFirstName(name);
            mLogin.setLastName("");
            mLogin.setEmail(email);
            mLogin.setGoogleID(id);
            mLogin.setGooglePhotoUrl(photoUrl);
            mLogin.setUserProfilePictureURL(photoUrl);

            // Goes on only while the auto-managed client is connected; otherwise the copied
            // profile stays in mLogin and no server call is made.
            if (mGoogleApiClient.isConnected()) {
                if (Utility.isOnline(this))
                    checkIFEmailExistWSCall(mLogin.getEmail(), "", mLogin.getGoogleID(), "GMAIL");
                else
                    cc.showToast(R.string.msg_no_internet);

                // Both sign-outs run whether or not the check was started, after the profile has
                // been copied into mLogin.
                signOutFromFacebook();
                signOutFromGoogle();
            }
        }
    }

    private void signOutFromGoogle() {
        // The result callback is empty, so nothing waits on the sign-out finishing.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }

    /**
     * Shown for an email the server does not know. Skip registers with an empty code, and confirm
     * registers with the typed text; both pass this dialog so userSocialRegisterWSCall dismisses
     * it once the server answers.
     */
    private void showDialogForReferralCode(final String facebookID, final String googleID, final String registrationType) {
        final SweetAlertDialog mDialog = new SweetAlertDialog(this, SweetAlertDialog.INPUT_TYPE);
        mDialog.changeAlertType(SweetAlertDialog.INPUT_TYPE);
        mDialog.setTitleText(SocialRegistrationActivity.this.getString(R.string.alert_dialog_refferal_title));

        mDialog.setCancelText(SocialRegistrationActivity.this.getString(R.string.alert_dialog_refferal_cancel_text));
        mDialog.setConfirmText(SocialRegistrationActivity.this.getString(R.string.alert_dialog_refferal_confirm_text));
        mDialog.setInputHint(SocialRegistrationActivity.this.getString(R.string.hint_referral_code));

        mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Clears any code typed before, so a skip always sends an empty referral.
                mReferralCode = "";
                if (Utility.isOnline(SocialRegistrationActivity.this))
                    userSocialRegisterWSCall(facebookID, googleID, registrationType, mReferralCode, mDialog);
                else
                    cc.showToast(R.string.msg_no_internet);
            }
        });

        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Whatever is typed, even nothing, is sent as the referral code without a check
                // here.
                mReferralCode = sweetAlertDialog.getInputText();
                if (Utility.isOnline(SocialRegistrationActivity.this))
                    userSocialRegisterWSCall(facebookID, googleID, registrationType, mReferralCode, mDialog);
                else
                    cc.showToast(R.string.msg_no_internet);
            }
        });

        mDialog.show();
    }

    /*****************************************************************************
     * Webservice Calls
     *****************************************************************************/
    private void checkIFEmailExistWSCall(final String email, final String facebookID, final String googleID, final String registrationType) {
        // The loader cannot be cancelled, so it stays up until the callback closes it; show is
        // skipped while the activity is finishing.
        final ProgressDialog mLoader = new ProgressDialog(SocialRegistrationActivity.this);
        mLoader.setMessage(SocialRegistrationActivity.this.getString(R.string.loading));
        mLoader.setCancelable(false);
        if (!SocialRegistrationActivity.this.isFinishing())
            mLoader.show();

        // Asks the server whether the email is registered; Retrofit delivers this callback on the
        // main thread, so the dialogs below can be shown directly.
        RestApi.createAPI().checkIsEmailExists(email).enqueue(new Callback<CallbackCheckEmailExists>() {
            @Override
            public void onResponse(Call<CallbackCheckEmailExists> call, Response<CallbackCheckEmailExists> response) {
                try {
                    if (response.isSuccessful()) {
                        // errorcode 0 means the check succeeded; any other code, or an
                        // unsuccessful HTTP status, shows the generic error and stops the flow.
                        if (response.body().errorcode == 0) {

                            // An unknown email means a new account, so the referral code is asked
                            // for first; a known email is registered at once, with an empty
                            // referral and no dialog to dismiss.
                            if (!response.body().isEmailExist) {
                                //Open Screen for Referral code
                                showDialogForReferralCode(facebookID, googleID, registrationType);
                            } else {
                                if (Utility.isOnline(SocialRegistrationActivity.this))
                                    userSocialRegisterWSCall(facebookID, googleID, registrationType, "", null);
                                else
                                    cc.showToast(R.string.msg_no_internet);
                            }
                        } else {
                            cc.showToast(R.string.msg_something_went_wrong);
                        }
                    } else {
                        cc.showToast(R.string.msg_something_went_wrong);
                    }

                } catch (Exception e) {
                    // Also reached when the body is null, since reading errorcode then throws.
                    ThrowableExtension.printStackTrace(e);
                    cc.showToast(R.string.msg_something_went_wrong);
                } finally {
                    // Closes the loader on every outcome, unless the activity is already
                    // finishing.
                    if (!SocialRegistrationActivity.this.isFinishing() && mLoader.isShowing())
                        mLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackCheckEmailExists> call, Throwable t) {
                // Network or parse failure: the loader is closed before the generic error shows.
                if (!SocialRegistrationActivity.this.isFinishing() && mLoader.isShowing())
                    mLoader.dismiss();

                cc.showToast(R.string.msg_something_went_wrong);
                ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Sends the name and email from mLogin, the provider ids, push key, device id and type, and
     * the referral code. On success it stores the server's user in mLogin, logs an analytics event
     * and opens home; the referral dialog, when one is passed, is closed on every outcome.
     */
    private void userSocialRegisterWSCall(final String fbID, final String googleId, final String registrationType, final String referralCode, final SweetAlertDialog mAlertDialog) {
        // A new instance is built here and read for name, email and push key, in place of the one
        // the sign-in handlers filled.
        mLogin = new LoginPredictionPundit(SocialRegistrationActivity.this);
        String sessionPushKey = mLogin.getSessionPushKey();
        final ProgressDialog mLoader = new ProgressDialog(SocialRegistrationActivity.this);
        mLoader.setMessage(SocialRegistrationActivity.this.getString(R.string.loading));
        mLoader.setCancelable(false);
        if (!SocialRegistrationActivity.this.isFinishing())
            mLoader.show();

        RestApi.createAPI().socialRegistrationOfUser(mLogin.getFirstName(), mLogin.getLastName(), mLogin.getEmail(), fbID, googleId,
                registrationType, sessionPushKey, Utility.getDeviceId(SocialRegistrationActivity.this),
                Utility.getDeviceType(), referralCode).enqueue(new Callback<CallbackUserSocialRegistration>() {
            @Override
            public void onResponse(Call<CallbackUserSocialRegistration> call, Response<CallbackUserSocialRegistration> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().errorcode == 0) {

                            // Facebook sign-ins pass their id and Google sign-ins pass an empty
                            // one, so the Facebook id picks the event label.
                            if (Utility.isNotNull(fbID))
                                mTracker.send(new HitBuilders.EventBuilder().setCategory("Login").setAction("Facebook Login").build());
                            else
                                mTracker.send(new HitBuilders.EventBuilder().setCategory("Login").setAction("Google Login").build());

                            // Another new instance takes the server's names, email, user id and
                            // coin count.
                            mLogin = new LoginPredictionPundit(SocialRegistrationActivity.this);

                            User result = response.body().data;
                            mLogin.setFirstName(result.pre_user_fname);
                            mLogin.setLastName(result.pre_user_lname);
                            mLogin.setEmail(result.pre_user_email);
                            mLogin.setUserId(result.pre_user_id);
                            mLogin.setUserCoins(result.user_coins);

                            // Dismissed here, as the finally below skips it once gotoDashboard
                            // has finished this screen.
                            if (!SocialRegistrationActivity.this.isFinishing() && mLoader.isShowing())
                                mLoader.dismiss();
                            gotoDashboard();

                        } else {
                            // A server-side error shows the server's own message in an alert, not
                            // the generic toast.
                            cc.showAlert(response.body().message);
                        }
                    } else {
                        cc.showToast(R.string.msg_something_went_wrong);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    cc.showToast(R.string.msg_something_went_wrong);
                } finally {
                    if (!SocialRegistrationActivity.this.isFinishing() && mLoader.isShowing())
                        mLoader.dismiss();

                    // Runs for every response, so the referral dialog closes even when
                    // registration failed.
                    if (mAlertDialog != null)
                        mAlertDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CallbackUserSocialRegistration> call, Throwable t) {
                // On a network or conversion failure, the loader and referral dialog close and the
                // generic error shows.
                if (!SocialRegistrationActivity.this.isFinishing() && mLoader.isShowing())
                    mLoader.dismiss();

                cc.showToast(R.string.msg_something_went_wrong);

                if (mAlertDialog != null)
                    mAlertDialog.dismiss();

                ThrowableExtension.printStackTrace(t);
            }
        });
    }
}
