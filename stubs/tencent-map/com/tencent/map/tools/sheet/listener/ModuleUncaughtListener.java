package com.tencent.map.tools.sheet.listener;

/**
 * Stand-in for the Tencent map SDK (not served): told of crashes the SDK's reporter catches.
 */
public interface ModuleUncaughtListener {
    /** Returns true when it takes the crash over, so that the reporter sends nothing. */
    boolean onModuleSDKCrashed(Throwable ex);

    void uncaughtException(Thread thread, Throwable ex);
}
