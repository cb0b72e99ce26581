/*
 * Static helpers that show a message as a short toast, a centered toast, a one-button OK dialog or
 * a long snackbar. Each kind comes in a String form and a string-resource-id form that behave the
 * same way. The dialog forms that take an OnOkClickListener cannot be cancelled, so OK is the only
 * way a user can close them, and the listener runs after the dismiss.
 */
package com.ff.predictionpundit.app.commons;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class MessageUtils {


    /**
     * Shows for the short toast duration at the platform's default position.
     */
    public static void showToast(@NonNull Context context, @NonNull String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * message must be a string resource id; any other int fails the resource lookup.
     */
    public static void showToast(@NonNull Context context, @StringRes int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of the
     * default spot.
     */
    public static void showToastCenter(@NonNull Context context, @NonNull String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastCenter(@NonNull Context context, @StringRes int message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Cancelable by default, so a back press or an outside tap can also close it, with no
     * callback.
     */
    public static void showAlert(@NonNull Context context, @NonNull String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * listener may be null, in which case OK only closes the dialog.
     */
    public static void showAlert(@NonNull Context context, @NonNull String message,final OnOkClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Without this, a back press or an outside tap would dismiss the dialog and skip the
        // listener.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Called after dismiss has been requested, so the callback runs once the dialog is
                // on its way out.
                if (listener != null)
                    listener.onOkClick();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showAlert(@NonNull Context context, @StringRes int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showAlert(@NonNull Context context, @StringRes int message,final OnOkClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (listener != null)
                    listener.onOkClick();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Snackbar.make searches upward from view for a suitable parent, so any view inside the screen
     * can be passed.
     */
    public static void showSnackbar(@NonNull View view, @NonNull String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public static void showSnackbar(@NonNull View view,@StringRes int message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Callback for the OK button of the alerts that cannot be cancelled.
     */
    public interface OnOkClickListener {
        void onOkClick();
    }
}
