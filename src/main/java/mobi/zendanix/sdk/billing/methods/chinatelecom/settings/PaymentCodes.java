package mobi.zendanix.sdk.billing.methods.chinatelecom.settings;

import java.util.List;

import mobi.zendanix.sdk.billing.sms.SMSCode;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 计费代码
 */
public class PaymentCodes extends ServerResponse {

	/** 代码列表 */
	@JSONField("codes")
	private List<SMSCode> codes;

	/**
	 * 是否需要确认
	 */
	@JSONField("need_confirm")
	private boolean needConfirm;

	/**
	 * @param codes the codes to set
	 */
	public void setCodes(List<SMSCode> codes) {
		this.codes = codes;
	}

	/**
	 * @param needConfirm the needConfirm to set
	 */
	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}

	/**
	 * @return the needConfirm
	 */
	public boolean isNeedConfirm() {
		// Returns false unless the response sets "need_confirm".
		return needConfirm;
	}

	/**
	 * @return the codes
	 */
	public List<SMSCode> getCodes() {
		// Returns null when the response has no "codes" field, because no default list is created.
		return codes;
	}

}
