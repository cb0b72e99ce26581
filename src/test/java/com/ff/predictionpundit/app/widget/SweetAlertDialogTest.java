/*
 * Checks the input form of SweetAlertDialog: built with type 6, the dialog shows its etSweetInput
 * field, and the confirm button passes the dialog to the listener, where getInputText returns what
 * was typed.
 */
package com.ff.predictionpundit.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ff.predictionpundit.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SweetAlertDialogTest {

    @Test
    public void inputDialogHandsTheTypedTextToItsConfirmListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array carries the text out of the lambda, since a captured local must be
        // effectively final.
        final String[] typed = {null};
        SweetAlertDialog dialog = new SweetAlertDialog(activity, 6);
        dialog.setTitleText("Have a referral code?");
        dialog.setInputHint("Referral code");
        dialog.setConfirmClickListener(sweetAlertDialog -> typed[0] = sweetAlertDialog.getInputText());
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        EditText etInput = (EditText) dialog.findViewById(R.id.etSweetInput);
        assertEquals(View.VISIBLE, etInput.getVisibility());
        etInput.setText("PUNDIT42");
        dialog.findViewById(R.id.btnSweetConfirm).performClick();
        // The main looper is idled so any posted click handling has run before the typed text is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("PUNDIT42", typed[0]);
    }
}
