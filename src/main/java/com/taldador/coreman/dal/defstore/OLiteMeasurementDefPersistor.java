/*
 * Persists and reads measurement definitions on an Oracle Lite database. It reuses the Oracle
 * subclass's SQL builders and changes only how the definition text is written into and read from
 * the clob_def column. do_persist runs the inherited INSERT, which leaves clob_def empty, then
 * locks that same row and hands the serialized definition to OLiteDbUtils, committing both steps
 * together. cc_read_clob, called from the inherited do_retrieve, turns the column text back into a
 * MeasurementDef through XmlFactory.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.XmlFactory;
import com.taldador.coreman.util.db.IConnectionPool;
import com.taldador.utils.db.DBException;
import com.taldador.utils.db.OLiteDbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class OLiteMeasurementDefPersistor extends OracleMeasurementDefPersistor {

	private static ILogger LOGGER = LogManager.getLogger(OLiteMeasurementDefPersistor.class);

	/**                                             
	 * Contructor.                                                                                       
	 *                                                                                        
	 * @param inConnectionPool The connection pool to use for db operations.                                        
	 * @param inId inId The related store id.                                                                               
	 */
	public OLiteMeasurementDefPersistor(IConnectionPool inConnectionPool,String inId) {
		super(inConnectionPool,inId);
	}

	/**
	 * Doubles each single quote so a value can sit inside a quoted SQL literal, e.g. O'Neil
	 * becomes O''Neil; null passes through unchanged.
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

		try {
			String mSQLExpression = createStorageExpression(inMeasurementDef);

			// Auto-commit is off so the INSERT and the clob write form one transaction, and the
			// lock from the select below is held until commit.
			inConnection.setAutoCommit(false);

			local_prepared_statement = inConnection.prepareStatement(mSQLExpression);
			int updateCount = local_prepared_statement.executeUpdate();
			// A zero update count means no row was inserted, so the clob write is never attempted.
			if (updateCount == 0) {
				LOGGER.log(Level.SEVERE,"Could not persist measurement definition");
				throw new MeasurementRepositoryException("Could not persist measurement definition");                
			}

			// Locks the row just inserted; with nowait the select fails at once instead of waiting
			// if another session holds the lock.
			String sql = "select clob_def from " 
				+ getMainTableName() + " where " + "store_id"
				+ " = '" + sqlLiteral(getStoreId()) + "' and " + "def_id"
				+ " = '" + sqlLiteral(inMeasurementDef.getId()) + "' "
				+ "for update nowait";
			
			String clob_to_persist = null;
			clob_to_persist = defToString(inMeasurementDef);
				
			OLiteDbUtils.ccWriteClob(inConnection, sql, clob_to_persist, 1);

			inConnection.commit();
			inConnection.setAutoCommit(true);
		} catch (Exception e) {
			// Every failure, including the zero-count case above, is logged and rethrown wrapped.
			LOGGER.log(Level.SEVERE, "Could not persist measurement definition : " + e, e);
			throw new MeasurementRepositoryException("Could not persist measurement definition : " + e, e);
		} finally {
			if (local_prepared_statement != null) {
				try { local_prepared_statement.close(); } catch(Exception e) {}
			}
		}
	}

	/**
	 * Reads the column with OLiteDbUtils instead of OraclePorter; read and parse errors are
	 * wrapped without logging here.
	 */
	protected MeasurementDef cc_read_clob(ResultSet rset, String inColName) throws MeasurementRepositoryException {
		String clobData = null;
		try {
			clobData = OLiteDbUtils.readClob(rset, inColName);
			return XmlFactory.buildMeasurementDef(clobData);
		} catch (DBException dbe) {
			throw new MeasurementRepositoryException(dbe.getMessage(), dbe);
		} catch (Exception e) {
			throw new MeasurementRepositoryException(e.getMessage(), e);
		}
	}
}
