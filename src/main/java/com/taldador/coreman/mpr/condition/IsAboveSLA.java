package com.taldador.coreman.mpr.condition;

import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.Measurement;

/**
 * Measurement filter checks for atomic measurements whether they are above their
 * SLA latency.
 */
public class IsAboveSLA extends CompareSLA {

    /**
     * Creates the condition from the rule parameters.
     */
    public static IsAboveSLA create(Object[] inParams) {
        return new IsAboveSLA((String) inParams[0]);
    }

    /**
     * Creates the condition with the given default SLA.
     */
    public IsAboveSLA(String defaultSLA) {
    	super(defaultSLA);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean evaluate(Measurement inData) {
    	
        // Non-atomic measurements throw ClassCastException. Missing component or service variables
        // throw NullPointerException before the latency check.
        AtomicMeasurement data = (AtomicMeasurement) inData;
        String componentId = (String) data.getAtomicVariable(COMPONENT_ID).getValue();
        String serviceId = (String) data.getAtomicVariable(SERVICE_ID).getValue();
        // The expected latency is looked up before the latency variable is checked, so the
        // repository is queried even when that check returns false.
        int expectedLatency = getExpectedLatency(componentId, serviceId);
        AtomicVariable var = data.getAtomicVariable(LATENCY);
        if (var == null) {
        	return false;
        }
        // A non-integer latency value throws NumberFormatException to the caller.
        int latency = Integer.parseInt(var.getValue().toString());
        
        // The comparison is strict, so a latency equal to the SLA is not above it.
        return latency > expectedLatency;
    }
}
