// Stand-in for Google Sign-In's Auth: a sign-in answers with the account that a test or the start
// sets with setAccount, else it is cancelled.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class Auth {

    public static final Object GOOGLE_SIGN_IN_API = "GOOGLE_SIGN_IN_API";
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private static GoogleSignInAccount account;

    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    public static class GoogleSignInApi {

        // The sign-in screen's answer rides on the intent, which the system (a test, or the start)
        // hands back as the result data.
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("account", account);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult((GoogleSignInAccount) data.getSerializableExtra("account"));
        }

        public PendingResult signOut(GoogleApiClient client) {
            return new PendingResult();
        }
    }

    public static class PendingResult {

        public void setResultCallback(ResultCallback<Status> callback) {
            callback.onResult(new Status());
        }
    }
}
