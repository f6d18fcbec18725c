package com.taldador.coreman.dal.prule;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.rule.MpRule;
import com.taldador.coreman.sdk.rule.RuleStoreException;
import com.taldador.coreman.sdk.rule.XmlFactory;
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
 * IRuleStore implementation relying on the JDBC
 * Subclasses will specify the proper SQL flavor.
 */
public abstract class JDBCRuleDefPersistor implements IRuleStore {

    private final static ILogger LOGGER = LogManager.getLogger(JDBCRuleDefPersistor.class);
    
    /**
     * Static, so every store uses the same table. Rows of different stores are kept apart only by
     * the store_id column.
     */
    private static String TABLE_NAME = "PROCESS_RULES";
    private IConnectionPool mConnectionPool;
    private String mStoreId;

    protected final String COL_STORE_ID = "store_id";
    protected final String COL_RULE_ID = "rule_id";
    protected final String COL_DATA = "clob_rule";

    final protected String ERROR_RETRIEVE = "Could not retrieve rule";
    final protected String ERROR_PERSIST = "Could not persist rule";
    final protected String ERROR_INVALID_RULE = "Invalid rule";
    final protected String ERROR_REMOVE = "Could not remove rule";
    /**
     * Rule id to MpRule, guarded by m_token. retrieveRule and getRuleIds read only this cache,
     * never the database.
     */
    private Hashtable mCachedRules = new Hashtable();
    private Object m_token = new Object();


    /**
     * Initializes the persistor passing the JDBC connection pool, and the Store Id
     * The store id separates the rules of several stores sharing the same SQL table.
     *
     * @param inConnectionPool the JDBC connection pool
     * @param inId the store id
     */
    public JDBCRuleDefPersistor(IConnectionPool inConnectionPool, String inId) {
        mConnectionPool = inConnectionPool;
        mStoreId = inId;
        // This runs while the superclass constructor is still executing. The abstract SQL builders
        // are called before the subclass constructor body, so they must not depend on fields set
        // there.
        reloadCache();
    }

    /**
     *
     * @return the connection pool
     */
    public IConnectionPool getConnectionPool() {
        return mConnectionPool;
    }

    /**
     *
     * @return the store id
     */
    public String getStoreId() {
        return mStoreId;
    }

