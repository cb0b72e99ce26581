/*
 * Shows a contact form whose name and email come prefilled from the logged-in user's stored
 * details. On submit it checks for a connection, validates the four trimmed fields and hands a
 * composed message to an email app chosen by the user. When that app returns RESULT_OK under the
 * mail request code, the form is reset to its prefilled state.
 */
package com.ff.predictionpundit.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ff.predictionpundit.app.commons.CommonClass;
import com.ff.predictionpundit.app.commons.LoginPredictionPundit;
import com.ff.predictionpundit.app.commons.PredictionUtility;
import com.ff.predictionpundit.app.commons.Utility;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ContactActivity extends AppCompatActivity {
    private AppCompatEditText etName, etEmail, etReason, etComment;
    private AppCompatButton btnSubmit, btnReset;
    private CommonClass cc;
    private LoginPredictionPundit mLogin;

    /**
     * Convenience launcher; the screen needs no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactActivity.class));
    }

    /**
     * Only a RESULT_OK reply to the mail request resets the form; a cancelled chooser keeps what
     * the user typed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PredictionUtility.REQUEST_CODE_FOR_SENDING_MAIL) {
            Log.e("SEND_MAIL", "From Social");
            resetFields();
        }
    }

    /**
     * Checks fields in order, name, email, reason, comment, and marks only the first failing field
     * with an error and focus, then returns false. A name must have at least 3 characters after
     * trimming, so "  Al  " fails as "Al".
     */
    private boolean isValid(String name, String email, String reason, String comment) {
        boolean valid = false;
        if (Utility.isNull(name)) {
            etName.setError(getString(R.string.msg_contact_required_field));
            etName.requestFocus();
        } else if (name.length() < 3) {
            etName.setError(getString(R.string.msg_contact_validate_name));
            etName.requestFocus();
        } else if (Utility.isNull(email)) {
            etEmail.setError(getString(R.string.msg_contact_required_field));
            etEmail.requestFocus();
        } else if (!Utility.checkEmail(email)) {
            etEmail.setError(getString(R.string.msg_contact_validate_email));
            etEmail.requestFocus();
        } else if (Utility.isNull(reason)) {
            etReason.setError(getString(R.string.msg_contact_required_field));
            etReason.requestFocus();
        } else if (Utility.isNull(comment)) {
            etComment.setError(getString(R.string.msg_contact_required_field));
            etComment.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Name is rebuilt with the format_username string from the stored first and last names, and
     * email from the stored email; reason and comment are cleared. Focus goes to reason, the first
     * field not prefilled.
     */
    private void resetFields() {
        etName.setText(String.format(getResources().getString(R.string.format_username), mLogin.getFirstName(), mLogin.getLastName()));
        etEmail.setText(mLogin.getEmail());
        etReason.setText("");
        etComment.setText("");
        etReason.requestFocus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        cc = new CommonClass(this);
        mLogin = new LoginPredictionPundit(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }

        final TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        tvTitle.setText(getResources().getString(R.string.title_activity_contact_us));

        etName = (AppCompatEditText) findViewById(R.id.etName);
        etEmail = (AppCompatEditText) findViewById(R.id.etEmail);
        etReason = (AppCompatEditText) findViewById(R.id.etReason);
        etComment = (AppCompatEditText) findViewById(R.id.etComment);

        btnSubmit = (AppCompatButton) findViewById(R.id.btnSubmit);
        btnReset = (AppCompatButton) findViewById(R.id.btnReset);

        resetFields();

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFields();
            }
        });

        // The connection check comes before validation, so offline users get only a toast and no
        // field errors.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isOnline(ContactActivity.this)) {
                    String name = etName.getText().toString().trim();
                    String email = etEmail.getText().toString().trim();
                    String reason = etReason.getText().toString().trim();
                    String comment = etComment.getText().toString().trim();

                    if (isValid(name, email, reason, comment)) {
                        try {
                            // ACTION_SENDTO with a mailto URI addresses the contact_mail resource,
                            // and the body puts each field on its own labelled line.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.contact_mail), null));
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_subject));
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "Person name : " + name + "\nPerson Email : " + email + "\nReason : " + reason + "\nComment : " + comment);
                            // The chooser is started for a result so onActivityResult can reset
                            // the form after sending.
                            startActivityForResult(Intent.createChooser(emailIntent, "Send email..."), PredictionUtility.REQUEST_CODE_FOR_SENDING_MAIL);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                } else {
                    cc.showToast(R.string.msg_no_internet);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
