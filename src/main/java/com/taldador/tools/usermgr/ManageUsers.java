/*
 * Command-line tool that adds or deletes one row in the USERS table, taking database and user
 * details from a properties file. main calls parseArgs to fill the static option fields, checks
 * them and the file, then calls readProperties to load mpProps and manageUser to validate keys,
 * connect over JDBC and run the chosen operation. The static fields are shared between parseArgs
 * and the instance methods, so parseArgs must run first. Each outcome prints a SUCCESS or FAILED
 * line; property or database errors exit with status 2, a missing file with 1, and usage with 0.
 */
package com.taldador.tools.usermgr;

import com.taldador.common.util.StringChecksum;
import com.taldador.utils.db.MessageDigestEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

public class ManageUsers {

   /**
    * Contains the name of the property file which contains the user dtails.
    */
   private static String m_propertyFile = null;

   /**
    * Debug mode
    */
   private static boolean m_debug = false;

   /**
    * Contains the File separator of the file system.
    */
   private static String m_fileSeparator = System.getProperty("file.separator");

   /**
    * Contains the type of operation.
    */
   private static String m_operation = null;

   /**
    * Properties object.
    */
   private Properties mpProps = null;

   /**
    * Encription algorithm to encodeth password.
    */
   private String m_encryptionAlgorithm = "SHA-1";

   /**
    * Loads the file named by m_propertyFile into a fresh mpProps, so it needs parseArgs to have
    * set the path and must run before manageUser reads mpProps. Any load failure prints a message
    * and ends the process with status 2. In debug mode every loaded key and value is listed to
    * standard output.
    */
   public void readProperties() {
      try {
         mpProps = new Properties();
         mpProps.load(new FileInputStream(m_propertyFile));
         if (m_debug) {
            mpProps.list(System.out);
         }
      } catch (Exception e) {
         System.out.println("************************************************");
         System.out.println(" Error while reading the properties " + e);
         if (m_debug) {
            e.printStackTrace();
         }
         System.exit(2);
      }
   }

   /**
    * Reads eight keys from mpProps. The first missing or empty required key prints one FAILED line
    * and returns before any connection is opened. Add refuses an id that already exists, and
    * delete refuses an unknown id or one that still has group mappings. Any exception prints a
    * database error, attempts a rollback and exits with status 2. The finally block closes the
    * connection either way.
    */
   public void manageUser() {
      Connection dbConnection = null;
      String dbURL = null;
      String dbDriver = null;
      String dbUser = null;
      String dbPass = null;
      String userId = null;
      String userName = null;
      String userPassword = null;
      String userEmail = null;
      dbURL = mpProps.getProperty("db_url");
      dbDriver = mpProps.getProperty("db_driver");
      dbUser = mpProps.getProperty("db_user");
      dbPass = mpProps.getProperty("db_password");
      userId = mpProps.getProperty("user_id");
      userName = mpProps.getProperty("user_name");
      userPassword = mpProps.getProperty("user_password");
      userEmail = mpProps.getProperty("user_email");

      try {
         if (dbURL == null || (dbURL.length() == 0)) {
            System.out.println("FAILED: db_url in the property file cannot be null");
            return;
         } else if (dbDriver == null || (dbDriver.length() == 0)) {
            System.out.println("FAILED: db_driver in the property file cannot be null");
            return;
         } else if (dbUser == null || (dbUser.length() == 0)) {
            System.out.println("FAILED: db_user in the property file cannot be null");
            return;
         } else if (dbPass == null || (dbPass.length() == 0)) {
            System.out.println("FAILED: db_password in the property file cannot be null");
            return;
         } else if (userId == null || (userId.length() == 0)) {
            System.out.println("FAILED: user_id in the property file cannot be null");
            return;
         }
         // Name, password and email are checked only for add, since delete needs just user_id; a
         // delete run with no user_password key still goes ahead.
         if (m_operation.equals("add")) {
            if (userName == null || (userName.length() == 0)) {
               System.out.println("FAILED: user_name in the property file cannot be null");
               return;
            } else if (userPassword == null || (userPassword.length() == 0)) {
               System.out.println("FAILED: user_password in the property file cannot be null");
               return;
            } else if (userEmail == null || (userEmail.length() == 0)) {
               System.out.println("FAILED: user_email in the property file cannot be null");
               return;
            }
         }

         dbConnection = getConnection(dbDriver, dbURL, dbUser, dbPass);
         if (m_operation.equals("add")) {
            if (isValidUser(dbConnection, userId)) {
               System.out.println("FAILED : User \"" + userId + "\" already exists in the database. ");
               return;
            } else if (addUser(dbConnection, userId, userName, userPassword, userEmail)) {
               System.out.println("SUCCESS : User \"" + userId + "\" successfully added into database. ");
               return;
            } else {
               System.out.println("FAILED : User \"" + userId + "\" cannot be added into database. ");
               return;
            }
         } else if (m_operation.equals("delete")) {
            if (!isValidUser(dbConnection, userId)) {
               System.out.println("FAILED : User \"" + userId + "\" doesnot exists in the database. ");
               return;
            } else {
               // The user row is deleted only when no USER_GROUP_MAPPINGS row still refers to this
               // id, so mappings must be removed first.
               if (hasMoreGroups(dbConnection, userId)) {
                  System.out.println("FAILED : Delete all the user groups for the user \"" + userId + "\". ");
                  System.out.println("FAILED : User \"" + userId + "\" cannot be deleted from database. ");
                  return;
               }
               if (deleteUser(dbConnection, userId)) {
                  System.out.println("SUCCESS : User \"" + userId + "\" successfully deleted from database. ");
                  return;
               } else {
                  System.out.println("FAILED : User \"" + userId + "\" cannot be deleted from database. ");
                  return;
               }
            }
         }
      } catch (Exception e) {
         System.out.println("************************************************");
         System.out.println("Database Error: " + e);
         // If the rollback itself fails, the process exits with status 2 at once, before the
         // original stack trace is printed.
         try {
            dbConnection.rollback();
         } catch (Exception ex) {
            if (m_debug) {
               ex.printStackTrace();
            }
            System.exit(2);
         }
         if (m_debug) {
            e.printStackTrace();
         }
         System.exit(2);
      } finally {
         try {
            // Errors while closing are swallowed, so they cannot replace the outcome already
            // printed.
            dbConnection.close();
         } catch (Exception f) {}
      }
   }

