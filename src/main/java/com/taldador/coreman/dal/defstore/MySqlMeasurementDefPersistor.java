/*
 * Builds MySQL statements for the JDBC base class by putting escaped values into single-quoted
 * string literals. Every statement filters on the store id, so rows belonging to other stores in
 * the same table are never read or deleted.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.util.db.IConnectionPool;

public class MySqlMeasurementDefPersistor 
    extends JDBCMeasurementDefPersistor{

    public MySqlMeasurementDefPersistor(IConnectionPool inConnectionPool, String inId){
        super(inConnectionPool, inId);
    }

    // Escapes a value for use inside a single-quoted MySQL string literal
    private static String escape(String inValue){
        if(inValue == null){
            return null;
        }
        // The backslash is doubled because MySQL treats it as an escape character in string
        // literals by default, and a quote is doubled to end up as one quote. For example,
        // O'Hara\x becomes O''Hara\\x. A null input returns null, which string concatenation turns
        // into the text null, giving for example store_id = 'null'.
        return inValue.replace("\\", "\\\\").replace("'", "''");
    }

    protected String createStorageExpression(MeasurementDef inMeasurementDef) throws MeasurementRepositoryException{
        //
        // Try to make Java String
        //
        String str_to_persist = defToString(inMeasurementDef);

        StringBuffer result = new StringBuffer(
                "INSERT INTO " + getMainTableName());
        // This column list is written out by hand and must match COL_STORE_ID, COL_DEF_ID and
        // COL_DATA in the base class.
        StringBuffer insert_header = new StringBuffer(" (store_id, def_id, clob_def) ");
        StringBuffer insert_values = new StringBuffer( " VALUES('" + escape(getStoreId()) + "'," +
                                                     "'" + escape(inMeasurementDef.getId()) + "'," +
                                                     "'" +  escape(str_to_persist) + "')"); 
        result.append(insert_header);
        result.append(insert_values);

        return result.toString();
    }

    protected String createRetrieveExpression(String inDefId) 
        throws MeasurementRepositoryException{

        String result = "SELECT " + COL_DATA + " FROM " + getMainTableName() + " WHERE ";

        result += " store_id = '" + escape(getStoreId()) + "'";

        result += " and def_id = '" + escape(inDefId) + "'";

        return result;
    }

    protected String createRetrieveExpression() 
        throws MeasurementRepositoryException{

        String result = "SELECT " + COL_DATA + " FROM " + getMainTableName() + " WHERE ";

        result += " store_id = '" + escape(getStoreId()) + "'";

        return result;
    }

    protected String createGetIdsExpression() 
        throws MeasurementRepositoryException{

        // DISTINCT returns each id only once, even when several rows share it.
        String result = "SELECT DISTINCT " + COL_DEF_ID  + " FROM " + getMainTableName() + " WHERE ";

        result += " store_id = '" + escape(getStoreId()) + "'";

        return result;
    }


    /**
     * Declares no checked exception; an override may narrow the throws clause of the abstract
     * method.
     */
    protected String createRemoveExpression(String inId){
        String result = "DELETE FROM " + getMainTableName() + " WHERE ";

        result += " store_id = '" + escape(getStoreId()) + "'";

        result += " and def_id = '" + escape(inId) + "'";

        return result;
    }
}
