/*
 * Stores measurement definitions for one store id in a table keyed by store_id and def_id, with
 * each definition's serialized text in the clob_def column. Persisting takes two steps in one
 * transaction: createStorageExpression inserts the row with empty_clob(), then do_persist locks
 * that row with a select for update and writes the text through OraclePorter before committing.
 * Retrieval runs createRetrieveExpression and parses the first row's clob through cc_read_clob and
 * XmlFactory. The other builders produce SELECT and DELETE text for listing ids, reading all
 * definitions and removing one, each limited to this persistor's store id.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.MeasurementException;
import com.taldador.coreman.sdk.measurement.XmlFactory;
import com.taldador.coreman.util.db.IConnectionPool;
import com.taldador.utils.db.OraclePorter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * This is the Oracle persistor implementation.
 *
 */
public class OracleMeasurementDefPersistor  extends JDBCMeasurementDefPersistor  {

	private static ILogger LOGGER = LogManager.getLogger(OracleMeasurementDefPersistor.class);	

	public OracleMeasurementDefPersistor(IConnectionPool inConnectionPool,String inId) {
		super(inConnectionPool,inId);
	}

	/**
	 * Doubles single quotes so ids stay inside their quoted literal, e.g. a'b becomes a''b; null
	 * is returned as null.
	 */
	private static String sqlLiteral(String inValue) {
		return inValue == null ? null : inValue.replace("'", "''");
	}

	/** 
	 * Implementation of the persistence algoritm (to be provided by derivatives).
	 *  
	 * @param inConnection The JDBC connection to use
	 * @param inMeasurementDef The measurement definition
	 */	
	protected void do_persist(Connection inConnection,MeasurementDef inMeasurementDef) throws MeasurementRepositoryException {
		PreparedStatement local_prepared_statement =null;
		String clob_to_persist = null;
		String query = null;
		
		try {
			String mSQLExpression = createStorageExpression(inMeasurementDef);

			// Auto-commit is off so the insert and the clob write succeed or fail together, and
			// the row lock from the select lasts until commit.
			inConnection.setAutoCommit(false);

			local_prepared_statement = inConnection.prepareStatement(mSQLExpression);
		
			int updateCount = local_prepared_statement.executeUpdate();
			if (updateCount == -1) {
				LOGGER.log(Level.SEVERE,"Could not persist measurement definition");
				throw new MeasurementRepositoryException("Could not persist measurement definition");                
			}   
			    
			clob_to_persist = defToString(inMeasurementDef);
			
			// Locks the inserted row for update without waiting; the lookup matches store_id and
			// def_id.
			query = "select * from " + getMainTableName()
							+ " where " + "store_id"
							+ " = '" + sqlLiteral(getStoreId()) + "' and " + "def_id"
							+ " = '" + sqlLiteral(inMeasurementDef.getId()) + "' "
							+ "for update nowait";
			
			// OraclePorter fills the clob_def column of the row that the locking query returns
			// with the definition text.
			OraclePorter orclPorter = new OraclePorter();
			orclPorter.ccWriteClob(inConnection,query,clob_to_persist,"clob_def");
			
			// The commit makes the row and its text visible together and releases the lock taken
			// by the select.
			inConnection.commit();
			inConnection.setAutoCommit(true);
			
		} catch (Exception e) {
			// Every failure is logged and wrapped, so callers see only
			// MeasurementRepositoryException.
			LOGGER.log(Level.SEVERE, "Could not persist measurement definition : " + e, e);
			throw new MeasurementRepositoryException("Could not persist measurement definition : " + e, e);
		} finally {
			try { if (local_prepared_statement != null) local_prepared_statement.close(); } catch(Exception e) {}
		}
	}

