/*
 * Keeps one shared ThreadPool named TaskScheduler, built lazily with the default limits below;
 * create shuts down and replaces it, while createNew builds separate pools.
 */
package com.taldador.ccore.util;

public class ThreadPoolFactory {
	
	public final static int MAX_THREADS        = 40;
	public final static int MAX_SPARE_THREADS  = 10;
	public final static int MIN_SPARE_THREADS  = 2;
	public final static int QUEUE_SIZE         = 10;
	
	private static ThreadPool _instance;
	
	
	/**
	 * Returns the cached pool, building it with the defaults on the first call.
	 */
	public static ThreadPool getInstance() {
		if (_instance != null)
			return _instance;
		_instance = create(MAX_THREADS, MAX_SPARE_THREADS, MIN_SPARE_THREADS, QUEUE_SIZE);
		return _instance;
	}
	
	// Shuts down the current shared pool, if any, and replaces it with a new one
	public static ThreadPool create(int maxThreads, int maxSpareThreads, int minSpareThreads, int queueSize)
	{
		if (_instance != null)
			_instance.shutdown();
		_instance = createNew(maxThreads, maxSpareThreads, minSpareThreads, queueSize);
		return _instance;
	}
	
	/**
	 * Builds a standalone pool without touching or shutting down the shared instance.
	 */
	public static ThreadPool createNew(int maxThreads, int maxSpareThreads, int minSpareThreads, int queueSize)
	{
		return new ThreadPool("TaskScheduler", maxThreads, maxSpareThreads, minSpareThreads, queueSize);
	}
}
