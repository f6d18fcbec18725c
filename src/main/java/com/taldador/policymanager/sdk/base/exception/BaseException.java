package com.taldador.policymanager.sdk.base.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Keeps its own cause field, so getCause, getMessage, toString and the stack trace printers must
 * all read mCause rather than the Throwable cause.
 */
public class BaseException extends Exception {
    private Throwable mCause;



	  /**
	   *  Constructs a <code>BaseException</code> with <code>null</code>
	   *  as its error detail message.
	   */
	  public BaseException() {
          super();
	  }

	  /**
	   *  Constructs a <code>BaseException</code> with the specified detail
	   *  message. The error message string <code>message</code> can later be
	   *  retrieved by the {@link java.lang.Throwable#getMessage} method of class
	   *  <code>java.lang.Throwable</code>.
	   *
	   *
	   *  @param message The detail message.
	   */
	  public BaseException(String message) {
          super(message);
	  }

	  /**
	   *  Constructs a <code>BaseException</code> with the specified root cause
	   *  and no own detail message.
	   * 
	   * @param  cause the root cause
	   */
	  public BaseException(Throwable cause) {
          // Only the cause is stored; the own detail message stays null.
          mCause = cause;
	  }

	  /**
	   *  Constructs a <code>BaseException</code> with the specified detail
	   *  message and root cause.
	   *
	   *  @param message The detail message.
	   *  @param cause the root cause
	   */
	  public BaseException(String message, Throwable cause) {
          super(message);
          mCause = cause;
	  }

	  /**
	   * Returns the detail message, including the message from the cause,
	   * if any, of this exception.
	   * 
	   * @return the detail message
	   */
	  public String getMessage() {
          // With a cause that has a message, the cause message is appended in brackets, e.g. "Bad
          // input [for input string]", or " [msg]" when this exception has no message of its own.
          if(mCause != null){
              if(mCause.getMessage() != null) {
                  return new StringBuffer().append(super.getMessage() == null ? "" : super.getMessage())
        		  	                        .append(" [").append(mCause.getMessage()).append("]").toString();                  
        	  }
              else {
                  return super.getMessage();
              }
          }
          else {
              return super.getMessage();
          }
      }

	  /**
	   * Get the cause of this throwable.
	   *
	   * @return the cause, or <code>null</code>.
	   */
	  public Throwable getCause() {
          return mCause;
    }


    /**
     * Returns a short description of this throwable. If this
     * <code>Throwable</code> has a cause, the result is the class name,
     * the own detail message (if any) and the cause's <code>toString</code>
     * in brackets.
     * If there is no cause, then simply the result of
     * <code>toString</code> is returned.
     *
     * @return     a string representation of this <code>Throwable</code>.
     */
    public String toString() {
        if (mCause != null) {
            if (super.getMessage() != null) {
                // Uses super.getMessage so the cause is not written twice, once through getMessage
                // and again in brackets.
                return new StringBuffer().append(getClass().getName())
                            .append(": ").append(super.getMessage())
                            .append(" [").append(mCause.toString()).append("]").toString();
            }
            else {
                return new StringBuffer().append(getClass().getName())
                    .append(" [").append(mCause.toString()).append("]").toString();            
            }
        }
        else {
            return super.toString();
        }
    }

    /**
     * Print this throwable to the standard error stream. If there is a root
     * cause, the description of this throwable is followed by the stack trace
     * of the cause.
     */
    public void printStackTrace() {
        printStackTrace(System.err);
    }

    /**
     * Print this throwable and its backtrace to the specified print stream.
     *
     * @param s <code>PrintStream</code> to use for output
     */
    public void printStackTrace(PrintStream s) {
        if (mCause != null) {
            // Locks the stream so the header line and the cause trace are not interleaved with
            // other writers.
            synchronized (s) {
                if (super.getMessage() != null) {
                    s.println(getClass().getName() + ": " + super.getMessage());
                }
                else {
                    s.println(getClass().getName());   
                }

                // Only the cause's stack trace is printed; this exception's own frames are left
                // out when a cause exists.
                mCause.printStackTrace(s);
             }
        }
        else {
            super.printStackTrace(s);
        }
    }

    /**
     * Print this throwable and its backtrace to the specified print writer.
     *
     * @param s <code>PrintWriter</code> to use for output
     */
    public void printStackTrace(PrintWriter s) {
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
