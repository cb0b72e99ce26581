package com.ff.predictionpundit.app.commons;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ff.predictionpundit.app.BuildConfig;
import com.ff.predictionpundit.app.R;

import java.util.UUID;

/**
 * Static helpers for input checks, connectivity, device details and notifications.
 */
public class Utility {

    /**
     * Made once per process, for devices that give neither an IMEI nor an Android id.
     */
    private static String sGeneratedDeviceId;

    /**
     * Null and "" count as null. Nothing is trimmed, so " " is not null.
     */
    public static boolean isNull(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotNull(String value) {
        return !isNull(value);
    }

    /**
     * Uses the application context, so a context kept in a static field after its screen has
     * closed still works. A null context reads as offline.
     */
    public static boolean isOnline(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Letters only, at least three of them: "abc" passes, "ab" and "ab1" fail.
     */
    public static boolean checkName(String name) {
        return name != null && name.matches("\\p{L}{3,}");
    }

    /**
     * A mobile number is ten digits; surrounding spaces are ignored.
     */
    public static boolean checkNumber(String number) {
        return number != null && number.trim().matches("[0-9]{10}");
    }

    /**
     * Greys the view out. It stays clickable, so a disabled row can still be picked.
     */
    public static void disableView(View view) {
        view.setAlpha(0.5f);
    }

    public static void enableView(View view) {
        view.setAlpha(1f);
    }

    /**
     * The installed version code, or the built one if the package manager does not know it.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_CODE;
        }
    }

    /**
     * Never null: the IMEI when READ_PHONE_STATE is granted, else the Android id, else an id made
     * for this process.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            // The permission was denied, or the system no longer gives the IMEI to apps.
        }
        if (isNull(deviceId))
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isNull(deviceId)) {
            if (sGeneratedDeviceId == null)
                sGeneratedDeviceId = UUID.randomUUID().toString();
            deviceId = sGeneratedDeviceId;
        }
        return deviceId;
    }

    public static String getDeviceType() {
        return "android";
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int intToDP(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Opens this app's store page in the store app, or in the browser when no store app is there.
     */
    public static void onRateUsClick(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void showNotification(Context context, String message) {
        showNotification(context, message, null);
    }

    /**
     * Posts the message on NotificationChannelUtils' channel, opening pendingIntent when tapped.
     * An empty message posts nothing. Each notification gets its own id, so none replaces another.
     */
    public static void showNotification(Context context, String message, PendingIntent pendingIntent) {
        if (isNull(message))
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            new NotificationChannelUtils(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelUtils.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        if (pendingIntent != null)
            builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
