package com.taldador.common.util;

/**
 * The stored-password format: MD5 encodes a value, SHA decodes it (see com.brivavel.util.StringChecksum,
 * which does the work).
 */
public class StringChecksum
{
    /**
     * Any exception from the delegate, checked or runtime, is wrapped, so callers handle a single
     * checked type.
     */
    public static String MD5(String val) throws ChecksumException {
        try {
            return com.brivavel.util.StringChecksum.MD5(val);
        }
        catch (Exception e) {
            throw new ChecksumException(e.getMessage(), e);
        }
    }

    /**
     * Failures are wrapped the same way as in MD5.
     */
    public static String SHA(String val) throws ChecksumException {
        try {
            return com.brivavel.util.StringChecksum.SHA(val);
        }
        catch (Exception e) {
            throw new ChecksumException(e.getMessage(), e);
        }
    }
}
