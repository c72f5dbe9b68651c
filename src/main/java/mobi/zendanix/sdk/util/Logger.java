/*
 * Sends debug and error messages to Android's log under one tag; the throwable form logs its
 * message and stack trace.
 */
package mobi.zendanix.sdk.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "ZendaNixSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
