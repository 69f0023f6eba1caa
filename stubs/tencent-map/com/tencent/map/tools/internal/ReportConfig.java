package com.tencent.map.tools.internal;

/**
 * Stand-in for the Tencent map SDK (not served): the crash reporter's settings.
 */
public class ReportConfig {
    public static String[] filterKeywords;
    public static int majorVersion;
    public static int minorVersion;
    public static String extraTag = "";
    public static String buildInfo = "";
}
