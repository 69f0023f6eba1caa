/*
 * Keeps one selected Calendar as the single chosen moment and five NumberPicker wheels that edit
 * it. Any wheel change goes to onValueChange, which builds a new moment from all the wheel values,
 * caps the day to the target month's length and puts back the hour and minute. show then rewrites
 * every wheel's range, labels and value from that moment. In lunar mode the month wheel's values
 * are positions in lunarMonths, which show refills on each run and onValueChange reads before the
 * next refill. The wheels keep NumberPicker's default range until init or a mode switch first
 * calls show.
 */
package com.xiao.library.widget.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.xiao.library.widget.library.data.Lunar;
import com.xiao.library.widget.library.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Wheels for year, month, day, hour and minute that show the chosen moment either as a Gregorian
 * or as a Chinese lunar date. Switching modes keeps the same moment.
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    /**
     * The Gregorian year wheel starts one year later than the lunar one set in show.
     */
    private static final int MIN_YEAR = Lunar.MIN_YEAR + 1;
    /**
     * Indexed by month number minus one, so month 1 gives 正 and month 12 gives 腊.
     */
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Day labels are TEN[d / 10] + DIGITS[d % 10]: day 1 gives 初一 and day 15 gives 十五; show
     * handles days 10, 20 and 30 on their own.
     */
    private static final String[] TEN = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * The only stored state of the choice; the wheels are always rebuilt from it and never read
     * back except in onValueChange.
     */
    private Calendar selected = Calendar.getInstance();
    private boolean gregorian = true;
    /**
     * In lunar mode, the (month, leap) pairs of the shown year, in the order of monthPicker.
     */
    private final List<int[]> lunarMonths = new ArrayList<>();

    /**
     * Builds the five wheels in order, left to right, but sets no range or value; call init before
     * showing the view.
     */
    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker();
        monthPicker = addPicker();
        dayPicker = addPicker();
        hourPicker = addPicker();
        minutePicker = addPicker();
    }

    private NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(getContext());
        // Blocks focus on the picker's inner text field, so the wheels are changed by scrolling
        // rather than by typing.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        // Zero width with weight 1 gives each of the five wheels an equal share of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Starts on the current minute, in Gregorian mode.
     */
    public void init() {
        selected = Calendar.getInstance();
        toGregorianMode();
    }

    public void toGregorianMode() {
        gregorian = true;
        show();
    }

    public void toLunarMode() {
        gregorian = false;
        show();
    }

    /**
     * A new CalendarData from the current moment on each call, so it does not follow later wheel
     * changes.
     */
    public CalendarData getCalendarData() {
        return new CalendarData(selected);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Read first because the date is rebuilt below as a fresh calendar whose time is midnight;
        // both are put back at the end.
        int hour = hourPicker.getValue();
        int minute = minutePicker.getValue();
        if (gregorian) {
            // Day 1 of the chosen month is used only to learn that month's length, before the day
            // wheel is clamped.
            Calendar first = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
            // The day wheel still holds the old month's range, so the value is capped: day 31
            // moved into February 2023 becomes 28.
            int day = Math.min(dayPicker.getValue(), first.getActualMaximum(Calendar.DAY_OF_MONTH));
            selected = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, day);
        } else {
            // lunarMonths still holds the shown year's months; a leap month the new year lacks
            // becomes the ordinary month of that number.
            int year = yearPicker.getValue();
            // The wheel value is a position in the list filled by the last show, not a month
            // number.
            int[] month = lunarMonths.get(monthPicker.getValue());
            boolean leap = month[1] == 1 && Lunar.leapMonth(year) == month[0];
            // A lunar day past the new month's end is capped the same way, for example day 30 in a
            // month of 29 days becomes 29.
            int day = Math.min(dayPicker.getValue(), Lunar.monthDays(year, month[0], leap));
            selected = Lunar.toSolar(year, month[0], day, leap);
        }
        // Seconds and milliseconds are not restored here.
        selected.set(Calendar.HOUR_OF_DAY, hour);
        selected.set(Calendar.MINUTE, minute);
        // Rebuilds every wheel, so a changed year or month also updates the day range and, in
        // lunar mode, the month list.
        show();
    }

    /**
     * Sets every wheel's range, labels and value from selected in the current mode.
     */
    private void show() {
        if (gregorian) {
            setRange(yearPicker, MIN_YEAR, Lunar.MAX_YEAR, null);
            setRange(monthPicker, 1, 12, null);
            // The day range comes from the month of selected, so it always matches the shown
            // month.
            setRange(dayPicker, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), null);
            yearPicker.setValue(selected.get(Calendar.YEAR));
            monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
            dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        } else {
            // Converts the moment to its lunar year, month, day and leap flag, which drive all
            // three date wheels.
            Lunar lunar = new Lunar(selected);
            List<String> names = lunarMonths(lunar.getYear());
            int days = Lunar.monthDays(lunar.getYear(), lunar.getMonth(), lunar.isLeap());
            String[] dayNames = new String[days];
            for (int d = 1; d <= days; d++) {
                // Without the special cases, day 10 would read TEN[1] + DIGITS[0], that is 十十.
                dayNames[d - 1] = d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十" : TEN[d / 10] + DIGITS[d % 10];
            }
            setRange(yearPicker, Lunar.MIN_YEAR, Lunar.MAX_YEAR, null);
            // Month wheel values run from 0 to 11, or to 12 in a year with a leap month, and index
            // lunarMonths.
            setRange(monthPicker, 0, names.size() - 1, names.toArray(new String[0]));
            setRange(dayPicker, 1, days, dayNames);
            yearPicker.setValue(lunar.getYear());
            // Finds the entry with both the same month number and the same leap flag, so 六月 and
            // 闰六月 are told apart.
            for (int i = 0; i < lunarMonths.size(); i++) {
                if (lunarMonths.get(i)[0] == lunar.getMonth() && (lunarMonths.get(i)[1] == 1) == lunar.isLeap()) {
                    monthPicker.setValue(i);
                }
            }
            dayPicker.setValue(lunar.getDay());
        }
        // Hour and minute wheels are the same in both modes and always show two digits.
        setRange(hourPicker, 0, 23, null);
        setRange(minutePicker, 0, 59, null);
        hourPicker.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(selected.get(Calendar.MINUTE));
    }

    /**
     * Fills lunarMonths for a lunar year and returns their names, e.g. 正月 ... 六月, 闰六月 ...
     */
    private List<String> lunarMonths(int year) {
        lunarMonths.clear();
        List<String> names = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            lunarMonths.add(new int[]{m, 0});
            names.add(LUNAR_MONTHS[m - 1] + "月");
            if (m == Lunar.leapMonth(year)) {
                lunarMonths.add(new int[]{m, 1});
                names.add("闰" + LUNAR_MONTHS[m - 1] + "月");
            }
        }
        return names;
    }

    /**
     * Labels are cleared before the range changes, as NumberPicker needs as many labels as values.
     */
    private static void setRange(NumberPicker picker, int min, int max, String[] labels) {
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        // The formatter is used only without labels, so numeric wheels read 05 for 5 while
        // labelled wheels show their names.
        picker.setFormatter(labels == null ? Util::decimalFormat : null);
    }

    /**
     * The chosen moment. Its calendar also answers the lunar fields below through get(int).
     */
    public static class CalendarData {
        /**
         * Field numbers that the overriding get handles before Calendar's own fields.
         */
        public static final int CHINESE_YEAR = 801;
        public static final int CHINESE_MONTH = 802;
        public static final int CHINESE_DATE = 803;
        public static final int CHINESE_HOUR = 809;
        public static final int CHINESE_MINUTE = 810;
        private final Calendar calendar;

        CalendarData(Calendar solar) {
            // Computed once from the given moment, so the CHINESE_ date fields describe that
            // moment even if the calendar is later changed.
            final Lunar lunar = new Lunar(solar);
            calendar = new GregorianCalendar() {
                /**
                 * A leap month gives the number of the month it follows.
                 */
                @Override
                public int get(int field) {
                    switch (field) {
                        case CHINESE_YEAR:
                            return lunar.getYear();
                        case CHINESE_MONTH:
                            return lunar.getMonth();
                        case CHINESE_DATE:
                            return lunar.getDay();
                        case CHINESE_HOUR:
                            return super.get(HOUR_OF_DAY);
                        case CHINESE_MINUTE:
                            return super.get(MINUTE);
                        default:
                            return super.get(field);
                    }
                }
            };
            // Copies the instant, so changes to the returned calendar do not touch selected.
            calendar.setTimeInMillis(solar.getTimeInMillis());
        }

        /**
         * Returns the same instance on every call.
         */
        public Calendar getCalendar() {
            return calendar;
        }
    }
}
