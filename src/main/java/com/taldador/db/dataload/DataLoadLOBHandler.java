/*
 * Loads LOB column values from XML data files into existing database rows over one JDBC
 * connection. Command-line options fill static settings, validation exits the JVM on bad input,
 * and allAction then opens a log, reads the list of subdirectories, and parses every listed .xml
 * file in each. Only for the olite type, each Row marked LoadData="true" is found by a SELECT ...
 * FOR UPDATE keyed on its STRING, INTEGER and LONG columns, and its BLOB and CLOB columns are
 * written through the driver's LOB streams. All work shares one connection with auto-commit off,
 * and m_failed decides between commit and rollback at the end and sets the exit status.
 */
package com.taldador.db.dataload;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.lite.poljdbc.BLOB;
import oracle.lite.poljdbc.CLOB;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/* A  utility class to load the BLOB and CLOB values into a database
 */

public class DataLoadLOBHandler extends DataLoadUtils {

	/**
	 * Settings are static, written by parseArgs and read by every later step.
	 */
	private static String m_inputDirectory = null;
	/**
	 * Only olite leads to LOB writes in processXML; each type also picks the quote escaping used
	 * by getDBSpecificClob.
	 */
	private static String m_databaseType = null; //oracle,olite,sqlserver,mysql
	private static String m_jdbcURL = null;
	private static String m_userID = null;
	private static String m_password = null;
	private static String m_jdbcDriver = null;
	private static boolean m_debug = false;
	/**
	 * Opened in processInputDirectories and used by processXML; with auto-commit off, every file's
	 * writes form one transaction.
	 */
	private Connection m_con = null;
	/**
	 * Set when a directory's processing throws; it stops the directory loop, forces a rollback,
	 * and makes main exit with -1.
	 */
	private boolean m_failed = false;

	
	public DataLoadLOBHandler() {
	}

	/**
	 * Ends the JVM with status 0 each time it is called, so no caller continues past it.
	 */
	public void usage() {
		System.err
				.print("\nUsage: java com.taldador.db.dataload.DataLoadLOBHandler [options]");
		System.err.println("");
		System.err.println("   where options are:");
		System.err.println("");
		System.err
				.println(" -input_directory    <directory) -directory from which all ");
		System.err
				.println("                                  the files need to be processed");
		System.err
				.println(" -db_type            <type>      -name of the database for which ");
		System.err
				.println("                                  scripts need to be generated ");
		System.err.println("                                  The valid types are ");
		System.err.println("                                     oracle");
		System.err.println("                                     mysql");
		System.err.println("                                     mssql");
		System.err.println("                                     olite");
		System.err.println(" -debug                          -prints all the debug information ");
		System.err.println(" -jdbcURL  <jdbc connection string> -string to connect to database through jdbc");
		System.err.println(" -jdbcDriver <jdbc driver> -JDBC driver to be used to connect to database");
		System.err.println(" -userid  <userid> -userid user used to establish jdbc database connection");
		System.err.println(" -password  <password> -password for user - used to establish jdbc database connection!");
		System.err.println(" -help -print this message!");
		System.exit(0);

	}

	
	/**
	 * Scans options left to right: value options consume two entries and -debug one. A missing
	 * value, -help, an unknown option or an empty array all reach usage(), which exits. Example:
	 * {"-db_type","olite","-debug"} sets the type at i=0, moving i to 2, then sets debug, moving i
	 * to 3.
	 */
	public void parseArgs(String args[]) {

		// parse args
		int i = 0;
		if (args.length == 0) {
			usage();
		}
		while (i < args.length) {

			if (args[i].compareTo("-input_directory") == 0) {

				// usage() exits here, so args[i + 1] is read only when it exists.
				if ((i + 1) >= args.length) {
					usage();
				}

				m_inputDirectory = args[i + 1];
				i = i + 2;
			} else if (args[i].compareTo("-jdbcURL") == 0) {

				if ((i + 1) >= args.length) {
					usage();
				}

				m_jdbcURL = args[i + 1];
				i = i + 2;
			}  else if (args[i].compareTo("-jdbcDriver") == 0) {

				if ((i + 1) >= args.length) {
					usage();
				}

				m_jdbcDriver = args[i + 1];
				i = i + 2;
			} else if (args[i].compareTo("-db_type") == 0) {

				if ((i + 1) >= args.length) {
					usage();
				}

				m_databaseType = args[i + 1];
				i = i + 2;
			} else if (args[i].compareTo("-userid") == 0) {

				if ((i + 1) >= args.length) {
					usage();
				}

				m_userID = args[i + 1];
				i = i + 2;
			} else if (args[i].compareTo("-password") == 0) {

				if ((i + 1) >= args.length) {
					usage();
				}

				m_password = args[i + 1];
				i = i + 2;
			} else if (args[i].compareTo("-debug") == 0) {
				m_debug = true;
				i++;
			} else if (args[i].compareTo("-help") == 0) {
				usage();
			} else {
				System.err.println("Unrecognized parameter: " + args[i]);
				usage();
			}
		}

	}

