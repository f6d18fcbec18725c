/*
 * HSQLDB-backed measurement store built on the shared JDBC store logic. The constructor turns off
 * connection pooling, selects query generator 3 (the code the factory also uses for HSQL) and
 * prepares the add and update statements from it. The factory calls setIsMemory after
 * construction, and that flag decides whether closeConnection commits and closes the session
 * connection or leaves it open. shutdown runs a checkpoint first and then closes the connection.
 */
package com.taldador.coreman.dal.mstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.util.db.IConnectionPool;

public class HSQLMStore extends JDBCMStore implements IMStore {

  private static ILogger LOGGER = LogManager.getLogger(HSQLMStore.class);

  private boolean mIsMemory = false;

  public HSQLMStore(IConnectionPool inConnectionPool, String inStoreId, String inStoreName, int inMaxStoreSize, int inMaxFetchSize) {
    super(inConnectionPool, inStoreId, inStoreName, inMaxStoreSize, inMaxFetchSize);
    mSupportsConnectionPooling = false;
    initQueryGenerator(3);
    mPreparedAddStatement = mQueryGenerator.createPreparedAddStatement();
    mPreparedUpdateStatement = mQueryGenerator.createPreparedUpdateStatement();
  }

  public void setIsMemory(boolean inIsMemory) {
    mIsMemory = inIsMemory;
  }

  public String toString() {
    // -1 is what the text shows when counting the measurements throws, since the exception is
    // swallowed.
    int nb_measurements  = -1;
    try{
    	nb_measurements = getNumberOfMeasurements();
    }catch(Exception e){}

    return "HSQLMStore ("+nb_measurements+")";
  }

  /**
   * Commits and closes the session connection; an in-memory store keeps its connection open.
   */
  public void closeConnection() {
    if(! mIsMemory) {
      try {
        mSessionConnection.commit();
        mSessionConnection.close();
        // Nulled so that code testing for a session connection, such as the null check in
        // hsql_shutdown, sees it as gone.
        mSessionConnection = null;
      } catch(Exception e) {
        // Only a fixed message is logged and the exception is dropped; if commit or close failed,
        // mSessionConnection keeps its old value.
        LOGGER.log( Level.SEVERE,"Could not close connection");
      }
    }
  }
  
  /**
   * check_point always runs, but for an in-memory store closeConnection does nothing, so only the
   * checkpoint takes effect.
   */
  public void shutdown() throws MStoreException {
		check_point();
		closeConnection();
	}    

  /**
   * A persisted database gets SHUTDOWN COMPACT, then a pause of 10 * 1000 = 10000 ms, then its
   * connection is closed; an in-memory one instead has every measurement older than now removed.
   * Any exception ends up as a single warning.
   */
  private void hsql_shutdown() throws MStoreException  {
    LOGGER.log( Level.WARNING,"Database is shutting down");

    try {
      if(! isMemory()) {
        String query = "SHUTDOWN COMPACT";
        execute_sql(query);

        // Give the database time to shut down before closing the connection
        System.out.println("Waiting until the HSQL database shuts down");
        wait(10 * 1000);
        if (mSessionConnection != null)
        	mSessionConnection.close();
        mSessionConnection = null;
      } else {
        //Just to clear the cache we are deleting all stuff
        removeMeasurements(System.currentTimeMillis());
      }
    } catch(Exception e) {
      LOGGER.log( Level.WARNING,"Could not shutdown hsql");
    }

  }
  
  public boolean isMemory() {
    return mIsMemory;
  }

  /**
   * Always throws, so callers that fetch and mark measurements cannot use an HSQL store.
   */
  public Measurement []  dbGetAndMarkMeasurements(int size) throws MStoreException {
    throw new UnsupportedOperationException();
  }

}
