/*
 * Converts bytes to uppercase hex, two characters per byte, high half first. For example, 0x3F
 * gives "3F", and the mask keeps the sign out, so byte -1 gives "FF".
 */
package mobi.zendanix.sdk.stat.util;

public class HexUtils {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String toHexString(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(chars);
	}
}
