/*
 * Reports crashes that pass through this library's code, once install has made this the
 * process-wide default uncaught-exception handler. A crash is kept when the exception or any cause
 * in its chain has a stack frame whose file name is "TMS". Its full stack is dropped if it
 * contains a ReportConfig filter keyword. Otherwise the crash code and run time are saved, the
 * listener may claim the crash, and an unclaimed crash is sent as one line on a ReportThread while
 * the crashing thread waits on a shared latch.
 */
package com.tencent.map.tools.internal;

import android.content.Context;

import com.tencent.map.tools.sheet.listener.ModuleUncaughtListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Class description:地图异常上报模块
 *
 */

public class UncaughtReporter implements Thread.UncaughtExceptionHandler {

	private static final String TAG = UncaughtReporter.class.getSimpleName();
	
	/**
	 * With a null context nothing is saved or sent, and the crash only goes on to the listener.
	 */
	private Context context;
	
	private volatile boolean installed = false;
	
	/**
	 * Made anew for each report; ReportThread.run counts it down to release the waiting crash
	 * thread.
	 */
	private CountDownLatch latch;
	
	private ModuleUncaughtListener listener;
	
	public UncaughtReporter(Context context) {
		this.context = context;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		boolean needHandle = false;
		
		// Walks the cause chain and stops at the first throwable that has a matching frame.
		Throwable t = ex;
		while (t != null) {
			StackTraceElement[] frames = t.getStackTrace();
			for (StackTraceElement el : frames) {
				if ("TMS".equals(el.getFileName())) {// exception belongs our lib
					needHandle = true;
					break;
				}
			}
			if (needHandle) {
				break;
			}
			t = t.getCause();
		}
		
		if (needHandle && context != null) {
			// do report
			// 原始堆栈信息
			String stackString = getStackTraceString(ex);
			boolean isFiltered = false;

			// One matching keyword is enough to skip the saves, the claim check and the send, but
			// the crash still reaches the listener's uncaughtException.
			if (ReportConfig.filterKeywords != null && ReportConfig.filterKeywords.length > 0) {
				for (int i = 0; i < ReportConfig.filterKeywords.length; i++) {
					if (stackString.contains(ReportConfig.filterKeywords[i])) {
						isFiltered = true;
					}
				}
			}
			
			if (!isFiltered) {
				DeviceInfo.save(context, ReportKeys.crashCodeKey, DeviceInfo.crashCode);
				// active time
				long t2 = System.currentTimeMillis();
				
				// Run time is the milliseconds since ReportTiming.startTime.
				DeviceInfo.save(context, ReportKeys.runTimeKey, Long.valueOf(t2 - ReportTiming.startTime));

				boolean ignore = false;
				if (listener != null) {
					ignore = listener.onModuleSDKCrashed(ex);
				}
				
				// the listener took over the crash
				if (ignore) {
					// A claimed crash also skips the listener's uncaughtException below.
					return;
				}
				stackString = "EXP:" + DeviceInfo.crashCode + "," + stackString;
				
				if (stackString.contains("\n")) {
					// The replacement "\\$" is a literal dollar sign, so "a\nb" becomes "a$b" and
					// the report fits on one line.
					stackString = stackString.replaceAll("\\n", "\\$");					
				}
				latch = new CountDownLatch(1);
				ReportThread r = new ReportThread(stackString);
				r.start();
				try {
					// Returns when the send finishes or after 3000 ms; if send throws, countDown
					// is never reached and the whole timeout passes.
					latch.await(3000, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
				}
			}
		}
		
		if (listener != null) {
			listener.uncaughtException(thread, ex);
		}
	}
	
	// 安装未捕获异常处理器
	public final void install(ModuleUncaughtListener listener) {
		// A second call does nothing, so the first listener is kept.
		if (installed) {
			return;
		}
		this.listener = listener;
		// Replaces the previous default handler without calling it later.
		Thread.setDefaultUncaughtExceptionHandler(this);
		installed = true;
	}

	private static String getStackTraceString(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		try {
			// 主异常堆栈
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// The main trace already lists its causes, and each cause is then printed again on its
			// own; if printing throws, the method returns an empty string.
			ex.printStackTrace(pw);
			Throwable cause = ex.getCause();
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();
			sb.append(sw.toString());
		} catch (Throwable t) {
		}
		return sb.toString();
	}

	final class ReportThread extends Thread {

		private String report;

		public ReportThread(String report) {
			// The tag is built here, on the crashing thread, before the report thread starts.
			this.report = report + buildTag();
		}

		@Override
		public final void run() {
			ReportSender.getInstance(context).send(report);
			latch.countDown();
		}

		private String buildTag() {
			String tag = "";
			try {
				StringBuffer sb = new StringBuffer();

				String packageName = DeviceInfo.getPackageName(context);
				String sysVersion = DeviceInfo.getModel() + "_" + DeviceInfo.getOsVersion();
				int sdkVersion = DeviceInfo.getSdkInt();
				String deviceId = "";
				
				// The comma-separated fields are package name, model and OS version joined by "_",
				// SDK int, device id, major.minor version, extra tag and build info; any exception
				// leaves the tag empty.
				tag = sb.append(packageName).append(",").append(sysVersion)
						.append(",").append(sdkVersion).append(",")
						.append(deviceId).append(",")
						.append(ReportConfig.majorVersion).append(".")
						.append(ReportConfig.minorVersion).append(',')
						.append(ReportConfig.extraTag).append(",")
						.append(ReportConfig.buildInfo).toString();
			} catch (Exception e) {
			}
			return tag;
		}
	}
}
