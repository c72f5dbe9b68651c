package mobi.zendanix.sdk.billing.methods.wostore;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 联通沃商店计费代码
 */
public class ChinaUnicomWoStorePayCode implements BillingCode {

	/**
	 * BILLING_CODE is the key that startPay uses to look up a code. If two entries share one, only
	 * the last in the config is kept.
	 */
	@JSONField("BILLING_CODE")
	private String billingCode;
	
	@JSONField("ITEM_NAME")
	private String itemName;
	
	/**
	 * FEE_NUM is held as a string and passed to the Unicom pay call. FEE is the amount given to
	 * the listener on success.
	 */
	@JSONField("FEE_NUM")
	private String feeNum;

	@JSONField("DESCRIPTION")
	private String description;

	@JSONField("FEE")
	private double fee;

	/**
	 * VACCODE is the second lookup key in the payment method. A duplicate value replaces the
	 * earlier code in that map.
	 */
	@JSONField("VACCODE")
	private String vaccode;
	
	public String getFeeNum() {
		return feeNum;
	}

	/**
	 * @param fee
	 *            the fee to set
	 */
	public void setFee(double fee) {
		this.fee = fee;
	}
	
	/**
	 * @param feeNum
	 *            the feeNum to set
	 */
	public void setFeeNum(String feeNum) {
		this.feeNum = feeNum;
	}

	/**
	 * @return the vaccode
	 */
	public String getVaccode() {
		return vaccode;
	}

	/**
	 * @param billingCode
	 *            the billingCode to set
	 */
	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	/**
	 * @param itemName
	 *            the itemName to set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @param vaccode
	 *            the vaccode to set
	 */
	public void setVaccode(String vaccode) {
		this.vaccode = vaccode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mobi.zendanix.sdk.billing.code.BillingCode#getBillingCode()
	 */
	@Override
	public String getBillingCode() {
		return billingCode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mobi.zendanix.sdk.billing.code.BillingCode#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mobi.zendanix.sdk.billing.code.BillingCode#getFee()
	 */
	@Override
	public double getFee() {
		return fee;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see mobi.zendanix.sdk.billing.code.BillingCode#getItemName()
	 */
	@Override
	public String getItemName() {
		return itemName;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// feeNum is not printed, so two codes that differ only in feeNum produce the same text.
		final StringBuilder sb = new StringBuilder(
				"ChinaUnicomWoStorePayCode{");
		sb.append("billingCode='").append(billingCode).append('\'');
		sb.append(", itemName='").append(itemName).append('\'');
		sb.append(", fee=").append(fee);
		sb.append(", description='").append(description).append('\'');
		sb.append(", vaccode='").append(vaccode).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
