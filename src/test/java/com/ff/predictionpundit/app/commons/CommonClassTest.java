/*
 * Checks that CommonClass.showAlert shows an alert that ignores Back and runs its listener only
 * once, when OK is pressed. The main looper is idled after each step so the dialog's posted work
 * runs before the assertions.
 */
package com.ff.predictionpundit.app.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.ff.predictionpundit.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonClassTest {

    @Test
    public void alertCallsItsListenerOnlyAfterOk() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because the support AlertDialog needs an AppCompat theme
        // on its activity.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        final int[] calls = {0};

        new CommonClass(activity).showAlert("Registered", () -> calls[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, calls[0]);

        // Back leaves the dialog open and the listener uncalled, so only OK dismisses the alert.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(0, calls[0]);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, calls[0]);
    }
}
