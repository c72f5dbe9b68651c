/*
 * Init response model filled from JSON keys by JSONField and expected by the request from
 * BillingRequests.buildDeviceRequest. It adds a minimum amount, an integer whitelist value, the
 * available methods string and customer service text to ServerResponse.
 */
package mobi.zendanix.sdk.billing.response;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 计费响应基类
 */
public class BillingResponse extends ServerResponse {

	/**
	 * 计费通道最小金额
	 */
	@JSONField("min_amount")
	private double minAmount;

	/**
	 * 用户计费白名单
	 */
	@JSONField("white_list")
	private int whiteList = 0;

	/**
	 * 计费可用通道
	 */
	@JSONField("avaliable_methods")
	private String availableMethods;

	/**
	 * 计费客服
	 */
	@JSONField("custome_service_info")
	private String customeServiceInfo;

	public void setMinAmount(double minAmount) {
		this.minAmount = minAmount;
	}

	/**
	 * The field defaults to 0 until this is called.
	 */
	public void setWhiteList(int whiteList) {
		this.whiteList = whiteList;
	}

	public void setCustomeServiceInfo(String customeServiceInfo) {
		this.customeServiceInfo = customeServiceInfo;
	}

	public String getCustomeServiceInfo() {
		return customeServiceInfo;
	}

	public void setAvailableMethods(String availableMethods) {
		this.availableMethods = availableMethods;
	}

	public String getAvailableMethods() {
		return availableMethods;
	}

	/**
	 * Stays 0.0 unless a min_amount value is set.
	 */
	public double getMinAmount() {
		return minAmount;
	}

	public int getWhiteList() {
		return whiteList;
	}
}
