/*
 * Shares a link to Facebook, titled with the app subject and described by the "ContentDescription"
 * intent extra, while a progress bar shows, and closes itself once the attempt ends. onCreate
 * registers the share and login callbacks on one CallbackManager, decides whether the share dialog
 * can be used, and calls performPublish. From there handlePendingAction leads to postStatusUpdate,
 * which shows the dialog, posts directly through ShareApi, or leaves the update pending until a
 * publish-permission login returns. pendingAction is the state shared by these steps and the login
 * callbacks, and results reach both sets of callbacks only through onActivityResult.
 */
package com.ff.predictionpundit.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class FBShareActivity extends AppCompatActivity {

    /**
     * Requested by the login in performPublish; hasPublishPermission checks the same permission
     * spelled out as a literal.
     */
    private static final String PERMISSION = "publish_actions";

    /**
     * Share action waiting to be performed.
     */
    private enum PendingAction {NONE, POST_PHOTO, POST_STATUS_UPDATE}

    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * performPublish sets this before calling handlePendingAction, which clears it, and
     * postStatusUpdate sets it again when it can neither show the dialog nor post; the login
     * callbacks read it to decide whether to finish.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Set once in onCreate before performPublish runs; when true, the dialog is used and no access
     * token is needed.
     */
    private boolean canPresentShareDialog;
    /**
     * Every outcome of a share, whether from the dialog or from ShareApi, closes the activity.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("Facebook", "Canceled");
            finish();
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("Facebook", String.format("Error: %s", error));
            finish();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("Facebook", "Success!");
            Log.d("Facebook", "PostID" + result.getPostId());
            finish();
        }


    };

    /**
     * Reads the pending action and clears it before acting, so running it twice does not repeat a
     * finished share; only POST_STATUS_UPDATE does any work, and every other value returns at
     * once.
     */
    private void handlePendingAction(String contentDescription) {
        PendingAction previouslyPendingAction = pendingAction;
        // These actions may re-set pendingAction if they are still pending.
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;


            case POST_STATUS_UPDATE:

                Log.e("POST_STATUS_UPDATE", "POST_STATUS_UPDATE");
                Log.e("outputFile", "outputFile  3 : ");

                postStatusUpdate(contentDescription);
                break;

        }
    }


    /**
     * False when there is no current token, and false when the token lacks the permission.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }


    /**
     * With a token, the action always runs, even right after starting a publish-permission login;
     * if it is still pending, the login's result runs it again. Without a token, it runs only when
     * allowNoToken is true; otherwise the activity finishes.
     */
    private void performPublish(PendingAction action, boolean allowNoToken, String contentDescription) {
        if (AccessToken.getCurrentAccessToken() != null) {
            pendingAction = action;
            if (hasPublishPermission()) {
                handlePendingAction(contentDescription);
            } else {
                LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList(PERMISSION));
                handlePendingAction(contentDescription);
            }
        } else if (allowNoToken) {
            pendingAction = action;
            handlePendingAction(contentDescription);
        } else {
            // Nothing can be shared, so the attempt ends here.
            finish();
        }
    }

    /**
     * Tries three routes in order: the dialog, then a direct post when the token has publish
     * permission, then leaving the update pending. For example, with no dialog and a token without
     * the permission, nothing is posted here and the login callback retries.
     */
    private void postStatusUpdate(String contentDescription) {

        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getString(R.string.prediction_pundit_website_url)))
                .setContentTitle(getResources().getString(R.string.share_app_subject))
                .setContentDescription(contentDescription)
                .build();

        if (canPresentShareDialog) {
            shareDialog.show(linkContent);
        } else if (hasPublishPermission()) {
            ShareApi.share(linkContent, shareCallback);
        } else {
            // The login callback's onSuccess calls handlePendingAction again, and if the update is
            // still pending after that, it finishes the activity.
            pendingAction = PendingAction.POST_STATUS_UPDATE;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to callbackManager, which routes it to the share and login callbacks
        // registered in onCreate; without this, neither callback ever fires and the activity stays
        // open.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_share);

        // Null when the extra is absent; the value is passed on unchanged as the link's
        // description.
        String contentDescription = getIntent().getStringExtra("ContentDescription");
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Registered before performPublish, so a dialog shown during onCreate already reports to
        // shareCallback.
        shareDialog.registerCallback(callbackManager, shareCallback);
        // The publish-permission login resumes the update that waits for it, or ends that attempt;
        // a share already shown ends through shareCallback.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handlePendingAction(contentDescription);
                // Still pending: the login gave no publish permission.
                if (pendingAction != PendingAction.NONE)
                    finish();
            }

            @Override
            public void onCancel() {
                if (pendingAction != PendingAction.NONE)
                    finish();
            }

            @Override
            public void onError(FacebookException error) {
                if (pendingAction != PendingAction.NONE)
                    finish();
            }
        });
        // Must be set before performPublish, because it serves both as allowNoToken and as the
        // first choice in postStatusUpdate.
        canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);

        ((ProgressBar) findViewById(R.id.progressBarFBDummyShare)).setVisibility(View.VISIBLE);

        // With no token, sharing goes ahead only when the dialog can show; with no token and no
        // dialog, performPublish finishes the activity straight away.
        performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog, contentDescription);

    }

}