	public void allAction() {
		// Creates or truncates blobupload.log in the input directory before any processing, so the
		// two-argument logMessage calls made during the run reach the file.
		initLogFile(m_inputDirectory, "blobupload.log", false);
		processInputDirectories();
		closeLogFile();
	}

	/*
	 * This method will read the directory names and will call the processDirectory
	 * method to process the files in that directory.
	 */
	public void processInputDirectories() {
		// Each line names one subdirectory relative to the input directory; null means the list is
		// missing, empty, only # comments, or unreadable.
		String fileName = m_inputDirectory + FILE_SEPARATOR + DIRECTORY;
		List directoryList = getFileContentsAsList(fileName);
		String directoryName = null;
		if ((directoryList == null) || (directoryList.size() < 1)) {
			logMessage(WARNING, "Found no directories for processing");
			return;
		}
		
		//load JDBC drivers
		try {
			// Loads the driver class named by -jdbcDriver; a failure is logged and the method goes
			// on to the connection attempt.
			DriverManager.registerDriver((Driver)Class.forName(m_jdbcDriver).newInstance());  
		} catch (Exception e) {
			logMessage(ERROR,"Error loading JDBC drivers - check CLASSPATH");
			this.logException(e);
		}
		logMessage(INFO, "jdbc driver " + m_jdbcDriver + " loaded");
		try {			
			logMessage(INFO,"   db connection string = " + m_jdbcURL);
			logMessage(INFO,"   db user = " + m_userID);
			logMessage(INFO,"   db password = ********");
			m_con = DriverManager.getConnection(m_jdbcURL,m_userID,m_password);			
			// With auto-commit off, nothing written by any file is committed until the decision
			// after the loop.
			m_con.setAutoCommit(false);
		} catch (Exception ex) {
			logMessage(ERROR,"Error loading JDBC drivers - check CLASSPATH");
			this.logException(ex);
			// Close errors on a half-open connection are ignored.
			try {
				if (m_con != null)
					m_con.close();
			} catch (SQLException sqle) {
			}
			
		}			
		

		// Stops at the first directory whose processing set m_failed.
		for (int i = 0; i < directoryList.size() && !m_failed; i++) {
			directoryName = m_inputDirectory + FILE_SEPARATOR
					+ (String) directoryList.get(i);
			if (m_debug)
				logMessage(INFO, "Processing Directory.. " + directoryName);
			processDirectory(directoryName);
		}
		// Commits only when no directory failed; if the commit itself throws, a rollback is tried
		// and its own errors are ignored.
		try {
			if (m_failed)
				m_con.rollback();
			else
				m_con.commit();
		} catch (Exception ex) {
			logMessage(ERROR,"Error duing commit");
			this.logException(ex);
			try {
				m_con.rollback();
			} catch (Exception ex1) {
			}
		}
		try {
			// The connection is closed after either outcome.
			m_con.close();
		} catch (Exception ex) {
			logMessage(ERROR,"Error closing JDBC connection");
			this.logException(ex);
		}		
		
		return;

	}

	/*
	 * This method takes the directory name as input and reads the file names
	 * stored inside the 'FileList.txt'. Every listed XML file is then processed.
	 */

