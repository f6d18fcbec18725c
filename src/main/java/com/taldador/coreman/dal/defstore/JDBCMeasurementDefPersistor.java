/*
 * Stores measurement definitions as XML text in one database table, with each row keyed by store
 * id and definition id, using connections borrowed from a pool. Each public method takes a
 * connection, hands it to a protected do_* step or runs one statement itself, and closes the
 * connection in a finally block. The SQL text comes from the abstract create*Expression methods,
 * so a subclass supplies only the SQL dialect. Saving deletes and then inserts, so storing an
 * existing id replaces it. Failures are logged and rethrown as MeasurementRepositoryException,
 * with the database exception as the cause.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.XmlFactory;
import com.taldador.coreman.util.db.DBUtil;
import com.taldador.coreman.util.db.IConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public abstract class JDBCMeasurementDefPersistor 
    implements IMeasurementPersistor{

    private final static ILogger LOGGER = LogManager.getLogger(
                                                                         JDBCMeasurementDefPersistor.class);

    /**
     * Read only through getMainTableName, which subclasses use when they build SQL.
     */
    private static String TABLE_NAME = "MEASUREMENT_DEFS";

    /**
     * Every statement a subclass builds filters on this id, so several stores can share one table
     * without seeing each other's rows.
     */
    private String mStoreId = null;
    private IConnectionPool mConnectionPool = null;


    // Column Names
    protected final String COL_DEF_ID = "def_id";
    /**
     * These names must match the column names that subclasses write into their SQL. COL_DATA is
     * read by name in do_retrieve and COL_DEF_ID in getMeasurementIds.
     */
    protected final String COL_STORE_ID = "store_id";
    protected final String COL_DATA = "clob_def";

    // Exception messages
    protected final String ERROR_RETRIEVE = "Could not retrieve measurement definition";
    protected final String ERROR_PERSIST = "Could not persist measurement definition";

    /**
     * Neither argument is checked here. A null pool fails at the first getConnection call, inside
     * a try block, and reaches the caller wrapped in MeasurementRepositoryException.
     */
    public JDBCMeasurementDefPersistor(IConnectionPool inConnectionPool, String inId){
        mConnectionPool = inConnectionPool;
        mStoreId = inId;
    }

    public IConnectionPool getConnectionPool(){
        return mConnectionPool;
    }

    public String getStoreId(){
        return mStoreId;
    }

    /**
     * A null definition or id is rejected before any connection is taken.
     */
    public void persistMeasurement(MeasurementDef inMeasurementDef) throws MeasurementRepositoryException{
        // Check that the measurement def is valid
        if(
            (inMeasurementDef == null) ||
            (inMeasurementDef.getId() == null))
        {
            throw new MeasurementRepositoryException("Invalid measurement");
        }

        // Connection Management
        Connection local_connection = null;
        // Holds the connection's own auto-commit mode so that the finally block can return the
        // pooled connection in the state it was borrowed.
        boolean local_autocommit = true;

        // The delete and the insert run in one transaction on the same connection, so if the
        // insert fails the earlier delete is rolled back.
        try
        {
            local_connection = getConnectionPool().getConnection();
            local_autocommit = local_connection.getAutoCommit();
            local_connection.setAutoCommit(false);

            // Remove prior to storage
            Statement st = local_connection.createStatement();
            // The delete clears any row with the same store and id, so the insert never finds a
            // duplicate. If no row exists, the delete affects nothing and the save works as a
            // plain insert.
            st.executeUpdate(createRemoveExpression(inMeasurementDef.getId()));
            st.close();

            do_persist(local_connection, inMeasurementDef);
            // The Oracle and OLite do_persist commit and turn auto-commit back on themselves.
            if(!local_connection.getAutoCommit()){
                // Commits only when do_persist has left the transaction open.
                local_connection.commit();
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Could not persist measurement definition : " + e, e);

            if(local_connection != null){
                try{
                    // If the rollback itself fails, that is only logged, and the original
                    // exception is still the one thrown.
                    local_connection.rollback();
                }
                catch(Exception re){
                    LOGGER.log(Level.SEVERE, "Could not roll back measurement definition : " + re, re);
                }
            }

            throw new MeasurementRepositoryException(ERROR_PERSIST, e);
        }
        finally{
            if(local_connection != null){
                try{
                    // Auto-commit is restored before the connection goes back to the pool, so the
                    // next user gets its original mode.
                    local_connection.setAutoCommit(local_autocommit);
                }
                catch(Exception ae){
                    LOGGER.log(Level.SEVERE, "Could not restore auto-commit : " + ae, ae);
                }
            }
            DBUtil.closeConnection(local_connection, false);
        }
    }

    /**
     * Runs the single statement from createStorageExpression on the caller's connection. It
     * neither commits nor closes the connection, because persistMeasurement owns the transaction.
     */
    protected void do_persist(Connection inConnection, MeasurementDef inMeasurementDef) throws MeasurementRepositoryException{
        try{
            String storage_expression = createStorageExpression(inMeasurementDef);

            Statement st =inConnection.createStatement();

            st.executeUpdate(storage_expression);

            st.close();
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Could not persist measurement definition" + e, e);

            throw new MeasurementRepositoryException(ERROR_PERSIST, e);
        }
    }

    /**
     * Returns null when no row matches, because do_retrieve leaves its result unset in that case.
     * It does not throw for an unknown id.
     */
    public MeasurementDef retrieveMeasurement(String inMeasurementId) throws MeasurementRepositoryException{
        // Connection Management
        Connection local_connection = null;

        ResultSet local_result = null;
        MeasurementDef result = null;

        try{
            //
            // Retrieve string from db
            // 
            local_connection = getConnectionPool().getConnection();

            result = do_retrieve(local_connection, inMeasurementId);
        }
        catch (Exception e){
            LOGGER.log(Level.SEVERE, "Could not retrieve measurement definition : " + e, e);

            throw new MeasurementRepositoryException(ERROR_RETRIEVE, e);
        }
        finally{
            DBUtil.closeConnection(local_connection, false);
        }

        return result;
    }

    public MeasurementDef[] retrieveMeasurements() throws MeasurementRepositoryException{
        // Connection Management
        Connection local_connection = null;

        ResultSet local_result = null;
        MeasurementDef[] result = null;

        try{
            //
            // Retrieve string from db
            // 
            local_connection = getConnectionPool().getConnection();

            result = do_retrieve_all(local_connection);
        }
        catch (Exception e){
            LOGGER.log(Level.SEVERE, "Could not retrieve measurement definition : " + e, e);

            throw new MeasurementRepositoryException(ERROR_RETRIEVE, e);
        }
        finally{
            DBUtil.closeConnection(local_connection, false);
        }

        return result;
    }

    /**
     * Only the first matching row is read, and any further rows with the same store and id are
     * ignored. XML that XmlFactory cannot parse aborts the call.
     */
    protected MeasurementDef do_retrieve(Connection inConnection, String inMeasurementId) throws MeasurementRepositoryException{
        MeasurementDef result = null;

        try{
            String sql_expression = createRetrieveExpression(inMeasurementId );

            Statement st = inConnection.createStatement();

            ResultSet local_result = st.executeQuery( sql_expression );


            if(local_result.next()){
                String clob_str = local_result.getString(COL_DATA);

                result = XmlFactory.buildMeasurementDef(clob_str);
            }

            st.close();
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Could not retrieve measurement definition : " + e, e);

            throw new MeasurementRepositoryException(ERROR_RETRIEVE, e);
        }

        return result;
    }

    /**
     * The try block inside the loop handles each row on its own. A row whose XML fails to parse is
     * logged at INFO and skipped, so five rows with one bad row give four definitions. Only a
     * failure of the query itself aborts the whole call.
     */
    protected MeasurementDef[] do_retrieve_all(Connection inConnection) throws MeasurementRepositoryException{
        Vector mdefs = new Vector();
        
        try{
            String sql_expression = createRetrieveExpression();

            Statement st = inConnection.createStatement();

            ResultSet local_result = st.executeQuery( sql_expression );


            while(local_result.next()){
                try {
                    String clob_str = local_result.getString(COL_DATA);

                    MeasurementDef mdef = XmlFactory.buildMeasurementDef(clob_str);
                    mdefs.add(mdef);
                } catch (Exception ex) {
                    LOGGER.log(Level.INFO, "Could not retrieve measurement definition : " , ex);
                }
            }

            st.close();
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Could not retrieve measurement definition : " + e, e);

            throw new MeasurementRepositoryException(ERROR_RETRIEVE, e);
        }

        // An empty result gives a zero-length array, not null.
        MeasurementDef[] retval = new MeasurementDef[mdefs.size()];
        mdefs.toArray(retval);
        return retval;
    }

    /**
     * The definition is read first so it can be returned; a failed read aborts before anything is
     * deleted. For an unknown id the result is null and the delete affects no rows. The delete
     * runs in the pool connection's current commit mode, with no explicit commit here.
     */
    public MeasurementDef removeMeasurement(String inMeasurementId) throws MeasurementRepositoryException{
        MeasurementDef result = retrieveMeasurement(inMeasurementId);

        Connection local_connection = null;

        try{
            String sql_expression = createRemoveExpression(inMeasurementId);

            local_connection = getConnectionPool().getConnection();
            Statement st = local_connection.createStatement();

            st.executeUpdate(sql_expression);

            st.close();
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Could not retrieve measurement definition : " + e, e);

            throw new MeasurementRepositoryException(ERROR_RETRIEVE, e);
        }
        finally{
            DBUtil.closeConnection(local_connection, false);
        }

        return result;
    }

    /**
     * Ids are collected in the order the result set returns them. The subclass query decides
     * whether duplicates appear.
     */
    public Vector getMeasurementIds() throws MeasurementRepositoryException{
        Vector result = new Vector();
        Connection local_connection = null;

        ResultSet local_result = null;

        try{
            String sql_expression = createGetIdsExpression();

            local_connection = getConnectionPool().getConnection();

            Statement st = local_connection.createStatement();

            local_result = st.executeQuery(sql_expression);

            while(local_result.next()){
                String local_id = local_result.getString(COL_DEF_ID);
                result.addElement(local_id);
            }

            st.close();
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Could not get measurement definition ids : " + e, e);

            throw new MeasurementRepositoryException("Could not get measurement measurement definition ids", e);
        }
        finally{
            DBUtil.closeConnection(local_connection, false);
        }

        return result;
    }

    /**
     * Serializes with JDOM's XMLOutputter in its default format. On failure only the text of the
     * cause goes into the message; the cause itself is not attached.
     */
    protected String defToString(MeasurementDef inMeasurementDef) throws MeasurementRepositoryException{
        try{
            Element elt = XmlFactory.toElement( inMeasurementDef);

            XMLOutputter outputter = new XMLOutputter();
            return outputter.outputString(elt);
        }
        catch(Exception e){
            throw new MeasurementRepositoryException("Could not convert definition to String : " + e);
        }

    }

    protected String getMainTableName(){
        return TABLE_NAME;
    }

    /**
     * Each create* method returns one complete SQL statement as text, and that statement runs
     * unchanged on a plain Statement.
     */
    protected abstract String createStorageExpression(MeasurementDef inMeasurementDef) throws MeasurementRepositoryException;

    protected abstract String createRetrieveExpression(String inMeasurementId) throws MeasurementRepositoryException;

    protected abstract String createRetrieveExpression() throws MeasurementRepositoryException;

    protected abstract String createGetIdsExpression() throws MeasurementRepositoryException;

    protected abstract String createRemoveExpression(String inMeasurementId) throws MeasurementRepositoryException;
}