   /**
    * Counts USERS rows with this id and returns true for any count of one or more, so duplicate
    * rows also count as existing. COUNT(*) always yields one row, so rs.next() is not checked.
    * Exceptions pass up to manageUser's handler.
    */
   public boolean isValidUser(Connection conn, String userId) throws Exception {
      try {
         String qry = "SELECT COUNT(*) FROM USERS WHERE userid=?";
         PreparedStatement pstmt = conn.prepareStatement(qry);
         pstmt.setString(1, userId);
         ResultSet rs = pstmt.executeQuery();
         rs.next();
         int count = rs.getInt(1);
         rs.close();
         pstmt.close();
         if (count <= 0) {
            return false;
         }
         return true;
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * Same counting pattern on USER_GROUP_MAPPINGS: true when at least one mapping row names this
    * user.
    */
   public boolean hasMoreGroups(Connection conn, String userId) throws Exception {
      try {
         String qry = "SELECT COUNT(*) FROM USER_GROUP_MAPPINGS WHERE userid=?";
         PreparedStatement pstmt = conn.prepareStatement(qry);
         pstmt.setString(1, userId);
         ResultSet rs = pstmt.executeQuery();
         rs.next();
         int count = rs.getInt(1);
         rs.close();
         pstmt.close();
         if (count <= 0) {
            return false;
         }
         return true;
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * Inserts one row whose password column holds the result of MessageDigestEncoder.computeDigest
    * with m_encryptionAlgorithm ("SHA-1"), not the plain text. Status is fixed to "A" and
    * organizationid to "DEFAULT". The insert is committed right away, and the method returns true
    * when at least one row was written.
    */
   public boolean addUser(Connection conn, String userId, String userName, String userPassword, String userEmail) throws Exception {
      try {
         String qry =
               "INSERT INTO USERS(userid,user_name,user_password,user_stat,user_email,organizationid) "
                     + "VALUES(?,?,?,?,?,?)";
         PreparedStatement pstmt = conn.prepareStatement(qry);
         pstmt.setString(1, userId);
         pstmt.setString(2, userName);
         String encryptedPassword = MessageDigestEncoder.computeDigest(userPassword, m_encryptionAlgorithm);
         pstmt.setString(3, encryptedPassword);
         pstmt.setString(4, "A");
         pstmt.setString(5, userEmail);
         pstmt.setString(6, "DEFAULT");
         int count = pstmt.executeUpdate();
         pstmt.close();
         conn.commit();
         if (count <= 0) {
            return false;
         }
         return true;
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * Deletes every USERS row with this id and commits, returning true when at least one row was
    * removed; mapping rows are not touched here.
    */
   public boolean deleteUser(Connection conn, String userId) throws Exception {
      try {
         String qry = "DELETE FROM USERS WHERE userid = ?";
         PreparedStatement pstmt = conn.prepareStatement(qry);
         pstmt.setString(1, userId);
         int count = pstmt.executeUpdate();
         pstmt.close();
         conn.commit();
         if (count <= 0) {
            return false;
         }
         return true;
      } catch (Exception e) {
         throw e;
      }
   }

   /**
    * Loading the driver class by name lets older JDBC drivers register with DriverManager. The
    * db_password value is passed through StringChecksum.SHA, and that result, not the raw
    * property, is sent as the connection password.
    */
   public Connection getConnection(String driver, String URL, String user, String pass) throws Exception {
      Class.forName(driver);
      Connection conn = DriverManager.getConnection(URL, user, StringChecksum.SHA(pass));
      if (conn == null) {
         throw new Exception("Connection is null");
      }
      return conn;
   }

   /**
    * True only when the path names an existing regular file; directories, missing paths and any
    * exception all give false.
    */
   public boolean checkFile(String fileName) {
      try {
         File file = new File(fileName);
         if (!(file.isFile())) {
            return false;
         }
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Prints to standard error and always exits with status 0, so every call ends the program,
    * including calls from parseArgs and main.
    */
   public void usage() {
      System.err.print("\nUsage: java com.taldador.utils.db.ManageUsers [options]");
      System.err.println("");
      System.err.println("   where options are:");
      System.err.println("");
      System.err.println(" -property_file     <filename)   -absolute file name in which all");
      System.err.println("                                  the properties are defined ");
      System.err.println(" -[add|delete]                   -add will add the user ");
      System.err.println("                                 -delete will delete the user ");
      System.err.println(" -debug                          -debug mode is enabled ");
      System.exit(0);
   }

   /**
    * Scans options left to right into static fields; a later -add or -delete overrides an earlier
    * one. Example: {"-add", "-property_file", "u.props"} sets m_operation to "add" and
    * m_propertyFile to "u.props". No arguments, a trailing -property_file or any unknown option
    * ends in usage.
    */
   public void parseArgs(String args[]) {
      int i = 0;
      if (args.length == 0) {
         usage();
      }
      while (i < args.length) {
         if (args[i].compareTo("-property_file") == 0) {
            if (i + 1 >= args.length) {
               usage();
            }
            // ++i moves onto the file name and the following i++ steps past it, so the value is
            // never read as an option.
            m_propertyFile = args[++i];
            i++;
            continue;
         } else if (args[i].compareTo("-add") == 0) {
            m_operation = "add";
            i++;
            continue;
         } else if (args[i].compareTo("-delete") == 0) {
            m_operation = "delete";
            i++;
            continue;
         } else if (args[i].compareTo("-debug") == 0) {
            m_debug = true;
            i++;
            continue;
         } else if (args[i].compareTo("-help") == 0) {
            usage();
            continue;
         }
         System.err.println("Unrecognized parameter: " + args[i]);
         usage();
      }
   }

   /**
    * The checks run in order: file option set, operation present, operation is add or delete, then
    * path not blank. Only after checkFile passes do readProperties and manageUser run.
    */
   public static void main(String[] args) {
      ManageUsers au = new ManageUsers();
      au.parseArgs(args);

      if (m_propertyFile == null) {
         au.usage();
      } else if (m_operation == null || m_operation.length() < 1) {
         au.usage();
      } else if (!(m_operation.equals("add") || m_operation.equals("delete"))) {
         au.usage();
      } else if (m_propertyFile.trim().length() > 0) {
         if (au.checkFile(m_propertyFile)) {
            au.readProperties();
            au.manageUser();
         } else {
            System.out.println("************************************************");
            System.out.println("******* Invalid input property file: " + m_propertyFile + "******");
            System.out.println("****** Aborting the ManageUsers ******");
            System.exit(1);
         }
      } else {
         au.usage();
      }
   }
}
