// Stand-in for Google Sign-In's GoogleSignInOptions (f = DEFAULT_SIGN_IN; a = its Builder:
// a(String) = requestIdToken, b/c = requestEmail/requestProfile, d = build); the options ask for nothing.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions f = new GoogleSignInOptions();

    public static class a {

        public a(GoogleSignInOptions options) {
        }

        public a a(String serverClientId) {
            return this;
        }

        public a b() {
            return this;
        }

        public a c() {
            return this;
        }

        public GoogleSignInOptions d() {
            return new GoogleSignInOptions();
        }
    }
}
