package com.ff.predictionpundit.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ff.predictionpundit.app.R;

/**
 * A dialog with an optional image, title, message and text field, a confirm button and an optional
 * cancel button. The setters may be called before or after show. A button with a listener leaves
 * dismissing to that listener; without one it closes the dialog.
 */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int SUCCESS_TYPE = 2;
    /**
     * Shows a text field, read back with getInputText.
     */
    public static final int INPUT_TYPE = 6;
    public static final int INSUFFICIENT_COINS_TYPE = 7;

    private int mAlertType;
    private String mTitleText, mContentText, mConfirmText, mCancelText, mInputHint;
    private Drawable mCustomImage;
    private OnSweetClickListener mConfirmClickListener, mCancelClickListener;

    private ImageView ivImage;
    private TextView tvTitle, tvContent;
    private EditText etInput;
    private Button btnConfirm, btnCancel;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mAlertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sweet_alert);
        ivImage = (ImageView) findViewById(R.id.ivSweetImage);
        tvTitle = (TextView) findViewById(R.id.tvSweetTitle);
        tvContent = (TextView) findViewById(R.id.tvSweetContent);
        etInput = (EditText) findViewById(R.id.etSweetInput);
        btnConfirm = (Button) findViewById(R.id.btnSweetConfirm);
        btnCancel = (Button) findViewById(R.id.btnSweetCancel);
        btnConfirm.setOnClickListener(v -> onButtonClick(mConfirmClickListener));
        btnCancel.setOnClickListener(v -> onButtonClick(mCancelClickListener));
        updateViews();
    }

    private void onButtonClick(OnSweetClickListener listener) {
        if (listener != null)
            listener.onClick(this);
        else
            dismiss();
    }

    /**
     * Views exist only once the dialog has been created; until then the values wait here.
     */
    private void updateViews() {
        if (btnConfirm == null)
            return;
        ivImage.setImageDrawable(mCustomImage);
        ivImage.setVisibility(mCustomImage != null ? View.VISIBLE : View.GONE);
        showText(tvTitle, mTitleText);
        showText(tvContent, mContentText);
        etInput.setHint(mInputHint);
        etInput.setVisibility(mAlertType == INPUT_TYPE ? View.VISIBLE : View.GONE);
        if (mConfirmText != null)
            btnConfirm.setText(mConfirmText);
        // The cancel button appears once it has a text or a listener.
        btnCancel.setText(mCancelText != null ? mCancelText : getContext().getString(android.R.string.cancel));
        btnCancel.setVisibility(mCancelText != null || mCancelClickListener != null ? View.VISIBLE : View.GONE);
    }

    private static void showText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog changeAlertType(int alertType) {
        mAlertType = alertType;
        updateViews();
        return this;
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setInputHint(String hint) {
        mInputHint = hint;
        updateViews();
        return this;
    }

    public SweetAlertDialog setCustomImage(Drawable drawable) {
        mCustomImage = drawable;
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        updateViews();
        return this;
    }

    /**
     * The text typed into the field of an INPUT_TYPE dialog, trimmed; "" before the dialog shows.
     */
    public String getInputText() {
        return etInput == null ? "" : etInput.getText().toString().trim();
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
