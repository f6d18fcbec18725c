/*
 * Reads and writes rows of the COMPONENTS table and its COMPONENT_PARAMS child table through
 * connections borrowed from one DBContext, which is chosen at construction by pool name or passed
 * in directly. Most methods follow the same shape: take a connection, run one JDBC statement, copy
 * each row into a HashMap keyed by the upper-case column name (or into a list of ids), then close
 * the result set and statement and hand the connection back in a finally block, wrapping failures
 * in DBException. Each component row carries a status letter: addComponent writes 'A' and
 * deleteActiveComponent turns it into 'D'. Most reads, the component update and the delete touch
 * only rows still at 'A'. The overloaded getActiveComponentsForUser methods build their WHERE
 * clause from optional type, id and role filters, and bind the parameters in the same order the
 * clauses were appended.
 */
package com.taldador.db.registry;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.utils.db.DBPorter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *  DB Utility class for the COMPONENTS table and its related tables
 */

public class ComponentsTable
{
	/**
	 * Shared by all instances. It is used only for FINEST-level tracing of the SQL built in
	 * getActiveComponentDetails and in the List-based getActiveComponentsForUser.
	 */
	private static ILogger LOGGER = LogManager.getLogger(ComponentsTable.class);

	/**
	 * Pool name reported by getPoolName. It is set from the constructor argument or from the
	 * supplied DBContext, and setPoolName can overwrite it later.
	 */
	private String m_poolName;
	/**
	 * Pool used by the private no-argument constructor when no name is supplied.
	 */
	private String m_defaultPool = "defaultpool";

	/**
	 * Source of every connection this class uses. Each method takes a connection from it and gives
	 * the connection back through release in its finally block, so no connection outlives a single
	 * call.
	 */
	private DBContext m_dbContext;

	/*
	 *  default constructor uses default pool
	 */
	private ComponentsTable() throws DBException
	{
		// initialize to default pool
		m_poolName = m_defaultPool;
		// The context is resolved once here, and any failure surfaces as DBException from the
		// constructor.
		m_dbContext = DBContextFactory.getContext(m_poolName);
	}

	/*
	 *  constructor allows using specified JDBC pool name
	 */
	public ComponentsTable(String poolName) throws DBException
	{
		m_poolName = poolName;
		// A pool name that DBContextFactory cannot resolve fails here, at construction, rather
		// than on the first query.
		m_dbContext = DBContextFactory.getContext(m_poolName);
	}

	/**
	 * Uses a context the caller already holds, so no factory lookup happens and this constructor
	 * declares no DBException.
	 */
	public ComponentsTable(DBContext dbContext)
	{
		m_dbContext = dbContext;
		// Keeps getPoolName consistent with the context that is actually in use.
		m_poolName = dbContext.getPoolName();
	}

	public String getPoolName()
	{
		return m_poolName;
	}

	/*
	 *  sets JDBC pool name; the DBContext already in use is not changed
	 */
	public void setPoolName(String poolName)
	{
		// After this call, getPoolName and the connections can refer to different pools, because
		// m_dbContext keeps the pool it was built with.
		m_poolName = poolName;
	}

	//retrieve the list of all components

