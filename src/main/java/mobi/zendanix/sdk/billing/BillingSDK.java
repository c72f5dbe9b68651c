/*
 * Process-wide billing entry point. getInstance(Context) creates the singleton, and init(activity)
 * must run before startPay: it derives extension codes from AppInfo and the channel, picks the
 * carrier from the IMSI, sets up local payment methods, asks the server for whitelist,
 * customer-service text and available methods, and loads the index-to-code table from
 * billing_index.json. startPay maps a caller's index code to a carrier code and hands it to the
 * payment method for the chosen carrier, relaying success and errors to the caller's listener.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.billing.request.BillingRequests;
import mobi.zendanix.sdk.billing.response.BillingResponse;
import mobi.zendanix.sdk.billing.code.index.BillingIndex;
import mobi.zendanix.sdk.billing.code.index.BillingIndexItem;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.methods.PaymentMethodManager;
import mobi.zendanix.sdk.billing.methods.PaymentType;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.billing.util.ChannelUtil;
import mobi.zendanix.sdk.billing.util.DebugSetting;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * SDK计费核心
 * 
 *
 */
public class BillingSDK {

	/**
	 * Single shared instance. The context of the first getInstance(Context) call supplies its
	 * application context, and later contexts are ignored.
	 */
	private static BillingSDK instance;
	private Context context;
	private ZendaNixSDK core;
	/**
	 * Set only by a server response with whiteList == 1; once true, startPay reports success
	 * without charging.
	 */
	private boolean whitelisted = false;

	/** 计费代码 **/
	private Map<String, String> payIndexCodes = new HashMap<String, String>();
	/**
	 * Carrier used to choose the payment method. init overwrites it from the IMSI but keeps its
	 * prior value when a non-empty IMSI matches no known prefix.
	 */
	private PaymentType paymentType = PaymentType.CHINA_MOBILE;

	private String mChannel = "";

	/**
	 * Filled from the server's comma-separated method list, holding one entry per carrier type.
	 */
	private Map<PaymentType, String> paymentMethods = new HashMap<PaymentType, String>();

	/** 游戏名称 **/
	private String gameName;
	private String extCode;
	/**21计划的额外扩展码 **/
	private String extCode21CN;
	/** 客服电话 **/
	private String servicePhone;

	public static final int SMS_BILLING_MAX_AMOUNT = 20;

	private BillingSDK(Context context) {
		this.context = context.getApplicationContext();
		this.core = ZendaNixSDK.getInstance(context);
	}

	/**
	 * 初始化支付方式
	 * 
	 * @param activity
	 */
	private void initPaymentMethod(Activity activity, PaymentType paymentType) {

		DebugSetting.toLog("初始化支付方式开始");

		PaymentMethodManager.initLocalMethods(this, activity, paymentType);

		DebugSetting.toLog("初始化支付方式完成");

	}

	public enum UpayResult {
		UPAY_RESULT_SUCCESS, UPAY_RESULT_FAILD,
	}

	/**
	 * 显示错误提示，无监听器时通过Toast的方式显示
	 * 
	 * @param message
	 * @param listener
	 */
	private void notifyError(BillingSDKListener listener, String message) {
		// Errors go to the listener with code -100; without a listener they are shown as a long
		// Toast.
		if (listener == null) {
			showToast(message);
		} else {
			listener.onTransactionError(-100, message);
		}
	}

