package com.taldador.ccore.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * A random 128-bit identifier written as 32 upper-case hex digits in groups of 8-4-4-4-12.
 * A secure GUID draws on a SecureRandom, any other on a faster generator seeded from one.
 */
public class RandomGUID
{
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();
    /**
     * Seeded once from SECURE_RANDOM. This shared instance is used only while synchronized on it.
     */
    private static final Random RANDOM = new Random(SECURE_RANDOM.nextLong());

    private final String m_value;

    public RandomGUID(boolean secure) {
        byte[] bytes = new byte[16];
        if (secure) {
            SECURE_RANDOM.nextBytes(bytes);
        }
        else {
            synchronized (RANDOM) {
                RANDOM.nextBytes(bytes);
            }
        }
        StringBuffer sb = new StringBuffer(36);
        for (int i = 0; i < bytes.length; i++) {
            // Dashes before bytes 4, 6, 8 and 10 give the 8-4-4-4-12 grouping, 36 characters in
            // all.
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                sb.append('-');
            }
            // High nibble first. The 0xF mask drops sign bits left by the shift, so byte 0xA3
            // gives "A3".
            sb.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0xF, 16)));
        }
        m_value = sb.toString();
    }

    public String toString() {
        return m_value;
    }
}
