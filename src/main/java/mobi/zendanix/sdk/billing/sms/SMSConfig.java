package mobi.zendanix.sdk.billing.sms;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 短信计费配置
 */
public class SMSConfig {

	/** 代码列表 */
	@JSONField("codes")
	private List<SMSCode> codes;

	/**
	 * 是否需要确认
	 */
	@JSONField("need_confirm")
	private boolean needConfirm;

	/**
	 * 是否不依赖网络
	 */
	@JSONField("not_rely_network")
	private boolean notRelyNetwork;

	{
		// The initializer runs when the object is built, so false is the value whenever
		// "not_rely_network" is absent.
		notRelyNetwork = false;
	}

	/**
	 * @param codes
	 *            the codes to set
	 */
	public void setCodes(List<SMSCode> codes) {
		this.codes = codes;
	}

	/**
	 * @param needConfirm
	 *            the needConfirm to set
	 */
	public void setNeedConfirm(boolean needConfirm) {
		this.needConfirm = needConfirm;
	}

	/**
	 * @param notRelyNetwork
	 *            the notRelyNetwork to set
	 */
	public void setNotRelyNetwork(boolean notRelyNetwork) {
		this.notRelyNetwork = notRelyNetwork;
	}

	/**
	 * @return the needConfirm
	 */
	public boolean isNeedConfirm() {
		return needConfirm;
	}

	/**
	 * @return the codes
	 */
	public List<SMSCode> getCodes() {
		// Returns null when the config has no "codes" list.
		return codes;
	}

	/**
	 * @return the notRelyNetwork
	 */
	public boolean isNotRelyNetwork() {
		return notRelyNetwork;
	}
}
