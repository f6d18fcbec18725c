package com.taldador.coreman.dal.prule;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.CacheTask;
import com.taldador.coreman.sdk.rule.RuleStoreException;
import com.taldador.coreman.util.Coreman;
import com.taldador.coreman.util.db.ConnectionPoolFactory;
import com.taldador.coreman.util.db.DBUtil;
import com.taldador.coreman.util.db.IConnectionPool;

import java.util.Hashtable;

/**
 * Static registry of rule stores keyed by store id. A store created once is handed back for later
 * requests with the same id.
 */
public class RuleStoreFactory {

    private static ILogger LOGGER = LogManager.getLogger(RuleStoreFactory.class);

    /**
     * Single calls on a Hashtable are synchronized, but the containsKey check and the put in the
     * create methods are separate calls.
     */
    private static Hashtable mStores = new Hashtable();
    
    /**
     * Created a rule store based on the supplied parameters and stores some fo hte parameters in the table usedd to cache created
     * objects. The datbase url parameter specifies if the rule store should be created using a JDBC connection or as a set of files
     * in folders. If the dburl string starts with "file:" then a folder based stoe will be crated. Otherwise we assume that the dburl
     * is a proper JDBC connection.
     *
     * @param inId A unique id of the rule store.
     * @param inDBUrl If the string starts with "file:" then a folder based store will be crated the string will be interpreted as
     *                the name of a folder. Otherwise it will be treated as normal JDBC connection specifier and a JDBC rule store
     *                will be and if supported created.
     * @param inUser If JDBC store is created, tha is used to specifier account name
     * @param inPassword If JDBC store is created, tha is used to specifier password
     * @param inDriver If JDBC store is created, tha is used to specifier the driver class
     * @param inTotal If JDBC store is created, tha is used to specifier the maximum number of connections
     * @param inMin If JDBC store is created, tha is used to specifier the minimum allowed number connections
     * @param inCacheInterval Defines the maximum time that a rule can remain in memory before it is freed
     * @return An IRuleStore object that can be used to access the rule
     * @throws RuleStoreException If any conditionis met tht rule store can not be crated
     */
    public static IRuleStore createRuleStore(String inId, String inDBUrl, String inUser, String inPassword, String inDriver, int inTotal, int inMin, int inCacheInterval) throws RuleStoreException {
        // When a store already exists for the id, it is returned as is and every other argument is
        // ignored, including a different URL or driver.
        IRuleStore result = getStore(inId);
        
        if(result == null) {
            // "file:" is five characters, so substring(5) drops the prefix. For example, component
            // home "home/" and URL "file:rules" give "home/rules". No separator is added between
            // the two parts.
            if(inDBUrl.startsWith("file:")) {
                result = createFileRuleStore(inId, new StringBuffer().
                                                                    append(ServerConfig.getInstance().getConfig().getComponentHome()).
                                                                    append(inDBUrl.substring(5)).toString(),
                                             inCacheInterval);
            } else {
                result = createJDBCRuleStore(inId, inDBUrl, inUser, inPassword, inDriver, inTotal, inMin, inCacheInterval);
            }
        }
        
        return result;
    }
    
    /**
     * Creates a rule store based on simple file systems and stores it in the table of stores. Returns it when next requested by id
     *
     * @param inId A unique id for the store.
     * @param inRootFolderName The folder to which all rules will be stored
     * @param inCacheInterval Defines the maximum time that a rule can remain in memory before it is freed
     * @return An IRuleStore object persent in the table
     */
    public static IRuleStore createFileRuleStore(String inId, String inRootFolderName, int inCacheInterval) {
        // A store is created only when the id is absent. In either case the store registered under
        // the id is returned.
        if(!mStores.containsKey(inId)) {
            IRuleStore m_store;
            
            m_store = new FileRuleStore(inRootFolderName);
            register_new_store(m_store, inId, inCacheInterval);
        }
        return getStore(inId);
    }
    
