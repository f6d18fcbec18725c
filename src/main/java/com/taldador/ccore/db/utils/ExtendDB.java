/*
 * Applies a script file of SQL statements to a database. main runs parseArgs, which overrides the
 * default driver, URL, user and password and sets the required input file, and then calls
 * executeCommands only if that path names an existing regular file. executeCommands gets the
 * script text from convertFileToString, which drops comment lines chosen by database vendor. It
 * splits the text on semicolons and executes each non-empty piece in its own Statement, keeping on
 * after a failed statement and printing the success banner only if none failed.
 */
package com.taldador.ccore.db.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Statement;
import java.util.StringTokenizer;

/**
 * Database Tool to apply database extension scripts.
 *
 */
public class ExtendDB {
	

  /**
   * Vendor names that getDatabaseType compares, case-sensitively, against
   * LocalConnection.getDatabaseVendor().
   */
  private final static String ORACLE = "Oracle"; 
  private final static String OLITE = "Oracle Lite ORDBMS"; 
  private final static String SQLSERVER = "Microsoft SQL Server"; 
  private final static String MYSQL = "MySQL";

  /**
   * The only setting with no default. main requires it to be non-empty.
   */
  private static String m_inputScriptsFile = null;
  /**
   * Defaults used when the matching command-line option is not given.
   */
  private static String m_dbDriver = "com.mysql.jdbc.Driver" ;
  private static String m_connectionURL = "jdbc:mysql://localhost:3306/coredata";
  private static String m_dbUser = "cfluentdev";
  private static String m_dbUserPass = "CHANGE_ME" ;
	
	/**
	 * Private, so instances are created only by main.
	 */
	private ExtendDB() {
       
	}
	
	/**
	 * A null from LocalConnection exits with status 1, while an exception prints the error and
	 * returns null, which executeCommands checks.
	 */
	public Connection getConnection(){

      try {

         Connection con = LocalConnection.getConnection(m_dbDriver, m_connectionURL, m_dbUser, m_dbUserPass);
        if( con != null ){
          // database exists
          return con;
        } else {
          System.out.println("********************************************************");
          System.out.println("Unable to connect to the database. Exiting...");
          System.out.println("********************************************************");
          System.exit(1);
        }

      } catch (Exception e) {
        System.out.println("********************************************************");
        System.out.println("Unable to connect to the database. Exiting...");
        System.out.println("Error:"+e);
        System.out.println("********************************************************");
        return null;
      }
      return null;

    } // end of getConnection()

	/**
	 * Returns true for an existing regular file. Directories and missing paths give false.
	 */
	public boolean checkFile(String fileName ){

      try{
       File file = new File(fileName);
        if( file.isFile() )return true;
        else return false;
      }catch(Exception e){
        return false;
      }

    } // end of checkFile
		 
	public void printReport(){

     System.out.println();
     System.out.println();
     System.out.println();
     System.out.println("============================================================");
     System.out.println("              ExtendDB Successfully Completed.           ");
     System.out.println("============================================================");
     System.out.println();

    } // end of printReport
	 
	public void printErrorReport(){

      System.out.println();
      System.out.println();
      System.out.println();
      System.out.println("============================================================");
      System.out.println("                       ExtendDB Failed.                  ");
      System.out.println("============================================================");
      System.out.println();

    }

  /**
   * Returns the short key for the vendor name, or null for any other vendor. convertFileToString
   * uses the key to choose the comment marker.
   */
  public String getDatabaseType(){
     String databaseVendor = LocalConnection.getDatabaseVendor();
     if( databaseVendor.equals(ORACLE)){
      return "oracle";
    } else if( databaseVendor.equals(SQLSERVER)){
      return "sqlserver";
    } else if( databaseVendor.equals(MYSQL)){
      return "mysql";
    } else if( databaseVendor.equals(OLITE)){
      return "olite";  
    }
    return null;
    }	 

	public void executeCommands(){
		 	
		 String query = null;
         boolean success = true;
	
		try {

	      Connection conn = getConnection();

          if( conn == null ){
              System.out.println("Connection is null");
              return;
          } 
		  String file = convertFileToString(m_inputScriptsFile);
          // Every ";" splits the text, including one inside a literal or a procedure body, and
          // consecutive delimiters yield no empty tokens. For example, "CREATE TABLE t(a
          // INT);\nDROP TABLE u;\n" gives two statements plus a final "\n", which trims to empty
          // and is skipped. A null file text makes this constructor throw into the outer catch.
          StringTokenizer st = new StringTokenizer(file, ";");

          while ( st.hasMoreTokens() ){

               query = (st.nextToken()).trim();

               // Skips pieces that are empty or only whitespace, such as the text after the last
               // semicolon.
               if( (query == null) || (query.length() < 1))continue;
               Statement stmt = conn.createStatement();

               // A failed statement is reported and marks the run as unsuccessful, but the
               // remaining statements still execute.
               try{

                     stmt.execute(query);
                }catch(Exception e){
                
                  success = false;
                  System.out.println("==========Error while executing this command==========");
                  System.out.println("\n");
                  System.out.println("Query: "+query);
                  System.out.println("\n");
                  System.out.println("Error: "+e);
                  System.out.println("\n");
                  System.out.println("===================================================");
                  System.out.println("\n");

                }

                // Each statement is closed before the next one is created, so only one is open at
                // a time.
                stmt.close();         
         
          } // end of while loop
         
          // Reached only when the loop finishes without an exception escaping it.
          conn.close();
          
          // success stays true only if every statement executed without an exception.
          if( success ){
            System.out.println("\n");            
            System.out.println("==========DB Successfully extened==========");
            System.out.println("\n");
          }
         
		} catch (Exception e) {
            System.out.println("==========Error while executing commands==========");
            System.out.println("\n");
            System.out.println("Error: "+e);
            System.out.println("\n");
            System.out.println("===================================================");
        
		}
       
     }

