// Stand-in for the Facebook SDK's CallbackManager: hands the login screen's result to LoginManager,
// which answers the login callback registered here.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LoginManager.REQUEST_CODE) {
            LoginManager.getInstance().onActivityResult(resultCode, data, loginCallback);
        }
    }
}
