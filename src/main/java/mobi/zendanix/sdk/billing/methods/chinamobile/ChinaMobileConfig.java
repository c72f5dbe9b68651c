/*
 * Response model for the purchase SDK settings, holding the app id, app key and list of pay codes
 * mapped from JSON keys by JSONField on top of ServerResponse. ChinaMobilePaymentMethod parses it
 * from an asset, passes the id and key to the Purchase SDK and indexes the codes.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class ChinaMobileConfig extends ServerResponse {
	/**
	 * 应用ID
	 */
	@JSONField("APP_ID")
	private String appId;

	/**
	 * 应用KEY
	 */
	@JSONField("APP_KEY")
	private String appKey;

	/**
	 * 计费代码列表
	 */
	@JSONField("codes")
	private List<ChinaMobilePayCode> codes;

	public void setCodes(List<ChinaMobilePayCode> codes) {
		this.codes = codes;
	}

	public String getAppId() {
		return appId;
	}

	public List<ChinaMobilePayCode> getCodes() {
		return codes;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ChinaMobilePayCodes{");
		sb.append("appId='").append(appId).append('\'');
		sb.append(", appKey='").append(appKey).append('\'');
		// The code list is rendered through each ChinaMobilePayCode.toString, which shows only the
		// billing and pay codes.
		sb.append(", chinaMobilePayCodes=").append(codes);
		sb.append('}');
		return sb.toString();
	}
}
