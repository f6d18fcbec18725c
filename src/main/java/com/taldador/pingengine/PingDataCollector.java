package com.taldador.pingengine;

import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.IMeasurementBufferListener;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementBuffer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class houses the logic to collect ping data and consume it. The ping data 
 * consumer is defined by the IPingDataListener interface.
 *
 */
public class PingDataCollector
{
	/** List of listeners that will be called back when the buffer is growing full*/
	private static Vector m_listeners = new Vector();
	
	//
	// Constants for the different attribute keys used in the measurements
	//
	public static final String PING = "ping";
	/**
	 * These strings are the variable names stored with each measurement; consumers read values by
	 * these keys.
	 */
	public static final String SERVICE_ID = "service-id";
	public static final String COMPONENT_ID = "component-id";
	public static final String URL = "url";
    public static final String STATUS = "status";
    
    public static final String STATUS_CHANGE = "status-change";
    
	public static final String HTTP_STATUS = "http_status";
	public static final String LATENCY = "latency";
	
	/** Interval in milliseconds the consumer waits between draining the buffer */
	public static final int SLEEP_INTERVAL = 30000;
	
	/** The size of the buffer */
	private static MeasurementBuffer m_buffer = new MeasurementBuffer(10000);
	
	/** The consumer that will consume the buffered data. This can be used 
	 *  for calling custom callbacks for example
	 */
	private static Consumer m_consumer;
	
	
	// Properly initialize the buffer and the listeners
	static
	{
	    // Register a listener for the buffer getting almost full
	    m_buffer.addListener(new IMeasurementBufferListener()
	        {
	            // Runs on the thread that is adding data, so listeners can be called from a pinger
	            // thread as well as from the consumer thread.
	            public void bufferAlmostFull()
	            {
                    consumeMeasurements();
	            }
	        });
	                
	    // Create the consumer
	    m_consumer = new Consumer();
	    // A daemon thread, so it does not keep the JVM alive; shutdown drains any data that is
	    // left.
	    Thread consumerThread = new Thread(m_consumer, "Ping Data Consumer Thread");
	    consumerThread.setDaemon(true);
        consumerThread.start();
	}
	
	/**
	 * Stop the data consume thread and consume any remaining measure buffer 
	 * data.
	 */
	public static void shutdown()
	{
	    m_consumer.stop();
	    // Called after stop so that data still in the buffer is delivered once more, even while
	    // the consumer thread may also be draining.
	    consumeMeasurements();
	}
	
	/**
	 * Creates a ping measurement from the given values and adds it to the
	 * measurement buffer.
	 */
	public static void bufferMeasurement(String resourceId, String componentId, String pingUrl, int status, int statusChange, int httpStatus, long latency)
	{
		AtomicMeasurement measurement = createPingMeasurement(resourceId, componentId, pingUrl, status, statusChange, httpStatus, latency);
		
		// add this data to the buffer
		try
        {
            // When adding fails, the measurement is lost without any log entry.
            m_buffer.addDataToBuffer(measurement);
        }
        catch (Exception e)
        {
            // the measurement is dropped if it cannot be buffered
        }
	}
	
	
	/**
	 * Creates a ping measurement holding the given values
	 * @return the ping measurement
	 */
	private static AtomicMeasurement createPingMeasurement(String resourceId, String componentId, String pingUrl, int status, int statusChange, int httpStatus, long latency)
	{
		AtomicMeasurement result = new AtomicMeasurement(PING);
		result.setDefinitionId(PING);
		result.setTimeStamp(System.currentTimeMillis());
		result.addVariable(new AtomicVariable(SERVICE_ID, resourceId));
		// A null component id is recorded as "Unknown"; a null service id or URL is stored
		// unchanged.
		result.addVariable(new AtomicVariable(COMPONENT_ID, componentId == null ? "Unknown" : componentId));
		result.addVariable(new AtomicVariable(URL, pingUrl));
		result.addVariable(new AtomicVariable(STATUS, new Integer(status)));
        result.addVariable(new AtomicVariable(STATUS_CHANGE, new Integer(statusChange)));
		result.addVariable(new AtomicVariable(HTTP_STATUS, new Integer(httpStatus)));
		result.addVariable(new AtomicVariable(LATENCY, new Long(latency)));
		
		return result;
	}
	
	
	/**
	 * Add a listener that will get a call back every time there is a 
	 * need to consume the buffer data. Need to feel free to add listeners. 
	 */
	public static void addListener(IPingDataListener inListener)
	{
		// Vector is synchronized, so listeners may be added while another thread is iterating.
		m_listeners.addElement( inListener );
	}
	

	/**
	 * Consume any left over measurements that have been generated
	 */
	private static void consumeMeasurements()
	{
		// get the contents of the buffer
		Measurement [] measurements = m_buffer.getBufferContentsAsArray();
		
		// if there is nothing to process
		if(measurements == null || measurements.length <= 0)
		{
			// Listeners are never called with an empty batch.
			return;
		}

		// call all the listeners
		Enumeration e =  m_listeners.elements();
		while ( e.hasMoreElements() )
		{			
			// A listener that throws stops the calls to the listeners after it, and that batch has
			// already left the buffer.
			IPingDataListener l = (IPingDataListener)e.nextElement();
			
			// call the listener with the consumable measurements
			l.consumeMeasurements(measurements);
		}
	}
	

	/**
	 * This is an sample implementation of a thread that consumes measurement data. This
	 * can be calling some custom callback. Or sending it to coreman.
	 * 
	 *
	 */
	public static class Consumer implements Runnable
	{
		/** Flag to indicate to exit */
		private volatile boolean run = true;
		
		/**
		 * Stop the consumer thread
		 */
		public void stop()
		{
			synchronized (this)
			{
				// Set under the lock before notify, so the waiting thread sees false as soon as it
				// wakes.
				run = false;
				notify();
			}
		}
		
		/**
		 * Process buffer data. Drains the buffer and then waits up to 30s
		 * before the next round, until stopped.
		 */
		public void run()
		{
			while(run)
			{
				consumeMeasurements();
				
				try
				{
					synchronized (this)
					{
						// Waking early on stop ends the loop without a final drain here; shutdown
						// does that drain itself.
						wait(SLEEP_INTERVAL);
					}
				}
				catch (Exception ex)
				{
					// interruptions are ignored, the loop checks the run flag
				}
			}
		}
	}	
}
