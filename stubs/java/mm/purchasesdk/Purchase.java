/*
 * Stand-in for China Mobile's purchase SDK (a billing service that cannot be had here). Every
 * order answers unpaid: onBillingFinish with no result map. Only a test's own call to
 * setNextOrderPaid makes the next order answer paid, with the result map carrying "Paycode".
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final int BILL_ORDER_OK = 102;
	public static final int BILL_CANCEL_FAIL = 401;

	private static Purchase instance;

	private String appId;
	private boolean nextOrderPaid = false;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int authType) {
		this.appId = appId;
	}

	/** For tests only: the next order is paid. */
	public void setNextOrderPaid(boolean paid) {
		this.nextOrderPaid = paid;
	}

	public void order(Context context, String payCode, int count, String tradeId,
			boolean showUi, OnPurchaseListener listener) {
		if (appId != null && nextOrderPaid) {
			nextOrderPaid = false;
			HashMap<String, String> result = new HashMap<String, String>();
			result.put("Paycode", payCode);
			listener.onBillingFinish(BILL_ORDER_OK, result);
		} else {
			listener.onBillingFinish(BILL_CANCEL_FAIL, null);
		}
	}

	public static String getReason(int code) {
		return code == BILL_ORDER_OK ? "订购成功" : "订购失败(" + code + ")";
	}
}
