/*
 * Read side of a query result: three arrays of measurements plus an int status, which can also be
 * set.
 */
package com.taldador.coreman.sdk.query;

import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;

public interface IQueryResult {

  /**
   * Status codes start at 1, so an int status left at 0 matches none of them.
   */
  public final static int SUCCES = 1;

  public final static int FAILED_LICENSE = 2;

  public final static int FAILED = 3;

  public AtomicMeasurement[] getAtomicMeasurements();

  public AggregatedMeasurement[] getAggregatedMeasurements();

  public AggregatedMeasurement[] getOverallAggregatedMeasurements();

  public int getStatus();

  public void setStatus(int inStatus);

}
