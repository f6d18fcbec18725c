package com.taldador.policysteps.security.fileauth;

/**
 * Base64 encoding for the hashed passwords of the htpasswd file.
 */
public class Base64 {

	/**
	 * @return the bytes in standard Base64, on one line
	 */
	public static String encodeBytes(byte[] bytes) {
		// The basic encoder pads with '=' and never inserts line breaks.
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}
}
