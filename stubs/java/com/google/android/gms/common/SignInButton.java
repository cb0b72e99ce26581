// Stand-in for Google Sign-In's SignInButton: a plain Button.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_WIDE = 1;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Sign in with Google");
        }
    }

    /**
     * Size is ignored, unlike the library, which resizes the button.
     */
    public void setSize(int size) {
    }
}
