/*
 * Command-line utility that deletes rows dated on or before a given day from a JDBC database. main
 * passes the arguments to parseArgs, which fills static connection settings, a product name and a
 * date string. main then checks that all six are set, parses the date with the dd-MMM-yyyy pattern
 * and calls deleteData, which picks a path by product name. The monitor and logs paths each open
 * their own connection through getConnection, delete with auto-commit off and close the
 * connection. Bad input ends the process with status 1 and database errors with status 2.
 */
package com.taldador.ccore.db.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeleteData {
	/**
	 * Set by -debug; when true, the catch blocks also print the stack trace.
	 */
	private static boolean m_debug=false;
	private static String m_dbDriver; 
	private static String m_connectionURL;
	private static String m_dbUser;
	private static String m_dbUserPass;
	private static String m_productName;
	private static String m_deleteDate;
	/**
	 * Instance field shared by both delete paths; each path assigns a fresh connection and closes
	 * it in its finally block.
	 */
	private  Connection dbConnection = null;
	private static Date m_date=null;
	/**
	 * Pattern for the -date value, e.g. 04-JUL-2001: two-digit day, month abbreviation, four-digit
	 * year.
	 */
	private static String m_dateFormat = "dd-MMM-yyyy";
		
	public DeleteData() {}
	
	  /**
	   * Loads the driver class by name, then opens a connection through DriverManager. Any
	   * failure, including a null connection, is rethrown as a plain Exception that carries only
	   * the original message, so the caller sees neither the original exception type nor its stack
	   * trace.
	   */
	  public Connection getConnection(String driver,String URL,String user,String pass) throws Exception {
			try {
				Class.forName(driver);
				Connection conn = DriverManager.getConnection(URL,user,pass);
				if(conn == null) {	
					throw new Exception("Connection is null");
				}
				return conn;
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
		}
	
	/**
	 * Chooses the deletion path by exact, case-sensitive match on the product name, so "Logs" is
	 * rejected; any unknown value ends the process with status 1. main calls this only after
	 * checking that the product name is non-null.
	 */
	public void deleteData(Date deleteDate) {
		if(m_productName.equals("registry")) {
			deleteRegistryData();
		} else if(m_productName.equals("monitor")) {
			deleteMonitorData(deleteDate);
		} else if(m_productName.equals("logs")) {
			deleteLogData(deleteDate);
		} else if(m_productName.equals("policy")) {
			deletePolicyData();
		} else {
			System.out.println("*****************************************");
			System.out.println("Invalid Product Name. Try with correct product name");
			System.exit(1);
		}
	}
	
	public void deleteRegistryData() {
		
	}
	
	public void deletePolicyData() {
		
	}

	/**
	 * Deletes measurement rows and alarm rows whose TIME column is at or before the cutoff. The
	 * cutoff is compared as milliseconds since the epoch taken from deleteDate, so the column must
	 * hold that same unit.
	 */
	public void deleteMonitorData(Date deleteDate) {
		try {
			dbConnection=this.getConnection(m_dbDriver,m_connectionURL,m_dbUser,m_dbUserPass);								
			if(dbConnection == null) {
				System.out.println("************************************************");				
				System.out.println("Unable to connect to the target database.");				
				System.out.println("Please check the connection parameters");				
				System.exit(2);
			}
			System.out.println("Time is "+deleteDate.getTime());
			String qry1 = " DELETE FROM MEASUREMENT_PERSISTED_STORE  WHERE TIME <= "+deleteDate.getTime();
			String qry2 = " DELETE FROM MEASUREMENT_ALARM_STORE  WHERE TIME <= "+deleteDate.getTime();
			// With auto-commit off, each DELETE is committed only when it removed at least one
			// row. The commit after the first statement keeps the measurement deletion even if the
			// alarm deletion fails afterwards.
			dbConnection.setAutoCommit(false);
			Statement stmt = dbConnection.createStatement();
			int total=0;			
			total = stmt.executeUpdate(qry1);
			if(total == 0) {
				System.out.println("No Measurements found for deletion");
			} else if(total > 0) {
				System.out.println("Total Measurements that got delete are: "+total);					
				dbConnection.commit();
			}
			
			total = 0;
			total = stmt.executeUpdate(qry2);
			if(total == 0) {
				System.out.println("No Alarms found for deletion");
			} else if(total > 0) {
				System.out.println("Total Alarms that got delete are: "+total);
				dbConnection.commit();				
			}
			
			// Restores auto-commit before the finally block closes the connection.
			dbConnection.setAutoCommit(true);
		} catch(Exception e) {
			System.out.println("************************************************");
			System.out.println("Error while deleting measurements/alarms: "+e);
			if(m_debug) {
				e.printStackTrace();
			}
			System.exit(2);
		}  finally {
			try {
				if(dbConnection != null) {
					dbConnection.close();		
				}
			} catch (Exception e) {				
			}			
		}		
	}
	
	/**
	 * Deletes message logs created at or before the cutoff, matching CREATED_ON against a
	 * Timestamp built from deleteDate. For each LOGID the query returns, the MESSAGELOGS row and
	 * the LOG_OBJECTS rows with that id are deleted and then committed together. A failure partway
	 * through therefore leaves earlier logs deleted and later ones untouched.
	 */
	public void deleteLogData(Date deleteDate) {
		try {
			dbConnection=this.getConnection(m_dbDriver,m_connectionURL,m_dbUser,m_dbUserPass);								
			if(dbConnection == null) {
				System.out.println("************************************************");				
				System.out.println("Unable to connect to the target database.");				
				System.out.println("Please check the connection parameters");				
				System.exit(2);
			}
			String qry1 = " SELECT LOGID FROM MESSAGELOGS  WHERE CREATED_ON <= ?";
			dbConnection.setAutoCommit(false);
			PreparedStatement pstmt = dbConnection.prepareStatement(qry1);
			pstmt.setTimestamp(1,new Timestamp(deleteDate.getTime()));
			int total=0;			
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()) {
				long logid = rs.getLong(1);
				String q1 = "DELETE FROM MESSAGELOGS WHERE LOGID = "+logid;
				String q2 = "DELETE FROM LOG_OBJECTS WHERE LOGID = "+logid;
				Statement stmt = dbConnection.createStatement();
				int res=0;
				res = stmt.executeUpdate(q1);
				// total counts only the log ids whose MESSAGELOGS delete removed a row;
				// LOG_OBJECTS deletions are not counted.
				if(res > 0) {
					total++;
				}
				stmt.executeUpdate(q2);
				dbConnection.commit();							
			}
			
			if(total == 0) {
				System.out.println("No Message Logs found for deletion");
			} else if(total > 0) {
				System.out.println("Total Message Logs that got delete are: "+total);				
			}
			dbConnection.setAutoCommit(true);
		} catch(Exception e) {
			System.out.println("************************************************");
			System.out.println("Error while deleting Message Logs : "+e);
			if(m_debug) {
				e.printStackTrace();
			}
			System.exit(2);
		}  finally {
			try {
				if(dbConnection != null) {
					dbConnection.close();		
				}
			} catch (Exception e) {				
			}			
		}		
	}
	
	/**
	 * Prints the option list to standard error and exits with status 0, so every call ends the
	 * process. parseArgs relies on this to stop before it reads a missing option value.
	 */
	public void usage() {
		System.err.print("\nUsage: java com.taldador.ccore.db.utils.DeleteData [options]");

		System.err.println("");
		System.err.println("   where options are:");
		System.err.println("");
		System.err.println(" -dbdriver          <drivername)  -database drivername, default is");
		System.err.println("                                   com.mysql.jdbc.Driver");		
		System.err.println(" -connection_url    <connurl)     -database connection url,default is");
		System.err.println("                                   jdbc:mysql://localhost:3306/coredata ");
		System.err.println(" -dbuser            <username)    -database user, default is sampleuser ");
		System.err.println(" -dbpass            <password)    -database password, default is <db_password> ");
		System.err.println(" -product_name      <prodname>    -name of the product for which the ");
		System.err.println("                                   data deletion needs to be performed. ");
		System.err.println("                                   The valid product names are ");
		System.err.println("                                   registry - service,user and client registry ");
		System.err.println("                                   monitor  - Confluent Monitor ");
		System.err.println("                                   policy   - Confluent Policy Manager ");
		System.err.println("                                   logs     - Confluent Message Logs ");
		System.err.println(" -date              <date>        -All the data on or before that date will"); 
	    System.err.println("                                   be deleted. Format of the date should be");
	    System.err.println("                                   DD-MON-YYYY i.e. 04-JUL-2001");		
		System.err.println(" -debug                           -debug mode is enabled ");
		System.exit(0);
	}
		
	/**
	 * Walks the arguments left to right. Options that take a value consume two entries, -debug
	 * consumes one, and -help or any unknown entry calls usage, as does an empty argument list.
	 * Example: "-product_name logs -debug" sets m_productName to logs and then m_debug to true,
	 * moving i from 0 to 2 to 3. A repeated option keeps its last value.
	 */
	public void parseArgs(String[] args) {
		int i = 0;
		if(args.length==0) {
			usage();
		}
		while (i < args.length) {
			if( args[i].compareTo("-dbdriver") == 0) {
				if (i+1>=args.length) {
					usage();
				}
				m_dbDriver = args[i+1];
				i+=2;
			} else if( args[i].compareTo("-connection_url") == 0) {
				if (i+1>=args.length) {
					usage();
				}
				m_connectionURL = args[i+1];
				i+=2;
			} else if( args[i].compareTo("-dbuser") == 0) {
				if (i+1>=args.length) {
					usage();
				}
				m_dbUser = args[i+1];
				i+=2;
			} else if( args[i].compareTo("-dbpass") == 0) {
				if (i+1>=args.length) {
					usage();
				}
				m_dbUserPass = args[i+1];
				i+=2;
			}  else if( args[i].compareTo("-product_name") == 0) {
				if (i+1>=args.length) {
					usage();
				}
				m_productName = args[i+1];
				i+=2;
			} 
			else if( args[i].compareTo("-date") == 0) {
				if (i+1>=args.length) {
					usage();
				}				
				m_deleteDate = args[i+1];
				i+=2;
			} 			
			else if( args[i].compareTo("-debug") == 0) {
				m_debug=true;
				i++;
			} else if( args[i].compareTo("-help") == 0) {
				usage();
			} else {
				System.err.println("Unrecognized parameter: " + args[i]);
				usage();
			}
		}
	}
	
	
	public static void main(String[] args) {
		DeleteData dd = new DeleteData();
		dd.parseArgs(args);			
		// All six values must be given, because this tool has no defaults; if any one is missing,
		// usage is printed and the process exits.
		if(dd.m_dbDriver ==null || dd.m_connectionURL == null || dd.m_dbUser == null
				|| dd.m_dbUserPass==null || dd.m_productName==null || dd.m_deleteDate==null) {
			dd.usage();
		} else {
			// "04-JUL-2001" has 11 characters, so any other length is rejected before parsing. In
			// that case main prints the message and returns without deleting anything and without
			// a non-zero exit status.
			if(m_deleteDate.length() != 11) {
				System.out.println("*****************************************");
				System.out.println("Invalid Date Format. Date format should be DD-MON-YYYY");						
			} else {
				// Parsing uses the default locale for month names and the default time zone,
				// giving midnight at the start of that day. Because the delete paths compare with
				// <=, rows stamped later that same day are kept.
				SimpleDateFormat sf = new SimpleDateFormat(dd.m_dateFormat);
				try {
					dd.m_date=sf.parse(m_deleteDate);
				} catch (ParseException pe) {
					System.out.println("*****************************************");
					System.out.println("Invalid Date Format. Date format should be DD-MON-YYYY");
					System.exit(1);					
				}
				dd.deleteData(dd.m_date);
			}
		}		
	}	
}
