/*
 * Holds the list of BillingIndexItem entries that the JSON layer fills from the "codes" key
 * through the JSONField annotation, with nothing beyond plain accessors.
 */
package mobi.zendanix.sdk.billing.code.index;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 计费代码索引
 */
public class BillingIndex {
	/** 代码索引 */
	@JSONField("codes")
	private List<BillingIndexItem> codes;

	public void setCodes(List<BillingIndexItem> codes) {
		this.codes = codes;
	}

	public List<BillingIndexItem> getCodes() {
		return codes;
	}

	@Override
	public String toString() {
		return "BillingIndex [codes=" + codes + "]";
	}
}