	public void processDirectory(String directoryName) {
		// Listed names are tried first inside the directory, then as given. A missing listed file
		// ends this directory with return, leaving m_failed unchanged. Only names ending in .xml
		// are parsed; any exception marks the whole run failed.
		try {
			File dir = new File(directoryName);

			if ((!dir.exists()) || (!dir.isDirectory())) {
				logMessage(WARNING, "Invalid Directory : " + directoryName);
				return;
			}

			String fileName = directoryName + FILE_SEPARATOR + FILES;

			if (!isValidFile(fileName)) {
				logMessage(INFO, "File:" + fileName
						+ " doesnot exist and nothing to process.");
				return;
			}

			List fileList = getFileContentsAsList(fileName);

			if ((fileList == null) || (fileList.size() < 1)) {
				logMessage(INFO,
						"Found no files for processing in the directory "
								+ directoryName);
				return;
			}

			String localName = null;
			File f = null;
			for (int i = 0; i < fileList.size(); i++) {
				localName = (String) fileList.get(i);
				f = new File(directoryName, localName);

				// Fallback lets a list entry be an absolute path or a path relative to the working
				// directory.
				if (!f.exists())
					f = new File(localName);

				if (!f.exists()) {
					logMessage(INFO, "File:" + localName
							+ " doesnot exist and nothing to process.");
					return;
				}
				// The suffix match is case-sensitive; other existing files are only logged.
				if(localName.endsWith(".xml"))
					processXML(f);
				
					
				logMessage(INFO, "File to be processed is " + f.getAbsolutePath());
			}
		} catch (Exception ex) {
			// Exceptions from processXML are caught here; the run is marked failed so the
			// remaining directories are skipped and nothing is committed at the end.
			m_failed = true;
			logMessage(ERROR,
					"Error while processing the processDirectory: "
							+ ex.getMessage());
			this.logException(ex);
		}

	}

	/*
	 * This method will make sure that all the input values received from the user
	 * are valid. Otherwise it will throw an error and will exit out of the JVM
	 */

	public void validateInputValues() {
		// Checks run in this order. Each failure prints to stdout through the one-argument
		// logMessage, because the log file is not open yet, and then exits with -1.
		if (m_inputDirectory == null) {
			logMessage("The variable input_directory cannot be NULL");
			System.exit(-1);
		} else if (m_databaseType == null) {
			logMessage("The variable db_type cannot be NULL");
			System.exit(-1);
		}

		if (!( (m_databaseType.equals(ORACLE)) || (m_databaseType.equals(OLITE)) ||
				m_databaseType.equals(MYSQL) ||m_databaseType.equals(SQLSERVER) )) {
			logMessage("Invalid database type. The valid database types are oracle and mysql and sql server");
			System.exit(-1);
		}

		// The input directory must exist and be a directory.
		File iFile = new File(m_inputDirectory);
		if (!iFile.isDirectory()) {
			logMessage("Invalid input directory : " + m_inputDirectory);
			System.exit(-1);
		}

	}

	/*
	 * This is the main method of the program.
	 */

	public static void main(String[] args) {
		
		// parseArgs must run before validateInputValues, which must run before allAction; the exit
		// status is -1 only when processing set m_failed.
		DataLoadLOBHandler blobHandler = new DataLoadLOBHandler();
		blobHandler.parseArgs(args);
		blobHandler.validateInputValues();
		blobHandler.allAction();
		if (blobHandler.m_failed)
			System.exit(-1);

	}

	
	/**
	 * Uses String.replaceAll, so INPUT_STRING is a regex matching one single quote. Oracle, olite
	 * and sqlserver double the quote, and mysql puts a backslash before it. Example: "it's"
	 * becomes "it''s" or "it\'s"; any other type returns the input unchanged.
	 */
	public String getDBSpecificClob(String dbType,String input) {
		if (dbType.equals(ORACLE))
			return input.replaceAll(INPUT_STRING,ORACLE_STRING);
		else if (dbType.equals(OLITE))
			return input.replaceAll(INPUT_STRING,OLITE_STRING);
		else if (dbType.equals(MYSQL))
			return input.replaceAll(INPUT_STRING,MYSQL_STRING);
		else if (dbType.equals(SQLSERVER))
			return input.replaceAll(INPUT_STRING,SQLSERVER_STRING);
		return input;
	}
	
