/*
 * Keeps named MpEngines in a static table, each built over the rule store for a store id.
 * createEngine builds an engine only when the name is new and returns the registered engine either
 * way. shutdown calls shutdown on every registered engine, then empties the table.
 */
package com.taldador.coreman.mpr;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.prule.IRuleStore;
import com.taldador.coreman.dal.prule.RuleStoreFactory;

import java.util.Hashtable;

public class MpEngineFactory
{

	private static ILogger LOGGER = LogManager.getLogger(MpEngineFactory.class);

	private static Hashtable mEngines = new Hashtable();

	public static MpEngine createEngine(String inName, String inStoreId)
	{
		// The check is on the name alone, so a second call with the same name and a different
		// store id returns the first engine unchanged.
		if (!mEngines.containsKey(inName))
		{
			IRuleStore local_store = RuleStoreFactory.getStore(inStoreId);
			MpEngine new_engine = new MpEngine(local_store);
			mEngines.put(inName, new_engine);
		}
		return getEngine(inName);
	}

	public static MpEngine getEngine(String inName)
	{
		if (mEngines.containsKey(inName))
		{
			return (MpEngine) mEngines.get(inName);
		}
		else
		{
			return null;
		}
	}

	public static String[] getEngineIds()
	{
		String[] result = new String[mEngines.size()];
		// The names are copied into an array so that shutdown can walk them without iterating over
		// the live table.
		mEngines.keySet().toArray(result);
		return result;
	}

	public static void shutdown()
	{
		String[] ids = getEngineIds();
		for (int i = 0; i < ids.length; i++)
		{
			getEngine(ids[i]).shutdown();
		}
		mEngines.clear();
	}
}
