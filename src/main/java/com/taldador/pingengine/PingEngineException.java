/*
 * Checked exception for ping engine errors that keeps its own optional cause in m_cause, returned
 * by getCause. Each printStackTrace variant prints this trace and, when a cause is set, a
 * separator line and the cause's trace, holding the stream's lock so the two appear together.
 */
package com.taldador.pingengine;

import java.io.PrintStream;
import java.io.PrintWriter;

public class PingEngineException extends Exception {
	private Throwable m_cause = null; 

	public PingEngineException() {}

    public PingEngineException(String msg)
    {
        super(msg);
    }

    /**
     * Only the cause is stored here, so getMessage returns null.
     */
    public PingEngineException(Throwable ex)
    {
        m_cause = ex;
    }
    
    public PingEngineException(String msg, Throwable ex)
    {
        super(msg);
        m_cause = ex;
    }

    public Throwable getCause()
    {
        return m_cause;
    }
    
	public void printStackTrace() {
		if (m_cause == null) {
			super.printStackTrace();
		} else {
			synchronized (System.err) {
				super.printStackTrace();
				System.err.println("Cause of the exception above is:");
				m_cause.printStackTrace();
			}
		}
	}

	public void printStackTrace(PrintStream s) {
		if (m_cause == null) {
			super.printStackTrace(s);
		} else {
			synchronized (s) {
				super.printStackTrace(s);
				s.println("Cause of the exception above is:");
				m_cause.printStackTrace(s);
			}
		}
	}

	public void printStackTrace(PrintWriter s) {
		if (m_cause == null) {
			super.printStackTrace(s);
		} else {
			synchronized (s) {
				super.printStackTrace(s);
				s.println("Cause of the exception above is:");
				m_cause.printStackTrace(s);
			}
		}
	}
}
