/*
 * Sets up one processing pipeline. It creates a measurement buffer and a rule engine under the
 * given ids, then builds a ProcessingTask that schedules itself to drain that buffer into that
 * engine. The task looks both up by id, so they are created before it.
 */
package com.taldador.coreman.util.pu;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.mpr.MpEngineFactory;

public class ProcessingUnit {
	
	private static ILogger LOGGER = LogManager.getLogger(ProcessingUnit.class);
	
	private static final int TO_BE_PROCESSED_BUFFER_SIZE = 1000;
	private static final int TO_BE_PROCESSED_BATCH_SIZE = 100;
	
	public ProcessingUnit(String inBufferId, String inEngineId, String inStoreId, int inScheduleTime) {
		// Uses a maximum buffer size of 10000 and a batch size of 500.
		this(inBufferId, inEngineId, inStoreId, inScheduleTime, 10000, 500);
	}	
	
	public ProcessingUnit(String inBufferId, String inEngineId, String inStoreId, int inScheduleTime, int inBufferMaxSize, int inBufferBatchSize) {
		try {
			// Create the buffer
			MeasurementBufferFactory.createBuffer(inBufferId, inBufferMaxSize);
		
			// Create the engine
			MpEngineFactory.createEngine(inEngineId, inStoreId);
		
			// Creating the task
			new ProcessingTask(inBufferId, inBufferBatchSize, inEngineId, inScheduleTime);
		} catch (Exception e) {
			// Failures are logged and not rethrown, so the caller still gets an object even when
			// setup failed part-way.
			LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not create processing unit : ").append(e).toString(), e);
		}
	}
}
