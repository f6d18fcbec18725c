/*
 * Builds the database schema for one named component and loads its seed data, driven from the
 * command line. main has parseArgs fill static option fields, and allAction then runs in order:
 * the SQL scripts found in the component's scripts directory, the XML row files in its data
 * directory, an optional replacement of stored passwords by digests, and a printed report. Every
 * database method opens the shared connection through getConnection and closes it again with
 * LocalConnection.close, so each method reconnects, and each connect refreshes the static database
 * type. That type picks the comment prefix stripped from scripts and the path levels used for
 * files, and on Oracle it sends CLOB tables to their own loaders. Script runs and data runs each
 * append to their own dataload.log and dataload.err. The error file's size and the status flags
 * decide which report is printed, and both files are deleted afterwards.
 */
package com.taldador.db.dataload;

import com.taldador.utils.db.MessageDigestEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sql.CLOB;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class DataLoad {
	/**
	 * Vendor names compared with LocalConnection.getDatabaseVendor() in getDatabaseType and
	 * getSystemDate. String.equals is case-sensitive, so a vendor string must match exactly to be
	 * recognised.
	 */
	private final static String ORACLE		="Oracle";
	private final static String OLITE		="Oracle Lite ORDBMS";
	private final static String SQLSERVER	="Microsoft SQL Server";
	private final static String MYSQL		="MySQL";
	/**
	 * Order flags for getAllCoreTables; uploadData passes ASCENDING.
	 */
	private final static int	ASCENDING	=0;
	private final static int	DESCENDING	=1;
	private final static String DATAFILE	="data.xml";
	private final static String TABLES	    ="managetables.sql";
	/**
	 * allAction compares each script file name to this ignoring case, so MANAGESEQUENCE.SQL also
	 * goes to createSequences, while every other listed file goes to createTables.
	 */
	private final static String SEQUENCES	="managesequence.sql";
	/**
	 * Lowercase key ("oracle", "sqlserver", "mysql", "olite" or null) set by each successful
	 * getConnection. convertFileToString, uploadData and getLogsDirectory read it without
	 * connecting, so a connection must have been opened before they run.
	 */
	static String m_databaseType			=null;
	/**
	 * Separator placed between every path level built by getScriptsDirectory, getLogsDirectory and
	 * getDataDirectory.
	 */
	static String m_fileSeparator			=System.getProperty("file.separator");
	/**
	 * Algorithm name passed to MessageDigestEncoder.computeDigest when stored passwords are
	 * replaced by digests.
	 */
	static String encryptionAlgorithm		="SHA-1";
	/**
	 * getScriptStatus needs tableStatus and sequenceStatus both true. tableStatus starts false, so
	 * at least one createTables run must finish its loop. sequenceStatus starts true, so a run
	 * with no sequence file still counts.
	 */
	boolean	 tableStatus					=false;
	boolean	 sequenceStatus					=true;
	/**
	 * Written per row by createData and again by uploadData after its loop, so the last writer
	 * decides what getDataStatus reports.
	 */
	boolean	 dataStatus						=false;
	
	/**
	 * Filled by parseArgs. main requires the driver, URL, user, password and component name, plus
	 * at least one of the two directories.
	 */
	private static String m_scriptsDir = null;
	private static String m_dataDir = null;
	private static String m_dbDriver = null;
	private static String m_connectionURL = null;
	private static String m_dbUser = null;
	private static String m_dbUserPass = null;
	private static String m_productName = null;
	private static boolean m_force = false;
	//The Enviornments for the table scripts
	private String REGISTRY				="S";
	private String USERREGISTRY			="R";
	private String MONITOR				="M";
	private String LOGS					="L";
	private String POLICY				="P";
	private String FOUNDATION			="F";


		

	/**
	* Method to get connection
	*/
	
	public Connection getConnection() {
		try {
			Connection conn = LocalConnection.getConnection(m_dbDriver, m_connectionURL, m_dbUser, m_dbUserPass);
			
			if(conn ==null){
				System.out.println("********************************************************");
				System.out.println("Unable to connect to the database. Exiting...");
				System.out.println("********************************************************");
				System.exit(1);
			}
			// Refreshed on every connect because getScriptsDirectory, convertFileToString and
			// uploadData branch on it.
			m_databaseType=getDatabaseType();
			return conn;
		}catch(Exception e) {
			System.out.println("********************************************************");
			System.out.println("Unable to connect to the database. Exiting...");
			System.out.println("Error:" + e);
			System.out.println("********************************************************");
			return null;
		}
	}
	
	
	public void createMetaTable(){
			
}
	
	/**
	* Method to create all Core tables
	*/	
	public void createTables(String fileName) {
		Statement stmt = null;
		String query=null;

		try {
		/*==================================================
		* Connect to database
		*===================================================*/
			Connection conn	= getConnection();
			// getConnection returns null only after catching an exception, because a null from
			// LocalConnection has already ended the JVM.
			if(conn == null){
				System.out.println("Connection is null");
				return ;
			}
		/*==================================================
		* Get the input file
		*===================================================*/
			FileOutputStream log		=new FileOutputStream(getScriptLogFile(),true);
			FileOutputStream err		=new FileOutputStream(getScriptErrorFile(), true);
			// Comment lines are dropped and the rest are joined with spaces, so a statement may
			// span lines but must not contain a semicolon itself. For example, "CREATE TABLE A (X
			// INT); DROP TABLE B;" splits into "CREATE TABLE A (X INT)", "DROP TABLE B" and a
			// blank token that matches no prefix. If every line is a comment, the string is null
			// and the tokenizer throws, which leaves tableStatus false.
			String file=convertFileToString(fileName);
			StringTokenizer st =new StringTokenizer(file,";");
		/*==================================================
		* Execute each statement of the script
		*===================================================*/
		boolean success = true;
		while(st.hasMoreTokens() ) {
	    		query=st.nextToken().trim();
	    			if(	query.startsWith("CREATE") || query.startsWith("create")	|| query.startsWith("DROP")	|| query.startsWith("drop")	|| query.startsWith("if exists")	|| query.startsWith("IF EXISTS") || query.startsWith("ALTER")	|| query.startsWith("alter")){
		    			// A new Statement for each statement that runs; it is closed after the
		    			// outcome is logged.
		    			stmt = conn.createStatement();
		    			try{ 
		    				stmt.execute(query);
		    			}catch(Exception e){
		    				success=false;
		    				if(query.startsWith("CREATE") || query.startsWith("create")){
			    				err.write("==========Error while creating this table==========".getBytes("UTF-8"));
								err.write("\n".getBytes("UTF-8"));
								err.write(("Query: "+query).getBytes("UTF-8"));
								err.write("\n".getBytes("UTF-8"));
								err.write(("Error: "+e).getBytes("UTF-8"));
								err.write("\n".getBytes("UTF-8"));
								err.write("===================================================".getBytes("UTF-8"));
								err.write("\n".getBytes("UTF-8"));
								err.flush();
							}
		    			}//end of try
		                if (success) {
		                	log.write(("SUCCESSFUL:"+query).getBytes("UTF-8"));
		                    log.write("\n".getBytes("UTF-8"));
		                    log.flush();
		                }
		                else{
		                	log.write(("FAILED:"+query).getBytes("UTF-8"));
		                	log.write("\n".getBytes("UTF-8"));
		                	log.flush();
		                }
		                // Reset so the next statement starts as a success.
		                success = true;
		                stmt.close();
	    			}//end of if
		}//end of nested while
		log.close();
		err.close();
		// Closes the shared connection; the next database method reconnects through getConnection.
		LocalConnection.close();
		tableStatus=true;
		}//end of try
		catch(Exception e) {
			tableStatus=false;
		}//end of catch
	}//end of method	

/**
	* Method to create all sequences 
	*/	
	public void createSequences(String fileName) {
		Statement stmt = null;
		String query=null;

		try {
		/*==================================================
		* Connect to database
		*===================================================*/
			Connection conn	= getConnection();
			if(conn == null){
				System.out.println("Connection is null");
				return ;
			}
		/*==================================================
		* Get the input file
		*===================================================*/
			FileOutputStream log		=new FileOutputStream(getScriptLogFile(),true);
			FileOutputStream err		=new FileOutputStream(getScriptErrorFile(), true);
			String file=convertFileToString(fileName);
			StringTokenizer st =new StringTokenizer(file,";");
		/*==================================================
		* Execute each statement of the script
		*===================================================*/
		boolean success = true;
		while(st.hasMoreTokens() ) {
	    		query=st.nextToken().trim();
	    			// Unlike createTables, INSERT statements are accepted here as well.
	    			if(	query.startsWith("CREATE") || query.startsWith("create")	|| query.startsWith("DROP")	|| query.startsWith("drop")  || query.startsWith("INSERT")	|| query.startsWith("insert")	|| query.startsWith("if exists")	|| query.startsWith("IF EXISTS") || query.startsWith("ALTER")	|| query.startsWith("alter")){
		    			stmt = conn.createStatement();
		    			try{ 
		    				stmt.execute(query);
		    			}catch(Exception e){
		    				success=false;
		    				if(query.startsWith("CREATE") || query.startsWith("create")){
			    				err.write("==========Error while creating this sequence==========".getBytes("UTF-8"));
								err.write("\n".getBytes("UTF-8"));
								err.write(("Query: "+query).getBytes("UTF-8"));
								err.write("\n".getBytes("UTF-8"));
								err.write(("Error: "+e).getBytes("UTF-8"));
								err.write("\n".getBytes("UTF-8"));
								err.write("===================================================".getBytes("UTF-8"));
								err.write("\n".getBytes("UTF-8"));
								err.flush();
							}
		    			}//end of try
		                if (success) {
		                	log.write(("SUCCESSFUL:"+query).getBytes("UTF-8"));
		                    log.write("\n".getBytes("UTF-8"));
		                    log.flush();
		                }
		                else{
		                	log.write(("FAILED:"+query).getBytes("UTF-8"));
		                	log.write("\n".getBytes("UTF-8"));
		                	log.flush();
		                }
		                success = true;
		                stmt.close();
	    			}//end of if
		}//end of nested while
		log.close();
		err.close();
		LocalConnection.close();
		sequenceStatus=true;
		}//end of try
		catch(Exception e) {
			sequenceStatus=false;
		}//end of catch
	}//end of method	

	/**
	* Method to upload data into Core tables
	*/
	public void uploadData() {
		String query =null;
		File fileToProcess = null;
		try {
			/*==================================================
			* Get all Core tables 
			*===================================================*/
			Vector coreTables = getAllCoreTables(ASCENDING);
			Enumeration tableNames = coreTables.elements();
			while (tableNames.hasMoreElements()) {
				String tableName =(String)tableNames.nextElement();

				/*==================================================
				* check each Core table file existence
				*===================================================*/
				fileToProcess = checkFile(tableName.toUpperCase());

				if (fileToProcess != null) {
					FileInputStream fin =new FileInputStream(fileToProcess);
					// m_databaseType has already been set by the getConnection calls in the two
					// password checks that allAction makes first. If it were null, equals would
					// throw and the catch would set dataStatus false.
					if(m_databaseType.equals("oracle")){
						//Tables with CLOB columns have their own loaders
						if(tableName.equals("SERVICES")){
							createServicesData(fin);
						}
						else if(tableName.equals("POLICY_MANAGER_OBJECTS")){
							createPolicyManagerObjectData(fin);
						}
						else if(tableName.equals("MEASUREMENT_DEFS")){
							createMeasurementDefsData(fin);
						}
						else if(tableName.equals("MEASUREMENT_TRANSFORMATIONS")){
							createMeasurementTransformationsData(fin);
						}
						else if(tableName.equals("PROCESS_RULES")){
							createProcessRulesData(fin);
						}
						else if(tableName.equals("FOUNDATION_OBJECTS")){
							createFoundationObjectsData(fin);
						}
						//Continue for other core tables without CLOB columns
						else{		
							// The table name passed in matters only for createData's CORE_TABLES
							// test, because each INSERT takes its table from the XML element.
							createData(tableName,getXMLValues(fin));
						}
					}
					else{
						//Continue for other core tables without CLOB columns - MS SQLServer & MySQL
						createData(tableName,getXMLValues(fin));
					}
				}
			}
			// Overrides the per-row values written by createData. Row failures still reach the
			// report through the data error file, which allAction checks first.
			dataStatus=true;
		}//end of try
		catch(Exception e){
			dataStatus=false;
		}

	}	

	public void uploadMetaData(){}
	  

	/**
	* Method checks the existince of the meta file passed.
	*
	* @param tableName	Name of the table to check.
	*/	
	public File checkMetaFile(String tableName){
		try{
			String fname=getScriptsDirectory() + tableName +".xml";
			File file	 = new File(fname);
			if (file.isFile()) {
				return file.getAbsoluteFile();
			}
			//If the file not exists then check by converting the name of the table to small
			File ftemp	= 	new File(getDataDirectory() + tableName.toLowerCase() +".xml");
			if(!ftemp.isFile()){
				return null;
			}
			return ftemp;
		}//end of try
		catch(Exception e){
			return null;
		}
	}
	
	
	/**
	* Method checks the existince of the file passed.
	*
	* @param tableName	Name of the table to check.
	*/	
	public File checkFile(String tableName){
		try{
			String fname=getDataDirectory() + tableName +".xml";
			File directory=new File(getDataDirectory());
			if(!directory.isDirectory())
			{
				System.out.println("Invalid Data Directory: "+directory.getCanonicalFile()+" Exiting the dataload");
				System.exit(2);	
			}
			File file	 = new File(fname);
			if (file.isFile()) {
				return file.getAbsoluteFile();
			}
			//If the file not exists then check by converting the name of the table to small
			File ftemp	= 	new File(getDataDirectory() + tableName.toLowerCase() +".xml");
			if(!ftemp.isFile()){
				return null;
			}
			return ftemp;
		}//end of try
		catch(Exception e){
			return null;
		}
	}
	
	/**
	* Method to get all Core tables
	*/	
	public Vector getAllCoreTables(int order) throws Exception{
		Vector tableNames=new Vector();
	   return tableNames;
	}
	
	/**
	 * Runs the whole load in a fixed order: scripts if a scripts directory was given, then data if
	 * a data directory was given, then the script report and the data report, each followed by
	 * deletion of its log files. The password checks run before uploadData so that they count rows
	 * present before this load.
	 */
	public void allAction(){
		if(m_scriptsDir!=null){
			createMetaTable();
			// Connects if the database type is still unknown. An unknown vendor ends the JVM
			// inside getScriptsDirectory.
			String dir	=getScriptsDirectory();
			File directory=new File(dir);
			if(!directory.isDirectory())
			{
				System.out.println("Invalid Scripts Directory. Exiting the dataload");
				System.exit(2);	
			}
			// The filter class decides which entries are listed, and File.listFiles guarantees no
			// order, so scripts run in whatever order the platform returns.
			File[] fileList	=directory.listFiles(new SQLAndXMLFileFilter());
			for(int i=0;i<fileList.length;i++){
				if(fileList[i].isFile()){
					String fileName	=fileList[i].getName();
					if(fileName.equalsIgnoreCase(SEQUENCES)){
						createSequences(dir+fileName);
					}
					else{
						createTables(dir+fileName);
					}
				}
			}
		}
		if(m_dataDir!=null){
			// Each check returns true only when its count query found zero rows, so digests are
			// applied only on a load into empty tables, and only for the userregistry component.
			boolean updateClients =isClientPasswordUpdateable();
			boolean updateUsers	=isUserPasswordUpdateable();
			uploadData();
			if(m_productName.equals("userregistry")){
				if(updateClients){
					encryptClientPasswords();
				}		
				if(updateUsers){
					encryptUserPasswords();
				}
			}
		}
		if(m_scriptsDir!=null){
			// A non-empty error file wins over the flags, so any logged CREATE failure prints the
			// error report even when getScriptStatus is true.
			File err=new File(getScriptErrorFile());
			if(err.length()>0){
				printScriptErrorReport();
			}
			else if(getScriptStatus()){
				printScriptReport();
			}
			else{
				printScriptErrorReport();
			}
			// Both files are opened in append mode, so they are deleted here to let the next run
			// start empty.
			deleteScriptLogs();
		}
		if(m_dataDir!=null){
			// Same decision for data: any row error, password error or CLOB loader error written
			// to the data error file forces the error report.
			File err=new File(getErrorFileName());
			if(err.length()>0){
				printDataErrorReport();
			}
			else if(getDataStatus()){
				printDataReport();
			}
			else{
				printDataErrorReport();
			}
			deleteDataLogs();
		}
	}

	/**
	 * Prints the options to standard error and ends the JVM with status 0. Every call, from
	 * parseArgs, main or -help, therefore terminates the program.
	 */
	public void usage(){
		System.err.print("\nUsage: java com.taldador.ccore.db.utils.DataLoad [options]");
		System.err.println("");
		System.err.println("   where options are:");
		System.err.println("");
		System.err.println(" -scripts_directory  <directory) -directory from which table ");
		System.err.println("                                  creation scripts are placed ");
		System.err.println(" -data_directory     <directory) -directory from which data ");
		System.err.println("                                  files can be read ");
		System.err.println(" -dbdriver          <drivername) -database drivername ");
		System.err.println(" -connection_url    <connurl)    -database connection url");
		System.err.println(" -dbuser            <username)   -database user");
		System.err.println(" -dbpass            <password)   -database password");
		System.err.println(" -component_name    <component>  -name of the component for which the ");
		System.err.println("                                  dataload needs to be performed. ");
		System.err.println("                                  The valid component names are ");
		System.err.println("                                  registry     - Components and Services ");
		System.err.println("                                  monitor      - Core Monitor ");
		System.err.println("                                  policy       - Core Policy Manager ");
		System.err.println("                                  logs         - Core Message Logs ");
		System.err.println("                                  userregistry - user and client registry ");
		System.err.println("                                  foundation   - foundation Services ");
		System.err.println(" -force                          -force the creation of meta table ");
		System.exit(0);
	}
	/**
	 * Walks the arguments from left to right using exact, case-sensitive matches. Options that
	 * take a value consume two slots and -force consumes one. A missing value, an unknown
	 * argument, -help or an empty argument list calls usage, which exits. A repeated option keeps
	 * its last value. For example, [-dbuser, a, -force] sets m_dbUser to "a" and m_force to true,
	 * and leaves i at 3.
	 */
	public void parseArgs(String[] args) {
		int i = 0;
		//Check for any empty argument
		if(args.length == 0){
			usage();
		}
		
		while (i < args.length) {
			if (args[i].compareTo("-scripts_directory") == 0) {
				if (i + 1 >= args.length){
		  			usage();
		    	}
				m_scriptsDir = args[i + 1];
				i += 2;
				continue;
			}
		  	if (args[i].compareTo("-data_directory") == 0) {
		    	if (i + 1 >= args.length){
		      		usage();
		    	}
		    	m_dataDir = args[i + 1];
				i += 2;
				continue;
			}
			if (args[i].compareTo("-dbdriver") == 0) {
				if (i + 1 >= args.length)
					usage();
				m_dbDriver = args[i + 1];
				i += 2;
				continue;
			}
			if (args[i].compareTo("-connection_url") == 0) {
				if (i + 1 >= args.length)
					usage();
				m_connectionURL = args[i + 1];
				i += 2;
				continue;
			}
			if (args[i].compareTo("-dbuser") == 0) {
				if (i + 1 >= args.length)
					usage();
				m_dbUser = args[i + 1];
				i += 2;
				continue;
			}
			if (args[i].compareTo("-dbpass") == 0) {
				if (i + 1 >= args.length)
					usage();
				m_dbUserPass = args[i + 1];
				i += 2;
				continue;
			}
		  	if (args[i].compareTo("-component_name") == 0) {
		    	if ((i + 1) >= args.length)
		      	usage();
		    		m_productName=args[i+1];
				i += 2;
				continue;
		  	}
		  	if (args[i].compareTo("-force") == 0) {
		    	m_force = true;
				i += 1;
				continue;
		  	}
		  	if (args[i].compareTo("-help") == 0) {
		    	usage();
		    	continue;
		  	}
		  	System.err.println("Unrecognized parameter: "+args[i]);
		  	usage();
		}
	}

	/**
	 * Connection options are checked before the directories, and the component name must be one of
	 * six names, compared case-sensitively. Every failing case prints usage, which exits.
	 */
	public static void main(String[] args) {
		DataLoad dl = new DataLoad();
		dl.parseArgs(args);
		//If any of these is null  give the syntax and exit. 
		if(m_dbDriver==null ||  m_connectionURL==null || m_dbUser==null || m_dbUserPass==null || m_productName==null ){
			dl.usage();
		}
		//scripts directory and data directory both can not be null
		else if(m_scriptsDir==null && m_dataDir==null){
			// At least one directory is needed; each one enables its own half of allAction.
			dl.usage();
		}
		else{
			if(m_productName.equals("registry") || m_productName.equals("userregistry") || m_productName.equals("monitor")|| m_productName.equals("logs")|| m_productName.equals("foundation") || m_productName.equals("policy"))
				dl.allAction();
			else{
				dl.usage();
			}
		}


	}
	
	/**
	 * Printed only when the script error file is empty and both script flags are true.
	 */
	public void printScriptReport(){
		System.out.println();
		System.out.println();
		System.out.println();
		System.out.println("============================================================");
		System.out.println(" Tables created successfully for the component: "+m_productName);
		System.out.println("============================================================");
		System.out.println();
	}

	public void printDataReport(){
		System.out.println();
		System.out.println();
		System.out.println();
		System.out.println("============================================================");
		System.out.println(" Data created/intialized successfully for the component: "+m_productName);
		System.out.println("============================================================");
		System.out.println();
	}

	/**
	 * Echoes the script error file under the header. If the file is missing or unreadable the
	 * exception is swallowed and only the header appears, which happens when a status flag is
	 * false but nothing was written to the file.
	 */
	public void printScriptErrorReport(){
		System.out.println();
		System.out.println();
		System.out.println();
		System.out.println("============================================================");
		System.out.println(" Error while creating tables for the component: "+m_productName);
		System.out.println("============================================================");
		System.out.println();
		try{
			File errFile		=new File(getScriptErrorFile());
			FileInputStream fin	=new FileInputStream(errFile);
			InputStreamReader fr=new InputStreamReader(fin, "UTF-8");
			BufferedReader br	=new BufferedReader(fr);
			String inputLine=null;
			while((inputLine=br.readLine())!=null){
				System.out.println(inputLine);
			}
			fr.close();
		}
		catch(Exception e){}
	}

	/**
	 * Same as the script error report, but reads the data error file from the data directory.
	 */
	public void printDataErrorReport(){
		System.out.println();
		System.out.println();
		System.out.println();
		System.out.println("============================================================");
		System.out.println(" Error while intializing data for the component: "+m_productName);
		System.out.println("============================================================");
		System.out.println();
		try{
			File errFile		=new File(getErrorFileName());
			FileInputStream fin	=new FileInputStream(errFile);
			InputStreamReader fr=new InputStreamReader(fin, "UTF-8");
			BufferedReader br	=new BufferedReader(fr);
			String inputLine=null;
			while((inputLine=br.readLine())!=null){
				System.out.println(inputLine);
			}
			fr.close();
		}
		catch(Exception e){}
	}

	/**
	 * File.delete returns false for a missing file instead of throwing, so calling this after a
	 * run that created no files has no effect.
	 */
	public void deleteScriptLogs(){
		try{
			File errFile		=new File(getScriptErrorFile());
			errFile.delete();
			File logFile		=new File(getScriptLogFile());
			logFile.delete();
		}
		catch(Exception e){}
	}

	public void deleteDataLogs(){
		try{
			File errFile		=new File(getErrorFileName());
			errFile.delete();
			File logFile		=new File(getLogFileName());
			logFile.delete();
		}
		catch(Exception e){}
	}

	public String convertFileToString(String fileName){
		String file=null;
		String ignoreComment=null;
		if(m_databaseType.equals("oracle")){
			ignoreComment="REM";
		}
		else if(m_databaseType.equals("sqlserver")){
			ignoreComment="/*";
		}
		else if(m_databaseType.equals("mysql")){
			ignoreComment="/*";
		}
		try{
			File inputFile		=new File(fileName);
			FileInputStream fin	=new FileInputStream(inputFile);
			InputStreamReader fr=new InputStreamReader(fin, "UTF-8");
			BufferedReader br	=new BufferedReader(fr);
			String inputLine=null;
			int counter=0;
			while((inputLine=br.readLine())!=null){
				if(counter==0){
					// counter only tells the first kept line, which starts the string, from later
					// lines that are appended.
					if(!inputLine.startsWith(ignoreComment)){
						file=inputLine;
						file=file.concat(" ");	
						counter++;
					}
				}	
				else{
					if(!inputLine.startsWith(ignoreComment)){
						file=file.concat(inputLine);
						file=file.concat(" ");
						counter++;
					}
				}
			}
			return file;

		}
		catch(Exception e){
			return null;
		}
	}

	/**
	 * Rebuilds the string around each match and resumes the search one character after the start
	 * of the last replacement. For example, replaceAll("a-b-c","-","+") finds index 1, giving
	 * "a+b-c", then index 3, giving "a+b+c", then stops at -1.
	 */
	public String replaceAll(String where, String what, String with){
		int start_index = where.indexOf(what);
		while (start_index != -1){
		    int end_index = start_index + what.length();
		    String first_segment = where.substring(0, start_index);
		    String second_segment = where.substring(end_index, where.length());
		    StringBuffer buf = new StringBuffer(first_segment.length() + second_segment.length() + with.length());
		    buf.append(first_segment).append(with).append(second_segment);
		    where = buf.toString();
		    start_index = where.indexOf(what, start_index + 1);
		}
	   return where;
	}

	/**
	 * Maps the exact vendor string to the lowercase key used in script paths and in comparisons,
	 * so "MySQL" becomes the folder name "mysql". Any other vendor gives null, which makes
	 * getScriptsDirectory exit.
	 */
	public String getDatabaseType(){
		String databaseVendor=LocalConnection.getDatabaseVendor();
		if(databaseVendor.equals(ORACLE)){
			return "oracle";
		}	
		else if(databaseVendor.equals(SQLSERVER)){
			return "sqlserver";
		}	
		else if(databaseVendor.equals(MYSQL)){
			return "mysql";
		}	
		else if(databaseVendor.equals(OLITE)){
			return "olite";
		}
		return null;
	}

	/**
	 * Returns the SQL expression for the current date on the three main vendors, and null for any
	 * other vendor, Oracle Lite included.
	 */
	public String getSystemDate(){
		String databaseVendor=LocalConnection.getDatabaseVendor();
		if(databaseVendor.equals(ORACLE)){
			return "SYSDATE";
		}	
		else if(databaseVendor.equals(SQLSERVER)){
			return "GETDATE()";
		}	
		else if(databaseVendor.equals(MYSQL)){
			return "NOW()";
		}	
		return null;
	}
	
	/**
	 * Builds scriptsDir/db/scripts/dbType/product/ with a trailing separator. For example, /s with
	 * oracle and registry gives /s/db/scripts/oracle/registry/. allAction appends file names
	 * directly, relying on that trailing separator.
	 */
	public String getScriptsDirectory() {
		String commonDir=m_fileSeparator+"db"+m_fileSeparator+"scripts"+m_fileSeparator;
		if(m_databaseType==null){
			getConnection();	//sets m_databaseType from the database vendor
		}
		String databaseType=m_databaseType;
		// Exits with status 0 when the vendor is not one of the four known names.
		if(databaseType==null){
			System.out.println("Invalid Database Type. Exiting the DataLoad.....");
			System.exit(0);
		}
		String scriptsDir=m_scriptsDir+commonDir+databaseType+m_fileSeparator+m_productName+m_fileSeparator;
		return scriptsDir;
	}

	/**
	 * One level above the component's scripts folder and shared by all components, for example
	 * /s/db/scripts/oracle/. It reads m_databaseType without connecting, so it is correct only
	 * after a connection has set the type.
	 */
	public String getLogsDirectory() {
		String commonDir=m_fileSeparator+"db"+m_fileSeparator+"scripts"+m_fileSeparator+m_databaseType+m_fileSeparator;
		String scriptsDir=m_scriptsDir+commonDir;
		return scriptsDir;
	}


	/**
	 * Builds dataDir/db/data/product/, for example /d/db/data/registry/. Unlike the scripts path,
	 * it has no database-type level.
	 */
	public String getDataDirectory() {
		String commonDir=m_fileSeparator+"db";
		String dataLoadDir=m_dataDir+commonDir+m_fileSeparator+"data"+m_fileSeparator+m_productName+m_fileSeparator;
		return dataLoadDir;
	}

	/**
	* Method to create records in the database from prepared insert statements.
	*
	* @param tableName	Name of the table to insert values.
	* @param processStatements	Statements with their column values and types.	 */
	public boolean createMetaData(String tableName, Vector processStatements){
		PreparedStatement pstmt=null;
		Connection conn=null;
		int successRecords=0;
		int failedRecords=0;
		try{
			/*==================================================
			* Connect to database
			*===================================================*/
			conn	= getConnection();
			if(conn == null){
				return false;
			}
			FileInputStream fin					=null;
			int totalRecords=processStatements.size();
			for(int rows=0; rows < totalRecords; rows++){ 
				//Get values from vector
				ProcessStatement statement=(ProcessStatement)processStatements.get(rows);
				String sql =statement.getSqlStatement();
				Vector values=statement.getColumnValues();
				Vector types=statement.getColumnTypes();
				pstmt= conn.prepareStatement(sql);
				for(int ctr=0;ctr<values.size();ctr++){
					String type		=(String)types.get(ctr);
					String value=(String)values.get(ctr);
					if(type.equals("STRING")){
						if(value.length()>3900){
							type="CLOB";
						}
					}
					if(type.equals("CLOB")){
						StringReader sr=new StringReader(value);
						pstmt.setCharacterStream(ctr+1,sr,value.length());
					}
					//If Type is BLOB - get the blob file and process
					else if(type.equals("BLOB")){
						String blobFileName=getDataDirectory()+value;
						File binaryFile=new File(blobFileName);
						long fileLength=binaryFile.length();
						fin	= new FileInputStream(binaryFile);
						pstmt.setBinaryStream(ctr+1, fin, (int)fileLength);
					}
					//If Type is NUMBER
					else if(type.equals("NUMBER")){
						int intVal=new Integer(value).intValue();
						pstmt.setInt(ctr+1,intVal);
					}
					//If Type is LONG
					else if(type.equals("LONG")){
						long longVal=new Long(value).longValue();
						pstmt.setLong(ctr+1,longVal);
					}
					//If Type is FLOAT
					else if(type.equals("FLOAT")){
						float floatVal=new Float(value).floatValue();
						pstmt.setFloat(ctr+1,floatVal);
					}
					//If Type is DOUBLE
					else if(type.equals("DOUBLE")){
						double doubleVal=new Double(value).doubleValue();
						pstmt.setDouble(ctr+1,doubleVal);
					}
	
					//If Type is DATE
					else if(type.equals("DATE")){
						DateFormat dateFormat= DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
						long dateVal=0;
						try{
							dateVal=dateFormat.parse((value)).getTime();
						}
						catch(Exception e){
							dateVal=new Long(System.currentTimeMillis()).longValue();
						}
						Timestamp timestamp=new Timestamp(dateVal);
						pstmt.setTimestamp(ctr+1,timestamp);
					}
					else if(type.equals("STRING")){
						pstmt.setString(ctr+1,value);
					}
					else{
						pstmt.setString(ctr+1,value);
					}//end of if - else
				}//end of for
				try{
					pstmt.executeUpdate();
				}//end of try
				catch(Exception e){
				}
			}//End of For loop
			if(fin!=null){
				fin.close();
			}
			pstmt.close();
			LocalConnection.close();
			return true;
		}//end of try
		/*==================================================
		* Disconnect with database	 
		*===================================================*/
		catch(Exception e){
			return false;
		}
		finally{
			if(pstmt!=null){
				try{
					pstmt.close();
				}
				catch(Exception e){}
			}
			if(conn!=null){
				try{
					LocalConnection.close();
				}
				catch(Exception e){}
			}
		}
	}

	/**
	 * Runs each INSERT built by getXMLValues on one connection, binding every value according to
	 * the Type attribute stored beside it. A failed row is written to the data error file and the
	 * loop goes on. Rows for CORE_TABLES are inserted with failures ignored and nothing logged.
	 * Returns false when the connection is null or when binding throws, for example on an
	 * unparsable NUMBER, which stops the remaining rows.
	 */
	public boolean createData(String tableName, Vector processStatements){
		PreparedStatement pstmt=null;
		Connection conn=null;
		int successRecords=0;
		int failedRecords=0;
		try{
			/*==================================================
			* Connect to database
			*===================================================*/
			conn	= getConnection();
			if(conn == null){
				return false;
			}
			FileInputStream fin					=null;
			int totalRecords=processStatements.size();
			FileOutputStream err		=new FileOutputStream(getErrorFileName(),true);
			FileOutputStream log		=new FileOutputStream(getLogFileName(),true);

			for(int rows=0; rows < totalRecords; rows++){ 
				//Get values from vector
				ProcessStatement statement=(ProcessStatement)processStatements.get(rows);
				String sql =statement.getSqlStatement();
				Vector values=statement.getColumnValues();
				Vector types=statement.getColumnTypes();
				pstmt= conn.prepareStatement(sql);
				for(int ctr=0;ctr<values.size();ctr++){
					// A column without a Type attribute has a null type here, so type.equals
					// throws and the method ends with false.
					String type		=(String)types.get(ctr);
					String value=(String)values.get(ctr);
					// STRING values over 3900 characters switch to the character-stream path used
					// for CLOB. For example, a 4000-character value is streamed, while a
					// 3900-character one goes through setString.
					if(type.equals("STRING")){
						if(value.length()>3900){
							type="CLOB";
						}
					}
					if(type.equals("CLOB")){
						StringReader sr=new StringReader(value);
						pstmt.setCharacterStream(ctr+1,sr,value.length());
					}
					//If Type is BLOB - get the blob file and process
					else if(type.equals("BLOB")){
						// A BLOB value names a file relative to the data directory, and that
						// file's bytes are streamed into the column with the length cast to int.
						String blobFileName=getDataDirectory()+value;
						File binaryFile=new File(blobFileName);
						long fileLength=binaryFile.length();
						fin	= new FileInputStream(binaryFile);
						pstmt.setBinaryStream(ctr+1, fin, (int)fileLength);
					}
					//If Type is NUMBER
					else if(type.equals("NUMBER")){
						// new Integer throws NumberFormatException on text such as "1.5" or on
						// values beyond the int range. The exception escapes to the outer catch,
						// and the method returns false.
						int intVal=new Integer(value).intValue();
						pstmt.setInt(ctr+1,intVal);
					}
					//If Type is LONG
					else if(type.equals("LONG")){
						long longVal=new Long(value).longValue();
						pstmt.setLong(ctr+1,longVal);
					}
					//If Type is FLOAT
					else if(type.equals("FLOAT")){
						float floatVal=new Float(value).floatValue();
						pstmt.setFloat(ctr+1,floatVal);
					}
					//If Type is DOUBLE
					else if(type.equals("DOUBLE")){
						double doubleVal=new Double(value).doubleValue();
						pstmt.setDouble(ctr+1,doubleVal);
					}
	
					//If Type is DATE
					else if(type.equals("DATE")){
						// Parses with the default locale's SHORT date and MEDIUM time styles. Text
						// that does not parse is replaced by the current time instead of failing
						// the row.
						DateFormat dateFormat= DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
						long dateVal=0;
						try{
							dateVal=dateFormat.parse((value)).getTime();
						}
						catch(Exception e){
							dateVal=new Long(System.currentTimeMillis()).longValue();
						}
						Timestamp timestamp=new Timestamp(dateVal);
						pstmt.setTimestamp(ctr+1,timestamp);
					}
					else if(type.equals("STRING")){
						pstmt.setString(ctr+1,value);
					}
					else{
						pstmt.setString(ctr+1,value);
					}//end of if - else
				}//end of for
				int rowsAffected=0;
				// Insert failures for this table are ignored and leave both files and dataStatus
				// unchanged.
				if(tableName.equals("CORE_TABLES")){
					try{
						pstmt.executeUpdate();
					}//end of try
					catch(Exception e){
					}
				}
				else{
					try{
						rowsAffected=pstmt.executeUpdate();
						successRecords++;
						dataStatus=true;
						log.write(("SUCCESSFUL:"+sql).getBytes("UTF-8"));
						log.write("\n".getBytes("UTF-8"));
						log.flush();
					}//end of try
					catch(Exception e){
						dataStatus=false;
						failedRecords++;
						err.write("==========Error while creating the record=========".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Query: "+sql).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Error: "+e).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write("===================================================".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.flush();
					}

				}
			}//End of For loop
			if(fin!=null){
				fin.close();
			}
			log.close();
			err.close();
			pstmt.close();
			LocalConnection.close();
			return true;
		}//end of try
		/*==================================================
		* Disconnect with database	 
		*===================================================*/
		catch(Exception e){
			return false;
		}
		finally{
			if(pstmt!=null){
				try{
					pstmt.close();
				}
				catch(Exception e){}
			}
			if(conn!=null){
				try{
					LocalConnection.close();
				}
				catch(Exception e){}
			}
		}
	}
	
	/**
	* Method to get the XML data file into a vector.
	*
	* @param input	FileInputStream of the xml file.	 */
	public Vector getXMLValues(InputStream input) throws Exception{
		Vector statements=new Vector();
		try{
			SAXBuilder	sb = new SAXBuilder();		
			// Turns off loading of external general and parameter entities while the data file is
			// parsed.
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc =sb.build(input);

			/*==================================================
			* Get the root element
			*===================================================*/
			Element rootElement = doc.getRootElement();
			/*==================================================
			* Get the All table elements
			*===================================================*/
			List tables = rootElement.getChildren();
			for(int i=0;i<tables.size(); i++){
				//Get the table name from table element
				Element tablelist	=(Element)tables.get(i);
				String tableName	=tablelist.getName();  
				//get the fields for this table
				List nestedList		=tablelist.getChildren("Row");
				/*==================================================
				* Nested List rows are field elements for this table
				*	Build append and values statements
				*===================================================*/
				//Build insert statement
				Element nestedElement=null;
				String columnNames=null;
				String columnValues=null;
				String value=null;
				String attrValue=null;
				for(int j=0;j<nestedList.size(); j++){
					nestedElement=(Element)nestedList.get(j);
					List columns=nestedElement.getChildren();
					Vector valueVector=new Vector();
					Vector attrVector=new Vector();
					for(int k=0;k<columns.size();k++){
						Element columnElement=(Element)columns.get(k);
						String name=columnElement.getName();
						value=columnElement.getText();
						attrValue=columnElement.getAttributeValue("Type");
						// A column whose text is blank holds XML: its first child element is
						// serialized with XMLOutputter and stored as the value. A blank column
						// with no child element makes get(0) throw, and the exception reaches
						// uploadData, which stops loading.
						if((value.trim()).length()==0){
							List specialText=columnElement.getChildren();
							Element sp=(Element)specialText.get(0);
							XMLOutputter xo=new XMLOutputter();
							value=xo.outputString(sp);
						}
						// The first column starts both lists, and each later column appends a name
						// and a placeholder, so the names and question marks stay aligned with the
						// values.
						if(k==0){
							columnNames=name;
							columnValues="?";
						}
						else{
							columnNames=columnNames+","+name;
							columnValues=columnValues+",?";
						}//end of if else
						valueVector.addElement(value);
						attrVector.addElement(attrValue);
		
					}//End of nested for loop
					// Column names come straight from element names and only the values are bound
					// as parameters, so element names must be valid column identifiers.
					String ins="INSERT INTO "+tableName +"(";
					ins=ins+columnNames+") VALUES(";
					ins=ins+columnValues+")";
					ProcessStatement statement=new ProcessStatement();
					statement.setSqlStatement(ins);
					statement.setColumnValues(valueVector);
					statement.setColumnTypes(attrVector);
					statements.add(statement);

				} //end of for loop
			}//end of rows vector
			return statements;
	
		}//End of try
		catch(Exception e){
			// Rethrown unchanged, so uploadData's catch ends the data load with dataStatus false.
			throw(e);	
		}
	}	

	/**
	 * Returns true only when CLIENTS has no rows. Existing rows, a null connection or a failed
	 * query, such as a missing table, all give false.
	 */
	public boolean isClientPasswordUpdateable(){
		Statement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{	
			/*==================================================
			* Connect to database
			*===================================================*/
			conn	= getConnection();
			if(conn == null){
				System.out.println("Connection is null");
				return false;
			}
			String qry=" SELECT count(clientid) FROM CLIENTS";
			stmt=conn.createStatement();
			rs=stmt.executeQuery(qry);
			rs.next();
			int count=rs.getInt(1);
			rs.close();
			stmt.close();
			LocalConnection.close();
			if(count>0){
				return false;
			}
			return true;
		}//end of try
		catch(Exception e){
			return false;
		}
		finally{
			if(stmt!=null){
				try{
					stmt.close();
				}
				catch(Exception e){}
			}
			if(conn!=null){
				try{
					LocalConnection.close();
				}
				catch(Exception e){}
			}
		}
	}

	/**
	 * Returns true only when USERS has no rows. Existing rows, a null connection or a failed query
	 * all give false.
	 */
	public boolean isUserPasswordUpdateable(){
		Statement stmt=null;
		Connection conn=null;
		ResultSet rs=null;
		try{	
			/*==================================================
			* Connect to database
			*===================================================*/
			conn	= getConnection();
			if(conn == null){
				System.out.println("Connection is null");
				return false;
			}
			String qry=" SELECT count(userid) FROM USERS";
			stmt=conn.createStatement();
			rs=stmt.executeQuery(qry);
			rs.next();
			int count=rs.getInt(1);
			rs.close();
			stmt.close();
			LocalConnection.close();
			if(count>0){
				return false;
			}
			return true;
		}//end of try
		catch(Exception e){
			return false;
		}
		finally{
			if(stmt!=null){
				try{
					stmt.close();
				}
				catch(Exception e){}
			}
			if(conn!=null){
				try{
					LocalConnection.close();
				}
				catch(Exception e){}
			}
		}
	}


	/**
	 * Reads every clientid and password from CLIENT_CREDENTIALS_LOCAL and writes back the digest
	 * from MessageDigestEncoder, one UPDATE per row, while the result set stays open on the same
	 * connection. A row whose UPDATE changes nothing or throws goes to the data error file, and
	 * each success is logged. The stored value is digested as found, so a second run would digest
	 * the digests. allAction runs this only when the CLIENTS count was zero.
	 */
	public void encryptClientPasswords(){
		Statement stmt=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String clientid			=null;
		String password			=null;
		String encryptedPassword=null;
		try{	
			/*==================================================
			* Connect to database
			*===================================================*/
			conn	= getConnection();
			if(conn == null){
				System.out.println("Connection is null");
				return ;
			}
			FileOutputStream log		=new FileOutputStream(getLogFileName(),true);
			FileOutputStream err		=new FileOutputStream(getErrorFileName(), true);
			String upd=	" UPDATE CLIENT_CREDENTIALS_LOCAL SET  client_password = ?  WHERE clientid = ? ";
			String qry=" SELECT clientid,client_password  FROM CLIENT_CREDENTIALS_LOCAL";
			stmt=conn.createStatement();
			rs=stmt.executeQuery(qry);
			while(rs.next()){
				clientid=rs.getString(1);
				password=rs.getString(2);
				encryptedPassword=MessageDigestEncoder.computeDigest(password,encryptionAlgorithm);
				try{
					pstmt=conn.prepareStatement(upd);
					pstmt.setString(1,encryptedPassword);
					pstmt.setString(2,clientid);
					int i			=pstmt.executeUpdate();
					// Zero rows updated means the clientid no longer matched, which is reported
					// like an exception.
					if(i<1){
						err.write("==========Error while encrypting the client password=========".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Userid: "+clientid).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write("=============================================================".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.flush();
					}
					else{
						log.write(("SUCCESSFUL: Password successfully encrypted for client "+clientid).getBytes("UTF-8"));
						log.write("\n".getBytes("UTF-8"));
						log.flush();
					}
				}//end of try
				catch(Exception e){
					err.write("==========Error while encrypting the client password=========".getBytes("UTF-8"));
					err.write("\n".getBytes("UTF-8"));
					err.write(("Userid: "+clientid).getBytes("UTF-8"));
					err.write("\n".getBytes("UTF-8"));
					err.write("=============================================================".getBytes("UTF-8"));
					err.write("\n".getBytes("UTF-8"));
					err.flush();
				}
				// Each row's statement is closed before the next one is prepared.
				pstmt.close();
			}//endOfWhile
			rs.close();
			stmt.close();
			LocalConnection.close();
			log.close();
			err.close();
		}//end of try
		catch(Exception e){
		}
		finally{
			if(pstmt!=null){
				try{
					pstmt.close();
				}
				catch(Exception e){}
			}
			if(stmt!=null){
				try{
					stmt.close();
				}
				catch(Exception e){}
			}
			if(conn!=null){
				try{
					LocalConnection.close();
				}
				catch(Exception e){}
			}
		}
	}

	/**
	 * Same as the client version, but for USERS. allAction runs it only when the USERS count was
	 * zero before the load.
	 */
	public void encryptUserPasswords(){
		Statement stmt=null;
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String userid			=null;
		String password			=null;
		String encryptedPassword=null;
		try{	
			/*==================================================
			* Connect to database
			*===================================================*/
			conn	= getConnection();
			if(conn == null){
				System.out.println("Connection is null");
				return ;
			}
			FileOutputStream log		=new FileOutputStream(getLogFileName(),true);
			FileOutputStream err		=new FileOutputStream(getErrorFileName(), true);
			String upd=	" UPDATE USERS SET  user_password = ?  WHERE userid = ? ";
			String qry=" SELECT userid,user_password  FROM USERS";
			stmt=conn.createStatement();
			rs=stmt.executeQuery(qry);
			while(rs.next()){
				userid=rs.getString(1);
				password=rs.getString(2);
				encryptedPassword=MessageDigestEncoder.computeDigest(password,encryptionAlgorithm);
				try{
					pstmt=conn.prepareStatement(upd);
					pstmt.setString(1,encryptedPassword);
					pstmt.setString(2,userid);
					int i			=pstmt.executeUpdate();
					if(i<1){
						err.write("==========Error while encrypting the user password=========".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Userid: "+userid).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write("===========================================================".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.flush();
					}
					else{
						log.write(("SUCCESSFUL: Password successfully encrypted for user "+userid).getBytes("UTF-8"));
						log.write("\n".getBytes("UTF-8"));
						log.flush();
					}
				}//end of try
				catch(Exception e){
					err.write("==========Error while encrypting the user password=========".getBytes("UTF-8"));
					err.write("\n".getBytes("UTF-8"));
					err.write(("Userid: "+userid).getBytes("UTF-8"));
					err.write("\n".getBytes("UTF-8"));
					err.write("===========================================================".getBytes("UTF-8"));
					err.write("\n".getBytes("UTF-8"));
					err.flush();
				}
				pstmt.close();
			}//endOfWhile
			rs.close();
			stmt.close();
			LocalConnection.close();
			log.close();
			err.close();
		}//end of try
		catch(Exception e){
		}
		finally{
			if(pstmt!=null){
				try{
					pstmt.close();
				}
				catch(Exception e){}
			}
			if(stmt!=null){
				try{
					stmt.close();
				}
				catch(Exception e){}
			}
			if(conn!=null){
				try{
					LocalConnection.close();
				}
				catch(Exception e){}
			}
		}
	}

	/**
	 * Loads the POLICY_MANAGER_OBJECTS element of an Oracle data file one Row at a time. OBJECT_ID
	 * is read as text, and the first child element of OBJECT_DOCUMENT is serialized to XML. The
	 * row is then inserted with empty_clob(), reselected FOR UPDATE NOWAIT, and the document is
	 * written through the CLOB's character stream. The values live outside the row loop, so a Row
	 * that omits a column reuses the previous Row's value.
	 */
	public void createPolicyManagerObjectData(InputStream input){
		String query=null;
		ResultSet rset= null;
		String objectId=null;
		String objectDocument=null;
		try{
			SAXBuilder	sb = new SAXBuilder();		
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc =sb.build(input);
			Element root=doc.getRootElement();
			//Get the table name from table element
			Element tableElement=root.getChild("POLICY_MANAGER_OBJECTS");
			List rows=tableElement.getChildren("Row");
			for(int i=0;i<rows.size();i++){
				Element rowElement=(Element)rows.get(i);
				List columns=rowElement.getChildren();
				for(int k=0;k<columns.size();k++){
					Element columnElement=(Element)columns.get(k);
					String name=columnElement.getName();
					if(name.equalsIgnoreCase("OBJECT_ID")){
						objectId=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("OBJECT_DOCUMENT")){
						List specialText=columnElement.getChildren();
						Element sp=(Element)specialText.get(0);
						XMLOutputter xo=new XMLOutputter();
						objectDocument=xo.outputString(sp);
					}

				}//end of columns for loop
					Connection conn	= getConnection();
					FileOutputStream err		=new FileOutputStream(getErrorFileName(), true);
					FileOutputStream log		=new FileOutputStream(getLogFileName(), true);
					if(conn == null){
						System.out.println("Connection is null");
						return ;
					}
					// The insert, the locking select and the CLOB write must share one transaction
					// so the locked row's locator can be written before the commit.
					conn.setAutoCommit(false);
					boolean success = true;
					try {
						String ins="INSERT INTO POLICY_MANAGER_OBJECTS(OBJECT_ID, OBJECT_DOCUMENT) VALUES(?,empty_clob())";
						PreparedStatement pstmt= conn.prepareStatement(ins);		
						// A non-numeric OBJECT_ID throws NumberFormatException inside the row's
						// try, so the row is written to the data error file and the next row goes
						// ahead.
						pstmt.setLong(1,Long.parseLong(objectId));
						pstmt.executeUpdate();

						String qry=" SELECT object_document from POLICY_MANAGER_OBJECTS  WHERE object_id = ? for update nowait";
						PreparedStatement st = conn.prepareStatement(qry);
						st.setLong(1,Long.parseLong(objectId));
						rset=st.executeQuery();
						rset.next();
						// The cast to the Oracle driver's CLOB class is the reason uploadData
						// sends this table here only on oracle.
						CLOB realClobData=(CLOB)rset.getClob(1);
						Writer out = realClobData.getCharacterOutputStream();
						out.write(objectDocument);
						out.close();
						out	= null;
						rset.close();

					}
					catch(Exception e){
						success=false;
						err.write("==========Error while creating PolicyManagerObject record=========".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Error: "+e).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write("===================================================".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.flush();
					}
					if(success) {
						log.write(("Policy Manager Object Record Successfully created:").getBytes("UTF-8"));
						log.write("\n".getBytes("UTF-8"));
						log.flush();
					}
					success=true;
					err.close();
					log.close();
					// Commits whether or not the row succeeded, then restores autocommit before
					// the connection is closed.
					conn.commit();
					conn.setAutoCommit(true);
					LocalConnection.close();
			}
			return;
		}
		catch(Exception e){
			// Exceptions outside the per-row try, such as a parse error or a missing
			// POLICY_MANAGER_OBJECTS element, end the method quietly, and uploadData goes on with
			// the next table.
			return;
		}
	}

	/**
	 * Uses the same insert, lock, write and commit steps as the policy loader, for
	 * MEASUREMENT_DEFS keyed by STORE_ID and DEF_ID, with the first child element of CLOB_DEF as
	 * the CLOB text.
	 */
	public void createMeasurementDefsData(InputStream input){
		String query=null;
		ResultSet rset= null;
		String storeId=null;
		String defId=null;
		String clobDef=null;
		try{
			SAXBuilder	sb = new SAXBuilder();		
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc =sb.build(input);
			Element root=doc.getRootElement();
			//Get the table name from table element
			Element tableElement=root.getChild("MEASUREMENT_DEFS");
			List rows=tableElement.getChildren("Row");
			for(int i=0;i<rows.size();i++){
				Element rowElement=(Element)rows.get(i);
				List columns=rowElement.getChildren();
				for(int k=0;k<columns.size();k++){
					Element columnElement=(Element)columns.get(k);
					String name=columnElement.getName();
					if(name.equalsIgnoreCase("STORE_ID")){
						storeId=columnElement.getText();
					}
					// Kept apart from the STORE_ID test, which has no effect on results because a
					// column name matches at most one of the three names.
					if(name.equalsIgnoreCase("DEF_ID")){
						defId=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("CLOB_DEF")){
						List specialText=columnElement.getChildren();
						Element sp=(Element)specialText.get(0);
						XMLOutputter xo=new XMLOutputter();
						clobDef=xo.outputString(sp);
					}

				}//end of columns for loop
					Connection conn	= getConnection();
					FileOutputStream err		=new FileOutputStream(getErrorFileName(), true);
					FileOutputStream log		=new FileOutputStream(getLogFileName(), true);
					if(conn == null){
						System.out.println("Connection is null");
						return ;
					}
					conn.setAutoCommit(false);
					boolean success = true;
					try {
						String ins="INSERT INTO MEASUREMENT_DEFS(STORE_ID, DEF_ID,CLOB_DEF) VALUES(?,?,empty_clob())";
						PreparedStatement pstmt= conn.prepareStatement(ins);		
						pstmt.setString(1,storeId);
						pstmt.setString(2,defId);
						pstmt.executeUpdate();

						// Reselects by both keys. If no row comes back, getClob throws and the row
						// is written to the data error file.
						String qry=" SELECT CLOB_DEF from MEASUREMENT_DEFS  WHERE store_id = ?"+" AND def_id = ?"+" for update nowait";
						PreparedStatement st = conn.prepareStatement(qry);
						st.setString(1,storeId);
						st.setString(2,defId);
						rset=st.executeQuery();
						rset.next();
						CLOB realClobData=(CLOB)rset.getClob(1);
						Writer out = realClobData.getCharacterOutputStream();
						out.write(clobDef);
						out.close();
						out	= null;
						rset.close();

					}
					catch(Exception e){
						success=false;
						err.write("==========Error while creating MeasurementDefs record=========".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Error: "+e).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write("===================================================".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.flush();
					}
					if(success) {
						log.write(("Measurement Definitions Record Successfully created:").getBytes("UTF-8"));
						log.write("\n".getBytes("UTF-8"));
						log.flush();
					}
					success=true;
					err.close();
					log.close();
					conn.commit();
					conn.setAutoCommit(true);
					LocalConnection.close();
			}
			return;
		}
		catch(Exception e){
			return;
		}
	}

	/**
	 * Uses the same steps for MEASUREMENT_TRANSFORMATIONS keyed by STORE_ID and TRANSFORMATION_ID,
	 * writing the serialized first child element of CLOB_TRANSFORMATION.
	 */
	public void createMeasurementTransformationsData(InputStream input){
		String query=null;
		ResultSet rset= null;
		String storeId=null;
		String transformId=null;
		String clobTransform=null;
		try{
			SAXBuilder	sb = new SAXBuilder();		
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc =sb.build(input);
			Element root=doc.getRootElement();
			//Get the table name from table element
			Element tableElement=root.getChild("MEASUREMENT_TRANSFORMATIONS");
			List rows=tableElement.getChildren("Row");
			for(int i=0;i<rows.size();i++){
				Element rowElement=(Element)rows.get(i);
				List columns=rowElement.getChildren();
				for(int k=0;k<columns.size();k++){
					Element columnElement=(Element)columns.get(k);
					String name=columnElement.getName();
					if(name.equalsIgnoreCase("STORE_ID")){
						storeId=columnElement.getText();
					}
					if(name.equalsIgnoreCase("TRANSFORMATION_ID")){
						transformId=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("CLOB_TRANSFORMATION")){
						List specialText=columnElement.getChildren();
						Element sp=(Element)specialText.get(0);
						XMLOutputter xo=new XMLOutputter();
						clobTransform=xo.outputString(sp);
					}

				}//end of columns for loop
					Connection conn	= getConnection();
					FileOutputStream err		=new FileOutputStream(getErrorFileName(), true);
					FileOutputStream log		=new FileOutputStream(getLogFileName(), true);
					if(conn == null){
						System.out.println("Connection is null");
						return ;
					}
					conn.setAutoCommit(false);
					boolean success = true;
					try {
						String ins="INSERT INTO MEASUREMENT_TRANSFORMATIONS(STORE_ID, TRANSFORMATION_ID,CLOB_TRANSFORMATION) VALUES(?,?,empty_clob())";
						PreparedStatement pstmt= conn.prepareStatement(ins);		
						pstmt.setString(1,storeId);
						pstmt.setString(2,transformId);
						pstmt.executeUpdate();

						// Locks the row just inserted so its empty CLOB can be written within the
						// open transaction.
						String qry=" SELECT CLOB_TRANSFORMATION from MEASUREMENT_TRANSFORMATIONS  WHERE store_id = ?"+" AND transformation_id = ?"+" for update nowait";
						PreparedStatement st = conn.prepareStatement(qry);
						st.setString(1,storeId);
						st.setString(2,transformId);
						rset=st.executeQuery();
						rset.next();
						CLOB realClobData=(CLOB)rset.getClob(1);
						Writer out = realClobData.getCharacterOutputStream();
						out.write(clobTransform);
						out.close();
						out	= null;
						rset.close();

					}
					catch(Exception e){
						success=false;
						err.write("==========Error while creating Measurement Transformation record=========".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Error: "+e).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write("===================================================".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.flush();
					}
					if(success) {
						log.write(("Measurement  Transformation Record Successfully created:").getBytes("UTF-8"));
						log.write("\n".getBytes("UTF-8"));
						log.flush();
					}
					success=true;
					err.close();
					log.close();
					conn.commit();
					conn.setAutoCommit(true);
					LocalConnection.close();
			}
			return;
		}
		catch(Exception e){
			return;
		}
	}

	/**
	 * Uses the same steps for PROCESS_RULES keyed by STORE_ID and RULE_ID, writing the serialized
	 * first child element of CLOB_RULE.
	 */
	public void createProcessRulesData(InputStream input){
		String query=null;
		ResultSet rset= null;
		String storeId=null;
		String ruleId=null;
		String clobRule=null;
		try{
			SAXBuilder	sb = new SAXBuilder();		
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc =sb.build(input);
			Element root=doc.getRootElement();
			//Get the table name from table element
			Element tableElement=root.getChild("PROCESS_RULES");
			List rows=tableElement.getChildren("Row");
			for(int i=0;i<rows.size();i++){
				Element rowElement=(Element)rows.get(i);
				List columns=rowElement.getChildren();
				for(int k=0;k<columns.size();k++){
					Element columnElement=(Element)columns.get(k);
					String name=columnElement.getName();
					if(name.equalsIgnoreCase("STORE_ID")){
						storeId=columnElement.getText();
					}
					if(name.equalsIgnoreCase("RULE_ID")){
						ruleId=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("CLOB_RULE")){
						List specialText=columnElement.getChildren();
						Element sp=(Element)specialText.get(0);
						XMLOutputter xo=new XMLOutputter();
						clobRule=xo.outputString(sp);
					}

				}//end of columns for loop
					Connection conn	= getConnection();
					FileOutputStream err		=new FileOutputStream(getErrorFileName(), true);
					FileOutputStream log		=new FileOutputStream(getLogFileName(), true);
					if(conn == null){
						System.out.println("Connection is null");
						return ;
					}
					conn.setAutoCommit(false);
					boolean success = true;
					try {
						String ins="INSERT INTO PROCESS_RULES(STORE_ID, RULE_ID,CLOB_RULE) VALUES(?,?,empty_clob())";
						PreparedStatement pstmt= conn.prepareStatement(ins);		
						pstmt.setString(1,storeId);
						pstmt.setString(2,ruleId);
						pstmt.executeUpdate();

						// Both keys must match the inserted row, or getClob fails and the row goes
						// to the data error file.
						String qry=" SELECT CLOB_RULE from PROCESS_RULES  WHERE store_id = ?"+" AND rule_id = ?"+" for update nowait";
						PreparedStatement st = conn.prepareStatement(qry);
						st.setString(1,storeId);
						st.setString(2,ruleId);
						rset=st.executeQuery();
						rset.next();
						CLOB realClobData=(CLOB)rset.getClob(1);
						Writer out = realClobData.getCharacterOutputStream();
						out.write(clobRule);
						out.close();
						out	= null;
						rset.close();

					}
					catch(Exception e){
						success=false;
						err.write("==========Error while creating Process Rule record=========".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Error: "+e).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write("===================================================".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.flush();
					}
					if(success) {
						log.write(("Process Rule Record Successfully created:").getBytes("UTF-8"));
						log.write("\n".getBytes("UTF-8"));
						log.flush();
					}
					success=true;
					err.close();
					log.close();
					conn.commit();
					conn.setAutoCommit(true);
					LocalConnection.close();
			}
			return;
		}
		catch(Exception e){
			return;
		}
	}

	/**
	 * Uses the same steps for SERVICES. The nine scalar columns are bound as strings, and the
	 * first child element of SERVICE_WSDL is written into the CLOB. Columns are matched ignoring
	 * case, and names outside this list are dropped.
	 */
	public void createServicesData(InputStream input){
		String query=null;
		ResultSet rset= null;
		//Services Table Column names
		String serviceId=null;
		String serviceName=null;
		String serviceVersion=null;
		String serviceStatus=null;
		String serviceDesc=null;
		String serviceWsdlURL=null;
		String serverId=null;
		String serviceWsdl=null;
		String ownedBy=null;
		String supportedBy=null;
		try{
			SAXBuilder	sb = new SAXBuilder();		
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc =sb.build(input);

			Element root=doc.getRootElement();
			//Get the table name from table element
			Element tableElement=root.getChild("SERVICES");
			List rows=tableElement.getChildren("Row");
			for(int i=0;i<rows.size();i++){
				Element rowElement=(Element)rows.get(i);
				List columns=rowElement.getChildren();
				for(int k=0;k<columns.size();k++){
					Element columnElement=(Element)columns.get(k);
					String name=columnElement.getName();
					if(name.equalsIgnoreCase("SERVICEID")){
						serviceId=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("SERVICE_NAME")){
						serviceName=columnElement.getText();
				}
					else if(name.equalsIgnoreCase("SERVICE_VERSION")){
						serviceVersion=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("SERVICE_STATUS")){
						serviceStatus=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("SERVICE_DESC")){
						serviceDesc=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("SERVICE_WSDL_URL")){
						serviceWsdlURL=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("SERVERID")){
						serverId=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("OWNED_BY")){
						ownedBy=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("SUPPORTED_BY")){
						supportedBy=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("SERVICE_WSDL")){
						List specialText=columnElement.getChildren();
						Element sp=(Element)specialText.get(0);
						XMLOutputter xo=new XMLOutputter();
						serviceWsdl=xo.outputString(sp);
					}

				}//end of columns for loop
					Connection conn	= getConnection();
					FileOutputStream err		=new FileOutputStream(getErrorFileName(), true);
					FileOutputStream log		=new FileOutputStream(getLogFileName(), true);
					if(conn == null){
						System.out.println("Connection is null");
						return ;
					}
					conn.setAutoCommit(false);
					boolean success = true;
					try {
						// service_wsdl_url is bound fifth and service_desc sixth to follow this
						// column list, not the order in which the XML columns were read.
						String ins="INSERT INTO SERVICES(serviceid,service_name,service_version,service_status,service_wsdl_url,service_desc,serverid,owned_by,supported_by,service_wsdl) Values(?,?,?,?,?,?,?,?,?,empty_clob())";
						PreparedStatement pstmt= conn.prepareStatement(ins);		
						pstmt.setString(1,serviceId);
						pstmt.setString(2,serviceName);
						pstmt.setString(3,serviceVersion);
						pstmt.setString(4,serviceStatus);
						pstmt.setString(5,serviceWsdlURL);
						pstmt.setString(6,serviceDesc);
						pstmt.setString(7,serverId);
						pstmt.setString(8,ownedBy);
						pstmt.setString(9,supportedBy);
						pstmt.executeUpdate();

						// The row is found again by serviceid alone, so that value must identify a
						// single row.
						String qry="SELECT service_wsdl from SERVICES where serviceid = ? for update nowait";
						PreparedStatement st = conn.prepareStatement(qry);
						st.setString(1,serviceId);
						rset=st.executeQuery();
						rset.next();
						CLOB realClobData=(CLOB)rset.getClob(1);
						Writer out = realClobData.getCharacterOutputStream();
						out.write(serviceWsdl);
						out.close();
						out	= null;
						rset.close();

					}
					catch(Exception e){
						success=false;
						err.write("==========Error while creating Services record=========".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Error: "+e).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write("===================================================".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.flush();
					}
					if(success) {
						log.write(("Services Record Successfully created:").getBytes("UTF-8"));
						log.write("\n".getBytes("UTF-8"));
						log.flush();
					}
					success=true;
					err.close();
					log.close();
					conn.commit();
					conn.setAutoCommit(true);
					LocalConnection.close();
			}
			return;
		}
		catch(Exception e){
			return;
		}
	}

	/**
	 * Uses the same steps for FOUNDATION_OBJECTS. The numeric FOUNDATION_OBJECT_ID is parsed with
	 * Long.parseLong, and the serialized first child element of FOUNDATION_OBJECT_DOCUMENT goes
	 * into the CLOB.
	 */
	public void createFoundationObjectsData(InputStream input){
		String query=null;
		ResultSet rset= null;
		String foundationObjectId=null;
		String foundationObjectDocument=null;
		try{
			SAXBuilder	sb = new SAXBuilder();		
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc =sb.build(input);
			Element root=doc.getRootElement();
			//Get the table name from table element
			Element tableElement=root.getChild("FOUNDATION_OBJECTS");
			List rows=tableElement.getChildren("Row");
			for(int i=0;i<rows.size();i++){
				Element rowElement=(Element)rows.get(i);
				List columns=rowElement.getChildren();
				for(int k=0;k<columns.size();k++){
					Element columnElement=(Element)columns.get(k);
					String name=columnElement.getName();
					if(name.equalsIgnoreCase("FOUNDATION_OBJECT_ID")){
						foundationObjectId=columnElement.getText();
					}
					else if(name.equalsIgnoreCase("FOUNDATION_OBJECT_DOCUMENT")){
						List specialText=columnElement.getChildren();
						Element sp=(Element)specialText.get(0);
						XMLOutputter xo=new XMLOutputter();
						foundationObjectDocument=xo.outputString(sp);
					}

				}//end of columns for loop
					Connection conn	= getConnection();
					FileOutputStream err		=new FileOutputStream(getErrorFileName(), true);
					FileOutputStream log		=new FileOutputStream(getLogFileName(), true);
					if(conn == null){
						System.out.println("Connection is null");
						return ;
					}
					conn.setAutoCommit(false);
					boolean success = true;
					try {
						String ins=" INSERT INTO FOUNDATION_OBJECTS (FOUNDATION_OBJECT_ID,FOUNDATION_OBJECT_DOCUMENT)  VALUES(?,empty_clob())";
						PreparedStatement pstmt= conn.prepareStatement(ins);		
						// A non-numeric id throws NumberFormatException inside the row's try, so
						// only this row is written to the data error file.
						pstmt.setLong(1,Long.parseLong(foundationObjectId));
						pstmt.executeUpdate();

						String qry=" SELECT foundation_object_document  FROM FOUNDATION_OBJECTS  WHERE foundation_object_id = ? for update nowait";
						PreparedStatement stmt2=conn.prepareStatement(qry);
						stmt2.setLong(1,Long.parseLong(foundationObjectId));
						rset=stmt2.executeQuery();
						rset.next();
						CLOB realClobData=(CLOB)rset.getClob(1);
						Writer out = realClobData.getCharacterOutputStream();
						out.write(foundationObjectDocument);
						out.close();
						out	= null;
						rset.close();

					}
					catch(Exception e){
						success=false;
						err.write("==========Error while creating FoundationObjects record=========".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write(("Error: "+e).getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.write("===================================================".getBytes("UTF-8"));
						err.write("\n".getBytes("UTF-8"));
						err.flush();
					}
					if(success) {
						log.write(("Foundation Objects Record Successfully created:").getBytes("UTF-8"));
						log.write("\n".getBytes("UTF-8"));
						log.flush();
					}
					success=true;
					err.close();
					log.close();
					conn.commit();
					conn.setAutoCommit(true);
					LocalConnection.close();
			}
			return;
		}
		catch(Exception e){
			return;
		}
	}

	/**
	 * Data logs sit in the component's data directory, for example
	 * /d/db/data/registry/dataload.log. Script logs use the same file names in the logs directory.
	 */
	public String getLogFileName(){
		return getDataDirectory()+"dataload.log";
	}

	/**
	 * Appended to by createData, the CLOB loaders and both password methods. allAction prints its
	 * contents when the file is non-empty.
	 */
	public String getErrorFileName(){
		return getDataDirectory()+"dataload.err";
	}

	/**
	 * Shared by createTables and createSequences; its path depends on m_databaseType being set.
	 */
	public String getScriptLogFile(){
		return getLogsDirectory()+"dataload.log";
	}

	/**
	 * A non-empty file here makes allAction print the script error report.
	 */
	public String getScriptErrorFile(){
		return getLogsDirectory()+"dataload.err";
	}
	/**
	 * True only when the table scripts finished and the sequence script, if one ran, also
	 * finished.
	 */
	public boolean getScriptStatus(){
		if(tableStatus && sequenceStatus){
			return true;
		}
		return false;
	}
	public boolean getDataStatus(){
		if(dataStatus){
			return true;
		}
		return false;
	}
}//End of Class
