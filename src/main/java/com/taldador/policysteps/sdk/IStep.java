package com.taldador.policysteps.sdk;

/**
 * Java interface that represent a step description.
 * Each step needs to implement the interface to be able
 * to integrate with the WSM runtime.
 */

public interface IStep {

    void setEnabled(boolean enabled);
    boolean getEnabled();
    void setStepName(String stepName);
    String getStepName();
    void setFaultCodes(String [] faultCodes);
    String [] getFaultCodes();
    AgentContext getAgentContext();
    void setAgentContext(AgentContext context);
    /**
     * Returns an IResult whose status is one of the IResult constants, or throws a Fault to abort.
     */
    IResult execute(IMessageContext messageContext) throws Fault;
    /**
     * Called once the name, fault codes and context have been set; an IllegalStateException
     * rejects the configuration.
     */
    void init() throws IllegalStateException;
    
    /**
     * destroy is called when the step is unloaded.
     */
    void destroy();
}
