package mobi.zendanix.sdk.util;

public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Throws NumberFormatException for text that is not a whole number.
	 */
	public static int toInt(String text) {
		return Integer.parseInt(text.trim());
	}
}
