package com.bw.bradaza.lite.util;

import android.util.Log;

/**
 * Logging helpers under one tag; log and info both write at info level.
 */
public class LogUtil {
	private static final String SDK_LOG = "GCSDKLITE";
	/**
	 * Stack traces of failed requests are printed while this is true.
	 */
	public static boolean debug = true;
	/**
	 * Device details are logged at init while this is true.
	 */
	public static boolean debugEnabled = false;

	public static void log(String str) {
		Log.i(SDK_LOG, str);
	}

	public static void logVerbose(String str) {
		Log.v(SDK_LOG, str);
	}

	public static void debug(String str) {
		Log.d(SDK_LOG, str);
	}

	public static void info(String str) {
		Log.i(SDK_LOG, str);
	}

	public static void warn(String str) {
		Log.w(SDK_LOG, str);
	}

	public static void error(String str) {
		Log.e(SDK_LOG, str);
	}
}
