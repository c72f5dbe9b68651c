/*
 * Names each payment channel a success can be reported under. Each constant's value matches its
 * name, and getValue and toString return it, for example in BillingReport and in BillingSDK's
 * DebugSetting logs.
 */
package mobi.zendanix.sdk.billing;

import java.util.ArrayList;
import java.util.List;

public enum PaymentMethod {
	/**
	 * 移动
	 */
	CHINA_MOBILE("CHINA_MOBILE"),
	/**
	 * 联通沃商店
	 */
	CHINA_UNICOM_WO_STORE("CHINA_UNICOM_WO_STORE"),
	/**
	 * 电信爱游戏
	 */
	CHINA_TELECOM_EGAME("CHINA_TELECOM_EGAME"),

	/**
	 * 电信
	 */
	CHINA_TELECOM("CHINA_TELECOM"),

	/**
	 * 移动cmgame
	 */
	CHINA_MOBILE_CMGAME("CHINA_MOBILE_CMGAME"),
	/**
	 * 电信21cn
	 */
	CHINA_TELECOM_21CN("CHINA_TELECOM_21CN"),
	/**
	 * 白名单
	 */
	TEST("TEST");

	private static List<String> list = new ArrayList<String>();
	static {
		list.add("CHINA_MOBILE");
		list.add("CHINA_MOBILE_CMGAME");
		list.add("CHINA_UNICOM_WO_STORE");
		list.add("EGAME");
		list.add("CHINA_TELECOM");
		list.add("CHINA_TELECOM_21CN");
		list.add("TEST");
	}

	private String value;

	private PaymentMethod(String value) {
		this.value = value;
	}

	/**
	 * Checks only the literal strings added in the static block, not the constant values, so a
	 * value is accepted exactly when it appears in that list.
	 */
	public static boolean isContains(String value) {
		return list.contains(value);
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return value;
	}
}