	/** 
	 * Implementation of the retrieve algoritm (to be provided by derivatives).
	 * Factorizes the getMeasurementDefinition profiling & error handling.
	 *  
	 * @param inConnection The JDBC connection to use
	 * @param inMeasurementDefId The measurement definition id
	 * 
	 * @return The measurement definition
	 */	
	protected MeasurementDef do_retrieve(Connection inConnection,String inMeasurementDefId) throws MeasurementRepositoryException {            
		Statement st = null;
		
		MeasurementDef result = null;
		ResultSet local_result = null;
		try {
			st = inConnection.createStatement();                
			local_result = st.executeQuery(createRetrieveExpression(inMeasurementDefId));                
			// Only the first matching row is used; if none matches, the method returns null rather
			// than throwing.
			if (local_result.next()) {                   
				result = cc_read_clob(local_result,"clob_def");
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Could not retrieve measurement definition : " + e, e);
			throw new MeasurementRepositoryException("Could not retrieve measurement definition",e);
		} finally {
			// Each close is wrapped separately, so a null result set or statement left by an
			// earlier failure cannot hide the original exception.
			try { local_result.close(); } catch(Exception e) {}
			try { st.close(); } catch(Exception e) {}
		}

		return result;                    
	}
	
	/**
	 * Reads the named column's text through OraclePorter and rebuilds the definition with
	 * XmlFactory. Parse failures and read failures are both logged and rewrapped, keeping the
	 * cause's message.
	 */
	protected MeasurementDef cc_read_clob(ResultSet rset, String inColName) throws MeasurementRepositoryException {
		String clobData = null;
		try {
			OraclePorter orclPorter = new OraclePorter();
			clobData = orclPorter.ccReadClob(rset,inColName);
			return XmlFactory.buildMeasurementDef(clobData);
		} catch (MeasurementException sqe){
			LOGGER.log(Level.SEVERE, "cc_read_clob failed.", sqe);
			throw new MeasurementRepositoryException(sqe.getMessage(), sqe);		
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "cc_read_clob failed.", e);
			throw new MeasurementRepositoryException(e.getMessage(), e);
		}
	}
    
	/**
	 * Builds the INSERT text; for store S1 and definition d1 the values part reads
	 * VALUES('S1','d1',empty_clob()), and the table name comes from getMainTableName.
	 */
	protected String createStorageExpression(MeasurementDef inMeasurementDef) throws MeasurementRepositoryException {
		StringBuffer result = new StringBuffer("INSERT INTO " + getMainTableName());

		StringBuffer insert_header = new StringBuffer(" (store_id, def_id, clob_def) ");

		// the clob is inserted empty and written afterwards in do_persist
		StringBuffer insert_values = new StringBuffer(" VALUES(" + "'" + sqlLiteral(getStoreId()) + "'" + "," + "'" + sqlLiteral(inMeasurementDef.getId()) + "'" + "," + "empty_clob())");

		result.append(insert_header).append(insert_values);
      
		return result.toString();
	}
    
	protected String createRetrieveExpression(String inDefId) throws MeasurementRepositoryException {
		String result = "SELECT clob_def FROM " + getMainTableName() + " WHERE ";
		result += " store_id = '" + sqlLiteral(getStoreId()) + "'";
		result += " and def_id = '" + sqlLiteral(inDefId) + "'";
		return result;
	}
	
	/**
	 * With no definition id, this selects clob_def for every definition in this store.
	 */
	protected String createRetrieveExpression() throws MeasurementRepositoryException {
		String result = "SELECT clob_def FROM " + getMainTableName() + " WHERE ";
		result += " store_id = '" + sqlLiteral(getStoreId()) + "'";
		return result;
	}
	
	/**
	 * DISTINCT lists each def_id once, even if the table holds several rows for it.
	 */
	protected String createGetIdsExpression() throws MeasurementRepositoryException {
		String result = "SELECT DISTINCT def_id FROM " + getMainTableName() + " WHERE ";
		result += " store_id = '" + sqlLiteral(getStoreId()) + "'";
		return result;
	}    
    	
	/**
	 * Deletes only the rows matching both this store id and the given definition id.
	 */
	protected String createRemoveExpression(String inId) {
		String result = "DELETE FROM " + getMainTableName() + " WHERE ";
		result += " store_id = '" + sqlLiteral(getStoreId()) + "'";
		result += " and def_id = '" + sqlLiteral(inId) + "'";
		return result;
	}
}
