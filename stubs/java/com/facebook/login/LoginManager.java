// Stand-in for the Facebook SDK's LoginManager: a login answers with the account that a test or the
// start sets with setAccount, else it is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class LoginManager {

    public static final int REQUEST_CODE = 0xFB;
    private static final LoginManager INSTANCE = new LoginManager();
    private static HashMap<String, String> account;

    /**
     * Sets the account that the next logins answer with, as its Graph /me fields (id, first_name,
     * last_name, name, email); null makes them cancelled.
     */
    public static void setAccount(Map<String, String> me) {
        account = me == null ? null : new HashMap<>(me);
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    // The login screen's answer rides on the intent, which the system (a test, or the start) hands
    // back as the result data; the activity passes it on to CallbackManager.onActivityResult.
    private void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN").putExtra("account", account)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @SuppressWarnings("unchecked")
    public void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        Map<String, String> me = data == null ? null : (Map<String, String>) data.getSerializableExtra("account");
        if (resultCode != Activity.RESULT_OK || me == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        AccessToken token = new AccessToken(me, new HashSet<>(data.getStringArrayListExtra("permissions")));
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
