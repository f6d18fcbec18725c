/*
 * Defines short string names for encryption, signing and key encryption algorithms as public
 * constants.
 */
package com.taldador.policysteps.security.wssecurity;

public class WSSecurityConstants {
    // Encryption Algorithm constants
    public static final String TRIPLE_DES  = "3DES";
    /**
     * Each value is a short label, not an algorithm URI, so callers compare by exact string.
     */
    public static final String AES_128     = "AES-128";
    public static final String AES_256     = "AES-256";

    // Signing Algorithm constants
    public static final String RSA_SHA_1   = "RSA-SHA1";
    public static final String RSA_MD_5    = "RSA-MD5";
    public static final String DSA_SHA_1   = "DSA-SHA1";

    // Key Encryption Algorithm constants
    public static final String RSA_OAEP_MGF_1_P = "RSA-OAEP-MGF1P";
    public static final String RSA_1_5          = "RSA-1_5";    

}
