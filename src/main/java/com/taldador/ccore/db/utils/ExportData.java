/*
 * Exports database tables to XML, writing one file per table and one binary file per non-null BLOB
 * value. main parses command-line options into static settings, then builds an instance that holds
 * the export directory. That instance empties or creates the directory after asking the user, and
 * exportData then writes each table named in an input file or returned by the USER_TABLES query.
 * Each row becomes a Row element with one child per non-empty column, named after the column and
 * carrying a Type attribute. The instance flag exportStatus is cleared on any failure and decides
 * which final report is printed.
 */
package com.taldador.ccore.db.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ExportData {
	private static final String ORACLE = "Oracle";
	private static final String OLITE = "Oracle Lite ORDBMS";
	private static final String SQLSERVER = "Microsoft SQL Server";
    private static final String MYSQL = "MySQL";
	/**
	 * These two values choose the sort order of the table-name query in getAllCoreTables; any
	 * value other than ASCENDING sorts descending.
	 */
	private static final int ASCENDING = 0;
	private static final int DESCENDING = 1;

	/**
	 * Counter for BLOB file names, shared by every table of a run; it starts at 1 and grows after
	 * each non-null BLOB, so the first is saved as blobdata1.bin and the second as blobdata2.bin.
	 */
	private static int m_logid = 1;
	static String m_databaseType = null;

	/**
	 * Static, so the directory given to the most recent constructor applies to all instances; main
	 * always passes a path ending in the file separator, because file names are appended to it
	 * directly.
	 */
	static String m_exportDirectory = null;
	static String m_fileSeparator = System.getProperty("file.separator");
	/**
	 * Starts true and is only ever set to false; main reads it once the export ends to choose
	 * between the success and failure reports.
	 */
	boolean exportStatus = true;

	/**
	 * Holds the -export_directory option; main normalises it and passes it to the public
	 * constructor.
	 */
	private static String m_inputDir = null;
    private static String m_dbDriver = "com.mysql.jdbc.Driver";
    private static String m_connectionURL = "jdbc:mysql://localhost:3306/coredata";
    
    private static String m_dbUser = "dbuser";
    private static String m_dbUserPass = "CHANGE_ME";
    /**
     * When no -inputdata option is given this stays null, and exportData lists the tables from the
     * database instead of from a file.
     */
    private static String m_inputDataFile = null;

	/**
	 * Used only by main, to parse the options before the export directory is known.
	 */
	private ExportData(){}

	public ExportData(String exportDirectory){
		m_exportDirectory=exportDirectory;
	}

	/**
	 * A null connection ends the process with status 1, while an exception clears exportStatus and
	 * returns null; callers treat null as "stop".
	 */
	public Connection getConnection(){
		try {	
		    Connection conn = LocalConnection.getConnection(m_dbDriver, m_connectionURL, m_dbUser, m_dbUserPass);
		    if ( conn == null){
	            System.out.println("********************************************************");
	            System.out.println("Unable to connect to the database. Exiting...");
	            System.out.println("********************************************************");
			    System.exit(1);
		    }
		    return conn;
		} 
		catch (Exception e){
            System.out.println("********************************************************");
            System.out.println("Unable to connect to the database. Exiting...");
            System.out.println("Error:"+e);
            System.out.println("********************************************************");
            this.exportStatus = false;
			return null;		
		}
	}

	public void exportData(){
		Connection conn = null;	
		Statement stmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;

		Element tableElement = null;
		Element rowElement = null;
		Element columnElement = null;

		// One root element is reused for every table: the table is added, the document is written,
		// and removeChildren empties it, so each file holds just one table.
		Element rootElement = new Element("DATA");

		try {
			conn = getConnection();
			if ( conn == null){
				return;
			}
			String tableName = null;
			String cols = null;
			String columnName = null;
			String ctype = null;
			boolean tableFlag = false;
			Vector tableNames = null;

			if ( m_inputDataFile == null)
				tableNames = getAllCoreTables(ASCENDING);
			else
				tableNames = getTableNamesFromInputFile(m_inputDataFile);

			// Both table sources return null on failure, and the input file also returns null when
			// it has no lines; the program then exits with status 0 before any report is printed.
			if ( tableNames == null){
				System.out.println("********************************************************");
				System.out.println("No tables found for exporting data.");
				System.out.println("********************************************************");
				System.exit(0);
			}

			Enumeration tableEnum = tableNames.elements();
			while(tableEnum.hasMoreElements()){
				tableName = (String) (tableEnum.nextElement());
				System.out.print("Exporting Table " + tableName + "...");
				// The name is used as given, both as the XML element name and in the query, so a
				// name that is not a legal XML name makes JDOM throw, and the outer catch ends the
				// whole export.
				tableElement = new Element(tableName);
				cols = "SELECT * FROM " + tableName;
				int totalColumns=0;
				String clobStr=null;
				SAXBuilder builder=null;
				Document clobDoc=null;
				stmt =  conn.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
				// A forward-only, read-only cursor with a fetch size of 1 hints to the driver to
				// bring rows one at a time.
				stmt.setFetchSize(1);
				rs = stmt.executeQuery(cols);
				rsmd = rs.getMetaData();
				totalColumns = rsmd.getColumnCount();
				while (rs.next()) {					
					// Set only when the table has at least one row; a table with no rows gets no
					// XML file.
					tableFlag = true;
					rowElement = new Element("Row");
					tableElement.addContent(rowElement);
					for(int i=1; i<=totalColumns; i++) {
						columnName = rsmd.getColumnName(i);
						columnElement = new Element(columnName);
						// DataTypes.getType turns the JDBC type code into a name; only "CLOB",
						// "BLOB" and "DATE" get special handling, and all other types are read as
						// strings.
						ctype = DataTypes.getType(rsmd.getColumnType(i));
						if(ctype.equals("CLOB")) {
							clobStr = null;
							// The vendor decides how the CLOB is read: the Oracle CLOB class, a
							// UTF-8 binary stream for "olite", or the standard Clob otherwise.
							// getSubString counts from 1 and reads length characters, cast to int.
							String dbType = getDatabaseType();
							if(dbType.equals("oracle")){
								oracle.sql.CLOB clb=(oracle.sql.CLOB)rs.getClob(i);
								if (clb != null)
									clobStr = clb.getSubString(1,(int)clb.length());											
							}
							else if(dbType.equals("olite")){
								InputStream binaryStream = rs.getBinaryStream(i);
								// The stream is read to its end; when it is empty, clobStr stays
								// null and the column is left out of the row.
								byte[] bytes = binaryStream.readAllBytes();
								if(bytes.length > 0){
									clobStr = new String (bytes,"UTF-8");            						
								}
							}
							else{
								java.sql.Clob clb=rs.getClob(i);
								if (clb != null)
									clobStr = clb.getSubString(1,(int)clb.length());
							}	
							// The CLOB text must be a well-formed XML document; its root element
							// is placed under the column element. A parse error goes to the outer
							// catch and stops the remaining tables, not just this column.
							if (clobStr != null){
								builder = new SAXBuilder();
								clobDoc = builder.build(new StringReader(clobStr));
								columnElement.addContent(clobDoc.getRootElement());
								columnElement.setAttribute("Type",ctype);
								rowElement.addContent(columnElement);
							}
						}
						else if(ctype.equals("BLOB")) {
							String logFile = null;
							java.sql.Blob blb=null;								
							blb = rs.getBlob(i);
							if (blb != null){
								// The element stores only the file name, relative to the export
								// directory. The counter grows before the write, so a failed write
								// still uses up a number, and the element is added even then.
								String blobFileName = "blobdata"+m_logid+".bin";
								logFile = getExportDirectory() + blobFileName;
								m_logid++;
								try{
									exportBlob(logFile, blb);
								} 
								catch (Exception e) {
									System.out.println("Error in exporting BLOB...");
									this.exportStatus = false;
								}
								columnElement.setText(blobFileName);
								columnElement.setAttribute("Type",ctype);
								rowElement.addContent(columnElement);
							}
						}
						else if (ctype.equals("DATE")) {
							Timestamp timestamp = null;
							timestamp = rs.getTimestamp(i);
							if ( timestamp != null){
								// The date is stored as milliseconds since the epoch; a value one
								// second after the epoch is written as "1000".
								long time = timestamp.getTime();
								columnElement.setText(Long.toString(time));
								columnElement.setAttribute("Type",ctype);
								rowElement.addContent(columnElement);
							}
						} 
						else {
							try{		
							    String generic = null;
								generic = rs.getString(i);
								// getString returns null for SQL NULL, and trim then throws into
								// the catch below, so the column is left out. Values made only of
								// whitespace are also left out, while other values are stored
								// untrimmed.
								if(generic.trim().length() != 0 ){
									columnElement.setText(generic);
									columnElement.setAttribute("Type",ctype);
									rowElement.addContent(columnElement);
								}
							}
							catch(Exception e){
                                //null or unreadable values are skipped
							}
						}
					}
				}
				// Closed before the next table's statement is created, so at most one statement is
				// open at a time.
				rs.close();
				stmt.close();
				if (tableFlag == true){
					rootElement.addContent(tableElement);
					// The file is named after the table in upper case, so two names that differ
					// only in case write to the same file, and the later one replaces the earlier.
					String fileName = getExportDirectory() + tableName.toUpperCase() + ".xml";
					FileOutputStream fileOut = new FileOutputStream (fileName);
					Document doc = new Document(rootElement);
					// Indents with four spaces, puts elements on new lines, and ends lines with
					// the platform separator.
					XMLOutputter out = new XMLOutputter("    ", true);
					out.setLineSeparator(System.getProperty("line.separator"));
					out.output(doc, fileOut);
					fileOut.close();
				}
				// Reset for the next table, together with the root element below.
				tableFlag = false;
				rootElement.removeChildren();
				System.out.println("Done");
			}	
		}
		catch (Exception e){
		    System.out.println();
            System.out.println("********************************************************");
            System.out.println("Unable to export the data. Exiting...");
            System.out.println("Error: " + e);
            System.out.println("********************************************************");
			this.exportStatus = false;
		}
		finally {
			if (stmt != null){
				try{
					stmt.close();
				}
				catch (Exception e){}
			}
			if (conn != null){
				try{
					LocalConnection.close();
				}
				catch (Exception e){}
			}			
		}
	}

	/**
	 * Returns the names from the USER_TABLES view in the chosen order; on failure it clears
	 * exportStatus and returns null. It asks for its own connection through getConnection.
	 */
	public Vector getAllCoreTables(int order){
		Connection conn = null; 
		Statement stmt = null; 
		try{
			conn = getConnection();
			if ( conn == null){
				return null;
			}
			String tables =null;
			if (order == ASCENDING) {
				tables = " SELECT TABLE_NAME FROM USER_TABLES order by table_name";
			}
			else {
				tables = " SELECT TABLE_NAME FROM USER_TABLES order by table_name desc";
			}
			stmt = conn.createStatement(); 
			ResultSet rs = stmt.executeQuery(tables); 
			Vector tableNames = new Vector(); 
			while(rs.next()){ 
				tableNames.addElement(rs.getString(1));  
			}
			rs.close();
			stmt.close();
			return tableNames;
		}
		catch (Exception e){
            System.out.println("********************************************************");
            System.out.println("Unable to retrieve the table information. Exiting...");
            System.out.println("Error: " + e);
            System.out.println("********************************************************");
			this.exportStatus = false;
			return null;	
		}
		finally {
			if (stmt != null){
				try{
					stmt.close();
				}
				catch (Exception e){}
			}
		}
	}

	public void printReport(){
		System.out.println(); System.out.println(); System.out.println();		
        System.out.println("============================================================");
        System.out.println("              ExportData Successfully Completed.           ");
        System.out.println("============================================================");
        System.out.println();
	}

	public void printErrorReport(){
        System.out.println(); System.out.println(); System.out.println();       
        System.out.println("============================================================");
        System.out.println("                       ExportData Failed.                  ");
        System.out.println("============================================================");
        System.out.println();
	}

	/**
	 * Replaces each occurrence from left to right and searches the rebuilt string again from one
	 * character past the last match; for example, replaceAll("a.b", ".", "/") finds "." at 1,
	 * builds "a/b", and finds nothing more from index 2.
	 */
	public String replaceAll(String where, String what, String with){
		int start_index = where.indexOf(what);
		while (start_index != -1){
			int end_index = start_index + what.length();
			String first_segment = where.substring(0,start_index);
			String second_segment = where.substring(end_index,where.length());
			StringBuffer buf = new StringBuffer(first_segment.length() + second_segment.length() + with.length()); 
			buf.append(first_segment).append(with).append(second_segment);
			where = buf.toString();  
			start_index = where.indexOf(what, start_index + 1);
		}
		return where;
	}	

	/**
	 * Maps the driver's vendor string to the lower-case key that exportData compares against; any
	 * other vendor gives null.
	 */
	public String getDatabaseType(){
		    String databaseVendor = LocalConnection.getDatabaseVendor();
		    
			if(databaseVendor.equals(ExportData.ORACLE)){
				return "oracle";
			}
			else if (databaseVendor.equals(ExportData.SQLSERVER)){
				return "sqlserver";
			}
            else if (databaseVendor.equals(ExportData.MYSQL)){
                return "mysql";
            }
			else if(databaseVendor.equals(ExportData.OLITE)){
				return "olite";
			}
			else return null;
	}


	public String getExportDirectory(){
		return m_exportDirectory;
	}

	/**
	 * Copies the BLOB in 1024-byte chunks and flushes after each one; exceptions go back to
	 * exportData, which logs them and clears exportStatus.
	 */
	public void exportBlob(String myFile,java.sql.Blob myBlob) throws Exception {
		File binaryFile = new File(myFile); 
		FileOutputStream outStream = new FileOutputStream(binaryFile); 
		InputStream inStream = myBlob.getBinaryStream(); 

		int size = 1024;
		byte[] buffer = new byte[size];
		int length = -1;
		while ((length = inStream.read(buffer)) != -1)
		{
			outStream.write(buffer,0,length);
			outStream.flush();
		}
		inStream.close(); 
		outStream.close();
	}


	/**
	 * An existing directory is emptied only after the answer "Y"; "N" or the end of input exits with
	 * status 1, and any other input asks again.
	 */
	public void cleanExportDirectory(){
		try {
			char c='0';		
			BufferedReader br = new BufferedReader( new InputStreamReader( System.in ) );
			String dir;
			int i;

			dir = getExportDirectory();
			File dirFile = new File(dir);
			
			// Only plain files are deleted; subdirectories and their contents are kept.
			if(dirFile.isDirectory()){   //Directory Exists
				while (true) {
	                System.out.println("========================================================");
					System.out.print("Warning!!! The data in the input directory will be deleted.");
					System.out.print("Are you sure to continue? Y-Yes N-No: ");
					String str = br.readLine();
					if ( "Y".equals(str)) {
						File[] files = dirFile.listFiles();
						for (i = 0; i < files.length; i++) {
							File f = files[i];
							String fname =f.getName();
							if (f.isFile()) {		      
								if (f.delete())
									System.out.println(fname + " Successfully Deleted");
								else
									System.out.println("Unable to delete " + fname);
							}
						}
						break;
					}
					else if (str == null || "N".equals(str)) {
						System.exit(1);
					}
				}
			}
			else{  //Directory does not exist
				// mkdirs also creates any missing parent directories; if it fails, the process
				// exits with status 1.
				if (dirFile.mkdirs()) {
					System.out.println("Directory " + dirFile.getName() + " Successfully Created.");
				}
				else{
					System.out.println("Unable to create directory " + dirFile.getName());
					System.out.println("Aborting the export....");
					this.exportStatus = false;
					System.exit(1);
				}
			}
		}catch(Exception e){
            System.out.println("********************************************************");
            System.out.println("Error while cleaning the export directory. Exiting...");
            System.out.println("Error: " + e);
            System.out.println("********************************************************");
			this.exportStatus = false;
		}
	}

	/**
	 * Each line, blank ones included, becomes one table name exactly as read, decoded as UTF-8;
	 * read errors are logged and give null without clearing exportStatus.
	 */
	public Vector getTableNamesFromInputFile(String fileName){
		try{
		    File inputFile = new File(fileName);
		    FileInputStream fin = new FileInputStream(inputFile);
	        InputStreamReader finReader = new InputStreamReader (fin, "UTF-8" );
			BufferedReader br = new BufferedReader(finReader);        
			String inputLine = null;
			Vector tableNames = new Vector();

	        while ((inputLine = br.readLine()) != null ) {
	        	tableNames.addElement(inputLine);
	        }
	        
	        if ( tableNames.size() > 0)
	        	return tableNames;
	        else
	        	return null; //No tables in the file
		}
		catch (Exception e){
            System.out.println("********************************************************");
            System.out.println("Error while reading the input file " + fileName);	
            System.out.println("Error: " + e);
            System.out.println("********************************************************");
			return null;
		}
	}


	public void usage() {
		System.err.print("\nUsage: java com.taldador.ccore.db.utils.ExportData [options]");
		System.err.println("");
		System.err.println("   where options are:");
		System.err.println("");
		System.err.println(" -export_directory  <directory)  -directory in which exported data ");
		System.err.println("                                  will be saved ");
		System.err.println(" -dbdriver          <drivername) -database drivername, default is");
		System.err.println("                                  com.mysql.jdbc.Driver");
		System.err.println(" -connection_url    <connurl)    -database connection url,default is");
		System.err.println("                                  jdbc:mysql://localhost:3306/coredata ");
		System.err.println(" -dbuser            <username)   -database user, default is dbuser ");
		System.err.println(" -dbpass            <password)   -database password, default is CHANGE_ME ");
		System.err.println(" -inputdata         <filename>   -file containing all the table names that");
		System.err.println("                                  needs to be exported");
		System.exit(0);
	}  

	/**
	 * Each option takes the next argument as its value; a missing value, an unknown option, -help
	 * or no arguments at all call usage, which exits with status 0. Repeating an option keeps the
	 * last value.
	 */
	public void parseArgs(String[] args) {

		int i = 0;

		if (args.length == 0)
			usage();

		while (i < args.length) {

			if (args[i].compareTo("-export_directory") == 0) {
				if ((i+1) >= args.length)
					usage();

				m_inputDir = args[i+1];
				i += 2;

     		} else if (args[i].compareTo("-dbdriver") == 0) {
				if ((i+1) >= args.length)
					usage();

				m_dbDriver = args[i+1];
				i += 2;
                
            } else if (args[i].compareTo("-connection_url") == 0) {
                if ((i+1) >= args.length)
                    usage();

                m_connectionURL = args[i+1];
                i += 2;

            } else if (args[i].compareTo("-dbuser") == 0) {
				if ((i+1) >= args.length)
					usage();

				m_dbUser = args[i+1];
				i += 2;
 
     		} else if (args[i].compareTo("-dbpass") == 0) {
				if ((i+1) >= args.length)
					usage();

				m_dbUserPass = args[i+1];
				i += 2;

			} else if (args[i].compareTo("-inputdata") == 0) {
				if ((i+1) >= args.length)
					usage();

				m_inputDataFile = args[i+1];
				i += 2;

			} else if (args[i].compareTo("-help") == 0) {
				usage();
				continue;

			} else {
				System.err.println("Unrecognized parameter: " + args[i]);
				usage();
			}			
		}
	}
	public static void main (String args[]){

		ExportData expData = new ExportData();	
		String dir = null;

		expData.parseArgs(args);

		// A blank directory shows the usage text; otherwise a separator is appended when it is
		// missing, so "out" becomes "out/" where the separator is "/".
		if (m_inputDir != null && m_inputDir.trim().length() > 0){
			if ( m_inputDir.endsWith(m_fileSeparator)){
				dir = m_inputDir;
			} else {
				dir = m_inputDir + m_fileSeparator;
			}
			
			expData = new ExportData (dir);
			expData.cleanExportDirectory();
			expData.exportData();
		} else {
			expData.usage();
		}

		// The process exits with status 0 after either report; only the printed text shows whether
		// the export failed.
		if (expData.exportStatus){
			expData.printReport();
		} else {
			expData.printErrorReport();
		}
		System.exit(0);
	}
}
