/*
 * Chooses a persistor from the URL, wraps it in a MeasurementRepository and stores the result in a
 * static field that getRepository returns. A URL starting with "memory" gives in-memory storage,
 * and one starting with "file:" gives a folder under the component home. Any other URL gives a
 * JDBC store whose persistor class is chosen by the database type that DBUtil reports. The static
 * field is read and written without synchronization.
 */
package com.taldador.coreman.dal.defstore;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.coreman.util.Coreman;
import com.taldador.coreman.util.db.ConnectionPoolFactory;
import com.taldador.coreman.util.db.DBUtil;
import com.taldador.coreman.util.db.IConnectionPool;

public class MeasurementRepositoryFactory {
    /**
     * Every create* method overwrites this field, and createRepository assigns it again. So a JDBC
     * attempt that yields null clears the previous repository.
     */
    private static IMeasurementRepository m_repository = null;

    public static IMeasurementRepository createRepository(String inDBUrl, String inUser, String inPassword, String inDriver, int inTotal, int inMin) 
        throws MeasurementRepositoryException{

        IMeasurementRepository result = null;
        
        // This is a prefix test, so "memory" and "memorydb" both select memory storage. A null URL
        // throws NullPointerException here, without wrapping.
        if(inDBUrl.startsWith("memory")){
            result = createMemoryRepository();
        }
        else if (inDBUrl.startsWith("file:")){
            // The five characters of "file:" are cut off and the rest is appended with no
            // separator added. For example, "file:defs/" becomes the component home followed
            // directly by "defs/".
            result = createFileRepository(
                        ServerConfig.getInstance().getConfig().getComponentHome()+
                        inDBUrl.substring(5)
                        );
        }
        else{
            // The store id is read from server configuration, and each JDBC persistor filters its
            // rows by it.
            result = createJDBCRepository(ServerConfig.getInstance().getConfig().getElementValue( "monitor/definition-repository/id"), inDBUrl, inUser, inPassword, inDriver, inTotal, inMin);
        }

        m_repository = result;

        return result;
    }

    public static IMeasurementRepository createMemoryRepository(){
        m_repository = new MeasurementRepository(new MemoryMeasurementPersistor()); 

        return m_repository;
    }

    public static IMeasurementRepository createFileRepository(String inRooFolder){
        m_repository = new MeasurementRepository(new FileMeasurementPersistor(inRooFolder)); 
        return m_repository;
    }

    /**
     * Returns null instead of throwing when the type is 0 or a code the switch does not list.
     * Exceptions from pool creation or the persistor constructors are wrapped.
     */
    public static IMeasurementRepository createJDBCRepository(String inStoreId, String inDBUrl, String inUser, String inPassword, String inDriver, int inTotal, int inMin) throws MeasurementRepositoryException{
        try{
            IMeasurementRepository result = null;
            IConnectionPool local_pool = null;

            int db_type = DBUtil.getDatabaseType(inDBUrl, inDriver);

            // 0 means the database type is unknown
            if(db_type != 0)
            {
                local_pool = ConnectionPoolFactory.getConnectionPool(1, inStoreId, inDBUrl, inUser, inPassword, inDriver, inTotal, inMin, Coreman.getDBConnectionTestSQL());
    
                switch(db_type)
                {
                    case 2:
                        result = new MeasurementRepository(new MySqlMeasurementDefPersistor(local_pool, inStoreId));
                        break;
    
                    case 1:
                        result = new MeasurementRepository(new OracleMeasurementDefPersistor(local_pool, inStoreId));
                        break;
    
                    case 4:
                        result = new MeasurementRepository(new SQLServerMeasurementDefPersistor(local_pool, inStoreId));
                        break;
    
                    case 5:
                        result = new MeasurementRepository(new OLiteMeasurementDefPersistor(local_pool, inStoreId));
                        break;
    
                    default:
                        break;
                }
            }

            return result;
        }
        catch(Exception e){
            throw new MeasurementRepositoryException("Could not create JDBC measurement definition store : " + e, e);
        }
    }

    /**
     * Returns null until a create method has run, and again after shutdown.
     */
    public static IMeasurementRepository getRepository(){
        return m_repository; 
    }

    /**
     * Only drops the reference; nothing here closes the persistor's connections.
     */
    public static void shutdown(){
        m_repository = null;
    }
}
