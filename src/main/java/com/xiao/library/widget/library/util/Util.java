package com.xiao.library.widget.library.util;

import java.util.Locale;

/**
 * Small helpers for the calendar picker.
 */
public class Util {

    /**
     * Two digits at least, e.g. 5 gives "05".
     */
    public static String decimalFormat(int value) {
        // Locale.US keeps ASCII digits whatever the device language.
        return String.format(Locale.US, "%02d", value);
    }
}
