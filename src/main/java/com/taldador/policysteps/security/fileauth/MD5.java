/*
 * Returns the raw 16-byte MD5 digest of a byte array, with no text encoding or prefix.
 */
package com.taldador.policysteps.security.fileauth;

import java.security.MessageDigest;

public class MD5 {

	public static byte[] crypt(byte[] byteArray) throws Exception {

		MessageDigest md = MessageDigest.getInstance("MD5");

		md.update(byteArray);

		byte[] hash = md.digest();

		return hash;
	}
}
