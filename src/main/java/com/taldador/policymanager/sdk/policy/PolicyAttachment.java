package com.taldador.policymanager.sdk.policy;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.i18n.servlet.Localizer;

/**
 * Links one policy reference to an ordered list of endpoint patterns; duplicates are allowed.
 */
public class PolicyAttachment implements Cloneable {

    // Policy Reference
    private String      mPolicyReference;
    
    // Endpoint pattern list
    private ArrayList   mEndpointPatternList;

    
    /**
     * -------------------------------------------------------------
     *
     *  -> Creates a policy attachment for the specified policy
     *
     */
    public PolicyAttachment(String policyReference) {
        
        //CAN NOT create a PolicyAttachment without a valid Policy Reference.
        if (policyReference==null || policyReference.trim().length()==0)
            throw new IllegalArgumentException("PolicyAttachment cannot be created for a NULL or BLANK policy");
        this.mPolicyReference = policyReference;
        this.mEndpointPatternList = new ArrayList();
    }


    /**
     *
     *  -> Returns the policy reference referenced be this attachment.
     *
     */    
    public String getPolicyReference() {
        return this.mPolicyReference;
    }

    
    /**
     *
     *  -> Sets the new policy reference to this policy attachment
     *
     */    
    public void setPolicyReference(String policyReference) {
        if (policyReference==null || policyReference.trim().length()==0)
            throw new IllegalArgumentException("policy reference cannot be set to NULL or BLANK");
        this.mPolicyReference = policyReference;
    }


    /**
     *
     *  -> Returns the endpoint pattern list as string array.
     *
     */    
    public String[] getEndpointPatternList() {
        // Returns a copy of the list as an array; changes to it do not reach the attachment.
        return (String[])mEndpointPatternList.toArray(new String[mEndpointPatternList.size()]);
    }

    
    /**
     *
     *  -> Adds a endpoint pattern to pattern list.
     *
     */    
    public void addEndpointPattern(String endpointPattern, Localizer localizer) {
        
        if (endpointPattern==null || endpointPattern.trim().length()==0)
            throw new IllegalArgumentException(
            		(localizer == null) ? 
            				"Endpoint pattern cannot be NULL or BLANK" :
                		localizer.getMessage("EXPN_ENDPOINT_PATTERN_CANNOT_BE_NULL_OR_BLANK"));
        // Patterns are stored as given, untrimmed, so " a" and "a" count as different.
        this.mEndpointPatternList.add(endpointPattern);
    }
    
    
    /**
     *
     *  -> Removes a endpoint pattern from pattern list.
     *
     */    
    public void removeEndpointPattern(String endpointPattern) {
        Iterator itr = mEndpointPatternList.iterator();
        while (itr.hasNext()) {
            // Removes only the first equal pattern; later duplicates stay.
            if (itr.next().equals(endpointPattern)) {
                itr.remove();
                break;
            }
        }
    }


    /**
     *
     *  -> Removes all the endpoint patterns of this attachment
     *
     */    
    public void clearAllPatterns() {
        mEndpointPatternList.clear();
    }
    
    
    /**
     *
     *  -> Clones this attachment with its own copy of the endpoint pattern list
     *
     */    
    public Object clone() throws CloneNotSupportedException {
    	
    	// super.clone copies fields shallowly; the list is then replaced so the clone and original
    	// can add or remove patterns independently.
    	PolicyAttachment newAttachment = (PolicyAttachment)super.clone();
    	
    	if (mEndpointPatternList != null) {
    		newAttachment.mEndpointPatternList = (ArrayList)mEndpointPatternList.clone();
    	}
    	
    	return newAttachment;    	
    }

}
