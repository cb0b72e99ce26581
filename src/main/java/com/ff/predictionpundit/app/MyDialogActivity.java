/*
 * Shows a full-screen rate-the-app dialog on top of its own layout and finishes the activity once
 * the dialog goes away. The dialog is built from onCreate. Each of its three buttons dismisses it
 * and finishes. The activity is also the dialog's dismiss listener, so a dismissal by Back or an
 * outside touch ends the activity as well.
 */
package com.ff.predictionpundit.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

public class MyDialogActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    private static final String TAG = MyDialogActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog);

        showAlertRateApp();
    }

    private void showAlertRateApp() {
        final Dialog dialog = new Dialog(MyDialogActivity.this, R.style.full_screen_dialog);
        dialog.setOnDismissListener(this);
        // Because the dialog is cancelable, Back or an outside touch cancels it, which also
        // dismisses it and reaches onDismiss.
        dialog.setCancelable(true);
        View layout = getLayoutInflater().inflate(R.layout.alert_dialog_rate_app, null);
        // Colour 0 is fully transparent, so only the inflated layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(layout);

        Button btnRateNow = (Button) layout.findViewById(R.id.btnRateNow);
        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also fires onDismiss, which calls finish as well; each button therefore
                // ends the activity through both paths.
                dialog.dismiss();
                finish();
            }
        });

        Button btnNoThanks = (Button) layout.findViewById(R.id.btnNoThanks);
        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        // "Remind later" stores nothing here and behaves exactly like the other two buttons.
        Button btnRemindLater = (Button) layout.findViewById(R.id.btnRemindLater);

        btnRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBBACKKKKKKKKKKKKKKKKKKKKKK");
        // Finishes explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }
}
