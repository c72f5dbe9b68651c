/*
 * One entry pairing a game's index with a billing code, filled by JSONParser from the keys "index"
 * and "code"; toString gives "index=code".
 */
package mobi.zendanix.sdk.billing.code.index;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 计费索引项：游戏使用的索引及其计费代码
 */
public class BillingIndexItem {
	@JSONField("index")
	private String index;

	@JSONField("code")
	private String code;

	public String getIndex() {
		return index;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return index + "=" + code;
	}
}
