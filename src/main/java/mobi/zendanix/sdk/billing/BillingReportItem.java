/*
 * Plain record of one payment report, built by BillingReport.send and handed to
 * BillingRequests.buildPaymentRequest; it has no logic beyond getters, setters and a log string.
 */
package mobi.zendanix.sdk.billing;

/**
 * 报告信息
 * 
 *
 */
public class BillingReportItem {

	private String paymentMethod;

	private String billingCode;

	/**
	 * Fee as given by the billing code, copied unchanged with no unit conversion here.
	 */
	private double fee;

	private String payTime;

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setBillingCode(String billingCode) {
		this.billingCode = billingCode;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getBillingCode() {
		return billingCode;
	}

	public double getFee() {
		return fee;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("BillingReportItem{");
		sb.append("paymentMethod='").append(paymentMethod).append('\'');
		sb.append(", billingCode='").append(billingCode).append('\'');
		sb.append(", fee=").append(fee);
		sb.append(", payTime='").append(payTime).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
