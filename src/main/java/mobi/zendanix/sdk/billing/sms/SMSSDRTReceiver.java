/*
 * Tracks one SMS payment send through its broadcasts. The constructor starts a 10-second timeout.
 * onReceive keeps the payment_message extra from a successful sent or delivered broadcast, and
 * reports SmsManager errors at once while ending the transaction. The first sent, delivered or
 * timeout broadcast then tears everything down: cancel the timeout, unregister, dismiss the
 * dialog. After that it reports success if a message was kept, or an error if the transaction is
 * still open.
 */
package mobi.zendanix.sdk.billing.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

import mobi.zendanix.sdk.billing.BillingReport;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.chinatelecom.PaymentMessage;

/**
 * 短信计费广播接收者<br/>
 */
public class SMSSDRTReceiver extends BroadcastReceiver {

	/**
	 * The constructor multiplies this by 1000 for postDelayed, giving 10000 ms.
	 */
	public static final int TIMEOUT_SECONDS = 10;

	private BillingSDKListener listener;

	private SMSCode smsCode;

	private ProgressDialog progressDialog;

	/**
	 * Set only on a RESULT_OK sent or delivered broadcast; whether it is non-null decides success
	 * during teardown.
	 */
	private PaymentMessage paymentMessage;

	private Handler handler;

	private Runnable timeoutTask;

	private PaymentMethodInterface paymentMethod;

	public SMSSDRTReceiver(SMSCode smsCode, BillingSDKListener listener,
			ProgressDialog progressDialog, Runnable timeoutTask,
			PaymentMethodInterface paymentMethod) {
		super();
		this.smsCode = smsCode;
		this.listener = listener;
		this.progressDialog = progressDialog;
		// The no-argument Handler binds to the constructing thread's Looper, so the timeout task
		// runs on that thread.
		this.handler = new Handler();
		this.timeoutTask = timeoutTask;
		this.paymentMethod = paymentMethod;
		if (this.timeoutTask != null) {
			// The 10-second count starts here at construction, not when the receiver is
			// registered.
			this.handler.postDelayed(this.timeoutTask, TIMEOUT_SECONDS * 1000);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		int resultCode = getResultCode();
		switch (resultCode) {
		case Activity.RESULT_OK:
			if ("mobi.zendanix.intents.SMS_SENT"
					.equals(intent.getAction())
					|| "mobi.zendanix.intents.SMS_DELIVERD".equals(intent
							.getAction())) {
				paymentMessage = intent
						.getParcelableExtra("payment_message");
			}
			break;
		// Each error case reports and clears the transaction first, so the teardown below finds
		// inTransaction false and adds no second error.
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			listener.onTransactionError(resultCode,
					"未知错误，短信发送失败！");
			paymentMethod.setTransactionFinish(true);
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			listener.onTransactionError(resultCode,
					"您的手机已经切换到飞行模式，无法发送短信！");
			paymentMethod.setTransactionFinish(true);
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			listener.onTransactionError(resultCode, "PDU错误，短信发送失败！");
			paymentMethod.setTransactionFinish(true);
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			listener.onTransactionError(resultCode,
					"您的手机不在服务区内，短信发送失败！");
			paymentMethod.setTransactionFinish(true);
			break;
		default:
			break;
		}

		// Teardown runs on the first of these three actions; once the receiver unregisters itself,
		// it gets no later broadcast for this send.
		if ("mobi.zendanix.intents.SMS_SENT".equals(intent.getAction())
				|| "mobi.zendanix.intents.SMS_DELIVERD".equals(intent
						.getAction())
				|| "mobi.zendanix.intents.SMS_TIMEOUT".equals(intent
						.getAction())) {
			// 取消数据超时任务
			if (timeoutTask != null) {
				handler.removeCallbacks(timeoutTask);
			}
			context.unregisterReceiver(this);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Success path: send the billing report for smsCode, then pass the message's method,
			// pay code and amount to the listener.
			if (paymentMessage != null) {
				BillingReport.send(context, paymentMessage.getMethod(), smsCode);
				listener.onTransactionFinished(paymentMessage.getMethod(),
						paymentMessage.getPayCode(), paymentMessage.getAmount());
			} else if (paymentMethod.inTransaction()) {
				// Code 1 marks a send that ended or timed out without any successful sent or
				// delivered broadcast, and with no SmsManager error already reported above.
				resultCode = 1;
				listener.onTransactionError(resultCode, "计费失败！");
			}
			// Runs last on every teardown path, whichever branch ran above.
			paymentMethod.setTransactionFinish(true);
		}
	}
}
