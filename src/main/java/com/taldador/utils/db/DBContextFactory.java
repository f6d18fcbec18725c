package com.taldador.utils.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.StringChecksum;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Keeps the named connection pools of the process and hands out DBContexts on them.
 * <p>
 * A pool is created from properties: url, driver, user, password (a value stored in the encoded
 * form of StringChecksum is decoded first), and the optional maxConnections (default 10),
 * maxConnectionTime (seconds a caller waits for a free connection when all are in use; default:
 * no limit) and idleConnectionTime (seconds after which an unused connection is closed; default:
 * never).
 */
public class DBContextFactory {

	private static ILogger LOGGER = LogManager.getLogger(DBContextFactory.class);

	private static final int DEFAULT_MAX_CONNECTIONS = 10;
	private static final String ENCODED_PREFIX = com.brivavel.util.StringChecksum.ENCODED_PREFIX;

	private static final Map s_pools = new HashMap();

	/**
	 * Creates the pool poolName; a pool already registered under that name is closed and replaced.
	 */
	public static void createContextPool(String poolName, Properties props) throws DBException {
		if (poolName == null) {
			throw new DBException("Pool name cannot be null");
		}
		String url = props.getProperty("url");
		String driver = props.getProperty("driver");
		if (url == null || driver == null) {
			throw new DBException("url and driver are required for pool " + poolName);
		}
		try {
			// Loading the driver here makes a wrong class name fail when the pool is created
			// rather than at the first getConnection.
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new DBException("JDBC driver not found: " + driver, e);
		}

		BasicDataSource ds = new BasicDataSource();
		ds.setDriverClassName(driver);
		ds.setUrl(url);
		if (props.getProperty("user") != null) {
			ds.setUsername(props.getProperty("user"));
		}
		String password = props.getProperty("password");
		if (password != null) {
			ds.setPassword(decodePassword(password));
		}
		int maxConnections = getInt(props, "maxConnections", DEFAULT_MAX_CONNECTIONS);
		ds.setMaxActive(maxConnections);
		// maxIdle equals maxActive, so connections given back stay open instead of being closed
		// down to a smaller idle count.
		ds.setMaxIdle(maxConnections);
		int maxConnectionTime = getInt(props, "maxConnectionTime", -1);
		// Zero or a negative value keeps the pool's own wait setting. The long multiplier avoids
		// int overflow, e.g. 30 becomes 30000 ms.
		if (maxConnectionTime > 0) {
			ds.setMaxWait(maxConnectionTime * 1000L);
		}
		int idleConnectionTime = getInt(props, "idleConnectionTime", -1);
		// The eviction thread runs at the same interval as the idle limit, e.g. 60 gives 60000 ms
		// for both.
		if (idleConnectionTime > 0) {
			ds.setMinEvictableIdleTimeMillis(idleConnectionTime * 1000L);
			ds.setTimeBetweenEvictionRunsMillis(idleConnectionTime * 1000L);
		}
		// Every connection starts in auto-commit. DBContext.setAutoCommit changes this per
		// context.
		ds.setDefaultAutoCommit(true);

		BasicDataSource old;
		// Only the map update holds the lock. The replaced pool is closed outside it so a slow
		// close does not block getPool, and a null old pool (first creation) is ignored by close.
		synchronized (s_pools) {
			old = (BasicDataSource) s_pools.put(poolName, ds);
		}
		close(poolName, old);
	}

	/**
	 * Returns a new context on the pool; its connections commit each statement.
	 */
	public static DBContext getContext(String poolName) throws DBException {
		return new DBContext(poolName, getPool(poolName), false);
	}

	/**
	 * Returns a new context on the pool. With a mode (callers pass "TransactionMode"), every
	 * getConnection of the context returns the same connection until release(), so that commit
	 * and rollback of the context cover all work done through it.
	 */
	public static DBContext getContext(String poolName, String mode) throws DBException {
		// Any non-null mode turns transaction mode on, not only "TransactionMode".
		return new DBContext(poolName, getPool(poolName), mode != null);
	}

	/**
	 * Closes the pool and forgets its name; an unknown name is ignored.
	 */
	public static void closeContextPool(String poolName) {
		BasicDataSource ds;
		synchronized (s_pools) {
			ds = (BasicDataSource) s_pools.remove(poolName);
		}
		close(poolName, ds);
	}

	/**
	 * Same as closeContextPool.
	 */
	public static void removeContextPool(String poolName) {
		closeContextPool(poolName);
	}

	private static BasicDataSource getPool(String poolName) throws DBException {
		BasicDataSource ds;
		synchronized (s_pools) {
			ds = (BasicDataSource) s_pools.get(poolName);
		}
		if (ds == null) {
			throw new DBException("Connection pool not found: " + poolName);
		}
		return ds;
	}

	/**
	 * Idle connections are closed at once, connections still in use when they are given back.
	 */
	private static void close(String poolName, BasicDataSource ds) {
		if (ds == null) {
			return;
		}
		try {
			ds.close();
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Closing connection pool " + poolName + " failed", e);
		}
	}

	private static String decodePassword(String password) throws DBException {
		// A value without the prefix is used as it stands.
		if (!password.startsWith(ENCODED_PREFIX)) {
			return password;
		}
		try {
			return StringChecksum.SHA(password);
		} catch (Exception e) {
			throw new DBException("Cannot decode the database password", e);
		}
	}

	private static int getInt(Properties props, String name, int defaultValue) {
		String value = props.getProperty(name);
		// A blank value counts as unset. A non-number is logged and also gives the default, so a
		// bad setting never stops pool creation.
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			LOGGER.log(Level.WARNING, "Ignoring " + name + "=" + value + ", not a number");
			return defaultValue;
		}
	}
}
