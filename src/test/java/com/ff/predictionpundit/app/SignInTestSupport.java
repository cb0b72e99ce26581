package com.ff.predictionpundit.app;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the start-up and sign-in job tests.
 */
public abstract class SignInTestSupport extends JobTestSupport {

    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * The next dialog of the given type shown after the given one, waiting while web calls run
     * (loaders shown meanwhile are passed over).
     */
    public static <T extends Dialog> T dialogAfter(Dialog before, Class<T> type) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
