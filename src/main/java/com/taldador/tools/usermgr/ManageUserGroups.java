/*
 * A command-line tool that adds or removes a user-to-group row in USER_GROUP_MAPPINGS over JDBC.
 * main runs parseArgs to set the static operation, property-file and debug fields, then
 * readProperties loads the settings into mpProps. manageUserGroups validates the settings,
 * connects and branches on the operation. Add requires the user in USERS, the group in GROUPS and
 * no existing mapping. Delete requires only the mapping, and results are printed as SUCCESS or
 * FAILED lines.
 */
package com.taldador.tools.usermgr;

import com.taldador.common.util.StringChecksum;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

public class ManageUserGroups
{
    
    /**
     * Set only by parseArgs from -property_file; null means the option was not given, and main
     * then shows usage.
     */
    private static String m_propertyFile = null;
    private static boolean m_debug = false;
    private static String m_fileSeparator = System.getProperty("file.separator");
    /**
     * Either "add" or "delete" once main has validated it; if both flags are passed, the later one
     * wins.
     */
    private static  String m_operation = null;
    /**
     * Populated by readProperties and read by manageUserGroups, so readProperties has to be called
     * first.
     */
    private Properties mpProps = null; 

    
    /**
     * A missing or unparsable file prints the error and exits with status 2. With -debug every
     * loaded property is listed on standard output.
     */
    public void readProperties()
    {
        try
        {
            this.mpProps = new Properties();
            this.mpProps.load(new FileInputStream(m_propertyFile));
            
            if(m_debug)
            {
                this.mpProps.list(System.out);
            }
        }
        catch(Exception e)
        {
            System.out.println("************************************************");
            System.out.println(" Error while reading the properties "+e);
            if(m_debug) { e.printStackTrace(); }
            System.exit(2);
        }
    }
    
    
    /**
     * Both user_id and group_id are required for both operations, and all keys are checked before
     * any database work.
     */
    public void manageUserGroups()
    {
        Connection dbConnection = null ;

        String dbURL            = this.mpProps.getProperty("db_url");
        String dbDriver         = this.mpProps.getProperty("db_driver");
        String dbUser           = this.mpProps.getProperty("db_user");
        String dbPass           = this.mpProps.getProperty("db_password");
        String userId           = this.mpProps.getProperty("user_id");
        String groupId          = this.mpProps.getProperty("group_id");
        
        try
        {
            if((dbURL == null) || (dbURL.length() == 0))
            {
                System.out.println("FAILED: db_url in the property file cannot be null");
                return;
            }
            if((dbDriver == null) || (dbDriver.length() == 0))
            {
                System.out.println("FAILED: db_driver in the property file cannot be null");
                return;
            }
            if((dbUser == null) || (dbUser.length() == 0))
            {
                System.out.println("FAILED: db_user in the property file cannot be null");
                return;
            }
            if((dbPass == null) || (dbPass.length() == 0))
            {
                System.out.println("FAILED: db_password in the property file cannot be null");
                return;
            }
            if((userId == null) || (userId.length() == 0))
            {
                System.out.println("FAILED: user_id in the property file cannot be null");
                return;
            }
            if((groupId == null) || (groupId.length() == 0))
            {
                System.out.println("FAILED: group_id in the property file cannot be null");
                return;
            }            
            
            // The connection is opened only after every property check has passed.
            dbConnection = getConnection(dbDriver,dbURL,dbUser,dbPass);
            //Check to see if we can add or delete the user group mapping
            if(m_operation.equals("add"))
            {
                // The checks run in order (user, group, existing mapping), and the first that
                // fails stops the run. The message therefore names only the first problem found.
                if(!isValidUser(dbConnection,userId))
                {
                    System.out.println("FAILED : User "+ "\""+ userId +"\"" + " doesnot exists in the database. ");
                    return;
                }
                if(!isValidGroup(dbConnection,groupId))
                {
                    System.out.println("FAILED : Group "+ "\""+ groupId +"\"" + " doesnot exist in the database. ");
                    return;
                }
                if(isValidUserGroup(dbConnection,userId,groupId))
                {
                    System.out.println("FAILED : Mapping between user " + "\""+ userId +"\"" + " and Group "+ "\""+ groupId +"\"" + " already exists in the database. ");
                    return;
                }
                if(addUserGroup(dbConnection,userId,groupId))
                {
                    System.out.println("SUCCESS : Mapping between user "+ "\""+ userId +"\"" + " and group "+ "\""+ groupId +"\"" + " successfully added into the database. ");
                    return;
                }
                System.out.println("FAILED : Mapping between user "+ "\""+ userId +"\"" + " and group "+ "\""+ groupId +"\"" + " cannot be added into the database. ");
                return;
            }
            else if(m_operation.equals("delete"))
            {
                // Delete queries only the mapping row, so it does not look up USERS or GROUPS at
                // all.
                if(!isValidUserGroup(dbConnection,userId,groupId))
                {
                    System.out.println("FAILED : Mapping between user " + "\""+ userId +"\"" + " and Group "+ "\""+ groupId +"\"" + " doesnot exist in the database. ");
                    return;
                }
                if(deleteUserGroup(dbConnection,userId,groupId))
                {
                    System.out.println("SUCCESS : Mapping between user "+ "\""+ userId +"\"" + " and Group "+ "\""+ groupId +"\"" + " successfully deleted from database. ");
                    return;
                }
                System.out.println("FAILED : Mapping between user "+ "\""+ userId +"\"" + " and Group "+ "\""+ groupId +"\"" + " cannot be deleted from database. ");
                return;                
            }
            // Reached only when m_operation is neither add nor delete, which main rules out.
            return;
        }
        catch(Exception e)
        {
            // Prints the error, attempts a rollback and exits with status 2. A failing rollback
            // also exits with status 2, printing only the rollback's trace in debug mode.
            System.out.println("************************************************");
            System.out.println("Database Error: "+e);
            try
            {
                dbConnection.rollback();
            }
            catch(Exception ex) 
            {
                if(m_debug) { ex.printStackTrace(); }
                System.exit(2);
            }
            if(m_debug) { e.printStackTrace(); }
            System.exit(2);
        }
        finally
        {
            // Runs only on normal returns, since System.exit in the catch block does not return.
            try
            {
                if(dbConnection != null) { dbConnection.close(); }
            }
            catch(Exception e){}
        }
    }    
    
