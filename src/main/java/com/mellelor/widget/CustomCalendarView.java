/*
 * Draws one month as a grid of seven columns (Sunday first) by six rows, one number per day. Once
 * setMenstrualDays is called, each day also gets a circle coloured by its place in the cycle,
 * counted from startMillis. goLastMonth and goNextMonth move the month, which always stays on its
 * first day.
 */
package com.mellelor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mellelor.R;

import java.util.Calendar;

/**
 * 安全期日历：一个月的日子，按经期天数、月经周期和末次月经日标成月经期、危险期（排卵日前五后四天）或安全期
 */
public class CustomCalendarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar month = Calendar.getInstance();
    private long startMillis;
    private int days;
    private int cycle;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        // onDraw reads the weekday of the first day from here.
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * Shows this month again; its day startDay is the first day of a period.
     */
    public void setMenstrualDays(int days, int cycle, int startDay) {
        this.days = days;
        this.cycle = cycle;
        month.setTimeInMillis(System.currentTimeMillis());
        month.set(Calendar.DAY_OF_MONTH, startDay);
        // Taken before the day goes back to 1, so both moments share the same time of day and
        // differ by whole days.
        startMillis = month.getTimeInMillis();
        month.set(Calendar.DAY_OF_MONTH, 1);
        invalidate();
    }

    public void goLastMonth() {
        month.add(Calendar.MONTH, -1);
        invalidate();
    }

    public void goNextMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / 6f;
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Days from the period start to the shown month's first day, negative for earlier months;
        // rounding absorbs a daylight-saving hour.
        long first = Math.round((month.getTimeInMillis() - startMillis) / 86400000.0);
        for (int d = 0; d < month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            float x = ((offset + d) % 7 + 0.5f) * w, y = ((offset + d) / 7 + 0.5f) * h;
            // Zero cycle, before setMenstrualDays, draws plain numbers and keeps the modulo off
            // zero.
            if (cycle > 0) {
                // Double modulo keeps earlier days in range: first -10, cycle 28, d 0 gives -10,
                // then 18.
                int pos = (int) (((first + d) % cycle + cycle) % cycle);
                // With cycle 28 and days 5: red for 0 to 4, blue for 9 to 18, green otherwise.
                int color = pos < days ? R.color.color_F75451
                        : pos >= cycle - 19 && pos <= cycle - 10 ? R.color.color_1777FF : R.color.color_00C70D;
                paint.setColor(ContextCompat.getColor(getContext(), color));
                canvas.drawCircle(x, y, Math.min(w, h) * 0.4f, paint);
                paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                paint.setColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            }
            canvas.drawText(String.valueOf(d + 1), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
