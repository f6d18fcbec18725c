/*
 * Scheduler task that runs one MStoreConnectionPoolManager.doManagePool cycle per run call and
 * reports whether a cycle is in progress. A status flag guarded by the task's own monitor lets
 * only one cycle run at a time; an overlapping run call returns at once instead of waiting.
 */
package com.taldador.coreman.dal.mstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;

class PoolTask extends Task {

  // Logger
  private static ILogger LOGGER = LogManager.getLogger( PoolTask.class ); 
  
  private static final int RUNNING  = 0;
  private static final int SLEEPING = 1;
    
  private int m_status;
  private long mScheduleTime;
  
  MStoreConnectionPoolManager mPoolManager;

  public PoolTask( MStoreConnectionPoolManager inCleaner ) {
    mPoolManager = inCleaner;
	m_status = SLEEPING;
  }
  
  public String getStatus() {
    switch ( m_status ) {
      case RUNNING:
        return( "RUNNING" );
      case SLEEPING:
        return( "SLEEPING" );
    }
    return( "UNKNOWN" );
  }
  
  /**
   * Runs one pool management cycle; skipped if a cycle is already running.
   */
  public void run() {
	// The check and the set happen together under the lock, so two threads cannot both start a
	// cycle.
	synchronized ( this ) {
	  if ( m_status == RUNNING ) {
		LOGGER.log( Level.FINEST , "Pool management is already running. Skipping" );
		return;
	  } else {
		m_status = RUNNING;
	  }
	}
	try {
		mPoolManager.doManagePool();
	} catch (Exception e) {
		// The exception is logged without its cause, and the finally block resets the status so
		// the next run can proceed.
		LOGGER.log( Level.SEVERE , "Could not run pool manager" );
	} finally {
		synchronized ( this ) {
			m_status = SLEEPING;
		}
	}
  }
            	  
  public String toString() {
	return(  mPoolManager.toString() + " : " + super.getName() + " : " + getStatus() );
  }

}
