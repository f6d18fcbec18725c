package com.taldador.reportserver;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Keeps its own cause field. The constructors never pass a cause to Exception, and getCause
 * returns this field.
 */
public class ReportServerException extends Exception {
    private Throwable m_cause;

    public ReportServerException() {
        super();
    }

    public ReportServerException(final String message) {
        super(message);
    }

    /**
     * The message stays null with this constructor.
     */
    public ReportServerException(final Throwable cause) {
        this.m_cause = cause;
    }

    public ReportServerException(final String message, final Throwable cause) {
        super(message);
        this.m_cause = cause;
    }

    public Throwable getCause() {
        return this.m_cause;
    }

    public void printStackTrace() {
        /*
         * If the 'cause' is null, then simply use the method from the java
         * Throwable. Else print it ourselves, so that we can lock the
         * System.err and ensure that the whole back trace gets
         * written to System.err and thus avoid jumbled up back traces.
         */
        if (this.m_cause == null) {
            super.printStackTrace();
        } else {
            synchronized (System.err) {
                super.printStackTrace();
                System.err.println("Cause of the exception above is:");
                // Runs while still holding the lock. Only other writers that lock the same stream
                // are kept from interleaving with this trace.
                this.m_cause.printStackTrace();
            }
        }
    }

    public void printStackTrace(final PrintStream s) {
        /*
         * If the 'cause' is null, then simply use the method from the java
         * Throwable. Else print it ourselves, so that we can lock the
         * PrintStream and ensure that the whole back trace gets
         * written to PrintStream and thus avoid jumbled up back traces.
         */
        if (this.m_cause == null) {
            super.printStackTrace(s);
        } else {
            synchronized (s) {
                super.printStackTrace(s);
                s.println("Cause of the exception above is:");
                this.m_cause.printStackTrace(s);
            }
        }
    }

    public void printStackTrace(final PrintWriter s) {
        /*
         * If the 'cause' is null, then simply use the method from the java
         * Throwable. Else print it ourselves, so that we can lock the
         * PrintWriter and ensure that the whole back trace gets
         * written to PrintWriter and thus avoid jumbled up back traces.
         */
        if (this.m_cause == null) {
            super.printStackTrace(s);
        } else {
            synchronized (s) {
                super.printStackTrace(s);
                s.println("Cause of the exception above is:");
                this.m_cause.printStackTrace(s);
            }
        }
    }
}
