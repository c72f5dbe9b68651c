package mobi.zendanix.sdk.billing.sms;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 短信计费代码
 */
public class SMSCode implements BillingCode {
    /**
     * A string field is null when its key is absent, and FEE is 0 when its key is absent.
     */
    @JSONField("BILLING_CODE")
    private String billingCode;

    @JSONField("ITEM_NAME")
    private String itemName;

    @JSONField("DESCRIPTION")
    private String description;

    /**
     * SMS_ADDR and SMS_CONTENT are the address and text of the billing message. The CONFIRM_ and
     * FAIL_ pairs follow the same address and content layout.
     */
    @JSONField("SMS_ADDR")
    private String smsAddr;

    @JSONField("SMS_CONTENT")
    private String smsContent;

    @JSONField("CONFIRM_ADDR")
    private String confirmAddr;

    @JSONField("CONFIRM_CONTENT")
    private String confirmContent;

    @JSONField("FAIL_ADDR")
    private String failAddr;

    @JSONField("FAIL_CONTENT")
    private String failContent;

    /**
     * SMSSDRTReceiver takes the amount it reports on success from the PaymentMessage, not from
     * this field.
     */
    @JSONField("FEE")
    private double fee;

    /**
     * @param fee the fee to set
     */
    public void setFee(double fee) {
        this.fee = fee;
    }

    /**
     * @param billingCode the billingCode to set
     */
    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    /**
     * @param itemName the itemName to set
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * @param smsAddr the smsAddr to set
     */
    public void setSmsAddr(String smsAddr) {
        this.smsAddr = smsAddr;
    }

    /**
     * @param smsContent the smsContent to set
     */
    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    /**
     * @param confirmAddr the confirmAddr to set
     */
    public void setConfirmAddr(String confirmAddr) {
        this.confirmAddr = confirmAddr;
    }

    /**
     * @param confirmContent the confirmContent to set
     */
    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    /**
     * @param failAddr the failAddr to set
     */
    public void setFailAddr(String failAddr) {
        this.failAddr = failAddr;
    }

    /* (non-Javadoc)
	 * @see mobi.zendanix.sdk.billing.code.BillingCode#getBillingCode()
	 */
    @Override
    public String getBillingCode() {
        return billingCode;
    }

    /* (non-Javadoc)
      * @see mobi.zendanix.sdk.billing.code.BillingCode#getDescription()
      */
    @Override
    public String getDescription() {
        return description;
    }

    /* (non-Javadoc)
      * @see mobi.zendanix.sdk.billing.code.BillingCode#getFee()
      */
    @Override
    public double getFee() {
        return fee;
    }

    /* (non-Javadoc)
      * @see mobi.zendanix.sdk.billing.code.BillingCode#getItemName()
      */
    @Override
    public String getItemName() {
        return itemName;
    }

    /**
     * @param failContent the failContent to set
     */
    public void setFailContent(String failContent) {
        this.failContent = failContent;
    }

    /**
     * @return the smsAddr
     */
    public String getSmsAddr() {
        return smsAddr;
    }

    /**
     * @return the smsContent
     */
    public String getSmsContent() {
        return smsContent;
    }

    /**
     * @return the confirmAddr
     */
    public String getConfirmAddr() {
        return confirmAddr;
    }

    /**
     * @return the confirmContent
     */
    public String getConfirmContent() {
        return confirmContent;
    }

    /**
     * @return the failAddr
     */
    public String getFailAddr() {
        return failAddr;
    }

    /**
     * @return the failContent
     */
    public String getFailContent() {
        return failContent;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // itemName, description and fee are left out of this text.
        final StringBuilder sb = new StringBuilder("SMSCode{");
        sb.append("billingCode='").append(billingCode).append('\'');
        sb.append(", smsAddr='").append(smsAddr).append('\'');
        sb.append(", smsContent='").append(smsContent).append('\'');
        sb.append(", confirmAddr='").append(confirmAddr).append('\'');
        sb.append(", confirmContent='").append(confirmContent).append('\'');
        sb.append(", failAddr='").append(failAddr).append('\'');
        sb.append(", failContent='").append(failContent).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
