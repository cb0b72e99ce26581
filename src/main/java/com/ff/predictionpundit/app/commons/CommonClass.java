package com.ff.predictionpundit.app.commons;

import android.content.Context;
import android.support.annotation.StringRes;

import com.ff.predictionpundit.app.widget.SweetAlertDialog;

/**
 * Toasts, alerts and the connectivity check bound to one Context. Alerts need a context that can
 * show windows, such as an Activity.
 */
public class CommonClass {

    private final Context context;

    public CommonClass(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        return Utility.isOnline(context);
    }

    public void showToast(@StringRes int message) {
        MessageUtils.showToast(context, message);
    }

    public void showToast(String message) {
        MessageUtils.showToast(context, message);
    }

    /**
     * Back or a touch outside also closes this alert.
     */
    public void showAlert(String message) {
        MessageUtils.showAlert(context, message);
    }

    /**
     * Not cancelable: the listener runs once, after the user taps OK.
     */
    public void showAlert(String message, MessageUtils.OnOkClickListener listener) {
        MessageUtils.showAlert(context, message, listener);
    }

    public void showSweetAlert(@StringRes int message) {
        showSweetAlert(context.getString(message));
    }

    /**
     * A plain sweet alert with the message and an OK button that closes it.
     */
    public void showSweetAlert(String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setContentText(message);
        dialog.show();
    }
}
