package com.taldador.pipelineengine.util;

import com.taldador.agent.AgentRuntime;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

/**
 * PolicyInvoker runs a policy stage through the AgentRuntime found in the
 * message context.
 *
 */
public class PolicyInvoker extends Invoker
{
    private String m_policy = null;
    private String m_stage  = null;

    public PolicyInvoker(String policy, String stage)
    {
        m_policy = policy;
        m_stage  = stage;
    }

    public PolicyInvoker(String stage)
    {
        m_stage  = stage;
    }

    /**
     * Requires an AgentRuntime stored under "AgentRuntime". The policy name and stage apply only
     * to this intercept call and are cleared afterwards so later invocations do not inherit them.
     */
    public IResult execute(IMessageContext messageContext)
    {
        // always clear the current step name before running the stage
        messageContext.removeProperty("CurrentStepName");

        if (m_policy != null) {
            messageContext.setProperty("PolicyName", m_policy, true);
        }

        // set the processing stage for this invocation.
        messageContext.setProcessingStage(m_stage);

        // get agent runtime
        AgentRuntime agent =
           (AgentRuntime)messageContext.getProperty("AgentRuntime");

        IResult result = agent.intercept(messageContext);
        messageContext.removeProperty("PolicyName");
        messageContext.setProcessingStage(null);
        // The stage result is also recorded as the invocation status on the context.
        messageContext.getInvocationStatus().setInvocationStatus(result.getStatus());
        return result;

    }

}
