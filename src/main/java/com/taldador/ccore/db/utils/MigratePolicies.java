/*
 * Copies component, policy and object rows from a source database either into a destination
 * database or into per-table XML files, driven by a properties file named on the command line.
 * main parses the arguments, loads the properties, then calls migrateData and after it
 * migrateSequences; each of those opens its own source and destination connections, stops unless
 * both report the same product name, and closes them when it finishes normally. migrateData runs
 * the table steps in a fixed order because later steps read ID vectors that earlier steps fill:
 * component policy mappings feed policySetIds, policies feed policyIds, and several steps feed
 * objectIds, which the final object step reads. Each table step skips rows whose key already
 * exists in the destination, then either inserts the row and ends with one commit or rollback for
 * that table, or appends it as an XML Row to a file framed by createHeader and createFooter. Most
 * failures print a message and end the process through System.exit.
 */
package com.taldador.ccore.db.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import oracle.sql.CLOB;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Connections, properties and the three ID vectors are instance state shared by every migrate
 * method, so the steps must run on one instance in the order migrateData uses; nothing in this
 * class clears the vectors, so IDs collected in one run stay for any later run on the same
 * instance.
 */
public class MigratePolicies {

 boolean dataStatus = true;
 boolean migrateStatus = false;

 /**
  * Product names as JDBC drivers report them; getDatabaseType matches them exactly and
  * case-sensitively, while migrateSequences compares ORACLE ignoring case.
  */
 private static final String ORACLE = "Oracle" ;
 private static final String OLITE = "Oracle Lite ORDBMS" ;
 private static final String SQLSERVER = "Microsoft SQL Server" ;
 private static final String MYSQL = "MySQL" ;
  
 /**
  * Set only by parseArgs from the -property_file argument; main checks it before readProperties
  * loads it.
  */
 private static String m_propertyFile = null;
 /**
  * Set by the -debug flag; it turns on the property listing and the stack traces printed in the
  * catch blocks.
  */
 private static boolean m_debug = false;
 /**
  * Numbers the blob files written by exportData, starting at 1 and going up by one per non-null
  * BLOB; being static it is shared by all instances in the JVM, so names stay distinct within one
  * run.
  */
 private static int m_logid = 1;
 /**
  * Read from persist_mode; the table steps insert only when it equals "db" ignoring case, and
  * every other value takes the XML export branch, so the property must be present before any step
  * runs.
  */
 private String m_persistMode = null;
 /**
  * Only assigned when persist_mode is "file"; exportData, createHeader and the sequence writers
  * build their paths from it.
  */
 private String m_dataDirectory = null;
 private Connection srcConnection = null;
 private Connection destConnection = null;
 private Properties mpProps = null;
 /**
  * Long policy set IDs collected by migratePolicyMappings from object_ref_id of non-"C" mappings
  * it copies; migratePolicySets, migratePolicySetObjects and migratePolicies each loop over it.
  */
 private Vector policySetIds = new Vector();
 /**
  * Long policy IDs added by migratePolicies for each policy it copies; migratePipelines queries
  * pipelines for each of them.
  */
 private Vector policyIds = new Vector();
 /**
  * Long object IDs collected from "C" mappings, policy set objects, pipelines and step templates;
  * migratePolicyObjects reads it last, and the same ID may be added more than once, leaving the
  * destination existence check to skip repeats in db mode.
  */
 private Vector objectIds = new Vector();
 
 static String m_fileSeparator = System.getProperty("file.separator");
 
 /**
  * Index-paired with sequenceIds, six entries each; createOracleSequences treats these as sequence
  * names, while createOtherSequences uses them as table names.
  */
 private String sequenceNames[] = {"COMPONENT_ID_SEQ",
 						           "OBJECT_ID_SEQ",
 						           "POLICY_SET_ID_SEQ",
 										    "POLICY_SET_OBJECT_ID_SEQ",
 										    "POLICY_ID_SEQ",
 										    "PIPELINE_ID_SEQ"
                                 };
 /**
  * Column names matching sequenceNames by position, e.g. index 2 pairs POLICY_SET_ID with
  * POLICY_SET_ID_SEQ in the max() query and UPDATE of createOtherSequences.
  */
 private String sequenceIds[] = {"COMPONENT_ID",
                                 "OBJECT_ID",
                                 "POLICY_SET_ID",
                                 "POLICY_SET_OBJECT_ID",
                                 "POLICY_ID",
                                 "PIPELINE_ID"
                                };                                 
 
 
 
 
 /**
 ** Method to read properties file
 **/
  public void readProperties() {
  	try	{
  	  mpProps = new Properties();
  	  // Properties.load reads key=value lines from m_propertyFile, which main has already
  	  // confirmed to be an existing regular file.
  	  mpProps.load(new FileInputStream (m_propertyFile));
  		if (m_debug)
  			mpProps.list(System.out);
    }
  	catch (Exception e) {
      System.out.println("************************************************");
      System.out.println(" Error while reading the properties " + e);
      if (m_debug)
      e.printStackTrace();
      // Any load error ends the process with status 2, so later methods can rely on mpProps being
      // non-null.
      System.exit(2);
    }
  }
  
  /**
  ** Method for migrating the data
  **/
  
  public void migrateData() {
  	// Missing properties come back as null and are passed on to getConnection as they are.
  	String srcUrl = mpProps.getProperty("source_url");
  	String srcDriver = mpProps.getProperty("source_driver");
  	String srcUser = mpProps.getProperty("source_user");
  	String srcPass = mpProps.getProperty("source_userpass");
  	
  	String destUrl = mpProps.getProperty("destination_url");
  	String destDriver = mpProps.getProperty("destination_driver");
  	String destUser = mpProps.getProperty("destination_user");
  	String destPass = mpProps.getProperty("destination_userpass");
  	
  	m_persistMode = mpProps.getProperty("persist_mode");
  	// Only "file" sets up the data directory; the table steps test for "db", so the two values
  	// these branches expect are "db" and "file".
  	if (m_persistMode.equalsIgnoreCase("file")) {
  		m_dataDirectory = mpProps.getProperty("data_directory");
  	 // Check the directory for existence
  	 File f = new File(m_dataDirectory);
  	 // A path that is missing (or is a plain file) is created with mkdirs; a directory that
  	 // already exists is emptied instead.
  	 if (!f.isDirectory()) {
  	 	// Create the directory
  	 	boolean status = f.mkdirs();
  	 	// Successful creation needs no further action, so this branch is empty and execution
  	 	// continues.
  	 	if (status == true) {
  	 	 
  	 	}
  	 	else {
  	 	  System.out.println("Unable to create the directory" + m_dataDirectory);
  	 	  System.out.println("Please check the permissions");
  	 	  // Without a writable directory no export file could be opened, so the run ends with
  	 	  // status 1 before any connection is made.
  	 	  System.exit(1);
  	 	}
  	 }
  	 else {
  	 	// Existing files must go because every table step writes a header only when its file does
  	 	// not exist yet and then appends, and the sequence files are opened for appending too.
  	 	cleanExportDirectory();
  	 }
  	}
  	
  	// An absent or empty component_id, or "ALL", makes the component steps copy every component;
  	// policy_version works the same way for policy sets.
  	String componentID = mpProps.getProperty("component_id");
  	String policyVersion = mpProps.getProperty("policy_version");
  	if (m_debug){
  	 System.out.println("Component Id: " + componentID);  
     System.out.println("Policy Version: " + policyVersion);
    } 	
  
    try {
    	srcConnection = getConnection(srcDriver,
    	                              srcUrl,
    	                              srcUser,
    	                              srcPass
    	                              );
    	destConnection = getConnection(destDriver,
    	                               destUrl,
    	                               destUser,
    	                               destPass
    	                               );
    	
    // Check for same database
      DatabaseMetaData dbm = srcConnection.getMetaData();
      // Comparison is exact, so for example an Oracle source with a MySQL destination ends the run
      // with status 2 before anything is copied.
      String dbVendor = dbm.getDatabaseProductName();
      DatabaseMetaData dbm1 = destConnection.getMetaData();
      String dbVendor1 = dbm1.getDatabaseProductName();
      if (!dbVendor.equals(dbVendor1)) {
      	System.out.println("Incompatible Databases. ");
      	System.out.println("Source and Target Databases must be of same type");
      	System.exit(2);
      }
      
      // Turn OFF AUTOCOMMIT
	  srcConnection.setAutoCommit(false);
	  destConnection.setAutoCommit(false);
      
      
      // Migrate Components
      this.migrateComponents(componentID);
      // Step order matters: mappings must fill policySetIds before sets, set objects and policies
      // read it, policies must fill policyIds before pipelines read it, and migratePolicyObjects
      // comes last because every earlier step may add to objectIds.
      this.migrateComponentParams(componentID);
      
      // Migrate Policy Sets
      this.migratePolicyMappings(componentID);
      // policySetIds should contain only Policy Set Ids
      this.migratePolicySets(policyVersion);
      
      // Migrate PolicySetObjects
      this.migratePolicySetObjects();
      
      // Migrate Policies
      this.migratePolicies();
      
      // Migrate Pipelines
      this.migratePipelines();
      
      // Migrate Policy Steps
      this.migrateSteps();
      
      // Migrate objects
      this.migratePolicyObjects();
    } 
    catch(Exception e) {
    	// Any exception from a step ends the run with status 2; System.exit does not return, so
    	// the finally block below only runs after normal completion.
    	System.out.println("************************************************");
    	System.out.println("Database Error: " +e);
        if (m_debug) e.printStackTrace();
    	System.exit(2);
    }
    finally {
      // Close errors, including a null connection, are ignored so that closing the source never
      // prevents closing the destination.
      try { srcConnection.close(); } 
      catch (Exception ex) { }
      try { destConnection.close(); } 
      catch (Exception ex) { }
    }
  }
  
  /**
  **  Method to migrate Sequences
  **/
  
