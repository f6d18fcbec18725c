package com.taldador.ccore.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Base class for all unchecked coreSV runtime exceptions.
 * Exception chaining is implemented manually with the necessary overrides.
 */
public class BaseRuntimeException extends java.lang.RuntimeException
{
    /**
     * Kept here and returned by the overridden getCause(), so chaining does not depend on the
     * cause support of Throwable.
     */
    private java.lang.Throwable m_cause;

    /**
     * Constructor that takes no arguments
     */
    public BaseRuntimeException()
    {
        super();
    }
    
    /**
     * Constructor that takes a message
     * 
     * @param message The message of an exception
     */
    public BaseRuntimeException(java.lang.String message)
    {
        super(message);
    }
    
    /**
     * Constructor that takes an exception message and a throwable
     * 
     * @param message The message of an exception
     * @param cause A throwable argument that preceeded the particular BaseRuntimeException
     */
    public BaseRuntimeException(java.lang.String message, java.lang.Throwable cause)
    {
        super(message);
        m_cause = cause;
    }

    /**
     * Constructs a Base Runtime Exception with a cause and no detail message.
     * 
     * @param cause The exception that proceeded this exception. The cause is saved for later retrieval by the getCause() method.
     */
    public BaseRuntimeException(java.lang.Throwable cause)
    {
        // Sets no detail message, so getMessage() returns null even when the cause has one.
        m_cause = cause;
    }

    /**
     * Returns the cause of this throwable or null if the cause is nonexistent or unknown. (The cause is the throwable that
     * caused this throwable to get thrown.)
     */
    public Throwable getCause()
    {
        // Null after the no-argument and message-only constructors, and also when null was passed
        // as the cause.
        return m_cause;
    }

    /**
     * Prints the stack trace in the same format as Throwable.printStackTrace(),
     * followed by the stack trace of the cause, if any.
     */
    public void printStackTrace()
    {
        Throwable cause = getCause();
        if (cause == null)
        {
            super.printStackTrace();
        } else
        {
            // Locking System.err keeps the outer trace, the separator and the cause's trace in one
            // block when several threads print.
            synchronized(System.err)
            {
                super.printStackTrace();
                System.err.println("The following is the cause of the above exception");
                cause.printStackTrace();
            }
        }
    }

    /**
     * Prints the stack trace in the same format as Throwable.printStackTrace(),
     * followed by the stack trace of the cause, if any.
     * 
     * @param s The PrintStream to print the stack trace to
     */
    public void printStackTrace(PrintStream s)
    {
        Throwable cause = getCause();
        if (cause == null)
        {
            super.printStackTrace(s);
        } else
        {
            // Writes made by other threads holding this stream's lock cannot land between the two
            // traces.
            synchronized(s)
            {
                super.printStackTrace(s);
                s.println("The following is the cause of the above exception");
                cause.printStackTrace(s);
            }
        }
    }

    /**
     * Prints the stack trace in the same format as Throwable.printStackTrace(),
     * followed by the stack trace of the cause, if any.
     * 
     * @param s The PrintWriter to print the stack trace to
     */
    public void printStackTrace(PrintWriter s)
    {
        Throwable cause = getCause();
        if (cause == null)
        {
            super.printStackTrace(s);
        } else
        {
            // Same grouping as the PrintStream overload, applied to a PrintWriter.
            synchronized(s)
            {
                super.printStackTrace(s);
                s.println("The following is the cause of the above exception");
                cause.printStackTrace(s);
            }
        }
    }

}
