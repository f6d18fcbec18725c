package com.taldador.coreman.measurement.aggregator;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.defstore.IMeasurementRepository;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

/**
 * Factory to make the aggregation engine
 */
public class AggregationEngineFactory {
	
	// the logger for this class
	private static ILogger LOGGER = LogManager.getLogger(AggregationEngineFactory.class);
	
	// the instance of the aggregation engine
	private static IAggregationEngine mInstance = null;

	/**
	 * Creates the aggregation engine
	 * @param inMeasurementRepository the measurement repository
	 * @param inBuffer the buffer to place completed measurements into
	 * @return the aggregation engine
	 */
	public static IAggregationEngine createEngine(IMeasurementRepository inMeasurementRepository,
												    MeasurementBuffer inBuffer) {
		// Each call replaces the held instance; earlier engines stay registered with their
		// repository.
		mInstance = new AggregationEngine(inMeasurementRepository,inBuffer);
		return mInstance;
	}
	
	/**
	 * Gets the instance of the engine
	 * @return the instance of the engine
	 */
	public static IAggregationEngine getEngine() {
		// Null until createEngine has been called.
		return mInstance;
	}
}
