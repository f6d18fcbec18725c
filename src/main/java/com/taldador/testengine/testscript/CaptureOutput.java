/*
 * Redirects System.out and System.err into one shared in-memory buffer and later restores them.
 * Call start before the code whose output is wanted, then stop, and only then capturedText,
 * because stop flushes the print stream into the buffer.
 */
package com.taldador.testengine.testscript;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class CaptureOutput {
    static ByteArrayOutputStream captured = null;
    static PrintStream stream = null;

    /**
     * Both originals are read once when the class loads, so calling start twice in a row still
     * restores the real console streams.
     */
    public static PrintStream outOriginal = System.out;
    public static PrintStream errOriginal = System.err;

    public CaptureOutput() {
    }

    public static void start() {
        //reset captured stream
        captured = new ByteArrayOutputStream();

        //tie captured to stream
        stream = new PrintStream(captured);

        //replace std*
        System.setOut(stream);
        System.setErr(stream);
    }

    public static void stop() {
        // If start was never called, there is nothing to flush and the standard streams were never
        // replaced.
        if (stream==null) {
            return;
        }
        stream.flush();
        System.setOut(outOriginal);
        System.setErr(errOriginal);

    }

    /**
     * Returns an empty string before any start call, and otherwise the whole buffer decoded with
     * the platform default charset.
     */
    static String capturedText() {
        if (captured==null) {
            return "";
        }

        try {
            captured.close();
        } catch (Throwable t) {
            return "";
        }
        return captured.toString();
    }

}
