/*
 * Thin singleton over android.util.Log with the fixed tag PaymentCenter. log writes at info level,
 * and logError writes at error level with the stack trace.
 */
package com.pelvodex.paymentcenter.util;

import android.util.Log;

/**
 * 日志
 */
public class AppLogger {

	private static final String TAG = "PaymentCenter";

	private static AppLogger instance = null;

	public static AppLogger getInstance() {
		if (instance == null) {
			instance = new AppLogger();
		}
		return instance;
	}

	public void log(String msg) {
		Log.i(TAG, msg);
	}

	public void log(String msg, Exception e) {
		Log.i(TAG, msg, e);
	}

	public void logError(String msg, Exception e) {
		Log.e(TAG, msg, e);
	}
}
