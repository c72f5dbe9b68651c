/*
 * Decrypts AES in ECB mode with PKCS5 padding; the key string's UTF-8 bytes are the key, so they
 * must number 16, 24 or 32.
 */
package mobi.zendanix.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	public static byte[] Decrypt(String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher.doFinal(data);
	}
}
