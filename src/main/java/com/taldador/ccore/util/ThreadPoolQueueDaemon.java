/*
 * Thread that endlessly pulls tasks off the bounded queue and passes each to the pool.
 */
package com.taldador.ccore.util;

class ThreadPoolQueueDaemon extends Thread
{
	private BoundedTaskQueue taskQueue;
	private ThreadPool  threadPool;
	
	ThreadPoolQueueDaemon(BoundedTaskQueue taskQueue, ThreadPool threadPool)
	{
		this.threadPool = threadPool;
		this.taskQueue = taskQueue;
	}
	
	public void run()
	{
		while(true)
		{
			// Null entries are skipped without ending the loop.
			ThreadPoolRunnable r = (ThreadPoolRunnable)taskQueue.removeFirst();
			if (r != null)
				threadPool.runIt(r, false);
		}
	}
}
