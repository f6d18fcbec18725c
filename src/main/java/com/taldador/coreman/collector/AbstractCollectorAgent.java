/*
 * Base for periodic collector tasks. The constructor schedules the agent at once, and each run
 * drains the named input buffer through the subclass's processBuffer, sending the resulting
 * measurements to the filter engine in batches. A status flag guarded by the instance lock keeps
 * runs from overlapping. Draining stops while the global filter buffer is more than 80 percent
 * full.
 */
package com.taldador.coreman.collector;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.coreman.filter.FilterEngine;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.util.CoremanInit;

import java.util.Vector;

public abstract class AbstractCollectorAgent extends Task {
    private static ILogger LOGGER = LogManager.getLogger(AbstractCollectorAgent.class);

    private InputBuffers mBuffers;
    private String mBufferKey;
    private long mCollectionTime;

	private static final int COLLECTING = 0;
	private static final int SLEEPING = 1;

    private int m_status;

    public AbstractCollectorAgent(InputBuffers inBuffers, String inBufferKey) throws CollectorException {
        mBuffers = inBuffers;
        mBufferKey = inBufferKey;
		m_status = SLEEPING;
		LOGGER.log(Level.FINE,"Scheduling task for : " + inBufferKey);
		// Scheduling happens inside the constructor, so an override of schedule_task runs before
		// any subclass constructor body, and the agent is live as soon as it is built.
		this.schedule_task();
    }

	protected void schedule_task() throws CollectorException {
		//TODO: obtain this from configuration
		setCollectionTime(5 * 1000);
		try {
			// The first run is due now and then repeats every getCollectionTime() milliseconds,
			// which is 5000 here.
			setSchedule(System.currentTimeMillis(), getCollectionTime());
			TaskSchedulerFactory.getInstance().schedule(this, null);
		} catch (Exception schex) {
			throw new CollectorException("Could not schedule task", schex);
		}
	}

    public void run() {
		// The status is checked and set under the lock, so a run that fires while another is still
		// draining returns at once instead of reading the same buffer concurrently.
		synchronized (this) {
			if (m_status == COLLECTING) {
				LOGGER.log(Level.FINE,"Collecting task is already cleaning. Skipping");
				return;
			} else {
				m_status = COLLECTING;
			}
		}
		long start_time = System.currentTimeMillis();
        try {
			if (CoremanInit.getInstance().getFilterBufferFillProportion() > 80) {
				//TODO: discard buffer if this case is found
				// Stop collecting if the global filter buffer is more than 80% full
				return;
			}
            // getBufferContents swaps in an empty buffer and hands back the old one, or returns
            // null for an unknown key. The loop repeats until processBuffer yields nothing, so
            // data that arrives during a send is picked up in the same run.
            Vector to_be_added = processBuffer(mBuffers.getBufferContents(mBufferKey));
			while (to_be_added != null && to_be_added.size() > 0){
				//Convert from Vector --> Array
				Measurement[] rtn = new Measurement[to_be_added.size()];
				to_be_added.toArray(rtn);
				LOGGER.log(Level.FINEST,"Running collection for : " + mBufferKey);
				LOGGER.log(Level.FINEST,"Adding : " + rtn.length + " measurements");
				FilterEngine.getInstance().sendMeasurement("",rtn);
				if (CoremanInit.getInstance().getFilterBufferFillProportion() > 80) {
					//TODO: discard buffer if this case is found
					// Stop collecting if the global filter buffer is more than 80% full
					return;
				}
				to_be_added = processBuffer(mBuffers.getBufferContents(mBufferKey));
			}
        } catch (CollectorException colle) {
            LOGGER.log(Level.SEVERE,"Could not collect data : " + colle);
        } catch (CoremanException clex) {
            LOGGER.log(Level.SEVERE,"Could not add data to filter : " + clex);
        } finally {
			long elapsed_time = System.currentTimeMillis() - start_time;
			LOGGER.log(Level.FINEST,"Collection task done. Elapsed time  : " + elapsed_time + " ms");
			// This runs on every exit path, including the early returns, so the status goes back
			// to SLEEPING and later scheduled runs are not all skipped.
			synchronized (this) {
				m_status = SLEEPING;
			}
		}
    }

    public String getStatus() {
        switch (m_status) {
			case COLLECTING:
				return "COLLECTING";
			case SLEEPING:
				return "SLEEPING";
			default:
				return "UNKNOWN";
        }
    }

    public long getCollectionTime() {
        return mCollectionTime;
    }

    public void setCollectionTime(long inCollectionTime) {
        mCollectionTime = inCollectionTime;
    }

	public abstract Vector processBuffer(Vector inData) throws CollectorException;

    public String toString () {
        return this.mBufferKey + " : " + super.getName() + " : " + this.getStatus();
    }
}
