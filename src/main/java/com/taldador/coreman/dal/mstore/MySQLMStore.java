/*
 * MySQL-backed measurement store built on the shared JDBC store logic. The constructor selects
 * query generator 2 (the factory's MySQL type code) and prepares the add and update statements
 * from it. Unlike the HSQL store, shutdown runs no checkpoint; it only closes the connection.
 * toString reports the measurement count, or -1 when counting fails.
 */
package com.taldador.coreman.dal.mstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.util.db.IConnectionPool;

/**
 *
 * MySQL Measurement Store
 */
public class MySQLMStore extends JDBCMStore implements IMStore {

    protected static ILogger LOGGER = LogManager.getLogger(MySQLMStore.class);

    public MySQLMStore(IConnectionPool inConnectionPool, String inStoreId, String inStoreName, int inMaxStoreSize, int inMaxFetchSize) {
        super(inConnectionPool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize);
        initQueryGenerator(2);
        mPreparedAddStatement = mQueryGenerator.createPreparedAddStatement();
        mPreparedUpdateStatement = mQueryGenerator.createPreparedUpdateStatement();
    }


    public String toString() {
		int nb_measurements  = -1;
		try{
			nb_measurements = getNumberOfMeasurements();
		}catch(Exception e){}
        return "MySQLMStore ("+nb_measurements+")";
    }

  	public void shutdown() throws MStoreException {
		closeConnection();
	}  
}
