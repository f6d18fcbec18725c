package com.taldador.ccore.util.scheduler;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

/**
 * Holds one shared scheduler backed by a bounded thread pool.
 */
public class TaskSchedulerFactory {
  /** the singleton instance. */
  private static IScheduler the_instance = null;

  /** max number of threads for the default ThreadPool used to spawn new Tasks. */
  public static final int MAX_THREADS = 40;

  /** minimum number of threads allowed when inactive. */
  public static final int MIN_THREADS = 10;

  /** number of seconds to keep a thread alive after it becomes inactive. */
  public static final int KEEP_ALIVE_TIME = 5;

  /** Returns the singleton for this class. */
  public static synchronized IScheduler getInstance() {
    // Synchronized, so only one pool and scheduler are built even when threads race.
    if (the_instance == null) {
      PooledExecutor pool = new PooledExecutor();

      pool = new PooledExecutor(MAX_THREADS);
      pool.setMinimumPoolSize(MIN_THREADS);
      // Seconds to milliseconds: 5 becomes 5000.
      pool.setKeepAliveTime(KEEP_ALIVE_TIME * 1000L); // in milliseconds
      // Once all 40 threads are busy, a caller handing over work blocks until a thread frees up;
      // work is never dropped.
      pool.waitWhenBlocked();

      // prestart the minimum number of threads.
      pool.createThreads(MIN_THREADS);

      // now, create the scheduler with the pool.
      the_instance = create(pool);
    }

    return the_instance;
  }

  /** creates a new TaskScheduler instance initialized with the ThreadPool. */
  private static IScheduler create(PooledExecutor tp) {
    // Shuts down any previous scheduler before replacing it.
    if (the_instance != null) {
      the_instance.shutdown();
    }

    the_instance = createNew(tp);
    return the_instance;
  }

  /** Creates a new TaskScheduler using the ThreadPool. */
  public static IScheduler createNew(PooledExecutor tp) {
    return new TaskScheduler(tp);
  }
}
