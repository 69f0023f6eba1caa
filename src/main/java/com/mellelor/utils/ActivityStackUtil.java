package com.mellelor.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's screens that are closed together: finish() closes every one added and forgets them.
 */
public class ActivityStackUtil {
    /**
     * A static list: activities stay referenced here until finish() clears it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void finish() {
        for (Activity activity : activities) {
            // Ones already finishing are skipped, so duplicates or screens closed elsewhere are
            // not finished twice.
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
