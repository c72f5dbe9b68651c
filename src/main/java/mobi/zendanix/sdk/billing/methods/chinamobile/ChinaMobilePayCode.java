/*
 * One pay-code entry mapped from JSON, linking the SDK's own billing code to the Purchase SDK pay
 * code, plus fee, item name and description. It implements BillingCode so reports and listeners
 * can read it, and ChinaMobilePaymentMethod indexes each entry by both codes.
 */
package mobi.zendanix.sdk.billing.methods.chinamobile;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 中国移动计费代码对像
 */
public class ChinaMobilePayCode implements BillingCode {

	private static final long serialVersionUID = 1L;

	/**
	 * 计费代码
	 */
	@JSONField("BILLING_CODE")
	private String billingCode;

	/**
	 * 移动计费代码
	 */
	@JSONField("PAY_CODE")
	private String payCode;

	/**
	 * 计费金额
	 */
	@JSONField("FEE")
	private double fee;

	/**
	 * 计费项目名称
	 */
	@JSONField("ITEM_NAME")
	private String itemName;

	/**
	 * 计费代码描述
	 */
	@JSONField("DESCRIPTION")
	private String description;

	public String getPayCode() {
		return payCode;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	@Override
	public String getBillingCode() {
		return billingCode;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public double getFee() {
		return fee;
	}

	@Override
	public String getItemName() {
		return itemName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Only billingCode and payCode are printed; fee, itemName and description are left out.
		final StringBuilder sb = new StringBuilder("ChinaMobilePayCode{");
		sb.append("billingCode='").append(billingCode).append('\'');
		sb.append(", payCode='").append(payCode).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
