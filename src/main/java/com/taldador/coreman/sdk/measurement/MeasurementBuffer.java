package com.taldador.coreman.sdk.measurement;

import com.taldador.coreman.sdk.CoremanException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Thread-safe buffer for received measurements, which stops accepting data
 * when it is full
 */
public class MeasurementBuffer
{
	/**
	 * Creates a new MeasurementBuffer
	 * @param inMaxSize Maximum size of the buffer
	 */
	public MeasurementBuffer(int inMaxSize)
	{
		setMaxSize(inMaxSize);
	}

	/**
	 * @return true if the buffer has stopped accepting data, false otherwise
	 */
	public boolean isStopped()
	{
		// Every field that several threads touch is guarded by m_token. The listener list and
		// maxSize are outside that lock.
		synchronized (m_token)
		{
			return mBufferStopped;
		}
	}

	/**
	 * @return Maximum size of the buffer
	 */
	public int getMaxSize()
	{
		return mMaxSize;
	}

	/**
	 * Sets the maximum size of the buffer
	 * @param inMaxSize maximum size of the buffer
	 */
	public void setMaxSize(int inMaxSize)
	{
		mMaxSize = inMaxSize;
	}

	/**
	 * Gets the number of measurements in the buffer
	 * @return Number of measurements in the buffer
	 */
	public int getSize()
	{
		synchronized (m_token)
		{
			return m_buffer.size();
		}
	}

	/**
	 * Gets the used capacity of the buffer
	 * @return the used capacity of the buffer (in %), 0 if the maximum size is 0
	 */
	public int getFillProportion()
	{
		synchronized (m_token)
		{
			if (getMaxSize() != 0)
			{
				// The result is an integer percentage that is truncated. It can go above 100,
				// because one element past maxSize is accepted.
				return getSize() * 100 / getMaxSize();
			}
			return 0;
		}
	}

	/**
	 * Returns the entire buffer contents
	 * @return the entire buffer contents
	 */
	public Vector getBufferContents()
	{
		Vector result;
		synchronized (m_token)
		{
			// Draining the buffer starts accepting again, even after a full stop. This includes
			// after shutdown.
			mBufferStopped = false;
			result = m_buffer;
			// The old Vector goes to the caller and a fresh one takes its place, so the caller
			// owns the returned list with no copy made.
			m_buffer = new Vector();
		}
		return result;
	}

	/**
	 * Returns the buffer contents, up to specified size
	 * @param inSize Size to be returned
	 * @return the buffer contents, up to specified size
	 */
	public Vector getBufferContents(int inSize)
	{
		synchronized (m_token)
		{
			mBufferStopped = false;
			// This delegates to the full drain when everything fits. A negative inSize also lands
			// here. The monitor is reentrant, so the nested synchronized call is allowed.
			if (m_buffer.size() <= inSize)
				return getBufferContents();
			Vector result = new Vector();
			Vector new_buffer = new Vector();
			
			int index;
			// The first inSize elements go to the caller in insertion order. The remainder stays
			// for later calls.
			for (index = 0; index < inSize; index++)
				result.add( m_buffer.get(index) );

			for (; index < m_buffer.size(); index++)
				new_buffer.add( m_buffer.get(index) );
			
			m_buffer = new_buffer;
			return result;
		}
	}

	/**
	 * Returns Measurements currently inside the buffer as an array of measurements
	 * @return the entire buffer contents
	 */
	public Measurement[] getBufferContentsAsArray()
	{
		Measurement[] result;
		synchronized (m_token)
		{
			mBufferStopped = false;
			result = new Measurement[m_buffer.size()];
			m_buffer.toArray(result);
			m_buffer = new Vector();
		}
		return result;
	}

	/**
	 * Adds a measurement to the buffer
	 * @param inMeasurement Measurement to be added
	 * @exception CoremanException If the buffer is full (stops buffer)
	 */
	public void addDataToBuffer(Measurement inMeasurement) throws CoremanException
	{
		synchronized (m_token)
		{
			if (mBufferStopped) { return; }
			
			int bufferSize = m_buffer.size();
			// The check is made on the size before adding, so maxSize + 1 elements fit. The add
			// after that stops the buffer and throws. Later adds return silently until the next
			// drain.
			if (bufferSize > getMaxSize())
			{
				mBufferStopped = true;
				throw new CoremanException("Buffer full, stopping buffer...");
			}
			else
			{
				m_buffer.addElement(inMeasurement);
				// notify listeners once the buffer is more than 80% full
				if (5 * bufferSize > 4 * getMaxSize())
					notifyAlmostFull();
			}
		}
	}

	/**
	 * Adds a listener to MeasurementBuffer's interesting events
	 * @param inListener Listener
	 */
	public void addListener(IMeasurementBufferListener inListener)
	{
		m_listeners.addElement(inListener);
	}

	/**
	 * This runs while m_token is held, so a listener that blocks stalls every producer.
	 */
	private void notifyAlmostFull()
	{
		Enumeration e = m_listeners.elements();
		while (e.hasMoreElements())
		{
			IMeasurementBufferListener l = (IMeasurementBufferListener)e.nextElement();
			l.bufferAlmostFull();
		}
	}

	/**
	 * Shuts down the buffer.
	 * The buffer stops accepting any more data
	 */
	public void shutdown()
	{
		// This is written without m_token, so threads holding the lock may not see it right away.
		mBufferStopped = true;
		m_listeners.clear();
	}

	// ===========================================================================
	// Private attributes
	// ===========================================================================
	private Vector m_listeners = new Vector();
	private Vector m_buffer = new Vector();
	private int mMaxSize;
	private boolean mBufferStopped = false;
	
	private Object m_token = new Object();
}
