/*
 * Checked exception that can carry a second exception as its target; stack-trace printing appends
 * the target's trace after a marker line, and printFull walks nested engine exceptions printing
 * each message.
 */
package com.taldador.testengine;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception thrown by the test engine, optionally wrapping a target
 * exception
 */
public class TestEngineException extends Exception {
    private final Exception m_target;
    private final static String m_targetMessage = "\ntarget exception:\n";

    /**
     * Creates a new instance of TestEngineException
     */
    public TestEngineException() {
        super();
        m_target = null;
    }

    public TestEngineException(String s) {
        super(s);
        m_target = null;
    }

    /**
     * Only the target is stored; super() runs without a message, so getMessage returns null for
     * this form.
     */
    public TestEngineException(Exception e) {
        m_target = e;
    }

    public TestEngineException(String s, Exception e) {
        super(s);
        m_target = e;
    }

    public Exception getTargetException() {
        return m_target;
    }

    /**
     * The lowercase i means this does not override Throwable.fillInStackTrace; it only delegates
     * to it.
     */
    public Throwable fillinStackTrace() {
        return super.fillInStackTrace();
    }

    public String getMessage() {
        return super.getMessage();
    }

    public void printStackTrace() {
        printStackTrace(System.err);
    }

    public void printStackTrace(PrintStream s) {
        // Autoflush wrapping routes all printing through the writer overload, so the target trace
        // is included.
        printStackTrace(new PrintWriter(s, true));
    }

    public void printStackTrace(PrintWriter w) {
        super.printStackTrace(w);

        if (m_target != null) {
            w.println(m_targetMessage);
            m_target.printStackTrace(w);
        }
    }

    /**
     * With no target, throw null raises a NullPointerException instead.
     */
    public void rethrow() throws Exception {
        throw getTargetException();
    }

    public String toString() {
        return super.toString();
    }

    /* Prints the message chain down to the originating exception */
    public static void printFull(TestEngineException inException) {
        System.out.println("### " + inException.getMessage());

        Exception origin = inException.getTargetException();

        // Recursion follows only engine exceptions; the first other target ends it with its full
        // trace.
        if (origin != null) {
            if (origin instanceof TestEngineException) {
                printFull((TestEngineException) origin);
            } else // origin is not engine exception
            {
                System.out.println("### Origin : " + origin);
                origin.printStackTrace();
                System.out.println("###");
            }
        }
    }
}
