/*
 * Loads data into a destination database through JDBC: the table rows come from per-table XML
 * files, and SQL statements come from a sequences script. main calls parseArgs, which sets the
 * static property-file path and debug flag; readProperties then loads mpProps, and importData and
 * importSequences run in that order. importData checks each listed table for a data file,
 * getXMLValues turns the file into one parameterized INSERT per row, and createData binds and runs
 * those INSERTs on destConnection. readProperties must run before either import, because both read
 * mpProps and would throw a NullPointerException while it is still null. Each import opens and
 * closes its own connection, and a fatal error ends the process with status 2.
 */
package com.taldador.ccore.db.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ImportPolicies {

    boolean dataStatus = true;
    boolean migrateStatus = false;
    /**
     * Set only by parseArgs from the value after -property_file; main requires it to be non-null
     * and non-blank.
     */
    private static String m_propertyFile = null;
    /**
     * Enabled by -debug; it turns on the property listing, stack traces and per-table insert
     * counts.
     */
    private static boolean m_debug = false;


    /**
     * Opened by importData and by importSequences and closed in their finally blocks; createData
     * reads it and returns false when it is null.
     */
    private Connection destConnection = null;

    /**
     * Filled by readProperties with the destination_url, destination_driver, destination_user,
     * destination_userpass and data_directory keys.
     */
    private Properties mpProps = null;

    /**
     * Copied from the data_directory property by both import methods; getActualFileName and the
     * BLOB branch of createData read it from here.
     */
    private static String m_dataDirectory = null;
    static String m_fileSeparator = System.getProperty( "file.separator" );

    /**
     * Tables are uploaded in this array order; each name maps to an upper-cased file name with a
     * .xml extension in the data directory.
     */
    private String[] tableNames = {"COMPONENTS","COMPONENT_PARAMS","COMPONENT_POLICY_MAPPINGS","POLICY_SET",
                                   "POLICY_SET_OBJECTS","POLICIES","PIPELINES","STEP_TEMPLATE","POLICY_MANAGER_OBJECTS"};
    /**
     * Resolved against the data directory by importSequences; if the file is missing, that step is
     * skipped.
     */
    private String sequenceFile = "SEQUENCES.SQL";

    /************************************************************************
      The method is called to read all the properties
    ***********************************************************************/
    public void readProperties() {
        try {
            mpProps = new Properties();
            // Any load failure, including a missing file, is handled by the catch below, which
            // exits with status 2, so no import runs without properties.
            mpProps.load(new FileInputStream(m_propertyFile));
            if( m_debug ) {
                mpProps.list(System.out);
            }
        }
        catch( Exception e ) {
            System.out.println("************************************************");
            System.out.println(" Error while reading the properties " + e);
            if( m_debug ) {
                e.printStackTrace();
            }
            System.exit(2);
        }
    }

    /*************************************************************************
        This method process the uploading the data into the database by
        reading the tablenames in an array.
    *************************************************************************/
    public void importData() {

        FileInputStream fin = null;
        // A missing key yields null, so the connection attempt fails and the catch below exits
        // with status 2.
        String destUrl      = mpProps.getProperty("destination_url");
        String destDriver   = mpProps.getProperty("destination_driver");
        String destUser     = mpProps.getProperty("destination_user");
        String destPass     = mpProps.getProperty("destination_userpass");
	    // Kept in a static field because getActualFileName and createData read the directory from
	    // there, not from the properties.
	    m_dataDirectory     = mpProps.getProperty("data_directory");

        try {
            destConnection = getConnection(destDriver, destUrl, destUser, destPass);
            //Start of processing the table upload
            for(int i=0; i<tableNames.length;i++) {
                String tableName = tableNames[i];
    	    	// isFile returns null for a missing file, so a table without data is reported and
    	    	// skipped instead of stopping the run.
    	    	File fileToProcess = isFile(getActualFileName(tableName));

                if(fileToProcess != null) {
                    fin = new FileInputStream(fileToProcess);
                    System.out.print("Uploading Data for "+tableName+"...");
                    // A parse error in getXMLValues propagates to the catch and exits the process,
                    // so the remaining tables are not loaded; createData reports FAILED only when
                    // none of the rows went in.
                    if(createData(tableName,getXMLValues(fin))) {
                        System.out.println("Done");
                    }
                    else {
                        System.out.println("FAILED");
                    }
                }
                else{
                    System.out.println(" NO upload data for table:  " + tableName );
                }
            }
        }
        catch( Exception e ) {
            System.out.println("************************************************");
            System.out.println("Database Error: " + e );
            if( m_debug ) {
                e.printStackTrace();
            }
            System.exit(2);
        }
        finally {
            try {
                // The connection is closed here, so importSequences must open a new one; a failure
                // while closing is ignored.
                destConnection.close();
            }
            catch (Exception exc) { }
        }
    }

    public void importSequences() {
        String destUrl      = mpProps.getProperty("destination_url");
        String destDriver   = mpProps.getProperty("destination_driver");
        String destUser     = mpProps.getProperty("destination_user");
        String destPass     = mpProps.getProperty("destination_userpass");
		m_dataDirectory     = mpProps.getProperty("data_directory");


        String file ="";
        try{

            // A new connection is needed because importData closed the previous one in its finally
            // block.
            destConnection = getConnection(destDriver, destUrl, destUser, destPass);

            String fileName = m_dataDirectory + m_fileSeparator + sequenceFile;

            // checkFile is true only for an existing regular file, so a missing script just prints
            // a message.
            if(checkFile(fileName)){

                // Lines are joined with spaces, so a statement may span several lines; an empty
                // file gives null, and the tokenizer then throws, which exits with status 2.
                file = convertFileToString(fileName);
                // Statements are split at every ';' with no regard for quoting; "DROP X; CREATE Y;
                // " yields "DROP X", " CREATE Y" and " ", and the last trims to "" and is skipped
                // by the filter below.
                StringTokenizer st = new StringTokenizer(file,";");
                boolean success = true;

                while(st.hasMoreTokens()) {
                    String query = st.nextToken().trim();
                    // Only tokens that begin with one of these five keywords in all upper or all
                    // lower case are executed; "Create ..." or a leading comment causes the token
                    // to be skipped.
                    if(query.startsWith("CREATE") || query.startsWith("create") ||
                       query.startsWith("DROP") || query.startsWith("drop") ||
                       query.startsWith("INSERT") || query.startsWith("insert") ||
                       query.startsWith("DELETE") || query.startsWith("delete") ||
                       query.startsWith("UPDATE") || query.startsWith("update")) {
                        Statement stmt = destConnection.createStatement();
                        // This is not guarded per statement, so the first failing statement stops
                        // the rest of the script and exits the process.
                        stmt.execute(query);
                        stmt.close();
                    }
                }
            }
            else {
               System.out.println("No Sequences to process...");
            }
        }
        catch( Exception e ) {
            System.out.println("************************************************");
            System.out.println("Database Error: " + e );
            if( m_debug ) {
                e.printStackTrace();
            }
            System.exit(2);
        }
        finally {
            try {
                destConnection.close();
            }
            catch (Exception exc) { }
        }


    }

    /*******************************************************************************
        Inserts the prepared statements into the given table. Returns false
        when no record could be inserted.
    *********************************************************************************/
    public boolean createData(String tableName, Vector processStatements) {

        PreparedStatement pstmt = null;

        boolean dataFlag    = true;
        int successRecords  = 0;
        int failedRecords   = 0;

        try {
            // Without an open connection nothing is attempted and the table counts as failed.
            if(destConnection == null) {
                return false;
            }

            FileInputStream fin = null;

            // Each ProcessStatement is one row, holding its own SQL and parallel value and type
            // vectors.
            int totalRecords = processStatements.size();
            for(int rows=0; rows<totalRecords; rows++) {
                ProcessStatement statement = (ProcessStatement)processStatements.get(rows);
                String sql = statement.getSqlStatement();
                Vector values = statement.getColumnValues();
                Vector types = statement.getColumnTypes();

                // The statement is prepared again for every row because each row's SQL is built
                // from its own column list.
                if(pstmt != null) {
                    pstmt.close();
                }
                pstmt = destConnection.prepareStatement(sql);
                // values and types are read at the same index ctr; JDBC parameters are 1-based,
                // hence ctr+1.
                for(int ctr=0; ctr<values.size();ctr++) {
                    // A column without a Type attribute gives a null type here, and the
                    // NullPointerException from equals makes the method return false.
                    String type = (String)types.get(ctr);
                    String value = (String)values.get(ctr);

					// For example, a 1301-character STRING value is bound as a character stream,
					// while one of exactly 1300 characters still goes through setString.
					if(type.equals("STRING") && value.length() > 1300) {
                        type = "CLOB";
					}

                    /*
                    * If the string is longer than 1300 characters
                    * it is treated as CLOB.
                    */

                    if (type.equals("CLOB")) {
                        StringReader sr = new StringReader(value);
                        pstmt.setCharacterStream(ctr+1, sr, value.length());
                    }
                    else if(type.equals("BLOB")) {
                        // A BLOB value is a file name relative to the data directory; the file's
                        // length is cast to int for the stream length.
                        String blobFileName = m_dataDirectory + m_fileSeparator + value;
                        File   binaryFile = new File(blobFileName);
                        long fileLength = binaryFile.length();
                        // A missing BLOB file throws FileNotFoundException here, which ends the
                        // loop, and the method returns false.
                        fin = new FileInputStream(binaryFile);
                        pstmt.setBinaryStream(ctr+1, fin, (int)fileLength);
                    }
                    else if(type.equals("NUMBER")) {
                        // Parse failures for this and the other numeric and date types occur
                        // outside the per-row try, so one bad value ends the whole table instead
                        // of counting a single failed row.
                        int intVal = new Integer(value).intValue();
                        pstmt.setInt(ctr+1,intVal);
                    }
                    else if(type.equals("LONG")) {
                        long longVal = new Long(value).longValue();
                        pstmt.setLong(ctr+1,longVal);
                    }
                    else if(type.equals("FLOAT")) {
                        float floatVal = new Float(value).floatValue();
                        pstmt.setFloat(ctr+1,floatVal);
                    }
                    else if(type.equals("DOUBLE")) {
                        double doubleVal = new Double(value).doubleValue();
                        pstmt.setDouble(ctr+1,doubleVal);
                    }
                    else if(type.equals("DATE")) {
                        // A DATE value is milliseconds since the epoch; "0" becomes the timestamp
                        // for 1970-01-01 00:00:00 UTC.
                        long dateVal = new Long(value).longValue();
                        Timestamp timestamp = new Timestamp(dateVal);
                        pstmt.setTimestamp( ctr+1,  timestamp );
                    }
                    else if(type.equals("STRING")) {
                        pstmt.setString(ctr+1,value);
                    }
                    else {
                        // Any other type name is bound as a plain string.
                        pstmt.setString(ctr+1,value);
                    }
                }

                int rowsAffected = 0;

				// Only execution failures are counted per row, and the loop continues with the
				// next row after one.
				try{
                    rowsAffected = pstmt.executeUpdate();
                    successRecords++;
                }
                catch(Exception e) {
                    failedRecords++;
                }
  			}
            if(fin != null) {
  	    		fin.close();
            }
            // The last prepared statement is closed here and again in finally; earlier ones are
            // closed in the loop before the next is prepared.
            pstmt.close();
            if(m_debug) {
                System.out.println("*************************************************************");
                System.out.println("TableName: " + tableName);
                System.out.println("Total Records: " + totalRecords);
                System.out.println("Successfully inserted Records: " + successRecords);
                System.out.println("Failed Records: " + failedRecords);
                System.out.println("*************************************************************");
            }

            // For example, 0 of 5 rows inserted returns false, but 1 of 5 returns true.
            if(successRecords == 0) {
                dataFlag = false;
            }
        }
        catch(Exception e) {
            // Rows already executed before the exception are not undone here.
            return false;
        }
        finally {
  			if(pstmt != null) {
        		try{
                    pstmt.close();
                }
  				catch(Exception e) {}
        	}
        }
        return dataFlag;
    }

    /*****************************************************************************************
        Get the values from the XML file and based on the values construct the
        insert statements for the database table.
    *****************************************************************************************/

    public Vector getXMLValues(InputStream input) throws Exception {

        // Statements are collected in document order: tables first, then rows within each table.
        Vector result = new Vector();
        try{
            SAXBuilder sb = new SAXBuilder();
            // Do not resolve external entities from the data files
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = sb.build(input);

            // The root's children are table elements, and each element's name, not the file name,
            // becomes the table in the INSERT.
            Element rootElement = doc.getRootElement();
            List tables = rootElement.getChildren();

            for(int i=0;i<tables.size();i++)
            {
                Element tablelist = (Element)tables.get(i);
                String tableName = tablelist.getName();

                // Only children named Row are read; any other child of a table element is ignored.
                List nestedList = tablelist.getChildren("Row");

                Element nestedElement = null;
                String columnNames = null;
                String columnValues = null;
                String value = null;
                String attrValue = null;

                // The column list is rebuilt for each row, so rows of one table may carry
                // different columns.
                for(int j=0;j<nestedList.size();j++) {
                    nestedElement = (Element)nestedList.get(j);

                    List columns = nestedElement.getChildren();

                    Vector valueVector = new Vector();
                    Vector attrVector = new Vector();

                    for(int k=0;k<columns.size();k++) {
                        Element columnElement = (Element)columns.get(k);
                        String name = columnElement.getName();
                        value = columnElement.getText();
                        // The Type attribute selects the binding in createData; JDOM returns null
                        // when it is absent.
                        attrValue = columnElement.getAttributeValue("Type");

                        // A column with only whitespace text and a child element takes its first
                        // child, serialized, as the value; a column with neither keeps its text.
                        if(value.trim().length() == 0 && columnElement.getChildren().size() > 0) {
                            List specialText = columnElement.getChildren();
                            Element sp = (Element)specialText.get(0);
                            XMLOutputter xo = new XMLOutputter();
                            value = xo.outputString(sp);
                        }

                        // The first column starts both lists; the columns ID and NAME give
                        // "ID,NAME" and "?,?".
                        if (k==0) {
                            columnNames = name;
                            columnValues = "?";
                        }
                        else {
                            columnNames = columnNames+","+name;
                            columnValues = columnValues+",?";
                        }
                        valueVector.addElement(value);
                        attrVector.addElement(attrValue);
                    }
                    // For example, a POLICIES element whose Row has ID and NAME children yields
                    // "INSERT INTO POLICIES(ID,NAME) VALUES(?,?)".
                    String ins = "INSERT INTO "+tableName+"(";
                    ins = ins+ columnNames + ") VALUES(";
                    ins = ins+ columnValues + ")";

                    ProcessStatement statement = new ProcessStatement();
                    statement.setSqlStatement(ins);
                    statement.setColumnValues(valueVector);
                    statement.setColumnTypes(attrVector);
                    result.add(statement);
                }
            }
        }
        catch(Exception e){
           // Parse errors reach importData unchanged, and it exits the process.
           throw e;
        }

        return result;
    }


    public String convertFileToString(String fileName) {
        // The result stays null for an empty file or on any read error.
        String file = null;
        try {
            File inputFile = new File(fileName);
            FileInputStream fin = new FileInputStream(inputFile);
            InputStreamReader finReader  = new InputStreamReader(fin,"UTF-8");
            BufferedReader br = new BufferedReader(finReader);
            String inputLine;

            int counter=0;
            // The file is read as UTF-8, and each line is followed by a space; the lines "DROP X"
            // and "CREATE Y" become "DROP X CREATE Y ".
            while ((inputLine = br.readLine()) != null) {
                // The first line is assigned rather than concatenated because file starts as null.
                if(counter==0) {
                    file = inputLine;
                    file = file.concat(" ");
                    counter++;
                }
                else {
                    file = file.concat(inputLine);
                    file = file.concat(" ");
                    counter++;
                }
            }
        }
        catch( Exception e ) {
			if( m_debug )
				e.printStackTrace();
			return null;
        }
        return file;
    }
    /*****************************************************************************************
        Creates connection to the database.
    *****************************************************************************************/
    public Connection getConnection(String driver, String URL, String user, String pass) throws Exception {
        try{
            // Loading the driver class lets it register with DriverManager before the connection
            // is requested.
            Class.forName(driver);
            Connection conn = DriverManager.getConnection(URL,user,pass);
            if(conn == null) {
                throw new Exception("Connection is null");
            }
            return conn;
        }
        catch(Exception e){
            // Only the message is kept; the original exception type and stack trace are not passed
            // on.
            throw new Exception(e.getMessage());
        }
    }

    public boolean checkFile(String fileName) {
        try {
            // Only an existing regular file passes; a directory or a missing path gives false.
            File f1 = new File(fileName);
            if(!f1.isFile())
                return(false);
            return true;
        }
        catch(Exception e) {
            return false;
        }
    }

    public File isFile(String fname) {
        try {
            File f1 = new File(fname);
            if(!f1.isFile()) {
                return null;
            }
            // Returns the absolute form of the path, or null when it is not an existing regular
            // file.
            return f1.getAbsoluteFile();
        }
        catch(Exception e) {
            return null;
        }
    }

    public String getActualFileName(String tableName) {
        // With data directory "d", a '/' separator and table "policies", this gives
        // "d/POLICIES.xml".
        return  m_dataDirectory+m_fileSeparator+ tableName.toUpperCase() + ".xml";
    }

    public String replaceAll( String where, String what, String with) {

        // replaceAll("aXbX", "X", "YY") finds X at 1, making "aYYbX"; the search resumes at 3,
        // finds X at 4, gives "aYYbYY", and stops at -1.
        int start_index = where.indexOf(what);
        while (start_index != -1) {
            int end_index = start_index + what.length();

            String first_segment = where.substring(0, start_index);
            String second_segment = where.substring(end_index, where.length());

            StringBuffer buf = new StringBuffer(first_segment.length() + second_segment.length() + with.length());
            buf.append(first_segment).append(with).append(second_segment);
            where = buf.toString();

            // continue searching after the inserted replacement
            start_index = where.indexOf(what, start_index + with.length());
        }

        return where;
    }

    /*****************************************************************************************
        Prints the help menu
    *****************************************************************************************/
    public void usage() {
        System.err.print("\nUsage: java com.taldador.ccore.db.utils.ImportPolicies [options]");
        System.err.println("");
        System.err.println("   where options are:");
        System.err.println("");
        System.err.println(" -property_file     <filename)   -absolute file name in which all");
        System.err.println("                                  the properties are defined ");
        System.err.println(" -debug                          -debug mode is enabled ");

        // The process always exits here with status 0, including after an unrecognized parameter.
        System.exit(0);
    }
    /*****************************************************************************************
        We parse all the arguments passed to the jar.
    *****************************************************************************************/
    public void parseArgs(String[] args) {
        int i = 0;

        // With no arguments there is no property file, so only the help is shown.
        if( args.length == 0 )
            usage();

        while (i < args.length ) {
            if (args[i].compareTo("-property_file") == 0) {
                // -property_file as the last argument has no value, so the help is shown.
                if (++i >= args.length)
                    usage();
                // If the option is repeated, the last value wins.
                m_propertyFile = args[i++];
            }
            else if (args[i].compareTo("-debug") == 0) {
                m_debug = true;
                i++;
            }
            else if (args[i].compareTo("-help") == 0 ) {
                usage();;
            }
            else {
                // Any other argument, including one meant as a value, stops parsing and shows the
                // help.
                System.err.println("Unrecognized parameter: " + args[i]);
                usage();
            }
        }
    }


    /*****************************************************************************************
        Main method starts here.  Reads the properties.  Checks if there is any .properties
        file passed to process this jar.  Based on that it imports the data and sequences.
    *****************************************************************************************/
    public static void main(String[] args) {

        ImportPolicies mp = new ImportPolicies();
        mp.parseArgs(args);

        // This is null when only -debug was given, because no property file was named.
        if( m_propertyFile == null ) {
            mp.usage();
        }
        else if( m_propertyFile.trim().length() > 0 ) {
            // A property file that does not exist or is not a regular file aborts with exit status
            // 1.
            if(mp.checkFile(m_propertyFile)) {
                mp.readProperties();
                // Data is imported before sequences, and each step opens and closes its own
                // connection.
                mp.importData();
                mp.importSequences();
            }
            else {
                System.out.println("************************************************");
                System.out.println("******* Invalid input property file: "+
                                    m_propertyFile+"******");
                System.out.println("****** Aborting the ImportPolicies ******");
                System.exit(1);
            }
        }
        else {
            mp.usage();
        }
    }
}
