/*
 * Reads and writes two values in the default shared preferences: a session push key, through
 * static methods that need only a Context, and a splash-tutorial flag, through an instance. The
 * push key is stored under a different key from the one LoginPredictionPundit uses, so each class
 * keeps its own separate value.
 */
package com.ff.predictionpundit.app.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtils {

    private static final String PREF_IS_DONE_TUTORIAL = "pref_is_done_tutorial";
    private static final String PUSH_KEY = "push_key";
    private SharedPreferences pref;
    private Context context;

    public PreferencesUtils(Context context) {
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSessionPushKey(Context context) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        return pref.getString(PUSH_KEY, "");
    }

    public static void setSessionPushKey(Context context, String sessionPushKey) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PUSH_KEY, sessionPushKey);
        editor.apply();
    }

    /**
     * Returns false until setIsDoneSplashTutorial(true) has been called. It reads storage on every
     * call instead of caching the value.
     */
    public boolean getIsDoneSplashTutorial() {
        return pref.getBoolean(PREF_IS_DONE_TUTORIAL, false);
    }

    /**
     * apply() makes the new value visible to reads at once and writes it to disk later.
     */
    public void setIsDoneSplashTutorial(boolean isDone) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PREF_IS_DONE_TUTORIAL, isDone);
        editor.apply();
    }
}
