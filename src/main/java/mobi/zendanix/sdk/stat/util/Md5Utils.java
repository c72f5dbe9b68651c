/*
 * Hashes bytes, or text encoded as UTF-8, with MD5 and returns the digest as hex via HexUtils. A
 * null input, or any exception while digesting, yields null, which DeviceUtils checks before
 * lowercasing.
 */
package mobi.zendanix.sdk.stat.util;

import java.security.MessageDigest;

public class Md5Utils {
	public static String md5(byte[] buffer) {
		String md5 = null;
		if (buffer != null) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");

				byte[] digestBytes = digest.digest(buffer);

				md5 = HexUtils.toHexString(digestBytes);
			} catch (Exception ignored) {

			}
		}

		return md5;
	}

	public static String md5(String text) {
		String md5 = null;
		if (text != null) {
			try {
				MessageDigest digest = MessageDigest.getInstance("MD5");

				byte[] digestBytes = digest.digest(text
						.getBytes("UTF-8"));

				md5 = HexUtils.toHexString(digestBytes);
			} catch (Exception ignored) {

			}
		}

		return md5;
	}
}