  public void migrateSequences() {
  	// Reads the same connection properties as migrateData because that method has already closed
  	// its connections.
  	String srcUrl = mpProps.getProperty("source_url");
  	String srcDriver = mpProps.getProperty("source_driver");
  	String srcUser = mpProps.getProperty("source_user");
  	String srcPass = mpProps.getProperty("source_userpass");
  	
  	String destUrl = mpProps.getProperty("destination_url");
  	String destDriver = mpProps.getProperty("destination_driver");
  	String destUser = mpProps.getProperty("destination_user");
  	String destPass = mpProps.getProperty("destination_userpass");
  	
  	// The directory is created if needed but not emptied here, so SEQUENCES.SQL is appended to
  	// whatever migrateData left in it during the same run.
  	m_persistMode = mpProps.getProperty("persist_mode");
  	if (m_persistMode.equalsIgnoreCase("file")) {
  		m_dataDirectory = mpProps.getProperty("data_directory");
  	 // Check the directory for existence
  	 File f = new File(m_dataDirectory);
  	 if (!f.isDirectory()) {
  	 	// Create the directory
  	 	boolean status = f.mkdirs();
  	 	if (status == true) {
  	 	 
  	 	}
  	 	else {
  	 	  System.out.println("Unable to create the directory" + m_dataDirectory);
  	 	  System.out.println("Please check the permissions");
  	 	  System.exit(1);
  	 	}
  	 }
  	}
  	  
    // Auto-commit is left at the JDBC default for these new connections, so each DROP, CREATE or
    // UPDATE run on the destination takes effect immediately.
    try {
    	srcConnection = getConnection(srcDriver,
    	                              srcUrl,
    	                              srcUser,
    	                              srcPass
    	                              );
    	destConnection = getConnection(destDriver,
    	                               destUrl,
    	                               destUser,
    	                               destPass
    	                               );
    	
    // Check for same database
      DatabaseMetaData dbm = srcConnection.getMetaData();
      String dbVendor = dbm.getDatabaseProductName();
      DatabaseMetaData dbm1 = destConnection.getMetaData();
      String dbVendor1 = dbm1.getDatabaseProductName();
      if (!dbVendor.equals(dbVendor1)) {
      	System.out.println("Incompatible Databases. ");
      	System.out.println("Source and Target Databases must be of same type");
      	System.exit(2);
      }
      
      // Based on the database create the sequences
      if (dbVendor.equalsIgnoreCase(ORACLE)) {
      	this.createOracleSequences();
      }
      else {
      	this.createOtherSequences();
      }
      
    } 
    catch(Exception e) {
    	System.out.println("************************************************");
    	System.out.println("Database Error: " +e);
        if (m_debug) e.printStackTrace();
    	System.exit(2);
    }
    finally {
      try { srcConnection.close(); } 
      catch (Exception ex) { }
      try { destConnection.close(); } 
      catch (Exception ex) { }
    }
  }
  
 /**
 * Method to migrate components
 **/
 public void migrateComponents(String componentid) throws Exception {
	    // Reflects only the most recent insert: true after a successful one, false after a
	    // zero-row insert; the commit-or-rollback decision after the loop is based on it, so a
	    // table where every row already existed ends in a rollback with nothing to undo.
	    boolean inserts = false;	
    	String fileName = null;
   		// Marks that this call created the export file and wrote its header, so the footer is
   		// written only by the same call.
   		boolean fileExists = false;
    	if (srcConnection != null) {
    	  if (destConnection != null) {
    	  	String qry1 = null;
    	  	String qry2 = null;
    	  	String ins1 = null;
    	  	// A null or empty ID is turned into "ALL" so that one code path serves both the full
    	  	// copy and the single-component copy.
    	  	if (componentid == null || componentid.equals("")) {
    	  	  componentid = "ALL";
    	  	}
    	  // The "ALL" test ignores case, so "all" also selects the whole COMPONENTS table.
    	  if (componentid.equalsIgnoreCase("ALL")) {
    	  	 qry1 = " SELECT  " +
    				"component_id," +
    				"component_name," +
    				"component_type, " +
    				"component_status," +
    				"component_version," +
    				"policy_server_id, " +
    				"managable," +
    				"management_url," +
    				"wsdl_url," +
    				"heartbeat_url, " +
    				" container_type," +
    				"reference_id," +
    				"owned_by," +
    				"supported_by " +
    				" FROM COMPONENTS";
    	  }
    	  else {
    	  	qry1 = " SELECT  " +
    				"component_id," +
    				"component_name," +
    				"component_type, " +
    				"component_status," +
    				"component_version," +
    				"policy_server_id, " +
    				"managable," +
    				"management_url," +
    				"wsdl_url," +
    				"heartbeat_url, " +
    				" container_type," +
    				"reference_id," +
    				"owned_by," +
    				"supported_by " +
    				" FROM COMPONENTS " +
    				" WHERE component_id = ?";
  
    	 } // else
    	  // Existence is judged by component_id alone; a component already in the destination is
    	  // left as it is, even if other columns differ.
    	  qry2 = " SELECT count(component_id) " + 
    			" FROM COMPONENTS " +
    			" WHERE component_id = ? ";
   
    	  // All fourteen columns are bound with setString in source column order, so this list
    	  // must stay in step with the column list of qry1.
    	  ins1 = " INSERT INTO COMPONENTS(" +
    		     "component_id," +
    			 "component_name, " +
    			 "component_type," +
    			 "component_status," +
    			 "component_version, " +
    			 "policy_server_id," +
    			 "managable," +
    			 "management_url," +
    			 "wsdl_url, " +
    			 "heartbeat_url," +
    			 "container_type," +
    			 "reference_id," +
    			 "owned_by," +
    			 "supported_by" +
    			 ") " +
    			 " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
    			 
    		PreparedStatement stmt = srcConnection.prepareStatement(qry1);
    		// Only the filtered query has a placeholder, so binding happens only when a specific
    		// component was requested.
    		if (!componentid.equalsIgnoreCase("ALL")) {
    		  stmt.setString(1, componentid);
    		}
    		ResultSet rs = stmt.executeQuery();	
    		while (rs.next()){
    			// Check whether the row exists in the destination database
    			PreparedStatement pstmt = destConnection.prepareStatement(qry2);
 		        pstmt.setString(1,rs.getString(1));
 		        ResultSet rs1 = pstmt.executeQuery();
 		        // COUNT returns exactly one row, so next() is called without checking its result.
 		        rs1.next();
 		        int count = rs1.getInt(1);
 		        rs1.close();
 		        pstmt.close();
 		        // If row does not exist
 		        if (count == 0) {	
 		        	// In db mode the row is inserted into the destination; otherwise it is
 		        	// appended to COMPONENTS.xml in the data directory.
 		        	if (m_persistMode.equalsIgnoreCase("db")) {	
 		        		PreparedStatement pstmt1 = destConnection.prepareStatement(ins1);
 		        		pstmt1.setString(1,rs.getString(1));
 		        		pstmt1.setString(2,rs.getString(2));
 		        		pstmt1.setString(3,rs.getString(3));
 		        		pstmt1.setString(4,rs.getString(4));
 		        		pstmt1.setString(5,rs.getString(5));
 		        		pstmt1.setString(6,rs.getString(6));
 		        		pstmt1.setString(7,rs.getString(7));
 		        		pstmt1.setString(8,rs.getString(8));
 		        		pstmt1.setString(9,rs.getString(9));
 		        		pstmt1.setString(10,rs.getString(10));
 		        		pstmt1.setString(11,rs.getString(11));
 		        		pstmt1.setString(12,rs.getString(12));
 		        		pstmt1.setString(13,rs.getString(13));
 		        		pstmt1.setString(14,rs.getString(14));
 		        		// executeUpdate returns the number of rows inserted, so one means success
 		        		// and zero triggers the break below.
 		        		int recs = pstmt1.executeUpdate();
 		        		pstmt1.close();
 		        		if (recs > 0) {
 		        		  inserts = true;	
 		        		}
 		        		else { 
 		        	 	  inserts = false;
 		        	 	  // Leaving the loop with inserts false makes the code after it roll back
 		        	 	  // every component inserted so far by this call.
 		        	 	  break;
 		        	 	 
 		        		}   // Else
 		        	}  // Persist mode IS DB
 		        	else {   // Persist Mode is NOT DB
 		        	// Export Data
 		        	  fileName = m_dataDirectory + m_fileSeparator + "COMPONENTS" +
 		        	                ".xml";
 		        	  File f = new File(fileName);
 		        	  // The first new row creates the file with its header; later rows append,
 		        	  // e.g. three new components give one header, three Row elements and one
 		        	  // footer, and no new rows means no file at all.
 		        	  if (!f.exists()) {       
 		        	    createHeader(fileName,"COMPONENTS");
 		        	    fileExists = true;
 		        	  }
 		        	  // exportData reads the row the source cursor currently points at, so it must
 		        	  // run before rs.next() moves it on.
 		        	  exportData(fileName, rs);
 		        	} // Persist Mode != DB
 		        	
 		        } // If Not Exists
 		        
    		
    	   }  // While rs
    	
    	   // One commit or rollback covers every insert made by this call, because auto-commit was
    	   // turned off in migrateData.
    	   if (m_persistMode.equalsIgnoreCase("db")) {
    	   	if (inserts == true) {
    	     destConnection.commit();
    	    }
    	    else {
    	  	  destConnection.rollback();
    	    }
    	   }  // IS DB
    	   else {
    	   	 // The footer is written only if this call created the file, so a table with no new
    	   	 // rows leaves no file behind.
    	   	 if (fileExists) 
    	   	 	 createFooter(fileName, "COMPONENTS");
    	   }
   	  } // If destConnection
  	  else {
  	  	// Raised when a connection is missing; migrateData catches it and exits with status 2.
  	  	throw new Exception("Connection is null");
  	  }
     }  // If srcConnection
    else {
    	throw new Exception("Connection is null");
    }
  } 
  
