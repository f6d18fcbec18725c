package com.taldador.policysteps.security.fileauth;

import java.security.MessageDigest;

/**
 * Hashes passwords the way Apache htpasswd writes its {SHA} entries: "{SHA}" followed by the
 * Base64 form of the SHA-1 digest of the password.
 */
public class SHACrypt {

	private static final String SHA_ENCODED_PREFIX = "{SHA}";

	/**
	 * The 20-byte SHA-1 digest encodes to 28 Base64 characters ending in a single "=".
	 */
	public static String crypt(String plainText) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] hash = md.digest(plainText.getBytes("UTF-8"));
		return SHA_ENCODED_PREFIX + Base64.encodeBytes(hash);
	}
}
