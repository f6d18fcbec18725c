/*
 * Adapts an ITask for the thread pool: runIt ignores its thread data and runs the task, and no
 * init data is supplied.
 */
package com.taldador.ccore.util.scheduler;

import com.taldador.ccore.util.ThreadPoolRunnable;

/** runnable task for the Scheduler. */
public class PoolTask implements ThreadPoolRunnable {
  private ITask mTask = null;

  public PoolTask(ITask inTask) {
    mTask = inTask;
  }

  public Object[] getInitData() {
    return null;
  }

  public void runIt(Object[] thData) {
    mTask.run();
  }

  public String toString() {
    return mTask.toString();
  }
}
