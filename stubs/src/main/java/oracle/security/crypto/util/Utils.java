// Stand-in for the Oracle crypto toolkit helpers oracle.security.crypto.util.Utils (working).
package oracle.security.crypto.util;

import java.util.Arrays;

public final class Utils {
    public static boolean areEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
