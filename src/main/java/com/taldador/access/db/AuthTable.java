package com.taldador.access.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the group and operation lookups through one DBContext. Connections are taken from that
 * context and given back in each method's finally block.
 */
public class AuthTable {

	private final static ILogger LOGGER = LogManager.getLogger(AuthTable.class);
	private String m_poolName;
	private final String m_defaultPool = "defaultpool";
	private final DBContext m_dbContext;

	private AuthTable() throws DBException {
		m_poolName = m_defaultPool;
		m_dbContext = DBContextFactory.getContext(m_poolName);
	}

	/**
	 * AuthTable object constructor.
	 * 
	 * @param poolName
	 *            The pool name to be used while getting a connection from the
	 *            database connection pool.
	 */
	public AuthTable(String poolName) throws DBException {
		m_poolName = poolName;
		m_dbContext = DBContextFactory.getContext(m_poolName);
	}

	/**
	 * The pool name is taken from the given context, so a later setPoolName does not change which
	 * context is queried.
	 */
	public AuthTable(DBContext dbContext) {
		m_dbContext = dbContext;
		m_poolName = dbContext.getPoolName();
	}

	// Getter methods for member variables.
	public final String getPoolName() {
		return m_poolName;
	}

	// Setter methods for member variables.
	public final void setPoolName(String poolName) {
		m_poolName = poolName;
	}

	/**
	 * @param group
	 *            group id.
	 * @return bitwise union of the operation values granted.
	 * @throws Exception
	 * 
	 *             This method returns union of operations available for that
	 *             group.
	 */

	public final long getOperations(String group) throws Exception {
		// Blank or null group gives 0 without touching the database.
		long operation = 0;
		StringBuffer query = null;
		if (group != null && group.trim().length() > 0) {
			query = new StringBuffer(100);
			query.append("SELECT DISTINCT OPERATION_VALUE OPERATION_VALUE FROM ")
					.append("OPERATIONS O, ROLE_OPERATION_MAPPINGS RO, GROUP_ROLE_MAPPINGS GR ")
					.append("WHERE GR.ENABLED='Y' AND RO.OPERATION_ID = O.OPERATION_ID ")
					.append("AND GR.ROLE_ID = RO.ROLE_ID AND GR.GROUP_ID = ?");

			LOGGER.finest(new StringBuffer().append("Executing query: ")
					.append(query.toString()).toString());
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				con = m_dbContext.getConnection();
				stmt = con.prepareStatement(query.toString());
				stmt.setString(1, group);
				rs = stmt.executeQuery();
				while (rs.next()) {
					// Operation values are combined by bitwise OR, so each is expected to be a bit
					// flag. Example: values 1, 4 and 8 give 13.
					operation |= rs.getLong("OPERATION_VALUE");

				}
			} catch (Exception e) {
				throw new DBException("getOperations faild", e);
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {}
				}
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e) {}
				}
				// The connection goes back through the context rather than being closed directly.
				if (con != null) {
					m_dbContext.release(con);
				}
			}
			return operation;
		}
		return operation;
	}

	/**
	 * @param groups
	 *            List of the groups granted.
	 * @return bitwise union of all operation values granted.
	 * @throws DBException
	 * 
	 *             This method returns union of all operations available for the
	 *             groups.
	 */
	public final long getOperations(List groups) throws DBException {
		StringBuffer query = null;
		long operation = 0;
		if (groups != null && groups.size() > 0) {
			query = new StringBuffer(100);
			query.append("SELECT DISTINCT OPERATION_VALUE OPERATION_VALUE FROM ")
					.append("OPERATIONS O, ROLE_OPERATION_MAPPINGS RO, GROUP_ROLE_MAPPINGS GR ")
					.append("WHERE GR.ENABLED='Y' AND RO.OPERATION_ID = O.OPERATION_ID ")
					.append("AND GR.ROLE_ID = RO.ROLE_ID AND GR.GROUP_ID IN (");
			// One placeholder per group; the trailing ", " is cut off next. Example: three groups
			// give "IN (?, ?, ?)".
			for (int i = 0, len = groups.size(); i < len; i++) {
				query.append("?, ");
			}
			query.setLength(query.length() - 2);
			query.append(")");
			LOGGER.finest(new StringBuffer().append("Executing query: ")
					.append(query.toString()).toString());
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				con = m_dbContext.getConnection();
				stmt = con.prepareStatement(query.toString());
				for (int i = 0, len = groups.size(); i < len; i++) {
					// Each element goes through String.valueOf, so non-String entries are bound by
					// their text form and a null entry becomes "null".
					stmt.setString(i + 1, String.valueOf(groups.get(i)));
				}
				rs = stmt.executeQuery();
				while (rs.next()) {
					operation |= rs.getLong("OPERATION_VALUE");

				}
			} catch (Exception e) {
				throw new DBException("getOperations faild", e);
			} finally {
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e) {}
				}
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e) {}
				}
				if (con != null) {
					m_dbContext.release(con);
				}
			}
			return operation;
		}
		return operation;
	}

	/**
	 * @param groups
	 *            the groups granted.
	 * @return Other groups than what are granted.
	 * 
	 *         This method returns other groups possible than what are granted.
	 */
	public List getOtherGroups(List groups) throws DBException {
		StringBuffer query = new StringBuffer(100);
		ArrayList list = new ArrayList();

		// An empty IN () list would not be valid SQL, so an empty or null list selects every group
		// instead.
		if (groups != null && groups.size() > 0) {
			query.append("SELECT distinct GROUP_ID FROM GROUP_ROLE_MAPPINGS WHERE GROUP_ID NOT IN ("); // There will be at least one group
			for (int i = 0, len = groups.size(); i < len; i++) {
				query.append("?,");
			}
			// Removes the last ',' left by the loop.
			query.setLength(query.length() - 1);
			query.append(")");

		} else {
			// No groups given, so return all groups.
			query.append("SELECT distinct GROUP_ID FROM GROUP_ROLE_MAPPINGS");
		}

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = m_dbContext.getConnection();
			stmt = con.prepareStatement(query.toString());
			// For an empty list this loop binds nothing, which matches the query built without
			// placeholders.
			if (groups != null) {
				for (int i = 0, len = groups.size(); i < len; i++) {
					stmt.setString(i + 1, String.valueOf(groups.get(i)));
				}
			}
			LOGGER.log(Level.FINEST,
					new StringBuffer().append("Executing query: ")
							.append(query.toString()).toString());
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(rs.getString("GROUP_ID"));
			}
		} catch (Exception e) {
			throw new DBException("Error in getOtherGroups", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {}
			}
			if (con != null) {
				m_dbContext.release(con);
			}
		}
		// Never null; an empty list means no other groups were found.
		return list;
	}
}
