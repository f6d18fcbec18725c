/*
 * Store variant that uses the JDBC base behaviour with its own query generator and prebuilt add
 * and update SQL. Unlike the Oracle store it builds no read-for-update statement, and its shutdown
 * only calls the base closeConnection.
 */
package com.taldador.coreman.dal.mstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.util.db.IConnectionPool;

public class SQLServerMStore extends JDBCMStore implements IMStore {

  // Logger
  protected static ILogger LOGGER = LogManager.getLogger( SQLServerMStore.class ); 

  public SQLServerMStore( IConnectionPool inConnectionPool, String inStoreId, String inStoreName, 
						  int inMaxStoreSize, int inMaxFetchSize ) {

	super( inConnectionPool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize );

	// Create a query generator
	initQueryGenerator( 4 );

	// Create statements
	mPreparedAddStatement = mQueryGenerator.createPreparedAddStatement();
	mPreparedUpdateStatement = mQueryGenerator.createPreparedUpdateStatement();
	
  }
   
  public String toString() {
	int nb_measurements = -1;
	
	try {
	  nb_measurements = getNumberOfMeasurements(); 
	} catch ( Exception e ) {
	  ;
	}

	// A count of -1 in the text means getNumberOfMeasurements threw.
	return( "SQLServerMStore" + " (" + nb_measurements + ")" );
  }
  
  public void shutdown() throws MStoreException {	
	closeConnection();
  }
  
}
