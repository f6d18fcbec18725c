/*
 * Rewrites text inside the CLOB columns of a database through the Oracle JDBC classes and is run
 * from the command line. main passes the options to parseArgs, which stores the connection
 * settings in static fields and the old and new patterns in instance fields. It then calls
 * updatePattern, which builds a list of tables, either from USER_TABLES in name order or one name
 * per line of an input file when m_inputDataFile is set. For each non-null CLOB value in which
 * replaceAll finds the old pattern, updatePattern writes the rewritten text back through
 * updateRow, using that row's ROWID as the key. replaceAll hands its result to updateRow through
 * the shared updateClobStr field, so for each value it must run just before the update, and
 * updateStatus gathers the outcome that decides which report main prints.
 */
package com.taldador.ccore.db.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.CLOB;
import oracle.sql.ROWID;

public class UpdatePattern {
    /**
     * Vendor names as LocalConnection.getDatabaseVendor reports them; getDatabaseType maps each
     * one by exact string match to a lower-case short name.
     */
    private static final String ORACLE = "Oracle";
    private static final String SQLSERVER = "Microsoft SQL Server";
    private static final String MYSQL = "MySQL";
    private static final String OLITE = "Oracle Lite ORDBMS";
    /**
     * Sort orders for getAllCoreTables: ASCENDING sorts by table name, and any other value gives
     * descending order; updatePattern always passes ASCENDING.
     */
    private static final int ASCENDING = 0;
    private static final int DESCENDING = 1;

    static String m_fileSeparator = System
            .getProperty("file.separator");
    private static String m_importDirectory = null;
    
    boolean dataStatus = true;
    boolean importStatus = false;
    boolean readDBStatus = true;
    private static String m_inputDir = null;
    private static String m_inputDataFile = null;
    
    // Database properties.
    private static String m_dbDriver = "com.mysql.jdbc.Driver";
    /**
     * These are defaults for when no option overrides them. parseArgs assigns these statics
     * directly, so a value it sets holds for every instance in the process.
     */
    private static String m_connectionURL = "jdbc:mysql://localhost:3306/coredata";
    private static String m_dbUser = "gtest";
    private static String m_dbUserPass = "YOUR_DB_PASSWORD";
    
    private static boolean m_forcedDelete = false;
    
    private static boolean m_showLogs = false;
    