	/**
	 * 请求服务器的配置
	 */
	private void requestServerConfig() {
		// When offline, nothing is requested and no network methods are set up, so the whitelist
		// and available methods keep their defaults.
		if (core.isNetworkAvaliable()) {
			// 请求服务器配置
			core.makeRequest(BillingRequests.buildDeviceRequest(this),
					new ServerCallback() {

						public void handleResponse(BillingResponse response) {

							if (ServerResponse.isOK(response)) {
								if (response.getWhiteList() == 1) {
									whitelisted = true;
								}
								if (response.getCustomeServiceInfo() != null) {
									core.getStorage().putString(
											"customer_service_info",
											response.getCustomeServiceInfo());
								}

								if (!StringUtil.isEmpty(response
										.getAvailableMethods())) {
									String[] items = response
											.getAvailableMethods().split(",");
									for (int i = 0; i < items.length; i++) {
										// Matching is by prefix, so
										// "CHINA_MOBILE_CMGAME,CHINA_TELECOM_21CN" maps
										// CHINA_MOBILE to CHINA_MOBILE_CMGAME and CHINA_TELECOM to
										// CHINA_TELECOM_21CN. A later item for the same carrier
										// overwrites an earlier one.
										if (items[i].startsWith("CHINA_MOBILE")) {
											paymentMethods.put(
													PaymentType.CHINA_MOBILE,
													items[i]);
										} else if (items[i]
												.startsWith("CHINA_TELECOM")) {
											paymentMethods.put(
													PaymentType.CHINA_TELECOM,
													items[i]);
										} else if (items[i]
												.startsWith("CHINA_UNICOM")) {
											paymentMethods.put(
													PaymentType.CHINA_UNICOM,
													items[i]);
										}
									}
								}
							}
						}

						@Override
						public void onResonse(Object result) {
							handleResponse((BillingResponse) result);
						}

					});

			PaymentMethodManager.initNetworkMethods(context, this, paymentType);
		}
	}

	/**
	 * 读取计费索引配置
	 */
	private void loadBillingIndex() {
		try {
			BillingIndex index = JSONParser.parse(BillingIndex.class,
					core.getAsset("billing_index.json"));
			if (index != null && index.getCodes() != null) {
				for (BillingIndexItem item : index.getCodes()) {
					// Keys are the index as a decimal string: index 3 becomes "3", the form
					// startPay looks up, and a repeated index keeps its last code. A parse failure
					// is only logged and leaves the table unfilled, so startPay then reports the
					// code as unknown.
					payIndexCodes.put("" + item.getIndex(), item.getCode());
				}
				DebugSetting.toLog(index.toString());
			}
		} catch (Exception e) {

			Logger.d("读取计费信息出错");
		}
	}

	/**
	 * 显示提示
	 * 
	 * @param hint
	 */
	private void showToast(String hint) {
		Toast.makeText(context, hint, Toast.LENGTH_LONG).show();
	}

