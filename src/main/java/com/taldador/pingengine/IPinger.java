package com.taldador.pingengine;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pingengine.data.Resource;

/**
 * IPinger provides a generic base implementation using by the Ping Engine 
 */
public abstract class IPinger implements Runnable
{
	static private ILogger LOGGER = LogManager.getLogger(IPinger.class);
	
	/** The resource we are pinging */
	private Resource m_resource;
	
	/**
	 * 0 means the last ping succeeded and 1 that it failed; this is also the initial value before
	 * any ping.
	 */
	protected int m_lastStatus = 0;
	
	/** The thread that pings now; stop clears it, so an older thread's loop ends. */
	private Thread m_thread;
	
	/**
	 * Constructor
	 * @param resource - resource to ping
	 */
	protected IPinger(Resource resource)
	{
		m_resource = resource;
	}
	
	
	/**
	 * Set the resource this pinger is pinging at
	 * @param resource
	 */
	protected synchronized void setResource(Resource resource)
	{
		m_resource = resource;
	}
	
	
	/**
	 * Set the delay between each subsequent ping in milliseconds
	 * @param delay Delay in milliseconds.  
	 */
	protected synchronized void setDelay(long delay)
	{
		m_resource.setPingDelay(delay);
	}
        
        /**
         * Get the delay bewetween subsequent pings in milliseconds
         * @return the time delay between each ping.
         */
        protected long getDelay() {
            return m_resource.getPingDelay();
        }
	
	/**
	 * Is the pinger active. One of the possible states involved when stopping the ping
	 * thread.
	 * @return boolean flag indicating if ping is still active
	 */
	protected boolean isActive()
	{
		return m_resource.getPingState();
	}
	
	/**
	 * Obtain the resource that is being pinged
	 */
	protected Resource getResource()
	{
		return m_resource;
	}
	
	/**
	 * Start pinging! Try to wait for the configured delay and then ping
	 */
	protected void start()
	{
		synchronized(this)
		{
			m_resource.setPingState(true);
			// The thread is kept before it starts, so the run loop's first check finds it.
			m_thread = new Thread(this, m_resource.getComponentId() + ":" + m_resource.getServiceId() + " pinger thread");
			m_thread.setDaemon(true);
			m_thread.start();
		}
	}
	
	/**
	 * Stop the ping! The thread active will try to terminate when it
	 * attempts to inspect the ping state.
	 */
	protected void stop()
	{
		synchronized(this)
		{
			m_resource.setPingState(false);
			m_thread = null;
			// Wakes a run loop waiting on the delay so it rechecks the state at once instead of
			// after the full delay.
			notify();
		}
	}

	/**
	 * The pinger thread.  The  PingEngine starts the thread in which
	 * the  endless ping loop resides, pinging every so often. 
	 */
	public void run()
	{
		synchronized (this)
		{
			// The monitor is held for the whole loop and released only inside wait, so setDelay
			// and stop block while doPing runs.
			while (m_thread == Thread.currentThread())
			{
				try
				{
					// A delay of 0 waits until notify, so a resource with no delay pings only
					// after an explicit wake-up.
					wait(m_resource.getPingDelay());
					
					// Double check there is no race condition when stop has been called
					if (m_thread == Thread.currentThread())
					{
						doPing();	
					}
				}
				catch (Exception e)
				{
					// Any failure is logged and the loop continues, so a single bad ping does not
					// end the thread.
					LOGGER.log(Level.SEVERE, "Could not ping : " + e);
					e.printStackTrace();

				}	 
			}
		}
	}
	
	/**
	 * Implementation of the basic ping functionality
	 */
	protected abstract void doPing() throws Exception; 

}
