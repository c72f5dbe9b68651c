/*
 * The three carriers a payment plugin can report through PaymentMethodInterface.getType.
 */
package mobi.zendanix.sdk.billing.methods;

/**
 * 运营商
 */
public enum PaymentType {
	CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
}
