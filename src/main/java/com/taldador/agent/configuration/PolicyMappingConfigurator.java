/*
 * Loads the endpoint-pattern-to-policy mappings of a PolicySet into an EndPointPatternMapper.
 * configure returns early when the attachment set or its attachment array is absent. For each
 * attachment, it registers every endpoint pattern with that attachment's policy reference and logs
 * each mapping at FINE.
 */
package com.taldador.agent.configuration;

import com.taldador.agent.EndPointPatternMapper;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.policymanager.sdk.policy.PolicySet;

public class PolicyMappingConfigurator
{
	private static final ILogger LOGGER = LogManager.getLogger(PolicyMappingConfigurator.class);
	
	public PolicyMappingConfigurator()
	{
	}
	
	public void configure(Object object, PolicySet policySet)
	{
		// The object must be an EndPointPatternMapper, otherwise a ClassCastException is thrown
		// before the policy set is read.
		EndPointPatternMapper mapper = (EndPointPatternMapper)object;
		
		PolicyAttachmentSet paSet = policySet.getPolicyAttachmentSet();
		if (paSet == null)
		{
			return;
		}
		
		PolicyAttachment attachments[] = paSet.getPolicyAttachments();
		if (attachments == null)
		{
			return;
		}
		
		for (int i = 0; i < attachments.length; i++)
		{
			String policyReference = attachments[i].getPolicyReference();
			String[] patterns = attachments[i].getEndpointPatternList();
			for (int j = 0; j < patterns.length; j++)
			{
				mapper.addMapping(patterns[j], policyReference); 
				LOGGER.log(Level.FINE, "Mapping : " + patterns[j] + " --> " + policyReference);
			}
		}
	}
}
