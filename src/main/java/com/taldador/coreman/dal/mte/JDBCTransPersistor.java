package com.taldador.coreman.dal.mte;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.sdk.mte.Transformation;
import com.taldador.coreman.sdk.mte.XmlFactory;
import com.taldador.coreman.util.db.DBUtil;
import com.taldador.coreman.util.db.IConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * JDBC implementation of transformation persistance
 */
public abstract class JDBCTransPersistor
    implements ITStore {

    /* Persistance of connection pool and store id */
    private IConnectionPool mConnectionPool;
    /**
     * Every SQL expression is scoped by this id, so several stores can share one table.
     */
    private String mStoreId;
    private static ILogger LOGGER = LogManager.getLogger(JDBCTransPersistor.class);
    private static String TABLE_NAME = "MEASUREMENT_TRANSFORMATIONS";

    /* Columns */
    protected final String COL_STORE_ID = "store_id";
    protected final String COL_TRANSFORMATION_ID = "transformation_id";
    protected final String COL_DATA = "clob_transformation";

    /* String messages */
    protected final String ERROR_RETRIEVE = "Could not retrieve transformation";
    protected final String ERROR_PERSIST = "Could not persist transformation";
    protected final String ERROR_INVALID_TRANSFORMATION = "Invalid transformation";
    protected final String ERROR_REMOVE = "Could not remove transformation";

    /**
     * Cache rebuilt from the database by reloadCache; retrieve and getTransformationIds read only
     * this map.
     */
    private Hashtable mCachedTransformations = new Hashtable();
    private Object m_token = new Object();

    /**
     * Create a JDBC store
     * @param inConnectionPool connection pool
     * @param inId store id
     */
    public JDBCTransPersistor(final IConnectionPool inConnectionPool,
                              final String inId) {
        mConnectionPool = inConnectionPool;
        mStoreId = inId;
        reloadCache();
    }

    /**
     * Get the connection pool
     * @return connection pool
     */
    public IConnectionPool getConnectionPool() {
        return mConnectionPool;
    }

    /**
     * Get store id
     * @return store id
     */
    public String getStoreId() {
        return mStoreId;
    }

    // --------------------------------------------------------------------------- //
    // --------------------------- ITStore implementation ----------------------- //
    // --------------------------------------------------------------------------- //

    /**
     * Store transformation
     * @param inTransformation transformation
     * @throws TStoreException if error during storage
     */
    public synchronized void storeTransformation(final Transformation inTransformation)
        throws TStoreException {
        // A null transformation or id is rejected before anything is removed from the database.
        if (inTransformation == null || inTransformation.getId() == null) {
            throw new TStoreException("Invalid transformation");
        }
        // Delete-then-insert replaces an existing row; both run in one transaction on the same
        // connection, so a failed insert rolls the delete back and the old row stays.
        Connection local_connection = null;
        boolean auto_commit = true;
        try {
            local_connection = getConnectionPool().getConnection();
            auto_commit = local_connection.getAutoCommit();
            local_connection.setAutoCommit(false);
            Statement st = local_connection.createStatement();
            st.executeUpdate(createRemoveExpression(inTransformation.getId()));
            st.close();
            do_persist(local_connection, inTransformation);
            // The OLite do_persist commits and turns auto-commit back on itself.
            if (!local_connection.getAutoCommit()) {
                local_connection.commit();
            }
        } catch (Exception e) {
            if (local_connection != null) {
                try {
                    local_connection.rollback();
                } catch (Exception rollback_error) {
                    LOGGER.log(Level.SEVERE, ERROR_PERSIST + " : " + rollback_error, rollback_error);
                }
            }
            LOGGER.log(Level.SEVERE, ERROR_PERSIST + " : " + e, e);
            throw new TStoreException(ERROR_PERSIST, e);
        } finally {
            if (local_connection != null) {
                try {
                    local_connection.setAutoCommit(auto_commit);
                } catch (Exception restore_error) {
                    LOGGER.log(Level.SEVERE, ERROR_PERSIST + " : " + restore_error, restore_error);
                }
            }
            // The connection is closed whether or not the insert succeeds.
            DBUtil.closeConnection(local_connection, false);
        }
        // The whole cache is rebuilt from the database after each store, not just this entry.
        reloadCache();
    }

    /**
     * Persist transformation as a CLOB
     * @param inConnection database connection
     * @param inTransformation transformation to persist
     * @throws TStoreException if error during storage
     */
    protected void do_persist(final Connection inConnection,
                              final Transformation inTransformation)
        throws TStoreException {
        try {
            /* create SQL Expression */
            String storage_expression = createStorageExpression(inTransformation);
            /* execute */
            Statement st = inConnection.createStatement();
            // Runs the full SQL built by the subclass as one statement; subclasses such as OLite
            // override this to handle CLOBs separately.
            st.executeUpdate(storage_expression);
            st.close();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_PERSIST + e, e);
            throw new TStoreException(ERROR_PERSIST, e);
        }
    }

    /**
     * Retrieve transformation
     * @param inTransformationId transformation id
     * @return transformation
     * @throws TStoreException if error during retrieve
     */
    public synchronized Transformation retrieveTransformation(final String inTransformationId)
        throws TStoreException {
        synchronized (m_token) {
            try {
                // Reads only the cache: an unknown id returns null here, unlike FileTStore, which
                // throws.
                Transformation cached_t = (Transformation) mCachedTransformations.get(inTransformationId);
                return cached_t;
            } catch (Exception e) {
                throw new TStoreException(ERROR_RETRIEVE + ":" + e, e);
            }
        }
    }

    /**
     * Remove transformation
     * @param inTransformationId transformation id
     * @return transformation removed
     * @throws TStoreException if error during removing
     */
    public synchronized Transformation removeTransformation(final String inTransformationId)
        throws TStoreException {
        // Read from the cache first so the removed value can be returned; null if the id was not
        // cached.
        Transformation result = retrieveTransformation(inTransformationId);
        // Runs even when the id is not cached, so a row missing from the cache is still deleted.
        db_remove_transformation(inTransformationId);
        // A full reload runs after each removal.
        reloadCache();
        return result;
    }

    /**
     * Remove transformation
     * @param inTransformationId transformation id
     * @throws TStoreException if error during removing
     */
    public void db_remove_transformation(final String inTransformationId)
        throws TStoreException {

        Connection local_connection = null;
        try {
            /* create SQL Expression */
            String sql_expression = createRemoveExpression(inTransformationId);
            local_connection = getConnectionPool().getConnection();
            Statement st = local_connection.createStatement();
            st.executeUpdate(sql_expression);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_REMOVE + " : " + e, e);
            throw new TStoreException(ERROR_REMOVE, e);
        } finally {
            DBUtil.closeConnection(local_connection, false);
        }

    }

    /**
     * Get ids of all persisted transformations
     * @return transformation ids
     * @throws TStoreException if error during retrieve
     */
    public synchronized String[] getTransformationIds()
        throws TStoreException {
        synchronized (m_token) {
            return (String[]) mCachedTransformations.keySet().toArray( new String[0] );
        }
    }

    /**
     * get ids of all persisted transformations
     * @return transformation ids
     * @throws TStoreException if error during retrieve
     */
    protected Vector db_get_transformation_ids()
        throws TStoreException {

        Vector result = new Vector();
        Connection local_connection = null;
        ResultSet local_result = null;
        try {
            /* create SQL Expression */
            String sql_expression = createGetIdsExpression();
            local_connection = getConnectionPool().getConnection();
            Statement st = local_connection.createStatement();
            local_result = st.executeQuery(sql_expression);
            while (local_result.next()) {
                // DISTINCT in the id query keeps each id once even if rows repeat.
                String local_id = local_result.getString(COL_TRANSFORMATION_ID);
                result.addElement(local_id);
            }
            st.close();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_RETRIEVE + " : " + e, e);
            throw new TStoreException(ERROR_RETRIEVE, e);
        } finally {
            DBUtil.closeConnection(local_connection, false);
        }

        return result;

    }

    /**
     * Retrieve transformation from database
     * @param inTransformationId transformation id
     * @return transformation
     * @throws TStoreException if error during retrieve
     */
    protected Transformation db_get_transformation(final String inTransformationId)
        throws TStoreException {
        Connection local_connection = null;
        ResultSet local_result = null;
        Transformation result = null;
        try {
            local_connection = getConnectionPool().getConnection();
            // May return null when no row matches; reloadCache skips nulls.
            result = do_retrieve(local_connection, inTransformationId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_RETRIEVE + " : " + e, e);
            throw new TStoreException(ERROR_RETRIEVE, e);
        } finally {
            DBUtil.closeConnection(local_connection, false);
        }
        return result;
    }

    /**
     * Retrieve transformation persisted in database as clob
     * @param inConnection database connection
     * @param inTransformationId transformation id
     * @return transformation
     * @throws TStoreException if error during retrieve
     */
    protected Transformation do_retrieve(final Connection inConnection,
                                         final String inTransformationId)
        throws TStoreException {

        Transformation result = null;

        try {
            /* create SQL Expression */
            String sql_expression = createRetrieveExpression(inTransformationId);
            Statement st = inConnection.createStatement();
            ResultSet local_result = st.executeQuery(sql_expression);

            // Only the first matching row is read; if none matches the result stays null.
            if (local_result.next()) {
                String clob_str = local_result.getString(COL_DATA);
                // build transformation
                result = XmlFactory.buildTransformation(clob_str);
            }
            st.close();
            return result;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_RETRIEVE + " : " + e, e);
            throw new TStoreException(ERROR_RETRIEVE, e);
        }
    }

    /**
     * Get the xml String for a given transformation
     * @param inTransformation transformation
     * @return xml String
     * @throws TStoreException if error during conversion
     */
    protected String transformationToString(final Transformation inTransformation)
        throws TStoreException {
        try {
            Element elt = XmlFactory.toElement(inTransformation);
            XMLOutputter xml_out = new XMLOutputter();
            return xml_out.outputString(elt);
        } catch (Exception e) {
            throw new TStoreException("Could not convert definition to String : " + e);
        }
    }

    // --------------------------------------------------------------------- //
    // ------------- Behaviour delegated to concrete persistor ------------- //
    // --------------------------------------------------------------------- //

    /**
     * Get table name used to store transformation informations
     * @return table name
     */
    protected String getMainTableName() {
        // One table is shared by all stores; rows are told apart by store_id.
        return TABLE_NAME;
    }

    /**
     * Reload all transformations from subclass table.
     * Use the concrete Persisted to implement
     */
    public synchronized void reloadCache() {
        // Both this monitor and m_token are held, so this matches the synchronized public methods
        // and the token-only readers.
        synchronized (m_token) {
            try {
                // The cache is cleared before the query, so a database failure leaves it empty
                // rather than stale.
                mCachedTransformations.clear();
                LOGGER.log(Level.FINEST, "Loading transformations cache of : " + getStoreId());
                Vector ids = db_get_transformation_ids();
                Enumeration enumeration = ids.elements();
                while (enumeration.hasMoreElements()) {
                    String current_id = (String) enumeration.nextElement();
                    Transformation new_transformation = db_get_transformation(current_id);
                    if (new_transformation != null) {
                        mCachedTransformations.put(new_transformation.getId(), new_transformation);
                    }
                }
            } catch (Exception e) {
                // Failures are logged, not thrown, so the constructor always completes.
                LOGGER.log(Level.SEVERE, "Could not load transformations store " + getStoreId() + " : " + e);
            }
        }
    }

    // --------------------------------------------------------------------- //
    // ---------------------- SQL Expressions builders --------------------- //
    // --------------------------------------------------------------------- //

    /**
     * Helper to create storage expression
     * @param inTransformation transformation
     * @return SQL Expression
     * @throws TStoreException if error during expression building
     */
    protected abstract String createStorageExpression(final Transformation inTransformation)
        throws TStoreException;

    /**
     * Helper to create retrieve expression
     * @param inTransformationId transformation id
     * @return SQL Expression
     * @throws TStoreException if error during expression building
     */
    protected abstract String createRetrieveExpression(final String inTransformationId)
        throws TStoreException;

    /**
     * Helper to create get ids expression
     * @return SQL Expression
     * @throws TStoreException if error during expression building
     */
    protected abstract String createGetIdsExpression()
        throws TStoreException;

    /**
     * Helper to create removing expression
     * @param inTransformationId transformation id
     * @return SQL Expression
     * @throws TStoreException if error during expression building
     */
    protected abstract String createRemoveExpression(final String inTransformationId)
        throws TStoreException;

    /**
     * Readable representation
     * @return string
     */
    public String toString() {
        // Example: store id "s1" gives "s1 (mte)".
        return mStoreId + " (mte)";
    }

}
