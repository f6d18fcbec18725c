package com.taldador.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Checks that a database can be reached with the given driver, URL and account by opening one
 * connection and closing it again.
 */
public class ConnectionTest {

	/** Result of doConnection when the connection was opened. */
	public static final int SUCCESS = 1;
	/** Result of doConnection when the driver or the connection failed. */
	public static final int FAILURE = 0;

	private String m_url;
	private String m_driver;
	private String m_user;
	private String m_password;

	public ConnectionTest(String url, String driver, String user, String password) {
		m_url = url;
		m_driver = driver;
		m_user = user;
		m_password = password;
	}

	/**
	 * Returns SUCCESS (1) when a connection could be opened, FAILURE (0) otherwise; the reason of
	 * a failure is printed, never the password.
	 */
	public int doConnection() {
		Connection con = null;
		try {
			// Loading the driver class first lets a driver register itself with DriverManager. A
			// missing class is caught below and gives FAILURE.
			Class.forName(m_driver);
			con = DriverManager.getConnection(m_url, m_user, m_password);
			return con != null ? SUCCESS : FAILURE;
		} catch (Exception e) {
			System.out.println("Connection to " + m_url + " as " + m_user + " failed: " + e.getMessage());
			return FAILURE;
		} finally {
			if (con != null) {
				// A failure to close is ignored, so it cannot turn a SUCCESS result into an
				// exception.
				try { con.close(); } catch (Exception e) { }
			}
		}
	}
}
