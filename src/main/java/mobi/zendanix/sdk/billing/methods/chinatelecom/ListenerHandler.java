/*
 * Relays payment results to a wrapped listener through the Android message queue: the two
 * callbacks pack their arguments into a Message, and handleMessage unpacks them on the thread
 * whose Looper this handler was built on.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom;

import android.os.Handler;
import android.os.Message;

import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;

/**
 * 支付消息处理类
 */
public class ListenerHandler extends Handler implements BillingSDKListener {

	private BillingSDKListener listener;

	/**
	 * 构造函数
	 * 
	 * @param listener
	 *            消息处理类
	 */
	public ListenerHandler(BillingSDKListener listener) {
		// The no-argument Handler constructor binds to the current thread's Looper, so this must
		// be built on a thread that has one.
		super();
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (listener != null) {
			// A null listener makes every message a no-op; what values other than 100 and 200 are
			// ignored.
			switch (msg.what) {
			// 支付失败
			case 200:
				int code = msg.arg1;
				String message = (String) msg.obj;
				listener.onTransactionError(code, message);
				break;

			// 支付完成
			case 100:
				PaymentMessage paymentMessage = (PaymentMessage) msg.obj;
				if (paymentMessage != null) {
					listener.onTransactionFinished(
							paymentMessage.getMethod(),
							paymentMessage.getPayCode(),
							paymentMessage.getAmount());
				}
				break;

			}
		}
	}

	@Override
	public void onTransactionError(int code, String message) {
		// The error code travels in arg1 and the text in obj, with arg2 unused.
		sendMessage(Message.obtain(this, 200, code, 0,
				message));
	}

	@Override
	public void onTransactionFinished(PaymentMethod method, String payCode,
			double amount) {
		PaymentMessage paymentMessage = new PaymentMessage(
				method,
				payCode,
				amount);
		sendMessage(Message
				.obtain(this, 100, paymentMessage));
	}
}