 /**
  * Method to migrate COMPONENT_PARAMS
  **/
 public void migrateComponentParams(String componentid) throws Exception {
    	// Follows the same pattern as migrateComponents, with the existence key widened to
    	// component_id plus component_param_name.
    	boolean inserts = false;
    	boolean fileExists = false;
    	String fileName = null;
        if (srcConnection != null) {
    	 if (destConnection != null) {
    	  	String qry1 = null;
    	  	String qry2 = null;
    	  	String ins1 = null;
    	  if (componentid == null || componentid.equals("")) {
    	  	 componentid = "ALL";
    	  }
    	  if (componentid.equalsIgnoreCase("ALL")) {
    	  	 qry1 = " SELECT  " +
    				"component_id," +
    				"component_param_name, " +
    				"component_param_value " +
    				" FROM COMPONENT_PARAMS " ;
    	  }
    	  else {
    	  	qry1 = " SELECT  " +
    				"component_id," +
    				"component_param_name, " +
    				"component_param_value " +
    				" FROM COMPONENT_PARAMS " +
    				" WHERE component_id = ?";
    	 }
    	  // A component can have several parameters, so a row counts as present only when both its
    	  // component and its parameter name match.
    	  qry2 = " SELECT count(component_id) " + 
    			" FROM COMPONENT_PARAMS " +
    			" WHERE component_id = ? " + 
    			" AND component_param_name = ?";
    	  ins1 = " INSERT INTO COMPONENT_PARAMS(" +
    			 "component_id, " +
    			 "component_param_name," +
    			 "component_param_value " +
    			 ")" +
    			 " VALUES(?,?,?) ";
    			 
    	 PreparedStatement stmt = srcConnection.prepareStatement(qry1);
    	 if (!componentid.equalsIgnoreCase("ALL")) {
    	   stmt.setString(1, componentid);
    	 }
    	 ResultSet rs = stmt.executeQuery();	
    	 while (rs.next()){
    	 	// Check whether the row exists in the destination database
    		PreparedStatement pstmt = destConnection.prepareStatement(qry2);
 		    // Both key columns are bound as strings straight from the source row.
 		    pstmt.setString(1,rs.getString(1));
 		    pstmt.setString(2,rs.getString(2));
 		    ResultSet rs1 = pstmt.executeQuery();
 		    rs1.next();
 		    int count = rs1.getInt(1);
 		    rs1.close();
 		    pstmt.close();
 		    // If row does not exist
 		    if (count == 0) {
 		    // Insert the row	
 		    	if (m_persistMode.equalsIgnoreCase("db")) {
 		    		PreparedStatement pstmt1 = destConnection.prepareStatement(ins1);
 		        	pstmt1.setString(1,rs.getString(1));
 		        	pstmt1.setString(2,rs.getString(2));
 		        	pstmt1.setString(3,rs.getString(3));
 		        	int recs = pstmt1.executeUpdate();
 		        	pstmt1.close();
 		        	// A successful insert sets the flag; a zero-row insert clears it and stops the
 		        	// loop so that the rollback below undoes this table's inserts.
 		        	if (recs > 0) {
 		              inserts = true;
 		        	} 
 		        	else {
 		             inserts = false;
 		             break;
 		        	} 
 		        } // IS DB
 		        else { // FILE
 		        // Export Data
 		        	  fileName = m_dataDirectory + m_fileSeparator + "COMPONENT_PARAMS" +
 		        	                ".xml";
 		        	  File f = new File(fileName);
 		        	  if (!f.exists()) {       
 		        	    createHeader(fileName,"COMPONENT_PARAMS");
 		        	    fileExists = true;
 		        	  }
 		        	  exportData(fileName, rs);
 		        } // FILE
 		    } // IF COUNT == 0 
    	 }   // While
    	// The commit or rollback for parameters is separate from the one for components, so
    	// components already committed stay even if this step rolls back.
    	if (m_persistMode.equalsIgnoreCase("db")) {
    	  if (inserts == true) {
    	     destConnection.commit();
    	  }
    	  else {
    	  	destConnection.rollback();
    	  }
     	} // IS DB
    	  else {
    	  	 if (fileExists) 
    	  	 	createFooter(fileName, "COMPONENT_PARAMS");
    	  }
   	} // destConnection
  	else {
  	 	throw new Exception("Connection is null");
  	}
   } // If srcConnection
   else {
   	    	throw new Exception("Connection is null");
   }
 } 	
 
 
  /**
  * Migrate COMPONENT_POLICY_MAPPINGS
  **/
  
 public void migratePolicyMappings(String componentid) throws Exception {
    	// Besides copying mappings, this step builds the ID lists the later steps depend on, so
    	// its results matter even when nothing is inserted.
    	boolean inserts = false;
    	boolean fileExists = false;
    	String fileName = null;
    if (srcConnection != null) {
    	if (destConnection != null) {
    	  	String qry1 = null;
    	  	String qry2 = null;
    	  	String ins1 = null;
    	  	if (componentid == null || componentid.equals("")) {
    	  	 componentid = "ALL";
    	  	}
    	  if (componentid.equalsIgnoreCase("ALL")) {
    	  	 qry1 = " SELECT  " +
    				"component_id, " +
    				"component_policy_version," +
    				"component_policy_type, " +
    				"object_ref_id " + 
    				" FROM COMPONENT_POLICY_MAPPINGS ";
    	  }
    	  else {
    	  	 qry1 = " SELECT  " +
    				"component_id, " +
    				"component_policy_version," +
    				"component_policy_type, " +
    				"object_ref_id " + 
    				" FROM COMPONENT_POLICY_MAPPINGS " +
    				" WHERE component_id = ?";
    	 }
  
    	  // The key is component plus policy version; the version is bound as a float, e.g. a
    	  // source value of 1.5 is looked up as 1.5f.
    	  qry2 = " SELECT count(component_id) " + 
    			" FROM COMPONENT_POLICY_MAPPINGS " +
    			" WHERE component_id = ? " + 
    			" AND   component_policy_version = ?";
    	 ins1 = " INSERT INTO COMPONENT_POLICY_MAPPINGS " + 
    		 " (component_id," +
    		 "component_policy_version, " +
    		 " component_policy_type," +
    		 "object_ref_id) " +
    		 " VALUES(?,?,?,?) ";
    		 
    	 PreparedStatement stmt = srcConnection.prepareStatement(qry1);
    	 if (!componentid.equalsIgnoreCase("ALL")) {
    	   stmt.setString(1, componentid);
    	 }
    	 ResultSet rs = stmt.executeQuery();	 
    	 while (rs.next()) {
    	 	// Check whether the row(component_id) exists in the destination database
    	 	PreparedStatement pstmt = destConnection.prepareStatement(qry2);
 		    pstmt.setString(1,rs.getString(1));
 		    pstmt.setFloat(2,rs.getFloat(2));
 		    String policyType = rs.getString(3);
 		    // "C" rows are neither checked nor copied; their object_ref_id goes straight into
 		    // objectIds so that migratePolicyObjects copies the referenced object, while other
 		    // types point at a policy set.
 		    if (policyType.equalsIgnoreCase("C")) {
 		      objectIds.addElement(new Long(rs.getLong(4)));
 		    }
 		    else {
 		     // For non-"C" rows the prepared count query runs and is closed; only a mapping
 		     // missing from the destination goes on to be copied.
 		     ResultSet rs1 = pstmt.executeQuery();
 		     rs1.next();
 		     int count = rs1.getInt(1);
 		     rs1.close();
 		     pstmt.close();
 		    // If row does not exist
 		      if (count == 0) {
 		    // Insert the row	
 		      	if (m_persistMode.equalsIgnoreCase("db")) {	
 		    	  PreparedStatement pstmt1 = destConnection.prepareStatement(ins1);
 		          pstmt1.setString(1,rs.getString(1));
 		          pstmt1.setFloat(2,rs.getFloat(2));
 		          pstmt1.setString(3,rs.getString(3));
 		          // object_ref_id is bound as a long here, matching how it is stored in the ID
 		          // vectors.
 		          pstmt1.setLong(4,rs.getLong(4));
 		          int recs = pstmt1.executeUpdate();
 		          pstmt1.close();
 		          if (recs > 0) {
 		            inserts = true;
 		            // A set ID is recorded only when its mapping is newly inserted, e.g. a mapping
 		            // already present in the destination adds nothing, so the set, objects and
 		            // policies behind it are not looked at by the later steps.
 		            policySetIds.addElement(new Long(rs.getLong(4)));
 		          } 
 		          else {
 		            inserts = false;
 		            break;
 		          } 
 		       } // IS DB 
 		       else {
 		       // Export Data
 		        	  fileName = m_dataDirectory + m_fileSeparator + "COMPONENT_POLICY_MAPPINGS" +
 		        	                ".xml";
 		        	  File f = new File(fileName);
 		        	  if (!f.exists()) {       
 		        	    createHeader(fileName,"COMPONENT_POLICY_MAPPINGS");
 		        	    fileExists = true;
 		        	  }
 		        	  exportData(fileName, rs);
 		        	  // In file mode the set ID is recorded for every exported mapping, so the
 		        	  // later steps export that set's rows as well.
 		        	  policySetIds.addElement(new Long(rs.getLong(4)));
 		      } // FILE
 		    } // IF COUNT == 0 
 		  } // policyType != C
    	} // While

    	// A "C"-only result set never changes inserts, so it ends in a rollback, which undoes
    	// nothing because no insert was made.
    	if (m_persistMode.equalsIgnoreCase("db")) {
    	  if (inserts == true) { 
    	     destConnection.commit();
    	  }
    	  else {
    	  	destConnection.rollback();
    	  }
    	} // IS DB
    	else {
    	  if (fileExists) 	 
    	  	createFooter(fileName, "COMPONENT_POLICY_MAPPINGS");
    	  }
    	} // destConnection
    	else {
  	 	 	throw new Exception("Connection is null");
  		}
     } // if srcConnection
     else {
  	 	throw new Exception("Connection is null");
  		}
   	}
    
   
   
