/*
 * Thin wrappers that send messages to Android's log at info and debug level.
 */
package com.zenvono.pay.util;

import android.util.Log;

/**
 * SDK 日志
 */
public class Logger {

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
