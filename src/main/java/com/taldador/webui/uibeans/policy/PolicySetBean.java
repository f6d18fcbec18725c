/*
 * Keeps an editable copy of an agent's policy set for the UI, loaded from and saved back to the
 * policy server through PServerClient. load must run first: it records the agent that
 * loadDefaultPolicySet, save and verifyVersion later read. initPolicySet then rebuilds all
 * inherited state, wrapping each policy as a PolicyBean. Edits go through the inherited setters
 * and the attachment helpers here, and save pushes the whole set to the server and then reloads
 * it. A current policy can be selected by reference ID for editing, and older versions can be
 * listed, loaded, reverted or purged by version string.
 */
package com.taldador.webui.uibeans.policy;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.registry.Service;
import com.taldador.webui.uibeans.util.PServerClient;

import java.text.MessageFormat;
import java.util.List;

import oracle.i18n.servlet.Localizer;

public class PolicySetBean extends PolicySet
{
	private static ILogger LOGGER = LogManager.getLogger(
				PolicySetBean.class);

	/**
	 * Set only by load. loadDefaultPolicySet, verifyVersion and saveInternal all dereference it,
	 * so each of them needs a prior load.
	 */
	private AgentBean	mAgent				= null;
	/**
	 * Chosen by setCurrentPolicy and cleared by resetCurrentPolicy; reset and load leave it as it
	 * is.
	 */
	private PolicyBean 	mCurrentPolicy	= null;

	public	PolicySetBean()
	{
	}

	/**
	 * Constructs a PolicySetBean object given an PolicySDK PolicySet object
	 */
	public PolicySetBean(final PolicySet policySet) throws Exception
	{

		initPolicySet(policySet,null);
	}

	/**
	 * Replaces the bean's id, version, policies, attachment set and agent properties with those of
	 * policySet. The attachment set and agent properties are stored as the results of their
	 * clone(), and a null in the source clears the bean's own value, so nothing from an earlier
	 * load survives.
	 */
	private void initPolicySet(final PolicySet policySet,Localizer app_Localizer) throws Exception
	{
		super.setId(policySet.getId());
		super.setVersion(policySet.getVersion());

		// Clear any old policies and wrap the new ones
		super.clearPolicies();
		Policy[] policies = policySet.getPolicies();
		for(int i=0;i<policies.length;i++)
		{
			// Wrapping every policy in a PolicyBean is what the PolicyBean cast in
			// setCurrentPolicy relies on.
			super.addPolicy(new PolicyBean(policies[i]),app_Localizer);
		}

		if(policySet.getPolicyAttachmentSet() != null)
		{
			super.setPolicyAttachmentSet((PolicyAttachmentSet) policySet.getPolicyAttachmentSet().clone());
		}
		else
		{
			super.setPolicyAttachmentSet(null);
		}
		if(policySet.getAgentProperties() != null)
		{
			super.setAgentProperties((AgentProperties)policySet.getAgentProperties().clone());
		}
		else
		{
			super.setAgentProperties(null);
		}
	}

	/**
	 * Resets the state - flushes out any existing policies
	 */
	public void reset() throws Exception
	{
		// An empty PolicySet leaves no policies and null attachments and agent properties, and id
		// and version take whatever a new PolicySet holds.
		initPolicySet(new PolicySet(),null);
	}

	public void removePolicy(String policyRefId)
	{
		super.removePolicy(policyRefId);
		PolicyAttachmentSet policyAttachmentSet = this.getPolicyAttachmentSet();
		if(policyAttachmentSet != null)
		{
			int index = -1;
			// The lookup is repeated after each removal rather than walking indexes, because
			// removing an entry shifts the ones after it. The loop ends only when no attachment
			// matches the reference ID.
			while((index = policyAttachmentSet.indexOfPolicyAttachment(policyRefId)) != -1)
				policyAttachmentSet.removePolicyAttachment(index);
		}
	}

	public AgentBean getAgent()
	{
		return mAgent;
	}