  /**
  * Migrate POLICY_SET
  **/

 
 public void migratePolicySets(String policyVersion) throws Exception {
    	// Copies the policy sets named in policySetIds, optionally limited to one version.
    	boolean inserts = false;
    	boolean fileExists = false;
    	String fileName = null;
       if (srcConnection != null) {
    	if (destConnection != null) {
    	    String qry1 = null;
    	    Float pVersion = null;
    	  	String qry2 = null;
    	  	String ins1 = null;
    	  	Long pid = null;
    	  	// An empty or missing version means all versions; otherwise it must parse as a float,
    	  	// e.g. "2" becomes 2.0f, while "abc" prints a notice and falls back to all versions.
    	  	if (policyVersion == null || policyVersion.equals("")) {
    	  	 	policyVersion = "ALL";
    	  	}
    	  	else {
    	  	  try {
    	  	    pVersion = new Float(policyVersion);
    	  	  }
    	  	  catch(NumberFormatException nfe) {
    	  	  	  System.out.println("Invalid Policy Set Version");
    	  	  	  System.out.println("Migrating all policy sets for this component");
    	  	  	  policyVersion = "ALL";
    	  	  }
    	  	}
    	
    	  // The key is policy_set_id plus policy_set_version, so different versions of the same
    	  // set are separate rows.
    	  qry2 = " SELECT count(policy_set_id) " + 
    			" FROM POLICY_SET " +
    			" WHERE policy_set_id = ? " + 
    			" AND   policy_set_version = ?";
    	  ins1 = " INSERT INTO POLICY_SET(" +
    			"policy_set_id," +
    			"policy_set_version, " +
    			"policy_set_type," +
    			"policy_set_tag," +
    			"policy_set_date, " +
    			"policy_set_comment," +
    			"component_type," +
    			"component_version, " +
    			"container_type) " +
    			" VALUES(?,?,?,?,?,?,?,?,?) ";
    			 
    	  // One source query runs per collected set ID, in the order the IDs were added.
    	  Enumeration en = policySetIds.elements();
    	  while (en.hasMoreElements()) {
    	  	pid = (Long)en.nextElement();
    	  	if (policyVersion.equalsIgnoreCase("ALL")) {
    	  	  // The ID is appended as a long literal, so the query text changes per ID and a plain
    	  	  // Statement is used instead of a prepared one.
    	  	  qry1 = " SELECT  " +
    				"policy_set_id," +
    				"policy_set_version, " +
    				"policy_set_type," +
    				"policy_set_tag," +
    				"policy_set_date, " +
    				"policy_set_comment," +
    				"component_type," +
    				"component_version, " +
    				"container_type " +
    				" FROM POLICY_SET " +
    				" WHERE policy_set_id = " + pid.longValue();
    	    }
    	  	else {
    	  		// The version is appended through floatValue, e.g. 2.0f appears in the SQL text as
    	  		// 2.0.
    	  		qry1 = " SELECT  " +
    				"policy_set_id," +
    				"policy_set_version, " +
    				"policy_set_type," +
    				"policy_set_tag," +
    				"policy_set_date, " +
    				"policy_set_comment," +
    				"component_type," +
    				"component_version, " +
    				"container_type " +
    				" FROM POLICY_SET " +
    				" WHERE policy_set_id = " + pid.longValue() + 
    				" AND policy_set_version = " + pVersion.floatValue();
    	 
    	  	}
    	  	 
    	  	
    	
    		 
    	   Statement stmt = srcConnection.createStatement();
    	   ResultSet rs = stmt.executeQuery(qry1);	 
    	   while (rs.next()) {
    	     // The existence check binds the ID as a long and the version as a float, matching how
    	     // the insert binds them.
    	     PreparedStatement pstmt = destConnection.prepareStatement(qry2);
 		     pstmt.setLong(1,rs.getLong(1));
 		     pstmt.setFloat(2,rs.getFloat(2));
 		     ResultSet rs1 = pstmt.executeQuery();
 		     rs1.next();
 		     int count = rs1.getInt(1);
 		     rs1.close();
 		     pstmt.close();
 		    // If row does not exist
 		      if (count == 0) {
 		    // Insert the row	
 		      	if (m_persistMode.equalsIgnoreCase("db")) {	
 		    	  PreparedStatement pstmt1 = destConnection.prepareStatement(ins1);
 		          pstmt1.setLong(1,rs.getLong(1));
 		          pstmt1.setFloat(2,rs.getFloat(2));
 		          pstmt1.setString(3,rs.getString(3));
 		          pstmt1.setString(4,rs.getString(4));
 		          // policy_set_date goes through getDate and setDate, the only non-string,
 		          // non-numeric column in this table.
 		          pstmt1.setDate(5,rs.getDate(5));
 		          pstmt1.setString(6,rs.getString(6));
 		          pstmt1.setString(7,rs.getString(7));
 		          pstmt1.setString(8,rs.getString(8));
 		          pstmt1.setString(9,rs.getString(9));
 		          int recs = pstmt1.executeUpdate();
 		          pstmt1.close();
 		          if (recs > 0) {
 		            inserts = true;
 		          } 
 		          else {
 		            inserts = false;
 		            // break leaves only this set's result loop; the enumeration moves on to the
 		            // next set ID, and a later successful insert sets inserts back to true.
 		            break;
 		          } 
 		      } // IS DB 
 		      else {
 		      // Export Data
 		        	  fileName = m_dataDirectory + m_fileSeparator + "POLICY_SET" +
 		        	                ".xml";
 		        	  File f = new File(fileName);
 		        	  if (!f.exists()) {       
 		        	    createHeader(fileName,"POLICY_SET");
 		        	    fileExists = true;
 		        	  }
 		        	  exportData(fileName, rs);
 		      } // FILE
 		  } // IF COUNT == 0
        } // While rs
    	   // Statement and result are closed per set ID, since a new Statement is created on each
    	   // pass.
    	   rs.close();
    	   stmt.close();
       } // While Enumeration
    	
    	  
    	  // All sets copied by this call are committed together or rolled back together according
    	  // to the last insert result.
    	  if (m_persistMode.equalsIgnoreCase("db")) {
    	    if (inserts == true) { 
    	     destConnection.commit();
    	   }
    	   else {
    	  	  destConnection.rollback();
    	   }
    	} // IS DB
    	else {
    	  if (fileExists) 	
    	  	createFooter(fileName, "POLICY_SET");
         }
      } // if desConnection
      else {
  	 	throw new Exception("Connection is null");
      }
    } // if srcConnection
    else {
  	 	throw new Exception("Connection is null");
	}		

    	
  }
  
  /**
  * Migrate POLICY_SET_OBJECTS
  **/
  
public void migratePolicySetObjects() throws Exception {
    	// Copies the objects belonging to each collected policy set and adds their object_id
    	// values to objectIds.
    	boolean inserts = false;
    	boolean fileExists = false;
    	String fileName = null;
    	if (srcConnection != null) {
    	if (destConnection != null) {
    	    String qry1 = null;
    	  	String qry2 = null;
    	  	String ins1 = null;
    	  	Long pid = null;
    	  	// The key is the set object's own ID plus version, not the parent set ID.
    	  	qry2 = " SELECT count(policy_set_object_id) " + 
    			" FROM POLICY_SET_OBJECTS " +
    			" WHERE policy_set_object_id = ? " +
    			" AND   policy_set_object_version = ?";
    	  ins1 = " INSERT INTO POLICY_SET_OBJECTS(" +
    			 "policy_set_object_id, " +
    			 "policy_set_object_version," +
    			 "policy_set_object_type, " + 
    			 "policy_set_object_order," +
    			 "component_type," +
    			 "component_version, " +
    			 "container_type," +
    			 "object_id," +
    			 "revised," +
    			 "policy_set_id) " +
    			 " VALUES(?,?,?,?,?,?,?,?,?,?) ";
  	  Enumeration en = policySetIds.elements();
    	  while (en.hasMoreElements()) {
    	   	pid = (Long)en.nextElement();   	 
    	   	// Rows are chosen by parent policy_set_id, so every object of a collected set is
    	   	// considered regardless of its version.
    	   	qry1 = " SELECT  " +
    				"policy_set_object_id," +
    			 	"policy_set_object_version, " +
    			 	"policy_set_object_type," + 
    			 	"policy_set_object_order, " +
    			 	"component_type," +
    			 	"component_version," +
    			 	"container_type, " +
    			 	" object_id," +
    			 	"revised," +
    			 	"policy_set_id " +
    				" FROM POLICY_SET_OBJECTS " +
    				" WHERE policy_set_id = " + pid.longValue(); 
    	    
    		 
    	  Statement stmt = srcConnection.createStatement();
    	  ResultSet rs = stmt.executeQuery(qry1);	 
    	  while (rs.next()) {
    	     PreparedStatement pstmt = destConnection.prepareStatement(qry2);
 		     pstmt.setLong(1,rs.getLong(1));
 		     pstmt.setFloat(2,rs.getFloat(2));
 		     ResultSet rs1 = pstmt.executeQuery();
 		     rs1.next();
 		     int count = rs1.getInt(1);
 		     rs1.close();
 		     pstmt.close();
 		    // If row does not exist
 		      if (count == 0) {
 		    // Insert the row	
 		      	if (m_persistMode.equalsIgnoreCase("db")) {	
 		    	  PreparedStatement pstmt1 = destConnection.prepareStatement(ins1);
 		          pstmt1.setLong(1,rs.getLong(1));
 		          pstmt1.setFloat(2,rs.getFloat(2));
 		          pstmt1.setString(3,rs.getString(3));
 		          // policy_set_object_order is copied as an int; object_id and policy_set_id are
 		          // copied as longs.
 		          pstmt1.setInt(4,rs.getInt(4));
 		          pstmt1.setString(5,rs.getString(5));
 		          pstmt1.setString(6,rs.getString(6));
 		          pstmt1.setString(7,rs.getString(7));
 		          pstmt1.setLong(8,rs.getLong(8));
 		          pstmt1.setString(9,rs.getString(9));
 		          pstmt1.setLong(10,rs.getLong(10));
 		          int recs = pstmt1.executeUpdate();
 		          pstmt1.close();
 		          if (recs > 0) {
 		            inserts = true;
 		            // Column 8 is object_id; it is recorded only for newly inserted rows so that
 		            // migratePolicyObjects copies the document behind it.
 		            objectIds.addElement(new Long(rs.getLong(8)));
 		          } 
 		          else {
 		            inserts = false;
 		            break;
 		          } 
 		      } // IS DB 
 		      else {
 		      // Export Data
 		        	  fileName = m_dataDirectory + m_fileSeparator + "POLICY_SET_OBJECTS" +
 		        	                ".xml";
 		        	  File f = new File(fileName);
 		        	  if (!f.exists()) {       
 		        	    createHeader(fileName,"POLICY_SET_OBJECTS");
 		        	    fileExists = true;
 		        	  }
 		        	  exportData(fileName, rs);
 		        	  // In file mode the object ID is recorded for every exported row, in step
 		        	  // with the mapping step.
 		        	  objectIds.addElement(new Long(rs.getLong(8)));
 		      } // FILE
 		  } // IF COUNT == 0
        } // While rs
    	  rs.close();
    	  stmt.close();
       } // While Enumeration
    	
    	  
    	  if (m_persistMode.equalsIgnoreCase("db")) {
    	    if (inserts == true) { 
    	     destConnection.commit();
    	   }
    	   else {
    	  	  destConnection.rollback();
    	   }
    	} // IS DB
    	else {
    	  if (fileExists) 	 
    	  	createFooter(fileName, "POLICY_SET_OBJECTS");
         }
      } // if desConnection
      else {
  	 	throw new Exception("Connection is null");
      }
    } // if srcConnection
    else {
  	 	throw new Exception("Connection is null");
	}		
   	
  }
  
