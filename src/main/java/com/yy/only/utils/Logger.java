/*
 * Static logging wrapper that writes to the Android log under the tag "Only", but only while the
 * enabled flag is set. It also keeps named wall-clock timers: startTimer records a start time per
 * tag, and endTimer removes it, logs the elapsed time and returns it. loadDebugConfig starts a new
 * thread running ConfigFileReader, which may set the flag from a file.
 */
package com.yy.only.utils;

import android.util.Log;

import java.util.HashMap;

import org.apache.http.util.TextUtils;

public final class Logger {
	/**
	 * Starts false, so nothing is logged until setEnabled(true) is called.
	 */
	private static boolean enabled;
	/**
	 * Start times per tag; calling startTimer again with the same tag overwrites the earlier time.
	 */
	private static HashMap<String, Long> timers = new HashMap<String, Long>();

	public static void info(String msg) {
		if (Logger.enabled) {
			msg = TextUtils.isEmpty(msg) ? "" : msg;
			Log.i("Only", msg);
		}
	}

	public static void error(String msg) {
		if (Logger.enabled) {
			msg = TextUtils.isEmpty(msg) ? "" : msg;
			Log.e("Only", msg);
		}
	}

	public static void warn(String msg) {
		if (Logger.enabled) {
			msg = TextUtils.isEmpty(msg) ? "" : msg;
			Log.w("Only", msg);
		}
	}

	public static void debug(String msg) {
		if (Logger.enabled) {
			msg = TextUtils.isEmpty(msg) ? "" : msg;
			Log.d("Only", msg);
		}
	}

	public static void startTimer(String tag) {
		timers.put(tag, System.currentTimeMillis());
	}

	public static long endTimer(String tag) {
		long end = System.currentTimeMillis();
		long start;
		Long value = timers.get(tag);
		// Each tag is single use: the entry is removed even when logging is off, so a second
		// endTimer for the same tag warns and returns 0. For example, a start at 1000 ms and an
		// end at 1250 ms returns 250.
		timers.remove(tag);
		if (value != null) {
			start = value.longValue();
			StringBuffer msgBuf = new StringBuffer();
			msgBuf.append("Event:" + tag + ",");
			msgBuf.append("Used time:" + (end - start) + "ms");
			Logger.info(msgBuf.toString());
			return end - start;
		} else {
			Logger.warn("No such Event Logged Before.");
			return 0;
		}
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public static void loadDebugConfig() {
		Runnable runnable = new ConfigFileReader();
		new Thread(runnable).start();
	}
}