	public List getAllComponents() throws DBException
	{
		// Returns every component regardless of status, including rows marked 'D' by
		// deleteActiveComponent, as a list of maps. The list is empty when the table has no rows.
		Connection dbConnection = null;
		Statement stmt = null;
		ResultSet rset = null;
		try
		{
			// Acquired inside the try so that a failure to connect is also wrapped in DBException.
			// dbConnection stays null in that case, and finally then skips release.
			dbConnection = m_dbContext.getConnection();

			// There is no status filter here. ORDER BY gives callers a stable order by id.
			String qry =
				"SELECT component_id, component_name, component_type, component_version, container_type, policy_server_id, managable, management_url, component_url, heartbeat_url, reference_id, owned_by, supported_by" +
				" FROM COMPONENTS" +
				" ORDER BY component_id";
			stmt = dbConnection.createStatement();
			rset = stmt.executeQuery(qry);

			List list = new LinkedList();
			while (rset.next())
			{
				// The getString positions 1 to 13 follow the SELECT list order. Adding or
				// reordering a column means changing both the query and these indexes.
				Map map = new HashMap();
				map.put("COMPONENT_ID", rset.getString(1));
				map.put("COMPONENT_NAME", rset.getString(2));
				map.put("COMPONENT_TYPE", rset.getString(3));
				map.put("COMPONENT_VERSION", rset.getString(4));
				map.put("CONTAINER_TYPE", rset.getString(5));
				map.put("POLICY_SERVER_ID", rset.getString(6));
				map.put("MANAGABLE", rset.getString(7));
				map.put("MANAGEMENT_URL", rset.getString(8));
				map.put("COMPONENT_URL", rset.getString(9));
				map.put("HEARTBEAT_URL", rset.getString(10));
				map.put("REFERENCE_ID", rset.getString(11));
				map.put("OWNED_BY", rset.getString(12));
				map.put("SUPPORTED_BY", rset.getString(13));
				list.add(map);
			}

			return list;
		}
		catch (Exception ex)
		{
			// Any failure, including SQLException from the driver, reaches the caller as a
			// DBException carrying the original cause.
			throw new DBException("getAllComponents failed", ex);
		}
		finally
		{
			// Resources are closed in reverse order of creation. Close failures are swallowed so
			// that the connection is still released.
			if (rset != null)
				try { rset.close(); }  catch (Exception ex1){}
			if (stmt != null)
				try { stmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				m_dbContext.release(dbConnection);
		}
	}

	// fetch number of active components

	public long getActiveComponentCount() throws DBException
	{
		// Counts only rows with status 'A'. Rows soft-deleted by deleteActiveComponent are not
		// included.
		Connection dbConnection = null;
		Statement stmt = null;
		ResultSet rset = null;
		try
		{
			dbConnection = m_dbContext.getConnection();

			String qry = "SELECT count(*) FROM COMPONENTS where component_status = 'A'";
			stmt = dbConnection.createStatement();
			rset = stmt.executeQuery(qry);

			long count = 0;
			// An aggregate count(*) yields exactly one row, so the zero default is used only if
			// the driver returns no row at all.
			if (rset.next())
			{
				count = rset.getLong(1);
			}

			return count;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponentCount failed", ex);
		}
		finally
		{
			if (rset != null)
				try { rset.close(); }  catch (Exception ex1){}
			if (stmt != null)
				try { stmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				m_dbContext.release(dbConnection);
		}
	}

	// get Active components
	public List getActiveComponents() throws DBException
	{
		// Same thirteen-column mapping as getAllComponents, but restricted to status 'A' and
		// ordered by component_id.
		Connection dbConnection = null;
		Statement stmt = null;
		ResultSet rset = null;
		try
		{
			dbConnection = m_dbContext.getConnection();

			String qry =
				"SELECT component_id, component_name, component_type, component_version, container_type, policy_server_id, managable, management_url, component_url, heartbeat_url, reference_id, owned_by, supported_by" +
				" FROM COMPONENTS" +
				" where component_status = 'A'" +
				" ORDER BY component_id";
			stmt = dbConnection.createStatement();
			rset = stmt.executeQuery(qry);

			List list = new LinkedList();
			Map map = null;
			while (rset.next())
			{
				map = new HashMap();
				map.put("COMPONENT_ID", rset.getString(1));
				map.put("COMPONENT_NAME", rset.getString(2));
				map.put("COMPONENT_TYPE", rset.getString(3));
				map.put("COMPONENT_VERSION", rset.getString(4));
				map.put("CONTAINER_TYPE", rset.getString(5));
				map.put("POLICY_SERVER_ID", rset.getString(6));
				map.put("MANAGABLE", rset.getString(7));
				map.put("MANAGEMENT_URL", rset.getString(8));
				map.put("COMPONENT_URL", rset.getString(9));
				map.put("HEARTBEAT_URL", rset.getString(10));
				map.put("REFERENCE_ID", rset.getString(11));
				map.put("OWNED_BY", rset.getString(12));
				map.put("SUPPORTED_BY", rset.getString(13));
				list.add(map);
			}

			return list;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponents failed", ex);
		}
		finally
		{
			if (rset != null)
				try { rset.close(); }  catch (Exception ex1){}
			if (stmt != null)
				try { stmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				m_dbContext.release(dbConnection);
		}
	}


	//Get all active components of given type
	public List getActiveComponentsByType(String componentType) throws DBException
	{
		// Returns an empty list when no active component has the given type. Because SQL equality
		// with NULL never matches, a null componentType also yields an empty list.
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try
		{
			dbConnection = m_dbContext.getConnection();

			String qry =
				"SELECT component_id, component_name, component_type, component_version, container_type, policy_server_id, managable, management_url, component_url, heartbeat_url, reference_id, owned_by, supported_by" +
				" FROM COMPONENTS" +
				" where component_status = 'A' and component_type = ?" +
				" ORDER BY component_id";
			pstmt = dbConnection.prepareStatement(qry);
			// The type is bound as a parameter, not concatenated into the SQL, so its text cannot
			// alter the statement.
			pstmt.setString(1, componentType);
			rset = pstmt.executeQuery();

			List list = new LinkedList();

			while (rset.next())
			{
				Map map = new HashMap();
				map.put("COMPONENT_ID", rset.getString(1));
				map.put("COMPONENT_NAME", rset.getString(2));
				map.put("COMPONENT_TYPE", rset.getString(3));
				map.put("COMPONENT_VERSION", rset.getString(4));
				map.put("CONTAINER_TYPE", rset.getString(5));
				map.put("POLICY_SERVER_ID", rset.getString(6));
				map.put("MANAGABLE", rset.getString(7));
				map.put("MANAGEMENT_URL", rset.getString(8));
				map.put("COMPONENT_URL", rset.getString(9));
				map.put("HEARTBEAT_URL", rset.getString(10));
				map.put("REFERENCE_ID", rset.getString(11));
				map.put("OWNED_BY", rset.getString(12));
				map.put("SUPPORTED_BY", rset.getString(13));
				list.add(map);
			}

			return list;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponentsByType failed for " + componentType, ex);
		}
		finally
		{
			// Here all three cleanup steps share one try block. If closing the result set throws,
			// the statement close and connection release after it are skipped, and a DBException
			// is thrown from finally.
			try
			{
				if (rset != null)
					rset.close();
				if (pstmt != null)
					pstmt.close();
			    	if (dbConnection != null)
					m_dbContext.release(dbConnection);
			}
			catch (Exception ex1) 
			{
				throw new DBException("getActiveComponentsByType failed for " + componentType, ex1);
			}
		}
	}

	// Check whether a component with given ID is an active component
	public boolean isActiveComponent(String componentId) throws DBException
	{
		// True only when a row with this id exists and still has status 'A'. An id whose row was
		// soft-deleted returns false.
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;

		// This check runs before the try block, so the caller gets this DBException directly, and
		// no connection is taken.
		if (componentId == null)
		    throw new DBException("Input mandatory fields are null");

		try
		{
			dbConnection = m_dbContext.getConnection();

			String qry =
				"SELECT component_id" +
				" FROM COMPONENTS" +
				" WHERE component_id = ?" +
				" AND component_status = 'A'";
			pstmt = dbConnection.prepareStatement(qry);
			pstmt.setString(1, componentId);
			rset = pstmt.executeQuery();

			boolean result = false;

			// One row is enough, so the result set is not read past the first match.
			if (rset.next())
			{
				result = true;
			}

			return result;
		}
		catch (Exception ex)
		{
			throw new DBException("isActiveComponent failed for " + componentId, ex);
		}
		finally
		{
			if (rset != null)
				try { rset.close(); }  catch (Exception ex1){}
			if (pstmt != null)
				try { pstmt.close(); }  catch (Exception ex1){}
			// Unlike the close calls, a failed release is rethrown. Because it is thrown from
			// finally, it replaces the boolean that was about to be returned.
			if (dbConnection != null)
				try { m_dbContext.release(dbConnection); }  catch (Exception ex1)
				{
					throw new DBException("isActiveComponent failed for " + componentId, ex1);
				}
		}
	}

	// Check whether a component with given name is an active component
	public boolean isExistsComponentName(String componentName) throws DBException
	{
		// Only names of active rows count. deleteActiveComponent renames a row to its id, so a
		// deleted component's former name is reported as free.
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;

		if (componentName == null)
		    throw new DBException("Input mandatory fields are null");

		try
		{
			dbConnection = m_dbContext.getConnection();

			String qry =
				"SELECT component_name" +
				" FROM COMPONENTS" +
				" WHERE component_name = ?" +
				" AND component_status = 'A'";
			pstmt = dbConnection.prepareStatement(qry);
			pstmt.setString(1, componentName);
			rset = pstmt.executeQuery();

			boolean result = false;

			if (rset.next())
			{
				result = true;
			}

			return result;
		}
		catch (Exception ex)
		{
			throw new DBException("isActiveComponentName failed for " + componentName, ex);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (pstmt != null)
					pstmt.close();
			    	if (dbConnection != null)
					m_dbContext.release(dbConnection);
			}
			catch (Exception ex1)
			{
				throw new DBException("isActiveComponentName failed for " + componentName, ex1);
			}
		}
	}

	/**
	 *  fetches component details in a map
	 */
	public Map getActiveComponentDetails(String componentId) throws DBException
	{
		// Returns null, not an empty map, when no active row has this id. Callers must check for
		// null before reading keys.
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;

		if (componentId == null)
		    throw new DBException("Input mandatory fields are null");

		try
		{
			dbConnection = m_dbContext.getConnection();

			String qry =
				"SELECT component_id, component_name, component_type, component_version, container_type, policy_server_id, managable, management_url, component_url, heartbeat_url, reference_id, owned_by, supported_by" +
				" FROM COMPONENTS" +
				" where component_id = ?" +
				" and component_status = 'A'";

			// Logs the bound id next to the SQL text, because the query itself contains only a
			// placeholder.
			LOGGER.log(Level.FINEST, " getActiveComponentDetails(String componentId) " + componentId + " query : " + qry);
			pstmt = dbConnection.prepareStatement(qry);
			pstmt.setString(1, componentId);
			rset = pstmt.executeQuery();

			Map map = null;

			// only the first record for the given id is used
			if (rset.next())
			{
				map = new HashMap();
				map.put("COMPONENT_ID", rset.getString(1));
				map.put("COMPONENT_NAME", rset.getString(2));
				map.put("COMPONENT_TYPE", rset.getString(3));
				map.put("COMPONENT_VERSION", rset.getString(4));
				map.put("CONTAINER_TYPE", rset.getString(5));
				map.put("POLICY_SERVER_ID", rset.getString(6));
				map.put("MANAGABLE", rset.getString(7));
				map.put("MANAGEMENT_URL", rset.getString(8));
				map.put("COMPONENT_URL", rset.getString(9));
				map.put("HEARTBEAT_URL", rset.getString(10));
				map.put("REFERENCE_ID", rset.getString(11));
				map.put("OWNED_BY", rset.getString(12));
				map.put("SUPPORTED_BY", rset.getString(13));
			}

			return map;
		}
		catch (Exception ex)
		{
			throw new DBException("getComponentDetails failed for " + componentId, ex);
		}
		finally
		{
			if (rset != null)
				try { rset.close(); }  catch (Exception ex1){}
			if (pstmt != null)
				try { pstmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				try { m_dbContext.release(dbConnection); }  catch (Exception ex1)
				{
					throw new DBException("getComponentDetails failed for " + componentId, ex1);
				}
		}
	}

	/**
	 * get Params for given component id
	 */
	public List getComponentParams(String componentId) throws DBException
	{
		// Reads parameters by component id without consulting COMPONENTS. This means parameters of
		// deleted or unknown components are still returned, and an id with no parameters gives an
		// empty list.
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		if (componentId == null)
		    throw new DBException("Input mandatory fields are null");
		try
		{
			dbConnection = m_dbContext.getConnection();
			String query = " SELECT component_param_name, component_param_value FROM COMPONENT_PARAMS WHERE component_id = ?";
			pstmt = dbConnection.prepareStatement(query);
			pstmt.setString(1, componentId);
			rset = pstmt.executeQuery();

			List list = new LinkedList();

			// Each parameter row becomes its own two-entry map. A name stored more than once
			// therefore appears more than once in the list.
			while (rset.next())
			{
				Map map = new HashMap();
				map.put("COMPONENT_PARAM_NAME", rset.getString(1));
				map.put("COMPONENT_PARAM_VALUE", rset.getString(2));
				list.add(map);
			}

			return list;

		}

		catch (Exception ex)
		{
			throw new DBException("getComponentParams failed for " + componentId, ex);
		}
		finally
		{
			if (rset != null)
				try { rset.close(); }  catch (Exception ex1){}
			if (pstmt != null)
				try { pstmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				try { m_dbContext.release(dbConnection); }  catch (Exception ex1)
				{
					throw new DBException("getComponentParams failed for " + componentId, ex1);
				}
		}

	}

	/**
	 * Inserts a new active component and returns the id generated for it. Only name and
	 * componentType are required; every other argument may be null and is stored as given.
	 */
	public String addComponent(String name, String componentType, String version,
								  String containerType, String policyServerId, String managed, String mgmtUrl,
								  String wsdlUrl, String heartBeatUrl, String referenceId,
								  String createdBy, String supportedBy) throws DBException
	{
		Connection dbConnection = null;
		PreparedStatement pstmt = null;

		if (name == null || componentType == null)
		    throw new DBException("Input mandatory fields are null");
		try
		{
			dbConnection = m_dbContext.getConnection();

			// get next component id. using db dependent method
			String componentId = this.getNextComponentId(dbConnection);

			String ins = "INSERT INTO COMPONENTS(component_id, component_name, component_status, component_type, component_version, container_type, policy_server_id, managable, management_url, component_url, heartbeat_url, reference_id, owned_by, supported_by) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			pstmt = dbConnection.prepareStatement(ins);
			pstmt.setString(1, componentId);
			pstmt.setString(2, name);
			// New rows always start active. No caller-supplied status is accepted.
			pstmt.setString(3, "A");
			pstmt.setString(4, componentType);
			pstmt.setString(5, version);
			pstmt.setString(6, containerType);
			pstmt.setString(7, policyServerId);
			pstmt.setString(8, managed);
			pstmt.setString(9, mgmtUrl);
			// wsdlUrl is stored in the component_url column, which the read methods return as
			// COMPONENT_URL.
			pstmt.setString(10, wsdlUrl);
			pstmt.setString(11, heartBeatUrl);
			pstmt.setString(12, referenceId);
			// createdBy is stored in owned_by, the column the role filters in
			// getActiveComponentsForUser and getActiveComponentIdsOwnedBy match on.
			pstmt.setString(13, createdBy);
			pstmt.setString(14, supportedBy);
			pstmt.executeUpdate();

			// The id is returned only after executeUpdate succeeds; any failure instead surfaces
			// as DBException.
			return componentId;
		}
		catch (Exception ex)
		{
			throw new DBException("addComponent failed for " + name, ex);
		}
		finally
		{
			if (pstmt != null)
				try { pstmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				try { m_dbContext.release(dbConnection); }  catch (Exception ex1)
				{
					throw new DBException("addComponent failed for " + name, ex1);
				}
		}
	}


	/*
	 *  Updates active Component params
	 */
	public int updateActiveComponent(String id, String name, String componentType, String version,
                            String containerType, String policyServerId, String managed, String mgmtUrl,
                            String wsdlUrl, String heartBeatUrl, String referenceId,
                            String createdBy, String supportedBy) throws DBException
	{
		// Overwrites all twelve descriptive columns of one active component. Null optional
		// arguments are written as NULL rather than leaving the old value in place.
		Connection dbConnection = null;
		PreparedStatement pstmt = null;

		if (id == null || name == null || componentType == null)
		    throw new DBException("Input mandatory fields are null");

		try
		{
			dbConnection = m_dbContext.getConnection();


            StringBuffer update = new StringBuffer("UPDATE COMPONENTS");

            update.append(" SET component_name = ?");
            update.append(", component_type = ?");
            update.append(", component_version = ?");
            update.append(", container_type = ?");
            update.append(", policy_server_id = ?");
            update.append(", managable = ?");
            update.append(", management_url = ?");
            update.append(", component_url = ?");
            update.append(", heartbeat_url = ?");
            update.append(", reference_id = ?");
            update.append(", owned_by = ?");
            update.append(", supported_by = ?");
            update.append(" WHERE component_id = ?");
            // Rows already marked 'D' are not updated, so editing a deleted component changes
            // nothing and the method returns 0.
            update.append(" AND component_status = 'A'");


            pstmt = dbConnection.prepareStatement(update.toString());

            pstmt.setString(1, name);
            pstmt.setString(2, componentType);
            pstmt.setString(3, version);
            pstmt.setString(4, containerType);
            pstmt.setString(5, policyServerId);
            pstmt.setString(6, managed);
            pstmt.setString(7, mgmtUrl);
            pstmt.setString(8, wsdlUrl);
            pstmt.setString(9, heartBeatUrl);
            pstmt.setString(10, referenceId);
            pstmt.setString(11, createdBy);
            pstmt.setString(12, supportedBy);
            // The id binds to placeholder 13 because the WHERE clause comes after the twelve SET
            // placeholders.
            pstmt.setString(13, id);

			// The count lets callers tell success (normally 1) from an unknown or inactive id (0).
			int updateCount =  pstmt.executeUpdate();
			return updateCount;

		}
		catch (Exception ex)
		{
			throw new DBException("updateActiveComponent failed for " + id, ex);
		}
		finally
		{
			if (pstmt != null)
				try { pstmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				try { m_dbContext.release(dbConnection); }  catch (Exception ex1)
				{
					throw new DBException("updateActiveComponent failed for " + id, ex1);
				}
		}
	}


	/*
	 *  Adds a param for a given component id.
	 */
	public void addComponentParam(
		String componentId,
		String paramName,
		String paramValue) throws DBException
	{
		// Performs a plain insert with no check for an existing row with the same name. Whether a
		// duplicate is rejected depends on the table's constraints; updateComponentParams gives
		// update-or-insert behaviour.
		Connection dbConnection = null;
		PreparedStatement pstmt = null;

		if (componentId == null || paramName == null)
		    throw new DBException("Input mandatory fields are null");

		try
		{
			dbConnection = m_dbContext.getConnection();

			String ins =
				"insert into COMPONENT_PARAMS(COMPONENT_ID, COMPONENT_PARAM_NAME, COMPONENT_PARAM_VALUE)" +
				" values(?,?,?) ";

			pstmt = dbConnection.prepareStatement(ins);
			pstmt.setString(1, componentId);
			pstmt.setString(2, paramName);
			pstmt.setString(3, paramValue);
			pstmt.executeUpdate();
		}
		catch (Exception ex)
		{
			throw new DBException("addComponentParam failed for " + componentId, ex);
		}
		finally
		{
			if (pstmt != null)
				try { pstmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				try { m_dbContext.release(dbConnection); }  catch (Exception ex1)
				{
					throw new DBException("addComponentParam failed for " + componentId, ex1);
				}
		}
	}

	/*
	 * updates a given component's param
	 */
	public int updateComponentParam(
		String componentId,
		String paramName,
		String paramValue) throws DBException
	{
		// Only changes an existing row and never inserts one. It returns 0 when the component has
		// no parameter with that name.
		Connection dbConnection = null;
		PreparedStatement pstmt = null;

		if (componentId == null || paramName == null)
		    throw new DBException("Input mandatory fields are null");

		try
		{
			dbConnection = m_dbContext.getConnection();

			String upd = "update COMPONENT_PARAMS set COMPONENT_PARAM_VALUE = ? " +
					 " WHERE COMPONENT_ID = ? AND " +
					 " COMPONENT_PARAM_NAME= ?" +
					 " ";
			pstmt = dbConnection.prepareStatement(upd);
			pstmt.setString(1, paramValue);
			pstmt.setString(2, componentId);
			pstmt.setString(3, paramName);
			int updateCount =  pstmt.executeUpdate();
			return updateCount;
		}
		catch (Exception ex)
		{
			throw new DBException("updateComponentParam failed for " + componentId, ex);
		}
		finally
		{
			if (pstmt != null)
				try { pstmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				try { m_dbContext.release(dbConnection); }  catch (Exception ex1)
				{
					throw new DBException("updateComponentParam failed for " + componentId, ex1);
				}
		}
	}

	/**
	 * update multiple params for a single component; params not present yet are inserted.
	 */

	public int updateComponentParams(String componentId , Map params) throws DBException
	{
		// Performs an update-or-insert for each map entry, using two prepared statements that are
		// reused across the loop. It returns the number of rows changed or added.
		Connection dbConnection = null;
		PreparedStatement updateStmt = null;
		PreparedStatement insertStmt = null;

		if (componentId == null)
		    throw new DBException("Input mandatory fields are null");

		try
		{
			dbConnection = m_dbContext.getConnection();

			String ins =
					"insert into COMPONENT_PARAMS(COMPONENT_ID, COMPONENT_PARAM_NAME, COMPONENT_PARAM_VALUE)" +
					" values(?,?,?) ";
			insertStmt = dbConnection.prepareStatement(ins);
			// The component id is bound once. JDBC keeps parameter values across executions, so
			// each loop pass only sets the name and value.
			insertStmt.setString(1, componentId);

			String upd = "update COMPONENT_PARAMS set COMPONENT_PARAM_VALUE = ? " +
					 " WHERE COMPONENT_ID = ? AND " +
					 " COMPONENT_PARAM_NAME= ?" +
					 " ";
			updateStmt = dbConnection.prepareStatement(upd);
			// Placeholder 2 is the component id and stays fixed. Placeholders 1 and 3, the value
			// and the name, are rebound for every entry.
			updateStmt.setString(2, componentId);

			int changeCount = 0;
			// A null map performs no writes and returns 0.
			if(params != null)
			{
				Iterator itr = params.entrySet().iterator();
				while(itr.hasNext())
				{
					Map.Entry param = (Map.Entry)itr.next();
					// Keys and values are cast to String. Any other type throws
					// ClassCastException, which the catch block wraps in DBException.
					updateStmt.setString(1, (String)param.getValue());
					updateStmt.setString(3, (String)param.getKey());
					int updateCount = updateStmt.executeUpdate();
					changeCount += updateCount;
					// An update that touches no row means the name is not stored yet, so the
					// insert is used instead.
					if(updateCount == 0)
					{
						// then this is a new param. insert it.
						insertStmt.setString(2, (String)param.getKey());
						insertStmt.setString(3, (String)param.getValue());
						insertStmt.executeUpdate();
						// Example: for {a=1, b=2}, where a already exists once and b does not, the
						// update of a adds 1 and the insert of b adds 1, giving 2.
						changeCount++;
					} // else param was updated
				} // all param updates
			}  // param map processing
			return changeCount;
		}
		catch (Exception ex)
		{
			throw new DBException("updateComponentParams failed for " + componentId, ex);
		}
		finally
		{
			if (updateStmt != null)
				try { updateStmt.close(); }  catch (Exception ex1){}
			if (insertStmt != null)
				try { insertStmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				try { m_dbContext.release(dbConnection); }  catch (Exception ex1)
				{
					throw new DBException("updateComponentParams failed for " + componentId, ex1);
				}
		}
	}


	/*
	 *  Delete component from components table. mark as deleted instead of actual delete.
	 *  convention for marking is to set the component_name = component_id and set the component_status to 'D'
	 */
	public int deleteActiveComponent(String id) throws DBException
	{
		// Returns 1 when an active row was marked deleted, and 0 when the id is unknown or already
		// deleted.
		Connection dbConnection = null;
		PreparedStatement pstmt = null;

		if (id == null)
		    throw new DBException("Input mandatory fields are null");

		try
		{
			dbConnection = m_dbContext.getConnection();

			// Deletion is a status change, not a DELETE. Every method filtering on status 'A' then
			// ignores the row, while getAllComponents still returns it.
			String upd = " UPDATE COMPONENTS SET component_name = ?, component_status = 'D' WHERE component_id = ? AND component_status = 'A'";

			pstmt = dbConnection.prepareStatement(upd);
			// The id is bound twice: as the new component_name and in the WHERE clause.
			pstmt.setString(1, id);
			pstmt.setString(2, id);

			int deleteCount = pstmt.executeUpdate() ;
			return deleteCount;
		}
		catch (Exception ex)
		{
			throw new DBException("deleteActiveComponent failed for " + id, ex);
		}
		finally
		{
			if (pstmt != null)
				try { pstmt.close(); }  catch (Exception ex1){}
			if (dbConnection != null)
				try { m_dbContext.release(dbConnection); }  catch (Exception ex1)
				{
					throw new DBException("deleteActiveComponent failed for " + id, ex1);
				}
		}
	}


	/*
	 * returns the next id in the component sequence.
	 * used for generating the next component id.
	 */

	public String getNextComponentId(Connection con) throws DBException
	{
		// DBPorter picks the database-specific way to get the next number, using the given
		// sequence and column names. This method neither opens nor releases the connection; the
		// caller owns it.
		long id = DBPorter.getDatabasePorter(con).getNextId(con, "COMPONENT_ID_SEQ", "COMPONENT_ID");
		String seq = new Long(id).toString().trim();

		// The numeric part is left-padded with zeros to the length of this string, which is seven
		// characters.
		String fullString = "0000000"; // zero padding width of the numeric part
		int fullStringLength = fullString.length();
		// Example: id 42 gives "42", so 7 - 2 = 5 zeros are taken, producing "C0000042". The id
		// must fit in seven digits; with eight or more, the substring end index is negative and
		// substring throws.
		seq = "C" + fullString.substring(0, fullStringLength - seq.length()) + seq;

		return seq;
	}

	//return map of active Components of given type and componentIds, owned or supported by given roleIds
	public Map getActiveComponentsForUser(String[] roleIds, String componentType, String[] componentIds) throws DBException
	{
		// Requires at least one component id and one role id, and returns an empty map when either
		// is missing. A null componentType drops the type filter.
		Connection dbConnection = null;
		PreparedStatement  stmt = null;
		ResultSet  rset = null;

		try
		{
			dbConnection = m_dbContext.getConnection();
			// Results are keyed by component_id, and each value holds only name, type and URL.
			Map result = new HashMap();
			String qry=
				"SELECT component_id, component_name, component_type, component_url FROM COMPONENTS" +
				" where component_status = 'A'";
			if(componentType != null)
			{
				qry = qry + " AND component_type = ?";
			}
			// Ids are joined with OR. Example: three ids give " AND (component_id=? OR
			// component_id=? OR component_id=? )".
			if(componentIds !=null && componentIds.length > 0)
			{
				qry = qry + " AND (";
				for(int i=0; i<componentIds.length; i++)
				{
				    if(i > 0)
			    	 qry = qry + " OR ";
				qry = qry + "component_id=?";
			    }
				qry = qry + " )";
			}else
			{
				// This return still passes through finally, which releases the connection taken
				// above.
				return result;
			}

			//check roleIds
			if(roleIds != null && roleIds.length > 0)
			{
				qry = qry + " AND (";
				for(int i=0; i<roleIds.length; i++)
				{
				    if(i > 0)
			    	 qry = qry + " OR ";
				// Each role adds two placeholders. Example: two roles give "owned_by=? OR
				// supported_by=? OR owned_by=? OR supported_by=?", matching rows either owned or
				// supported by any role.
				qry = qry + "owned_by=? OR supported_by=?";
			    }
				qry = qry + " )";
			}else
			{
				return result;
			}

			stmt = dbConnection.prepareStatement(qry);
			// Binding follows the order in which clauses were appended: optional type first, then
			// every id, then each role twice.
			int paramIndex = 1;
			if(componentType != null)
				stmt.setString(paramIndex++, componentType);
			for(int i=0; i<componentIds.length; i++)
				stmt.setString(paramIndex++, componentIds[i]);
			for(int i=0; i<roleIds.length; i++)
			{
				stmt.setString(paramIndex++, roleIds[i]);
				stmt.setString(paramIndex++, roleIds[i]);
			}
			rset = stmt.executeQuery();
			while (rset.next())
			{
				Map map = new HashMap();
				map.put("COMPONENT_NAME", rset.getString(2));
				map.put("COMPONENT_TYPE", rset.getString(3));
				map.put("COMPONENT_URL", rset.getString(4));
				// A later row with the same component_id would replace the earlier entry.
				result.put((rset.getString(1)), map);

			}
			return result;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponents failed", ex);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			    if (dbConnection != null)
					 m_dbContext.release(dbConnection);
			}
			catch (Exception ex1)
			{
				throw new DBException("getActiveComponents failed", ex1);
			}
		}
	}

	//return map of active Components owned/supported by given roleIds, that are given type
	// no checking for componentIds in this method
	public Map getActiveComponentsForUser(String[] roleIds, String componentType) throws DBException
	{
		// Same as the three-argument form but with no id filter. Role ids are still required, and
		// an empty or null array returns an empty map.
		Connection dbConnection = null;
		PreparedStatement  stmt = null;
		ResultSet  rset = null;

		try
		{
			dbConnection = m_dbContext.getConnection();
			Map result = new HashMap();
			String qry=
				"SELECT component_id, component_name, component_type, component_url FROM COMPONENTS" +
				" where component_status = 'A'";
			if(componentType != null)
			{
				qry = qry + " AND component_type = ?";
			}

			//check roleIds
			if(roleIds != null && roleIds.length > 0)
			{
				qry = qry + " AND (";
				for(int i=0; i<roleIds.length; i++)
				{
				    if(i > 0)
			    	 qry = qry + " OR ";
				qry = qry + "owned_by=? OR supported_by=?";
			    }
				qry = qry + " )";
			}else
			{
				// Returns before any statement is prepared. The connection is still released in
				// finally.
				return result;
			}

			stmt = dbConnection.prepareStatement(qry);
			int paramIndex = 1;
			if(componentType != null)
				stmt.setString(paramIndex++, componentType);
			for(int i=0; i<roleIds.length; i++)
			{
				stmt.setString(paramIndex++, roleIds[i]);
				stmt.setString(paramIndex++, roleIds[i]);
			}
			rset = stmt.executeQuery();
			while (rset.next())
			{
				Map map = new HashMap();
				map.put("COMPONENT_NAME", rset.getString(2));
				map.put("COMPONENT_TYPE", rset.getString(3));
				map.put("COMPONENT_URL", rset.getString(4));
				result.put((rset.getString(1)), map);

			}
			return result;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponents failed", ex);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			    if (dbConnection != null)
					 m_dbContext.release(dbConnection);
			}
			catch (Exception ex1)
			{
				throw new DBException("getActiveComponents failed", ex1);
			}
		}
	}

	//  return all the components of given type and any of given componentIds. no filtering by supportedBy
	// user does not have to belong to owned_by[] or supported_by[]
	public List getActiveComponentsForUser(String componentType, List componentIds) throws DBException
	{
		// Returns a list, not a map, with eleven columns per row and no owner or supporter filter.
		// A null or blank type, or an empty id list, returns an empty list; a null id list means
		// any id.
		Connection dbConnection = null;
		PreparedStatement  stmt = null;
		ResultSet  rset = null;
		ArrayList result = new ArrayList();

		// This return and the next one happen before any connection is taken, so nothing needs
		// releasing.
		if(componentType == null || componentType.trim().length() <= 0)
		{
			return result;
		}

		if(componentIds != null && componentIds.size() <= 0)
		{
			return result;
		}

		StringBuffer query = new StringBuffer(500);
		query.append("SELECT component_id, component_name, component_type,")
			 .append(" component_version, container_type, policy_server_id,")
			 .append(" managable, management_url, component_url, heartbeat_url,")
			 .append(" reference_id FROM COMPONENTS c ")
			 .append("WHERE component_status='").append("A").append("'")
			 .append(" AND component_type=?") ;

		// One placeholder is added per id inside IN(...).
		if(componentIds != null && componentIds.size() > 0 ) // a null list means no filtering by id
		{
			query.append(" AND component_id IN(") ;
			int len = componentIds.size();
			for(int i=0; i< len; i++)
			{
				query.append("?,") ;
			}
			// Example: three ids append "?,?,?,", and trimming one character leaves "?,?,?".
			query.setLength(query.length() -1); // eliminates the extra ','
			query.append(")") ;
		}
		query.append(" ORDER BY component_id");

		// Logs the SQL with placeholders only. The bound values are not written to the log.
		LOGGER.finest("Executing getActiveComponentsForUser SQL: " + query);
		try
		{
			dbConnection = m_dbContext.getConnection();
			stmt = dbConnection.prepareStatement(query.toString());
			stmt.setString(1, componentType);
			if(componentIds != null)
			{
				// Placeholder 1 holds the type, so id i binds at i + 2. String.valueOf turns a
				// null element into the text "null".
				for(int i=0; i< componentIds.size(); i++)
					stmt.setString(i + 2, String.valueOf(componentIds.get(i)));
			}
			rset = stmt.executeQuery();
			while (rset.next())
			{
				Map map = new HashMap();
				map.put("COMPONENT_ID", rset.getString(1));
				map.put("COMPONENT_NAME", rset.getString(2));
				map.put("COMPONENT_TYPE", rset.getString(3));
				map.put("COMPONENT_VERSION", rset.getString(4));
				map.put("CONTAINER_TYPE", rset.getString(5));
				map.put("POLICY_SERVER_ID", rset.getString(6));
				map.put("MANAGABLE", rset.getString(7));
				map.put("MANAGEMENT_URL", rset.getString(8));
				map.put("COMPONENT_URL", rset.getString(9));
				map.put("HEARTBEAT_URL", rset.getString(10));
				map.put("REFERENCE_ID", rset.getString(11));
				result.add(map);
			}
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponents failed", ex);
		}
		finally
		{
			if (rset != null)
				try { rset.close(); }  catch(Exception ex1) {}
			if (stmt != null)
				try { stmt.close();}   catch(Exception ex1) {}
			if (dbConnection != null)
			{
				try { m_dbContext.release(dbConnection); } catch(Exception ex1)
				{
				throw new DBException("getActiveComponents failed", ex1);
				}
			}
		}
       // Reached after finally has run. Unlike the sibling methods, the return sits outside the
       // try block.
       return result;
	}

	//return all active Components of given type and componentId
	// no filtering of ownedBy or SupportedBy
	public Map getActiveComponentsForUser(String componentType, String[] componentIds) throws DBException
	{
		// Filters by type when one is given, and requires at least one id. With a null or empty id
		// array it returns an empty map without running a query.
		Connection dbConnection = null;
		PreparedStatement  stmt = null;
		ResultSet  rset = null;

		try
		{
			dbConnection = m_dbContext.getConnection();
			Map result = new HashMap();
			String qry=
				"SELECT component_id, component_name, component_type , component_url FROM COMPONENTS" +
				" where component_status = 'A'";
			if(componentType != null)
			{
				qry = qry + " AND component_type = ?";
			}
			if(componentIds !=null && componentIds.length > 0)
			{
				qry = qry + " AND (";
				for(int i=0; i<componentIds.length; i++)
				{
				    if(i > 0)
			    	 qry = qry + " OR ";
				qry = qry + "component_id=?";
			    }
				qry = qry + " )";
			}else
			{
				// The empty map is returned after the connection was taken; finally releases it.
				return result;
			}

			stmt = dbConnection.prepareStatement(qry);
			int paramIndex = 1;
			if(componentType != null)
				stmt.setString(paramIndex++, componentType);
			for(int i=0; i<componentIds.length; i++)
				stmt.setString(paramIndex++, componentIds[i]);
			rset = stmt.executeQuery();
			while (rset.next())
			{
				Map map = new HashMap();
				map.put("COMPONENT_NAME", rset.getString(2));
				map.put("COMPONENT_TYPE", rset.getString(3));
				map.put("COMPONENT_URL", rset.getString(4));
				result.put((rset.getString(1)), map);

			}
			return result;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponents failed", ex);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			    if (dbConnection != null)
					 m_dbContext.release(dbConnection);
			}
			catch (Exception ex1)
			{
				throw new DBException("getActiveComponents failed", ex1);
			}
		}
	}


	// return all active components for given component type
	public Map getActiveComponentsForUser(String componentType) throws DBException
	{
		// A null componentType omits the type clause, so every active component is returned.
		Connection dbConnection = null;
		PreparedStatement  stmt = null;
		ResultSet  rset = null;

		try
		{
			dbConnection = m_dbContext.getConnection();
			Map result = new HashMap();
			String qry=
				"SELECT component_id, component_name, component_type ,component_url FROM COMPONENTS" +
				" where component_status = 'A'";
			// The placeholder exists only when the type is given. The bind below uses the same
			// condition to keep the two in step.
			if(componentType != null)
			{
				qry = qry + " AND component_type = ?";
			}

			stmt = dbConnection.prepareStatement(qry);
			if(componentType != null)
				stmt.setString(1, componentType);
			rset = stmt.executeQuery();
			while (rset.next())
			{
				Map map = new HashMap();
				map.put("COMPONENT_NAME", rset.getString(2));
				map.put("COMPONENT_TYPE", rset.getString(3));
				map.put("COMPONENT_URL", rset.getString(4));
				result.put((rset.getString(1)), map);

			}
			return result;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponents failed", ex);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			    if (dbConnection != null)
					 m_dbContext.release(dbConnection);
			}
			catch (Exception ex1)
			{
				throw new DBException("getActiveComponents failed", ex1);
			}
		}
	}

	// returns ids of active components supported by given roleIds
	public List getActiveComponentIdsSupportedBy(String[] roleIds) throws DBException
	{
		// Returns ids of active rows whose supported_by matches any given role. A null or empty
		// array yields an empty list.
		Connection dbConnection = null;
		PreparedStatement  stmt = null;
		ResultSet  rset = null;

		try
		{
			dbConnection = m_dbContext.getConnection();
			List result = new ArrayList();
			String qry=
				"SELECT component_id FROM COMPONENTS" +
				" where component_status = 'A'";

			//check roleIds
			if(roleIds != null && roleIds.length > 0)
			{
				qry = qry + " AND (";
				for(int i=0; i<roleIds.length; i++)
				{
				    if(i > 0)
			    	 qry = qry + " OR ";
				// Only the supported_by column is checked here; owned_by is ignored.
				qry = qry + "supported_by=?";
			    }
				qry = qry + " )";
			}else
			{
				return result;
			}

			stmt = dbConnection.prepareStatement(qry);
			// Roles bind one per placeholder, starting at 1, because this query has no other
			// parameters.
			for(int i=0; i<roleIds.length; i++)
				stmt.setString(i + 1, roleIds[i]);
			rset = stmt.executeQuery();
			while (rset.next())
			{
				result.add((rset.getString(1)));
			}
			return result;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponents failed", ex);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			    if (dbConnection != null)
					 m_dbContext.release(dbConnection);
			}
			catch (Exception ex1)
			{
				throw new DBException("getActiveComponents failed", ex1);
			}
		}
	}

    // return ids of active components owned by given roleIds
	public List getActiveComponentIdsOwnedBy(String[] roleIds) throws DBException
	{
		// Mirror of getActiveComponentIdsSupportedBy that matches owned_by instead of
		// supported_by.
		Connection dbConnection = null;
		PreparedStatement  stmt = null;
		ResultSet  rset = null;

		try
		{
			dbConnection = m_dbContext.getConnection();
			List result = new ArrayList();
			String qry=
				"SELECT component_id FROM COMPONENTS" +
				" where component_status = 'A'";

			//check roleIds
			if(roleIds != null && roleIds.length > 0)
			{
				qry = qry + " AND (";
				for(int i=0; i<roleIds.length; i++)
				{
				    if(i > 0)
			    	 qry = qry + " OR ";
				// Example: two roles give " AND (owned_by=? OR owned_by=? )".
				qry = qry + "owned_by=?";
			    }
				qry = qry + " )";
			}else
			{
				return result;
			}

			stmt = dbConnection.prepareStatement(qry);
			for(int i=0; i<roleIds.length; i++)
				stmt.setString(i + 1, roleIds[i]);
			rset = stmt.executeQuery();
			while (rset.next())
			{
				result.add((rset.getString(1)));
			}
			return result;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponents failed", ex);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			    if (dbConnection != null)
					 m_dbContext.release(dbConnection);
			}
			catch (Exception ex1)
			{
				throw new DBException("getActiveComponents failed", ex1);
			}
		}
	}

	/**
	 * this returns the ids of the components that have the given parameter with a value
	 * containing the specified value in the component param table.
	 */
	public List getComponentIdsByParam(String paramname, String paramvalue) throws DBException
	{
		// Matches the parameter name exactly and the value as a substring. Component status is not
		// checked, so ids of deleted components can be returned.
		Connection dbConnection = null;
		PreparedStatement  stmt = null;
		ResultSet  rset = null;

		try
		{
			dbConnection = m_dbContext.getConnection();
			List result = new ArrayList();
			String qry=
				"SELECT component_id FROM COMPONENT_PARAMS" +
				" where COMPONENT_PARAM_NAME = ? and COMPONENT_PARAM_VALUE like ?";

			stmt = dbConnection.prepareStatement(qry);
			stmt.setString(1, paramname);
			// Wrapping in % makes this a contains-match. A % or _ inside paramvalue also acts as a
			// LIKE wildcard, and a null paramvalue becomes the text "%null%".
			stmt.setString(2, "%" + paramvalue + "%");
			rset = stmt.executeQuery();
			while (rset.next())
			{
				// There is no DISTINCT, so a component with several matching parameter rows
				// appears once per row.
				result.add((rset.getString(1)));
			}
			return result;
		}
		catch (Exception ex)
		{
			throw new DBException("getActiveComponents failed", ex);
		}
		finally
		{
			try
			{
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			    if (dbConnection != null)
					 m_dbContext.release(dbConnection);
			}
			catch (Exception ex1)
			{
				throw new DBException("getActiveComponents failed", ex1);
			}
		}
	}

	/**
	 *  opens and releases a connection; failures to connect are ignored.
	 */
	public void makeConnection() throws DBException
	{
		// Takes one connection from the context and immediately gives it back.
		Connection dbConnection = null;

		try
		{
			dbConnection = m_dbContext.getConnection();
		}
		catch (Exception ex)
		{
			// Connection failures end the method silently, so callers cannot tell from this call
			// whether the pool is reachable.
			return;
		}
		finally
		{
			if (dbConnection != null)
			{
				// Runs on both paths, but only when a connection was actually obtained.
				m_dbContext.release(dbConnection);
			}
		}
	}
}
