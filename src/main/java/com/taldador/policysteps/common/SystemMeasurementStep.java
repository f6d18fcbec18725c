/*
 * Reports each invocation's measurements, the service ID, the remote user and this server's ID, to
 * the coreman client. init reads the server ID and the monitor flag once from the agent context.
 * execute returns status 0 whether it sent, skipped or failed.
 */
package com.taldador.policysteps.common;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.CoremanClient;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.AgentContext;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.InvocationStatus;

/**
 * Sends the invocation measurements to the coreman client when monitoring is enabled.
 */
public class SystemMeasurementStep extends AbstractStep {

    /**
     * Server ID read once in init and sent with every measurement.
     */
    private String m_componentID;

    private static ILogger LOGGER = LogManager.getLogger(SystemMeasurementStep.class);

    /**
     * Set once in init; false makes execute a no-op.
     */
    private boolean m_doSend;
    
    /**
     * Property lookups happen here, so later changes to them do not affect a running step.
     */
    public void init(){

        m_componentID=getAgentContext().getStringProperty(AgentContext.SERVER_ID);
        String enabled =
            getAgentContext().getStringProperty("taldador.monitor.enabled");
        boolean flag;
        try {
            // An absent property enables sending by default.
            if (enabled == null) {
                flag = true;
            } else {
                // Boolean.valueOf accepts only "true" in any case: "TRUE" enables sending, while
                // "yes" or "1" disables it.
                flag = Boolean.valueOf(enabled);
            }
        } catch (Exception e) {
            flag = true;
        }
        m_doSend = flag;
    }

    public IResult execute(IMessageContext messageContext) {
        // Disabled monitoring skips all work, including the debug log line.
        if (!m_doSend) {
            return createResult(0);
        }
        try {
            LOGGER.log(Level.FINE, "Step {0} called", getStepName());

            // get the instrumentation object
            InvocationStatus status = messageContext.getInvocationStatus();

            // get coreman client
            CoremanClient coremanClient = null;
            // The runtime is read from a context property. If it is absent or not set, no client
            // is found and nothing is sent.
            AgentRuntime agentRuntime = (AgentRuntime)messageContext.getProperty("AgentRuntime");
            if (agentRuntime != null) {
                coremanClient = agentRuntime.getCoremanClient();
            }
            // A runtime without a coreman client is silently skipped.
            if (coremanClient != null) {
                coremanClient.sendInvocationMeasurement(messageContext.getServiceID(),
                                                        messageContext.getRemoteUser(),
                                                        m_componentID, status);
            }
        } catch (Exception e) {
            // Errors are printed to standard error rather than the step logger and are not passed
            // to the pipeline.
            e.printStackTrace();
        }

        // The same status as the disabled path, so the outcome of sending cannot be seen by
        // callers.
        return createResult(0);
    }
}
