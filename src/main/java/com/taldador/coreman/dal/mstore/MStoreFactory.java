/*
 * Static registry and builder of measurement stores, keyed by store id. Both create methods first
 * look up the id and return the registered store if there is one. Otherwise they build a
 * connection pool and the store subclass matching the database, create tables where asked, and
 * register the result. The lookup and description methods read the same table. shutdown stops each
 * registered store and then empties it.
 */
package com.taldador.coreman.dal.mstore;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.util.Coreman;
import com.taldador.coreman.util.db.ConnectionPoolFactory;
import com.taldador.coreman.util.db.DBUtil;
import com.taldador.coreman.util.db.IConnectionPool;

import java.util.Hashtable;

public class MStoreFactory {

    private static ILogger LOGGER = LogManager.getLogger(MStoreFactory.class);

    /**
     * Raw Hashtable from store id to IMStore; a null id makes containsKey throw
     * NullPointerException.
     */
    private static Hashtable mMeasurementStores = new Hashtable();

    public static IMStore createMemoryMeasurementStore(
        String inStoreId,
        String inStoreName,
        int inMaxStoreSize,
        int inMaxFetchSize)
        throws MStoreException {

        IMStore new_store = null;
        if(!mMeasurementStores.containsKey(inStoreId)) {

            LOGGER.log( Level.FINEST,"Creating Memory HSSQL measurement store");
            IConnectionPool connection_pool;
            try {
            	// One pooled connection, min and max both 1, user "sa" with an empty password; the
            	// URL "jdbc:hsqldb:." selects an HSQLDB in-memory database.
            	connection_pool =
					ConnectionPoolFactory.getConnectionPool(
                        1,
                        inStoreId,
                        "jdbc:" + "hsqldb" + ":" + ".",
                        "sa",
                        "",
                        "org.hsqldb.jdbcDriver",
                        1,
                        1,
						null);
        	}
        	catch(Exception ex) {
        		throw new MStoreException("Exception initializing the connection pool", ex);
        	}            
            // The memory flag is set before createTables, so the store is already marked in-memory
            // when its tables are made.
            new_store = new HSQLMStore(connection_pool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize);
            ((HSQLMStore)new_store).setIsMemory(true);
            ((HSQLMStore)new_store).createTables();
            mMeasurementStores.put(inStoreId, new_store);
            return new_store;

        } else {
            // An existing id returns the registered store unchanged, whatever name and sizes are
            // passed now.
            return (IMStore)mMeasurementStores.get(inStoreId);

        }

    }
    public static IMStore createJDBCMeasurementStore(
        String inStoreId,
        String inStoreName,
        String inUrl,
        String inDriver,
        String inUser,
        String inPassword,
        int inMaxConnections,
        int inMinConnections,
        int inMaxStoreSize,
        int inMaxFetchSize,
        boolean inAutoCreateTable,
        String inTestSQL)
        throws MStoreException {

        // The password is never written to the log; four asterisks stand in its place.
        LOGGER.log( 
          Level.FINEST,
          "Creating JDBC measurement store : "
            + inStoreId
            + "--"
            + inUrl
            + "--"
            + inDriver
            + "--"
            + inUser
            + "--"
            + "****");
        IMStore new_store = null;
        if(!mMeasurementStores.containsKey(inStoreId)) {
            
            int db_type = DBUtil.getDatabaseType(inUrl, inDriver);
            // Database types: 1 Oracle, 2 MySQL, 3 HSQL, 4 SQL Server, 5 OLite; 0 is unknown
            if (db_type != 0) {
				if (db_type == 3) {

					// Takes the text after the second colon. For "jdbc:hsqldb:data/store" the
					// colons sit at 4 and 11, giving "data/store".
					String path = inUrl.substring(inUrl.indexOf(":", inUrl.indexOf(":") + 1) + 1);
					// Paths starting with "." or containing "://" are used as given. Other paths
					// get the component home inserted after the last colon and "_" plus the store
					// name appended. For store "m1" this gives "jdbc:hsqldb:" + home +
					// "data/store_m1".
					if (!path.startsWith(".") && path.indexOf("://") < 0) {
						int index = inUrl.lastIndexOf(":");
						inUrl = inUrl.substring(0, index + 1) + ServerConfig.getInstance().getConfig().getComponentHome()
								+ inUrl.substring(index + 1);
						inUrl = inUrl + "_" + inStoreName;
					}
					if (inPassword == null)
						inPassword = "";
					// HSQL is forced to exactly one connection and no test query, whatever the
					// caller passed.
					inMaxConnections = 1;
					inMinConnections = 1;
					inTestSQL = null;
				} else {
					// Other databases fall back to the configured connection test query when none
					// is given.
					if (inTestSQL == null)
						inTestSQL = Coreman.getDBConnectionTestSQL();
				}

				IConnectionPool connection_pool;
				try {
					connection_pool = ConnectionPoolFactory.getConnectionPool(
							1, inStoreId, inUrl, inUser, inPassword, inDriver, inMaxConnections,
							inMinConnections, inTestSQL);
				} catch (Exception ex) {
					throw new MStoreException("Exception initializing the connection pool", ex);
				}

				// The store subclass follows the database type, and tables are created only when
				// inAutoCreateTable is true.
				if (db_type == 1) {
					new_store = new OracleMStore(connection_pool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize);
					if (inAutoCreateTable) {
						((OracleMStore)new_store).createTables();
					}
				} else if (db_type == 2) {
					new_store = new MySQLMStore(connection_pool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize);
					if (inAutoCreateTable) {
						((MySQLMStore)new_store).createTables();
					}
				} else if (db_type == 4) {
					new_store = new SQLServerMStore(connection_pool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize);
					if (inAutoCreateTable) {
						((SQLServerMStore)new_store).createTables();
					}
				} else if (db_type == 3) {
					new_store = new HSQLMStore(connection_pool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize);
					if (inAutoCreateTable) {
						((HSQLMStore)new_store).createTables();
					}
				} else if (db_type == 5) {
					new_store = new OLiteMStore(connection_pool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize);
					if (inAutoCreateTable) {
						((OLiteMStore)new_store).createTables();
					}
				}

				// An unmatched type leaves new_store null, so nothing is registered; a type of 0
				// skips all of this, and both cases return null.
				if (new_store != null)
					mMeasurementStores.put(inStoreId, new_store);
			}
            return new_store;

        } else {
            return (IMStore)mMeasurementStores.get(inStoreId);

        }

    }

