/*
 * Command-line tool that adds or deletes one row in the ROLES table, using settings read from a
 * properties file. main passes the arguments to parseArgs, which fills the static fields for the
 * file path, the operation and the debug flag. It then checks that the file exists, loads it into
 * the instance Properties with readProperties, and runs manageRole. manageRole validates the
 * settings, opens a JDBC connection and calls the query helpers, each of which runs one prepared
 * statement on the connection it is given. Usage errors and fatal failures end the JVM through
 * System.exit with status 0, 1 or 2.
 */
package com.taldador.utils.db;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

public class ManageRoles { 
    /**
     * Path given after -property_file; it stays null when the flag is absent, which main treats as
     * a usage error.
     */
    private static String m_propertyFile = null;
    /**
     * Set by -debug; when true, the loaded properties are listed and stack traces are printed
     * before exiting.
     */
    private static boolean m_debug = false;
    private static String  m_fileSeparator= System.getProperty("file.separator");
    /**
     * Filled only by readProperties, so manageRole must run after it.
     */
    private Properties mpProps = null;
    private String m_encryptionAlgorithm = "SHA-1";
    /**
     * Set to "add" or "delete" by parseArgs; main ends through usage for null or any other value
     * before manageRole runs.
     */
    private static String m_operation = null;
    
    /**
     * Loads the file named by m_propertyFile into mpProps; any failure, such as an unreadable
     * file, prints the error and exits with status 2 instead of returning.
     */
    public void readProperties() {
        try {
            /* Read the database and role settings from the property file */
            mpProps = new Properties();
            mpProps.load(new FileInputStream(m_propertyFile));
            if (m_debug)
            mpProps.list(System.out);            
        } catch (Exception e) {            
            System.out.println("************************************************");
            System.out.println(" Error while reading the properties "+e );
            if (m_debug)
            e.printStackTrace();
            System.exit(2);
        }
    }

