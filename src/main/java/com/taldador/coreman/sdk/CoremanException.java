/*
 * Wraps a message and an optional target exception so that stack traces show both. The PrintStream
 * overload wraps the stream in a PrintWriter and hands off to the PrintWriter overload, which
 * prints this exception's own trace, then a separator, then the target's trace. rethrow throws the
 * stored target. printFull follows a chain of nested CoremanExceptions, printing each message to
 * standard output until it reaches a non-Coreman origin, whose trace it prints.
 */
package com.taldador.coreman.sdk;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Coreman generic exception class.
*/
public class CoremanException extends Exception 
{
   /**
    * Target exception
    */
   private final Exception m_target;
   
   /**
    * Constant String representation of the target exception prefix 
    */
   private static final String m_targetMessage = "\ntarget exception:\n";
   
   /**
    * Constructor
    */
   public CoremanException()
   {
	   super();
	   m_target = null;
   }

   /**
    * Constructor
    */
   public CoremanException(final String message)
   {
	   super(message);
	   m_target = null;
   }
      
   /**
    * Constructor
    */
   public CoremanException(final Exception target)
   {
	   // The implicit super() leaves the message null, so getMessage returns null for an exception
	   // built this way.
	   m_target = target;
   }

   /**
    * Constructor
    */
   public CoremanException(final String message, final Exception target)
   {
      super(message);
      m_target = target;
   }

   public Throwable fillinStackTrace()
   {
      return super.fillInStackTrace();
   }

   public String getMessage()
   {
      return super.getMessage();
   }

   public void printStackTrace() 
   {
      printStackTrace(System.err);
   }

   public void printStackTrace(final PrintStream s) 
   {
      PrintWriter w = new PrintWriter(s);
      printStackTrace(w);
      // PrintWriter buffers its output, so without this flush the trace could stay unwritten in
      // the writer.
      w.flush();
   }

   public void printStackTrace(final PrintWriter w) 
   {
      super.printStackTrace(w);
      // With no target, only this exception's own trace is printed.
      if (m_target != null) 
      {
         w.println(m_targetMessage);
         m_target.printStackTrace(w);
      }
   }

   /**
    * Throws the target exception.
    * @throws Exception the target exception 
    */
   public void rethrow() throws Exception
   {
       throw m_target;
   }

   public String toString()
   {
      return super.toString();
   }

   public static void printFull(final Exception inException)
   {
      if (inException != null) 
      {
         if (inException instanceof CoremanException) 
         {
        	CoremanException ce = (CoremanException) inException;
            System.out.println("### " + ce.getMessage());
            // The null check at the top ends the recursion when a CoremanException has no target.
            printFull(ce.m_target);
         }
         else 
         {
            System.out.println("### Origin : " + inException);
            // The messages go to standard output, but this trace goes to standard error, so the
            // two streams may interleave.
            inException.printStackTrace();
            System.out.println("###");
         }
      }
   }
}
