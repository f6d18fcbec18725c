/*
 * Keyed store of per-protocol queues. Producers append timestamped BufferElements under a key, and
 * a collector takes the whole queue at once by swapping in a fresh empty BufferItem. Reads and
 * writes of a key's item happen inside a lock on the shared Hashtable. A queue that grows past
 * MAX_SIZE is marked stopped and drops further data until it is next taken.
 */
package com.taldador.coreman.collector;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to buffer measurement input data before being processed
 * by the filter engine. The buffer will get filled by subscribers on notification
 * protocols and read in by the collector agents for processing and then cleared.
 */
public class InputBuffers {
    private static ILogger LOGGER = LogManager.getLogger(InputBuffers.class);

    //FIXME: this needs to be obtained from configuration somewhere
    public final int MAX_SIZE = 10000;

	private Hashtable m_buffers;

    public InputBuffers() {
        m_buffers = new Hashtable();
    }

	public String[] getBufferIds() {
        String[] result = new String[m_buffers.size()];
        m_buffers.keySet().toArray(result);
        return result;
	}

    public Vector getBufferContents(String inKey) {
        if (m_buffers.containsKey(inKey)) {
            synchronized (m_buffers) {
                // Removing and replacing the item within one lock means each element goes to one
                // reader only. The replacement item starts unstopped, so a full buffer accepts
                // data again after a read.
                BufferItem bi = (BufferItem)m_buffers.remove(inKey);
                Vector result = bi.v;
                m_buffers.put(inKey,new BufferItem());
                bi.mStopped = false;
                return result;
            }
        }
        return null;
    }

    public boolean isBufferStopped(String inKey) {
        if (m_buffers.containsKey(inKey)) {
            synchronized(m_buffers) {
                BufferItem bi = (BufferItem)m_buffers.get(inKey);
                return bi.mStopped;
            }
        }
        // An unknown key reports stopped, since it cannot accept data.
        return true;
    }

    /**
     * Adds Data from external sources
     */
    public void addDataToBuffer(String inKey, Object inObj) {
        // Data for a key without a buffer is ignored without a log.
        if (m_buffers.containsKey(inKey)) {
            synchronized (m_buffers) {
                BufferItem bi = (BufferItem)m_buffers.get(inKey);
                if (!bi.mStopped) {
                    // The size is checked before adding, so a queue holds up to MAX_SIZE + 1
                    // elements. With MAX_SIZE 10000, the add at size 10000 succeeds; the next add,
                    // at size 10001, sets the stop flag and its object is discarded, as are later
                    // ones.
                    if (bi.v.size() > MAX_SIZE) {
                        LOGGER.log(Level.WARNING,"Collector buffer : " + inKey + " is full, stopping...");
                        bi.mStopped = true;
                    } else {
                        bi.v.addElement(new BufferElement(System.currentTimeMillis(),inObj));
                    }
                }
            }
        }
    }

	public void createBuffer(String inKey) {
		LOGGER.log(Level.FINE,"Creating buffer for : " + inKey);
		if (!m_buffers.containsKey(inKey)) {
			m_buffers.put(inKey, new BufferItem());
		}
	}

 	public void printState() {
        System.out.println("*** Input Buffers");
        String[] queue_ids = getBufferIds();
        for (int index=0; index < queue_ids.length; index++) {
            BufferItem current_buffer = (BufferItem) m_buffers.get(queue_ids[index]);
			System.out.println(queue_ids[index] + "=" + current_buffer.v.size() + " (Max=" + String.valueOf(MAX_SIZE) + ")");
        }
    }

	public void shutdown() {
		m_buffers.clear();
	}
}
