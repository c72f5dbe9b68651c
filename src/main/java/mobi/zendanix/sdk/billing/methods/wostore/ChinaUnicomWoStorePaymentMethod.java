/*
 * Runs Unicom WoStore payments. initLocal reads the china_unicom_wostore.json asset into a
 * WoStoreConfig and indexes its codes in two maps. startPay looks a billing code up in the first
 * map and hands its FEE_NUM to the Unicom SDK. The SDK's PayResult callback then reports success
 * or error to the listener. A transactionActive flag, set by startPay and cleared by the callback
 * or by a failed lookup, keeps a second payment from starting while one is pending. init and
 * initNetwork do nothing.
 */
package mobi.zendanix.sdk.billing.methods.wostore;

import android.app.Activity;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingReport;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.billing.util.DebugSetting;
import mobi.zendanix.sdk.util.Logger;

/**
 * 联通沃商店计费方式
 */
public class ChinaUnicomWoStorePaymentMethod implements
		PaymentMethodInterface {

	/**
	 * Set together with cpId and cpCode from the parsed asset config in initLocal; all three stay
	 * null if parsing fails.
	 */
	private String appId;

	private String cpId;

	private String cpCode;

	/**
	 * True from the start of startPay until the pay callback or the missing-code branch clears it.
	 */
	private boolean transactionActive = false;

	/**
	 * Used by startPay; keys are BILLING_CODE values, and a later entry with the same key replaces
	 * the earlier one.
	 */
	private Map<String, ChinaUnicomWoStorePayCode> codesByBillingCode;

	/**
	 * Filled alongside the first map, keyed by VACCODE, with the same replace-on-duplicate rule.
	 */
	private Map<String, ChinaUnicomWoStorePayCode> codesByVaccode;

	public ChinaUnicomWoStorePaymentMethod() {
		codesByBillingCode = new HashMap<String, ChinaUnicomWoStorePayCode>();
		codesByVaccode = new HashMap<String, ChinaUnicomWoStorePayCode>();
	}

	@Override
	public String getName() {
		return "china_unicom_wostore";
	}

	@Override
	public PaymentType getType() {
		return PaymentType.CHINA_UNICOM;
	}

	@Override
	public boolean inTransaction() {
		return transactionActive;
	}

	@Override
	public void init(Activity activity) {
	}

	@Override
	public void initLocal(final BillingSDK sdk, final Activity activity) {
		System.out.println("初始化联通沃商店sdk");
		DebugSetting.toLog("初始化联通沃商店sdk");
		try {
			// If reading or parsing throws, the catch logs it and both maps stay empty, so every
			// later startPay ends with error -100.
			WoStoreConfig config = JSONParser.parse(WoStoreConfig.class,
					sdk.getCore().getAsset("china_unicom_wostore.json"));

			if (config != null) {
				this.appId = config.getAppId();
				this.cpCode = config.getCpCode();
				this.cpId = config.getCpId();
				List<ChinaUnicomWoStorePayCode> codes = config.getCodes();
				// A config whose codes list is null throws here, and the catch below logs it.
				for (ChinaUnicomWoStorePayCode code : codes) {
					this.codesByBillingCode
							.put(code.getBillingCode(), code);
					this.codesByVaccode.put(code.getVaccode(), code);
				}

				Logger.d("本地计费代码：" + codesByBillingCode.size());
			}
			System.out.println("初始化联通沃商店sdk：成功");
		} catch (Exception e) {
			System.out.println("初始化联通沃商店sdk：失败");
			Logger.e(e);
		}
	}

	@Override
	public void initNetwork(BillingSDK sdk) {
	}

	@Override
	public void setTransactionFinish(boolean finish) {
		// Stores the inverse: finish=true clears the active flag, and finish=false sets it.
		this.transactionActive = !finish;
	}

	@Override
	public void startPay(final Activity activity, final String billingCode,
						 final BillingSDKListener listener) {
		// A call made while a payment is active is dropped with no listener callback.
		if (inTransaction()) {
			return;
		}

		// Marked before the lookup, so either the callback or the missing-code branch must clear
		// it.
		setTransactionFinish(false);

		ChinaUnicomWoStorePayCode code = codesByBillingCode
				.get(billingCode);

		if (null != code) {
			// The SDK receives FEE_NUM, not the billing code; the outcome arrives later through
			// PayResult.
			Utils.getInstances().pay(activity, code.getFeeNum(),
					new Utils.UnipayPayResultListener() {
						@Override
						public void PayResult(String merchantId, int resultCode, int flag,
								String desc) {
							setTransactionFinish(true);

							System.out.println(desc + "--> " + flag);
							// Only flag 21 counts as success; 2, 3 and any other flag reach
							// onTransactionError with that flag and desc.
							switch (flag) {
							case 2:
								if (null != listener) {
									listener.onTransactionError(flag, desc);
								}
								break;
							case 3:
								if (null != listener) {
									listener.onTransactionError(flag, desc);
								}
								break;
							case 21:
								// Looked up again by the captured billingCode, giving the same
								// entry as the outer lookup unless the map changed in between.
								ChinaUnicomWoStorePayCode code = codesByBillingCode
										.get(billingCode);
								BillingReport
										.send(activity, PaymentMethod.CHINA_UNICOM_WO_STORE, code);
								if (null != listener) {
									listener.onTransactionFinished(PaymentMethod.CHINA_UNICOM_WO_STORE, code.getBillingCode(), code.getFee());
								}
								break;
							default:
								if (null != listener) {
									listener.onTransactionError(flag, desc);
								}
								break;
							}
						}
					});
		} else {
			// Unknown billing code: clear the flag at once and report -100 with the code in the
			// message.
			setTransactionFinish(true);
			if (null != listener) {
				listener.onTransactionError(-100, "无此计费代码："
						+ billingCode);
			}
		}
		
	}

}
