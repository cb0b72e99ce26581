/*
 * Counts down to match start and writes the remaining time into a single text view, with a day
 * part only when at least one day is left. setTextView attaches or detaches the view, and ticks
 * keep running and recording the remaining time either way. On finish the view shows a zero
 * countdown. When the bound context is a question list, prediction league list or prediction
 * screen, an alert tells the user that the match has started, and its OK button restarts
 * HomeActivity in a cleared task.
 */
package com.ff.predictionpundit.app.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ff.predictionpundit.app.HomeActivity;
import com.ff.predictionpundit.app.PredictionActivity;
import com.ff.predictionpundit.app.PredictionLeagueListActivity;
import com.ff.predictionpundit.app.QuestionListActivity;
import com.ff.predictionpundit.app.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.TimeUnit;

public class CountDownTimer_Header extends CountDownTimer {

    TextView tvTime;
    long millisUntilFinished;
    String tag;
    CommonClass commonClass;
    Context context;

    public boolean isTextViewBound() {
        return (tvTime != null);
    }

    public CountDownTimer_Header(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * A new CommonClass is built from the context on every call, including a call that passes a
     * null tvTime to detach the view.
     */
    public void setTextView(Context context, TextView tvTime) {
        this.tvTime = tvTime;
        this.context = context;
        commonClass = new CommonClass(context);
    }

    @Override
    public void onFinish() {
        try {
            // With no bound view this line throws NullPointerException, which the outer catch
            // logs, so no alert appears. A context that is not an Activity fails the cast and is
            // logged by the inner catch.
            this.tvTime.setText("00h :00m :00s");
            try {
                Activity activity = (Activity) context;
                if (activity instanceof QuestionListActivity || activity instanceof PredictionLeagueListActivity || activity instanceof PredictionActivity) {
                    commonClass.showAlert("Oops!! \nYou missed the chance, Match has been started", new MessageUtils.OnOkClickListener() {
                        @Override
                        public void onOkClick() {
                            Intent intent = new Intent(context, HomeActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the existing task, so
                            // HomeActivity becomes its root and Back does not return to the match
                            // screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    });
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Recorded before the null check, so an unbound timer still tracks the remaining time; the
        // value stays 0 until the first tick.
        this.millisUntilFinished = millisUntilFinished;
        if (tvTime != null) {

            String s_day = String.format("%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
            String s_hr = String.format("%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)));
            String s_min = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
            String s_sec = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            // For 3,723,000 ms the day part is "00", so the without-day format gets 01, 02 and 03.
            if (!s_day.equals("00")) {
                tvTime.setText(String.format(context.getString(R.string.format_count_down_timer_header_with_day),
                        s_day, s_hr, s_min, s_sec));
            } else {
                tvTime.setText(String.format(context.getString(R.string.format_count_down_timer_header_without_day),
                        s_hr, s_min, s_sec));
            }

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
