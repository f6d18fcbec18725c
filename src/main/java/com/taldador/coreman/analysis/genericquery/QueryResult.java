package com.taldador.coreman.analysis.genericquery;

import com.taldador.coreman.measurement.aggregator.AggregationUtil;
import com.taldador.coreman.sdk.analysis.genericquery.GenericQueryResult;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps atomic and aggregated measurements in insertion order. Overall sums are kept separately in
 * a table keyed per group.
 */
public class QueryResult extends GenericQueryResult {

    /**
     * Package-visible and false by default. It gates print_debug output only.
     */
    boolean DEBUG_FLAG = false;
    private Vector mAtomicMeasurements = new Vector();
    private Vector mAggregatedMeasurements = new Vector();
    private Hashtable mOverallAggregation = new Hashtable();

    /**
     * Constructor for the QueryResult object
     */
    public QueryResult() {
        super();
    }

    /**
     * Gets the atomics attribute of the QueryResult object
     *
     * @return The arrays of Atomics contained in this object
     */
    public AtomicMeasurement[] getAtomicMeasurements() {
        AtomicMeasurement[] rtn = new AtomicMeasurement[mAtomicMeasurements.size()];
        mAtomicMeasurements.toArray(rtn);
        return rtn;
    }

    /**
     * Adds a single Atomic Measurement in this object. This atomic will
     * not appear in the getOverallAggregatedMeasurements() method
     *
     * @param inMeasurement
     */
    public void addAtomicMeasurement(AtomicMeasurement inMeasurement) {
        mAtomicMeasurements.addElement(inMeasurement);
    }

    /**
     * Gets the aggregated measurements contained in this result. Note these includes only the
     * individual groups but NOT the overall sums.
     *
     * @return The aggregatedMeasurements value
     */
    public AggregatedMeasurement[] getAggregatedMeasurements() {
        AggregatedMeasurement[] rtn = new AggregatedMeasurement[mAggregatedMeasurements.size()];
        mAggregatedMeasurements.toArray(rtn);
        return rtn;
    }

    /**
     * Adds an aggregatedMeasurement to this object. Note that aggregated measurements will
     * be added as is in the list of the aggregations, but the overall aggregations will not be recalculated
     *
     * @param inMeasurement
     */
    public void addAggregatedMeasurement(AggregatedMeasurement inMeasurement) {
        mAggregatedMeasurements.addElement(inMeasurement);
    }

    /**Returns the summed up overalls from all measurements added in this object
     */
    public AggregatedMeasurement[] getOverallAggregatedMeasurements() {
        // The order follows Hashtable iteration, not insertion order.
        AggregatedMeasurement[] rtn = new AggregatedMeasurement[mOverallAggregation.size()];
        mOverallAggregation.values().toArray(rtn);
        return rtn;
    }

    /**Manually add an aggregated measurement to be used as an overall aggregation */
    public void addOverallAggregatedMeasurement(AggregatedMeasurement inMeasurement) {
        // Keyed by getId(), whereas addMeasurement keys by the first storage key. An existing
        // entry with the same key is replaced, not aggregated.
        mOverallAggregation.put(inMeasurement.getId(),inMeasurement);
    }


    /**
     * Adds a measurement element to this result, the addMeasurement method
     * also performs aggregation of the overall values when inAggregate is set.  The overall
     * aggregation is keyed by the first storage key of the measurement.
     *
     * @param inMeasurement
     */
    public void addMeasurement(Measurement inMeasurement, boolean inAggregate) {
        // Measurements that are neither atomic nor aggregated are silently ignored.
        if (inMeasurement instanceof AtomicMeasurement) {
            mAtomicMeasurements.addElement(inMeasurement);
        } else if (inMeasurement instanceof AggregatedMeasurement) {
            mAggregatedMeasurements.addElement(inMeasurement);

            if (inAggregate) {
                AggregatedMeasurement dest = null;
                // A null first storage key is grouped under "unknown_key", since Hashtable rejects
                // null keys.
                Object local_key = inMeasurement.getStorageKey(0);
                if (local_key == null) {
                    local_key = "unknown_key";
                }
                print_debug("Performing overall aggregation with key : " + local_key);
                if (mOverallAggregation.containsKey(local_key)) {
                    dest = (AggregatedMeasurement) mOverallAggregation.get(local_key);
                    print_debug("Dest : " + dest);
                    print_debug("In Measurement : " + inMeasurement);
                    // Later measurements with an existing key are summed into the stored overall
                    // in place.
                    AggregationUtil.aggregate(dest, (AggregatedMeasurement) inMeasurement);
                } else {
                    // The first measurement of a key is stored as a clone rather than the input
                    // itself, because later measurements with this key are aggregated into it.
                    dest = (AggregatedMeasurement) ((AggregatedMeasurement) inMeasurement).clone();
                    mOverallAggregation.put(local_key, dest);
                }
            }
        }
    }

    /**
     * Adds a measurement element to this result and performs aggregation of
     * the overall values.
     *
     * @param inMeasurement
     */
    public void addMeasurement(Measurement inMeasurement) {
        addMeasurement(inMeasurement, true);
    }


    /**
     * Gets the totalNumberOfMeasurements attribute of the
     * QueryResult object
     *
     * @return The totalNumberOfMeasurements value
     */
    public int getTotalNumberOfMeasurements() {
        // Counts the atomic and aggregated lists only. Overall aggregations are not counted.
        return ((mAtomicMeasurements.size() + mAggregatedMeasurements.size()));
    }

    /**
     * Returns the String representation of this result
     *
     * @return The string of this.
     */
    public String toString() {
        String result = "<QueryResult>\n";
        AtomicMeasurement[] atms = getAtomicMeasurements();
        result += "<Atomics> (" + atms.length + ")\n";
        for (int index = 0; index < atms.length; index++) {
            result += (atms[index]).toString();
        }

        // Prints the overall sums, not the individual aggregated groups, although both are counted
        // by getTotalNumberOfMeasurements.
        AggregatedMeasurement[] atgs = getOverallAggregatedMeasurements();
        result += "<Aggregated> (" + atgs.length + ")\n";
        for (int index = 0; index < atgs.length; index++) {
            result += (atgs[index]).toString();
        }

        return result;
    }

    private void print_debug(String inMessage) {
        if (DEBUG_FLAG) {
            System.out.println("Query Result : " + inMessage);
        }
    }
}
