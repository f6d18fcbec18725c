package com.taldador.ccore.util.dynamicinvoker;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <p>Description: This class contains information about exception on dynamic invocation</p>
 */
public class DynamicInvokerException
    extends
        Exception
{

    /**
     * Constructs a <code>DynamicInvokerException</code> with no target
     * exception and no detail message.
     */
    public DynamicInvokerException() {
        super();
        m_target = null;
    }

    /**
     * Constructs a <code>DynamicInvokerException</code> with a detail message.
     *
     * @param s the detail message
     */
    public DynamicInvokerException(String s) {
        super(s);
        m_target = null;
    }

    /**
     * Constructs a <code>DynamicInvokerException</code> with a target exception.
     *
     * @param e the target exception to be stored in the
     *          <code>DynamicInvokerException</code>
     */
    public DynamicInvokerException(Exception e) {
        // The detail message stays null here; only the target is kept.
        m_target = e;
    }

    /**
     * Constructs a dynamic invoker exception with a target exception
     * and a detail message.
     *
     * @param s the detail message
     * @param e the target exception to be stored in the
     *          <code>DynamicInvokerException</code>
     */
    public DynamicInvokerException(String s, Exception e) {
        super(s);
        m_target = e;
    }

    /**
     * Get the thrown target exception.
     *
     * @return the target exception
     */
    public Exception getTargetException() {
        return m_target;
    }

    /**
     * The spelling differs from fillInStackTrace, so this is a separate method, not an override.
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
        PrintWriter w = new PrintWriter(s);
        printStackTrace(w);
        w.flush();
    }

    public void printStackTrace(PrintWriter w) {
        super.printStackTrace(w);
        if (m_target != null) {
            // The target's trace follows the fixed "target exception" header after this
            // exception's own.
            w.println(
                m_targetMessage);
            m_target.printStackTrace(w);
        }
    }

    /**
     * Throws the target exception.
     *
     * @throws Exception     the target exception
     */
    public void retrow() throws Exception {
        // Throws the stored cause; when none was given this throws a NullPointerException instead.
        throw getTargetException();
    }

    public String toString() {
        return super.toString();
    }
    // ----------------
    // Instance variables
    // ----------------
    private final Exception m_target;
    private static final String m_targetMessage = "\ntarget exception:\n";

    /**
     * Nested invoker exceptions are followed down the target chain so only the innermost foreign
     * cause prints its stack trace.
     */
    public static void printFull(DynamicInvokerException inException) {
        System.out.println("### " + inException.getMessage());
        Exception e = inException.getTargetException();
        if (e != null) {
            if (e instanceof DynamicInvokerException) {
                printFull((DynamicInvokerException) e);
            }
            else {
                System.out.println("### Origin : " + e);
                e.printStackTrace();
                System.out.println("###");
            }
        }
    }

}
