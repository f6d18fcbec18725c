/*
 * Reads a line of console input for an Ant input request while a background thread keeps
 * overwriting the typed characters with blanks. handleInput prints the prompt on standard error,
 * starts a MaskerThread on the handler's output stream, and reads one line. It then stops and
 * joins that thread before checking the answer, and repeats until the request accepts the input.
 * The masker and the handler share only the print stream, and the thread must be told to finish
 * and be joined after each read.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.input.DefaultInputHandler;
import org.apache.tools.ant.input.InputRequest;
import org.apache.tools.ant.util.KeepAliveInputStream;

/*
 * Masked Input Extension that uses the Ant InputHandler
 */
public class AntMaskedInputHandler extends DefaultInputHandler {
	
	/**
	 * Set once, when the handler is constructed, from getOutputStream, so a subclass override of
	 * that method decides where the masking is printed.
	 */
	PrintStream outputStream = getOutputStream();	
	
	public void handleInput(InputRequest request)
    {
        DataInputStream in = null;
        
        try
        {
            in = new DataInputStream(new KeepAliveInputStream(getInputStream()));
             // Each pass creates its own masker thread, because a finished thread cannot be
             // started again.
             do
            {
                System.err.print(getPrompt(request));
				System.err.flush();
				MaskerThread maskerTask = new MaskerThread(this, outputStream);			
				maskerTask.start();
                try
                {
                    // readLine returns null at end of stream, and that null is passed on to the
                    // request unchanged.
                    request.setInput(in.readLine());
                }
                catch (IOException ioe)
                {
                    throw new BuildException("Failed to read input from console.", ioe);
                }
                finally
                {                    
                	// Stopping and joining here, even when the read fails, keeps blanks from being
                	// printed over the next prompt or after the handler has returned.
                	maskerTask.finish();
                    try
                    {
                        maskerTask.join();
                    }
                    catch(InterruptedException ie)
                    {
                    }
                }
                
                
            } while (!request.isInputValid());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ioe)
                {
                    throw new BuildException("Failed to close input.", ioe);
                }
            }
        }
    }
    
    
    /**
     * Retrieves the output stream used for masking.
     */
    protected PrintStream getOutputStream()
    {
        return System.err;
    }
    
    /*
     * Repeatedly overwrites the console input with blanks.
     */
    static class MaskerThread extends Thread {
    	
    	/**
         * Whether the task is running.
         */
        private boolean running = true;
        
        /**
         * Reference to the output stream - used for masking.
         */
        private PrintStream printStream = null;
        
        public MaskerThread(AntMaskedInputHandler handler, PrintStream printStream) {
        	this.printStream = printStream;
        }
        
	    public void run()
	    {
	        int priority = Thread.currentThread().getPriority();
	        // Raised to maximum priority while masking; the finally block puts back the value
	        // saved on the line above.
	        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	        try
	        {
	            while (running) {	                
					// One backspace and nine blanks, then eight backspaces, so the cursor ends
					// where it started.
					printStream.print("\b         \b\b\b\b\b\b\b\b");
	                try
	                {
	                    // wait 1 millisecond before next pass
	                    sleep(1);
	                }
	                catch (InterruptedException ie)
	                {
	                	ie.printStackTrace();
	                }
	            }
	        }
	        finally
	        {
	            Thread.currentThread().setPriority(priority);
	        }
	    }
	
	     /**
	     * Ask the task to stop masking.
	     */
	    public void finish()
	    {
	        running = false;
	    }
	}
}
