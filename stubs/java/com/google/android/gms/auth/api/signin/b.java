// Stand-in for Google Sign-In's GoogleSignInResult (a = getSignInAccount, c = isSuccess): it succeeds
// when it holds an account.
package com.google.android.gms.auth.api.signin;

public class b {

    private final GoogleSignInAccount account;

    public b(GoogleSignInAccount account) {
        this.account = account;
    }

    public GoogleSignInAccount a() {
        return account;
    }

    public boolean c() {
        return account != null;
    }
}
