/*
 * Serializable test that decides whether a measurement meets a condition.
 */
package com.taldador.coreman.sdk.rule;

import com.taldador.coreman.sdk.measurement.Measurement;

import java.io.Serializable;

public interface IMpCondition extends Serializable {
  public boolean evaluate(Measurement inMeasurement);
}