    /**
     * Starts true and is only ever cleared, by a failed row update or by an exception caught in
     * updatePattern, which returns it.
     */
    boolean updateStatus = true;
    String tableName;
    /**
     * Holds the text from the latest replaceAll call, which updatePattern passes to updateRow; it
     * is set even when nothing matched.
     */
    String updateClobStr; 
    /**
     * Set by -oldPattern and -newPattern; if an option is absent the field stays null, and the
     * first non-null CLOB that reaches replaceAll raises an exception, which updatePattern's catch
     * reports as a failure.
     */
    String oldNameSpace;
    String newNameSpace;
    String fileName = "tmp.tmp";
    
    
    /**
     * Gets a connection from LocalConnection with the static settings. A null connection ends the
     * process with exit code 1; an exception is instead printed, clears importStatus and returns
     * null, which both callers treat as failure.
     */
    public Connection getConnection()
    {
        try {
            Connection conn = LocalConnection.getConnection( m_dbDriver, m_connectionURL, m_dbUser, m_dbUserPass);
            if(conn == null) {
                System.out.println("********************************************************");
                System.out.println("Unable to connect to the database. Exiting...");
                System.out.println("********************************************************");
                System.exit(1);
            }
            return conn;
        } catch (Exception e)
        {
            System.out.println("********************************************************");
            System.out.println("Unable to connect to the database. Exiting...");
            System.out.println("Error:" + e);
            System.out.println("********************************************************");
            importStatus = false;
            return null;
        }
    }
    
    
    /**
     * Returns updateStatus. A run in which no value contains the old pattern, or no table exists,
     * still returns true, because only a failed update or an exception clears the flag.
     */
    public boolean updatePattern() 
    {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;

        try {
            conn = getConnection();
            if ( conn == null )
                return false;

            // Connection established
            String cols = null;
            String columnName = null;
            boolean tableFlag = false;
            
            // Read the list of tables from the database unless an input file is given
            Vector tableNames = null;
            // An input file takes precedence over the data dictionary, and its lines are used as
            // table names without any check.
            if ( m_inputDataFile == null ) {
                tableNames = getAllCoreTables(ASCENDING);
            }else{
                tableNames = getTableNamesFromInputFile(m_inputDataFile );
            }
            // null comes from an empty or unreadable input file or from a failed table query; in
            // each case the process exits with status 0 instead of returning. An empty list from
            // the database passes this check and the loop below does nothing.
            if (tableNames == null) {
                System.out.println("********************************************************");
                System.out.println("No tables found for updating Name spaces in DB.");
                System.out.println("********************************************************");
                System.exit(0);
            }
            
            Enumeration tableNameEnum = tableNames.elements();
            String tableName = null;
            while (tableNameEnum.hasMoreElements())
            {
                tableName = (String) tableNameEnum.nextElement();
                
                String ctype = null;

                // Get the column names from the database meta data to read the actual columns
                DatabaseMetaData dbMetaData =  conn.getMetaData();
                // The table name is passed as a metadata pattern with null catalog and schema; of
                // the columns reported, only those of exactly this table in the connected user's
                // schema are added to the select list.
                rs = dbMetaData.getColumns(null, null, tableName, null);
                String schemaName = dbMetaData.getUserName();

                // ROWID is always the first selected column, which is why the CLOB branch reads
                // the row id with getROWID(1). Metadata columns are appended after it, e.g. a
                // table with ID and BODY gives "ROWID,ID,BODY".
                String columns = "ROWID";

                while(rs.next())
                {
                    if ( !tableName.equals(rs.getString("TABLE_NAME"))
                            || !schemaName.equalsIgnoreCase(rs.getString("TABLE_SCHEM")) )
                        continue;
                    columns += ",";
                    columns += rs.getString("COLUMN_NAME");
                }
                // The metadata result set is closed here, and rs is reassigned to the table query
                // below.
                rs.close();
                rs = null;

                // Now get the data from the actual table
                cols = "SELECT " + columns + " from " + tableName;

                int totalColumns = 0;
                CLOB clb = null;

                // This statement is only read; the rewritten values go through separate prepared
                // statements in updateRow on the same connection while this result set is still
                // open.
                stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, 
                    ResultSet.CONCUR_READ_ONLY);

                //Read one row at a time
                stmt.setFetchSize(1);
                rs = stmt.executeQuery(cols);
                rsmd = rs.getMetaData();
                totalColumns = rsmd.getColumnCount(); 

                while(rs.next())
                {
                    tableFlag = true;
                    //Handle all the columns of this row
                    for (int i = 1; i <= totalColumns; i++)
                    {
                        //Get metadata on the columns
                        columnName = rsmd.getColumnName(i);
                        // Only columns whose type code DataTypes.getType maps to exactly "CLOB"
                        // are examined.
                        ctype = DataTypes.getType(rsmd.getColumnType(i));

                        if ( ctype.equals("CLOB") )
                        {
                            // The casts to OracleResultSet and CLOB need the Oracle driver's
                            // classes at run time; with another driver they throw
                            // ClassCastException, which the outer catch turns into a failed run.
                            ROWID i_rowid = ((OracleResultSet) rs).getROWID(1);
                            clb = null;
                            clb = (CLOB)rs.getClob(i);

                            if (clb != null)
                            {
                                // The CLOB length is narrowed to an int, and getSubString is
                                // 1-based, so a 10-character value is read as getSubString(1, 10),
                                // the whole text.
                                int length  =   new Long(clb.length()).intValue();
                                String clobStr = clb.getSubString(1, length);
                                
                                // Only values that contain the pattern are written back;
                                // replaceAll has just placed their rewritten text in
                                // updateClobStr.
                                if ( replaceAll(clobStr,oldNameSpace,newNameSpace) )
                                {
                                    System.out.print("Updating pattern for Table " + tableName + "...");
                                    
                                    // A failed update clears updateStatus but does not stop the
                                    // loop, so the remaining columns, rows and tables are still
                                    // processed.
                                    if ( ! updateRow(conn,tableName,columnName,updateClobStr,i_rowid) ) {
                                        updateStatus = false;
                                    }  else {
                                        System.out.println("Done");
                                    }
                                }
                                
                            }
                        }
                    }
                }
                rs.close();
                stmt.close();
            }
        } catch(Exception e) {
            System.out.println();
            System.out.println("********************************************************");
            System.out.println("Unable to export the data. Exiting...");
            e.printStackTrace();
            System.out.println("********************************************************");
            updateStatus = false;
        } finally {
            // Close connection and statement
            if ( stmt != null ) {
                try {
                    stmt.close();
                } catch ( Exception ex ) {
                    // Just ignore the exception
                }
            }

            // The connection is released through LocalConnection.close() and not through
            // conn.close().
            if ( conn != null ) {
                try {
                    LocalConnection.close();
                } catch ( Exception ex ) {
                    // Just ignore the exception
                }
            }
        }
        return updateStatus;
    }
    
    /**
     * Sets one column of one row, chosen by Oracle ROWID, to clobStr. Table and column names are
     * joined into the SQL text, and the value and row id are bound as parameters. Returns false
     * after printing FAILED on any exception, and true otherwise, even when no row matched.
     */
    public boolean updateRow( Connection conn , String tableName, String columnName, String clobStr, ROWID row) 
    {
        Statement stmt = null;
        ResultSet rs = null;
        
        PreparedStatement pstmt=null;
        
        try {
            
             StringReader sr=new StringReader(clobStr);
             String updateRow = "update " + tableName + " set " + columnName+ "=? where rowid=?";
             pstmt = conn.prepareStatement(updateRow);
             // The stream length is the length of the Java string in chars; the text is bound as a
             // character stream for the CLOB column.
             pstmt.setCharacterStream(1, sr, clobStr.length());
             ((OraclePreparedStatement)pstmt).setROWID(2,row);
             pstmt.executeUpdate();
                 
        } catch (Exception e)
        {
            System.out.println("FAILED");
            return false;
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            } catch (Exception e)
            {
                //ignore;
            }
        }
        
        return true;
        
    }

    

    /**
     * Reads a UTF-8 file and returns one table name per line exactly as written; blank lines
     * become empty names. Returns null for a file with no lines, or after printing the error when
     * the file cannot be opened or read.
     */
    public Vector getTableNamesFromInputFile(String fileName)
    {
        BufferedReader br = null;
        InputStreamReader finReader = null;
        
        try
        {
            File inputFile = new File( fileName );
            FileInputStream fin = new FileInputStream( inputFile );
            finReader = new InputStreamReader(fin, "UTF-8");
            br = new BufferedReader(finReader);
            String inputLine = null;
            
            Vector tableNames = new Vector();
            while ((inputLine = br.readLine()) != null)
            {
                tableNames.addElement(inputLine);
            }
            if (tableNames.size() <= 0)
                return null;
            return tableNames;
            
        } catch (Exception e)
        {
            System.out.println("********************************************************");
            System.out.println("Error while reading the input file " + fileName);
            System.out.println("Error: " + e);
            System.out.println("********************************************************");
            return null;
        }
    }

    
    /**
     * Queries the Oracle USER_TABLES view, which lists the connected user's tables, through its
     * own call to getConnection. Returns an empty Vector when the user owns no tables, and null
     * after clearing readDBStatus on any error.
     */
    public Vector getAllCoreTables(int order)
    {
        Connection conn = null;
        Statement stmt = null;

        try {
            conn = getConnection();
            if ( conn == null )
                return null;

            // Connection established
            String tables = null;
            
            if (order == ASCENDING)
                tables = " SELECT TABLE_NAME FROM USER_TABLES order by table_name";
            else
                tables = " SELECT TABLE_NAME FROM USER_TABLES order by table_name desc";

            stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(tables);
            Vector tableNames = new Vector();

            while(rs.next())
                tableNames.addElement(rs.getString(1));

            rs.close();
            stmt.close();
            return tableNames;

        } catch (Exception e) {
            System.out.println("********************************************************");
            System.out.println("Unable to retrieve the table information. Exiting...");
            System.out.println("Error: " + e);
            System.out.println("********************************************************");
            readDBStatus = false;
            return null;
        }
        finally {
            // Close statement
            if ( stmt != null ) {
                try {
                    stmt.close();
                } catch ( Exception ex ) {
                    // Just ignore the exception
                }
            }
        }
    }
   
    
    
    /**
     * main prints this when updatePattern returns true.
     */
    public void printReport()
    {
        System.out.println();
        System.out.println();
        System.out.println();
        System.out.println("============================================================");
        System.out.println("              Update Pattern  Successfully Completed.           ");
        System.out.println("============================================================");
        System.out.println();
    }

    public void printWarningReport()
    {
        System.out.println();
        System.out.println();
        System.out.println();
        System.out.println("============================================================");
        System.out.println("       Update Pattern Successfully Completed with warnings.      ");
        System.out.println("============================================================");
        System.out.println();
    }

    /**
     * main prints this when updatePattern returns false.
     */
    public void printErrorReport()
    {
        System.out.println();
        System.out.println();
        System.out.println();
        System.out.println("============================================================");
        System.out.println("                       Update Pattern Failed.                  ");
        System.out.println("============================================================");
        System.out.println();
    }

    /**
     * Replaces every occurrence of what in where with with, returns whether any was found, and
     * stores the result in updateClobStr. Example: where "a.b.a", what "a", with "xa": the match
     * at 0 gives "xa.b.a", the search resumes at 2 and finds 5, giving "xa.b.xa", then the search
     * from 7 returns -1.
     */
    public boolean replaceAll(String where,String what,String with) {
        
        int start_index = where.indexOf(what);
        boolean findPattern = false;
        while(start_index != -1) {
            findPattern = true;
            int end_index = start_index + what.length();
            String first_segment = where.substring(0,start_index);
            String second_segment = where.substring(end_index,where.length());

            // The buffer is sized to the exact length of the result, the text before and after the
            // match plus the replacement.
            StringBuffer buf = new StringBuffer(first_segment.length() + second_segment.length() + with.length());
            buf.append(first_segment).append(with).append(second_segment);
            where = buf.toString();
            // Continue searching after the inserted replacement text
            start_index = where.indexOf(what,start_index + Math.max(with.length(), 1));
        }
        updateClobStr = where;
        return findPattern;
    }
    
    /**
     * Returns null for any vendor string other than the four constants.
     */
    public String getDatabaseType()
    {
        String databaseVendor = LocalConnection.getDatabaseVendor();
        if (databaseVendor.equals(ORACLE)) {
            return "oracle";
        } else if (databaseVendor.equals(SQLSERVER)) {
            return "sqlserver";
        } else if (databaseVendor.equals(MYSQL)) {
            return "mysql";
        } else if (databaseVendor.equals(OLITE)) {
            return "olite";
        } else
            return null;
    }
    
    

    /*********************************************************************************************/
    /*                      S T A R T   O F   M A I N                                            */
    /*********************************************************************************************/

     /**
     * Print usage help information.
     */
    public void usage() {
        System.err.print("\nUsage: java com.taldador.ccore.db.utils.UpdatePattern [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -dbdriver          <drivername) -database drivername, default is");
        System.err.println("                                  com.mysql.jdbc.Driver");
        System.err.println(" -connection_url    <connurl)    -database connection url,default is");
        System.err.println("                                  jdbc:mysql://localhost:3306/coredata ");
        System.err.println(" -dbuser            <username)   -database user, default is sampleuser ");
        System.err.println(" -dbpass            <password)   -database password, default is sampleuser ");
        System.err.println(" -oldPattern            <oldPattern)   -old Pattern that needs to be updated ");
        System.err.println(" -newPattern            <newPattern)   -new pattern to be replace with ");
         System.exit(0);
    }

    /**
     * Each option consumes the next argument as its value, and a repeated option keeps its last
     * value. A missing value, an unknown option, -help or an empty argument list calls usage,
     * which exits the process with status 0.
     */
    public void parseArgs(String args[]) {
        int i = 0;

        // usage never returns, so with no arguments the loop below is not reached.
        if (args.length == 0) {
            usage();
        }

        while (i < args.length) {
            if (args[i].compareTo("-dbdriver") == 0) {
                if (i + 1 >= args.length) {
                    usage();
                }
                m_dbDriver = args[i + 1];
                i += 2;
            } else if (args[i].compareTo("-connection_url") == 0) {
                if (i + 1 >= args.length) {
                    usage();
                }
                m_connectionURL = args[i + 1];
                i += 2;

            } else if (args[i].compareTo("-dbuser") == 0) {
                if (i + 1 >= args.length) {
                    usage();
                }
                m_dbUser = args[i + 1];
                i += 2;

            } else if (args[i].compareTo("-dbpass") == 0) {
                if (i + 1 >= args.length) {
                    usage();
                }
                m_dbUserPass = args[i + 1];
                i += 2;
            }  else if (args[i].compareTo("-oldPattern") == 0) {
                if (i + 1 >= args.length) {
                    usage();
                }
                oldNameSpace = args[i + 1];
                i += 2;
            }  else if (args[i].compareTo("-newPattern") == 0) {
                if (i + 1 >= args.length) {
                    usage();
                }
                newNameSpace = args[i + 1];
                i += 2;
            }  else if (args[i].compareTo("-help") == 0) {
                usage();
            } else {
                System.err.println("Unrecognized parameter: " + args[i]);
                usage();
            }
        }
    }

    /**
     * Runs parse, update and report once. main sets no exit status itself, so on this path success
     * or failure shows only in the printed report.
     */
    public static void main(String args[]) {

        UpdatePattern updPort = new UpdatePattern();

        // Parse input arguments
        updPort.parseArgs(args);

        if  ( updPort.updatePattern() ) {
            updPort.printReport();
        } else {
            updPort.printErrorReport();
        }
    }

    /*********************************************************************************************/
    /*                      E N D   O F   M A I N                                                */
    /*********************************************************************************************/
}
