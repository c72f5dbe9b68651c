/*
 * What each payment plugin offers so that the billing SDK can treat plugins alike: its carrier, a
 * flag for a purchase under way, three setup steps, and a paying call that reports to a listener.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;

/**
 * 付费插件
 */
public interface PaymentMethodInterface {
	String getName();

	PaymentType getType();

	boolean inTransaction();

	void setTransactionFinish(boolean finished);

	void init(Activity activity);

	void initLocal(BillingSDK sdk, Activity activity);

	void initNetwork(BillingSDK sdk);

	void startPay(Activity activity, String billingCode, BillingSDKListener listener);
}
