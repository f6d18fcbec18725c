/*
 * Finds the object id of the active component property definitions row that matches a component
 * type, version and container type. The database context is either looked up by name or passed in.
 * The lookup borrows a connection from that context, runs a parameterized query, and its finally
 * block always returns the connection to the context.
 */
package com.taldador.policymanager.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ComponentPropertyDefinitionsTable {

	protected DBContext m_dbContext;
	private static ILogger LOGGER = LogManager.getLogger(ComponentPropertyDefinitionsTable.class);
	
	public ComponentPropertyDefinitionsTable() throws DBException {
		// Uses the context registered under the name PolicyRepository; a failed lookup surfaces as
		// the declared DBException.
		m_dbContext = DBContextFactory.getContext("PolicyRepository");
	}

	public ComponentPropertyDefinitionsTable(DBContext dbContext) {
		m_dbContext = dbContext;
	}
	
	/**
	 * Gets component property definitions object id by type,version and container type
	 *
	 * @param componentType the component type
	 * @param componentVersion the component version
	 * @param containerType the container type
	 * @return the component property definitions by type
	 * @throws DBException the DB exception
	 */
	public long getComponentPropertyDefinitionsByType(String componentType,String componentVersion,String containerType) throws DBException {
		
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			dbConnection = m_dbContext.getConnection();
			// create the prepared statement
			String qry = " SELECT object_id FROM COMPONENT_PROPERTY_DEFINITIONS WHERE component_type = ? AND component_version = ? AND container_type = ? AND status = 'A'";
			pstmt = dbConnection.prepareStatement(qry);
			
			pstmt.setString(1, componentType);
			pstmt.setString(2, componentVersion);
			pstmt.setString(3, containerType);
			
			rset = pstmt.executeQuery();
			
			long objectId = 0;
			// Only the first matching row is read, so if several active rows match, the result
			// depends on the order the database returns them in.
			if (rset.next()) {
				objectId = rset.getLong(1);
			} else {
				// The catch below catches this exception and wraps it again, so callers see the
				// generic failure message with this one as its cause.
				throw new DBException("ComponentPropertyDefinitions not defined for " + componentType + " " + componentVersion + " " + containerType);
			}
			
			return objectId;
		} catch (Exception e) {
			throw new DBException("getComponentPropertyDefinitionsByType failed", e);
		} finally {
			if (rset != null) {
				try {
					rset.close();
				} catch (Exception e) {
					// ignore
				}
			}
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
					// ignore
				}
			}
			
			if (dbConnection != null) {
				// The connection is handed back through the same context that supplied it rather
				// than closed directly.
				m_dbContext.release(dbConnection);
			}
		}
	}

}
