package com.mellelor.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down the time left on a goods offer in the text view, as days and hh:mm:ss.
 */
public class CountGoodsTimer extends CountDownTimer {
    private final TextView mTextView;

    public CountGoodsTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are split into days and the rest of the day: 90,061 s shows 剩余1天01:01:01.
        long s = millisUntilFinished / 1000;
        // The fixed locale keeps ASCII digits whatever the device language is.
        mTextView.setText(String.format(java.util.Locale.CHINA, "剩余%d天%02d:%02d:%02d",
                s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60));
    }

    @Override
    public void onFinish() {
        mTextView.setText("已结束");
    }
}
