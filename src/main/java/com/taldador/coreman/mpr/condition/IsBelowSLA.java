package com.taldador.coreman.mpr.condition;

import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.Measurement;

/**
 * Measurement filter checks for atomic measurements whether they are below their
 * SLA latency.
 */
public class IsBelowSLA extends CompareSLA {

    /**
     * Creates the condition from the rule parameters.
     */
    public static IsBelowSLA create(Object[] inParams) {
        return new IsBelowSLA((String) inParams[0]);
    }

    /**
     * Creates the condition with the given default SLA.
     */
    public IsBelowSLA(String defaultSLA) {
    	super(defaultSLA);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean evaluate(Measurement inData) {
    	
        // Non-atomic measurements throw ClassCastException. Missing component or service variables
        // throw NullPointerException.
        AtomicMeasurement data = (AtomicMeasurement) inData;
        String componentId = (String) data.getAtomicVariable(COMPONENT_ID).getValue();
        String serviceId = (String) data.getAtomicVariable(SERVICE_ID).getValue();
        int expectedLatency = getExpectedLatency(componentId, serviceId);
        AtomicVariable var = data.getAtomicVariable(LATENCY);
        if (var == null) {
        	// A measurement without a latency counts as neither above nor below the SLA.
        	return false;
        }
        int latency = Integer.parseInt(var.getValue().toString());
        
        // Equality counts as below, so IsAboveSLA and IsBelowSLA split every latency between them.
        return latency <= expectedLatency;
    }
}