  /**
  * Migrate POLICIES
  **/
  
public void migratePolicies() throws Exception {
    	// Copies the policies of each collected set and records their IDs for migratePipelines.
    	boolean inserts = false;
    	boolean fileExists = false;
    	String fileName = null;
    	if (srcConnection != null) {
    	if (destConnection != null) {
    	   String qry1 = null;
    	  	String qry2 = null;
    	  	String ins1 = null;
    	  	Long pid = null;
    	  	// The key is policy_id plus policy_version, bound as long and float.
    	  	qry2 = " SELECT count(policy_id) " + 
    			" FROM POLICIES " +
    			" WHERE policy_id = ? " + 
    			" AND   policy_version = ?";
    	  ins1 = " INSERT INTO POLICIES(" +
    			 "policy_id," +
    			 "policy_version, " +
    			 "policy_name," + 
    			 "revised," +
    			 "policy_set_id," + 
    			 "policy_ref_id) " +
    			 " VALUES(?,?,?,?,?,?) ";
  	  Enumeration en = policySetIds.elements();
    	  while (en.hasMoreElements()) {
    	   	pid = (Long)en.nextElement();   	 
    	    	// Rows are chosen by parent policy_set_id, so every version of every policy in a
    	    	// collected set is considered.
    	    	qry1 = " SELECT  " +
    				"policy_id," +
    			 	"policy_version, " +
    			 	"policy_name," + 
    			 	"revised," +
    			 	"policy_set_id," + 
    			 	"policy_ref_id " +
    				" FROM POLICIES " +
    				" WHERE policy_set_id = " + pid.longValue(); 
    	    
    		 
    	  Statement stmt = srcConnection.createStatement();
    	  ResultSet rs = stmt.executeQuery(qry1);	 
    	  while (rs.next()) {
    	     PreparedStatement pstmt = destConnection.prepareStatement(qry2);
 		     pstmt.setLong(1,rs.getLong(1));
 		     pstmt.setFloat(2,rs.getFloat(2));
 		     ResultSet rs1 = pstmt.executeQuery();
 		     rs1.next();
 		     int count = rs1.getInt(1);
 		     rs1.close();
 		     pstmt.close();
 		    // If row does not exist
 		      if (count == 0) {
 		    // Insert the row	
 		      	if (m_persistMode.equalsIgnoreCase("db")) {	
 		    	  PreparedStatement pstmt1 = destConnection.prepareStatement(ins1);
 		          pstmt1.setLong(1,rs.getLong(1));
 		          pstmt1.setFloat(2,rs.getFloat(2));
 		          pstmt1.setString(3,rs.getString(3));
 		          pstmt1.setString(4,rs.getString(4));
 		          // policy_set_id is read and bound with getInt and setInt here, while the set
 		          // steps handle set IDs as longs.
 		          pstmt1.setInt(5,rs.getInt(5));
 		          pstmt1.setString(6,rs.getString(6));
 		          int recs = pstmt1.executeUpdate();
 		          pstmt1.close();
 		          if (recs > 0) {
 		            inserts = true;
 		            // Column 1 is policy_id; recording it here is what lets migratePipelines find
 		            // this policy's pipelines.
 		            policyIds.addElement(new Long(rs.getLong(1)));
 		          } 
 		          else {
 		            inserts = false;
 		            break;
 		          } 
 		      } // IS DB 
 		      else {
 		      // Export Data
 		        	  fileName = m_dataDirectory + m_fileSeparator + "POLICIES" +
 		        	                ".xml";
 		        	  File f = new File(fileName);
 		        	  if (!f.exists()) {       
 		        	    createHeader(fileName,"POLICIES");
 		        	    fileExists = true;
 		        	  }
 		        	  exportData(fileName, rs);
 		        	  // In file mode every exported policy is recorded so that its pipelines are
 		        	  // exported too.
 		        	  policyIds.addElement(new Long(rs.getLong(1)));
 		      } // FILE
 		  } // IF COUNT == 0
        } // While rs
    	  rs.close();
    	  stmt.close();
       } // While Enumeration
    	
    	  
    	  if (m_persistMode.equalsIgnoreCase("db")) {
    	    if (inserts == true) { 
    	     destConnection.commit();
    	   }
    	   else {
    	  	  destConnection.rollback();
    	   }
    	} // IS DB
    	else {
    	  if (fileExists) 	 
    	  	createFooter(fileName, "POLICIES");
         }
      } // if desConnection
      else {
  	 	throw new Exception("Connection is null");
      }
    } // if srcConnection
    else {
  	 	throw new Exception("Connection is null");
	}		 	  	 	
    	 	 		 
  }
   
 /**
  * Migrate PIPELINES
  **/
  
public void migratePipelines() throws Exception {
    	// Copies the pipelines of each collected policy and records the object each one points at.
    	boolean inserts = false;
    	boolean fileExists = false;
    	String fileName = null;
    	if (srcConnection != null) {
    	if (destConnection != null) {
    	    String qry1 = null;
    	  	String qry2 = null;
    	  	String ins1 = null;
    	  	Long pid = null;
    	  	// A pipeline is identified by ID plus major and minor version, so each version pair is
    	  	// a separate row.
    	  	qry2 = " SELECT count(pipeline_id) " + 
    			" FROM PIPELINES " +
    			" WHERE pipeline_id = ? " +
    			" AND   pipeline_major_ver = ?" + 
    			" AND   pipeline_minor_ver = ?";
    	  ins1 = " INSERT INTO PIPELINES(" +
    			 "pipeline_id, " +
    			 "pipeline_major_ver," +
    			 "pipeline_minor_ver, " +
    			 "pipeline_type,"+
    			 "pipeline_order," +
    			 "pipeline_tag, " +
    			 "pipeline_date," +
    			 "pipeline_comment," +
    			 "object_id, " +
    			 "component_type," +
    			 "component_version," +
    			 "container_type, " +
    			 "revised," +
    			 "policy_id) " +
    			 " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
  	  // policyIds is filled only by migratePolicies, which therefore has to run before this step.
  	  Enumeration en = policyIds.elements();
    	  while (en.hasMoreElements()) {
    	   	pid = (Long)en.nextElement();   	 
    	    	qry1 = " SELECT  " +
    				"pipeline_id," +
    			 	"pipeline_major_ver," +
    			 	"pipeline_minor_ver, " +
    			 	"pipeline_type,"+
    			 	"pipeline_order," +
    			 	"pipeline_tag, " +
    			 	"pipeline_date," +
    			 	"pipeline_comment," +
    			 	"object_id, " +
    			 	"component_type," +
    			 	"component_version," +
    			 	"container_type, " +
    			 	"revised," +
    			 	"policy_id " +
    				" FROM PIPELINES " +
    				" WHERE policy_id = " + pid.longValue(); 
    	    
    		 
    	  Statement stmt = srcConnection.createStatement();
    	  ResultSet rs = stmt.executeQuery(qry1);	 
    	  while (rs.next()) {
    	     PreparedStatement pstmt = destConnection.prepareStatement(qry2);
 		     pstmt.setLong(1,rs.getLong(1));
 		     // Both version parts are bound as ints, matching the insert below.
 		     pstmt.setInt(2,rs.getInt(2));
 		    pstmt.setInt(3,rs.getInt(3));
 		     ResultSet rs1 = pstmt.executeQuery();
 		     rs1.next();
 		     int count = rs1.getInt(1);
 		     rs1.close();
 		     pstmt.close();
 		    // If row does not exist
 		      if (count == 0) {
 		    // Insert the row	
 		      	if (m_persistMode.equalsIgnoreCase("db")) {	
 		    	  PreparedStatement pstmt1 = destConnection.prepareStatement(ins1);
 		          pstmt1.setLong(1,rs.getLong(1));
 		          pstmt1.setInt(2,rs.getInt(2));
 		          pstmt1.setInt(3,rs.getInt(3));
 		          pstmt1.setString(4,rs.getString(4));
 		          pstmt1.setInt(5,rs.getInt(5));
 		          pstmt1.setString(6,rs.getString(6));
 		          // pipeline_date is the only date column; it is copied through getDate and
 		          // setDate.
 		          pstmt1.setDate(7,rs.getDate(7));
 		          pstmt1.setString(8,rs.getString(8));
 		          pstmt1.setLong(9,rs.getLong(9));
 		          pstmt1.setString(10,rs.getString(10));
 		          pstmt1.setString(11,rs.getString(11));
 		          pstmt1.setString(12,rs.getString(12));
 		          pstmt1.setString(13,rs.getString(13));
 		          pstmt1.setLong(14,rs.getLong(14));
 		          int recs = pstmt1.executeUpdate();
 		          pstmt1.close();
 		          if (recs > 0) {
 		            inserts = true;
 		            // Column 9 is object_id, added to objectIds so that migratePolicyObjects
 		            // copies the pipeline's document.
 		            objectIds.addElement(new Long(rs.getLong(9)));
 		          } 
 		          else {
 		            inserts = false;
 		            break;
 		          } 
 		      } // IS DB 
 		      else {
 		      // Export Data
 		        	  fileName = m_dataDirectory + m_fileSeparator + "PIPELINES" +
 		        	                ".xml";
 		        	  File f = new File(fileName);
 		        	  if (!f.exists()) {       
 		        	    createHeader(fileName,"PIPELINES");
 		        	    fileExists = true;
 		        	  }
 		        	  exportData(fileName, rs);
 		        	  // In file mode every exported pipeline adds its object ID as well.
 		        	  objectIds.addElement(new Long(rs.getLong(9)));
 		      } // FILE
 		  } // IF COUNT == 0
        } // While rs
    	  rs.close();
    	  stmt.close();
       } // While Enumeration
    	
    	  
    	  if (m_persistMode.equalsIgnoreCase("db")) {
    	    if (inserts == true) { 
    	     destConnection.commit();
    	   }
    	   else {
    	  	  destConnection.rollback();
    	   }
    	} // IS DB
    	else {
    	  if (fileExists) 	 
    	  	createFooter(fileName, "PIPELINES");
         }
      } // if desConnection
      else {
  	 	throw new Exception("Connection is null");
      }
    } // if srcConnection
    else {
  	 	throw new Exception("Connection is null");
	}		 	  	 	
    	 	 	
}
 /**
  * Migrate STEP_TEMPLATE
  **/
public void migrateSteps() throws Exception {
    	// Unlike the policy steps, this one reads the whole STEP_TEMPLATE table, with no filter by
    	// component or collected IDs.
    	boolean inserts = false;
    	boolean fileExists = false;
    	String fileName = null;
    	if (srcConnection != null) {
    	if (destConnection != null) {
    	    String qry1 = null;
    	  	String qry2 = null;
    	  	String ins1 = null;
    	    qry1 = " SELECT step_id," +
    				"step_version," +
    			 	"step_name," +
    			 	"step_package, " +
    			 	" component_type,"+
    			 	"component_version," +
    			 	"container_type, " +
    			 	"object_id," +
    			 	"step_date," +
    			 	"step_tag," +
    			 	"step_comment," +
    			 	"component_id," +
    			 	"step_status " +
    				" FROM STEP_TEMPLATE ";
    		
    	  // The key is step_id plus step_version, with the ID bound as a string and the version as
    	  // an int.
    	  qry2 = " SELECT count(step_id) " + 
    			" FROM STEP_TEMPLATE " + 
    			" WHERE step_id = ? AND " + 
    		    " step_version = ? ";

    			
    	  ins1 = " INSERT INTO STEP_TEMPLATE(" +
    			 " step_id," +
    			 "step_version," +
    			 "step_name," +
    			 "step_package, " +
    			 " component_type,"+
    			 "component_version," +
    			 "container_type, " +
    			 "object_id," +
    			 "step_date," +
    			 "step_tag," +
    			 "step_comment," +
    			 "component_id," +
    			 "step_status" +
    			 ") " +
    			 " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
    		
    	  // The Statement and result set created here are not closed by this method.
    	  Statement stmt = srcConnection.createStatement();
    	  ResultSet rs = stmt.executeQuery(qry1);	 
    	  while (rs.next()) {
    	     PreparedStatement pstmt = destConnection.prepareStatement(qry2);
 		     pstmt.setString(1,rs.getString(1));
 		     pstmt.setInt(2,rs.getInt(2));
 		     ResultSet rs1 = pstmt.executeQuery();
 		     rs1.next();
 		     int count = rs1.getInt(1);
 		     rs1.close();
 		     pstmt.close();
 		    // If row does not exist
 		       if (count == 0) {
 		    // Insert the row	
 		       if (m_persistMode.equalsIgnoreCase("db")) {	
 		    	  PreparedStatement pstmt1 = destConnection.prepareStatement(ins1);
 		          pstmt1.setString(1,rs.getString(1));
 		          pstmt1.setInt(2,rs.getInt(2));
 		          pstmt1.setString(3,rs.getString(3));
 		          pstmt1.setString(4,rs.getString(4));
 		          pstmt1.setString(5,rs.getString(5));
 		          pstmt1.setString(6,rs.getString(6));
 		          pstmt1.setString(7,rs.getString(7));
 		          // object_id is copied as a long; dates in step_date go through getDate and
 		          // setDate.
 		          pstmt1.setLong(8,rs.getLong(8));
 		          pstmt1.setDate(9,rs.getDate(9));
 		          pstmt1.setString(10,rs.getString(10));
 		          pstmt1.setString(11,rs.getString(11));
 		          pstmt1.setString(12,rs.getString(12));
 		          pstmt1.setString(13,rs.getString(13));
 		          int recs = pstmt1.executeUpdate();
 		          pstmt1.close();
 		          if (recs > 0) {
 		           inserts = true;
 		           // Each newly inserted step adds its object_id to objectIds for the final object
 		           // copy.
 		           objectIds.addElement(new Long(rs.getLong(8)));
 		          } 
 		          else {
 		            inserts = false;
 		            break;
 		          } 
 		      } // IS DB 
 		      else {
 		      // Export Data
 		        	fileName = m_dataDirectory + m_fileSeparator + "STEP_TEMPLATE" +
 		        	                ".xml";
 		        	File f = new File(fileName);
 		        	if (!f.exists()) {       
 		        	createHeader(fileName,"STEP_TEMPLATE");
 		        	fileExists = true;
	        }
 		        	  exportData(fileName, rs);
 		        	 // In file mode each exported step adds its object ID, as in db mode.
 		        	 objectIds.addElement(new Long(rs.getLong(8)));
 		      } // FILE
 		  } // IF COUNT == 0
           } // While rs
    	
    	  
    	  // One commit or rollback covers every step template inserted by this call.
    	  if (m_persistMode.equalsIgnoreCase("db")) {
    	    if (inserts == true) { 
    	     destConnection.commit();
    	   }
    	   else {
    	  	  destConnection.rollback();
    	   }
    	} // IS DB
    	else {
    	  if (fileExists) 	 
    	  	createFooter(fileName, "STEP_TEMPLATE");
         }
      } // if desConnection
      else {
  	 	throw new Exception("Connection is null");
      }
    } // if srcConnection
    else {
  	 	throw new Exception("Connection is null");
	}		 	  	 	

}
  
