/*
 * A command-line tool that adds or deletes one row in a USERS table over JDBC, with all connection
 * and user details taken from a properties file. main calls parseArgs, which sets the static file
 * path, operation and debug flag, then confirms the file exists before calling readProperties and
 * manageUser. readProperties must run first because manageUser reads every value from the
 * Properties it loads. manageUser checks the required keys, opens a connection and passes it to
 * the query helpers for the chosen operation. Results are printed as SUCCESS or FAILED lines, and
 * fatal errors end the process with a nonzero exit status.
 */
package com.taldador.utils.db;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

public class ManageUsers {

    /**
     * Set only by parseArgs; static so main can check it before readProperties opens it.
     */
    private static String m_propertyFile = null;
    /**
     * When true, readProperties lists the loaded properties and both catch blocks print stack
     * traces.
     */
    private static boolean m_debug = false;
    private static String m_fileSeparator =
        System.getProperty("file.separator");

    // parsing parameters
    private static String m_operation = null;
    private Properties mpProps = null;
    /**
     * Algorithm name handed to MessageDigestEncoder.computeDigest in addUser, so every password
     * inserted by this tool goes through the same algorithm.
     */
    private String m_encryptionAlgorithm = "SHA-1";

    /**
     * Any failure here, such as a missing or unreadable file, prints the error and exits with
     * status 2, so manageUser is never reached with mpProps still null.
     */
    public void readProperties() {
	try {
            mpProps = new Properties();
            mpProps.load(new FileInputStream(m_propertyFile));

            // print the properties in file, with passwords masked
            if (m_debug) {
                // A clone is masked and listed, so the real db_password and user_password values
                // that manageUser reads stay intact.
                Properties shown = (Properties) mpProps.clone();
                if (shown.getProperty("db_password") != null)
                    shown.setProperty("db_password", "****");
                if (shown.getProperty("user_password") != null)
                    shown.setProperty("user_password", "****");
	        shown.list(System.out);
            }
        } catch (Exception e) {
            System.out.println(
			"************************************************");
            System.out.println(
			" Error while reading the properties " + e);
            if (m_debug)
        	e.printStackTrace();
            System.exit(2);
        }
    }


    /**
     * add or delete the user in table, depending on the operation
     */
    public void manageUser() {
        String dbURL = null;
        String dbDriver = null;
        String dbUser = null;
        String dbPass = null;

        Connection dbConnection = null;
        String userId = null;
        String userName = null;
        String userPassword = null;
        String userEmail = null;

	// Missing keys come back as null, and the checks below treat null the same as an empty string.
	dbURL = mpProps.getProperty("db_url");
        dbDriver = mpProps.getProperty("db_driver");
        dbUser = mpProps.getProperty("db_user");
        dbPass = mpProps.getProperty("db_password");
        userId = mpProps.getProperty("user_id");
	userName = mpProps.getProperty("user_name");
	userPassword = mpProps.getProperty("user_password");
	userEmail = mpProps.getProperty("user_email");

	try {
            // The checks run in a fixed order and return at the first missing or empty key, so
            // only one FAILED line is printed; with both db_url and user_id absent, only the
            // db_url message appears.
            if (dbURL == null || dbURL.length() == 0) {
                System.out.println("FAILED: db_url in the property file " +
					"cannot be null");
                return;
            } else if (dbDriver == null || dbDriver.length() == 0) {
                System.out.println("FAILED: db_driver in the property file " +
					"cannot be null");
                return;
            } else if (dbUser == null || dbUser.length() == 0) {
                System.out.println("FAILED: db_user in the property file " +
					"cannot be null");
                return;
            } else if (dbPass == null || dbPass.length() == 0) {
                System.out.println("FAILED: db_password in the property " +
					"file cannot be null");
   		return;
            }else if (userId == null || userId.length() == 0 ) {
		System.out.println("FAILED: user_id in the property file " +
				"cannot be null");
		return;
	    } else if( m_operation.equals("add")) {
       		if (userName == null || userName.length() == 0) {
		    System.out.println("FAILED: user_name in the property file " +
					"cannot be null");
		    return;
		} else if (userPassword == null || userPassword.length() == 0) {
		    System.out.println("FAILED: user_password in the property " +
					"file cannot be null");
		    return;
		} else if (userEmail == null || userEmail.length() == 0) {
		    System.out.println("FAILED: user_email in the property " +
					"file cannot be null");
		    return;
		}
	    }

            // The connection is opened only after every required key has passed its check.
            dbConnection = getConnection(
                            dbDriver, dbURL, dbUser, dbPass);
	    if (m_operation.equals("add")) {
                // Add refuses a user_id that already has a row, so the INSERT is attempted only
                // for a new id.
                if (isValidUser(dbConnection,userId)) {
                    System.out.println("FAILED : User \"" + userId + "\" already " +
					"exists in the database. ");
                    return;
                }

                if (addUser(dbConnection, userId, userName,userPassword,userEmail)) {
                    System.out.println("SUCCESS : User \"" + userId + "\" successfully added " +
					"into database. ");
                    return;
                } else {
                    System.out.println("FAILED : User \"" + userId + "\" cannot be added " +
					"into database. ");
                    return;
                }
	   } else if (m_operation.equals("delete")) {
		// Delete first confirms the user exists, so a later zero-row DELETE is reported through
		// the deleteUser branch rather than here.
		if (!isValidUser(dbConnection,userId)) {
		    System.out.println("FAILED : User \"" + userId + "\" " +
					"doesnot exists in the database. ");
		    return;
		}
		// Delete is refused while any USER_ROLE_MAPPING row still names the user; those roles have
		// to be removed first.
		if (hasMoreRoles(dbConnection,userId)) {
		    System.out.println("FAILED : Delete all the user roles" +
					" for the user \"" + userId + "\". ");
                    System.out.println("FAILED : User \"" + userId + "\" cannot be deleted "+
				  "from database. ");
		    return;
		}

		if (deleteUser(dbConnection, userId)) {
                    System.out.println("SUCCESS : User \"" + userId + "\" successfully deleted "+
					"from database. ");
                    return;
                } else {                         
                    System.out.println("FAILED : User \"" + userId + "\" cannot be deleted "+
				  "from database. ");
                    return;
                }
    	    }
	} catch (Exception e) {
	    // Exceptions thrown by the helpers or by getConnection land here and end the process with
	    // status 2.
	    System.out.println(
                        "************************************************");
            System.out.println("Database Error: " + e);
            if (m_debug)
                e.printStackTrace();
            System.exit(2);
	} finally {
            try {
		// Runs on every return path above; any exception from close is swallowed so it cannot
		// replace the printed result.
		dbConnection.close();
	    } catch (Exception e) {}
    	}
    }

