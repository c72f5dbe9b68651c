/*
 * Payment plugin that sends orders to the mm.purchasesdk Purchase singleton and turns its
 * callbacks into BillingSDKListener events. initLocal has to run first: it takes the Purchase
 * instance, sets the app id and key from the china_mobile.json asset, and fills two maps of the
 * same codes, one by billing code for startPay and one by pay code for onBillingFinish. The
 * transactionInProgress flag allows one order at a time; startPay sets it, and an unknown code or
 * onBillingFinish clears it.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import mobi.zendanix.sdk.billing.BillingReport;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.billing.util.DebugSetting;
import mobi.zendanix.sdk.util.Logger;

public class ChinaMobilePaymentMethod implements PaymentMethodInterface,
		OnPurchaseListener {

	private Purchase purchase;
	/**
	 * 上CP的代码
	 */
	private String extCode;
	
	private BillingSDKListener listener;
	
	private Context mContext;
	/**
	 * SDK是否已经初始化
	 */
	private boolean initialized = false;

	/**
	 * SDK中是否已经存在正在进行的交易
	 */
	private boolean transactionInProgress = false;

	/**
	 * key: billingCode Value: ChinaMobilePayCode
	 */
	private Map<String, ChinaMobilePayCode> localCodesByBillingCode = new HashMap<String, ChinaMobilePayCode>();

	/**
	 * key: PayCode Value: ChinaMobilePayCode
	 */
	private Map<String, ChinaMobilePayCode> localCodesByPayCode = new HashMap<String, ChinaMobilePayCode>();

	@Override
	public boolean inTransaction() {
		return transactionInProgress;
	}

	@Override
	public void startPay(Activity activity, String billingCode,
			BillingSDKListener listener) {
		// Listener and context are stored before the busy check, so a call turned away while busy
		// still replaces the listener that the pending order's callback will use.
		this.listener = listener;
		mContext = activity.getApplicationContext();
		// While an order is pending this returns without any callback to the caller.
		if (inTransaction())
			return;

		// Passing false marks the order as started, because the flag is the negation of completed.
		setTransactionFinish(false);

		ChinaMobilePayCode code = localCodesByBillingCode.get(billingCode);

		if (code != null) {
			DebugSetting.toLog("移动MM3.1.3：" + code.toString());
			System.out.println("移动MM3.1.3：" + code.toString());
			// Orders a quantity of 1 with this object as the OnPurchaseListener, so the result
			// comes back through onBillingFinish.
			purchase.order(activity, code.getPayCode(), 1, "0", true, this);
		} else {
			if (listener != null)
				listener.onTransactionError(1,
						"无此计费代码：" + billingCode);

			// No SDK callback follows an unknown billing code, so the flag is cleared here right
			// after error 1 is reported.
			setTransactionFinish(true);
		}
	}

	@Override
	public void setTransactionFinish(boolean completed) {
		this.transactionInProgress = !completed;
	}

	@Override
	public void init(Activity activity) {

	}

	@Override
	public void initLocal(BillingSDK billingSDK, Activity activity) {

		purchase = Purchase.getInstance();
		extCode = billingSDK.getExtCode();
		mContext = activity.getApplicationContext();

		try {
			DebugSetting.toLog("初始化计费文件：start");
			// Codes come from the china_mobile.json asset through getCore().getAsset; if parsing
			// returns null, both maps stay empty and initialized stays false, so every later
			// startPay reports an unknown code.
			ChinaMobileConfig config = JSONParser.parse(
					ChinaMobileConfig.class,
					billingSDK.getCore().getAsset("china_mobile.json"));

			if (config != null) {
				DebugSetting.toLog("初始化：" + config.toString());
				DebugSetting.toLog("初始化：移动mm 开始--->");
				purchase.setAppInfo(config.getAppId(), config.getAppKey(),
						2);
				DebugSetting.toLog("初始化：移动mm 结束--->");

				for (ChinaMobilePayCode code : config.getCodes()) {
					// A repeated billing code or pay code keeps the entry that comes last in list
					// order.
					localCodesByBillingCode.put(code.getBillingCode(), code);

					localCodesByPayCode.put(code.getPayCode(), code);
				}

				initialized = true;

				Logger.d("本地计费代码：" + localCodesByBillingCode.size());
			}
		} catch (Exception e) {
			DebugSetting.toLog("初始化移动mm支付方式失败");
		}
	}

	@Override
	public String getName() {
		return "china_mobile";
	}

	@Override
	public PaymentType getType() {
		return PaymentType.CHINA_MOBILE;
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		DebugSetting.toLog("支付完成");

		if (listener != null) {
			if (result != null) {
				// The Paycode value from the result is looked up in the pay-code map; a missing or
				// unknown value gives error 1 in place of a finish event.
				String paycode = (String) result.get("Paycode");

				ChinaMobilePayCode payCode = localCodesByPayCode.get(paycode);

				if (payCode != null && payCode.getBillingCode() != null) {

					// The report is sent before the listener is told, and the fee comes from the
					// local code entry, not from the result map.
					BillingReport.send(mContext, PaymentMethod.CHINA_MOBILE,
							payCode);

					listener.onTransactionFinished(PaymentMethod.CHINA_MOBILE,
							payCode.getBillingCode(), payCode.getFee());
				} else {
					listener.onTransactionError(1,
							"错误的计费代码");
				}
			} else {
				// With a null result, the SDK's own code is passed through as the error code.
				listener.onTransactionError(code,
						"支付错误");
			}
		}

		// The flag is cleared even with no listener set, so the next startPay can go ahead.
		setTransactionFinish(true);
	}

	@Override
	public void onInitFinish(int code) {
		// Only logs the reason text for the init code; the initialized field is not touched here.
		System.out.println("初始化结果：" + Purchase.getReason(code));
		DebugSetting.toLog("初始化结果：" + Purchase.getReason(code));
	}

	@Override
	public void onQueryFinish(int code, HashMap result) {

	}

	@Override
	public void onUnsubscribeFinish(int code) {

	}

	@Override
	public void initNetwork(BillingSDK billingSDK) {

	}

}
