/*
 * Counts down to a moment and writes the remaining days, hours, minutes and seconds, two digits
 * each, into four separate text views. Views are attached with setTextView and detached with
 * clearTextView. The timer keeps running either way and records the remaining time at every tick
 * for getMillisUntilFinished.
 */
package com.ff.predictionpundit.app.commons;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class CountDownTimer_Adapter extends CountDownTimer {

    private static final String FORMAT_HOUR = "%02d";
    private static final String FORMAT_SECONDS = "%02d";
    private static final String FORMAT_MINUTE = "%02d";
    private TextView tvHour, tvMin, tvSec, tvDay;
    private long totalWaitingTime, millisUntilFinished;
    private String tag;
    private Context context;

    /**
     * Bound state is judged by tvDay; clearTextView clears all four views, so ticks stop writing
     * and this returns false.
     */
    public boolean isTextViewBound() {
        return (tvDay != null);
    }

    public void clearTextView() {
        tvHour = tvMin = tvSec = tvDay = null;
    }

    public CountDownTimer_Adapter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        totalWaitingTime = millisInFuture;
    }

    public void setTextView(Context context, TextView tvDay, TextView tvHour, TextView tvMin, TextView tvSec) {
        this.tvHour = tvHour;
        this.tvMin = tvMin;
        this.tvSec = tvSec;
        this.tvDay = tvDay;
        this.context = context;
    }

    @Override
    public void onFinish() {
        try {
            this.tvHour.setText("0");
            tvMin.setText("0");
            tvSec.setText("0");
        } catch (Exception e) {
            // we don do any thing here
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
        if (tvHour != null) {
            tvDay.setText("" + String.format(FORMAT_HOUR, TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));

            tvHour.setText("" + String.format(FORMAT_HOUR, TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))));

            tvMin.setText("" + String.format(FORMAT_MINUTE, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));

            tvSec.setText("" + String.format(FORMAT_SECONDS, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }
    }

    public void startcountdown() {
        this.start();
    }

    public void stopcountdown() {
        this.cancel();
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
