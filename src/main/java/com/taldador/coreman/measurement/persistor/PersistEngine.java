/*
 * Accepts measurements into a named buffer that a PersistTask drains into a measurement store in
 * batches. The constructor looks up the buffer and builds the task with that same buffer, the
 * store and an index generator, and building the task also schedules it. After that, callers only
 * push measurements through sendMeasurement, and the task writes them on its own timer.
 */
package com.taldador.coreman.measurement.persistor;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.defstore.MeasurementRepositoryFactory;
import com.taldador.coreman.dal.defstore.StorageIndexGenerator;
import com.taldador.coreman.dal.mstore.MStoreFactory;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

public class PersistEngine
{
	private static ILogger LOGGER = LogManager.getLogger(PersistEngine.class);

	private static PersistEngine the_instance = null;

	MeasurementBuffer mInputBuffer;

	PersistTask persistTask;

	private String mBufferId;

	public PersistEngine(String inBufferId, int inBatchSize, String inStoreId, int inInterval)
	{
		mInputBuffer = MeasurementBufferFactory.getBuffer(inBufferId);
		mBufferId = inBufferId;
		// The interval is given in seconds and passed on in milliseconds, so 5 becomes 5000.
		// Building the task schedules it, so there is no separate start call.
		persistTask = new PersistTask(mInputBuffer, inBatchSize, (inInterval*1000), MStoreFactory
				.getMeasurementStore(inStoreId),
				new StorageIndexGenerator(MeasurementRepositoryFactory.getRepository()));
	}

	public void sendMeasurement(Measurement inMeasurement) throws PersistException
	{
		LOGGER.log(Level.FINEST, "Adding in the input buffer : " + mBufferId);
		try
		{
			mInputBuffer.addDataToBuffer(inMeasurement);
		}
		catch (Exception e)
		{
			// Any failure while adding, including a runtime one, reaches callers as a
			// PersistException that carries the cause.
			throw new PersistException(e);
		}
	}

	public void sendMeasurement(Measurement[] inMeasurements) throws PersistException
	{
		// Measurements go in array order. If one fails, the exception propagates, the ones before
		// it stay buffered and the rest are not sent.
		for (int i = 0; i < inMeasurements.length; i++)
		{
			sendMeasurement(inMeasurements[i]);
		}
	}

	public boolean isBufferStopped()
	{
		return mInputBuffer.isStopped();
	}
}
