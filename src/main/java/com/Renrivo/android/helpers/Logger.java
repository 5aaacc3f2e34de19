package com.Renrivo.android.helpers;

import android.util.Log;

import com.Renrivo.android.slitte.Globals;

/**
 * Logging switched by the DEBUG_LOG flags in Globals.
 */
public class Logger {

	private static final String TAG = "Slitte";

	/**
	 * Logs the name of the calling method.
	 */
	public static void enter() {
		if (Globals.DEBUG_LOG_D) {
			// Index 0 is enter itself, so index 1 is the method that called it.
			StackTraceElement caller = new Throwable().getStackTrace()[1];
			Log.d(TAG, caller.getClassName() + "." + caller.getMethodName());
		}
	}

	public static void e(String _message) {
		if (Globals.DEBUG_LOG_E) {
			// The empty-string prefix turns a null message into the text null.
			Log.e(TAG, "" + _message);
		}
	}
}
