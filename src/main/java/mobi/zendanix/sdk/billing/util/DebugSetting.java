/*
 * Constant debug and test-payment flags, plus a helper that logs at verbose level under the tag
 * "debug".
 */
package mobi.zendanix.sdk.billing.util;

import android.util.Log;

public class DebugSetting {

	public static final boolean IS_DEBUG_MODE = true; // 是否开启debug模式

	public static final boolean IS_TEST_PAY = false;

	public static void toLog(String msg) {
		Log.v("debug", msg);
	}
}
