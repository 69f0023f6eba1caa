package com.xiao.library.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, in the order they were created. BaseInActivity adds itself in
 * onCreate and removes itself in onDestroy.
 */
public class ActivityStackManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity in the stack, e.g. on logout or on a refused forced update.
     */
    public static void finish() {
        // Iterates a copy, since finishing can lead to onDestroy calling remove while the loop
        // runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once, even for activities whose onDestroy comes later.
        activities.clear();
    }
}
