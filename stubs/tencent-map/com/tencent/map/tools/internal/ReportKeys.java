package com.tencent.map.tools.internal;

/**
 * Stand-in for the Tencent map SDK (not served): the keys the crash reporter saves under.
 */
public class ReportKeys {
    public static final String crashCodeKey = "crash_code";
    public static final String runTimeKey = "run_time";
}
