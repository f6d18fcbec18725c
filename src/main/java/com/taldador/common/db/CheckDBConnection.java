/*
 * Checks that a database is reachable with a given driver class, URL and credentials: doConnection
 * loads the driver, opens a connection and closes it again in its finally block, so success only
 * proves that a connection could be made.
 */
package com.taldador.common.db;

import java.sql.Connection;
import java.sql.DriverManager;

public class CheckDBConnection {
	public Connection conn;
	
	private String connectionURL;
	private String dbDriver;
	private String username;
	private String password;

	private CheckDBConnection() {
		conn = null;
		
		connectionURL = null;
		dbDriver = null;
		username = null;
		password = null;
	}

	public CheckDBConnection(String dburl, String dbdriver, String dbun, String dbpwd) {
		conn = null;

		this.connectionURL = dburl;
		this.dbDriver = dbdriver;
		this.username = dbun;
		this.password = dbpwd;
	}

	public void doConnection() throws Exception {
		try {
			Class.forName(dbDriver);
			conn = DriverManager.getConnection(connectionURL, username, password);
			if(conn == null) {
				throw new Exception("Connection is Null");
			}
		} catch (Exception e) {
			// Prints the URL and username but not the password, then rethrows the original
			// exception to the caller.
			System.out.println("Error while connecting to the Database.");
			System.out.println("Database Connection URL: " + connectionURL);
			System.out.println("Database Username : " + username);
			throw e;
		}

		finally {
			try {
				if (conn != null)
					conn.close();
			} catch (Exception ex1) {
			}
		}
	}
}