	/**
	 * Each child of the root is a table named by its element name, and each of its Row children is
	 * one row. Each column element carries a Type attribute. On any error the connection is rolled
	 * back and the exception rethrown to processDirectory.
	 */
	public void processXML(File inputFile) throws Exception {

		Vector tableList = new Vector();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			m_con.setAutoCommit(false);
			if (!inputFile.exists()) {
				logMessage(WARNING, "Input file " + inputFile
						+ " doesnot exists");
				return;
			}
	
			System.out.println("Processing XML File:"+inputFile.getName());
	
			
			SAXBuilder sb = new SAXBuilder();
			Document doc = sb.build(new FileInputStream(inputFile));
	
			Element rootElement = doc.getRootElement();
			List tables = rootElement.getChildren();
			Element table = null;
			String tableName = null;
			List columns = null;
			int specialVariableCounter = 0;
			for (int i = 0; i < tables.size(); i++) {
				table = (Element) tables.get(i);
				tableName = table.getName();
	
				List nestedList = table.getChildren("Row");
				Element nestedElement = null;				
				String columnNames = null;
				String columnValues = null;
				String name = null;
				String value = null;
				String attrValue = null;
				List specialText = null;
				Element sp = null;
				
				boolean foundBlob = false;
				boolean foundClob = false;
				for (int j = 0; j < nestedList.size(); j++) {
					nestedElement = (Element) nestedList.get(j);
	
					// A Row without LoadData yields null here and the exception fails the
					// directory; the match ignores case, so "TRUE" also loads.
					String rowAttribute = nestedElement.getAttributeValue("LoadData");
					if (rowAttribute.equalsIgnoreCase("true")) {						
						columns = nestedElement.getChildren();
						Element columnElement = null;						
						StringBuffer whereClause = new StringBuffer();
						StringBuffer blobSelectClause = new StringBuffer();
						StringBuffer clobSelectClause = new StringBuffer();
						List blobValueList = new ArrayList();		
						List clobValueList = new ArrayList();
						List whereValueList = new ArrayList();
						String rawValue = null;
						String oldValue = null;
						XMLOutputter xo = null;
						boolean constantValue = false;
						// Reset per row so one row's LOB columns don't trigger an update for the
						// next row.
						foundBlob = false;
						foundClob = false;
						for (int k = 0; k < columns.size(); k++) {
							columnElement = (Element) columns.get(k);
							name = columnElement.getName();
							value = columnElement.getText();
							rawValue = value;
							attrValue = columnElement.getAttributeValue("Type");
							// A column with blank text takes its first child element, serialized
							// without added newlines, as its value. value gets the quote escaping
							// while rawValue keeps the unescaped text. A blank column with no
							// child element throws at get(0).
							if (value.trim().length() == 0) {
								specialText = columnElement.getChildren();
								sp = (Element) specialText.get(0);
								xo = new XMLOutputter();
								xo.setNewlines(false);
								oldValue = xo.outputString(sp);						
								rawValue = oldValue;
								if (oldValue.indexOf("'") > -1)
									value = getDBSpecificClob(m_databaseType,oldValue);
								else
									value = oldValue;
							}	
							
								
							// LOB columns are collected only for olite; their order in the select
							// clause matches the order of the value lists, which the column index
							// walk below relies on.
							if(m_databaseType.equals(OLITE) && attrValue.equals("BLOB")) {
								blobSelectClause.append(name+" , ");
								blobValueList.add(value);
								foundBlob = true;
							}
							// The else-if chain hangs off the CLOB test; key columns of type
							// STRING, INTEGER or LONG go into the WHERE clause for every database
							// type.
							if(m_databaseType.equals(OLITE) && attrValue.equals("CLOB")) {
								clobSelectClause.append(name+" , ");
								clobValueList.add(value);
								foundClob = true;
							}
							else if(attrValue.equals("STRING")) {
								whereClause.append(name+"=? AND ");
								// Key strings are bound as parameters, so the unescaped rawValue
								// is used.
								whereValueList.add(rawValue);
							}
							else if (attrValue.equals("INTEGER")) {
								whereClause.append(name+"=? AND ");
								// Text is trimmed before parsing; non-numeric text throws
								// NumberFormatException and fails the directory.
								whereValueList.add(Long.valueOf(value.trim()));
							}
							else if (attrValue.equals("LONG")) {
								whereClause.append(name+"=? AND ");
								whereValueList.add(Long.valueOf(value.trim()));
							}
							
							
						}
						
						//If column is of type LOB, update that column with the data
						//only use special LOB insert treatment for Oracle-Lite
						//all other DBs can be handled using the default method
						if (m_databaseType.equals(OLITE) && (foundBlob || foundClob)) {
							
							// BLOB columns come first, then CLOB columns, so result columns 1..n
							// hold the BLOBs and the CLOBs follow.
							StringBuffer selectClause = new StringBuffer();
							if (foundBlob)
								selectClause.append(blobSelectClause.toString());
							if (foundClob)
								selectClause.append(clobSelectClause.toString());
														
							// Example: columns A and B give "A , B , ", cut at the last comma to
							// "A , B ".
							String selectClauseStr = selectClause.toString();
							
							//remove last comma from selectClause
							selectClauseStr = selectClauseStr.substring(0,selectClauseStr.lastIndexOf(","));
							
							//remove everything from last AND in whereClause
							String whereClauseStr = whereClause.toString();
							// Example: "ID=? AND NAME=? AND " becomes "ID=? AND NAME=? "; at least
							// one key column is needed, or lastIndexOf returns -1 and substring
							// throws.
							whereClauseStr = whereClauseStr.substring(0,whereClauseStr.lastIndexOf("AND"));
							
							
							//select the LOB columns of the row for update
							String updateSelect = "SELECT  "+selectClauseStr+" FROM " + tableName + " WHERE "+ whereClauseStr+" FOR UPDATE";
							if (m_debug)
								logMessage(INFO,updateSelect);
							
							// Parameters are bound in the order the key columns were appended:
							// Long values with setLong, others with setString. FOR UPDATE locks
							// the row while its LOB locators are written.
							stmt = m_con.prepareStatement(updateSelect);
							for (int paramIndex = 0; paramIndex < whereValueList.size(); paramIndex++) {
								Object paramValue = whereValueList.get(paramIndex);
								if (paramValue instanceof Long)
									stmt.setLong(paramIndex + 1, ((Long)paramValue).longValue());
								else
									stmt.setString(paramIndex + 1, (String)paramValue);
							}
							rs = stmt.executeQuery();														
							// Only the first row of the result is written.
							rs.next();
							
							
							//set BLOB values
							int columnIndex = 1;
							// Each BLOB value is encoded as UTF-8 bytes and written through the
							// Oracle Lite BLOB's binary stream; columnIndex carries on into the
							// CLOB loop.
							for (int blobIndex=0; blobIndex< blobValueList.size(); blobIndex++) {
								String blobDataStr = (String)blobValueList.get(blobIndex);
								byte [] blobData = blobDataStr.getBytes("UTF-8");														
								Blob realBlobData = rs.getBlob(columnIndex);	
								OutputStream blobOutputStream = ((BLOB)realBlobData).getBinaryOutputStream();					
								blobOutputStream.write(blobData,0,blobData.length);
								blobOutputStream.flush();
								blobOutputStream.close();		
								columnIndex++;
							}	
							
							//Set CLOB values
							for (int clobIndex = 0; clobIndex < clobValueList.size(); clobIndex++) {
								String clobDataStr = (String)clobValueList.get(clobIndex);
								Clob realClobData = rs.getClob(columnIndex);															
								//for oracle-lite, assuming that DB charset is UTF-8
								//Required in order to insert multi-byte Unicode data into UTF-8 database
								byte [] bytes= clobDataStr.getBytes("UTF-8");
								String UTF8Data=new String(bytes,"UTF-8");
								OutputStream outputStream = ((CLOB)realClobData).getAsciiOutputStream();						
								// The writer encodes the text as UTF-8 onto the CLOB's ASCII
								// stream, so multi-byte characters arrive as UTF-8 byte sequences;
								// closing the writer flushes it.
								OutputStreamWriter outWriter = new OutputStreamWriter(outputStream,Charset.forName("UTF-8").toString() );									
								outWriter.write(UTF8Data,0,UTF8Data.length());
								outWriter.close();	
								columnIndex++;
							}		
														
							
							// Closed per row; stmt keeps only the latest statement for the finally
							// block.
							rs.close();
							stmt.close();
						}						
					}
				}
			}			
		}
		catch(Exception e) {
			// Rolls back every uncommitted write in the run, from this file and from earlier ones,
			// then rethrows so processDirectory sets m_failed.
			m_con.rollback();
			throw e;
		}
		finally {
			if (stmt != null)
				stmt.close();
		}
		
	}
}
