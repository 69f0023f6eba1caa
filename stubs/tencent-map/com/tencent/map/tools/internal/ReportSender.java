package com.tencent.map.tools.internal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tencent map SDK (not served): there is no report server, so a crash report
 * goes to the log.
 */
public class ReportSender {
    private static ReportSender instance;

    public static synchronized ReportSender getInstance(Context context) {
        if (instance == null) instance = new ReportSender();
        return instance;
    }

    public void send(String report) {
        Log.e("ReportSender", report);
    }
}