    public static IMStore getMeasurementStore(String inStoreId) {

        // Returns null for an id that was never registered or was cleared by shutdown.
        if(mMeasurementStores.containsKey(inStoreId)) {
            return (IMStore)mMeasurementStores.get(inStoreId);
        } else {
            return null;
        }

    }

    /**
     * The array is a copy of the keys at this moment, in no defined order.
     */
    public static String[] getMeasurementStoreIds() {
        String[] result = new String[mMeasurementStores.size()];
        mMeasurementStores.keySet().toArray(result);
        return result;
    }

    /**
     * HSQL stores are split by their memory flag. An unregistered id, or any store type without a
     * branch here, gives "Unknown store".
     */
    public static String getStoreDescription(String inStoreId) {

        IMStore s = getMeasurementStore(inStoreId);
        if(s != null) {

            if(s instanceof HSQLMStore) {
                HSQLMStore hm = (HSQLMStore)s;

                if(hm.isMemory()) {
                    return "Memory (HSQL)";
                } else {
                    return "Persisted (HSQLDB)";
                }

            } else if(s instanceof MySQLMStore) {
                return "MySQL";

            } else if(s instanceof OracleMStore) {
                return "Oracle";

            } else if(s instanceof SQLServerMStore) {
                return "Microsoft SQL Server";
            }
        }

        return "Unknown store";
    }
    
	public static void shutdown() {
		String[] store_ids = getMeasurementStoreIds();
		for (int index = 0; index < store_ids.length; index++) {
			try {
				// A failure on one store is logged and the loop goes on with the next.
				getMeasurementStore(store_ids[index]).shutdown();
			}
			catch (Exception e) {
				LOGGER.log(Level.WARNING,  "Could not shutdown measurement store : "+store_ids[index]);
			}
		}
        // The table is cleared even if some shutdowns failed, so later create calls build fresh
        // stores.
        mMeasurementStores.clear();
	}
}
