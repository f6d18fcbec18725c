/*
 * Runs as a scheduled task that drains one measurement buffer through one rule engine. The
 * constructor stores the ids, converts the period from seconds to milliseconds and registers the
 * task with the scheduler at once, so construction alone starts it. Each run pulls batches of up
 * to mBatchSize measurements and passes each one to the engine, until the buffer returns null or
 * an empty batch. The buffer and engine are looked up by id on first use and then cached. A status
 * flag, guarded by the task's own monitor, keeps overlapping runs from processing at the same
 * time.
 */
package com.taldador.coreman.util.pu;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.mpr.MpEngine;
import com.taldador.coreman.mpr.MpEngineFactory;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;
import com.taldador.coreman.sdk.rule.MpException;

import java.util.Enumeration;
import java.util.Vector;

public class ProcessingTask extends Task {
	
	private static ILogger LOGGER = LogManager.getLogger(ProcessingTask.class);
	
	private int 				DEFAULT_BATCH_SIZE = 200;
	private String 				mBufferId;
	private int		 			mBatchSize;
	private String 				mEngineId;
	private MeasurementBuffer 	mInputBuffer;
	/**
	 * Period between runs, in milliseconds.
	 */
	private long	 			mScheduleTime;
	
	private MpEngine 			mEngine	 	  = null;
	
	private static final int WORKING  = 0;
	private static final int SLEEPING = 1;
	
	private int m_status;
	
	public ProcessingTask(String inBufferId, int inBatchSize, String inEngineId, int inScheduleTime) throws ProcessingUnitException {
	
		// Init
		mBufferId = inBufferId;
		mEngineId = inEngineId;
		mBatchSize = inBatchSize;
		m_status = SLEEPING;
		// Seconds become milliseconds here, so 5 gives 5000. The multiplication is done in int, so
		// inputs above 2147483 seconds wrap before being widened to long.
		setScheduleTime(inScheduleTime * 1000);
		// Scheduling comes last because its log message and setSchedule read the buffer id and
		// schedule time set above.
		schedule_task();
	}

	protected void schedule_task() throws ProcessingUnitException {
		LOGGER.log(Level.FINEST, new StringBuffer().append("Scheduling task with ").append(getBufferId()).append(" : ").append(getScheduleTime()).toString());
		try {
			setSchedule(System.currentTimeMillis(), getScheduleTime());
			TaskSchedulerFactory.getInstance().schedule(this, null);
		} catch (Exception e) {
			throw new ProcessingUnitException(new StringBuffer().append("Could not schedule ").append(getBufferId()).append(" task").toString(), e);
		}
	}
	
	public void run() {
	
		// Prevents any 'too heavy' situation  
		synchronized(this) {
			// A trigger that fires while a previous run is still draining returns at once instead
			// of queuing. Checking and setting the flag under one lock means two runs never both
			// pass.
			if (m_status == WORKING) {
				LOGGER.log(Level.FINEST, "MPU is already at work. Skipping");
				return;
			} else
				// Ok - this is MY task now
				m_status = WORKING;	
		}
		try {
			long now = System.currentTimeMillis();
			
			// Get Measurements from the buffer
		
			Vector measurements_to_process = get_buffer().getBufferContents(mBatchSize);
		
			while (measurements_to_process != null && measurements_to_process.size() > 0) {
		
				LOGGER.log(Level.FINEST, new StringBuffer().append("Number of measurements from ").append(getBufferId()).append(" : ").append(measurements_to_process.size()).append(" batch size : ").append(mBatchSize).toString());

				Enumeration e_measurement = measurements_to_process.elements();
			
				while(e_measurement.hasMoreElements()) {
					Measurement current_measurement = (Measurement) e_measurement.nextElement();
					try {
						// Process event in rule engine
						get_mpr_engine().processMeasurement(current_measurement);
					} catch (MpException e) {
						LOGGER.log(Level.WARNING, new StringBuffer().append("Could not process rules for measurement : ").append(current_measurement).append("\n Exception : ").append(e).toString());
					}
				}
				// now is taken once before the loop, so the logged time is the total for the run
				// so far, not the time for this batch.
				long elapsed = System.currentTimeMillis() - now;
				LOGGER.log(Level.FINEST, new StringBuffer().append("Elapsed time  : ").append(elapsed).append(" ms ").toString());
				measurements_to_process = get_buffer().getBufferContents(mBatchSize);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not process measurement : ").append(e).toString(), e);
		} finally {
			// No more work - back to sleep
			synchronized(this) {
				// Because this is in finally, the flag returns to SLEEPING even after an
				// exception, so a failed run does not block later runs.
				m_status = SLEEPING;
			}
		}
	}

	public String getStatus() {
		switch (m_status) {
		case WORKING : return "WORKING";
		case SLEEPING : return "SLEEPING";
		default : return "UNKNOWN";
		}
	}
	
	public void setScheduleTime(long inValue) {
		mScheduleTime = inValue;
	}
	
	public long getScheduleTime() {
		return mScheduleTime;
	}
	
	private MpEngine get_mpr_engine() {
		// The engine is looked up on first use rather than in the constructor, so it only has to
		// exist by the first run. A null result is looked up again on the next call.
		if (mEngine == null)
			mEngine = MpEngineFactory.getEngine(getEngineId());
		return mEngine;
	}
	
	private MeasurementBuffer get_buffer() {
		if (mInputBuffer == null) {
			mInputBuffer = MeasurementBufferFactory.getBuffer(getBufferId());		
		}
		return mInputBuffer;
	}
	
	public String getBufferId() {
		return mBufferId;
	}
	
	public String getEngineId() {
		return mEngineId;
	}
	
	public String toString() {
		return new StringBuffer().append(mEngineId).append(" : ").append(super.getName()).append(" : ").append(getStatus()).toString();
	}
}
