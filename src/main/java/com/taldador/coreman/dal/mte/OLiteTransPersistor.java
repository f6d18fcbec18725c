package com.taldador.coreman.dal.mte;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.sdk.mte.Transformation;
import com.taldador.coreman.sdk.mte.XmlFactory;
import com.taldador.coreman.util.db.IConnectionPool;
import com.taldador.utils.db.OLiteDbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Oracle Lite implementation to persist CLOB transformations
 */
public class OLiteTransPersistor
    extends OracleTransPersistor {

    private static ILogger LOGGER = LogManager.getLogger(OLiteTransPersistor.class);

    /**
     * Create an OLite store
     * @param inPool connection pool
     * @param inStoreId store id
     */
    public OLiteTransPersistor(final IConnectionPool inPool, final String inStoreId) {
        super(inPool, inStoreId);
    }

    // --------------------------------------------------------------------- //
    // ---------------------- Persistance of CLOB on Oracle Lite ---------- //
    // --------------------------------------------------------------------- //
    /**
     * Override to persist CLOB on OLite
     * @param inConnection database connection
     * @param inTransformation transformation to persist
     * @throws TStoreException if error during storage
     */
    protected void do_persist(final Connection inConnection,
                              final Transformation inTransformation)
        throws TStoreException {

        PreparedStatement local_prepared_statement = null;
        try {
            /* create SQL Expression */
            String mSQLExpression = createStorageExpression(inTransformation);

            /* Prepare the insert statement with empty CLOBs */
            local_prepared_statement = inConnection.prepareStatement(mSQLExpression);

            // Serialised before the insert so a conversion failure leaves no empty row behind.
            String clob_to_persist = transformationToString(inTransformation);
            int rowsUpdated = local_prepared_statement.executeUpdate();

            // Zero rows inserted is treated as a failure before any CLOB write.
            if (rowsUpdated == 0) {
                LOGGER.log(Level.SEVERE, ERROR_PERSIST);
                throw new TStoreException(ERROR_PERSIST);
            }

            /* Write the transformation */
            String sql = "select " + COL_DATA + " from " + getMainTableName() + " where " + COL_STORE_ID + " = '" +
                         escape_sql(getStoreId()) + "' and " + COL_TRANSFORMATION_ID + " = '" +
                         escape_sql(inTransformation.getId()) + "' for update";
            OLiteDbUtils.ccWriteClob(inConnection, sql, clob_to_persist, 1);
            // Commits both the insert and the CLOB write on this connection, then restores
            // auto-commit.
            inConnection.commit();
            inConnection.setAutoCommit(true);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Could not persist transformation:" + e, e);
            throw new TStoreException("Could not persist transformation:" + e, e);
        } finally {
            // Only the prepared statement is closed here; the connection belongs to the caller.
            if (local_prepared_statement != null) {
                try {
                    local_prepared_statement.close();
                } catch (Exception ex) {
                    //Ignore
                }
            }
        }
    }


    /**
     * Helper to create storage expression
     * @param inTransformation transformation
     * @return SQL Expression
     * @throws TStoreException if error during expression building
     */
    protected String createStorageExpression(final Transformation inTransformation)
        throws TStoreException {

        StringBuffer result = new StringBuffer("INSERT INTO " + getMainTableName());
        StringBuffer insert_header = new StringBuffer(" (" + COL_STORE_ID + ", " + COL_TRANSFORMATION_ID + ", " + COL_DATA + ") ");
        final StringBuffer insert_values = new StringBuffer(" VALUES('" + escape_sql(getStoreId()) + "'," +
                                                            "'" + escape_sql(inTransformation.getId()) + "'," +
                                                            OLiteDbUtils.getEmptyClobString() + " ) ");
        result.append(insert_header).append(insert_values);
        return result.toString();
    }

    /**
     * read clob
     * @param rset result set to read from
     * @param colName column name
     * @return Transformation
     * @throws TStoreException
     */
    protected Transformation cc_read_clob(final ResultSet rset, final String colName)
        throws TStoreException {
        String clobData = null;

        try {
            // Reads the CLOB column from the current row; any read or parse failure becomes
            // TStoreException.
            clobData = OLiteDbUtils.readClob(rset, colName);
            return XmlFactory.buildTransformation(clobData);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "cc_read_clob failed.", e);
            throw new TStoreException(e.getMessage(), e);
        }
    }

    /**
     * Escape a value for use inside a quoted Oracle string literal
     * @param inValue value to escape, may be null
     * @return escaped value, or null
     */
    private static String escape_sql(final String inValue) {
        if (inValue == null) {
            return null;
        }
        // Only single quotes are doubled; backslashes stay as they are in Oracle literals.
        // Example: O'Neil becomes O''Neil.
        return inValue.replace("'", "''");
    }

}
