package com.mellelor.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The send-code countdown: while it runs the view can't be clicked and shows the seconds left; at the
 * end it is clickable again and offers a new code.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Whole seconds, rounded down: 59,400 ms left shows "59s".
        mTextView.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        // Only here does the view become clickable again; cancel() skips onFinish and leaves it
        // locked.
        mTextView.setClickable(true);
        mTextView.setText("重新获取");
    }
}
