/*
 * Stand-in for China Unicom's store SDK (a billing service that cannot be had here). Every pay
 * answers unpaid, flag 2. Only a test's own call to setNextPayPaid makes the next pay answer
 * flag 21, paid.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public static final int FLAG_PAID = 21;
	public static final int FLAG_FAILED = 2;

	public interface UnipayPayResultListener {
		void PayResult(String merchantId, int resultCode, int flag, String desc);
	}

	private static Utils instance;

	private boolean nextPayPaid = false;

	public static synchronized Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/** For tests only: the next pay is paid. */
	public void setNextPayPaid(boolean paid) {
		this.nextPayPaid = paid;
	}

	public void pay(Context context, String feeNum, UnipayPayResultListener listener) {
		if (nextPayPaid) {
			nextPayPaid = false;
			listener.PayResult(feeNum, 0, FLAG_PAID, "支付成功");
		} else {
			listener.PayResult(feeNum, 1, FLAG_FAILED, "支付失败");
		}
	}
}