	/**
	 * Throws IllegalArgumentException until getInstance(Context) has created the instance.
	 */
	public static BillingSDK getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException(
					"You should use getInstance(Context context) to initialize sdk.");
		}
		return instance;
	}

	public static BillingSDK getInstance(Context context) {
		if (instance == null) {
			instance = new BillingSDK(context);
		}
		return instance;
	}

	public Map<PaymentType, String> getAvaliableMethods() {
		return paymentMethods;
	}

	public Context getContext() {
		return context;
	}

	public ZendaNixSDK getCore() {
		return core;
	}

	/**
	 * Returns the text saved by requestServerConfig, or a built-in default text when that is
	 * empty.
	 */
	public String getCustomeServiceInfo() {
		String serviceInfo = core.getStorage().getString(
				"customer_service_info");
		return StringUtil.isEmpty(serviceInfo) ? "客服电话：000-00000000 QQ：000000000"
				: serviceInfo;
	}

	/**
	 * Empty until init builds it; a null is replaced by "" and stored.
	 */
	public String getExtCode() {
		if (extCode == null) {
			extCode = "";
		}
		return extCode;
	}

	public String getExtCode21CN() {
		if (extCode21CN == null) {
			extCode21CN = "";
		}
		return extCode21CN;
	}

	public String getGameName() {
		return gameName;
	}

	/**
	 * Plain device clock in milliseconds, used by BillingReport for the pay time.
	 */
	public long getGlobalTime() {
		return System.currentTimeMillis();
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public String getmChannel() {
		return mChannel != null ? mChannel : "";
	}

	/**
	 * Must run before startPay, since it fills the code table, the carrier and the whitelist flag.
	 */
	public void init(Activity activity) {

		mChannel = ChannelUtil.getChannel(context);

		AppInfo appInfo = core.getAppInfo();

		String packageId = appInfo.getPackageId();
		String channelId = appInfo.getChannelId();
		String channelParam1 = appInfo.getChannelParam1();
		String channel = ChannelUtil.getChannel(context);

		if (packageId == null) {
			packageId = "";
		}
		if (channelId == null) {
			channelId = "";
		}
		if (channelParam1 == null) {
			channelParam1 = "";
		}
		if (channel == null) {
			channel = "";
		}

		// Example: package id P1, channel id C2, and an empty param and channel give "P1|C2||";
		// the nulls were turned into "" above, so no "null" text appears.
		extCode = packageId + "|" + channelId + "|" + channelParam1 + "|" + channel;

		// Uses the channel when present, else the channel id plus the first param, which gives
		// "C2" in the example above.
		extCode21CN = channel;

		if (StringUtil.isEmpty(extCode21CN)) {
			extCode21CN = channelId + channelParam1;
		}

		System.out.println("extCode21CN = " + extCode21CN);

		// 根据IMSI判断运营商
		String imsi = core.getDeviceInfo().getImsi();

		if (!StringUtil.isEmpty(imsi)) {
			// Decided by the IMSI's first five digits. An empty IMSI defaults to CHINA_MOBILE,
			// while an unmatched one leaves paymentType unchanged.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				paymentType = PaymentType.CHINA_MOBILE;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				paymentType = PaymentType.CHINA_UNICOM;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				paymentType = PaymentType.CHINA_TELECOM;
			}
		} else {
			paymentType = PaymentType.CHINA_MOBILE;
		}

		// 初始化支付模式
		initPaymentMethod(activity, paymentType);

		// 请求服务器配置
		requestServerConfig();

		loadBillingIndex();
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	public void onResume(Context context) {
		if (context != null) {
			// Only broadcasts the resumed action; a null context sends nothing.
			Intent intent = new Intent("mobi.zendanix.intents.ACTIVITY_RESUMED");
			context.sendBroadcast(intent);
		}
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public void startPay(final Activity activity,
			final String payIndextCode, final BillingSDKListener listener) {

		// The key must match a string index loaded by loadBillingIndex, so an unknown code, or a
		// call before init, gives an error rather than a payment.
		if (!payIndexCodes.containsKey(payIndextCode)) {
			notifyError(listener, "无此计费代码:" + payIndextCode);
		} else {
			// 白名单手机，直接充值成功
			if (whitelisted) {
				System.out.println("白名单手机充值");
				if (listener != null) {
					// Whitelisted devices get success with method TEST and price 0, and no payment
					// method is called.
					listener.onTransactionFinished(PaymentMethod.TEST,
							payIndextCode, 0);
				}
			} else {
				PaymentMethodInterface paymentMethod = PaymentMethodManager
						.findPaymentMethod(paymentType);

				if (paymentMethod == null) {
					notifyError(listener, "无可用的支付方式");
				} else {
					// The carrier receives the mapped code, but success is relayed with the
					// caller's index code and the price the carrier reports.
					paymentMethod.startPay(activity,
							payIndexCodes.get(payIndextCode),
							new BillingSDKListener() {

								@Override
								public void onTransactionFinished(
										PaymentMethod method, String payCode,
										double price) {

									DebugSetting.toLog("支付成功："
											+ "支付方式：" + method.getValue()
											+ "payIndeCode-> " + payIndextCode
											+ " payCode-> " + payCode
											+ " amount->" + price);

									if (listener != null) {
										listener.onTransactionFinished(method,
												payIndextCode, price);
									} else {
										System.out.println("回调为null->支付成功"
												+ payCode);
									}

								}

								@Override
								public void onTransactionError(int errorCode,
										String errorMessage) {
									notifyError(listener, errorMessage);
								}
							});
				}
			}
		}
	}

}
