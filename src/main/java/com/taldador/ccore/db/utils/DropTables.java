/*
 * Command-line tool that drops tables and then sequence objects from the database reached through
 * LocalConnection. main runs parseArgs, which overrides the static connection defaults from the
 * arguments, and then calls dropTables and dropSequences in that order. Each of these opens the
 * shared connection with getConnection, issues one DROP statement per name and closes the
 * connection through LocalConnection.close. A failing DROP prints its stack trace, and the loop
 * moves on to the next name.
 */
package com.taldador.ccore.db.utils;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

public class DropTables {
	private static final int       ASCENDING = 0;
	private static final int       DESCENDING = 1;
	private static final String    ORACLE = "Oracle";
	private static final String    SQLSERVER = "Microsoft SQL Server";
	private static final String    OLITE = "Oracle Lite ORDBMS";
	private static final String    MYSQL = "MySQL";      
	/**
	 * Connection defaults, used when the matching option is absent; parseArgs overwrites them.
	 */
	private static String m_dbDriver="com.mysql.jdbc.Driver"; 
	private static String m_connectionURL="jdbc:mysql://localhost:3306/coredata";
	private static String m_dbUser="sampleuser";
	private static String m_dbUserPass="<db_password>";
    /**
     * The nine names that dropSequences drops, in this order.
     */
    String[] sequences = 
    	{"MESSAGE_ID_SEQ",
    	 "EVENT_ID_SEQ",
    	 "SERVICE_ID_SEQ", 
    	 "LOG_ID_SEQ",    	 
    	 "SUBSCRIPTION_ID_SEQ",
    	 "PERSIST_EVENT_ID_SEQ",
    	 "COMPONENT_ID_SEQ",
    	 "POLICY_ID_SEQ",
    	 "MEASUREMENT_DATA_ID_SEQ"
    	 };
	
	
	private DropTables() {	
		
	
	}
	/**
	 * Returns the connection or null. A null from LocalConnection ends the process with status 1,
	 * while an exception only prints the error and returns null, leaving callers to stop on null.
	 */
	public Connection getConnection() {
		try {
				Connection conn = LocalConnection.getConnection(m_dbDriver,m_connectionURL,m_dbUser,m_dbUserPass);
				if(conn == null) {
					System.out.println("********************************************************");					
					System.out.println("Unable to connect to the database. Exiting...");
					System.out.println("********************************************************");
					System.exit(1);
				}
				return conn;
		} catch(Exception e) {
			System.out.println("********************************************************");
			System.out.println("Unable to connect to the database. Exiting...");
			System.out.println("Error:"+e);
			System.out.println("********************************************************");
		}
		return null;
	}
	
	public Vector getAllCoreTables(int order) {
		Vector allTables = new Vector();
		return allTables;
	}	
	
	public void dropTables() {
		Connection conn = null;
		Statement stmt=null;		
		try {
			conn = getConnection();
			if(conn == null) {
				return;
			}
			// A null list ends the process with status 0; an empty list drops nothing.
			Vector v1 = getAllCoreTables(DESCENDING);
			if(v1 == null) {
				System.out.println("********************************************************");
				System.out.println("No tables to Drop. ");				
				System.out.println("********************************************************");				
				System.exit(0);				
			}
			for(Enumeration en=v1.elements();en.hasMoreElements();) {
				String tableName = (String)en.nextElement();			
				String del = "DROP TABLE "+tableName;		
				System.out.println("Dropping Table "+tableName+"...");	
				stmt = conn.createStatement();													
				// Each DROP has its own try, so one failing statement does not stop the remaining
				// names.
				try {		    			
					stmt.execute(del);
				} catch(Exception e) {
					e.printStackTrace();


				}
				// The statement is closed for each name; the finally block may close the last one
				// again, which JDBC treats as having no effect.
				stmt.close();				
			}			
			// Closes the shared connection; the finally block calls close again whenever conn was
			// obtained.
			LocalConnection.close();
		} catch(Exception e){
		}
		finally {
			if(stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
				}
			}
			if(conn != null) {
				try {
					LocalConnection.close();
				} catch (Exception e) {
				}				
			}			
		}	
	}
	
	public void dropSequences() {
		Connection conn = null;
		Statement stmt=null;		
		String preText = null;
		try {
			conn = getConnection();
			if(conn == null) {
				return;
			}
			// getDatabaseType returns null for a vendor it does not know, so equalsIgnoreCase
			// throws and the empty outer catch ends the method with nothing dropped. Only Oracle
			// gets DROP SEQUENCE; every other known vendor gets DROP TABLE with the same names.
			if (getDatabaseType().equalsIgnoreCase("oracle")){
				preText="DROP SEQUENCE ";
			} else {
				preText="DROP TABLE ";				
			}
			for (int i=0;i<sequences.length;i++) {
				String tableName = sequences[i];			
				String del = preText+tableName;		
				System.out.println("Dropping Sequence "+tableName+"...");	
				stmt = conn.createStatement();													
				try {		    			
					stmt.execute(del);
				} catch(Exception e) {
					e.printStackTrace();


				}
				stmt.close();				
			}			
			LocalConnection.close();
		} catch(Exception e){
		}
		finally {
			if(stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
				}
			}
			if(conn != null) {
				try {
					LocalConnection.close();
				} catch (Exception e) {
				}				
			}			
		}	
	}	
	
	/**
	 * Prints the options to standard error and exits with status 0. parseArgs depends on this exit
	 * to avoid reading past the last argument.
	 */
	public void usage() {
		System.err.print("\nUsage: java com.taldador.ccore.db.utils.DropTables [options]");

		System.err.println("");
		System.err.println("   where options are:");
		System.err.println("");
		System.err.println(" -dbdriver          <drivername) -database drivername, default is");
		System.err.println("                                  com.mysql.jdbc.Driver");		
		System.err.println(" -connection_url    <connurl)    -database connection url,default is");
		System.err.println("                                  jdbc:mysql://localhost:3306/coredata ");
		System.err.println(" -dbuser            <username)   -database user, default is sampleuser ");
		System.err.println(" -dbpass            <password)   -database password, default is <db_password> ");
		System.exit(0);
	}
	/**
	 * Unlike DeleteData, an empty argument list is valid here and leaves every default in place.
	 * Options that take a value consume two entries and may repeat, with the last one winning.
	 */
	public void parseArgs(String[] args) {
		int i = 0;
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
			}  else if( args[i].compareTo("-help") == 0) {
				usage();
			} else {
				System.err.println("Unrecognized parameter: " + args[i]);
				usage();
			}

		}
	}


	/**
	 * Maps the vendor string from LocalConnection to a short key by exact, case-sensitive
	 * comparison, e.g. "MySQL" to mysql; any other string gives null.
	 */
	public String getDatabaseType() {
		String databaseVendor = LocalConnection.getDatabaseVendor();
		if ( databaseVendor.equals(DropTables.ORACLE))
			return "oracle";
   		if ( databaseVendor.equals(DropTables.SQLSERVER))
   			return "sqlserver"; 
   		if ( databaseVendor.equals(DropTables.MYSQL))
   			return "mysql";
		if ( databaseVendor.equals(DropTables.OLITE))
			return "olite";   			
		else return null;
		}	
	
	/**
	 * Tables are dropped before sequences, and each step opens and closes its own connection.
	 */
	public static void main(String[] args) {
		DropTables dt = new DropTables();
		dt.parseArgs(args);		
		dt.dropTables();
		dt.dropSequences();
	}	
}
