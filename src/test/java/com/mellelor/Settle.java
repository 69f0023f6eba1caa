package com.mellelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before Robolectric sets up the next test, the last test's background work (picture loads, network
 * replies) is let finish on the main looper while that test's application is still there: a reply
 * that reached the main looper during the set-up would run with no application.
 */
public final class Settle implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // The first test has nothing to settle.
        if (RuntimeEnvironment.getApplication() == null) {
            return;
        }
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 2000;
        // Runs until 100 ms pass with the main looper idle and no worker running. It gives up
        // after 2 s so that a busy thread cannot hang the run.
        while (System.currentTimeMillis() - quietSince < 100 && System.currentTimeMillis() < end) {
            // Any queued message or running worker restarts the 100 ms quiet period.
            if (!shadowOf(Looper.getMainLooper()).isIdle() || working()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether a picture loader's or a network call's thread is at work (idle pool threads wait). */
    private static boolean working() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if ((name.startsWith("glide-") || name.startsWith("RxCachedThreadScheduler"))
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }
}
