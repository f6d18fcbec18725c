/*
 * StringChecksum.MD5 turns a text with a non-ASCII character into a form that starts with the
 * tested marker and does not show the text, and StringChecksum.SHA turns that form back into the
 * exact original.
 */
package com.taldador.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringChecksumTest {

    @Test
    public void encodedPasswordDecodesToTheOriginal() throws Exception {
        String encoded = StringChecksum.MD5("s3cret-Pässword");
        assertTrue(encoded.startsWith("????"));
        assertFalse(encoded.contains("s3cret"));
        assertEquals("s3cret-Pässword", StringChecksum.SHA(encoded));
    }
}
