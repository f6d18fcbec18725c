package com.taldador.ccore.util;

/**
 * Checks conditions the code relies on; a false one throws an AssertionFailedError.
 */
public class Assert
{
    /**
     * A false condition throws AssertionFailedError with a null message.
     */
    public static void assertTrue(boolean condition) {
        assertTrue(null, condition);
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            throw new AssertionFailedError(message);
        }
    }
}
