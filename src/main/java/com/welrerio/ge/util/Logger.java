/*
 * Wraps android.util.Log; error turns a null exception message into the text "null".
 */
package com.welrerio.ge.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
