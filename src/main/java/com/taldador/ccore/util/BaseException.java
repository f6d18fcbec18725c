package com.taldador.ccore.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Base class for all coreSV checked exceptions.
 * Exception chaining is implemented manually with the necessary overrides.
 */
public class BaseException extends java.lang.Exception
{

    /**
     * Holds the chained cause; getCause() is overridden to return this field instead of the one
     * kept by Throwable.
     */
    private java.lang.Throwable m_cause;

    /**
     * Constructor that takes no exception arguments.
     */
    public BaseException()
    {
        super();
    }

  /**
   * Constructs a BaseException with a message
   * @param message the detail message. The detail message is saved for
   * later retrieval by the getMessage() method.
   */
  public BaseException(java.lang.String message) {
      super(message);
  }

  /**
   * Constructs a BaseException with a cause and detail message.
   * Note that the detail message associated with <code>cause</code>
   * is <i>not</i> automatically incorporated in this exception's
   * detail message.
   *
   * @param message the detail message (which is saved for later retrieval
   * by the {@link #getMessage()} method).
   * @param cause the cause (which is saved for later retrieval by the
   * {@link #getCause()} method).  (A <tt>null</tt> value is permitted,
   * and indicates that the cause is nonexistent or unknown.)
   */
  public BaseException(java.lang.String message, java.lang.Throwable cause)  {
    super(message);
    m_cause = cause;
  }

  /**
   * Constructs a BaseException with a cause and no detail message.
   *
   * @param  cause the cause (which is saved for later retrieval by the
   *         {@link #getCause()} method).  (A <tt>null</tt> value is permitted,
   *         and indicates that the cause is nonexistent or unknown.)
   */
  public BaseException(java.lang.Throwable cause) {
      // No detail message is set here, so getMessage() returns null even when the cause has one.
      m_cause = cause;
  }

  /**
   * Returns only the value given to a constructor, and null after the no-argument and message-only
   * constructors.
   */
  public Throwable getCause()
  {
    return m_cause;
  }

  public void printStackTrace()
  {
    Throwable cause = getCause();
    if (cause == null)
    {
      super.printStackTrace();
    }
    else
    {
      // Locking System.err keeps the two traces and the separator line together when other threads
      // print to the same stream.
      synchronized(System.err)
      {
        super.printStackTrace();
        System.err.println("The following is the cause of the above exception");
        cause.printStackTrace();
      }
    }
  }

  public void printStackTrace(PrintStream s)
  {
    Throwable cause = getCause();
    if (cause == null)
    {
      super.printStackTrace(s);
    }
    else
    {
      // Holding the stream's lock keeps this trace, the separator line and the cause's trace from
      // interleaving with other writers.
      synchronized(s)
      {
        super.printStackTrace(s);
        s.println("The following is the cause of the above exception");
        cause.printStackTrace(s);
      }
    }
  }

  public void printStackTrace(PrintWriter s)
  {
    Throwable cause = getCause();
    if (cause == null)
    {
      super.printStackTrace(s);
    }
    else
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
