// Stand-in for the Google API client (d = GoogleApiClient, b = ConnectionCallbacks,
// c = OnConnectionFailedListener, a = its Builder, h = connect, j = isConnected): an auto-managed
// client counts as connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class d {

    private boolean connected;

    public interface b {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface c {

        void onConnectionFailed(com.google.android.gms.common.a result);
    }

    public static class a {

        private boolean autoManage;

        public a(Context context) {
        }

        // enableAutoManage
        public a a(FragmentActivity activity, c listener) {
            autoManage = true;
            return this;
        }

        // addConnectionCallbacks
        public a a(b callbacks) {
            return this;
        }

        // addApi
        public a a(Object api, GoogleSignInOptions options) {
            return this;
        }

        // addScope
        public a a(Scope scope) {
            return this;
        }

        // build
        public d b() {
            d client = new d();
            client.connected = autoManage;
            return client;
        }
    }

    public void h() {
        connected = true;
    }

    public boolean j() {
        return connected;
    }
}
