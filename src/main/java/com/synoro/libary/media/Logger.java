/*
 * Writes messages under one tag to Android's Log at debug, info, warn and error. Each method logs
 * only when its level number is at least the static threshold logLevel. Debug, info and warn
 * prefix the caller's simple class name and a position label. Error logs the throwable's full
 * stack trace.
 */
package com.synoro.libary.media;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

	public static final int LEVEL_DEBUG = 1;
	public static final int LEVEL_ERROR = 4;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_NONE = 5;
	public static final int LEVEL_VERBOSE = 0;
	public static final int LEVEL_WARN = 3;
	/**
	 * At 0 every method logs. A value of 5 (LEVEL_NONE) silences all of them, since the highest
	 * check is 4.
	 */
	private static int logLevel = 0;

	public static void logDebug(Object obj, String position, String msg) {
		// The literal 1 equals LEVEL_DEBUG. obj must be non-null because getClass is called on it.
		if (1 >= logLevel)
			Log.d(Constants.AppConstants.LOG_TAG, "[" + obj.getClass().getSimpleName() + "] <"
					+ position + "> " + msg);
	}

	public static void logError(Throwable th) {
		if (4 >= logLevel) {
			StringWriter sw = new StringWriter();
			// The stack trace is rendered into a string so it goes out as a single error entry.
			th.printStackTrace(new PrintWriter(sw));
			String stacktrace = sw.toString();
			Log.e(Constants.AppConstants.LOG_TAG, stacktrace);
		}
	}

	public static void logInfo(Object obj, String position, String msg) {
		if (2 >= logLevel)
			Log.i(Constants.AppConstants.LOG_TAG, "[" + obj.getClass().getSimpleName() + "] <"
					+ position + "> " + msg);
	}

	public static void logWarn(Object obj, String position, String msg) {
		if (3 >= logLevel)
			Log.w(Constants.AppConstants.LOG_TAG, "[" + obj.getClass().getSimpleName() + "] <"
					+ position + "> " + msg);
	}

}
