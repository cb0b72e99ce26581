package com.ff.predictionpundit.app.commons;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterMinMax implements InputFilter {
    private static final String TAG = InputFilterMinMax.class.getSimpleName();
    private int min, max;
    private Pattern mPattern;
    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }
    
    public InputFilterMinMax(String min, String max, int  digitsBeforeZero,
			int digitsAfterZero) {
        // Non-numeric bounds throw NumberFormatException here.
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);

        mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1)
				+ "}+((\\.[0-9]{0," + (0) + "})?)||(\\.)?");
	}

    private boolean isInRange(int a, int b, int c) {
        // The bounds are inclusive and may be given in either order, so isInRange(10, 1, 5) is
        // true.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
    
    
	@Override
	public CharSequence filter(CharSequence src, int start, int end,	Spanned dest, int dstart, int dend) {

				String newVal;
				try {
					// the pattern is only set by the digits constructor
					Matcher matcher = mPattern != null ? mPattern.matcher(dest) : null;
					if (matcher != null && !matcher.matches()) {

						newVal = "";
					} else {
						// A zero typed at the start of the field is refused, so no leading zero is
						// kept.
						if (src.equals("0") && dstart == 0) {
							return "";
						}

						// The value checked is the text the edit would leave: the typed text in
						// place of the replaced range. Returning null keeps the typed text and ""
						// discards it. Values past int range or non-digits make parseInt throw and
						// are rejected. With min 1 and max 100, typing 5 after "10" gives 105, which
						// is dropped.
						int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + src.subSequence(start, end) + dest.subSequence(dend, dest.length()));
						if (isInRange(min, max, input)) {

							newVal = null;

						} else {

							newVal = "";

						}
					}
		} catch (NumberFormatException nfe) {
			newVal = "";
		}
		return newVal;
	}
}
