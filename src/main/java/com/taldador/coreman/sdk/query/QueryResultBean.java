/*
 * Collects a query's output: atomic and aggregated measurements in insertion-ordered Vectors, and
 * overall aggregates in a Hashtable keyed by measurement id. Each getter copies its collection
 * into a new array of exact size, so callers cannot change the stored lists through it. Status is
 * a plain int field.
 */
package com.taldador.coreman.sdk.query;

import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class QueryResultBean implements IQueryResult, Serializable {

  private Vector mAtomicMeasurements = new Vector();

  private Vector mAggregatedMeasurements = new Vector();

  /**
   * Keyed by getId(), so adding a second overall aggregate with the same id replaces the first.
   * Hashtable throws NullPointerException on a null id, and the returned array follows hash order,
   * not insertion order.
   */
  private Hashtable mOverallAggregation = new Hashtable();

  /**
   * Stays 0, which is none of the IQueryResult status codes, until setStatus is called.
   */
  private int mStatus;

  public AtomicMeasurement[] getAtomicMeasurements() {
    AtomicMeasurement[] rtn = new AtomicMeasurement[mAtomicMeasurements.size()];
    mAtomicMeasurements .toArray(rtn);
    return rtn;
  }

  public void addAtomicMeasurement(AtomicMeasurement inMeasurement) {
    mAtomicMeasurements.addElement(inMeasurement);
  }

  public AggregatedMeasurement[] getAggregatedMeasurements() {
    AggregatedMeasurement[] rtn = new AggregatedMeasurement[mAggregatedMeasurements.size()];
    mAggregatedMeasurements.toArray(rtn);
    return rtn;
  }

  public void addAggregatedMeasurement(AggregatedMeasurement inMeasurement) {
    mAggregatedMeasurements.addElement(inMeasurement);
  }

  public AggregatedMeasurement[] getOverallAggregatedMeasurements() {
    AggregatedMeasurement[] rtn = new AggregatedMeasurement[mOverallAggregation.size()];
    mOverallAggregation.values().toArray(rtn);
    return rtn;
  }

  public void addOverallAggregatedMeasurement(
      AggregatedMeasurement inMeasurement) {
    mOverallAggregation.put(inMeasurement.getId(), inMeasurement);
  }

  /**
   * Overall aggregates are not counted: 3 atomics, 2 aggregated and 4 overall give 5.
   */
  public int getTotalNumberOfMeasurements() {
    return mAtomicMeasurements.size() + mAggregatedMeasurements.size();
  }

  /**
   * Copies only the atomic list, cloning each measurement. The copy gets no aggregated or overall
   * measurements, and its status is 0.
   */
  public Object my_clone() {
    QueryResultBean result = new QueryResultBean();
    AtomicMeasurement m;
    Enumeration e = mAtomicMeasurements.elements();
    while (e.hasMoreElements()) {
      m = (AtomicMeasurement) e.nextElement();
      result.addAtomicMeasurement((AtomicMeasurement) m.clone());
    }
    return result;
  }

  public int getStatus() {
    return mStatus;
  }

  public void setStatus(int inStatus) {
    mStatus = inStatus;
  }

  /**
   * The listing shows atomics and overall aggregates with a count header for each; the per-item
   * aggregated list is not printed.
   */
  public String toString() {
    String result = "<QueryResult>\n";
    AtomicMeasurement[] atms = getAtomicMeasurements();
    result += "<Atomics> (" + atms.length + ")\n";
    for (int index = 0; index < atms.length; index++)
      result += atms[index].toString();
    AggregatedMeasurement[] atgs = getOverallAggregatedMeasurements();
    result += "<Aggregated> (" + atgs.length + ")\n";
    for (int index = 0; index < atgs.length; index++)
      result += atgs[index].toString();
    return result;
  }

  private void print_debug(String inMessage) {
  }

}
