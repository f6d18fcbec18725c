package com.taldador.coreman.sdk.analysis.genericquery;

import com.taldador.coreman.sdk.analysis.IAnalysisResult;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This Object is used to represent the result of a statistic computation in CoreMan.
 * It is similar to <CODE>GenericQueryRequest</CODE>, It contains a list of
 * <CODE>AtomicMeasurement</CODE> and <CODE>AggregatedMeasurement</CODE> and a
 * <CODE>status</CODE> which represents the status of the query process.
 *
 */
public class GenericQueryResult implements IAnalysisResult,
        Serializable {

    // Attributes
    private Vector mAtomicMeasurements;
    private Vector mAggregatedMeasurements;
    /**
     * Keyed by measurement id, so adding a second overall measurement with the same id replaces
     * the first instead of adding another.
     */
    private Hashtable mOverallAggregation;
    /**
     * Never set by the constructor, so a new result reports status 0 until setStatus is called.
     */
    private int mStatus;

    /**
     * default constructor
     */
    public GenericQueryResult() {
        mAtomicMeasurements = new Vector();
        mAggregatedMeasurements = new Vector();
        mOverallAggregation = new Hashtable();
    }

    /**
     * @return an array of atomic measurements
     */
    public AtomicMeasurement[] getAtomicMeasurements() {
        // The array is sized to the vector before toArray so the elements are copied into it and
        // the returned array has exactly size() slots; an empty result yields a zero-length array,
        // not null.
        AtomicMeasurement[] rtn = new AtomicMeasurement[mAtomicMeasurements
                .size()];
        mAtomicMeasurements.toArray(rtn);
        return rtn;

    }

    /**
     * store an atomic measurement in the GenericQueryResult
     *
     * @param inMeasurement
     *            atomic measurement to be stored
     */
    public void addAtomicMeasurement(AtomicMeasurement inMeasurement) {
        mAtomicMeasurements.addElement(inMeasurement);
    }

    /**
     * @return an array of aggregated measurement
     */
    public AggregatedMeasurement[] getAggregatedMeasurements() {
        AggregatedMeasurement[] rtn = new AggregatedMeasurement[mAggregatedMeasurements
                .size()];
        mAggregatedMeasurements.toArray(rtn);
        return rtn;
    }

    /**
     * store an aggregated measurement in the GenericQueryResult
     *
     * @param inMeasurement
     *            aggregated measurement to be stored
     */
    public void addAggregatedMeasurement(AggregatedMeasurement inMeasurement) {
        mAggregatedMeasurements.addElement(inMeasurement);
    }

    /**
     * @return an array of overall aggregated measurements
     */
    public AggregatedMeasurement[] getOverallAggregatedMeasurements() {
        AggregatedMeasurement[] rtn = new AggregatedMeasurement[mOverallAggregation
                .size()];
        // Hashtable values come back in no defined order, so callers must not rely on the order of
        // overall measurements matching the order they were added.
        mOverallAggregation.values().toArray(rtn);
        return rtn;
    }

    /**
     * store an overall aggregated measurement into the GenericQueryResult
     *
     * @param inMeasurement
     *            overall aggregated measurement to be stored
     */
    public void addOverallAggregatedMeasurement(
            AggregatedMeasurement inMeasurement) {
        // The measurement must not be null, since getId is called on it before it is stored.
        mOverallAggregation.put(inMeasurement.getId(), inMeasurement);
    }

    /**
     * @return the total number of atomic and aggregated measurements stored in
     *         this result
     */
    public int getTotalNumberOfMeasurements() {
        // Overall aggregated measurements are not counted here.
        return mAtomicMeasurements.size() + mAggregatedMeasurements.size();
    }

    /**
     * @return a copy of the GenericQueryResult holding clones of the atomic
     *         measurements
     */
    public Object my_clone() {
        // Only atomic measurements are cloned; aggregated and overall measurements and the status
        // are not carried into the copy, so the clone's status is 0.
        GenericQueryResult result = new GenericQueryResult();
        for (Enumeration e = mAtomicMeasurements.elements(); e
                .hasMoreElements();) {
            AtomicMeasurement m = (AtomicMeasurement) e.nextElement();
            result.addAtomicMeasurement((AtomicMeasurement) m.clone());
        }
        return result;
    }

    /**
     * @return the GenericQueryResult status
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * set the result status
     *
     * @param inStatus
     */
    public void setStatus(int inStatus) {
        mStatus = inStatus;
    }

    /**
     * @return a String representation
     */
    public String toString() {
        String result = "<QueryResult>\n";
        AtomicMeasurement[] atms = getAtomicMeasurements();
        result += "<Atomics> (" + atms.length + ")\n";
        for (int index = 0; index < atms.length; index++) {
            result += atms[index].toString();
        }

        // The string lists the overall aggregation, not the per-query aggregated measurements
        // added with addAggregatedMeasurement.
        AggregatedMeasurement[] atgs = getOverallAggregatedMeasurements();
        result += "<Aggregated> (" + atgs.length + ")\n";

        for (int index = 0; index < atgs.length; index++) {
            result += atgs[index].toString();
        }
        return result;
    }

    private void print_debug(String inMessage) {
    }
}
