/*
 * Shows a GregorianLunarCalendarView in a non-cancelable dialog pinned to the bottom of the
 * screen, with a cancel view that dismisses it and a delete_tv view whose action the caller
 * supplies. The caller calls initCalendar and setMode to start the calendar and choose Gregorian
 * or lunar display from the time_type passed to the constructor. getCalendarData then reads the
 * current choice from the view.
 */
package com.mellelor.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xiao.library.utli.Utils;
import com.xiao.library.widget.library.view.GregorianLunarCalendarView;
import com.mellelor.R;

public class TimePickerDialog  extends Dialog {

    private GregorianLunarCalendarView mGLCView;
    private final Window window;
    private TextView delete_tv;
    private TextView cancel;
    /**
     * Only the exact string "1" selects lunar mode in setMode; "0", any other value and null all
     * give Gregorian.
     */
    private String time_type; // 0 公历 ，1 农历
    private int height;

    public TimePickerDialog(@NonNull Context context, String time_type) {
        // No style is passed, so the default dialog theme applies, and the window animation is set
        // separately below.
        super(context);
        this.time_type = time_type;
        View view = View.inflate(context, R.layout.dialog_time_picker_layout, null);
        intiView(view);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        this.height = Utils.getDisplayMetrics(context).heightPixels;

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (height < (int) (height / 1.6)) {
            layoutParams.height = (int) (height / 1.6);
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.myAnimation);  // 添加动画

    }

    private void intiView(View view) {
        mGLCView = view.findViewById(R.id.calendar_view);
        cancel = view.findViewById(R.id.cancel);
        delete_tv = view.findViewById(R.id.delete_tv);
        // Cancel only dismisses and returns no calendar data.
        cancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void initCalendar() {
        mGLCView.init();
    }

    public void setMode() {
        // TextUtils.equals accepts null, so time_type null → not "1" → Gregorian mode.
        if (!TextUtils.equals("1", time_type)) {
            mGLCView.toGregorianMode();
        } else {
            mGLCView.toLunarMode();
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Attaches the caller's listener to delete_tv. The dialog does not dismiss on this click;
        // the listener has to.
        delete_tv.setOnClickListener(listener);
    }

    public GregorianLunarCalendarView.CalendarData getCalendarData() {
        // Reads the view's current selection at call time, so call it before dismissing or while
        // handling the delete_tv click.
        return mGLCView.getCalendarData();
    }
}
