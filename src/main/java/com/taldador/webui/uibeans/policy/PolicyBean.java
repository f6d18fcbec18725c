package com.taldador.webui.uibeans.policy;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.util.PServerClient;

/**
 * This class is a wrapper for a PolicySDK Policy with added properties unique to a UI bean
 */
public class PolicyBean extends Policy
{
	private static ILogger LOGGER = LogManager.getLogger(
				PolicyBean.class);

	public		PolicyBean(String name)
	{
		super.setName(name);
	}

	/**
	 * Constructs a PolicyBean object given an PolicySDK Policy object
	 */
	public PolicyBean(Policy policy) throws Exception
	{
		initPolicy(policy);
	}

	private void initPolicy(Policy policy) throws Exception
	{
		super.setId(policy.getId());
		super.setVersion(policy.getVersion());
		super.setReferenceId(policy.getReferenceId(),null);
		super.setName     (policy.getName     ());
		// Clear any old pipelines before wrapping the new ones
		super.clearPipelines();
		Pipeline[] pipelines = policy.getPipelines();
		// Each SDK pipeline is wrapped in a PipelineBean; getPipelines relies on this when it
		// casts to PipelineBean.
		for(int i=0;i<pipelines.length;i++)
		{
			super.addPipeline(new PipelineBean(pipelines[i]));
		}
	}

	/**
	 * Returns the pipelines in the fixed order of the known pipeline types.
	 * One or more of them may not be present
	 */
	public Pipeline[] getPipelines()
	{
		// First let the parent construct the array
		Pipeline[] pipelines = super.getPipelines();

		// Sort the pipelines into the order of the known pipeline types
		String[] pipelineOrder = PipelineBean.getPipelineTypes();
		int matchIndex = 0;		
		// Each known type moves at most one pipeline to the front, at matchIndex, so after the
		// loop slots below matchIndex follow the order of the known types and the rest are
		// unmatched.
		for (int orderIndex = 0; orderIndex < pipelineOrder.length; orderIndex++)
		{
			// The search starts at matchIndex so pipelines already placed are not moved again; if
			// a type appears twice, only its first remaining match is placed.
			for (int i = matchIndex; i < pipelines.length; i++)
			{
				if (pipelines[i].getType().equals(pipelineOrder[orderIndex]))
				{
					Pipeline tmpPipeline = pipelines[i];
					pipelines[i] = pipelines[matchIndex];
					pipelines[matchIndex] = tmpPipeline;
					matchIndex++;
					break;
				}
			}
		}
		
		// Pipelines left past matchIndex have no known type and are marked hidden instead of
		// removed, so the array length stays the same as the parent returned.
		for (; matchIndex < pipelines.length; matchIndex++)
		{
			// Rather than calling clearPipelines and then addPipelines for only those which have been
			// found, we simply hide the non-matching pipelines. The GUI should not render these pipelines.
			((PipelineBean) pipelines[matchIndex]).setHidden(true);	
		}
		
		return pipelines;
	}
	
	/**
	 * Creates a PolicyBean from the first policy of the agent's default policy set
	 */
	public static PolicyBean createDefaultServicePolicy (AgentBean agent) throws Exception
	{
		// Throws if the agent has no default policy set, because policySet is used without a null
		// check.
		LOGGER.log(Level.FINER,"createDefaultServicePolicy");
		PolicySet   policySet = PServerClient.getInstance().getPolicyQuery(null)
				.getDefaultPolicySet(agent.getType(),agent.getVersion(),agent.getContainerType());
		Policy[]    policies = policySet.getPolicies();

		if (policies.length > 0)
		{
			Policy 		policy = policies[0];
			PolicyBean policyBean = new PolicyBean(policy);
			// The reference id is set to "0" on the copy; the policy set it came from is not
			// changed.
			policyBean.setReferenceId("0",null);
			return policyBean;
		}
		// Returns null when the default policy set has no policies, so callers must check for
		// null.
		return null;
	}

	/** Creates a new Policy object with pre-specified Pipelines
	 */
	public static PolicyBean createNewPolicy(String policyName)
	{
		PolicyBean newPolicy = new PolicyBean(policyName);
		// A new policy gets one pipeline per known type, in the same order getPipelines sorts them
		// into.
		String[] pipelines = PipelineBean.getPipelineTypes();
		
		for(int i=0;i<pipelines.length;i++)
		{
			String 	  pipelineType = pipelines[i];
			PipelineBean pipelineBean = new PipelineBean(pipelineType);
			newPolicy.addPipeline(pipelineBean);
		}
		
		return newPolicy;
	}

}
