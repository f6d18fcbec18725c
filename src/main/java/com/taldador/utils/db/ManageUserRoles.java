/*
 * Adds or removes one user-to-role row in the USER_ROLE_MAPPING table, driven by command-line
 * flags and a property file. main hands the arguments to parseArgs, which fills the static fields,
 * then validates them, checks the file, loads it into mpProps through readProperties and runs
 * manageUserRoles. manageUserRoles checks the six required keys, opens a JDBC connection through
 * getConnection and calls the query helpers, each of which borrows that connection and closes only
 * its own statement. Outcomes are printed as SUCCESS or FAILED lines; database and
 * property-loading errors end the process with exit code 2, an unusable property file with 1, and
 * usage with 0.
 */
package com.taldador.utils.db;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 *
 * ManageUserRoles class allows user to add/remove the user to role mapping in
 * User_Role_Mapping table.
 *
 */
public class ManageUserRoles {

    /**
     * Set only by the -property_file flag; main treats null as "no file given" and shows usage.
     */
    private static String m_propertyFile = null;
    /**
     * Set by -debug; turns on the masked property listing and the stack traces in both catch
     * blocks.
     */
    private static boolean m_debug = false;
    private static String m_fileSeparator = System.getProperty("file.separator");
    /**
     * Holds "add" or "delete" when a flag was given and stays null otherwise; when both flags
     * appear, the later one wins, so "-add -delete" ends up as "delete".
     */
    private static String m_operation = null;

    /**
     * Instance state filled by readProperties and read by manageUserRoles, which dereferences it
     * without a check, so readProperties must run first.
     */
    private Properties mpProps = null;

    /**
     * readProperties is used to read the input property file
     *
     */
    public void readProperties() {
        try {
            mpProps = new Properties();

            // Any failure here, such as a missing or unreadable file, drops to the catch below and
            // ends the process before manageUserRoles can run.
            mpProps.load(new FileInputStream(m_propertyFile));

            if (m_debug) {

                // Mask the database password before listing the properties
                Properties shown = (Properties) mpProps.clone();
                // Only the clone is masked, so mpProps keeps the real db_password that
                // manageUserRoles later passes to the driver.
                if (shown.getProperty("db_password") != null) {
                    shown.setProperty("db_password", "********");
                }
                shown.list(System.out);

            } // end if

        } catch (Exception e) {

            System.out.println("************************************************");
            System.out.println(" Error while reading the properties " + e);

            //If an error occurs, show the stack trace and then exit
            if (m_debug) {
                e.printStackTrace();

            } // end if

            // Exit code 2 marks a property-loading failure, distinct from the 1 main uses for a
            // file that fails checkFile.
            System.exit(2);

        } // End try - catch

    } // end readProperties()