    /**
     * Joins the file's lines into one string, each followed by a line break, and drops lines that start
     * with the vendor's comment marker. Returns null if the file cannot be read or every line is
     * skipped.
     */
    public String convertFileToString(String fileName){
		
		String file = null;
        String ignoreComment = null;
        // Selects the prefix that marks a whole-line comment for the current vendor.
        if( getDatabaseType().equals("oracle")){
            ignoreComment = "REM";
        } else if( getDatabaseType().equals("sqlserver")){
            ignoreComment = "/*";
        } else if( getDatabaseType().equals("mysql")){
            ignoreComment = "/*";
        } // end of else
		 try{
            File inputFile = new File(fileName);
            FileInputStream fin = new FileInputStream(inputFile);            
            InputStreamReader finReader = new InputStreamReader(fin, "UTF-8");
            BufferedReader br = new BufferedReader(finReader);
            String inputLine;
			int counter = 0;
			// The first kept line starts the text, and each later kept line is appended. Every
			// kept line gets a "\n". A line is dropped only if it starts with the marker, so with
			// "REM", "REM init" is dropped but "  REM init" is kept. If all lines are dropped,
			// file stays null.
			while( (inputLine = br.readLine()) != null ){
				if( counter == 0 ){
                  if( !inputLine.startsWith(ignoreComment)){
                    file = inputLine;
                    file = file.concat("\n");                  
                    counter++;
                  }
                } else {
                  if( !inputLine.startsWith(ignoreComment)){
                  file = file.concat(inputLine);
                  file = file.concat("\n");
                  counter++;
                  }
                }
           } // end of while loop

           return file;

		} catch(Exception e){
		// Any read failure prints the stack trace and returns null.
		e.printStackTrace();
		return null;
		}
		
		} // end of convertFileToString


    /**
     * Prints to stderr and always exits with status 0.
     */
    public void usage() {
        System.err.print("\n" + "Usage: java com.taldador.ccore.db.utils.ExtendDB " +
            "[options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
         System.err.println(" -dbdriver          <drivername) -database drivername, default is");
        System.err.println("                                  com.mysql.jdbc.Driver");
        System.err.println(" -connection_url    <connurl)    -database connection url,default is");
        System.err.println("                                  jdbc:mysql://localhost:3306/coredata "); 
        System.err.println(" -dbuser            <username)   -database user, default is cfluentdev "); 
        System.err.println(" -dbpass            <password)   -database password, default is CHANGE_ME ");         
        System.err.println(" -inputfile         <filename>   -script file containing all the database " );
        System.err.println("                                  changes");
        System.exit(0);
    }

    /**
     * Each option except -help takes the following argument as its value and advances i by 2. A
     * missing value, an unknown option or -help calls usage, which exits. A repeated option keeps
     * its last value.
     */
    public void parseArgs(String[] args) {
        int i = 0;

        if( args.length == 0 ){ usage(); }	

        while (i < args.length) {			
            if (args[i].compareTo("-dbdriver") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_dbDriver = args[i + 1];
                i += 2;
            } 
            else if (args[i].compareTo("-connection_url") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_connectionURL = args[i + 1];
                i += 2;
            } 
            else if (args[i].compareTo("-dbuser") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_dbUser = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-dbpass") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_dbUserPass = args[i + 1];
                i += 2;
            }
            else if (args[i].compareTo("-inputfile") == 0) {
                if (i + 1 >= args.length)
                    usage();
                m_inputScriptsFile = args[i + 1];
                i += 2;
            } 
            else if (args[i].compareTo("-help") == 0) {
                usage();
            } else {
                System.err.println("Unrecognized parameter: " + args[i]);
                usage();
            }
        }
    }

	  
	 /**
	  * With no -inputfile, usage exits. A path that is not a regular file prints a message and
	  * ends without touching the database.
	  */
	 public static void main(String[] args) {
	    ExtendDB dbextend = new ExtendDB();

        dbextend.parseArgs(args);
		
		if( m_inputScriptsFile != null && m_inputScriptsFile.length() > 0 ){
		 if( dbextend.checkFile( m_inputScriptsFile) )dbextend.executeCommands();
		 else{
		  System.out.println("Invalid scripts file "+m_inputScriptsFile);
		 }
	   }else{
		  dbextend.usage();
	   }
	 }
}
