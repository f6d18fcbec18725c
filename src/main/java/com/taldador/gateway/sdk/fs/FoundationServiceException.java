package com.taldador.gateway.sdk.fs;

import java.io.PrintStream;
import java.io.PrintWriter;

/** 
 * This class is for use by implementors of the Foundation 
 * service. It indicates that an unexpected error or exception
 * has occured in the fulfillment of the service.
 */
public class FoundationServiceException extends Exception {
        /**
         * Holds the cause in its own field, and getCause returns this field.
         */
        private Throwable m_cause;
        /**
         * Constructs a new FoundationServiceException with no
         * detail message.
         */
        public FoundationServiceException() {
                super();
        }

        /**
         * Constructs a new FoundationServiceException with the specified
         * detail message.
         * @param message Message for the exception.
         */
        public FoundationServiceException(String message) {
                super(message);
        }
        
        /**
         * Constructs a new FoundationServiceException with the specified
         * detail message.
         * @param message Message for the exception.
         * @param cause The underlying exception that caused this exception
         */
        public FoundationServiceException(String message, Throwable cause) {
                super(message);
                m_cause = cause;
        }
        
        /** Constructs a new FoundationServiceException with the specified cause */
        public FoundationServiceException(Throwable cause) {
                m_cause =  cause;
        }

        /**
         * Returns the cause of this exception (the original exception that caused it)
         */
        public Throwable getCause() {
                return m_cause;
        }

        /**
         * Holds the System.err lock so the trace, the separator line and the cause's trace print
         * as one block, without other writers' output in between.
         */
        public void printStackTrace() {
                Throwable cause = getCause();
                if (cause == null) {
                        super.printStackTrace();
                } else {
                        synchronized (System.err) {
                                super.printStackTrace();
                                System.err.println("The following is the cause of the above exception");
                                cause.printStackTrace();
                        }
                }
        }

        /**
         * Same as above, but locks and writes to the given stream.
         */
        public void printStackTrace(PrintStream s) {
                Throwable cause = getCause();

                if (cause == null) {
                        super.printStackTrace(s);
                } else {
                        synchronized (s) {
                                super.printStackTrace(s);
                                s.println("The following is the cause of the above exception");
                                cause.printStackTrace(s);
                        }
                }
        }
        
        /**
         * Same as above, for a PrintWriter.
         */
        public void printStackTrace(PrintWriter s) {
                Throwable cause = getCause();

                if (cause == null) {
                        super.printStackTrace(s);
                } else {
                        synchronized (s) {
                                super.printStackTrace(s);
                                s.println("The following is the cause of the above exception");
                                cause.printStackTrace(s);
                        }
                }
        }
}
