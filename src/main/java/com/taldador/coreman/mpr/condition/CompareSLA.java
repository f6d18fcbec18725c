package com.taldador.coreman.mpr.condition;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.resourcebean.repository.ResourceRepositoryFactory;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.resourcebean.Resource;
import com.taldador.coreman.sdk.resourcebean.ResourceID;
import com.taldador.coreman.sdk.rule.IMpCondition;

/**
 * Abstract condition that looks up the expected latency of a resource in the
 * resource repository so that it can be compared with the measured latency.
 * This condition must be extended to add the real condition to it. The
 * derived class must use the method getExpectedLatency to retrieve the
 * expected latency for the given measurement.
 */
public abstract class CompareSLA implements IMpCondition {
    private static ILogger LOGGER = LogManager.getLogger(CompareSLA.class);
    
    // default expected latency to use
    private int m_defaultExpectedLatency;

    public static final String COMPONENT_ID = "component-id";
    public static final String SERVICE_ID = "service-id";
    public static final String LATENCY = "latency";
    
    /**
     * The constructor. The defaultExpectedLatency is used as a fallback if
     * the latency cannot be retrieved from the resource repository.
     * 
     * @param defaultSLA The default expected latency as a number string
     */
    public CompareSLA(String defaultSLA) {
        // A non-numeric default throws NumberFormatException, so the rule is rejected when the
        // condition is built, not when it is evaluated.
        m_defaultExpectedLatency = Integer.parseInt(defaultSLA);
    }
    
    /**
     * Evaluate will be implemented by the concrete extending class.
     */
    public abstract boolean evaluate(Measurement inData);
    
    /**
     * Return the expected latency of the resource.
     * 
     * @param componentId the component id of the resource
     * @param serviceId the service id of the resource
     * @return the expected latency, or the default one if it cannot be
     *         retrieved
     */
    public int getExpectedLatency(String componentId, String serviceId) {
        // The default stands whenever the lookup fails for any reason, for example a null resource
        // or a repository error. The failure is logged at SEVERE, and the condition is still
        // evaluated against the default.
        int expectedLatency = m_defaultExpectedLatency;
        try {
            ResourceID resourceId = new ResourceID(componentId, serviceId);
            Resource resource = ResourceRepositoryFactory.getRepository().getResource(resourceId);
            // This is only reached when the lookup succeeded, so a partial failure never leaves a
            // mixed value.
            expectedLatency = resource.getExpectedLatency();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Can not evaluate the condition", ex);
        }
        return expectedLatency;
    }
}
