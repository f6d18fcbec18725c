/*
 * Reads and writes rows of the CROUTER_RULESETS table, where one ruleset is keyed by foundation
 * service id, gateway id and ruleset order. Every public data method takes the same path: check
 * the mandatory arguments, resolve and cache a DBContext from the pool name if none was supplied,
 * borrow a connection, run one prepared statement, then close the statement and release the
 * connection in finally. Read methods turn each row into a Hashtable keyed by FoundationConstants
 * through fillRulesetRow. Any failure, including the null-argument check, reaches the caller as a
 * DBException wrapping the cause.
 */
package com.taldador.gateway.crouter.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class ContentRulesetsTable {

	/**
	 * Used to look up the DBContext on the first database call when no context was passed in.
	 * Changing it after that has no effect, because m_dbContext is then already cached.
	 */
	private String m_poolName;
	/**
	 * Shared by every method of this instance. It stays null until the DBContext constructor
	 * supplies it or the first data call sets it, and no method here resets it.
	 */
	protected DBContext m_dbContext;	
	
	/**
	 * Used only by the delete, update and query methods; addRuleset reports failures through the
	 * thrown exception alone.
	 */
	private static ILogger LOGGER = LogManager
			.getLogger(ContentRulesetsTable.class);
	
	/*
	 * Default Constructor
	 */
	private ContentRulesetsTable() {
	}
	
	/**
	 * Constructor.
	 */
	public ContentRulesetsTable( String poolName ) {
		m_poolName			= poolName;		
	}
	
	/**
	 * Setter for pool name
	 */		
	public void setPoolName(String poolName) {
		m_poolName			= poolName;		
	}
	
	/**
	 * Getter for pool name
	 */		
	public String getPoolName() {
		return m_poolName;		
	}
	
	
	/**
	 * Constructor.
	 */
	public ContentRulesetsTable( DBContext dbContext ) {
		// getPoolName reports the context's pool, but queries use this context object directly
		// rather than looking it up again by that name.
		m_poolName	 	= dbContext.getPoolName();	  
		m_dbContext		= dbContext;		
	}

	/**
	 * Inserts one ruleset row and returns the service id it was given. Service id, gateway id and
	 * order are checked up front; name and description are passed to setString even when null. A
	 * null rulesetVersion or objectId fails on unboxing and comes back as a DBException. No
	 * duplicate check is made here, so a key clash can only surface as the wrapped SQLException.
	 */
	public String addRuleset(String foundationServiceId,String gatewayId, Integer rulesetOrder,
			String rulesetName, String rulesetDesc, Integer rulesetVersion, Long objectId) throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;

		try {

			if ((foundationServiceId == null) || (rulesetOrder == null) || (gatewayId == null)) {
				// Thrown inside the try, so the catch below replaces it with a new DBException
				// that has the same message and keeps this one as its cause.
				throw new DBException("Input mandatory fields are null");
			}

			// rulesetName and rulesetDesc can be null
			if ( m_dbContext == null ) {
				// On an instance built from a pool name, the first data call resolves the context
				// here, and later calls to any method reuse it.
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext			= ctx; 
			}
			dbConnection = m_dbContext.getConnection();

			String ins = "INSERT INTO CROUTER_RULESETS"
					+ "(foundation_service_id,gateway_id,crouter_ruleset_order,crouter_ruleset_name,crouter_ruleset_desc,"
					+ "crouter_ruleset_version,foundation_object_id " + ") VALUES(?,?,?,?,?,?,?)";

			pstmt = dbConnection.prepareStatement(ins);
			pstmt.setString(1, foundationServiceId);
			pstmt.setString(2, gatewayId);
			pstmt.setInt(3, rulesetOrder.intValue());
			pstmt.setString(4, rulesetName);
			pstmt.setString(5, rulesetDesc);
			pstmt.setInt(6, rulesetVersion.intValue());
			pstmt.setLong(7, objectId.longValue());
			
			pstmt.executeUpdate();

			// Closed here on success. The finally block closes it again on every path, including
			// when prepare or execute throws.
			pstmt.close();

			return (foundationServiceId);
		}

		catch (Exception e) {
			throw new DBException(e.getMessage(), e);
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {
			}

			// The connection goes back to the context it came from. It is null only when the
			// failure happened before getConnection returned.
			if (dbConnection != null)
				m_dbContext.release(dbConnection);
		}

	}

	/**
	 * Removes every ruleset of the given service and gateway, whatever its order. Deleting zero
	 * rows is not an error.
	 */
	public void deleteRulesets(String foundationServiceId,String gatewayId) throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		int i;

		try {

			if (foundationServiceId == null || gatewayId == null ) {
				throw new DBException("Input mandatory fields are null");
			}

			if ( m_dbContext == null ) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext			= ctx; 
			}
			dbConnection = m_dbContext.getConnection();

			String del = " DELETE FROM CROUTER_RULESETS "
					+ " WHERE foundation_service_id=? "
			        + " AND   gateway_id = ? ";

			pstmt = dbConnection.prepareStatement(del);
			pstmt.setString(1, foundationServiceId);
			pstmt.setString(2, gatewayId);

			i = pstmt.executeUpdate();

			pstmt.close();

			// executeUpdate returns the affected row count, so 0 (nothing matched) passes and only
			// a negative count is reported.
			if (i < 0) {
				throw new DBException("Error in deleting the Content rule");
			}

		}

		catch (SQLException sqe) {
			// The log message names only the gateway id, not the service id.
			LOGGER.log( Level.SEVERE, "deleteRulesets() failed for " + gatewayId, sqe );			
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log( Level.SEVERE, "deleteRulesets() failed for " + gatewayId, e );			
			throw new DBException(e.getMessage(), e);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
				}
			}
			if (dbConnection != null)
				m_dbContext.release(dbConnection);
		}
	}
	
	/**
	 * Removes the single ruleset at rulesetOrder for the service and gateway. For example, order 2
	 * leaves rows with orders 1 and 3 in place and does not renumber them.
	 */
	public void deleteRuleset(String foundationServiceId, String gatewayId, Integer rulesetOrder) throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		
		int i;

		try {

			if (foundationServiceId == null || rulesetOrder == null || gatewayId == null ) {
				throw new DBException("Input mandatory fields are null");
			}

			if ( m_dbContext == null ) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext			= ctx; 
			}
			dbConnection = m_dbContext.getConnection();

			String del = " DELETE FROM CROUTER_RULESETS "
					+ " WHERE foundation_service_id=? "
			        + " AND   gateway_id = ? "
					+ " AND crouter_ruleset_order=? ";

			pstmt = dbConnection.prepareStatement(del);
			pstmt.setString(1, foundationServiceId);
			pstmt.setString(2, gatewayId);
			pstmt.setInt(3, rulesetOrder.intValue());

			i = pstmt.executeUpdate();

			pstmt.close();

			if (i < 0) {
				throw new DBException("Error in deleting the Content rule");
			}

		}

		catch (SQLException sqe) {
			LOGGER.log( Level.SEVERE, "deleteRuleset() failed for " + gatewayId, sqe );
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log( Level.SEVERE, "deleteRuleset() failed for " + gatewayId, e );
			throw new DBException(e.getMessage(), e);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
				}
			}
			if (dbConnection != null)
				m_dbContext.release(dbConnection);
		}
	}

	/**
	 * Rewrites the name, description and version of the row keyed by service, gateway and order;
	 * the order and foundation_object_id are left unchanged. If no row matches, nothing is updated
	 * and the method still returns normally. A null rulesetVersion fails on unboxing before the
	 * statement runs.
	 */
	public void updateRuleset(String foundationServiceId,
			String gatewayId,
			Integer rulesetOrder, 
			String rulesetName, 
			String rulesetDesc,
			Integer rulesetVersion)
			throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		
		boolean autoCommit = true;
		try {

			if (foundationServiceId == null || rulesetOrder == null || gatewayId == null) {
				throw new DBException("Input mandatory fields are null");
			}

			if ( m_dbContext == null ) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext			= ctx; 
			}
			dbConnection = m_dbContext.getConnection();

			String upd = " UPDATE CROUTER_RULESETS SET"
					+ " crouter_ruleset_name = ?,"
					+ " crouter_ruleset_desc=?,"
					+ "crouter_ruleset_version = ? "
					+ " WHERE foundation_service_id = ? "
			        + " AND   gateway_id = ?"
					+ " AND crouter_ruleset_order = ? ";

			pstmt = dbConnection.prepareStatement(upd);
			// Parameter indexes follow the SQL text: the three SET values come first (1-3), then
			// the three WHERE keys (4-6).
			pstmt.setString(1, rulesetName);
			pstmt.setString(2, rulesetDesc);
			pstmt.setInt(3,rulesetVersion.intValue());
			pstmt.setString(4, foundationServiceId);
			pstmt.setString(5, gatewayId);
			pstmt.setInt(6, rulesetOrder.intValue());			
						
			pstmt.executeUpdate();
		
			pstmt.close();

		}
		catch (SQLException sqe) {
			LOGGER.log( Level.SEVERE, "updateaRuleset() failed for " + gatewayId, sqe );
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log( Level.SEVERE, "updateRuleset() failed for " + gatewayId, e );
			throw new DBException(e.getMessage(), e);
		} finally {
			
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception ex) {
			}
			if (dbConnection != null)
				m_dbContext.release(dbConnection);

		}
	}


	/**
	 * Returns foundation_object_id of the row at the given order. When no row matches it throws
	 * DBException, unlike getRuleset, which returns null. A stored SQL NULL reads as 0 through
	 * getLong and is returned as 0 rather than treated as missing.
	 */
	public Long getObjectId(String foundationServiceId,String gatewayId,Integer rulesetOrder)
			throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Long objectId = null;

		try {

			if (foundationServiceId == null || rulesetOrder == null || gatewayId == null) {
				throw new DBException("Input mandatory fields are null");
			}
			if ( m_dbContext == null ) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext			= ctx; 
			}
			dbConnection = m_dbContext.getConnection();

			String qry = 
				" SELECT foundation_object_id " +
				" FROM CROUTER_RULESETS " +
				" WHERE foundation_service_id = ? " +
				" AND   gateway_id = ?"+
				" AND   crouter_ruleset_order = ?";

			pstmt = dbConnection.prepareStatement(qry);

			pstmt.setString(1, foundationServiceId);
			pstmt.setString(2, gatewayId);
			pstmt.setInt(3, rulesetOrder.intValue());
			
			rset = pstmt.executeQuery();

			// Only the first row is read; if the key matched several rows, the rest are ignored.
			if (rset.next()) {
				objectId = new Long(rset.getLong(1));
			}

			rset.close();
			pstmt.close();

			if (objectId == null) {
				throw new DBException("Invalid foundatino Service id and ruleset order");				
			}
			return objectId;
		}
		catch (SQLException sqe) {
			LOGGER.log( Level.SEVERE, "getObjectId() failed for " + gatewayId, sqe );
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log( Level.SEVERE, "getObjectId() failed for " + gatewayId, e );
			throw new DBException(e.getMessage(), e);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
				}
			}
			if (dbConnection != null)
				m_dbContext.release(dbConnection);
		}
	}

	
	/**
	 * Returns one Hashtable per row, sorted by ascending ruleset order. When the service and
	 * gateway have no rulesets, the result is an empty Vector, not null.
	 */
	public Vector getRulesets(String foundationServiceId,String gatewayId) throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Vector rulesets = null;

		try {

			if (foundationServiceId == null || gatewayId == null) {
				throw new DBException("Input mandatory fields are null");
			}
			if ( m_dbContext == null ) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext			= ctx; 
			}
			dbConnection = m_dbContext.getConnection();

			String qry = 
				" SELECT foundation_service_id,gateway_id,crouter_ruleset_order, " +
				" crouter_ruleset_name,crouter_ruleset_desc," +
				" crouter_ruleset_version,foundation_object_id" + 
				" FROM CROUTER_RULESETS " +
				" WHERE foundation_service_id = ? " +
				" AND gateway_id = ? " +
				" ORDER BY CROUTER_RULESET_ORDER ASC ";

			rulesets = new Vector();

			pstmt = dbConnection.prepareStatement(qry);

			pstmt.setString(1, foundationServiceId);
			pstmt.setString(2, gatewayId);

			rset = pstmt.executeQuery();

			while (rset.next()) {
				rulesets.addElement(fillRulesetRow(rset));
			}

			rset.close();
			pstmt.close();

			return rulesets;

		} catch (SQLException sqe) {
			LOGGER.log( Level.SEVERE, "getRulesets() failed for " + gatewayId, sqe );
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log( Level.SEVERE, "getRulesets() failed for " + gatewayId, e );
			throw new DBException(e.getMessage(), e);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
				}
			}
			if (dbConnection != null)
				m_dbContext.release(dbConnection);
		}

	}
	
	/**
	 * Returns the ruleset at the given order as a Hashtable, or null when no row matches.
	 */
	public Hashtable getRuleset(String foundationServiceId,String gatewayId,Integer rulesetOrder) throws DBException {

		Connection dbConnection = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		Vector rulesets = null;

		try {

			if (foundationServiceId == null || rulesetOrder == null || gatewayId == null) {
				throw new DBException("Input mandatory fields are null");
			}
			if ( m_dbContext == null ) {
				DBContext ctx = DBContextFactory.getContext(m_poolName);
				m_dbContext			= ctx; 
			}
			dbConnection = m_dbContext.getConnection();

			String qry = 
				" SELECT foundation_service_id,gateway_id,crouter_ruleset_order, " +
				" crouter_ruleset_name,crouter_ruleset_desc," +
				" crouter_ruleset_version,foundation_object_id" +
				" FROM CROUTER_RULESETS " +
				" WHERE foundation_service_id = ? " +
				" AND   gateway_id = ?" +
				" AND   crouter_ruleset_order = ?";

			
			Hashtable ht = null;

			pstmt = dbConnection.prepareStatement(qry);

			pstmt.setString(1, foundationServiceId);
			pstmt.setString(2, gatewayId);
			pstmt.setInt(3,rulesetOrder.intValue());
			
			rset = pstmt.executeQuery();

			if (rset.next()) {
				ht = fillRulesetRow(rset);
			}

			rset.close();
			pstmt.close();

			return ht;

		} catch (SQLException sqe) {
			LOGGER.log( Level.SEVERE, "getRuleset() failed for " + gatewayId, sqe );
			throw new DBException(sqe.getMessage(), sqe);
		} catch (Exception e) {
			LOGGER.log( Level.SEVERE, "getRuleset() failed for " + gatewayId, e );
			throw new DBException(e.getMessage(), e);
		} finally {
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Exception e) {
				}
			}
			if (dbConnection != null)
				m_dbContext.release(dbConnection);
		}

	}

	/**
	 * Copies the current row's seven columns into a Hashtable keyed by FoundationConstants.
	 * Columns are read by position, so the SELECT lists in getRulesets and getRuleset must keep
	 * this column order.
	 */
	private Hashtable fillRulesetRow(ResultSet rset) throws DBException {

		try {
			Hashtable ht = new Hashtable();
			ht.put( 
					FoundationConstants.DBCOL_FOUNDATION_SERVICE_ID,
					rset.getString(1) );
			
			ht.put(FoundationConstants.DBCOL_GATEWAY_ID,
					rset.getString(2));

			// getInt yields 0 for SQL NULL, so the order key is always present.
			ht.put(FoundationConstants.DBCOL_CROUTER_RULESET_ORDER,
					new Integer( rset.getInt(3) ));

			// Hashtable rejects null values, so a missing name or description means the key is
			// absent, not mapped to null, and get returns null for it.
			String rulesetName = rset.getString(4);
			if (rulesetName != null)
				ht.put(FoundationConstants.DBCOL_CROUTER_RULESET_NAME,
						rulesetName);
			String rulesetDesc = rset.getString(5);
			if (rulesetDesc != null)
				ht.put(FoundationConstants.DBCOL_CROUTER_RULESET_DESC,
						rulesetDesc);

			// Version and object id always get a key, because getInt and getLong turn SQL NULL
			// into 0, so a missing value reads as 0.
			Integer rulesetVersion = new Integer(rset.getInt(6));
			if (null != rulesetVersion)
				ht.put(FoundationConstants.DBCOL_CROUTER_RULESET_VERSION,
						rulesetVersion);

			Long objectId = new Long(rset.getLong(7));
			if (null != objectId)
				ht.put(FoundationConstants.DBCOL_FOUNDATION_OBJECT_ID,
						objectId);

			return ht;

		} catch (SQLException sqe) {
			throw new DBException(sqe.getMessage(), sqe);
		}
	}

}
