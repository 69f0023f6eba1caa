package com.xiao.library.utli;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps in the device's time zone.
 */
public class TimeUtils {

    public static String getDateStr(long millis, String pattern) {
        // A new formatter for each call, because SimpleDateFormat is not thread-safe. A bad
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The day of the week as Calendar gives it: 1 Sunday, 2 Monday ... 7 Saturday.
     */
    public static int getWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
