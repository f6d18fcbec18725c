/*
 * Serializable action that runs against a measurement and returns nothing.
 */
package com.taldador.coreman.sdk.rule;

import com.taldador.coreman.sdk.measurement.Measurement;

import java.io.Serializable;

public interface IMpAction extends Serializable {

  public void execute(Measurement inMeasurement);
}
