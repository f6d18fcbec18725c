package com.taldador.utils.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

/**
 * A caller's session on a named pool (see DBContextFactory.getContext). It remembers the
 * connections it handed out so that release() can give all of them back.
 * <p>
 * In transaction mode getConnection always returns the same connection, release(Connection)
 * keeps it, and commit/rollback end the work done on it; release() gives it back to the pool,
 * where uncommitted work is rolled back.
 */
public class DBContext {

	private final String m_poolName;
	private final DataSource m_pool;
	private final boolean m_transactionMode;
	private final List m_connections = new ArrayList();
	private Boolean m_autoCommit;
	private ResultSet m_resultSet;

	/**
	 * Package-private, so contexts are made only through DBContextFactory.getContext.
	 */
	DBContext(String poolName, DataSource pool, boolean transactionMode) {
		m_poolName = poolName;
		m_pool = pool;
		m_transactionMode = transactionMode;
	}

	public String getPoolName() {
		return m_poolName;
	}

	public synchronized Connection getConnection() throws DBException {
		// In transaction mode the first connection handed out is reused, so all work through this
		// context runs in one transaction.
		if (m_transactionMode && !m_connections.isEmpty()) {
			return (Connection) m_connections.get(0);
		}
		try {
			Connection con = m_pool.getConnection();
			// The connection is recorded before setAutoCommit, so release() still gives it back if
			// that call throws.
			m_connections.add(con);
			// null means setAutoCommit was never called on this context, and the pool's default
			// auto-commit is kept.
			if (m_autoCommit != null) {
				con.setAutoCommit(m_autoCommit.booleanValue());
			}
			return con;
		} catch (SQLException sqe) {
			throw new DBException("Cannot get a connection from pool " + m_poolName + ": " + sqe.getMessage(), sqe);
		}
	}

	/**
	 * Gives con back to the pool; in transaction mode it is kept until release().
	 */
	public synchronized void release(Connection con) throws DBException {
		// A null connection is ignored, so callers can release in a finally block whether or not
		// getConnection succeeded.
		if (con == null || m_transactionMode) {
			return;
		}
		// Removed before closing, so a failing close does not leave the connection for release()
		// to close again.
		m_connections.remove(con);
		close(con);
	}

	/**
	 * Forgets the stored result set and gives every connection of this context back to the pool.
	 */
	public synchronized void release() throws DBException {
		m_resultSet = null;
		DBException failure = null;
		// Every connection is closed even when one fails. Only the last failure is thrown, and
		// only after the list is cleared.
		for (Iterator it = m_connections.iterator(); it.hasNext();) {
			try {
				close((Connection) it.next());
			} catch (DBException e) {
				failure = e;
			}
		}
		m_connections.clear();
		if (failure != null) {
			throw failure;
		}
	}

	/**
	 * Closes the stored result set with its statement, then releases the context like release().
	 */
	public synchronized void txrelease() throws DBException {
		if (m_resultSet != null) {
			try {
				// The statement is taken before the result set is closed, because JDBC lets a
				// closed result set refuse getStatement.
				Statement stmt = m_resultSet.getStatement();
				m_resultSet.close();
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException ignore) {
			}
		}
		release();
	}

	public synchronized void commit() throws DBException {
		try {
			// A failure on one connection ends the loop, so connections after it in the list are
			// not committed.
			for (Iterator it = m_connections.iterator(); it.hasNext();) {
				Connection con = (Connection) it.next();
				// A connection in auto-commit has nothing pending, and JDBC lets commit and
				// rollback throw on it, so those connections are skipped.
				if (!con.getAutoCommit()) {
					con.commit();
				}
			}
		} catch (SQLException sqe) {
			throw new DBException(sqe.getMessage(), sqe);
		}
	}

	public synchronized void rollback() throws DBException {
		try {
			for (Iterator it = m_connections.iterator(); it.hasNext();) {
				Connection con = (Connection) it.next();
				if (!con.getAutoCommit()) {
					con.rollback();
				}
			}
		} catch (SQLException sqe) {
			throw new DBException(sqe.getMessage(), sqe);
		}
	}

	/**
	 * Applies to the connections held now and to those handed out later.
	 */
	public synchronized void setAutoCommit(boolean autoCommit) throws DBException {
		// The setting is stored first, so connections handed out later get it even if applying it
		// to a held connection fails.
		m_autoCommit = Boolean.valueOf(autoCommit);
		try {
			for (Iterator it = m_connections.iterator(); it.hasNext();) {
				((Connection) it.next()).setAutoCommit(autoCommit);
			}
		} catch (SQLException sqe) {
			throw new DBException(sqe.getMessage(), sqe);
		}
	}

	/**
	 * A result set kept open between calls, e.g. for reading a long query page by page.
	 */
	public synchronized ResultSet getResultSet() {
		return m_resultSet;
	}

	public synchronized void setResultSet(ResultSet resultSet) {
		m_resultSet = resultSet;
	}

	/**
	 * The pool puts the connection back to auto-commit and rolls back what was not committed.
	 */
	private void close(Connection con) throws DBException {
		try {
			// The isClosed check means a connection already closed elsewhere is not closed a
			// second time.
			if (!con.isClosed()) {
				con.close();
			}
		} catch (SQLException sqe) {
			throw new DBException(sqe.getMessage(), sqe);
		}
	}
}
