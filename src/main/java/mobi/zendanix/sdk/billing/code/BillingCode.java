/*
 * Read-only description of one purchasable item: its billing code, name, description and fee.
 */
package mobi.zendanix.sdk.billing.code;

/**
 * 计费代码
 */
public interface BillingCode {
	String getBillingCode();

	String getItemName();

	String getDescription();

	double getFee();
}
