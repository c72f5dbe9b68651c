/*
 * What a game is told when a purchase ends: success with method, code and price, or failure with a
 * code and message.
 */
package mobi.zendanix.sdk.billing;

/**
 * 支付结果回调
 */
public interface BillingSDKListener {
	void onTransactionFinished(PaymentMethod method, String payCode, double price);

	void onTransactionError(int errorCode, String errorMessage);
}
