/*
 * Declares the top-level engine, which owns the policy factory, policy repository and step
 * definition store, runs a policy bean against a message context through execute, and can be
 * stopped or reconfigured as a whole.
 */
package com.taldador.pipelineengine.container;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.pipelineengine.configuration.PolicyFactory;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policysteps.sdk.AgentContext;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

public interface IPipelineContainer
{
	public void start ();
	public void stop ();
	public PolicyFactory getPolicyFactory ();
	public PolicyRepository getPolicyRepository ();
	public AgentContext getAgentContext ();

	public StepDefinitionStore getStepDefinitionStore ();
	public IResult execute (Policy policyBean, IMessageContext messageContext);
	public ILogger getLogger ();
	public String getRootDir ();
	public boolean reconfigure ();
}// IPipelineContainer
