/*
 * A command-line tool that adds or deletes a row in the GROUPS table over JDBC. main calls
 * parseArgs to set the static operation, property-file and debug fields, and checks them.
 * readProperties then loads the settings into mpProps, and manageGroup validates them, connects
 * and runs existence checks before the insert or delete. readProperties must run before
 * manageGroup, which reads mpProps without a null check. Most failures print a FAILED line and
 * return, while exceptions and unreadable properties exit with status 2.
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

public class ManageGroups
{
    
    
    /**
     * Set by parseArgs from -property_file. It stays null if the option is absent, and main treats
     * that as a usage error.
     */
    private static String m_propertyFile = null;
    private static boolean m_debug = false;
    private static String m_fileSeparator = System.getProperty("file.separator");

    /**
     * Filled by readProperties. manageGroup reads db_url, db_driver, db_user, db_password,
     * group_id and group_desc from it.
     */
    private Properties mpProps = null; 
    /**
     * Holds "add" or "delete" after parseArgs; when both flags are given, the last one wins.
     */
    private static  String m_operation = null;

    
    /**
     * Any failure while loading, including a missing or unreadable file, prints the exception and
     * exits with status 2. With -debug the loaded properties are listed on standard output.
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
     * Every required key is checked for null or empty before a connection is opened, so a bad
     * property file fails without touching the database.
     */
    public void manageGroup()
    {
        Connection dbConnection = null ;
        String dbURL            = this.mpProps.getProperty("db_url");
        String dbDriver         = this.mpProps.getProperty("db_driver");
        String dbUser           = this.mpProps.getProperty("db_user");
        String dbPass           = this.mpProps.getProperty("db_password");
        String groupId          = this.mpProps.getProperty("group_id");
        String groupDesc        = this.mpProps.getProperty("group_desc");
        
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
            if((groupId == null) || (groupId.length() == 0))
            {
                System.out.println("FAILED: group_id in the property file cannot be null");
                return;
            }            
            // group_desc is required only for add. m_operation is non-null here because main calls
            // this method only after checking it.
            if((m_operation.equals("add")) && ((groupDesc == null) || (groupDesc.length() == 0)))
            {
                System.out.println("FAILED: group_desc in the property file cannot be null");
                return;
            }
            dbConnection = getConnection(dbDriver,dbURL,dbUser,dbPass);
            //Check to see if we can add or delete the group
            if(m_operation.equals("add"))
            {
                if(isValidGroup(dbConnection,groupId))
                {
                    System.out.println("FAILED : Group "+ "\""+ groupId +"\"" + " already exists in the database. ");
                    return;
                }
                if(addGroup(dbConnection,groupId,groupDesc))
                {
                    System.out.println("SUCCESS : Group "+ "\""+ groupId +"\"" + " successfully added into database. ");
                    return;
                }
                System.out.println("FAILED : Group "+ "\""+ groupId +"\"" + " cannot be added into database. ");
                return;                
            }
            else if(m_operation.equals("delete"))
            {
                if(!isValidGroup(dbConnection,groupId))
                {
                        System.out.println("FAILED : Group "+ "\""+ groupId +"\"" + " doesnot exist in the database. ");
                        return;
                }
                // delete is refused while USER_GROUP_MAPPINGS still holds rows for this group, so
                // those mappings must be removed first, as ManageUserGroups does.
                if(hasMoreGroups(dbConnection,groupId))
                {
                    System.out.println("FAILED : Delete all the user groups for the groupId "+ "\""+ groupId +"\". " );
                    System.out.println("FAILED : groupId "+ "\""+ groupId +"\"" + " cannot be deleted from database. ");
                    return;
                }
                if(deleteGroup(dbConnection,groupId))
                {
                    System.out.println("SUCCESS : Group "+ "\""+ groupId +"\"" + " successfully deleted from database. ");
                    return;
                }
                System.out.println("FAILED : Group "+ "\""+ groupId +"\"" + " cannot be deleted from database. ");
                return;                
            }
            // Reached only when m_operation is neither add nor delete, which main already
            // excludes.
            return;
        }
        catch(Exception e)
        {
            System.out.println("************************************************");
            System.out.println("Database Error: "+e);
            try
            {
                // Any uncommitted work is rolled back. If the rollback itself throws, the process
                // exits with status 2 without printing the original trace.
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
            // System.exit does not return, so on the error paths above this close is never
            // reached; it runs only on normal returns.
            try
            {
                if(dbConnection != null) { dbConnection.close(); }
            }
            catch(Exception e){}
        }
    }    
    
    /**
     * Returns true when COUNT(*) for this GROUP_ID is at least one. rs.next() is not checked
     * because an ungrouped COUNT(*) returns exactly one row.
     */
    public boolean isValidGroup(Connection conn, String groupId) throws Exception
     {
        int count=0;
        try{
            String qry = "SELECT COUNT(*) FROM GROUPS WHERE GROUP_ID=?";
            PreparedStatement pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,groupId);
            ResultSet rs = pstmt.executeQuery();
            rs.next();
            count = rs.getInt(1);
            rs.close();
            pstmt.close();
            if(count<=0){return false; }
            return true;
        } 
        catch(Exception e){
            throw e;
        }
     }
    
    /**
     * Inserts the group with enabled set to 'Y'. It commits only when auto-commit is off, and
     * returns true when at least one row was inserted.
     */
    public boolean addGroup(Connection conn, String groupId, String groupDesc) throws Exception
    {
        int count=0;
        try{
              String qry = " INSERT INTO GROUPS(group_id,group_desc,enabled)  VALUES(?,?,?)";
              PreparedStatement pstmt = conn.prepareStatement(qry);
              pstmt.setString(1,groupId);
              pstmt.setString(2,groupDesc);
              pstmt.setString(3,"Y");
              count = pstmt.executeUpdate();
              pstmt.close();
              if(!conn.getAutoCommit()) { conn.commit(); }
            
            if(count<=0)
            {
                return false;
            }
            return true;
        } 
        catch(Exception e){
            throw e;
        }
    }
    
    /**
     * Deletes every GROUPS row with this group_id and commits when auto-commit is off. It returns
     * false when no row matched.
     */
    public boolean deleteGroup(Connection conn, String groupId) throws Exception
    {
        int count=0;
        try{
            String qry = " DELETE FROM GROUPS WHERE group_id = ?";
            PreparedStatement pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,groupId);
            count = pstmt.executeUpdate();

            pstmt.close();
            if(!conn.getAutoCommit()) { conn.commit(); }
            
            if(count<=0)
            {
                return false;
            }
            return true;
        } 
        catch(Exception e){
            throw e;
        }
    }
    
    
    /**
     * Queries USER_GROUP_MAPPINGS, not GROUPS: returns true when any mapping still references the
     * group.
     */
    public boolean hasMoreGroups(Connection conn, String groupId) throws Exception
    {
        int count=0;
        try{
            String qry = "SELECT COUNT(*) FROM USER_GROUP_MAPPINGS WHERE group_id=?";
            PreparedStatement pstmt = conn.prepareStatement(qry);
            pstmt.setString(1,groupId);
            ResultSet rs = pstmt.executeQuery();
            rs.next();
            count = rs.getInt(1);
            rs.close();
            pstmt.close();
            if(count<=0){return false; }
            return true;
        } 
        catch(Exception e){
            throw e;
        }
    }

    
    /**
     * Loads the driver class by name so DriverManager can find it, then connects. The driver
     * receives StringChecksum.SHA of the configured password, not the property value itself.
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
     * Returns true only for an existing regular file. Directories, missing paths and any exception
     * thrown while checking give false.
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
     * Prints to standard error and then exits with status 0, so every call ends the program,
     * including calls made from error paths.
     */
    public void usage()
    {
        System.err.print("\nUsage: java com.taldador.utils.db.ManageGroups [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -property_file     <filename)   -absolute file name in which all");
        System.err.println("                                  the properties are defined ");
        System.err.println(" -[add|delete]                   -add will add the group ");
        System.err.println("                                 -delete will delete the group ");
        System.err.println(" -debug                          -debug mode is enabled ");

        System.exit(0);
    }

    
    /**
     * Flags are matched exactly and may appear in any order. Because usage exits, -help, an
     * unknown flag, or -property_file with no following value ends the program at once.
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
     * The checks run in this order: property file given, operation present and either add or
     * delete, path not blank, and path a regular file. Only then do readProperties and manageGroup
     * run; an invalid file exits with status 1.
     */
    public static void main(String[] argv)
    {

        ManageGroups ar = new ManageGroups();
        //Parse the argurments 
        ar.parseArgs(argv);
        if(m_propertyFile == null) 
        {
            ar.usage(); 
        }
        else if((m_operation == null) || (m_operation.length() < 1)) 
        { 
                ar.usage(); 
        }
        else if((!(m_operation.equals("add"))) && (!(m_operation.equals("delete"))))
        {
            ar.usage();
        }
        else
        { 
            // A blank path such as "  " reaches usage, which exits, so checkFile never sees it.
            if(m_propertyFile.trim().length()<=0) { ar.usage(); }
            if(ar.checkFile(m_propertyFile))
            {
                //Read the properties 
                ar.readProperties();
                ar.manageGroup();
            }
            else
            {
                System.out.println("************************************************");
                System.out.println("******* Invalid input property file: "+m_propertyFile+"******");
                System.out.println("****** Aborting the ManageGroups ******");
                System.exit(1);
            }
        }
    }


}
