package com.taldador.utils.db;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Simple class to test the database connectivity. The integer result of the
 * connection test is written to the given output file.
 * 
 * Here are the parameter required by the class to test the connection
 * 
 * 1. url :  connection Url
 * 2. clz : Class Name for the driver
 * 3. uname : user Name for connecting the database
 * 4. pwd : password for the database. 
 * 5. fileName : location of the output file which the class write as an result. 
 * 
 *
 */

public class InstallDBConnectionTest {
	
	/**
	 * Arguments are positional: URL, driver class, user name, password, then the output file. Any
	 * count other than five prints the usage text and writes no file.
	 */
	public static void main( String[] args ) {
		int result = 0;
		if (args.length == 5) 
		{
		    
			// The first four arguments are handed on in the same order the usage line gives them.
			ConnectionTest testConnection = new ConnectionTest(args[0], args[1], args[2], args[3]  );
		    result = testConnection.doConnection();
		    // The result is written only after the connection attempt returns.
		    writeOutput(result, args[4]);
		}
		else
		{
		    System.out.println("**************************************************");
		    System.out.println("**************************************************");
		    System.out.println();
		    System.out.println("Usage: java ConnectionTest <connecturl> <driver> <username> <password> <writeOutput>");
		    System.out.println();
		    System.out.println("**************************************************");
		    System.out.println("**************************************************");
		}
		
	}
	/**
	 * write output to file
	 */
	public static void writeOutput( int value, String outputFile )
	{
	    // The file is created or truncated, then holds the number and a newline. For example, a
	    // result of 1 gives the two bytes "1\n".
	    FileOutputStream fos = null;
	    try {
		fos = new FileOutputStream(outputFile);
		String output = Integer.toString( value ) + "\n";
		byte[] b = output.getBytes("UTF-8");
		fos.write(b);
	    } catch (Exception e) {
		// Write failures are only printed to standard error, so the caller sees no error code from
		// this method.
		e.printStackTrace();
	    } finally {
		// A failure while closing the file is ignored.
		try {
		    if (fos != null)
			fos.close();
		} catch (IOException ioex) {
		}
	    }

	}
	
}
