// Stand-in for Google Sign-In's Auth (a_2 = Auth, e_3 = GOOGLE_SIGN_IN_API, h = GoogleSignInApi): a
// sign-in answers with the account that a test or the start sets with setAccount, else it is cancelled.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.b;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.i;

public class a_2 {

    public static final Object e_3 = "GOOGLE_SIGN_IN_API";
    public static final GoogleSignInApi h = new GoogleSignInApi();

    private static GoogleSignInAccount account;

    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    public static class GoogleSignInApi {

        // getSignInIntent: the sign-in screen's answer rides on the intent, which the system (a test,
        // or the start) hands back as the result data.
        public Intent a(d client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra("account", account);
        }

        // getSignInResultFromIntent
        public b a(Intent data) {
            return new b((GoogleSignInAccount) data.getSerializableExtra("account"));
        }

        // signOut
        public PendingResult b(d client) {
            return new PendingResult();
        }
    }

    public static class PendingResult {

        // setResultCallback
        public void a(i<Status> callback) {
            callback.onResult(new Status());
        }
    }
}
