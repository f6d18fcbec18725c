/*
 * Keeps a process-wide registry of transformation stores keyed by id and creates each store on
 * first request. createTStore returns a registered store when one exists, otherwise builds a file
 * store for URLs beginning with file: or a database persistor chosen by the database type of the
 * URL and driver. Each new store is registered through register_new_store, which may also start a
 * CacheTask with the given interval; shutdown empties the registry.
 */
package com.taldador.coreman.dal.mte;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.CacheTask;
import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.util.Coreman;
import com.taldador.coreman.util.db.ConnectionPoolFactory;
import com.taldador.coreman.util.db.DBUtil;
import com.taldador.coreman.util.db.IConnectionPool;

import java.util.Hashtable;

public class TStoreFactory
{
    private static ILogger LOGGER = LogManager.getLogger(TStoreFactory.class);

    public static final String MAIN_TRANSFORMATION_STORE_PROPERTY = "monitor/transformation-repository/id";

    /**
     * Maps store id to ITStore; Hashtable rejects null keys and values, so a null id or store
     * cannot be put.
     */
    private static Hashtable mStores = new Hashtable();

    public static ITStore createTStore(String inId,String inDBUrl,String inUser, String inPassword, String inDriver,
      int inTotal, int inMin, int inCacheInterval)
      throws TStoreException
    {

        // A registered id short-circuits creation, and the URL and pool arguments are then
        // ignored.
        ITStore result = getStore( inId );

        if( result == null ){

            if( inDBUrl.startsWith("file:")){

                // substring(5) drops the five characters of file:, so file:/trans becomes the
                // component home followed by /trans.
                result = createFileTStore(inId,
                  ServerConfig.getInstance().getConfig().getComponentHome()
                    + inDBUrl.substring(5), inCacheInterval);
            }else{

                result = createJDBCTStore(inId,inDBUrl, inUser, inPassword, inDriver,
                  inTotal, inMin, inCacheInterval);
            }
        }
        return result;
    }


    /**
     * Does not check the registry itself, so a direct call with an existing id replaces the
     * earlier entry.
     */
    public static ITStore createJDBCTStore(String inId, String inDBUrl,
      String inUser, String inPassword, String inDriver, int inTotal,
      int inMin, int inCacheInterval)
      throws TStoreException
    {

        try{

            ITStore result = null;
            int db_type = DBUtil.getDatabaseType(inDBUrl, inDriver);

            // Type 0 skips pool creation and leaves result null; types 1, 2, 4 and 5 select the
            // Oracle, MySql, SQL Server and OLite persistors, and any other type also leaves it
            // null.
            if( db_type != 0 ){

                IConnectionPool local_pool = ConnectionPoolFactory.getConnectionPool(1, inId,
                  inDBUrl, inUser, inPassword, inDriver, inTotal, inMin,
                        Coreman.getDBConnectionTestSQL());
                switch(db_type){
                    case 1:{
                        result = new OracleTransPersistor(local_pool, inId);
                        break;
                    }
                    case 2:{
                        result = new MySqlTransPersistor(local_pool, inId);
                        break;
                    }
                    case 4:{
                        result = new SQLServerTransPersistor(local_pool, inId);
                        break;
                    }
                    case 5:{
                        result = new OLiteTransPersistor(local_pool, inId);
                        break;
                    }
                    default:{
                        break;
                    }
                }
            }

            // A null result is never returned: registration fails at the latest in Hashtable.put,
            // which rejects null, and the error reaches the caller wrapped in TStoreException.
            register_new_store( result, inId, inCacheInterval );

            return result;
        }catch( Exception e){

            throw new TStoreException("Could not create transformation store : " + e,e);
        }

    }

    /**
     * Registers a new FileTStore only when the name is free and then returns whatever the registry
     * holds for it; a TStoreException from register_new_store passes through undeclared, which
     * compiles only because that exception is unchecked.
     */
    public static ITStore createFileTStore(String inName, String inRootFolderName, int inCacheInterval)
    {

        if( !mStores.containsKey( inName )){

            ITStore m_store = (ITStore) new FileTStore( inRootFolderName );
            TStoreFactory.register_new_store(m_store, inName, inCacheInterval);

        }

        return getStore( inName );
    }

    /**
     * Returns null for an unknown name; a null name makes Hashtable throw NullPointerException.
     */
    public static ITStore getStore(String inName){

        if( mStores.containsKey( inName )){
            return (ITStore)mStores.get(inName);
        }else{
            return null;
        }
    }

    private static void register_new_store( ITStore inStore, String inId, int inCacheInterval)
      throws TStoreException
    {

        try{

            // Zero or a negative interval means no CacheTask; the task object is not kept here.
            if ( inCacheInterval > 0)
                  new CacheTask( inCacheInterval , inStore );

            // The put runs after the CacheTask constructor, so if that fails the store stays
            // unregistered.
            mStores.put( inId, inStore );

        }catch(Exception e){

            throw new TStoreException("Could not register store : " + inId + ":" + e, e);
        }
    }

    /**
     * Only empties the registry; the next create call for an id builds a new store.
     */
    public static void shutdown()
    {
        mStores.clear();
    }


}