 /**
 * Migrate POLICY_MANAGER_OBJECTS
 **/
  
public void migratePolicyObjects() throws Exception {
    	// Runs last and copies the document rows for every object ID the earlier steps collected.
    	boolean inserts = false;
    	boolean fileExists = false;
    	String fileName = null;
    	if (srcConnection != null) {
    	if (destConnection != null) {
    	  	String qry1 = null;
    	  	String qry2 = null;
    	  	String ins1 = null;
    	  	// Objects are keyed by object_id alone, so an ID already present in the destination,
    	  	// or one inserted earlier in this loop, is skipped.
    	  	qry2 = " SELECT count(object_id) " + 
    			" FROM POLICY_MANAGER_OBJECTS " +
    			" WHERE object_id = ? ";
    	  ins1 = " INSERT INTO POLICY_MANAGER_OBJECTS(" +
    			 "  object_id," +
    			 "object_document)" +
    			 " VALUES(?,?) ";
  	  Enumeration en = objectIds.elements();
    	  while (en.hasMoreElements()) {
    	  	Long oid = (Long) en.nextElement();
    	    	// The ID is appended as a long literal, one query per collected ID, including
    	    	// repeated IDs.
    	    	qry1 = " SELECT  " +
    				"object_id," +
    			 	"object_document " +
    				" FROM POLICY_MANAGER_OBJECTS " +
    				" WHERE object_id = " + oid.longValue(); 
    		 
    	  Statement stmt = srcConnection.createStatement();
    	  ResultSet rs = stmt.executeQuery(qry1);	 
    	  while (rs.next()) {
    	     PreparedStatement pstmt = destConnection.prepareStatement(qry2);
 		     pstmt.setLong(1,rs.getLong(1));
 		     ResultSet rs1 = pstmt.executeQuery();
 		     rs1.next();
 		     int count = rs1.getInt(1);
 		     rs1.close();
 		     pstmt.close();
 		    // If row does not exist
 		      if (count == 0) {
 		    // Insert the row	
 		      	if (m_persistMode.equalsIgnoreCase("db")) {	
 		    	  PreparedStatement pstmt1 = destConnection.prepareStatement(ins1);
 		          pstmt1.setLong(1,rs.getLong(1));
 		          // The Clob taken from the source result is passed straight to the destination
 		          // insert.
 		          pstmt1.setClob(2,rs.getClob(2));
 		          int recs = pstmt1.executeUpdate();
 		          pstmt1.close();
 		          if (recs > 0) {
 		            inserts = true;
 		          } 
 		          else {
 		            inserts = false;
 		            break;
 		          } 
 		      } // IS DB 
 		      else {
 		      // Export Data
 		        	  fileName = m_dataDirectory + m_fileSeparator + "POLICY_MANAGER_OBJECTS" +
 		        	                ".xml";
 		        	  File f = new File(fileName);
 		        	  if (!f.exists()) {       
 		        	    createHeader(fileName,"POLICY_MANAGER_OBJECTS");
 		        	    fileExists = true;
 		        	  }
 		        	  // In file mode the CLOB is written as text inside the Row element by
 		        	  // exportData.
 		        	  exportData(fileName, rs);
 		      } // FILE
 		  } // IF COUNT == 0
        } // While rs
    	  rs.close();
    	  stmt.close();
       } // While Enumeration
    	
    	  
    	  // All object inserts are committed or rolled back together according to the last insert
    	  // result.
    	  if (m_persistMode.equalsIgnoreCase("db")) {
    	    if (inserts == true) { 
    	     destConnection.commit();
    	   }
    	   else {
    	  	  destConnection.rollback();
    	   }
    	} // IS DB
    	else {
    	  if (fileExists) 	 
    	  	createFooter(fileName, "POLICY_MANAGER_OBJECTS");
         }
      } // if desConnection
      else {
  	 	throw new Exception("Connection is null");
      }
    } // if srcConnection
    else {
  	 	throw new Exception("Connection is null");
	}		 	  	 	
    	 	 	
    	
} 
  
  /**
  ** Method to get Type of Database
  **/
  
  public String getDatabaseType() {
  	// Maps the vendor name reported by LocalConnection to a short lowercase key that exportData
  	// uses to choose how to read CLOB columns.
  	String databaseVendor = LocalConnection.getDatabaseVendor();
  	if (databaseVendor.equals(ORACLE)) {
	  	return "oracle";
  	}
  	else if (databaseVendor.equals(SQLSERVER)) {
  	  return "sqlserver";
  	}
  	else if (databaseVendor.equals(MYSQL)) {
  	  return "mysql";
    }
    else if (databaseVendor.equals(OLITE)) {
  	  return "olite";
    }
    else {
  	  // An unmatched vendor, e.g. "PostgreSQL", returns null; exportData calls equals on the
  	  // result, so the exception is reported by its catch block.
  	  return null;
    }
  } 	 
  
   /**
  ** Method to get a Database connection
  **/
  
