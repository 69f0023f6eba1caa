/*
 * Reads and writes strings and booleans in one private preferences file, so every caller shares
 * the same keys.
 */
package com.xiao.library.utli;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiao.library.base.BaseApplication;

/**
 * Key-value settings kept in one SharedPreferences file. The overloads without a context use the
 * application's.
 */
public class PreferencesUtils {
    /**
     * Changing this name makes all values stored so far unreadable.
     */
    private static final String PREFERENCE_FILE = "xiao_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public static String getString(String key) {
        // A missing key and a stored "" look the same to callers.
        return getString(BaseApplication.getAppContext(), key, "");
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes the disk later, so a read right after sees the
        // new value.
        preferences(BaseApplication.getAppContext()).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
