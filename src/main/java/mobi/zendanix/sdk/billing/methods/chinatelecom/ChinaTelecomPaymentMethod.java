/*
 * Charges a purchase by sending a carrier billing SMS. initLocal loads SMS codes from a bundled
 * JSON asset and reads the need_confirm meta-data. initNetwork merges in codes and a confirm
 * setting fetched from the server. startPay looks up a billing code and sends the SMS either at
 * once or after a confirm dialog, so it only finds codes loaded before it runs. The
 * transactionActive flag blocks a second payment until setTransactionFinish(true) clears it, and
 * this object is also handed to the SMS receiver.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.billing.methods.chinatelecom.settings2.ApiUrls;
import mobi.zendanix.sdk.billing.methods.chinatelecom.settings.PaymentCodes;
import mobi.zendanix.sdk.billing.sms.SMSCode;
import mobi.zendanix.sdk.billing.sms.SMSConfig;
import mobi.zendanix.sdk.billing.sms.SMSSDRTReceiver;
import mobi.zendanix.sdk.billing.sms.SMSTimeoutTask;
import mobi.zendanix.sdk.billing.ui.BillingConfirmDialog;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 中国电信短信计费
 */
public class ChinaTelecomPaymentMethod implements PaymentMethodInterface {
	/**
	 * Set only from the need_confirm meta-data; when true it keeps showConfirm on whatever the
	 * server says.
	 */
	private boolean localConfirm = false;// 是否需要二次确认(本地配置决定）
	private boolean transactionActive = false;
	private SMSCode pendingCode;
	/**
	 * Suffix appended to every SMS body sent, taken from the SDK in initLocal.
	 */
	private String extCode;
	/**
	 * Keyed by billing code; a later put with the same key replaces the earlier code, so server
	 * codes override local ones with the same billing code.
	 */
	private Map<String, SMSCode> codesByBillingCode = new HashMap<String, SMSCode>();