  public Connection getConnection(String m_dbDriver,
                                  String m_connectionURL,
                                  String m_dbUser,
                                  String m_dbUserPass
  ) {
  	
  	 try {
  	 	// On a null connection the process exits with status 1. On an exception the message is
  	 	// printed and null is returned. The caller then fails at getMetaData, which ends up in its
  	 	// own exit path.
  	 	// LocalConnection keeps one shared connection (and the vendor name); source and
  	 	// destination each get their own connection, which the migrate steps close.
  	 	LocalConnection.getConnection(m_dbDriver, m_connectionURL, m_dbUser, m_dbUserPass);
  	 	// Opens the connection that is returned, through DriverManager with the URL and
  	 	// credentials; the driver argument is passed only to the LocalConnection call above.
  	 	Connection m_conn = java.sql.DriverManager.getConnection(m_connectionURL, m_dbUser, m_dbUserPass);
  	 	if (m_conn == null) {
  	 		System.out.println("********************************************************");
  	 		System.out.println("Unable to connect to the database. Exiting...");
  	 		System.out.println("********************************************************");
  	 		System.exit(1);
  	 	}
        return m_conn;
            
       }
       catch (Exception exception)
       {
          System.out.println("********************************************************");
  	 	  System.out.println("Unable to connect to the database. Exiting...");
  	 	  System.out.println("Error:" + exception);
  	 	  System.out.println("********************************************************");
       }
       return null;
    }
    
  /**
  ** Method to check the File Existence
  **/
  
 public boolean checkFile(String fileName) {
  	try {
  		File file = new File(fileName);
     	// isFile is false for directories and for missing paths, e.g. a directory given as the
     	// property file makes main report an invalid input file and exit with status 1.
     	if (!file.isFile()) {
         return false;   
     	}
     	return true;
    }
    catch(Exception e) {
      // Any exception, such as a security exception while checking the path, is treated as "not a
      // file".
      return false;
    }
 } 	
    
 /**
 ** Method to export data
 **/
  public void exportData(String fileName, ResultSet rs) {
  ResultSetMetaData rsmd = null;
  Element rowElement = null;
  Element columnElement = null;
  String clobStr = null;
    try {
    	String columnName = null;
    	int totalColumns = 0;
    	// Column names and types come from the result's metadata, so one method serves every
    	// table's query.
    	rsmd = rs.getMetaData();
    	totalColumns = rsmd.getColumnCount();
    	// Process the data
    	rowElement = new Element("Row");
    	for (int i = 1; i <= totalColumns; i++) {
    	  columnName = rsmd.getColumnName(i);
    	  columnElement = new Element(columnName);
    	    // The returned type name chooses one of four branches: CLOB, BLOB, DATE, or anything
    	    // else read as a string.
    	    String ctype = DataTypes.getType(rsmd.getColumnType(i));
     	    if (ctype.equals("CLOB")) {
     	    	String dbType = getDatabaseType();
     	    	// For Oracle the Clob is cast to the oracle.sql class, and getSubString(1, length)
     	    	// reads the whole text, since JDBC positions start at 1.
     	    	if (dbType.equals("oracle")) {
     	    	 CLOB clb = (CLOB)rs.getClob(i);
          		 if (clb != null) {
            		 clobStr = clb.getSubString((long)1,(int)clb.length());
     	    	  }
     	    	}
     	    	else if (dbType.equals("olite")) {
     	    	  // For the "olite" key, the column is read as bytes and decoded as UTF-8. The
     	    	  // stream is read to its end.
     	    	  InputStream in = rs.getBinaryStream(i);
     	    	  byte[] bytes = in.readAllBytes();
     	    	  if (bytes.length > 0) {
        		 clobStr = new String(bytes,"UTF-8");
       		   }
     	    	} // olite
     	    	else {  // other databases
     	    	  // Other vendors use the standard Clob interface in the same way; the length is
     	    	  // cast to int, so the text is read in one piece.
     	    	  Clob clb = rs.getClob(i);
    	      	  if (clb != null) {
            	   clobStr = clb.getSubString((long)1,(int)clb.length());
    	          }
     	    	}
     	    	// A null CLOB produces no element, so a missing child in the XML stands for an
     	    	// empty column.
     	    	if (clobStr != null) {
           		 columnElement.setText(clobStr);
          		 columnElement.setAttribute("Type",ctype);
          	 	rowElement.addContent(columnElement);
       		 }
     	    } // clob	
     	    else if (ctype.equals("BLOB")) {
     	    	String logFile = null;
     	    	Blob blb = rs.getBlob(i);
     	    	if (blb != null) {
     	    		// Create a binary file
     	    		String blobFileName = "blobdata" + m_logid + ".bin";
     	    		logFile = m_dataDirectory + m_fileSeparator + blobFileName;
         	    	m_logid++;
         	    	try
            	    {
                		exportBlob(logFile, blb);
            	    }
            	    catch (Exception e)
              		{
                  	// An export failure is only printed; the element naming the file is still
                  	// added below.
                  	System.out.println("Error in exporting BLOB...");
              		}
              		columnElement.setText(blobFileName);
              		columnElement.setAttribute("Type",ctype);
     	    	    rowElement.addContent(columnElement);
     	    	}
      		 } //blob
      		 else if (ctype.equals("DATE")) {
      		 	// Dates are read as Timestamps and written as epoch milliseconds, e.g. one second
      		 	// after the epoch becomes "1000", which keeps the time of day.
      		 	Timestamp t1 = rs.getTimestamp(i);
           		 if (t1 != null) {
             	  	 long time = t1.getTime();
            		 columnElement.setText(Long.toString(time));
            		 columnElement.setAttribute("Type",ctype);
            		 rowElement.addContent(columnElement);
           		 }
        	}
     	    else {  // any other Data type
     	    	try {
     	        	// Blank and whitespace-only values are left out; a SQL NULL makes trim throw,
     	        	// which the empty catch absorbs, so nulls are left out as well.
     	        	String generic = rs.getString(i);
     	        	if (generic.trim().length() != 0) {
      	          	columnElement.setText(generic);
                	columnElement.setAttribute("Type",ctype);
        	    	rowElement.addContent(columnElement);
        	    	}
     	    	}	
     	    	catch(Exception e) { }
     	    }
    	}
        // print the rowelement to a file
        FileOutputStream fw = 
          new FileOutputStream(fileName,true);
        // The JDOM outputter indents with four spaces and writes new lines, using the platform
        // line separator set on the next line.
        XMLOutputter out = new XMLOutputter("    ",true);
        out.setLineSeparator(System.getProperty("line.separator"));
        out.output(rowElement,fw);
        // A newline after each Row keeps every row starting on its own line before the next
        // append.
        fw.write("\n".getBytes("UTF-8"));
        fw.flush();
        fw.close();
  			
    }
    catch(Exception e) {
      // Errors are printed and the method returns, so the calling step goes on with its next row.
      System.out.println();
      System.out.println("********************************************************");
  	  System.out.println("Unable to export the data. Exiting...");
  	  System.out.println("Error: " + e);
      if (m_debug) e.printStackTrace();
  	  System.out.println("********************************************************");
    }
  
  }
 
 /**
  * Method to export the BLOB to file  
  ** @throws Exception
  **/
  
  public void exportBlob(String myFile,Blob myBlob) throws Exception
    {
       // The blob file is created or overwritten, then filled by copying the stream in 1024-byte
       // chunks until read returns -1.
       File binaryFile = new File(myFile);
        FileOutputStream outStream = new FileOutputStream(binaryFile);
        InputStream inStream = myBlob.getBinaryStream();
        int size = 1024;
        byte[] buffer = new byte[size];
        int length = -1;
        while ((length = inStream.read(buffer)) != -1)
        {
            outStream.write(buffer, 0, length);
            // Flushing after every chunk writes each piece to the file as it is copied.
            outStream.flush();
        }
        inStream.close();
        outStream.close();
    }
    
 /**
  * Method to clean export directory  
  **/
    
    public void cleanExportDirectory() {
    	try {
    	char c = '0';
    	// Reads the user's answer from standard input, so a run with a "file" persist mode and an
    	// existing directory needs someone, or piped input, to answer.
    	BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
    	File dirFile = new File(m_dataDirectory);
    	if (dirFile.isDirectory()) {
    		// Asks again until the answer is Y or N, in any case. Y deletes only plain files at
    		// the top level; subdirectories and their contents stay. N, or end of input, exits
    		// with status 1.
    		while (true) {
    		  System.out.println("========================================================");
    		  System.out.print("Warning!!! The data in the input directory will be deleted." 
    		  + "Are you sure to continue? Y-Yes N-No: ");
    		  String answer = br.readLine();
    		  if ("Y".equalsIgnoreCase(answer)) {
    		    // listFiles lists only the directory's immediate entries; the isFile test below
    		    // leaves subdirectories alone.
    		    File[] files = dirFile.listFiles();
    		    for(int i = 0; i < files.length; i++) {
    		      File f = files[i];
    		      String fname = f.getName();
    		      if (f.isFile()) {
    			  boolean status = f.delete();
    			  if (status) {
    			    System.out.println(fname + " Successfully Deleted");
    			  }
    			  else {
    			    System.out.println("Unable to delete " + fname);
    			  }
    		   } // is a File
    		 }  // for i
    		 break;
    		} 
    		else if (answer == null || "N".equalsIgnoreCase(answer)) {
    			System.exit(1);
    			break;
    		} 
    	  } // while (true)
    	} // if isDirectory
    	} // try
    	catch(Exception e) {
    		// A read or listing error is printed and the migration continues with whatever files
    		// remain.
    		System.out.println("Error while cleaning the export directory. Exiting...");
    		System.out.println("Error: " + e);
    		if (m_debug) e.printStackTrace();
    	}
    }
    
     /**
  * Method to Create the XML Header
  **/
  
 public void createHeader(String fileName, String tableName) {
  try {
    FileOutputStream fw = 
   	new FileOutputStream(fileName,false);
   	fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>".getBytes("UTF-8"));
   	fw.write("\n".getBytes("UTF-8"));
   	fw.write("<DATA>".getBytes("UTF-8"));
   	fw.write("\n".getBytes("UTF-8"));
   	// The table name is upper-cased and indented, e.g. "components" gives "    <COMPONENTS>" under
   	// "<DATA>"; createFooter closes both tags in reverse order.
   	fw.write(("    <" + tableName.toUpperCase() + ">").getBytes("UTF-8"));
   	fw.write("\n".getBytes("UTF-8"));
    fw.flush();
   	fw.close();
  }
  catch(Exception e) {
  
 	// Errors are only printed; the caller still appends rows to whatever was written.
 	System.out.println("Error generating XML data for " + tableName);
    if (m_debug) e.printStackTrace();
  }
 }
 
