/*
 * Stores measurements through pooled JDBC connections, writing each row with a generated add or
 * update statement and then storing the measurement's serialized text in a CLOB column of that
 * same row. Every write borrows a connection, locks on it, turns auto-commit off, runs the row
 * statement, reads the row back by measurement id, writes the text through OLiteDbUtils and
 * commits. Any failure rolls back and is reported as MStoreException, with an extra flag when
 * connectionIsBroken reports the connection as broken. Reads run a raw query and rebuild
 * measurements from the MEASUREMENT_STR column, stopping at a caller-given fetch size.
 */
package com.taldador.coreman.dal.mstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.StringFactory;
import com.taldador.coreman.util.db.IConnectionPool;
import com.taldador.utils.db.OLiteDbUtils;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Keeps the parent store's pooling, statement-closing and error helpers, and replaces its write
 * and read paths with ones that move measurement text through OLiteDbUtils.
 */
public class OLiteMStore
        extends OracleMStore {

    private static ILogger LOGGER = LogManager.getLogger(OLiteMStore.class);

    public OLiteMStore(IConnectionPool inConnectionPool
            , String inStoreId
            , String inStoreName
            , int inMaxStoreSize
            , int inMaxFetchSize) {
        super(inConnectionPool
                , inStoreId
                , inStoreName
                , inMaxStoreSize
                , inMaxFetchSize);
        // The query generator must exist before the three statement strings below are built from
        // it, so this call has to stay ahead of them.
        initQueryGenerator(5);
        // Only the SQL text is built here and reused; each call still prepares its own
        // PreparedStatement on the connection it borrows.
        mPreparedAddStatement = mQueryGenerator.createPreparedAddStatement();
        mPreparedUpdateStatement = mQueryGenerator.createPreparedUpdateStatement();
        mPreparedReadForUpdateStatement = mQueryGenerator.createPreparedReadForUpdateStatement();
    }

    public String toString() {
        // Stays -1 when the count cannot be read, so toString never throws and prints e.g.
        // "OLiteMStore (-1)".
        int nb_measurements = -1;
        try {
            nb_measurements = getNumberOfMeasurements();
        } catch (Exception e) {
        }
        return new StringBuffer().append("OLiteMStore (").append(nb_measurements).append(")").toString();
    }

    @Override
    public void addMeasurement(long inTime
            , String[] inKeys
            , Measurement inMeasurement)
            throws MStoreException {
        // Runs before any argument check, so it happens even when the call then returns early.
        check_emergency_cleaning();
        // Bad input is logged and dropped without an exception, so callers cannot tell it was
        // ignored.
        if (inKeys == null || inMeasurement == null) {
            LOGGER.log(Level.SEVERE, "Invalid measurement");
            return;
        }
        if (inMeasurement.getDefinitionId() == null) {
            LOGGER.log(Level.SEVERE, "Invalid measurement type");
            return;
        }
        // The outer finally returns the connection to the pool on every path; the lock serializes
        // threads that share the same connection object.
        Connection connection = get_pooled_connection();
        try {
            synchronized (connection) {
                PreparedStatement add_st = null;
                PreparedStatement read_st = null;
                ResultSet rset = null;
                OutputStream out = null;
                String clobData = StringFactory.toString(inMeasurement);
                try {
                    // With auto-commit off, the row insert and the CLOB write commit or roll back
                    // together; the finally block turns it back on before release.
                    connection.setAutoCommit(false);
                    LOGGER.log(Level.INFO, mPreparedAddStatement);
                    add_st = connection.prepareStatement(mPreparedAddStatement);
                    mQueryGenerator.prepareAddStatement(add_st
                            , inMeasurement
                            , inKeys
                            , inTime);
                    int i = add_st.executeUpdate();
                    // A -1 count is treated as failure; the exception is caught below and
                    // rewrapped with the store id.
                    if (i == -1) {
                        throw new MStoreException("Could not add measurement");
                    }
                    // The row just inserted is selected again by measurement id so that column 1
                    // of the result can receive the CLOB text.
                    read_st = connection.prepareStatement(mPreparedReadForUpdateStatement);
                    mQueryGenerator.prepareReadForUpdateStatement(read_st
                            , inMeasurement.getId());
                    rset = read_st.executeQuery();
                    rset.next();
                    OLiteDbUtils.writeClob(rset, clobData, 1);
                    rset.close();
                    connection.commit();
                    // Counted only after the commit succeeds.
                    mTotalNumberOfMeasurements++;
                } catch (Exception e) {
                    try {
                        // A failed rollback is swallowed so that the original exception is the one
                        // reported.
                        connection.rollback();
                    } catch (Exception ee) {
                    }
                    // Only an SQLException on a connection found broken gets the extra true flag;
                    // the -1 case and all other errors use the two-argument form.
                    if ((e instanceof SQLException) && connectionIsBroken(connection)) {
                        throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not persist measurement").toString(), e, true);
                    } else {
                        throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not persist measurement").toString(), e);
                    }
                } finally {
                    close_statement(add_st);
                    close_statement(read_st);
                    setAutoCommit(connection, true);
                }
            }
        } finally {
            release_connection(connection);
        }
    }

    @Override
    public void addMeasurement(long[] inTime
            , String[][] inKeys
            , Measurement[] inMeasurements)
            throws MStoreException {
        check_emergency_cleaning();
        // Only the array itself is checked; inKeys and inTime are indexed in step with it, so they
        // must be at least as long as inMeasurements.
        if (inMeasurements == null) {
            LOGGER.log(Level.SEVERE, "Invalid measurement type");
            return;
        }
        PreparedStatement add_st = null;
        PreparedStatement read_st = null;
        ResultSet rset = null;
        OutputStream out = null;
        Connection connection = get_pooled_connection();
        try {
            synchronized (connection) {
                try {
                    connection.setAutoCommit(false);
                    LOGGER.log(Level.INFO, mPreparedAddStatement);
                    LOGGER.log(Level.INFO, mPreparedReadForUpdateStatement);
                    // Both statements are prepared once and reused for every element;
                    // prepareAddStatement rebinds the parameters on each pass.
                    add_st = connection.prepareStatement(mPreparedAddStatement);
                    read_st = connection.prepareStatement(mPreparedReadForUpdateStatement);
                    for (int index = 0; index < inMeasurements.length; index++) {
                        Measurement current_m = inMeasurements[index];
                        connection.setAutoCommit(false);
                        // Elements with null keys or a null definition id are logged and skipped,
                        // and the loop goes on.
                        if (inKeys[index] == null) {
                            LOGGER.log(Level.SEVERE, "Invalid measurement");
                            continue;
                        }
                        if (current_m.getDefinitionId() == null) {
                            LOGGER.log(Level.SEVERE, "Invalid measurement type");
                            continue;
                        }
                        mQueryGenerator.prepareAddStatement(add_st
                                , current_m
                                , inKeys[index]
                                , inTime[index]);
                        String clobData = StringFactory.toString(current_m);
                        try {
                            int i = add_st.executeUpdate();
                            if (i == -1) {
                                throw new MStoreException("Could not add measurement");
                            }
                            mQueryGenerator.prepareReadForUpdateStatement(read_st, current_m.getId());
                            rset = read_st.executeQuery();
                            rset.next();
                            rset = read_st.executeQuery();
                            rset.next();
                            OLiteDbUtils.writeClob(rset, clobData, 1);
                            rset.close();
                            mTotalNumberOfMeasurements++;
                            // Each element commits on its own. If five are passed and the third
                            // fails, the first two stay stored, the third is rolled back and the
                            // loop stops.
                            commit_connection(connection);
                        } catch (Exception e) {
                            connection.rollback();
                            if ((e instanceof SQLException) && connectionIsBroken(connection)) {
                                throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not persist measurements").toString(), e, true);
                            } else {
                                throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not persist measurements").toString(), e);
                            }
                        }
                    }
                } catch (MStoreException e) {
                    throw e;
                } catch (Exception e) {
                    throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not persist measurements").toString(), e);
                } finally {
                    close_statement(add_st);
                    close_statement(read_st);
                    setAutoCommit(connection, true);
                }
            }
        } finally {
            release_connection(connection);
        }
    }

    @Override
    public void updateMeasurement(long inTime
            , String[] inKeys
            , Measurement inMeasurement)
            throws MStoreException {
        // Only the definition id is checked. Unlike the add paths, this one skips
        // check_emergency_cleaning and leaves the total count unchanged.
        if (inMeasurement.getDefinitionId() == null) {
            LOGGER.log(Level.SEVERE, "Invalid measurement type");
            return;
        }
        Connection connection = get_pooled_connection();
        try {
            synchronized (connection) {
                PreparedStatement update_st = null;
                PreparedStatement read_st = null;
                ResultSet rset = null;
                OutputStream out = null;
                String clobData = StringFactory.toString(inMeasurement);
                try {
                    connection.setAutoCommit(false);
                    update_st = connection.prepareStatement(mPreparedUpdateStatement);
                    mQueryGenerator.prepareUpdateStatement(update_st
                            , inTime
                            , inKeys
                            , inMeasurement);
                    int i = update_st.executeUpdate();
                    if (i == -1) {
                        throw new MStoreException("Could not add measurement");
                    }
                    read_st = connection.prepareStatement(mPreparedReadForUpdateStatement);
                    mQueryGenerator.prepareReadForUpdateStatement(read_st
                            , inMeasurement.getId());
                    // Only the single row matching the id is needed.
                    read_st.setFetchSize(1);
                    rset = read_st.executeQuery();
                    rset.next();
                    OLiteDbUtils.writeClob(rset, clobData, 1);
                    rset.close();
                    connection.commit();
                } catch (Exception e) {
                    // Unlike the add paths, a failed update is also logged at SEVERE before the
                    // exception is rethrown.
                    LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not update measurement ").append(inMeasurement.getId()).toString(), e);
                    try {
                        connection.rollback();
                    } catch (Exception ee) {
                    }
                    // Same broken-connection rule as in addMeasurement, so the caller can tell a
                    // dead connection from a bad measurement.
                    if ((e instanceof SQLException) && connectionIsBroken(connection)) {
                        throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not update measurement").toString(), e, true);
                    }
                    throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not update measurement").toString(), e);
                } finally {
                    close_statement(update_st);
                    close_statement(read_st);
                    setAutoCommit(connection, true);
                }
            }
        } finally {
            release_connection(connection);
        }
    }

    /**
     * Reads the named column's text and parses it back into a Measurement; any read or parse
     * failure is logged at FINE and rethrown with the same message.
     */
    protected Measurement ccReadClob(ResultSet rset
            , String inColName)
            throws MStoreException {
        String clobData = null;
        try {
            clobData = OLiteDbUtils.readClob(rset, inColName);
            return (StringFactory.createMeasurement(clobData));
        } catch (Exception e) {
            LOGGER.log(Level.FINE, "Invalid measurement", e);
            throw new MStoreException(e.getMessage(), e);
        }
    }

    protected Measurement[] get_measurements(String inQuery
            , int fetchSize)
            throws MStoreException {
        // Checked before a connection is borrowed, so an oversized request never touches the pool.
        if (fetchSize > getMaxFetchSize()) {
            throw new MStoreException(new StringBuffer().append(getStoreId()).append(": Fetch size specified: ").append(fetchSize).append(" is greater than the maximum allowed fetch size: ").append(getMaxFetchSize()).toString());
        }
        Statement st = null;
        ResultSet rset = null;
        Connection connection = get_pooled_connection();
        try {
            synchronized (connection) {
                try {
                    st = connection.createStatement();
                    LOGGER.log(Level.FINEST, new StringBuffer().append("Running query : ").append(inQuery).toString());
                    rset = st.executeQuery(inQuery);
                    LOGGER.log(Level.FINEST, new StringBuffer().append("To fetch : ").append(fetchSize).toString());
                    Vector m_vector = new Vector();
                    // Stops at fetchSize parsed measurements or at the last row. Unparseable rows
                    // are skipped and not counted: with fetchSize 10 and 12 rows where rows 3 and
                    // 7 fail, all 12 rows are read to collect 10. A fetchSize of 0 or less returns
                    // an empty array without calling next().
                    while ((m_vector.size() < fetchSize) && (rset.next() == true)) {
                        try {
                            m_vector.addElement(ccReadClob(rset, "MEASUREMENT_STR"));
                        } catch (Exception e) {
                            // rows that cannot be parsed are skipped
                        }
                    }
                    // The array length equals the number of rows parsed, which can be below
                    // fetchSize.
                    Measurement[] final_result = new Measurement[m_vector.size()];
                    m_vector.toArray(final_result);
                    LOGGER.log(Level.FINEST, new StringBuffer().append("Returning : ").append(final_result.length).toString());
                    return final_result;
                } catch (Exception e) {
                    throw new MStoreException("Could not retrieve measurements", e);
                } finally {
                    // The result set and statement are closed here, before the outer finally
                    // releases the connection.
                    close_resultset(rset);
                    close_statement(st);
                }
            }
        } finally {
            release_connection(connection);
        }
    }
}
