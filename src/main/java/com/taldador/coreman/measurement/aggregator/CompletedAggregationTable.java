/*
 * Keeps completed aggregated measurements grouped under string keys. Each key holds a TreeMap
 * ordered by start time, so results come back oldest first. mNbElements counts measurements across
 * all keys, and every add checks it against the maximum and prunes when it is exceeded. All reads
 * and writes of the table lock m_table.
 */
package com.taldador.coreman.measurement.aggregator;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

public class CompletedAggregationTable {
    private static ILogger LOGGER = LogManager.getLogger(CompletedAggregationTable.class);

    private Hashtable m_table = new Hashtable();
    private int mMaxSize;
    private int mNbElements;

    public CompletedAggregationTable(int inMaxSize) {
        setMaxSize(inMaxSize);
        mNbElements = 0;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public void setMaxSize(int inMaxSize) {
        mMaxSize = inMaxSize;
    }

    /**
     * Returns the number of keys, not the number of stored measurements tracked in mNbElements.
     */
    public int getSize() {
        return m_table.size();
    }

    /**
     * Returns null for an unknown key. With inRemove, the key's whole map is taken out and the
     * element count is reduced by its size.
     */
    public AggregatedMeasurement[] getAggregatedMeasurements(String inKey, boolean inRemove) {
        synchronized (m_table) {
            if (m_table.containsKey(inKey)) {
                TreeMap m_buffer = null;

                if (inRemove) {
                    m_buffer = (TreeMap) m_table.remove(inKey);
                    mNbElements -= m_buffer.size();
                } else {
                    m_buffer = (TreeMap) m_table.get(inKey);
                }

                AggregatedMeasurement[] measurements = new AggregatedMeasurement[m_buffer.size()];
                m_buffer.values().toArray(measurements);

                return measurements;
            }

            return null;
        }
    }

    public void addMeasurement(String inKey, AggregatedMeasurement inMeasurement) {
        synchronized (m_table) {
            // Lookup the right map
            TreeMap where_to_add = null;
            if (m_table.containsKey(inKey)) {
                where_to_add = (TreeMap) m_table.get(inKey);
            } else {
                where_to_add = new TreeMap();
                m_table.put(inKey, where_to_add);
            }

            // A second aggregate with the same start time replaces the first, so the counter
            // grows only for a new start time.
            if (where_to_add.put(new Long(inMeasurement.getStartTime()), inMeasurement) == null)
                mNbElements++;

            update_size();
        }
    }

    private void update_size() {

        // One pass removes at most one measurement per non-empty key, so the count may stay above
        // the maximum. With a maximum of 10 and 11 measurements under 3 keys, it drops to 8; with
        // 20 measurements under one key, it drops only to 19.
        if (mNbElements > mMaxSize) {
            // Over the limit: drop the oldest measurement of every key
            LOGGER.log(Level.WARNING, "Self cleaning");
            Iterator i = m_table.values().iterator();
            while (i.hasNext()) {
                TreeMap t = (TreeMap) i.next();
                if (t.size() > 0) {
                    t.remove(t.firstKey());
                    mNbElements--;
                }
            }
        }

    }

}