    /**
     * Creates a ruld store that is persisted via jdbc database archstecture. If such a store is crated, it is registered in the
     * rule store factory table.
     *
     * @param inId A unique id of the rule store.
     * @param inDBUrl The JDBC URL connection string
     * @param inUser The JDBC user to be used to access the database
     * @param inPassword The password tha is used to access the database
     * @param inDriver The driver to be ued for tis connection
     * @param inTotal Maximum number of connections in the pool to that database.
     * @param inMin Minumum number of connections per the specified database.
     * @param inCacheInterval Defines the maximum time that a rule can remain in memory before it is freed
     * @return The created rule store so it can be used by client programs.
     * @throws RuleStoreException If anything goes wrong while creating the rule store.
     */
    public static IRuleStore createJDBCRuleStore(String inId, String inDBUrl, String inUser, String inPassword, String inDriver, int inTotal, int inMin, int inCacheInterval) throws RuleStoreException {
        try {
            IRuleStore result = null;
            IConnectionPool local_pool;
            int db_type = DBUtil.getDatabaseType(inDBUrl, inDriver);

            // 0 means the database type is unknown
            if(db_type != 0) {
                local_pool = ConnectionPoolFactory.getConnectionPool(1, inId, inDBUrl, inUser, inPassword, inDriver, inTotal, inMin, Coreman.getDBConnectionTestSQL());

                // Types 1, 2, 4 and 5 select the Oracle, MySQL, SQL Server and OLite persistors.
                // Any other value leaves result null.
                switch(db_type) {
                    case 1:
                        result = new OracleRuleDefPersistor(local_pool, inId);
                        break;
                    case 2:
                        result = new MySqlRuleDefPersistor(local_pool, inId);
                        break;
                    case 5:
                    	result = new OLiteRuleDefPersistor(local_pool, inId);
                    	break;
                    case 4:
                    	result = new SQLServerRuleDefPersistor(local_pool, inId);
                    	break;
                }
            }

            // This runs even when result is still null. Hashtable does not accept null values, so
            // that case ends in a RuleStoreException and nothing is registered, although the pool
            // above was already requested.
            register_new_store(result, inId, inCacheInterval);
            
            return result;
        } catch (Exception e) {
            throw new RuleStoreException(new StringBuffer().append("Could not create rule store : ").append(e).toString(), e);
        }
    }
    
    /**
     * Registers a store object for easy access and reusage.
     *
     * @param inStore The store to register
     * @param inId A unique id of the store to register
     * @param inCacheInterval If positive, a cache task is started for the store with this interval
     * @throws RuleStoreException If the store could not be registered
     */
    private static void register_new_store(IRuleStore inStore, String inId, int inCacheInterval) throws RuleStoreException {    
        try {
            // Only a positive interval creates a cache task; zero or a negative value creates
            // none. The task object is not kept here.
            if(inCacheInterval > 0) {
                new CacheTask(inCacheInterval, inStore);
            }    
            // Any store already registered under the same id is replaced.
            mStores.put(inId, inStore);
        } catch (Exception e) {
            throw new RuleStoreException(new StringBuffer().
                                         append("Could not register store : ").
                                         append(inId).
                                         append(":").
                                         append(e).toString(), e);
        }
    }
    
    /**
     * Enables one to navigate trough the registered stores searching for one with a given idattribute.
     *
     * @param inId THe unique id of the store to search for.
     * @return The store found or null if no such store is registered.
     */
    public static IRuleStore getStore(String inId) {
        if(mStores.containsKey(inId)) {
            return (IRuleStore)mStores.get(inId);
        }
        return null;
    }
    
    /**
     * Removes any reference to objects created in the factory effectively prezes any futher use to this objects.
     */
    public static void shutdown() {
        // Only the registry is cleared. Stores, connection pools and cache tasks created earlier
        // are not closed here.
        mStores.clear();
    }
}
