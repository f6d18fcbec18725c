/*
 * Keeps one PersistEngine per store id in a static table, so repeated setup for the same store
 * reuses the engine already built; createEngine builds and registers on first use, while getEngine
 * only looks up and returns null for an unknown id.
 */
package com.taldador.coreman.measurement.persistor;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.Hashtable;

public class PersistEngineFactory
{
	private static ILogger LOGGER = LogManager.getLogger(PersistEngineFactory.class);

	private static Hashtable mInstances = new Hashtable();

	public static PersistEngine createEngine(String inBufferId, int inBatchSize, String inStoreId, int inInterval)
	{
		PersistEngine result = null;
		// The table is keyed by store id alone. A second call for the same store with a different
		// buffer, batch size or interval returns the first engine and ignores the new arguments.
		if (mInstances.containsKey(inStoreId))
		{
			LOGGER.log(Level.WARNING, "Persist Engine already created for : " + inStoreId);
			result = (PersistEngine) mInstances.get(inStoreId);
		}
		else
		{
			result = new PersistEngine(inBufferId, inBatchSize, inStoreId, inInterval);
			mInstances.put(inStoreId, result);
		}

		return result;
	}

	public static PersistEngine getEngine(String inStoreId)
	{
		if (mInstances.containsKey(inStoreId))
		{
			return (PersistEngine) mInstances.get(inStoreId);
		}
		else
		{
			return null;
		}
	}

	public static void shutdown()
	{
		// Only forgets the engines; nothing here unschedules their tasks. A later createEngine for
		// the same store builds a fresh engine.
		mInstances.clear();
	}
}