	public void setCurrentPolicy(String ref,Localizer app_Localizer) throws Exception
	{
		// The field is overwritten before the null check, so a failed lookup also leaves no
		// current policy.
		mCurrentPolicy = (PolicyBean) super.getPolicy(ref);
		if(mCurrentPolicy == null)
		{
			if(app_Localizer == null)
			{
			 	throw new Exception("No policy exists with reference ID - " + ref);
			}
			else
			{
				String globalizedMsg = app_Localizer.getMessage("EXPN_NO_POLICY_EXISTS_WITH_REFERENCE_ID_ID");
			    // MessageFormat treats a single quote as a quoting character, so an apostrophe in
			    // the localized text, as in can't find {0}, would hide the placeholder. Quotes are
			    // swapped for &apos; before formatting and restored afterwards.
			    globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
			    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,ref);
                globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");			   
                throw new Exception(globalizedCompoundMessage);
			}
		}
	}
	public void resetCurrentPolicy()
	{
		mCurrentPolicy = null;
	}

	public PolicyBean getCurrentPolicy()
	{
		return mCurrentPolicy;
	}

	/**
	 * Returns null when there is no attachment set or when indexOfPolicyAttachment finds no match
	 * for endpoint.
	 */
	public PolicyAttachment  getPolicyAttachment(String endpoint)
	{
		PolicyAttachment policyAttachment = null;
		PolicyAttachmentSet  policyAttachmentSet = super.getPolicyAttachmentSet();
		if(policyAttachmentSet != null)
		{
			int index = policyAttachmentSet.indexOfPolicyAttachment(endpoint);
			if(index != -1)
			{
				policyAttachment = policyAttachmentSet.getPolicyAttachment(index);
			}
		}
		return policyAttachment;
	}

	/** Does the following:
	 * If a policyAttachmentSet does not exist then creates one and adds it to the policyset
	 * Then adds the PolicyAttachment to the policyAttachmentSet
	 */
	public void	addPolicyAttachment(PolicyAttachment policyAttachment)
	{
		PolicyAttachmentSet  policyAttachmentSet = super.getPolicyAttachmentSet();
		if(policyAttachmentSet == null)
		{
			policyAttachmentSet = new PolicyAttachmentSet();
			super.setPolicyAttachmentSet(policyAttachmentSet);
		}
		policyAttachmentSet.addPolicyAttachment(policyAttachment);
	}

	/** Adds a policy attachment for a particular service
	 */
	public void	addServicePolicyAttachment(Service service,Localizer app_Localizer)
	{
		PolicyAttachment 		policyAttachment 	 = null;
		PolicyAttachmentSet 	policyAttachmentSet  = super.getPolicyAttachmentSet();
		// Creates and installs an attachment set on first use, as addPolicyAttachment does.
		if(policyAttachmentSet == null)
		{
			policyAttachmentSet = new PolicyAttachmentSet();
			super.setPolicyAttachmentSet(policyAttachmentSet);
		}

		// The attachment is keyed by the service id and is given both the id and the name as
		// endpoint patterns.
		policyAttachment = new PolicyAttachment(service.getId());
		policyAttachment.addEndpointPattern(service.getId(),app_Localizer);
		policyAttachment.addEndpointPattern(service.getName(),app_Localizer);
		policyAttachmentSet.addPolicyAttachment(policyAttachment);
	}

	/**
	 * Loads the default policy set for the agent
	 */
	public void loadDefaultPolicySet(Localizer app_Localizer) throws Exception
	{
		PolicySet 	 policySet = PServerClient.getInstance().getPolicyQuery(app_Localizer)
				.getDefaultPolicySet(mAgent.getType(),mAgent.getVersion(),mAgent.getContainerType());
		if(policySet == null)
		{
			if(app_Localizer == null)
			{
				throw new Exception("No default PolicySet exists for the given agent type");
			}
			else
			{
                throw new Exception(app_Localizer.getMessage("EXPN_NO_DEFAULT_POLICYSET_EXISTS_FOR_GIVEN_AGENT_TYPE"));
			}
		}

		// Policies are appended to whatever the bean already holds. The fetched attachment set is
		// stored directly rather than through clone() as in initPolicySet.
		Policy[] policies = policySet.getPolicies();
        for(int i=0;i<policies.length;i++)
        {
			super.addPolicy(new PolicyBean(policies[i]),app_Localizer);
		}
		super.setPolicyAttachmentSet(policySet.getPolicyAttachmentSet());
	}

	/**
	 * Retrieves the specified policyset from the config repository and populates its state.
	 */
	public void load(AgentBean agent,Localizer app_Localizer) throws Exception
	{
		// First re-initialize the object
		reset();
		mAgent = agent;
		// Without a policy set id the bean stays in its reset, empty state with only the agent
		// recorded.
		if(mAgent.getPolicySetId() != null)
		{
			PolicySet policySet = PServerClient.getInstance().getPolicyQuery(app_Localizer)
					.getPolicySet(mAgent.getPolicySetId());
			if(policySet == null)
			{
				if(app_Localizer == null)
				{
					throw new Exception("No PolicySet exists for the given agent");
				}
				else
				{
	                throw new Exception(app_Localizer.getMessage("EXPN_NO_POLICYSET_EXISTS_FOR_GIVEN_AGENT"));
				}
			}
			initPolicySet(policySet,app_Localizer);
		}
	}


	/**
	 * Saves the current state into the corresponding PolicySet in the repository
	 * If version integrity is checked then the call fails if the policyset
	 * in the repository has a newer version.
	 */
	public void save(boolean checkVersionIntegrity,Localizer app_Localizer) throws Exception
	{
		if(checkVersionIntegrity)
		{
			// Locking on the class makes the version check and the update one step across all
			// instances in this JVM, so two saves of the same version cannot both pass
			// verifyVersion.
			synchronized(PolicySetBean.class)
			{
				verifyVersion(this,app_Localizer);
				saveInternal(app_Localizer);
			}
		}
		else
		{
			// No version comparison and no lock on this path.
			saveInternal(app_Localizer);
		}
	}

	public List getPolicySetVersions() throws Exception
	{
		return PServerClient.getInstance().getPolicyQuery(null).getPolicySetVersions(getId());
	}

	/** Loads the specified policyset version into the PolicySetBean
	 * @return true if loaded otherwise false (only in case of isRestorable = true)
	*/
	public boolean loadVersion(String version, boolean isRestorable, Localizer app_Localizer) throws Exception
	{
		Long id = getId();
		// Float.valueOf throws NumberFormatException for a version string that is not a number,
		// such as "abc".
		PolicySet oldPolicySet = PServerClient.getInstance().getPolicyQuery(null).getPolicySet(this.getId(),Float.valueOf(version));
		if(oldPolicySet == null)
		{
			if(app_Localizer == null)
			{
				throw new Exception("PolicySet with given ID and version doesn't exist");
			}
			else
			{
                throw new Exception(app_Localizer.getMessage("EXPN_POLICYSET_WITH_GIVEN_ID_AND_VER_DOESNT_EXIST"));
			}
		}
		boolean status = true;
		// With isRestorable set, the version is loaded only when canRestore agrees; otherwise the
		// bean is left unchanged and false is returned.
		if(isRestorable)
			status = canRestore(oldPolicySet);
		if(status)
		{
			initPolicySet(oldPolicySet,app_Localizer);
			// Puts back the id captured before initPolicySet replaced it with the fetched set's
			// id.
			this.setId(id);
		}
		return status;
	}

	/** Loads the specified policyset version into the PolicySetBean
	*/
	public void loadVersion(String version,Localizer app_Localizer) throws Exception
	{
		Long id = getId();
		PolicySet oldPolicySet = PServerClient.getInstance().getPolicyQuery(app_Localizer).getPolicySet(this.getId(),Float.valueOf(version));
		if(oldPolicySet == null)
		{
			if(app_Localizer == null)
			{
				throw new Exception("PolicySet with given ID and version doesn't exist");
			}
			else
			{
                throw new Exception(app_Localizer.getMessage("EXPN_POLICYSET_WITH_GIVEN_ID_AND_VER_DOESNT_EXIST"));
			}
		}
		initPolicySet(oldPolicySet,app_Localizer);
		this.setId(id);
	}

	public void revertPolicySet(String version) throws Exception
	{
            // Only the server is asked to revert; the bean keeps its loaded state until it is
            // reloaded.
            PServerClient.getInstance().getPolicyConfigurator(null).revertPolicySet(this.getId(),Float.valueOf(version));
	}

	// The restore operation cannot restore to a policyset version which
	// has different policy reference Ids than those currently present.
	// Otherwise the user should perform a delete operation and then start creation with this restored version
	private boolean canRestore(PolicySet oldPolicySet)
	{
		// Reference IDs are compared position by position, so the same policies in another order
		// count as different: current A,B against old B,A returns false.
		Policy[] policy = this.getPolicies();
		Policy[] oldPolicy = oldPolicySet.getPolicies();
		if(policy.length != oldPolicy.length)
			return false;
		for (int i=0;i<policy.length;i++)
		{
			if(!policy[i].getReferenceId().equals(oldPolicy[i].getReferenceId()))
			{
				return false;
			}
		}
		return true;
	}

	public static int getPolicyLimit()
	{
		// Integer.MAX_VALUE stands for no limit. It is returned when the setting is absent, blank
		// or cannot be parsed.
		int limit = Integer.MAX_VALUE;
		String policyLimitStr = getConfig().getElementValue("/PolicyMgmt/PolicyLimit");
		if((policyLimitStr != null) && (policyLimitStr.trim().length() != 0))
		{
			try
			{
				// The string is parsed as read, not trimmed, so a value such as " 10" fails here
				// and falls back to no limit.
				limit = Integer.parseInt(policyLimitStr);
			}
			catch(NumberFormatException nf_exp)
			{
				LOGGER.log(Level.WARNING,"Failed to parse '/PolicyMgmt/PolicyLimit' cofiguration parameter - using no limit",nf_exp);
			}
		}
		return limit;
	}


	// Fetches the PolicySet as present in the config server. If the version being saved is older than the one in the config server, an exception is thrown back
	private void verifyVersion(PolicySet a_incomingPolicySet,Localizer app_Localizer) throws Exception
	{
		// The repository copy is found through the agent's policy set id, not through the id of
		// the incoming set.
		PolicySet policySet = PServerClient.getInstance().getPolicyQuery(app_Localizer)
				.getPolicySet(mAgent.getPolicySetId());

		if(policySet == null)
		{
            throw new Exception("No PolicySet exists for the given agent");
        }

		Number version 	= policySet.getVersion();
		Number incomingVersion = a_incomingPolicySet.getVersion();
		// Versions are compared as doubles, and only a strictly newer repository version fails:
		// repository 3 against incoming 2 throws, while equal versions pass.
		if(version.doubleValue() > incomingVersion.doubleValue())
		{
			LOGGER.log(Level.SEVERE,"Version being saved " + incomingVersion + " is older than in the system " + version);
            // The message carries <br> tags, so it is meant for HTML display.
            String msg="";
            if(app_Localizer == null){
                       msg="Warning! There is a conflict between the policy set you are trying to update, and the one in the system. <br>Someone has modified the policy set you are trying to save. Your changes will be discarded. <br>Please reload the policy set and make your changes again.";
            }else{
                    msg = app_Localizer.getMessage("EXPN_WARNING_CONFLICT_POLICYSET") + "<br>" +
                               app_Localizer.getMessage("EXPN_YOUR_CHANGES_WILL_BE_DISCARDED") + "<br>" +
                               app_Localizer.getMessage("EXPN_PLEASE_RELOAD_POLICY_SET");
            }
			throw new Exception(msg);
		}
	}

	private void saveInternal(Localizer app_Localizer) throws Exception
	{
		// The reload after the update refreshes the bean from the repository, including its
		// version, which the next checked save compares against.
		PServerClient.getInstance().getPolicyConfigurator(app_Localizer).updatePolicySet(this);
		this.load(mAgent,app_Localizer);
	}

	private static Config getConfig()
	{
		return ServerConfig.getInstance().getConfig();
	}

	public String purgePolicySetVersions(String version) throws Exception
	{
		// The id is sent as a string together with the version, and the server's status string is
		// returned unchanged.
		String status = PServerClient.getInstance().getPolicyConfigurator(null).purgePolicySetVersions(String.valueOf(this.getId()),version);
		return status;
	}
}
