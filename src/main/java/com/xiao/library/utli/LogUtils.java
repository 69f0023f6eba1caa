package com.xiao.library.utli;

import android.util.Log;

/**
 * Logcat under the tag "xiao" unless a tag is given. A null message is logged as "null".
 */
public class LogUtils {
    private static final String TAG = "xiao";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Always uses the default tag; there is no tag overload for i.
     */
    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
