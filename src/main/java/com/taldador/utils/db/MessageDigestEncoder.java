package com.taldador.utils.db;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encoding of passwords before they are stored in or compared with the user tables.
 */
public class MessageDigestEncoder {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Digests the UTF-8 bytes of value with the named algorithm (e.g. "SHA-1") and returns the
	 * digest as lower-case hex, two characters per byte. A null value gives null.
	 */
	public static String computeDigest(String value, String algorithm) {
		if (value == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(value.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer(digest.length * 2);
			for (int i = 0; i < digest.length; i++) {
				// & 0x0f drops the sign bits that >> shifts into a negative byte, so each byte
				// gives exactly two digits, e.g. byte 0xA5 (-91) gives "a5".
				hex.append(HEX[(digest[i] >> 4) & 0x0f]).append(HEX[digest[i] & 0x0f]);
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("Unknown digest algorithm: " + algorithm);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e.getMessage());
		}
	}
}
