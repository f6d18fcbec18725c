/*
 * Builds SQL Server statements for the same store_id, def_id, clob_def table. Unlike the Oracle
 * variant, the INSERT carries the whole serialized definition as a quoted string literal, so there
 * is no empty_clob() placeholder and no separate clob write step. The retrieve, id-listing and
 * remove statements match the Oracle ones, and each is limited to this persistor's store id.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.util.db.IConnectionPool;

/**
 * This is SQLServer persistor implementation.
 *
 */
public class SQLServerMeasurementDefPersistor  extends JDBCMeasurementDefPersistor  {
            
	public SQLServerMeasurementDefPersistor(IConnectionPool inConnectionPool,String inId) {
		super(inConnectionPool,inId);
	}

	/**
	 * Doubles single quotes in the store and definition ids, e.g. x'y becomes x''y; null passes
	 * through.
	 */
	private static String sqlLiteral(String inValue) {
		return inValue == null ? null : inValue.replace("'", "''");
	}
            
	/**
	 * The definition text comes from defToString. After quote doubling, a text containing it's is
	 * written as 'it''s' in the VALUES list, next to the escaped store and definition ids.
	 */
	protected String createStorageExpression(MeasurementDef inMeasurementDef) throws MeasurementRepositoryException {
		String str_to_persist = defToString(inMeasurementDef);
		// quotes in the definition text must be doubled inside the SQL literal
		if (str_to_persist != null) str_to_persist = str_to_persist.replace("'", "''");

		StringBuffer result = new StringBuffer("INSERT INTO " + getMainTableName());

		StringBuffer insert_header = new StringBuffer(" (store_id, def_id, clob_def) ");

		StringBuffer insert_values = new StringBuffer(" VALUES(" + "'" + sqlLiteral(getStoreId()) + "'" + "," + "'" + sqlLiteral(inMeasurementDef.getId()) + "'" + "," + "'" + str_to_persist + "')");

		result.append(insert_header).append(insert_values);
     
		return result.toString();
	}
    
	protected String createRetrieveExpression(String inDefId) throws MeasurementRepositoryException {
		String result = "SELECT clob_def FROM " + getMainTableName() + " WHERE ";
		result += " store_id = '" + sqlLiteral(getStoreId()) + "'";
		result += " and def_id = '" + sqlLiteral(inDefId) + "'";
		return result;
	}
	
	protected String createRetrieveExpression() throws MeasurementRepositoryException {
		String result = "SELECT clob_def FROM " + getMainTableName() + " WHERE ";
		result += " store_id = '" + sqlLiteral(getStoreId()) + "'";
		return result;
	}
	
	/**
	 * Returns each definition id of this store once.
	 */
	protected String createGetIdsExpression() throws MeasurementRepositoryException {
		String result = "SELECT DISTINCT def_id FROM " + getMainTableName() + " WHERE ";
		result += " store_id = '" + sqlLiteral(getStoreId()) + "'";
		return result;
	}    
    
	protected String createRemoveExpression(String inId) {
		String result = "DELETE FROM " + getMainTableName() + " WHERE ";
		result += " store_id = '" + sqlLiteral(getStoreId()) + "'";
		result += " and def_id = '" + sqlLiteral(inId) + "'";
		return result;
	}    
            
}
