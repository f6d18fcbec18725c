/*
 * Reads and writes rows of the STEP_TEMPLATE table through a DBContext, which comes either from
 * the factory's PolicyRepository context or from the caller. Each public method takes its own
 * connection from the context, runs one prepared statement and releases the connection in a
 * finally block, so calls share only the context and may come in any order. Lookups see only rows
 * with step_status 'A'. deleteStepTemplate marks rows 'D' instead of removing them, and
 * isExistsStepTemplate matches rows of any status. Any failure, including a failed parameter
 * check, reaches the caller as a DBException wrapping the cause.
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
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepTemplateTable {
	/**
	 * Supplies and takes back every connection used here; each constructor sets it.
	 */
	protected DBContext m_dbContext = null;
	private static ILogger LOGGER = LogManager.getLogger (StepTemplateTable.class);

	
	/** Constructor - use the PolicyRepository in the DBContextFactory */
	public StepTemplateTable() throws DBException {
		m_dbContext = DBContextFactory.getContext ("PolicyRepository");
	}

	/** Constructor that uses the specified database context */
	public StepTemplateTable(DBContext context) {
		m_dbContext = context;
	}

	public List getStepTemplateIdListByType (String componentType, String componentVersion, String containerType) throws DBException {
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			dbConnection = m_dbContext.getConnection();
			// Returns each matching active step id once, in descending order, leaving out a fixed
			// list of ids written into the query; the list is empty when nothing matches.
			String qry = " SELECT DISTINCT(step_id) " + 
					     "FROM STEP_TEMPLATE " + 
					     "WHERE component_type = ? AND " +
					     		"component_version = ? AND " + 
					     		"container_type = ? AND " + 
					     		"step_status = 'A' AND " +
					     		"step_id <> 'D9008E29-2B0A-16BC-E70D-59051370D6B0' AND " +
					     		"step_id <> 'E2ADDC46-D1E4-08D5-58E2-791689EGF9DI' AND " +
					     		"step_id <> '3A4E0EFE-507A-8C25-D796-7C055F13A59E' AND " +
					     		"step_id <> 'E6DC8650-394B-BBA2-9293-9564418323F0' AND " +
					     		"step_id <> 'B2EF5FB3-2A85-1492-6582-560FEB07744A'  "  +
					     "ORDER BY step_id desc";
			pstmt = dbConnection.prepareStatement (qry);
			pstmt.setString (1, componentType);
			pstmt.setString (2, componentVersion);
			pstmt.setString (3, containerType);
			ResultSet rset = pstmt.executeQuery();
			// Raw list whose elements are the step id Strings.
			List list = new ArrayList();
			while (rset.next()) {
				list.add(rset.getString(1));
			}
			rset.close();			
			return list;
		} catch (Exception e) {
			// Catches everything, including SQLException and runtime errors, so callers only need
			// to handle DBException.
			throw new DBException("getStepTemplateIdListByType failed", e);
		} finally {
			// Errors from close are ignored so they neither replace the exception being thrown nor
			// discard a result already being returned.
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception ex) {
				}
			}
			if (dbConnection != null) {
				// Runs on success and on failure, so the connection always goes back to the
				// context; it is skipped only when getConnection itself failed.
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	public List getStepTemplateIdListByComponentId (String componentId) throws DBException {
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			dbConnection = m_dbContext.getConnection();
			// Same filtering as the lookup by type, with a shorter exclusion list and component_id
			// as the only caller-supplied condition.
			String qry = " SELECT DISTINCT(step_id) " + 
					     "FROM STEP_TEMPLATE " + 
					     "WHERE component_id = ? AND " + 
					     		"step_status = 'A' AND " +
					     		"step_id <> 'E2ADDC46-D1E4-08D5-58E2-791689EGF9DI' AND " +
					     		"step_id <> '3A4E0EFE-507A-8C25-D796-7C055F13A59E' AND " +
					     		"step_id <> 'E6DC8650-394B-BBA2-9293-9564418323F0' AND " +
					     		"step_id <> 'B2EF5FB3-2A85-1492-6582-560FEB07744A' "  +
					     "ORDER BY step_id desc";
			pstmt = dbConnection.prepareStatement (qry);
			pstmt.setString (1, componentId);
			ResultSet rset = pstmt.executeQuery();
			List list = new ArrayList();
			while (rset.next()) {
				list.add(rset.getString(1));
			}
			rset.close();			
			return list;
		} catch (Exception e) {
			throw new DBException("getStepTemplateIdListByComponentId failed", e);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception ex) {
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}	
	public Map getStepTemplateByIdVersionComponent (String templateId, Float version, String componentId) throws DBException {
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			// Thrown inside the try, so the catch below wraps it in a second DBException.
			if(templateId == null) throw new DBException ("Method parameters cannot be NULL");
			dbConnection = m_dbContext.getConnection();
			String qry = " SELECT step_id,step_version,step_name,step_package, " +
							    "component_type,component_version,container_type, " +
							     "object_id,step_date,step_tag,step_comment,component_id " +
					     "FROM STEP_TEMPLATE " + 
					     "WHERE step_status = 'A' AND " +
					     		"step_id <> 'E2ADDC46-D1E4-08D5-58E2-791689EGF9DI' AND " +
					     		"step_id <> '3A4E0EFE-507A-8C25-D796-7C055F13A59E' AND " +
					     		"step_id <> 'E6DC8650-394B-BBA2-9293-9564418323F0' AND " +
					     		"step_id <> 'B2EF5FB3-2A85-1492-6582-560FEB07744A' AND " +
					     		"step_id = ? AND " +
					     		"step_version = ? AND " +
					     		 "component_id = ?";
			pstmt = dbConnection.prepareStatement (qry);
			pstmt.setString (1, templateId);
			// The Float is truncated to an int: a version of 2.7 binds as 2 and matches the row
			// stored with step_version 2. A null version throws NullPointerException, which is
			// wrapped as well.
			pstmt.setInt(2, version.intValue());
			pstmt.setString(3, componentId);
			ResultSet rset = pstmt.executeQuery();
			// Stays null when no row matches; if several rows match, only the first is read.
			Map map = null;
			if (rset.next()) {
				map = fillStepTemplateDetailRow(rset);
			}
			rset.close();
			return map;
		} catch (Exception e) {
			throw new DBException("getStepTemplateByIdVersionComponent failed", e);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception ex) {
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}

	public Map getStepTemplateMaxVersionByIdComponent (String templateId, String componentId) throws DBException {
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if(templateId == null) throw new DBException ("Method parameters cannot be NULL");
			dbConnection = m_dbContext.getConnection();
			// The subquery finds the highest active version for this id and component, and the
			// outer query fetches that row. Unlike the other lookups, no step ids are excluded.
			String qry = " SELECT step_id,step_version,step_name,step_package, " +
							   "component_type,component_version,container_type," +
							    " object_id,step_date,step_tag,step_comment,component_id " + 
						     "FROM STEP_TEMPLATE " +
						     "WHERE step_status = 'A' AND step_id = ? AND component_id = ? AND " + 
						     "step_version =  (select max(step_version) " + 
						     								"from STEP_TEMPLATE  " + 
										     				"WHERE step_status = 'A' AND step_id = ? AND component_id = ?)";

			pstmt = dbConnection.prepareStatement (qry);
			// The subquery repeats both placeholders, so the same two values are bound again at
			// positions 3 and 4.
			pstmt.setString (1, templateId);
			pstmt.setString(2, componentId);
			pstmt.setString (3, templateId);
			pstmt.setString (4, componentId);
			ResultSet rset = pstmt.executeQuery();
			Map map = null;
			if (rset.next()) {
				map = fillStepTemplateDetailRow(rset);
			}
			rset.close();
			return map;
		} catch (Exception e) {
			throw new DBException("getStepTemplateMaxVersionById failed", e);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception ex) {
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	/**
	 * Reads columns by position, so the order must match the SELECT lists of both detail queries.
	 * Keys are upper-case column names.
	 */
	private HashMap fillStepTemplateDetailRow(ResultSet rset) throws SQLException {
		HashMap map = new HashMap();
		map.put("STEP_ID", rset.getString(1));
		// Comes back as a Float built from the stored int: a stored 2 gives 2.0.
		map.put("STEP_VERSION", new Float(rset.getInt(2)));
		map.put("STEP_NAME", rset.getString(3));
		map.put("STEP_PACKAGE", rset.getString(4));
		map.put("COMPONENT_TYPE", rset.getString(5));
		map.put("COMPONENT_VERSION", rset.getString(6));
		map.put("CONTAINER_TYPE", rset.getString(7));
		// getLong returns 0 for SQL NULL, so a missing object id appears as 0L rather than null.
		map.put("OBJECT_ID", new Long(rset.getLong(8)));
		Timestamp timeStamp = rset.getTimestamp(9);
		// When the column is NULL the STEP_DATE key is left out entirely instead of being mapped
		// to null.
		if (timeStamp != null)
			map.put("STEP_DATE", new java.util.Date(timeStamp.getTime()));
		map.put("STEP_TAG", rset.getString(10));
		map.put("STEP_COMMENT", rset.getString(11));
		map.put("COMPONENT_ID", rset.getString(12));
		return map;
	}

	public void addStepTemplate(String id, Float version, String name, String packageName, String componentType, String componentVersion,
			String containerType, Long objectId, Date date, String tag, String comment, String componentId) throws DBException
	{
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			// Only id and version are checked. A null objectId fails later at longValue with a
			// NullPointerException, which reaches the caller wrapped in DBException.
			if (id == null || version == null) { throw new DBException ("Input mandatory fields are null"); }
			dbConnection = m_dbContext.getConnection();
			String ins = "INSERT INTO STEP_TEMPLATE(step_id, step_version, step_status, step_name, step_package, " +
					"component_type, component_version, container_type, object_id, step_date, step_tag, step_comment, component_id) " +
					"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
			pstmt = dbConnection.prepareStatement (ins);
			pstmt.setString (1, id);
			// Truncated the same way as in the lookups, so 1.9 is stored as 1.
			pstmt.setInt(2, version.intValue());
			// Every inserted row starts active, which makes it visible to the lookups.
			pstmt.setString (3, "A");
			pstmt.setString (4, name);
			pstmt.setString (5, packageName);
			pstmt.setString (6, componentType);
			pstmt.setString (7, componentVersion);
			pstmt.setString (8, containerType);
			pstmt.setLong (9, objectId.longValue());
			// A null date is written as SQL NULL, which the detail lookups then return without a
			// STEP_DATE key.
			if (date != null)
				pstmt.setTimestamp (10, new Timestamp (date.getTime()));
			else
				pstmt.setNull (10, Types.TIMESTAMP);
			pstmt.setString (11, tag);
			pstmt.setString (12, comment);
			pstmt.setString (13, componentId);
			pstmt.executeUpdate();
		} catch (Exception e) {
			throw new DBException ("addStepTemplate failed for" + id, e);
		} finally {
			if (pstmt!=null) {
				try {
					pstmt.close();
				} catch (Exception ex) { }
			}
			if (dbConnection!=null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	public int deleteStepTemplate(String id, String componentId) throws DBException {
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if (id == null || componentId == null) { throw new DBException ("Input mandatory fields are null"); }
			dbConnection = m_dbContext.getConnection();
			// Soft delete: every version of this id for the component is marked 'D', which hides
			// it from the lookups. Returns the number of rows updated, which is 0 when none match
			// and also counts rows already marked 'D'.
			String upd = "UPDATE STEP_TEMPLATE SET step_status = ? WHERE step_id = ? AND component_id = ?";
			pstmt = dbConnection.prepareStatement (upd);
			pstmt.setString (1, "D");
			pstmt.setString (2, id);
			pstmt.setString(3, componentId);
			int updateCount = pstmt.executeUpdate();
			return updateCount;
		} catch (Exception e) {
			throw new DBException ("deleteStepTemplate failed for " + id, e);
		} finally {
			if (pstmt!=null) {
				try {
					pstmt.close();
				} catch (Exception ex) { }
			}
			if (dbConnection!=null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
	
	public boolean isExistsStepTemplate (String stepTemplateId, Float version, String componentId) throws DBException {
		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		try {
			if(stepTemplateId == null || version == null) throw new DBException ("Method parameters cannot be NULL");
			dbConnection = m_dbContext.getConnection();
			// No status condition, so rows already marked 'D' also count as existing.
			String qry = " SELECT step_id " +
						     "FROM STEP_TEMPLATE " +
						     "WHERE step_id = ? AND step_version = ? AND component_id = ?";
			pstmt = dbConnection.prepareStatement (qry);
			pstmt.setString (1, stepTemplateId);
			pstmt.setInt(2, version.intValue());
			pstmt.setString(3, componentId);
			ResultSet rset = pstmt.executeQuery();
			boolean result;
			// True as soon as at least one row matches.
			if (rset.next()) {
				result =  true;
			} else {		
				result = false;
			}
			rset.close();
			return result;
		} catch (Exception e) {
			throw new DBException("isExistsStepTemplate failed", e);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception ex) {
				}
			}
			if (dbConnection != null) {
				m_dbContext.release(dbConnection);
			}
		}
	}
}
