/*
 * Reads and writes the component-group, service-group and group-role mapping tables through one
 * DBContext held by each instance. Each method borrows a connection from that context, runs a
 * single JDBC statement, collects first-column strings into an ArrayList, and in finally closes
 * the result set and statement and hands the connection back with m_dbContext.release. Variable IN
 * lists are built by appending "?," once per element and trimming the last comma. Role ids are
 * written into the SQL as number literals rather than bound. Most JDBC failures come back as
 * DBException.
 */
package com.taldador.webui.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ComponentGroupTable {

	private static ILogger LOGGER = LogManager.getLogger(ComponentGroupTable.class);
	/**
	 * Set by the constructors; setPoolName changes only this field, not m_dbContext, so later
	 * queries still use the context chosen at construction.
	 */
	private String m_poolName;
	private String m_defaultPool = "defaultpool";
	/**
	 * Every query and update in this class borrows its connection from this context.
	 */
	private DBContext m_dbContext;

	private ComponentGroupTable() throws DBException {
		m_poolName = m_defaultPool;
		m_dbContext = DBContextFactory.getContext(m_poolName);
	}

	/**
	 * Fetches a fresh context for the named pool.
	 */
	public ComponentGroupTable(String poolName) throws DBException {
		m_poolName = poolName;
		m_dbContext = DBContextFactory.getContext(m_poolName);
	}

	/**
	 * Takes the caller's context as is and copies its pool name, so getPoolName reports that pool.
	 */
	public ComponentGroupTable(DBContext dbContext) {
		m_dbContext = dbContext;
		m_poolName = dbContext.getPoolName();
	}

	public String getPoolName() {
		return m_poolName;
	}

	public void setPoolName(String poolName) {
		m_poolName = poolName;
	}

	/**
	 * With null or empty groups no WHERE clause is added, so every COMPONENT_ID row is returned;
	 * with no DISTINCT, a component mapped to several groups appears once per row.
	 */
	public List getComponentIds(List groups) throws DBException {
		LOGGER.finest((new StringBuffer())
				.append("Retrieving component ids for groups: ").append(groups)
				.toString());
		ArrayList list = new ArrayList();
		StringBuffer query = new StringBuffer(100);
		query.append("SELECT COMPONENT_ID FROM COMPONENT_GROUP_MAPPINGS ");
		if (groups != null && groups.size() > 0) {
			query.append("WHERE GROUP_ID IN (");
			for (int i = 0, len = groups.size(); i < len; i++) {
				query.append("?,");
			}

			// Drops the trailing comma, e.g. groups [A, B] give "?,?," and become "IN (?,?)".
			query.setLength(query.length() - 1);
			query.append(")");
		}
		Connection dbConnection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			dbConnection = m_dbContext.getConnection();
			stmt = dbConnection.prepareStatement(query.toString());
			// Binds one value per placeholder; an empty list runs no iterations and a null list is
			// skipped, matching a query that has no placeholders.
			if (groups != null) {
				for (int i = 0, len = groups.size(); i < len; i++) {
					// String.valueOf accepts non-String elements; a null element is bound as the
					// text "null".
					stmt.setString(i + 1, String.valueOf(groups.get(i)));
				}
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}

		} catch (Exception e) {
			throw new DBException("getComponentIds failed", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ignore) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
		return list;
	}

	public List getComponentGroups(String componentId) throws DBException {
		ArrayList list = new ArrayList();
		Connection dbCon = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String query = "SELECT DISTINCT GROUP_ID FROM COMPONENT_GROUP_MAPPINGS WHERE COMPONENT_ID=?";
			dbCon = m_dbContext.getConnection();
			stmt = dbCon.prepareStatement(query);
			stmt.setString(1, componentId);
			LOGGER.finest((new StringBuffer())
					.append("Executing SQL for getComponentGroups: ").append(
							query).toString());
			rs = stmt.executeQuery();
			// Each true rs.next() is followed by adding column 1, so the empty body is enough.
			for (; rs.next(); list.add(rs.getString(1)))
				;
		} catch (Exception e) {
			e.printStackTrace();
			throw new DBException("GetComponenGroups failed", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ignore) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
			if (dbCon != null) {
				m_dbContext.release(dbCon);
			}
		}
		return list;
	}

	/**
	 * Only componentId is a bound parameter. Role ids are appended as literals, e.g. roles {2, 5}
	 * add " AND crm.ROLE_ID IN(2,5)". An empty array adds no role filter, so any group with a role
	 * mapping counts. A null array fails inside the try and comes back as DBException.
	 */
	public List getComponentGroups(String componentId, int[] roles)
			throws DBException {
		ArrayList list = new ArrayList();
		Connection dbCon = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			StringBuffer query = new StringBuffer(100);
			query
					.append(
							"SELECT DISTINCT cga. GROUP_ID  GROUP_ID  FROM COMPONENT_GROUP_MAPPINGS cga, ")
					.append(" GROUP_ROLE_MAPPINGS crm  ").append(
							" WHERE  cga.COMPONENT_ID= ? ").append(
							" AND  cga.GROUP_ID = crm.GROUP_ID ");
			if (roles.length > 0) {
				query.append(" AND crm.ROLE_ID IN(");
				for (int i = 0; i < roles.length; i++)
					query.append(roles[i]).append(",");

				query.setLength(query.length() - 1);
				query.append(")");
			}
			dbCon = m_dbContext.getConnection();
			stmt = dbCon.prepareStatement(query.toString());
			stmt.setString(1, componentId);
			LOGGER.finest((new StringBuffer())
					.append("Executing SQL for getComponentGroups: ").append(
							query).toString());
			rs = stmt.executeQuery();
			for (; rs.next(); list.add(rs.getString(1)))
				;
		} catch (Exception e) {
			throw new DBException("GetComponenGroups failed", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ignore) {
				}
			}
			if (stmt != null) {
				try { 
					stmt.close();
				} catch (Exception ignore) {
				}
			}
			if (dbCon != null) {
				m_dbContext.release(dbCon);
			}
		}
		return list;
	}

	public void addComponentGroupMappings(String componentId, List groups)
			throws DBException {
		Connection dbCon = null;
		PreparedStatement stmt = null;
		try {
			String query = "INSERT INTO COMPONENT_GROUP_MAPPINGS(COMPONENT_ID, GROUP_ID) VALUES(?,?)";
			dbCon = m_dbContext.getConnection();
			// One prepared statement is reused: parameter 1 is set once and parameter 2 changes
			// for each group.
			stmt = dbCon.prepareStatement(query);
			stmt.setString(1, componentId);
			for (int i = 0, len = groups.size(); i < len; i++) {
				LOGGER.log(Level.FINEST, (new StringBuffer())
						.append("Adding mapping: [").append(componentId)
						.append(", ").append(groups.get(i)).append(
								"]").toString());
				// A non-String element throws ClassCastException, which is wrapped in DBException;
				// rows inserted before it are not rolled back by this method.
				stmt.setString(2, (String) groups.get(i));
				stmt.executeUpdate();
			}

		} catch (Exception e) {
			throw new DBException("addComponentGroupMappings failed", e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
			if (dbCon != null) {
				m_dbContext.release(dbCon);
			}
		}
	}

	/**
	 * Removes every mapping row for the component, whatever its groups.
	 */
	public void deleteComponentGroupMappings(String componentId)
			throws DBException {
		Connection dbCon = null;
		PreparedStatement stmt = null;
		String query = "DELETE FROM COMPONENT_GROUP_MAPPINGS WHERE COMPONENT_ID=?";
		try {
			dbCon = m_dbContext.getConnection();
			stmt = dbCon.prepareStatement(query);
			stmt.setString(1, componentId);
			LOGGER.log(Level.FINEST, (new StringBuffer())
					.append(" Deleting existing component group mappings : ")
					.append(query).toString());
			stmt.executeUpdate();
		} catch (Exception e) {
			throw new DBException("getComponentIds failed", e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
			if (dbCon != null) {
				m_dbContext.release(dbCon);
			}
		}
	}
	
	/**
	 * Returns distinct SERVERID values of services mapped to any of the groups, leaving out the
	 * ids in cmpIds. groups must be non-null and non-empty; a null list throws
	 * NullPointerException before the try block. cmpIds may be null or empty, and then no
	 * exclusion clause is added.
	 */
	public List getServiceComponentIds(List groups, List cmpIds) throws DBException {
		LOGGER.finest((new StringBuffer())
				.append("Retrieving component ids for groups: ").append(groups)
				.toString());
		ArrayList list = new ArrayList();
		StringBuffer query = new StringBuffer(200);
		query.append("SELECT DISTINCT(SERVERID) SERVERID FROM SERVICES S, SERVICE_GROUP_MAPPINGS SG ")
				.append("WHERE S.SERVICEID = SG.SERVICE_ID ")
				.append("AND SG.GROUP_ID IN(");
		for (int i = 0, len = groups.size(); i < len; i++) {
			query.append("?,");
		}
		query.setLength(query.length() - 1);
		query.append(")");
		// Example: groups [G1, G2] and cmpIds [C1] give "IN(?,?) AND S.SERVERID NOT IN(?)".
		if (cmpIds != null && cmpIds.size() > 0) {
			query.append(" AND S.SERVERID NOT IN(");
			for (int i = 0, len = cmpIds.size(); i < len; i++) {
				query.append("?,");
			}
			query.setLength(query.length() - 1);
			query.append(")");
		}
		LOGGER.log(Level.FINEST, (new StringBuffer())
			.append("Executing Query: ").append(query.toString()).toString());
		Connection dbConnection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			dbConnection = m_dbContext.getConnection();
			stmt = dbConnection.prepareStatement(query.toString());
			// Bind group ids first, then the excluded component ids
			int index = 1;
			for (int i = 0, len = groups.size(); i < len; i++) {
				stmt.setString(index++, String.valueOf(groups.get(i)));
			}
			// Uses the same test as the query builder, so the number of bound values always equals
			// the number of placeholders.
			if (cmpIds != null && cmpIds.size() > 0) {
				for (int i = 0, len = cmpIds.size(); i < len; i++) {
					stmt.setString(index++, String.valueOf(cmpIds.get(i)));
				}
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}

		} catch (Exception e) {
			LOGGER
					.log(Level.FINEST, (new StringBuffer())
							.append(
									"Retrieving Components failed. No Components are available for your group(s)")
							.append(e).toString());
			// The new DBException carries only a message; the cause appears only in the FINEST log
			// line above.
			throw new DBException(
					"Retrieving Components failed. No Components are available.for your group(s).");
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ignore) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
		return list;
	}
	
	/**
	 * Returns group ids whose role mapping is enabled ('Y'), restricted to the given roles when
	 * the array is non-empty. Without DISTINCT, a group mapped to several of those roles is listed
	 * once per mapping. A null array throws NullPointerException before the try block.
	 */
	public List getGroups(int[] roles) throws DBException {
		StringBuffer query = new StringBuffer(100);
		query.append("SELECT GROUP_ID FROM ROLES r, GROUP_ROLE_MAPPINGS g ").append("WHERE r.ROLE_ID = g.ROLE_ID AND g.ENABLED='Y' ");
		if (roles.length > 0) {
			query.append(" AND r.ROLE_ID IN(");
			for (int i = 0, len = roles.length; i < len; i++)
				query.append(roles[i]).append(",");

			query.setLength(query.length() - 1);
			query.append(")");
		}
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		try {
			con = m_dbContext.getConnection();
			// A plain Statement is enough because the role ids are written into the SQL, so there
			// is nothing to bind.
			stmt = con.createStatement();
			LOGGER.log(Level.FINEST, (new StringBuffer())
					.append("Executing Query: ").append(query).toString());
			rs = stmt.executeQuery(query.toString());
			for (StringBuffer buff = new StringBuffer(100); rs.next();) {
				// Reads the column by the name GROUP_ID instead of by its position.
				list.add(rs.getString("GROUP_ID"));
			}

		}
		catch (Exception e) {
			throw new DBException("getGroups faild", e);
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ignore) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception ignore) {
				}
			}
			if (con != null) {
				m_dbContext.release(con);
			}
		}
		return list;
	}

}