    /**
     * Checks the settings in order and stops at the first empty one with a FAILED message, before
     * any connection is opened. For add, an existing roleid is reported as a failure. For delete,
     * the role must exist and have no USER_ROLE_MAPPING rows before deleteRole runs. Any exception
     * prints a database error and exits with status 2. On the return paths, the finally block
     * closes the connection and discards any exception from that call.
     */
    public void manageRole () {
        Connection dbConnection = null;
        String dbURL =  mpProps.getProperty("db_url");
        String dbDriver =  mpProps.getProperty("db_driver");
        String dbUser =  mpProps.getProperty("db_user");
        String dbPass =  mpProps.getProperty("db_password");
        String roleId =  mpProps.getProperty("role_id");
        String roleDesc =  mpProps.getProperty("role_desc");
        try {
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
            if (roleId == null || roleId.length() == 0) {
                System.out.println("FAILED: role_id in the property file cannot be null");
                return;
            }
            // The description is needed only when inserting; delete works on roleid alone.
            if (m_operation.equals("add") && (roleDesc == null || roleDesc.length() == 0)) {
                System.out.println("FAILED: role_desc in the property file cannot be null");
                return;
            }

            dbConnection = getConnection(dbDriver, dbURL, dbUser, dbPass);
            if (m_operation.equals("add")) {
                if (isValidRole(dbConnection,roleId)) {
                    System.out.println("FAILED : Role \""+roleId+"\" already exists in the database. ");
                    return;
                }
                if (addRole(dbConnection,roleId,roleDesc)) {
                    System.out.println("SUCCESS : Role \""+roleId+"\" successfully added into database. ");
                    return;
                } else {
                    System.out.println("FAILED : Role \""+roleId+"\" cannot be added into database. ");
                    return;
                }
            } else if(! m_operation.equals("delete")) {
                return ;
            }
            if(! isValidRole(dbConnection,roleId)) {
                System.out.println("FAILED : Role \""+roleId+"\" doesnot exist in the database. ");
                return;
            }
            // Refuses the delete while user mappings still reference the role. For example, a
            // roleid with 3 mapping rows is left in place and the user is told to remove those
            // mappings first.
            if(hasMoreRoles(dbConnection,roleId)) {
                System.out.println("FAILED : Delete all the user roles for the roleid \""+roleId+"\". ");
                System.out.println("FAILED : Roleid \""+roleId+"\" cannot be deleted from database. ");
                return ;
            }
            
            if (deleteRole(dbConnection,roleId)) {
                System.out.println("SUCCESS : Role \""+roleId+"\" successfully deleted from database. ");
                return ;
            } else {
                System.out.println("FAILED : Role \""+roleId+"\" cannot be deleted from database. ");
                return;
            }
            
        } catch (Exception e) {
            System.out.println("************************************************");
            System.out.println("Database Error: "+ e);
            if (m_debug)
                e.printStackTrace();
            System.exit(2);
        } finally {
            try { dbConnection.close(); } catch( Exception e){ }
        }
    }
    /**
     * Counts the ROLES rows with this roleid and returns true when there is at least one. COUNT(*)
     * yields exactly one row, so a single next() is enough. The result set and statement are
     * closed in finally, and errors from closing propagate.
     */
    public boolean isValidRole(Connection conn, String roleId) 
        throws Exception 
      {

        PreparedStatement pstmt    = null;
        ResultSet         rs       = null;
        
        try {

            String qry = "SELECT COUNT(*) FROM ROLES WHERE roleid=?";
            pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,roleId);
            rs = pstmt.executeQuery();
            rs.next();
            int count = rs.getInt(1);
            return count > 0;

        } catch (Exception e) {
             throw e;  
        } finally {
            try {
                if(rs    != null) rs.close();
                if(pstmt != null) pstmt.close();
            } catch (Exception ex) {
                throw ex;
            }
        } 
        
      }


      /**
       * Inserts the role with role_status fixed at "A" and returns true when the insert reports at
       * least one affected row. The statement is closed in finally, so it is also released when
       * the insert throws.
       */
      public boolean addRole(Connection conn,  String roleId, String roleDesc) 
        throws Exception 
      {
        PreparedStatement pstmt    = null;

        try {

            String qry = " INSERT INTO ROLES(roleid,role_desc,role_status) " +
            " VALUES(?,?,?)";
            pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,roleId);
            pstmt.setString(2,roleDesc);
            pstmt.setString(3,"A");
            int count = pstmt.executeUpdate();
            return count > 0;

        } catch (Exception ex) {
            throw ex;
        } finally {
            try {
                if(pstmt != null) pstmt.close();
            } catch (Exception ex) {
                 throw ex;
            }
        }
      }
      
      /**
       * Removes every ROLES row matching roleid and returns true when at least one row went. A
       * roleid already removed since the existence check gives false.
       */
      public boolean deleteRole(Connection conn,  String roleId) 
        throws Exception 
      {
        PreparedStatement pstmt    = null;

        try {

            String qry = " DELETE FROM ROLES WHERE roleid = ?";
            pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,roleId);
            int count = pstmt.executeUpdate();
            return count > 0;

        } catch (Exception ex) {
            throw ex;
        } finally {
            try {
                if(pstmt != null) pstmt.close();
            } catch (Exception ex) {
                 throw ex;
            }
        }
      }

    /**
     * Uses the same count pattern as isValidRole on USER_ROLE_MAPPING; true means at least one
     * user mapping still references roleid.
     */
    public boolean hasMoreRoles(Connection conn, String roleId) 
        throws Exception 
    {

        PreparedStatement pstmt    = null;
        ResultSet         rs       = null;
        
        try {

            String qry = "SELECT COUNT(*) FROM USER_ROLE_MAPPING WHERE roleid=?";
            pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,roleId);
            rs = pstmt.executeQuery();
            rs.next();
            int count = rs.getInt(1);
            return count > 0;

        } catch (Exception e) {
             throw e;  
        } finally {
            try {
                if(rs    != null) rs.close();
                if(pstmt != null) pstmt.close();
            } catch (Exception ex) {
                throw ex;
            }
        } 
        
      }


    /**
     * Loads the driver class by name so that it can register with DriverManager, then opens the
     * connection. Any failure is rethrown as a plain Exception that carries only the message, so
     * manageRole's handler never sees the original type or stack trace.
     */
    public Connection getConnection (String driver, String URL,String user, String pass) throws Exception {
        try {
            Class.forName(driver);
            Connection conn = DriverManager.getConnection(URL, user, pass);
            if(conn == null) throw new Exception("Connection is null");
            return conn;
        } catch(Exception e) {  
            throw new Exception(e.getMessage());
        }
    }
    /**
     * True only when the path names an existing regular file. A directory or a missing path gives
     * false, and so does any exception from the File calls.
     */
    public boolean checkFile(String fileName) {
        try{
            File file = new File(fileName);
            if (! file.isFile()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Prints the option summary to stderr and always exits with status 0, so no caller continues
     * past it.
     */
    public void usage() {
        System.err.print("\nUsage: java com.taldador.utils.db.ManageRoles [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -property_file     <filename)   -absolute file name in which all");
        System.err.println("                                  the properties are defined ");
        System.err.println(" -[add|delete]                   -add will add the role ");
        System.err.println("                                 -delete will delete the role ");
        System.err.println(" -debug                          -debug mode is enabled ");
        System.exit(0);        
    }
    
    /**
     * Scans the arguments left to right, and -property_file also consumes the next argument. Later
     * flags override earlier ones: "-add -delete" leaves delete. No arguments, -help or any
     * unknown argument ends the program through usage.
     */
    public void parseArgs(String[] args) {
        int i = 0;

        if(args.length == 0)
            usage();

        while(i < args.length) {
            if(args[i].compareTo("-property_file")==0) {
                // A -property_file with no value after it is a usage error.
                if(i+1 >= args.length) {
                    usage();
                }
                m_propertyFile = args[i + 1];
                i+=2;
            } else if(args[i].compareTo("-add") == 0){
                m_operation = "add";
                i++;
            } else if(args[i].compareTo("-delete") == 0){
                m_operation = "delete";
                i++;
            } else if(args[i].compareTo("-debug") == 0) {
                m_debug = true;
                i++;
            } else if(args[i].compareTo("-help") == 0) {
                usage();
            } else {
                System.err.println("Unrecognized parameter: " + args[i]);
                usage();
            }
        }
    }
    /**
     * Each usage call exits, so the lines after these checks only run with a property file path
     * and an operation of add or delete.
     */
    public static void main(String[] args) {
        ManageRoles ar = new ManageRoles();
        ar.parseArgs(args);
        if(m_propertyFile == null) {
            ar.usage();
        }
        if (m_operation == null || m_operation.length() < 1) {
            ar.usage();
        } else if(! m_operation.equals("add") && ! m_operation.equals("delete") ) {
            ar.usage();
        }

        // A path made only of whitespace counts as missing.
        if(m_propertyFile.trim().length() > 0 ) {
            
            if (ar.checkFile(m_propertyFile)) {
                ar.readProperties();
                ar.manageRole();
            } else {
                System.out.println("************************************************");
                System.out.println("******* Invalid input property file: "+ m_propertyFile +"******");
                System.out.println("****** Aborting the ManageRoles ******");
                System.exit(1);
            }
        } else {
            ar.usage();
         }
    }
}