 /**
 * Method to create the xml Footer
 **/
 public void createFooter(String fileName, String tableName) {
  try {
   FileOutputStream fw = 
    new FileOutputStream(fileName,true);
  	fw.write("\n".getBytes("UTF-8"));
  	// The table name is upper-cased in the same way as in createHeader so that the opening and
  	// closing tags match.
  	fw.write(("    </" + tableName.toUpperCase() + ">").getBytes("UTF-8"));
  	fw.write("\n".getBytes("UTF-8"));
  	fw.write("</DATA>".getBytes("UTF-8"));
  	fw.write("\n".getBytes("UTF-8"));
   fw.flush();
  	fw.close();
  }
  catch(Exception e) {
  
 	System.out.println("Error generating XML data for " + tableName);
    if (m_debug) e.printStackTrace();
  
  }
  
 }
 
  
  /**
  * Method for Oracle Sequences
  **/
  
  public void createOracleSequences() throws Exception {
    
     	if (srcConnection != null) {
    	if (destConnection != null) {
    	    String qry1 = null;
    	  	String qry2 = null;
    	  	String qry3 = null;
    	  	long sequenceNumber = 0;
    	  	
    	  	for (int i = 0; i<sequenceNames.length; i++) {
    	  	 // LAST_NUMBER is read from the source user's own sequences; the name is a fixed entry
    	  	 // of sequenceNames placed inside quotes.
    	  	 qry1 = " SELECT LAST_NUMBER  " + 
    			" FROM USER_SEQUENCES " +
    			" WHERE SEQUENCE_NAME = '" + sequenceNames[i] + "'";
            Statement stmt = srcConnection.createStatement();
    	    ResultSet rs = stmt.executeQuery(qry1);	 
    	    // A sequence missing from the source returns no row, so nothing is dropped, created or
    	    // written for it.
    	    while (rs.next()) {
    	  	  sequenceNumber = rs.getLong(1);
    	  	  qry2 = " DROP SEQUENCE " + sequenceNames[i];
    	  	  // The destination sequence is recreated starting at the source's LAST_NUMBER, e.g.
    	  	  // 1050 gives START WITH 1050, so new IDs continue from the source's position.
    	  	  qry3 = " CREATE SEQUENCE " + sequenceNames[i] +
    	   	 		" INCREMENT BY 1 " +
    	  	 		" START WITH " + sequenceNumber +
    	  	 		" MINVALUE 1 " +
    	  	 		" MAXVALUE 999999999999 " +
    	  	 		" CYCLE NOCACHE ";
    	  	 // Add the Sequence
    	  	 if (m_persistMode.equalsIgnoreCase("db")) {
    	  	 	Statement stmt1 = destConnection.createStatement();
    	  	 	// A failed DROP, such as for a sequence not yet in the destination, is ignored so
    	  	 	// that the CREATE still runs.
    	  	 	try {
    	  	 	 stmt1.execute(qry2);
    	  	 	}
    	  	 	catch(Exception ex) { 
    	  	 	} // In case sequence does not exist
    	  	 	stmt1.execute(qry3);
    	  	 	stmt1.close();
    	  	 }
    	  	 else {
    	  	   // In file mode the DROP and CREATE statements are appended to SEQUENCES.SQL, each
    	  	   // ending with a semicolon on its own line.
    	  	   String fileName = m_dataDirectory + m_fileSeparator + "SEQUENCES.SQL";
    	  	   FileOutputStream fw = 
    	  	   	new FileOutputStream(fileName,true);
    	  	   fw.write(qry2.getBytes("UTF-8"));
    	  	   fw.write(";".getBytes("UTF-8"));
    	  	   fw.write("\n".getBytes("UTF-8"));
    	  	   fw.write(qry3.getBytes("UTF-8"));
    	  	   fw.write(";".getBytes("UTF-8"));
    	  	   fw.write("\n".getBytes("UTF-8"));
        		fw.flush();
        		fw.close();
    	  	 }
    	  	} // While ResultSet
    	  	rs.close();
    	  	stmt.close();
    	  }  // for i loop
    	} // If destConnection 
     	else {
  	 		throw new Exception("Connection is null");
      	} 
    	} // If srcConnection
    	 else {
  	 		throw new Exception("Connection is null");
	}		 	  	 	
  
  }
   
  /**
  ** Method to deal with Other Databases
  **/
   
   public void createOtherSequences() throws Exception {
    
     	if (srcConnection != null) {
    	if (destConnection != null) {
    	    String qry1 = null;
    	  	String qry2 = null;
    	  	
    	  	for (int i = 0; i<sequenceNames.length; i++) {
    	  	 // Each name in sequenceNames is used as a table holding a counter column, e.g. SELECT
    	  	 // max(COMPONENT_ID) FROM COMPONENT_ID_SEQ.
    	  	 qry1 = " SELECT max(" + sequenceIds[i] + ")" + 
    			" FROM " + sequenceNames[i] ;
            Statement stmt = srcConnection.createStatement();
    	    ResultSet rs = stmt.executeQuery(qry1);	 
    	    while (rs.next()) {
    	  	
    	  	 // The UPDATE has no WHERE clause, so every row of the counter table is set to the
    	  	 // maximum; for an empty source table max() is NULL, getLong returns 0, and the
    	  	 // counter becomes 0.
    	  	 qry2 = " UPDATE "  + sequenceNames[i] + " SET " + 
    	  	         sequenceIds[i] + " = " + rs.getLong(1);
    	  	
    	  	 // Add the Sequence
    	  	 if (m_persistMode.equalsIgnoreCase("db")) {
    	  	 	Statement stmt1 = destConnection.createStatement();
    	  	 	stmt1.executeUpdate(qry2);
    	  	 	stmt1.close();
    	  	 }
    	  	 else {
    	  	   // In file mode each UPDATE is appended to SEQUENCES.SQL with a trailing semicolon
    	  	   // and newline.
    	  	   String fileName = m_dataDirectory + m_fileSeparator + "SEQUENCES.SQL";
    	  	   FileOutputStream fw = 
    	  	   	new FileOutputStream(fileName,true);
    	  	   fw.write(qry2.getBytes("UTF-8"));
    	  	   fw.write(";".getBytes("UTF-8"));
    	  	   fw.write("\n".getBytes("UTF-8"));
        		fw.flush();
        		fw.close();
    	  	 }
    	  	} // While ResultSet
    	  	rs.close();
    	  	stmt.close();
    	  }  // for i loop
    	} // If destConnection 
     	else {
  	 		throw new Exception("Connection is null");
      	} 
    	} // If srcConnection
    	 else {
  	 		throw new Exception("Connection is null");
	}	
     
   }
  
  /**
  ** Method to replace a String
  **/
  
   public String replaceAll(String where, String what, String with) {
    // Replaces every occurrence of what by with; the next search starts at start_index plus
    // with.length(), so text just inserted is not searched again.
    for (int start_index = where.indexOf(what); 
         start_index != -1; 
         start_index = where.indexOf(what, start_index + with.length())) {
      
      // Worked case: where "a-b-c", what "-", with "+": a match at 1 gives "a+b-c", the search
      // resumes at 2 and finds 3, giving "a+b+c", and the search from 4 finds nothing.
      int end_index = start_index + what.length(); 
      String first_segment = where.substring(0, start_index);
      String second_segment = where.substring(end_index, where.length());
        
      StringBuffer buf = 
        new StringBuffer(first_segment.length()+second_segment.length() + with.length());
        buf.append(first_segment).append(with).append(second_segment);
        where = buf.toString();
    }
    return where;
  }
  
 /*****************************
* Method to display the usage
* of the utility
*******************************
*/
 public void usage() {
   // Usage goes to standard error and ends with exit status 0, so every call to this method ends
   // the process.
   System.err.print("\nUsage: java com.taldador.ccore.db.utils.MigratePolicies [options]");
   System.err.println("");
   System.err.println("   where options are:");
   System.err.println("");
   System.err.println(" -property_file     <filename)   -absolute file name in which all");
   System.err.println("                                  the properties are defined ");
   System.err.println(" -debug                          -debug mode is enabled ");
   System.exit(0);
  }
  
 /******************************************
* Method to parse the command line arguments
********************************************
*/
public void parseArgs (String[] args) {
  int i = 0;
    
  // With no arguments the usage text is printed and the process ends here.
  if (args.length == 0) {
      usage();
      
  }
  // Handle the command line arguments
  while (i < args.length) {
  	// compareTo equal to 0 means an exact, case-sensitive match, so "-Debug" is rejected as an
  	// unrecognized parameter.
  	if (args[i].compareTo("-property_file") == 0) {
  	  // A trailing -property_file with no value prints usage and exits instead of reading past the
  	  // end of args.
  	  if (i + 1 >= args.length) {
  	   usage();
  	  }
  	  // A repeated -property_file overwrites the earlier value, so the last one given wins.
  	  m_propertyFile = args[i+1];
  	  i += 2;
  	}
  	else if (args[i].compareTo("-debug") == 0) {
     m_debug = true;
     i++;
  	}
    else if (args[i].compareTo("-help") == 0) {
        usage();
  	}
    else {
      // Any unknown argument prints usage and ends the process, so nothing runs with a partly
      // understood command line.
      System.err.println("Unrecognized parameter: " + args[i]);
      usage();
    }
  } // while
 } // parseArgs

 
 /******************************************
 * Method to invoke the migration
 *******************************************/
 public static void main(String args[]) {
 	
  MigratePolicies mp = new MigratePolicies();
  mp.parseArgs(args);
  // Stays null when the arguments held only -debug, in which case usage is shown and the process
  // exits.
  if (m_propertyFile == null) {
  	mp.usage();
  	return;
  }
  // A name made only of spaces counts as empty and shows usage as well.
  if (m_propertyFile.trim().length() > 0) { 
    // Only an existing regular file lets the run go on to load properties, copy the tables and
    // then bring the sequences in line with the source.
    if (mp.checkFile(m_propertyFile)) {
    // Get Properties
     mp.readProperties();
     // Migrate objects
     mp.migrateData();
 	 // Migrate Sequences
 	 mp.migrateSequences();
    }
    else {
     System.out.println("************************************************");
     System.out.println("******* Invalid input property file: " + m_propertyFile + "******");
  	 System.out.println("****** Aborting the MigratePolicies ******");
     // A missing or non-regular property file ends the run with status 1 before any connection is
     // opened.
     System.exit(1);
    } 
   }
  else {
  	mp.usage();
  }
 } // main
   
} // Class
