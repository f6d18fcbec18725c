package com.taldador.coreman.util.db;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Implementations are obtained through ConnectionPoolFactory, and getKey is the name that the pool
 * is registered under.
 */
public interface IConnectionPool {

	/**
	 * Gets a connection from the pool.
	 * @return a pooled connection
	 */
	public Connection getConnection() throws SQLException;

	/**
	 * This is what this connection pool is used for
	 * @return Returns the Key.
	 */
	public String getKey();

	/**
	 * Returns url with which connection pool is initialized
	 */
	public String getUrl();

	/**
	 * Returns username of pool
	 */
	public String getUsername();

	/**
	 * Returns password of pool
	 */
	public String getPassword();

	/**
	 * Returns driver name of pool
	 */
	public String getDriver();

	/**
	 * Get max size of connections
	 */
	public int getMaxSize();
}
