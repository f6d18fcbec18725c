/*
 * Carries one or more underlying causes along with an optional message, and prints them after its
 * own stack trace. The single-cause constructors wrap the cause in a one-element array, and the
 * array constructors keep the array they are given. Each printStackTrace variant falls back to the
 * ordinary trace when no causes were stored.
 */
package com.taldador.ccore.rules.exceptions;

import java.io.PrintStream;
import java.io.PrintWriter;

public class RegistryException extends Exception {
    /**
     * Stays null unless a cause constructor was used. The causes are kept only here and are never
     * passed to the Exception superclass, so they show up in output only through the overrides
     * below.
     */
    private Throwable[] m_causes;

    public  RegistryException() {
        super();
    }

    public  RegistryException(String message) {
        super(message);
    }

    public  RegistryException(Throwable cause) {
        super();
        m_causes = new Throwable[1];
        m_causes[0] = cause;
    }

    public  RegistryException(String message, Throwable cause) {
        super(message);
        m_causes = new Throwable[1];
        m_causes[0] = cause;
    }

    public  RegistryException(Throwable[] causes) {
        super();
        // Stores the caller's array reference itself, so later changes to that array appear in
        // getCauses and in the printed trace.
        m_causes = causes;
    }

    public  RegistryException(String message, Throwable[] causes) {
        super(message);
        m_causes = causes;
    }

    public Throwable[] getCauses() {
        return m_causes;
    }

    public void printStackTrace() {
        if (m_causes == null) {
            super.printStackTrace();
        } else {
            // Locking System.err keeps this trace and its numbered causes together when other
            // threads print at the same time. With two causes the output is: own trace, the header
            // line, "Cause 0:", the first cause's trace, "Cause 1:", then the second cause's
            // trace.
            synchronized (System.err) {
                super.printStackTrace();
                System.err.println("The following are the causes of the above exception:");
                for (int i = 0; i < m_causes.length; i++) {
                    System.err.println(new StringBuffer().append("Cause ")
                                             .append(i)
                                             .append(":")
                                             .toString());
                    m_causes[i].printStackTrace();
                }
            }
        }
    }

    public void printStackTrace(PrintStream s) {
        if (m_causes == null) {
            super.printStackTrace(s);
        } else {
            // Same layout as the no-argument version, but written to the given stream, which stays
            // locked for the whole listing.
            synchronized (s) {
                super.printStackTrace(s);
                s.println("The following are the causes of the above exception:");
                for (int i = 0; i < m_causes.length; i++) {
                    s.println(new StringBuffer().append("Cause ")
                                    .append(i)
                                    .append(":")
                                    .toString());
                    m_causes[i].printStackTrace(s);
                }
            }
        }
    }

    public void printStackTrace(PrintWriter s) {
        if (m_causes == null) {
            super.printStackTrace(s);
        } else {
            synchronized (s) {
                super.printStackTrace(s);
                s.println("The following are the causes of the above exception:");
                for (int i = 0; i < m_causes.length; i++) {
                    s.println(new StringBuffer().append("Cause ")
                                    .append(i)
                                    .append(":")
                                    .toString());
                    m_causes[i].printStackTrace(s);
                }
            }
        }
    }
}
