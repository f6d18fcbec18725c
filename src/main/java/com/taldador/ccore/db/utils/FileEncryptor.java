/*
 * Encrypts a file with DES in ECB mode. makeKey turns the user's text into a DES key, and
 * encryptFile streams the input through a CipherOutputStream into the output file in 8 KB chunks.
 */
package com.taldador.ccore.db.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts an exported file with DES under a key given as text by the user (its first eight
 * bytes, UTF-8, form the DES key).
 */
public class FileEncryptor {

    private static final String ALGORITHM = "DES";
    /**
     * PKCS5 padding always adds 1 to 8 bytes, so a 20-byte file encrypts to 24 bytes and a 16-byte
     * file also to 24.
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public FileEncryptor() {
    }

    /**
     * Writes the encrypted content of inputFile to outputFile.
     *
     * @param secretKey at least eight characters
     */
    public void encryptFile(String inputFile, String outputFile, String secretKey)
            throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key is checked before either file is opened, so a bad key leaves no output file
        // behind.
        cipher.init(Cipher.ENCRYPT_MODE, makeKey(secretKey));

        InputStream in = new FileInputStream(inputFile);
        try {
            OutputStream out = new CipherOutputStream(new FileOutputStream(outputFile), cipher);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Closing the cipher stream writes the final padded block; without the close the
                // output would be cut short.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static SecretKey makeKey(String secretKey) throws GeneralSecurityException, IOException {
        if (secretKey == null) {
            throw new GeneralSecurityException("No secret key given");
        }
        byte[] keyBytes = secretKey.getBytes("UTF-8");
        // The length is counted in UTF-8 bytes, not characters, and DESKeySpec uses only the first
        // eight bytes, so any further text has no effect on the key.
        if (keyBytes.length < DESKeySpec.DES_KEY_LEN) {
            throw new GeneralSecurityException("The secret key must be at least "
                    + DESKeySpec.DES_KEY_LEN + " characters long");
        }
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(keyBytes));
    }
}
