package com.taldador.policymanager.sdk.policy;

import com.taldador.policymanager.sdk.agent.AgentProperties;

import java.util.Iterator;
import java.util.LinkedList;

import oracle.i18n.servlet.Localizer;

/**
 * Policies kept in insertion order, unique by reference id, plus an optional attachment set and
 * agent properties.
 */
public class PolicySet {

    // PolicySet attributes
    private Long       mId;
    private Float      mVersion;

    // PolicySets as a list
    private LinkedList mPolicyList;
    
    // Policy attachment set    
    private PolicyAttachmentSet mPolicyAttachmentSet;
    
    // Store Agent properties    
    private AgentProperties mAgentProperties;
    
    public PolicySet() {
        // The no-arg form leaves the id null.
        mVersion = new Float(0.0);
        mPolicyList = new LinkedList();
    }

    
    /**
     * ---------------------------------------------------------------
     *
     *  -> Creates the PolicySet with the specified ID
     *
     */
    public PolicySet(Long id) {
                
        // CAN NOT create a PolicySet with a null ID
        if (id==null)  
            throw new IllegalArgumentException("PolicySet cannot be created with NULL ID");
        
        mId = id;
        mVersion = new Float(0.0);
        mPolicyList = new LinkedList();
    }
    

    /**
     * ---------------------------------------------------------------
     *
     *  -> Returns the PolicySet id
     *
     */
    public Long getId() {            
        return mId;            
    }
    
    /**
     *
     *  -> sets the PolicySet id
     *
     */    
    public void setId(Long id) {            
        mId = id;            
    }
    
    
    /**
     *
     *  -> Returns the PolicySet version
     *
     */
    public Float getVersion() {            
        return mVersion;            
    }
    
    /**
     *
     *  -> sets the PolicySet version
     *
     */    
    public void setVersion(Float version) {            
        mVersion = version;            
    }
    
    
    /**
     * ---------------------------------------------------------------
     *
     *  -> Returns the array of unique Policies in this PolicySet
     *
     */
    public Policy[] getPolicies() {            
    	// Array copy; the Policy objects themselves are shared with the set.
    	return (Policy[])mPolicyList.toArray(new Policy[mPolicyList.size()]);
    }

    
    /**
     *
     *  -> adds a policy to this PolicySet.
     *
     */
    public void addPolicy(Policy policy, Localizer I18NM) {            
    	
    	if (policy == null) throw new IllegalArgumentException("NULL policy cannot be added to PolicySet");    	       	
    	
    	String policyRef = policy.getReferenceId();
    	// A missing reference id is replaced with a generated numeric one, which cannot clash
    	// since it exceeds every numeric id present.
    	if ((policyRef == null) || (policyRef.trim().length() == 0)) {
    		policyRef = getNewPolicyRefId();
    		policy.setReferenceId(policyRef, I18NM);
    		mPolicyList.add(policy);
    	} else {
    		Iterator itr = mPolicyList.iterator();
    		while (itr.hasNext()) {
    			// Duplicate reference ids are rejected so lookups by reference id stay
    			// unambiguous.
    			if (((Policy)itr.next()).getReferenceId().equals(policyRef))
    				throw new IllegalArgumentException("Add Policy FAILED - Policy already exists with reference ID - "+policyRef);
    		}
    		mPolicyList.add(policy);
    	}
    }
    
    
    /**
     *
     *  -> Returns one more than the highest numeric reference id in use;
     *     non-numeric reference ids are skipped.
     *
     */
    private String getNewPolicyRefId() {
    	
    	// Starting at 0 means an empty set, or one with only non-numeric ids, yields "1".
    	int refIdInt = 0;
    	Iterator itr = mPolicyList.iterator();
    	while (itr.hasNext()) {
    		String refId = ((Policy)itr.next()).getReferenceId();
    		try {
    			// E.g. ids "3", "abc" and "7" give 8; an id above Integer.MAX_VALUE fails to parse
    			// and is skipped.
    			int tempId = Integer.parseInt(refId);
    			if (tempId > refIdInt) {
    				refIdInt = tempId;
    			}
    		} catch (NumberFormatException nf_exp) {    			
    		}
    	}
    	refIdInt++;
    	return String.valueOf(refIdInt);
    }

    
    /**
     * ---------------------------------------------------------------
     *
     *  -> Removes the specified policy from PolicySet.
     *
     */
    public void removePolicy(String referenceId) {            
        Iterator itr = mPolicyList.iterator();
        while (itr.hasNext()) {
            // Reference ids are unique, so stopping at the first match removes the only one.
            if (((Policy)itr.next()).getReferenceId().equals(referenceId)) {
                itr.remove();
                break;
            }
        }
    }


    /**
     *
     *  -> Removes all the Policies available in the PolicySet
     *
     */    
    public void clearPolicies() {
        mPolicyList.clear();
    }    
    
    
    /**
     *
     *  -> Returns the policy with the specified reference id, or null
     *
     */    
    public Policy getPolicy(String referenceId) {
        Policy policy = null;
        Iterator itr = mPolicyList.iterator();
        
        while (itr.hasNext()) {
            policy = (Policy)itr.next();
            if (policy.getReferenceId().equals(referenceId)) break;
            // Reset on a miss so the loop ends with null when nothing matches.
            policy = null;
        }
        
        return policy;
    }
    
    
    public PolicyAttachmentSet getPolicyAttachmentSet() {
        return mPolicyAttachmentSet;
    }
    
    
    public void setPolicyAttachmentSet(PolicyAttachmentSet attachmentSet) {
        mPolicyAttachmentSet = attachmentSet;
    }
    
    
    public AgentProperties getAgentProperties() {
        return mAgentProperties;
    }

    public void setAgentProperties(AgentProperties agentProperties) {
        mAgentProperties = agentProperties;
    }
}
