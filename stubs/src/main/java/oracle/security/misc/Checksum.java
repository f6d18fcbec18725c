// Stand-in for the Oracle security toolkit class oracle.security.misc.Checksum, the keyed transform
// behind the product's stored-password format (working replacement on javax.crypto): MD5 encodes
// the data under the key and SHA turns that output back into the data, so SHA(MD5(x, k), k) == x.
// The key is digested with SHA-256 into an AES key and counter, and AES in counter mode is the stream.
package oracle.security.misc;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Checksum {

    public static byte[] MD5(byte[] data, byte[] key) {
        return transform(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] SHA(byte[] data, byte[] key) {
        return transform(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] transform(int mode, byte[] data, byte[] key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
            return cipher.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
