package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView (not served): a platform dialog with a DatePicker that gives
 * the chosen date to the listener when the user confirms.
 */
public class TimePickerView {
    private final Context context;
    private final String title;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, String title, OnTimeSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void show() {
        final DatePicker picker = new DatePicker(context);
        new AlertDialog.Builder(context).setTitle(title).setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar date = Calendar.getInstance();
                    date.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    listener.onTimeSelect(date.getTime(), picker);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