    /**
     * Reads the six required keys, rejects the first missing or empty one, then runs the add or
     * delete sequence selected by m_operation and reports the result on standard output.
     */
    public void manageUserRoles() {
        Connection dbConnection = null;
        String dbURL = null;
        String dbDriver = null;
        String dbUser = null;
        String dbPass = null;
        String userId = null;
        String userRoleId = null;

        dbURL = mpProps.getProperty("db_url");
        dbDriver = mpProps.getProperty("db_driver");
        dbUser = mpProps.getProperty("db_user");
        dbPass = mpProps.getProperty("db_password");
        userId = mpProps.getProperty("user_id");
        userRoleId = mpProps.getProperty("role_id");

        try {
            // Checks run in a fixed order and return at the first failure, so if both db_url and
            // role_id are missing only the db_url message is printed; nothing touches the database
            // until all six pass.
            if (dbURL == null || dbURL.length() == 0) {
                System.out.println("FAILED: db_url in the property file cannot be null");
                return;
            }
            if (dbDriver == null || dbDriver.length() == 0) {
                System.out.println("FAILED: db_driver in the property file cannot be null");
                return;
            }
            if (dbUser == null || dbUser.length() == 0) {
                System.out.println("FAILED: db_user in the property file cannot be null");
                return;
            }
            if (dbPass == null || dbPass.length() == 0) {
                System.out.println("FAILED: db_password in the property file cannot be null");
                return;
            }
            if(userId == null || userId.length()== 0 ){
                System.out.println("FAILED: user_id in the property file cannot be null");
                return;
            }
            if(userRoleId == null || userRoleId.length()== 0 ){
                System.out.println("FAILED: role_id in the property file cannot be null");
                return;
            }
         // The connection is opened only after every key has passed, and the helpers below all
         // share it.
         dbConnection=getConnection(dbDriver,dbURL,dbUser,dbPass);
            
            // main has already ensured m_operation is "add" or "delete", so one of the two
            // branches always runs.
            if(m_operation.equals("add")){
                //Check the given user is valid or not
                if(!isValidUser(dbConnection,userId)){
                    System.out.println("FAILED : User \""+userId+"\" doesnot exists in the database. ");
                    return;
                }
                //Check the given role id valid or not
                if(!isValidRole(dbConnection,userRoleId)){
                    System.out.println("FAILED : Role \""+userRoleId+"\" doesnot exist in the database. ");
                    return;
                }
                //Now check whether a mapping exists in the USER_ROLE_MAPPING table 
                //for the given userId,userRoleId
                if(isValidUserRole(dbConnection,userId,userRoleId)){
                    // Refusing an existing pair keeps the insert below from writing a second row
                    // for the same user and role.
                    System.out.println("FAILED : Mapping between user \""+userId+"\" and role \""+
                        userRoleId+"\" already exists in the database. ");
                    return;
                }
                // Reached only after the user exists in USERS, the role exists in ROLES and the
                // pair is not yet mapped; a false result means the insert reported zero affected
                // rows.
                if(addUserRole(dbConnection,userId,userRoleId)){
                   System.out.println("SUCCESS : Mapping between user \""+userId+"\" and role \""+
                        userRoleId+"\" successfully added into the database. ");
                    return;
                   
                }else{
                    System.out.println("FAILED : Mapping between user \""+userId+"\" and role \""+
                        userRoleId+"\" cannot be added into the database. ");
                        return;
                }
            }else if(m_operation.equals("delete")){
                 //Now check whether a mapping exists in the USER_ROLE_MAPPING table 
                //for the given userId,userRoleId
                if(!isValidUserRole(dbConnection,userId,userRoleId)){
                    // The delete path checks only the mapping table, not USERS or ROLES, so a
                    // stale pair whose user or role is gone can still be removed.
                    System.out.println("FAILED : Mapping between user \""+userId+"\" and role \""+
                        userRoleId+"\" doesnot exist in the database. ");
                    return;
                }
                if(deleteUserRole(dbConnection,userId,userRoleId)){
                   System.out.println("SUCCESS : Mapping between user \""+userId+"\" and role \""+
                        userRoleId+"\" successfully deleted from database. ");
                    return;
                   
                }else{
                    System.out.println("FAILED : Mapping between user \""+userId+"\" and role \""+
                        userRoleId+"\" cannot be deleted from database. ");
                        return;
                }
                
            }

        } catch (Exception e) {
            // Catches exceptions rethrown by getConnection and the query helpers, such as a driver
            // class that cannot be loaded or an SQL error.
            System.out.println("************************************************");
            System.out.println("Database Error: " + e);
            if (m_debug) {
                e.printStackTrace();
            }
            System.exit(2);
        } finally {
            try {
                // dbConnection is still null if a key check returned before the connection was
                // opened or getConnection threw; the resulting exception is swallowed by the empty
                // catch. After System.exit in the catch above, this block does not run, because
                // exit never returns.
                dbConnection.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Counts USERS rows whose userid matches and returns true for any count above zero. COUNT(*)
     * always yields exactly one row, so the single rs.next() positions the cursor on it; the id is
     * bound as a parameter, not concatenated into the SQL.
     */
    public boolean isValidUser(Connection conn, String userId) throws Exception {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            
            String qry = "SELECT COUNT(*) FROM USERS WHERE userid=?";
            pstmt = conn.prepareStatement(qry);
            pstmt.setString(1, userId);
            rs=pstmt.executeQuery();
            rs.next();
            int count=rs.getInt(1);
            
            if (count > 0) {
                return true;
            } else {
               return false;
            }

        } catch (Exception e) {
            // Rethrown unchanged so the caller's catch reports it and exits; the finally block
            // still closes the result set and then the statement, but leaves the shared connection
            // open.
            throw e;
        } finally{
        try{
            if (rs != null) {
                rs.close();
            }
            if (pstmt != null) {
                pstmt.close();
            }
        }catch (Exception e) {
            throw e;
        }
        }
        
    }
    
    /**
     * Same one-row COUNT(*) pattern, but both userid and roleid must match. manageUserRoles uses
     * it in both directions: a true result blocks an add, and a false result blocks a delete.
     */
    public boolean isValidUserRole(Connection conn, String userId,String roleId) throws Exception {
        PreparedStatement pstmt = null;
        ResultSet rs = null; 
        try {

            String qry = "SELECT COUNT(*) FROM USER_ROLE_MAPPING WHERE userid=? and roleid =?";
            pstmt = conn.prepareStatement(qry);
            pstmt.setString(1, userId);
            pstmt.setString(2, roleId);
            rs=pstmt.executeQuery();
            rs.next();
            int count=rs.getInt(1);
            
            if (count > 0) {
                return true;
            } else {
               return false;
            }

        } catch (Exception e) {
            throw e;
        } finally{
        try{
            if (rs != null) {
                rs.close();
            }
            if (pstmt != null) {
                pstmt.close();
            }
        }catch (Exception e) {
            throw e;
        }
        }
        
    }
    
    /**
     * Returns true when ROLES holds at least one row with the given roleid, using the same
     * single-row count and close-in-finally pattern as isValidUser.
     */
    public boolean isValidRole(Connection conn, String roleId) throws Exception {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            
            String qry = "SELECT COUNT(*) FROM ROLES WHERE roleid=?";
            pstmt = conn.prepareStatement(qry);
            pstmt.setString(1, roleId);
            rs=pstmt.executeQuery();
            rs.next();
            int count=rs.getInt(1);
            
            if (count > 0) {
                return true;
            } else {
               return false;
            }

        } catch (Exception e) {
            throw e;
        } finally{
        try{
            if (rs != null) {
                rs.close();
            }
            if (pstmt != null) {
                pstmt.close();
            }
        }catch (Exception e) {
            throw e;
        }
        }
        
    }
    
          /**
           * Inserts one mapping row and returns true when executeUpdate reports at least one
           * affected row. It does no duplicate checking of its own; manageUserRoles calls
           * isValidUserRole first for that.
           */
          public boolean addUserRole(Connection conn, String userId,String roleId) throws Exception {
        PreparedStatement pstmt = null;
        try {

            String qry = "INSERT INTO USER_ROLE_MAPPING(userid,roleid,status) VALUES(?,?,?)";
            pstmt = conn.prepareStatement(qry);
            pstmt.setString(1, userId);
            pstmt.setString(2, roleId);
            // Every row this tool inserts gets the fixed status "A".
            pstmt.setString(3, "A");
            int count=pstmt.executeUpdate();
            
            if (count > 0) {
                return true;
            } else {
               return false;
            }

        } catch (Exception e) {
            throw e;
        } finally{
        try{
           
            if (pstmt != null) {
                pstmt.close();
            }
        }catch (Exception e) {
            throw e;
        }
        }
        
    }
    
    /**
     * Removes every row matching both ids; if duplicates existed, count would exceed 1 and the
     * result is still true, while zero rows gives false.
     */
    public boolean deleteUserRole(Connection conn, String userId,String roleId) throws Exception {
        PreparedStatement pstmt = null;
        try {

            String qry = "DELETE FROM USER_ROLE_MAPPING WHERE userid=? AND roleid=?";
            pstmt = conn.prepareStatement(qry);
            pstmt.setString(1, userId);
            pstmt.setString(2, roleId);
            int count=pstmt.executeUpdate();
            
            if (count > 0) {
                return true;
            } else {
               return false;
            }

        } catch (Exception e) {
            throw e;
        } finally{
        try{
           
            if (pstmt != null) {
                pstmt.close();
            }
        }catch (Exception e) {
            throw e;
        }
        }
        
    }
    /**
     * Class.forName loads the driver class named in db_driver so that DriverManager can find it
     * for the URL.
     */
    public Connection getConnection(String driver, String URL, String user, String pass)
            throws Exception{
        Connection conn = null;
        try {
            Class.forName(driver);
            conn = DriverManager.getConnection(URL, user, pass);
            if (conn == null) {
                throw new Exception("Connection is null");
            }
            return conn;
        } catch(Exception e){
            // Rewrapping keeps only the message, so the printed error and debug stack trace show a
            // plain Exception raised here, not the original type.
            throw new Exception (e.getMessage());
        }
    }
    
    
    /**
     * checkFile is to check the validateity of the input file
     *
     *
     *
     * @return true or false
     */
    public boolean checkFile(String fileName) {
        // Returns true only for an existing regular file; a directory, a missing path or an
        // exception while checking all give false.
        try {

            //Create File object
            File file = new File(fileName);

            if (file.isFile()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        } // end try - catch

    } // end checkFile

    /**
     * usage methods will display the help of this programs
     *
     */
    public void usage() {

        // Writes to standard error and always ends the process with exit code 0, so every caller
        // stops at its usage() call.
        System.err.print("\nUsage: java com.taldador.utils.db.ManageUserRoles [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -property_file     <filename)   -absolute file name in which all");
        System.err.println("                                  the properties are defined ");
        System.err.println(" -[add|delete]                   -add will add the user role ");
        System.err.println("                                 -delete will delete the user role ");
        System.err.println(" -debug                          -debug mode is enabled ");

        // Exit
        System.exit(0);

    } // end usage

    /**
     * parseAgrs method will parse the command line arguments
     *
     * @param args
     *
     */
    public void parseArgs(String[] args) {
        // Walks the arguments left to right: -property_file consumes two entries and every other
        // recognised flag consumes one.
        int i = 0;
        // Are we not getting any argument
        if (args.length == 0) {
            // Yes, then just display the help
            usage();

        } // end if

        // The loop ends only because each branch either advances i or calls usage, which exits.
        while (i < args.length) {
            // -property_file
            if (args[i].compareTo("-property_file") == 0) {
                // Without the exit inside usage, the next statement would read past the end of
                // args when -property_file is the last argument.
                if ((i + 1) >= args.length) {
                    usage();

                } // end if

                // Copy the value
                m_propertyFile = args[i + 1];
                // Advance the counter
                i += 2;

            } // -add
            else if (args[i].compareTo("-add") == 0) {
             
                    // Overwrites any earlier -delete, so the last operation flag given wins.
                    m_operation = "add";
                
                i++;

                // -delete
            } else if (args[i].compareTo("-delete") == 0) {
                
                    // Overwrites any earlier -add in the same way.
                    m_operation = "delete";
                i++;
                // -debug
            } else if (args[i].compareTo("-debug") == 0) {

                // Debug is detected
                m_debug = true;

                // Advance the counter.
                i++;

            } // -help
            else if (args[i].compareTo("-help") == 0) {

                // Get help
                usage();


            } else {

                // Tell user the command is not recognized
                System.err.println("Unrecognized parameter: " + args[i]);

                // Display available options
                usage();
            } // end if

        } // end while

    } // end parseArgs

    /**
     * main method of ManageUserRoles class
     *
     * @param args
     *
     */
    public static void main(String[] args) {

        // Fields read below are static, so parseArgs on this instance sets state that main reads
        // directly.
        ManageUserRoles au = new ManageUserRoles();

        au.parseArgs(args);

         //Was an input file provided?
        if ((m_propertyFile == null)) {
            // Get help options.
            au.usage();
            
         }else if((m_operation == null)||(m_operation.length()<1)){
             // An operation flag is required; a property file alone is not enough.
             au.usage();
         }else if (!(m_operation.equals("add")||m_operation.equals("delete"))){
             // parseArgs can set only "add" or "delete", so this branch does not fire for input
             // parsed above.
             au.usage();
        } else {
            //Does the properttyfile have a value
            if (m_propertyFile.trim().length() > 0) {
                //Is the file valid?
                if (au.checkFile(m_propertyFile)) {             
                    // readProperties must run before manageUserRoles, which reads mpProps; any
                    // loading failure exits inside readProperties, so the second call never sees a
                    // half-loaded state.
                    au.readProperties();
                    au.manageUserRoles();
                } else {

                    System.out.println("************************************************");
                    // Reached for a blank-free path that is missing or is not a regular file, such
                    // as a directory; exit code 1 follows.
                    System.out.println("******* Invalid input property file: " + m_propertyFile + "******");
                    System.out.println("****** Aborting the ManageUserRoles ******");
                    //Notify user and set return code to 1
                    //to indicate trouble.
                    System.exit(1);
                }


        } else {
            // Get help.
            au.usage();
        }
        }
      
    } // end main

} // end ManageUserRoles class