  /*
   * check a user is already exists or not
   */

  public boolean isValidUser(Connection conn, String userId) throws Exception {
        // Counts USERS rows whose userid matches and returns true for a count of one or more.
        // COUNT(*) yields exactly one row, so a single next() positions on it; the second close in
        // finally is a no-op under JDBC for objects already closed.
        String qry = "";
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
                qry =   "SELECT COUNT(*) FROM USERS WHERE userid=?";
                pstmt = conn.prepareStatement(qry);
                pstmt.setString(1,userId);
                rs = pstmt.executeQuery();
                rs.next();
                int count = rs.getInt(1);
                rs.close();
                pstmt.close();
                if ( count > 0 )
                   return(true);
                else
                   return(false);
        } catch (Exception e) {
                    throw(e);
        } finally {
                try {
                        if (rs != null) {
                                rs.close();
                        }

                        if(pstmt != null) {
                                pstmt.close();
                        }
                } catch(Exception e) {
                       throw(e);
                }
        }
  }
 /*
  * if a user has more roles then it will return true
  */
  public boolean hasMoreRoles(Connection conn, String userId) throws Exception {
        // Returns true as soon as at least one mapping row exists, so a user with a single role
        // gives count 1 and true. The query and cleanup follow the same pattern as isValidUser,
        // and exceptions are rethrown to manageUser.
        String qry = "";
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
                /* check user and role exists or not */
                qry =   "SELECT COUNT(*) FROM USER_ROLE_MAPPING WHERE userid=?";

                pstmt = conn.prepareStatement(qry);
                pstmt.setString(1,userId);
                rs = pstmt.executeQuery();
                rs.next();
                int count = rs.getInt(1);
                rs.close();
                pstmt.close();

                if ( count > 0 )
                        return( true );
                else
                        return( false );
        } catch (Exception e) {
                    throw(e);
        } finally {
                try {
                        if (rs != null) {
                                rs.close();
                        }                       if(pstmt != null) {
                                pstmt.close();
                        }
                } catch(Exception e) {
                       throw(e);
                }
        }
  }

  /*
   *  add User
   */
  public boolean addUser(Connection conn, String userId, String userName,String userPassword, String userEmail ) throws Exception {
        // Binds all six placeholders and returns true when the INSERT reports at least one
        // affected row. The password column receives the computed digest rather than the supplied
        // text.
        String qry = "";
        PreparedStatement pstmt = null;

        try {
                qry = "INSERT INTO USERS(userid,user_name,user_password,user_stat,user_email,organizationid) VALUES(?,?,?,?,?,?)" ;
                pstmt = conn.prepareStatement(qry);
                pstmt.setString(1,userId);
 		pstmt.setString(2,userName);
		/* digest the password supplied and save in database */
                String encryptedPassword =
                        MessageDigestEncoder.computeDigest(
                        userPassword, m_encryptionAlgorithm);
 		pstmt.setString(3,encryptedPassword);
 		// Each new user gets the fixed user_stat "A" and organizationid "DEFAULT"; neither can be
 		// set from the properties file.
 		pstmt.setString(4,"A");
 		pstmt.setString(5,userEmail);
		pstmt.setString(6,"DEFAULT");

                // Any database error, such as a constraint violation, propagates to manageUser
                // instead of producing false.
                int count = pstmt.executeUpdate();
		pstmt.close();
	
        	if(count > 0 )
                   return(true);
    	        else 
         	   return(false);
  	} catch (Exception e) {
            throw(e);
         } finally {
            try {
               if(pstmt != null)
                  pstmt.close();
            }catch(Exception e) {
                throw(e);
            }
   	}
   }

   /*
    * delete user
    */     
   public boolean deleteUser(Connection conn, String userId) throws Exception {
       // Returns false when no row matched, for instance if the user was removed between the
       // existence check and this call.
       String qry = "";
       PreparedStatement pstmt = null;

       try {
    		qry = "DELETE FROM USERS WHERE userid = ?";
                pstmt = conn.prepareStatement(qry);
                pstmt.setString(1,userId);
                int count = pstmt.executeUpdate();
                pstmt.close();
            
		if(count > 0)
                  return(true);
                else
                  return(false);
	} catch (Exception e) {
		throw(e);
	} finally {
             try {
                if(pstmt != null) 
                   pstmt.close();
             }catch(Exception e) {
                throw(e);
             }
        }
   }

  /**
   * Gets a connection to the database specified
   */
  public Connection getConnection(String driver, String URL,
        String user, String pass) throws Exception
  {
    try {
      // Loads the driver class named in db_driver so DriverManager can find a driver for the URL.
      Class.forName(driver);
      Connection conn = DriverManager.getConnection(URL,user, pass);
      if (conn == null)
		throw new Exception("Connection is null");
      return conn;
    }
    catch(Exception e) {
      // Every failure, including an unknown driver class or a rejected login, is rethrown as a
      // plain Exception that carries only the message, so a debug stack trace starts here.
      throw new Exception(e.getMessage());
    }
  }


    // check whether the file exists or not
    public boolean checkFile(String fileName) {
		// Returns true only for an existing regular file; directories, missing paths and any
		// exception raised while checking all give false.
		try
		{
           		File fileDir = new File(fileName);
           		if (!fileDir.isFile()) {
               			return false;
            		}
		} catch (Exception ex) {
    	
	    		return false;
		}
        	return true;
    }


    /**
     * Prints the options to standard error and always exits with status 0, so no call to usage
     * ever returns to its caller.
     */
    public void usage() {
        System.err.print("\nUsage: java com.taldador.utils.db.ManageUsers [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -property_file     <filename)   -absolute file " +
                        "name in which all");
        System.err.println("                                  the properties " +
                        "are defined ");
        System.err.println(" -[add|delete]                   -add will add "+
                        "the user "); 
        System.err.println("                                 -delete will delete "+
                        "the user ")	;
        System.err.println(" -debug                          -debug mode is enabled ");
        System.exit(0);
    }


    /**
     * parse command line arguments
     */
    public void parseArgs(String args[]) {
        // Scans left to right: -property_file consumes two entries and every other flag consumes
        // one. A later -add or -delete overrides an earlier one, so "-add -delete" selects delete,
        // and -property_file with no following value ends in usage.
        int k = 0;

        if (args.length == 0)
            usage();

        while (k < args.length) {

            if (args[k].compareTo("-property_file") == 0) {
                if ((k + 1) >= args.length)
                    usage();
                m_propertyFile = args[k + 1];
                k += 2;
            } else if (args[k].compareTo("-add") == 0) {
                m_operation = "add";
                k++;
            } else if (args[k].compareTo("-delete") == 0) {
                m_operation = "delete";
                k++;
            } else if (args[k].compareTo("-debug") == 0) {
                m_debug = true;
                k++;
            } else if (args[k].compareTo("-help") == 0)
                usage();
            else {
                System.err.println("Unrecognized parameter: " +
                   args[k]);
                usage();
            }
        }
    }

    /**
     * The path and operation are checked after parsing because each flag is optional on its own; a
     * command line without -property_file or without an operation ends in usage.
     */
    public static void main(String args[]) {

        ManageUsers obj = new ManageUsers();

        obj.parseArgs(args);

        if (m_propertyFile == null)
             obj.usage();
        else if (m_operation == null ||
                m_operation.length() < 1)
             obj.usage();
        else if ( !(m_operation.equals("add") ||
                m_operation.equals("delete") ))
             obj.usage();
        else if ( m_propertyFile.trim().length() <= 0)
             obj.usage();
        else {
           // A path that is missing or not a regular file aborts with status 1 before any
           // properties are read.
           if (obj.checkFile(m_propertyFile))
		{
	          obj.readProperties();
	          obj.manageUser();
               } else {
                  System.out.println("************************************************");
                  System.out.println( "******* Invalid input property file: " +
                                         m_propertyFile + 
                                        "******");
                  System.out.println( "****** Aborting the " +
                                        "ManageUsers ******");
                  System.exit(1);
               }
       }
    }


}
