/*
 * Runs periodic connection-pool maintenance for one measurement store. The constructor converts
 * the interval to milliseconds and schedules a repeating PoolTask that holds this manager. On each
 * run the task is expected to call doManagePool, which passes the result-set timeout to the
 * store's managePool.
 */
package com.taldador.coreman.dal.mstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.coreman.sdk.measurement.IMStore;

public class MStoreConnectionPoolManager {
	private static ILogger LOGGER = LogManager.getLogger(MStoreConnectionPoolManager.class);
	
	private IMStore 		mStore;
	private int			 	mInterval;
	private long			mResultserTimeout;
	
	public MStoreConnectionPoolManager(IMStore inStore, int inInterval, long inResultsetTimeout) {
		// Interval arrives in seconds; 30 becomes 30000 ms, and the first run is one interval
		// after construction.
		mInterval = inInterval * 1000;
		mStore = inStore;
		mResultserTimeout = inResultsetTimeout;
		PoolTask mTask = new PoolTask(this);
		mTask.setSchedule(System.currentTimeMillis()+mInterval, mInterval);
		try {
			TaskSchedulerFactory.getInstance().schedule(mTask, null);
		}
		catch (Exception e) {
			// A scheduling failure is only logged; the manager still exists but no maintenance
			// runs.
			LOGGER.log(Level.SEVERE,  "Could not schedule cleaning task : "+e);
		}        
	}
	
	
	public void doManagePool() {
		try {
        	LOGGER.log(Level.FINEST,   " Managing pool");
        	mStore.managePool(mResultserTimeout);
        }
        catch (Exception e) {
        	// Caught here so a failing run does not propagate into the scheduler.
        	LOGGER.log(Level.WARNING,  "Could not manage pool : "+e, e);
        }		
	}


	public String toString() {
		return mStore.toString();
	}
	
	

}