	/**
	 * Decides whether startPay shows the confirm dialog; stays false until initLocal assigns it.
	 */
	private boolean showConfirm;

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param code
	 * @param listener
	 */
	private void sendSms(Context context, SMSCode code,
			BillingSDKListener listener) {
		// The receiver and pending intents use the application context, not the activity that
		// shows the dialog.
		final Context appContext = context.getApplicationContext();
		SMSSDRTReceiver sdrtReceiver = null;
		try {
			final ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("短信正在发送，请稍候...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();

			SMSTimeoutTask timeoutTask = new SMSTimeoutTask(appContext);
			// The receiver is given the dialog, the timeout task and this object, and listens for
			// the three actions registered below.
			sdrtReceiver = new SMSSDRTReceiver(code, listener, progressDialog,
					timeoutTask, this);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("mobi.zendanix.intents.SMS_SENT");
			intentFilter.addAction("mobi.zendanix.intents.SMS_DELIVERD");
			intentFilter.addAction("mobi.zendanix.intents.SMS_TIMEOUT");
			appContext.registerReceiver(sdrtReceiver, intentFilter);
			SmsManager smsManager = SmsManager.getDefault();
			Random random = new Random();
			// The same PaymentMessage rides in both broadcasts as a Parcelable extra, carrying the
			// billing code and fee.
			PaymentMessage paymentMessage = new PaymentMessage(
					PaymentMethod.CHINA_TELECOM, code.getBillingCode(),
					code.getFee());
			final Intent sentIntent = new Intent("mobi.zendanix.intents.SMS_SENT");
			sentIntent.putExtra("payment_message", paymentMessage);
			// A random request code keeps this PendingIntent from matching one left by an earlier
			// send, which FLAG_UPDATE_CURRENT would otherwise just update.
			final PendingIntent sentPendingInent = PendingIntent.getBroadcast(
					appContext, random.nextInt(), sentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			final Intent deliveredIntent = new Intent(
					"mobi.zendanix.intents.SMS_DELIVERD");
			deliveredIntent.putExtra("payment_message", paymentMessage);
			final PendingIntent deliveredpendingIntent = PendingIntent
					.getBroadcast(appContext, random.nextInt(), deliveredIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
			// The body is the code's content with extCode appended: content ABC and extCode 01
			// send ABC01.
			smsManager.sendTextMessage(code.getSmsAddr(), null, code.getSmsContent() + extCode,
					sentPendingInent, deliveredpendingIntent);
			Logger.d("sendSMS:" + code.getSmsAddr() + "," + code.getSmsContent() + extCode);
		} catch (Exception e) {
			// A failure while setting up or sending ends the transaction and reports code -1, so a
			// new payment can start.
			setTransactionFinish(true);
			listener.onTransactionError(-1, "支付发生错误！");
		}
	}

	@Override
	public String getName() {
		return "china_telecom";
	}

	@Override
	public PaymentType getType() {
		return PaymentType.CHINA_TELECOM;
	}

	@Override
	public boolean inTransaction() {
		return transactionActive;
	}

	@Override
	public void init(Activity activity) {
	}

	@Override
	public void initLocal(BillingSDK sdk, Activity activity) {
		this.extCode = sdk.getExtCode();
		try {
			// If parsing yields null, no local codes are added.
			SMSConfig smsConfig = JSONParser.parse(
					SMSConfig.class,
					sdk.getCore().getAsset("china_telecom.json"));
			if (smsConfig != null) {
				for (SMSCode code : smsConfig.getCodes()) {
					codesByBillingCode.put(code.getBillingCode(), code);
				}
				Logger.d("本地计费代码：" + codesByBillingCode.size());
			}
			String localNeedConfirm = MetaDataUtil.getString(activity,
					"need_confirm", "");
			// Only the exact string true turns local confirmation on; a missing key or any other
			// value leaves it off.
			if (!StringUtil.isEmpty(localNeedConfirm)
					&& localNeedConfirm.equals("true")) {
				this.localConfirm = true;
				System.out.println("本地需要二次确认");
			}
			showConfirm = localConfirm;
		} catch (IOException e) {
			// After a failed asset read, showConfirm is not assigned and stays false.
			e.printStackTrace();
		}

	}

	@Override
	public void initNetwork(BillingSDK sdk) {
		// Without network nothing is requested, leaving only the local codes and setting.
		if (sdk.getCore().isNetworkAvaliable()) {
			Map params = new HashMap();
			params.put("app_info", sdk.getCore().getAppInfo());
			params.put("method", PaymentMethod.CHINA_TELECOM.getValue());
			sdk.getCore().makeRequest(
					new ServerRequest(ApiUrls.getUrl(ApiUrls.SMS_CODES),
							params, PaymentCodes.class), new ServerCallback() {

						public void handleResponse(PaymentCodes response) {
							if (ServerResponse.isOK(response)) {
								// A response with no code list changes neither the codes nor
								// showConfirm.
								if (response.getCodes() != null) {
									System.out.println("网络获取二次确认值："
											+ response.isNeedConfirm());
									// 本地配置要求确认时优先于服务器配置
									if (localConfirm) {
										showConfirm = localConfirm;
									} else {
										// The server value applies only when local confirm is off:
										// local false and server true shows the dialog.
										showConfirm = response.isNeedConfirm();
									}
									for (SMSCode code : response.getCodes()) {
										codesByBillingCode.put(
												code.getBillingCode(), code);
									}
								} else {
									Logger.e("无可用的计费代码！");
								}
							} else {
								Logger.e(response.getCode() + ","
										+ response.getMessage());
							}
						}

						@Override
						public void onResonse(Object o) {
							handleResponse((PaymentCodes) o);
						}

					});
		}
	}

	@Override
	public void setTransactionFinish(boolean isFinished) {
		// Stores the inverse, so setTransactionFinish(false) marks a payment as running.
		this.transactionActive = !isFinished;
	}

	@Override
	public void startPay(final Activity activity, String billingCode,
			BillingSDKListener listener) {
		// A call made while a payment is running is dropped without any callback.
		if (!inTransaction()) {
			// The flag is set before the lookup, so each branch that ends without sending must
			// clear it.
			setTransactionFinish(false);
			SMSCode code = codesByBillingCode.get(billingCode);
			if (code != null) {
				this.pendingCode = code;
				// Wrapping routes every result to the caller's listener through the handler's
				// thread.
				final BillingSDKListener handler = new ListenerHandler(listener);
				if (!showConfirm) {
					sendSms(activity, code, handler);
				} else {
					final BillingConfirmDialog dialog = new BillingConfirmDialog(
							activity, code);
					dialog.setConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// pendingCode still equals code here, because no other startPay can
							// replace it while the transaction is active.
							sendSms(activity, pendingCode, handler);
							dialog.dismiss();
						}
					}).setCancelListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							setTransactionFinish(true);
							// Cancelling ends the transaction and reports code 2.
							handler.onTransactionError(2, "用户取消支付");
							dialog.dismiss();
						}
					}).show();
				}
			} else {
				setTransactionFinish(true);
				// An unknown code reports code 1, and only if a listener was given.
				if (listener != null) {
					listener.onTransactionError(1, "无此计费代码："
									+ billingCode);
				}
			}
		}
	}
}
