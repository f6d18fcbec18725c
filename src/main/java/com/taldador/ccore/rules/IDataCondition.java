/*
 * A single test of whether one event data value meets a condition.
 */
package com.taldador.ccore.rules;

public interface IDataCondition {
    public boolean evaluateCondition(Object eventDataValue);
}
