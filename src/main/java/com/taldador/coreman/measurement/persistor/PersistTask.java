/*
 * A scheduled task that drains a measurement buffer in batches and writes the aggregated
 * measurements to a measurement store. The constructor registers it with the shared scheduler,
 * passing the current time and the schedule time in milliseconds. Each run pulls batches until the
 * buffer returns none, keeps only aggregated measurements, computes their storage keys and
 * timestamps, and hands the three parallel arrays to the store. A status flag guarded by the
 * task's own lock makes a run that starts while another is still persisting return at once.
 */
package com.taldador.coreman.measurement.persistor;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.Task;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.coreman.dal.defstore.StorageIndexGenerator;
import com.taldador.coreman.sdk.measurement.IMStore;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

import java.util.Vector;

public class PersistTask extends Task
{
	private static ILogger LOGGER = LogManager.getLogger(PersistTask.class);

	private long mScheduleTime;

	private MeasurementBuffer mInputBuffer;

	/**
	 * This default is used only until the constructor replaces it with the given batch size.
	 */
	private int DEFAULT_BATCH_SIZE = 250;

	private int bufferBatchSize = DEFAULT_BATCH_SIZE;

	private IMStore mStore;

	private StorageIndexGenerator mIndexGenerator;

	private static final int PERSISTING = 0;

	private static final int SLEEPING = 1;

	private int status;

	public PersistTask(MeasurementBuffer inBuffer,
			int inBatchSize, long inScheduleTime, IMStore inStore,
			StorageIndexGenerator inIndexGenerator)
	{
		setScheduleTime(inScheduleTime);
		mInputBuffer = inBuffer;
		mIndexGenerator = inIndexGenerator;
		mStore = inStore;
		status = SLEEPING;

		bufferBatchSize = inBatchSize;
		try
		{
			// A scheduling failure is only logged, so the constructor still returns even when the
			// task was not scheduled.
			schedule_task();
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, 
					"Could not start persist task : " + e);
		}
	}

	protected void schedule_task() throws PersistException
	{
		try
		{
			setSchedule(System.currentTimeMillis(), getScheduleTime());

			TaskSchedulerFactory.getInstance().schedule(this, null);
		}
		catch (Exception e)
		{
			throw new PersistException("Could not schedule persist task", e);
		}
	}

	public void run()
	{
		// The check and the set happen under one lock, so two overlapping runs cannot both drain
		// the buffer.
		synchronized (this)
		{
			if (status == PERSISTING)
			{
				return;
			}
			status = PERSISTING;
		}

		try
		{
			Vector new_measurements;
			new_measurements = mInputBuffer.getBufferContents(bufferBatchSize);
			// The loop ends on a null or empty batch. A batch with nothing aggregated still makes
			// one store call with empty arrays and then fetches the next batch.
			while ((new_measurements != null) && (new_measurements.size() > 0))
			{
				Measurement current_m;

				int nb_measurements = new_measurements.size();

				Vector measurements_to_store_v = new Vector(nb_measurements);
				Vector keys_to_store_v = new Vector(nb_measurements);
				Vector times_to_store_v = new Vector(nb_measurements);
				for (int i = 0; i < nb_measurements; i++)
				{
					current_m = (Measurement) new_measurements.elementAt(i);
					// Measurements not yet aggregated are dropped here. They have already been
					// taken from the buffer and are not put back.
					if (current_m.hasBeenAggregated() == true)
					{
						measurements_to_store_v.addElement(current_m);
						keys_to_store_v.addElement(mIndexGenerator
								.getStorageKeys(current_m));
						times_to_store_v.addElement(new Long(mIndexGenerator
								.getStorageTimeStamp(current_m)));
					}
				}

				nb_measurements = measurements_to_store_v.size();
				Measurement[] measurements_to_store = new Measurement[nb_measurements];
				// The 40-element rows are replaced below by the arrays from getStorageKeys, so
				// each row's real length is whatever the generator returns.
				String[][] keys_to_store = new String[nb_measurements][40];
				long[] times_to_store = new long[nb_measurements];
				for (int i = 0; i < nb_measurements; i++)
				{
					measurements_to_store[i] = (Measurement) measurements_to_store_v
							.elementAt(i);
					keys_to_store[i] = (String[]) keys_to_store_v.elementAt(i);
					times_to_store[i] = ((Long) times_to_store_v.elementAt(i))
							.longValue();
				}

				try
				{
					mStore.addMeasurement(times_to_store, keys_to_store,
							measurements_to_store);
				}
				catch (MStoreException ex)
				{
					// We got some error, check if it is a DB error
					if (ex.dbConnectionIsBroken() == true)
					{
						// We had a DB Connection error, re-enqueue all the
						// measurements
						for (int i = 0; i < measurements_to_store.length; i++)
						{

							// On a broken connection, the whole batch goes back into the buffer
							// before rethrowing, so a later run retries it. For any other store
							// error the batch is not re-added.
							mInputBuffer.addDataToBuffer(measurements_to_store[i]);
						}
					}
					// Rethrowing ends the whole run, which leaves any data still buffered for the
					// next scheduled run.
					throw ex;
				}

				// Now get the next batch (if any)
				new_measurements = mInputBuffer.getBufferContents(bufferBatchSize);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Could not persist data : " + e, e);

		}
		finally
		{
			synchronized (this)
			{
				// The flag is reset in finally, so a failed run does not block every later run.
				status = SLEEPING;
			}
		}
	}

	public long getScheduleTime()
	{
		return mScheduleTime;
	}

	public void setScheduleTime(long inScheduleTime)
	{
		mScheduleTime = inScheduleTime;
	}

	public String getStatus()
	{
		// Any value other than the two known states shows as UNKNOWN.
		switch (status)
		{
		case PERSISTING:
			return "PERSISTING";
		case SLEEPING:
			return "SLEEPING";
		default:
			return "UNKNOWN";
		}
	}

	public String toString()
	{
		return mStore.toString() + " : " + super.getName() + " : " + getStatus();
	}
}
