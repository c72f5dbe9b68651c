/*
 * Builds ServerRequest objects for the billing API. Each request starts from a map holding the app
 * info, adds fields for its call, and pairs a URL from ApiUrls with the response class to parse
 * into. The payment report goes to the single stat upload endpoint and expects a plain
 * ServerResponse, while the device request goes to the init endpoint and expects a
 * BillingResponse.
 */
package mobi.zendanix.sdk.billing.request;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingReportItem;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.response.BillingResponse;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 计费SDK所有请求构造类
 */
public class BillingRequests {

	/**
	 * 发送计费Feedback
	 */
	public static ServerRequest buildPaymentRequest(BillingSDK billingSDK,
			BillingReportItem item) {
		Map<String, Object> data = createBaseParams(billingSDK);

		DeviceInfo deviceInfo = billingSDK.getCore().getDeviceInfo();

		// Device fields are added only when device info exists; otherwise the report carries just
		// the app info and payment data.
		if (deviceInfo != null) {
			data.put("device_id", deviceInfo.getDeviceId());
			data.put("imei", deviceInfo.getImei());
			data.put("mac", deviceInfo.getMac());
			data.put("imsi", deviceInfo.getImsi());
		}

		data.put("payment_method", item.getPaymentMethod());
		data.put("billing_code", item.getBillingCode());
		data.put("fee", item.getFee());
		data.put("pay_time", item.getPayTime());

		return new ServerRequest(ApiUrls.getUrl(ApiUrls.STAT_UPLOAD_ID), data,
				ServerResponse.class);
	}

	/**
	 * 基本参数设置
	 */
	private static Map<String, Object> createBaseParams(BillingSDK billingSDK) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("app_info", billingSDK.getCore().getAppInfo());
		return data;
	}

	/**
	 * 初始化请求
	 */
	public static ServerRequest buildDeviceRequest(BillingSDK billingSDK) {
		Map<String, Object> data = createBaseParams(billingSDK);

		// The whole DeviceInfo object goes under one key here, while the payment report flattens
		// four of its values into separate keys.
		data.put("device", billingSDK.getCore().getDeviceInfo());
		data.put("china_mobile_mm_channel", billingSDK.getmChannel());
		return new ServerRequest(ApiUrls.getUrl(ApiUrls.INIT_ID), data,
				BillingResponse.class);
	}
}
