/*
 * Maps numeric API ids to full endpoint URLs in a SparseArray filled once when the class loads.
 * Each URL is BASE_URL plus a path, with the scheme fixed by ZendaNixSDK.ENABLE_SSL at load time.
 * BillingRequests looks the URLs up by these ids.
 */
package mobi.zendanix.sdk.billing.request;

import android.util.SparseArray;

import mobi.zendanix.sdk.ZendaNixSDK;

/**
 * API URL
 */
public class ApiUrls {
	/** 初始化API */
	public static final int INIT_ID = 1;

	/** 计费代码API */
	public static final int SMS_CODES_ID = 100;

	/** 中国移动计费代码API */
	public static final int CHINAMOBILE_PAYCODES_ID = 101;

	/** 中国联通计费代码API */
	public static final int CHINAUNICOM_PAYCODES_ID = 102;

	/** 沃商店计费代码API */
	public static final int CHINAUNICOM_WOSTORE_PAYCODES_ID = 103;

	/** 上报单次 */
	public static final int STAT_UPLOAD_ID = 104;

	/** 上报批量 */
	public static final int STAT_BATCH_UPLOAD_ID = 105;

	/** API主机地址 */
	public static final String HOST = "api.billing-sdk.example";

	/** SDK基本Url */
	private static final String BASE_URL = String.format("%s://%s/billing/",
			ZendaNixSDK.ENABLE_SSL ? "https" : "http", HOST);

	/** URL数组 */
	private static SparseArray<String> urls = new SparseArray<String>();

	static {
		// Ids are appended in ascending order, which lets SparseArray.append add each one at the
		// end without searching.
		urls.append(INIT_ID, BASE_URL + "init2");
		urls.append(SMS_CODES_ID, BASE_URL + "payment_method/sms_codes");
		urls.append(CHINAMOBILE_PAYCODES_ID, BASE_URL
				+ "payment_method/chinamobile_paycodes");
		urls.append(CHINAUNICOM_PAYCODES_ID, BASE_URL
				+ "payment_method/chinaunicom_paycodes");
		urls.append(CHINAUNICOM_WOSTORE_PAYCODES_ID, BASE_URL
				+ "payment_method/chinaunicom_wostore_paycodes");
		urls.append(STAT_UPLOAD_ID, BASE_URL + "stat/upload");
		urls.append(STAT_BATCH_UPLOAD_ID, BASE_URL + "stat/batch_upload");
	}

	/**
	 * 根据API Id获取URL
	 */
	public static String getUrl(int urlId) {
		// Returns null for an id that was never appended, for example 2.
		return urls.get(urlId);
	}
}