    /**
     * Counts USERS rows with this userid and returns true for one or more. The single rs.next() is
     * enough because an ungrouped COUNT(*) yields one row.
     */
    public boolean isValidUser(Connection conn, String userId) throws Exception
    {
        int count=0;
        try
        {
            String qry = "SELECT COUNT(*) FROM USERS WHERE userid=?";
            PreparedStatement pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,userId);

            ResultSet rs = pstmt.executeQuery();
            rs.next();
            count = rs.getInt(1);
            rs.close();
            pstmt.close();
            if(count<=0)
            {
               return false; 
            }
            return true;
        } 
        catch(Exception e)
        {
            throw e;
        }
    }
    
    

    /**
     * Both userid and group_id must match the same row. For example, user u1 mapped to g2 gives
     * false for the pair (u1, g1).
     */
    public boolean isValidUserGroup(Connection conn, String userId,String groupId) throws Exception
    {
        int count=0;
        try
        {
            String qry = "SELECT COUNT(*) FROM USER_GROUP_MAPPINGS WHERE userid=? and group_id =?";
            PreparedStatement pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,userId);
            pstmt.setString(2,groupId);

            ResultSet rs = pstmt.executeQuery();
            rs.next();
            count = rs.getInt(1);
            rs.close();
            pstmt.close();
            if(count<=0)
            {
                return false; 
            }
            return true;
        } 
        catch(Exception e)
        {
            throw e;
        }
    }
    
    
    /**
     * Returns true when GROUPS has at least one row with this group_id.
     */
    public boolean isValidGroup(Connection conn, String groupId) throws Exception
    {
        int count = 0;
        try
        {
            String qry = "SELECT COUNT(*) FROM GROUPS WHERE group_id=?";
            PreparedStatement pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,groupId);

            ResultSet rs = pstmt.executeQuery();
            rs.next();
            count = rs.getInt(1);
            rs.close();
            pstmt.close();
            if(count<=0)
            {
                return false; 
            }
            return true;
        } 
        catch(Exception e)
        {
            throw e;
        }
    }
    

    
    /**
     * Inserts the mapping with enabled set to 'Y'. It commits only when auto-commit is off and
     * returns true when the insert reports one or more rows.
     */
    public boolean addUserGroup(Connection conn, String userId, String groupId) throws Exception
    {
        int count=0;
        try
        {
            String qry = "INSERT INTO USER_GROUP_MAPPINGS(userid,group_id,enabled) VALUES(?,?,?)";
            PreparedStatement pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,userId);
            pstmt.setString(2,groupId);
            pstmt.setString(3,"Y");
            
            count = pstmt.executeUpdate();
            pstmt.close();
            if(!conn.getAutoCommit())
            {
                conn.commit();
            }
            
            if(count<=0)
            {
                return false;
            }
            return true;
        } 
        catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * Removes every row matching both userid and group_id, so duplicate mappings are all deleted.
     * It commits when auto-commit is off and returns true if any row went.
     */
    public boolean deleteUserGroup(Connection conn, String userId, String groupId) throws Exception
    {
        int count=0;
        try
        {
            String qry = "DELETE FROM USER_GROUP_MAPPINGS WHERE userid=? AND group_id=?";
            PreparedStatement pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,userId);
            pstmt.setString(2,groupId);
            
            count = pstmt.executeUpdate();
            pstmt.close();
            if(!conn.getAutoCommit())
            {
                conn.commit();
            }
            
            if(count<=0)
            {
                return false;
            }
            return true;
        } 
        catch(Exception e)
        {
            throw e;
        }
    }
    

    
    /**
     * Loads the driver by class name, then connects using StringChecksum.SHA of the configured
     * password rather than the property value as written.
     */
    public Connection getConnection( String driver
                                    ,String URL
                                    ,String user
                                    ,String pass) throws Exception
    {
        Class.forName (driver);
        Connection conn = DriverManager.getConnection(URL, user, StringChecksum.SHA(pass));
        if(conn == null)
        {
            throw new Exception("Connection is null");
        }
        return conn;
    }
    
    /**
     * Returns false for directories, missing paths or any exception raised while checking; only an
     * existing regular file passes.
     */
    public boolean checkFile(String fileName)
    {
        try
        {
            File _file = new File(fileName);
            if(!_file.isFile())
            {
                return false;
            }
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }
    
    
    /**
     * Writes help to standard error and ends the process with status 0, whether it was requested
     * or reached through an input error.
     */
    public void usage()
    {
        System.err.print("\nUsage: java com.taldador.utils.db.ManageUserGroups [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -property_file     <filename)   -absolute file name in which all");
        System.err.println("                                  the properties are defined ");
        System.err.println(" -[add|delete]                   -add will add the user group ");
        System.err.println("                                 -delete will delete the user group ");
        System.err.println(" -debug                          -debug mode is enabled ");
        System.exit(0);
    }

    /**
     * An empty argument list, -help, an unknown flag or a -property_file with no value all go to
     * usage, which exits. Valid flags can come in any order.
     */
    public void parseArgs(String argv[])
    {
        int i = 0;
        if (argv.length == 0) { usage(); }
        while (i < argv.length)
        {
            if (argv[i].compareTo("-property_file") == 0)
            {
                if (i + 1 >= argv.length) { usage(); }
                m_propertyFile = argv[i+1];
                i += 2;
                continue;
            }
            if (argv[i].compareTo("-add") == 0)
            {
                m_operation = "add";
                i += 1;
                continue;
            }
            if (argv[i].compareTo("-delete") == 0)
            {
                m_operation = "delete";
                i += 1;
                continue;
            }
            if (argv[i].compareTo("-debug") == 0)
            {
                m_debug = true;
                i += 1;
                continue;
            }
            if (argv[i].compareTo("-help") == 0)
            {
                usage();
                continue;
            }
            System.err.println("Unrecognized parameter: " + argv[i]);
            usage();
        }
    }
    

    
    /**
     * Requires a property file and an operation of add or delete, then a non-blank path naming an
     * existing regular file. Only then are readProperties and manageUserGroups called in that
     * order; otherwise the program exits with status 1.
     */
    public static void main(String[] argv)
    {

        ManageUserGroups au = new ManageUserGroups();
        //Parse the argurments 
        au.parseArgs(argv);
        if(m_propertyFile == null)
        {
            au.usage(); 
        }
        else if((m_operation == null) || (m_operation.length() < 1)) 
        { 
            au.usage(); 
        }
        else if((!(m_operation.equals("add"))) && (!(m_operation.equals("delete"))))
        {
            au.usage();
        }
        else
        { 
            // Whitespace-only paths are caught here, because usage exits before checkFile runs.
            if(m_propertyFile.trim().length()<=0) 
            {
                au.usage(); 
            }
            if(au.checkFile(m_propertyFile))
            {
                //Read the properties 
                au.readProperties();
                au.manageUserGroups();
            }
            else
            {
                System.out.println("************************************************");
                System.out.println("******* Invalid input property file: "+m_propertyFile+"******");
                System.out.println("****** Aborting the ManageUserGroups ******");
                System.exit(1);
            }
        }
    }


}
