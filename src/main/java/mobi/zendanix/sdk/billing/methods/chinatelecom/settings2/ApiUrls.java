/*
 * Maps integer request types to billing API URLs, built once when the class loads, and getUrl is
 * the lookup. Separate constants hold several payment page URLs that are not in the map.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom.settings2;

import android.util.SparseArray;

import mobi.zendanix.sdk.ZendaNixSDK;

/**
 * API连接
 */
public class ApiUrls {

	public static final int INIT = 1;
	public static final int SMS_CODES = 100;

	public static final int CHINAMOBILE_PAYCODES = 101;
	public static final int CHINAUNICOM_PAYCODES = 102;
	public static final int CHINAUNICOM_WOSTORE_PAYCODES = 103;

	public static final int STAT_UPLOAD = 104;
	public static final int STAT_BATCH_UPLOAD = 105;
	public static final String API_HOST = "api.payments.example";

	/**
	 * The scheme follows ZendaNixSDK.ENABLE_SSL, while HTTPS_BASE_URL always uses https.
	 */
	private static final String BASE_URL = String.format("%s://%s/billing/",
			ZendaNixSDK.ENABLE_SSL ? "https" : "http", "api.payments.example");

	private static final String HTTPS_BASE_URL = String.format(
			"https://%s/billing/", API_HOST);

	/**
	 * Keys are appended in ascending order, which SparseArray.append stores without reordering.
	 */
	private static SparseArray<String> urls = new SparseArray<String>();
	static {

		urls.append(INIT, BASE_URL + "init");

		// The SMS code list is always fetched over https, whatever ENABLE_SSL says.
		urls.append(SMS_CODES, HTTPS_BASE_URL + "payment_method/sms_codes");

		urls.append(CHINAMOBILE_PAYCODES, BASE_URL
				+ "payment_method/chinamobile_paycodes");
		urls.append(CHINAUNICOM_PAYCODES, BASE_URL
				+ "payment_method/chinaunicom_paycodes");
		urls.append(CHINAUNICOM_WOSTORE_PAYCODES, BASE_URL
				+ "payment_method/chinaunicom_wostore_paycodes");

		urls.append(STAT_UPLOAD, BASE_URL + "stat/upload");
		urls.append(STAT_BATCH_UPLOAD, BASE_URL + "stat/batch_upload");
	}

	public static String getUrl(int type) {
		// Returns null for a type that was never registered, such as 2.
		return urls.get(type);
	}
	/**
	 * 支付宝
	 */
	public static final String ALIPAY_URL = "http://api.payments.example/pay/alipay/minigame";
	/**
	 * UPMP
	 */
	public static final String UPMP_URL = "http://api.payments.example/pay/upmp/minigame";
	/**
	 * 银联
	 */
	public static final String UNION_PAY_URL= "http://api.payments.example/pay/union_pay/minigame";
	/**
	 * 财付通
	 */
	public static final String TENPAY_URL= "http://api.payments.example/pay/tenpay/minigame";
}
