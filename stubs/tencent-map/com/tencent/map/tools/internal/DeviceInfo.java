package com.tencent.map.tools.internal;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for the Tencent map SDK (not served): device facts for crash reports, and the
 * preferences they are saved in.
 */
public class DeviceInfo {
    public static final String crashCode = UUID.randomUUID().toString();

    public static void save(Context context, String key, Object value) {
        context.getSharedPreferences("tencent_map_report", Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).apply();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
