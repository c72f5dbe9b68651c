/*
 * Holds a server response mapped from JSON: a minimum billing amount, a whitelist flag, a service
 * info string and an available-methods string. Only the whitelist flag has a setter; the others
 * are only read through getters.
 */
package mobi.zendanix.sdk.billing.methods.chinatelecom.settings;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 服务配置
 */
public class ServiceConfig extends ServerResponse {

	/** 最小计费金额 */
	@JSONField("min_amount")
	private double minAmount;

	/**
	 * 白名单标记
	 */
	@JSONField("white_list")
	private int white = 0;

	@JSONField("custome_service_info")
	private String customeServiceInfo;

	@JSONField("avaliable_methods")
	private String avaliableMethods;

	/**
	 * @param white
	 *            the white to set
	 */
	public void setWhite(int white) {
		this.white = white;
	}

	/**
	 * @return the avaliableMethods
	 */
	public String getAvaliableMethods() {
		return avaliableMethods;
	}

	/**
	 * @return 最小计费金额
	 */
	public double getMinAmount() {
		return minAmount;
	}

	public int getWhite() {
		// Stays 0 unless the parser or setWhite assigns it, since the field starts at 0.
		return white;
	}

	public String getCustomeServiceInfo() {
		return customeServiceInfo;
	}

}
