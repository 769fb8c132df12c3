/*
 * Static wrappers that pass each tag and message unchanged to the matching android.util.Log level.
 */
package com.home.transparent.launcher;

/**
 * The project's logging front, passed on to android.util.Log.
 */
public final class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