    /**
     * Store (overwrite) a  prule
     * @param inRule the prule to store
     */
    @Override
    public void storeRule(MpRule inRule) throws RuleStoreException {

        // Rejected before anything is removed, so an invalid rule leaves the stored one in place.
        if (inRule == null || inRule.getId() == null) {
            throw new RuleStoreException(ERROR_INVALID_RULE);
        }
        // remove any previous id pr if any
        MpRule previous = removeRule(inRule.getId());


        Connection local_connection = null;

        try {
            local_connection = getConnectionPool().getConnection();
            do_persist(local_connection, inRule);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_PERSIST + " : " + e, e);
            // The restore is best effort. Its own failures are only logged, and the insert failure
            // is what the caller receives.
            restoreRule(previous);
            throw new RuleStoreException(ERROR_PERSIST, e);
        } finally {
            DBUtil.closeConnection(local_connection, false /* autocommit */);
        }
	// Reached only on success. On failure the cache was already reloaded by removeRule, and again
	// by restoreRule when a previous rule existed.
	reloadCache();
    }

    private void restoreRule(MpRule inPrevious) {
        if (inPrevious == null) {
            return;
        }
        Connection restore_connection = null;
        try {
            restore_connection = getConnectionPool().getConnection();
            do_persist(restore_connection, inPrevious);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_PERSIST + " : " + e, e);
        } finally {
            DBUtil.closeConnection(restore_connection, false /* autocommit */);
        }
        reloadCache();
    }

    /**
     * Persists the rule with a plain SQL statement.
     * Subclasses may redefine it for their database flavor.
     *
     * @param inConnection	the SQL connection
     * @param inRule 		the rule to persist
     * @throws com.taldador.coreman.sdk.rule.RuleStoreException
     */
    protected void do_persist(Connection inConnection, MpRule inRule) throws RuleStoreException {
        try {
            String storage_expression = createStorageExpression(inRule);
            Statement st = inConnection.createStatement();
            st.executeUpdate(storage_expression);
            st.close();

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_PERSIST + e, e);
            throw new RuleStoreException(ERROR_PERSIST, e);
        }
    }

    /**
     * Retrieve the process rule by its id
     *
     * @param inRuleId the rule id
     * @return the process rule if it exists or null.
     */
    @Override
    public MpRule retrieveRule(String inRuleId) throws RuleStoreException {
        MpRule rule = null;
        // The lock is the one reloadCache holds while it clears and refills the table. A reader
        // never sees a half-loaded cache; it waits for the reload.
        synchronized (m_token) {

            try {
                // A null id makes Hashtable.get throw NullPointerException, which is wrapped as
                // RuleStoreException.
                rule = (MpRule) mCachedRules.get(inRuleId);
            } catch (Exception e) {
                throw new RuleStoreException(ERROR_RETRIEVE + ":" + e, e);
            }
        }
        return rule;
    }

    /**
     * Remove a rule
     *
     * @param inRuleId the rule id
     * @return the rule in case it was deleted
     */
    @Override
    public MpRule removeRule(String inRuleId) throws RuleStoreException {
        // Taken from the cache, so a rule present in the database but not cached gives null, even
        // though its row is still deleted.
        MpRule result = retrieveRule(inRuleId);
        // The delete runs whether or not a rule was cached. Deleting zero rows is not treated as
        // an error.
        db_remove_rule(inRuleId);
	reloadCache();
        return result;
    }

    public void db_remove_rule(String inRuleId) throws RuleStoreException {
        Connection local_connection = null;
        try {
            String sql_expression = createRemoveExpression(inRuleId);
            local_connection = getConnectionPool().getConnection();
            Statement st = local_connection.createStatement();
            st.executeUpdate(sql_expression);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_REMOVE + " : " + e, e);
            throw new RuleStoreException(ERROR_REMOVE, e);
        } finally {
            DBUtil.closeConnection(local_connection, false /* autocommit */);
        }
    }

    /**
     * Get id of all rules stored
     *
     * @return the rule ids
     */
    @Override
    public String[] getRuleIds() throws RuleStoreException {
	synchronized(m_token) {
	    // Returns a snapshot array. Later changes to the cache do not show up in it.
	    return (String[]) mCachedRules.keySet().toArray(new String[] {});
	}
    }

    protected Vector db_get_rule_ids() throws RuleStoreException {
        Vector result = new Vector();
        Connection local_connection = null;
        ResultSet local_result = null;
        try {
            String sql_expression = createGetIdsExpression();
            local_connection = getConnectionPool().getConnection();
            Statement st = local_connection.createStatement();
            local_result = st.executeQuery(sql_expression);

            while (local_result.next()) {
                String local_id = local_result.getString(COL_RULE_ID);
                result.addElement(local_id);
            }
            st.close();

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_RETRIEVE + " : " + e, e);
            throw new RuleStoreException(ERROR_RETRIEVE, e);
        } finally {
            DBUtil.closeConnection(local_connection, false /* autocommit */);
        }
        return result;
    }

    protected MpRule db_get_rule(String inRuleId) throws RuleStoreException {
        Connection local_connection = null;
        ResultSet local_result = null;
        MpRule result = null;
        try {
            local_connection = getConnectionPool().getConnection();
            result = do_retrieve(local_connection, inRuleId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_RETRIEVE + " : " + e, e);
            throw new RuleStoreException(ERROR_RETRIEVE, e);
        } finally {
            DBUtil.closeConnection(local_connection, false /* autocommit */);
        }
        return result;
    }

    /**
     *
     * @param inConnection the SQL connection
     * @param inRuleId the PRule id
     * @return the PRule or null
     * @throws com.taldador.coreman.sdk.rule.RuleStoreException
     */
    protected MpRule do_retrieve(Connection inConnection, String inRuleId)
            throws RuleStoreException {

        MpRule result = null;
        try {
            String sql_expression = createRetrieveExpression(inRuleId);
            Statement st = inConnection.createStatement();
            ResultSet local_result = st.executeQuery(sql_expression);

            // Only the first matching row is used. No row gives null rather than an exception.
            if (local_result.next()) {
                String clob_str = local_result.getString(COL_DATA);
                result = XmlFactory.buildRule(clob_str);
            }
            st.close();

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, ERROR_RETRIEVE + " : " + e, e);
            throw new RuleStoreException(ERROR_RETRIEVE, e);
        }
        return result;
    }

    protected String ruleToString(MpRule inRule) throws RuleStoreException {
        try {
            Element elt = XmlFactory.toElement(inRule);
            return new XMLOutputter().outputString(elt);
        } catch (Exception e) {
            // Only the cause's text goes into the message. The cause itself is not chained.
            throw new RuleStoreException("Could not convert definition to String : " + e);
        }
    }
    // ===================================================
    // INTERNALS ...SQL expressions
    // So that sub class can do special refinements
    // ===================================================

    protected String getMainTableName() {
        return TABLE_NAME;
    }

    /**
     * For JDBC transient stores, this will read the table content and load the current cache.
     * 
     */
    public void reloadCache() {
	
	synchronized(m_token) {

	try {
	    // The cache is cleared before the database is read. A failure part way leaves it empty or
	    // partial, and the exception is only logged, not thrown.
	    mCachedRules.clear();
	    
	    LOGGER.log(Level.FINEST, "Loading rules cache of : " + getStoreId());
	    
	    Vector ids = db_get_rule_ids();
	    Enumeration enumeration = ids.elements();
	    while (enumeration.hasMoreElements()) {
		String current_id = (String) enumeration.nextElement();

		// Each id needs its own connection and query. With 50 rules, a reload runs 51 queries: one
		// for the ids, then one per rule.
		MpRule new_rule = db_get_rule(current_id);

		if (new_rule != null) {
		    // Keyed by the id inside the parsed rule, not by the id column the row was read under.
		    mCachedRules.put(new_rule.getId(), new_rule);
		}
	    }
	}
	catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "Could not load rules store " + getStoreId() + " : " + e);
	}
	}
	
    }

    /**
     * Create the SQL expression for insert or update
     *
     * @param inRule the rule to persist
     * @return the SQL expression
     */
    abstract protected String createStorageExpression(MpRule inRule) throws RuleStoreException;

    /**
     * Create the SQL expression to retrieve the rule
     *
     * @param inRuleId the rule id
     * @return the SQL expression
     */
    abstract protected String createRetrieveExpression(String inRuleId) throws RuleStoreException;

    /**
     * Create the SQL expression to get ids of all  rules in the current store
     *
     * @return the SQL expression
     */
    abstract protected String createGetIdsExpression() throws RuleStoreException;

    /**
     * Create the SQL expression remove a rule.
     *
     * @param inRuleId the rule to remove
     * @return the SQL expression.
     */
    abstract protected String createRemoveExpression(String inRuleId) throws RuleStoreException;

    @Override
    public String toString() {
        return mStoreId + " (prule)";
    }

    protected String escapeQuote(String string) {
        // A single quote has no special meaning in a regular expression, so this doubles each
        // quote: O'Neil becomes O''Neil. A null string throws NullPointerException.
        return string.replaceAll("'", "''");
    }
}
