package com.taldador.gateway.crouter.rules.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 
 * Base class for the exceptions in this package.
 * 
 */
public class BaseException extends Exception {

    /*
     * The nested cause of this exception.
     */
    private Throwable mCause;

    /**
     * Create a new BaseException with no message.
     */
    public BaseException()
    {
        // The cause stays null here, so getMessage, toString and printStackTrace all fall back to
        // the default behaviour.
        super();
    }

    /**
     * Create a new BaseException with the specified message.
     * 
     * @param message
     *            the exception message
     */
    public BaseException(String message)
    {
        super(message);
    }

    /**
     * Creates a new BaseException with the specified cause and no message.
     * 
     * @param cause
     *            the cause
     */
    public BaseException(Throwable cause)
    {
        super();
        // The superclass is given no cause; getCause only returns this field, so the standard
        // cause chain never sees it.
        mCause = cause;
    }

    /**
     * Creates a new BaseException with the specified cause and message.
     * 
     * @param message
     *            the exception message
     * @param cause
     *            the cause
     */
    public BaseException(String message, Throwable cause)
    {
        super(message);
        // The message is passed to the superclass without the cause, so super.getMessage returns
        // only this exception's own text.
        mCause = cause;
    }

    /**
     * Returns the cause of this exception.
     */
    public Throwable getCause()
    {
        return mCause;
    }

    /**
     * Returns the detail message of this exception. If there is a cause with a message, the result is the detail message
     * of this exception (empty if <code>null</code>), followed by <code>" ["</code>, the message of the cause and <code>"]"</code>.
     * 
     * @return the detail message of this exception.
     */
    public String getMessage()
    {
        // Example: message "load" with a cause whose message is "io" gives "load [io]"; a null
        // message with the same cause gives " [io]".
        if (mCause != null) {
            if (mCause.getMessage() != null) {
                return ((super.getMessage() == null ? "" : super.getMessage()) + " [" + mCause.getMessage() + "]");
            }
            // When the cause has no message, this exception's own message is returned unchanged,
            // which may be null.
            return (super.getMessage() == null ? null : super.getMessage());
        }

        return super.getMessage();
    }

    /**
     * Returns the short description of this throwable. If there is a cause, the result is the class name, the detail
     * message (preceded by <code>": "</code>, if present) and the cause enclosed in brackets. Otherwise the default
     * description is returned.
     * 
     * @return A string representation of this object.
     */
    public String toString()
    {
        if (mCause != null) {
            if (super.getMessage() != null) {
                // Uses the cause's toString, so its class name also appears inside the brackets,
                // unlike getMessage.
                return (getClass().getName() + ": " + super.getMessage() + " [" + mCause.toString() + "]");
            }
            return (getClass().getName() + " [" + mCause.toString() + "]");
        }
        return super.toString();
    }

    /**
     * Prints this throwable and its backtrace to the standard error stream.
     */
    public void printStackTrace()
    {
        // Sends output through the PrintStream overload so the cause is printed in place of this
        // exception's own trace.
        printStackTrace(System.err);
    }

    /**
     * Prints this throwable and its backtrace to the specified print stream.
     * 
     * @param s
     *            PrintStream to use for output
     */
    public void printStackTrace(PrintStream s)
    {
        if (mCause != null) {
            // Locks the stream so the header line and the cause's trace are not interleaved with
            // output from other threads.
            synchronized (s) {
                if (super.getMessage() != null) {
                    s.println(getClass().getName() + ": " + super.getMessage());
                }
                else {
                    s.println(getClass().getName());
                }
                // Only the cause's trace is printed; the frames of this exception itself are never
                // written when a cause is present.
                mCause.printStackTrace(s);
            }
        }
        else {
            super.printStackTrace(s);
        }
    }

    /**
     * Prints this throwable and its backtrace to the specified print writer.
     * 
     * @param s
     *            PrintWriter to use for output
     */
    public void printStackTrace(PrintWriter s)
    {
        // Same layout as the PrintStream overload so that both kinds of output match.
        if (mCause != null) {
            synchronized (s) {
                if (super.getMessage() != null) {
                    s.println(getClass().getName() + ": " + super.getMessage());
                }
                else {
                    s.println(getClass().getName());
                }
                mCause.printStackTrace(s);
            }
        }
        else {
            super.printStackTrace(s);
        }
    }

}
