package com.taldador.coreman.dal.mte;

import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.sdk.mte.Transformation;
import com.taldador.coreman.util.db.IConnectionPool;

/**
 * MySql implementation to persist CLOB transformations
 */
public class MySqlTransPersistor
    extends JDBCTransPersistor {
    /**
     * Create a MySQL store
     * @param inPool connection pool
     * @param inStoreId store id
     */
    public MySqlTransPersistor(final IConnectionPool inPool, final String inStoreId) {
        super(inPool, inStoreId);
    }

    /**
     * Helper to create storage expression
     * @param inTransformation transformation
     * @return SQL Expression
     * @throws TStoreException if error during expression building
     */
    protected String createStorageExpression(final Transformation inTransformation)
        throws TStoreException {
        String str_to_persist = transformationToString(inTransformation);
        StringBuffer result = new StringBuffer("INSERT INTO " + getMainTableName());
        StringBuffer insert_header = new StringBuffer(" (" + COL_STORE_ID + ", " + COL_TRANSFORMATION_ID + ", " + COL_DATA + ") ");
        // Every value is escaped before going between single quotes; the full XML text goes inline
        // as the CLOB literal.
        final StringBuffer insert_values = new StringBuffer(" VALUES('" + escape_sql(getStoreId()) + "'," +
                                                            "'" + escape_sql(inTransformation.getId()) + "'," +
                                                            "'" + escape_sql(str_to_persist) + "')");
        result.append(insert_header).append(insert_values);
        return result.toString();
    }

    /**
     * Helper to create retrieve expression
     * @param inId transformation id
     * @return SQL Expression
     * @throws TStoreException if error during expression building
     */
    protected String createRetrieveExpression(final String inId)
        throws TStoreException {
        String result = "SELECT " + COL_DATA + " FROM " + getMainTableName() + " WHERE ";
        result += " " + COL_STORE_ID + " = '" + escape_sql(getStoreId()) + "'";
        result += " and " + COL_TRANSFORMATION_ID + " = '" + escape_sql(inId) + "'";
        return result;
    }

    /**
     * Helper to create get ids expression
     * @return SQL Expression
     * @throws TStoreException if error during expression building
     */
    protected String createGetIdsExpression()
        throws TStoreException {
        String result = "SELECT DISTINCT " + COL_TRANSFORMATION_ID + " FROM " + getMainTableName() + " WHERE ";
        result += " " + COL_STORE_ID + " = '" + escape_sql(getStoreId()) + "'";
        return result;
    }

    /**
     * Helper to create removing expression
     * @param inId transformation id
     * @return SQL Expression
     * @throws TStoreException if error during expression building
     */
    protected String createRemoveExpression(final String inId)
        throws TStoreException {
        String result = "DELETE FROM " + getMainTableName() + " WHERE ";
        result += " " + COL_STORE_ID + " = '" + escape_sql(getStoreId()) + "'";
        result += " and " + COL_TRANSFORMATION_ID + " = '" + escape_sql(inId) + "'";
        return result;
    }

    /**
     * Escape a value for use inside a quoted MySQL string literal
     * @param inValue value to escape, may be null
     * @return escaped value, or null
     */
    private static String escape_sql(final String inValue) {
        if (inValue == null) {
            return null;
        }
        // Backslashes are doubled first, then single quotes; the reverse order would double the
        // backslashes added for quotes. Example: a'b\c becomes a''b\\c.
        return inValue.replace("\\", "\\\\").replace("'", "''");
    }
}
