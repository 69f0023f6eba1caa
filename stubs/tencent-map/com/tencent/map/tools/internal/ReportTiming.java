package com.tencent.map.tools.internal;

/**
 * Stand-in for the Tencent map SDK (not served): when the SDK was loaded.
 */
public class ReportTiming {
    public static long startTime = System.currentTimeMillis();
}
