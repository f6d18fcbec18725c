package com.taldador.policymanager.sdk.policy;

import java.util.ArrayList;

/**
 * Ordered list of policy attachments with an optional id; the no-arg form leaves the id null.
 */
public class PolicyAttachmentSet implements Cloneable {

    // Policy attachment set attributes
    private Long      mId;
    
    // Policy Attachment list.
    private ArrayList mPolicyAttachmentList;
    
    
    /**
     * -------------------------------------------------------------
     *
     *  -> Creates an empty policy attachment set
     *
     */
    public PolicyAttachmentSet() {
        mPolicyAttachmentList = new ArrayList();
    }
    
    
    /**
     *
     *  -> Creates an empty policy attachment set with the specified id
     *
     */
    public PolicyAttachmentSet(Long id) {
        
        // CAN NOT create a PolicyAttachmentSet with a null ID
        if (id==null)
            throw new IllegalArgumentException("PolicyAttachmentSet cannot be created with NULL ID");
        
        this.mId = id;
        this.mPolicyAttachmentList = new ArrayList();
    }
    
    
    /**
     *
     *  -> Returns the PolicyAttachmentSet id
     *
     */
    public Long getId() {            
        return this.mId;            
    }
    
    /**
     *
     *  -> sets the PolicyAttachmentSet id
     *
     */    
    public void setId(Long id) {            
        this.mId = id;            
    }

    
    /**
     *
     *  -> returns the size of PolicyAttachmentList
     *
     */
    public int size() {
        return this.mPolicyAttachmentList.size();
    }
    
    
    /**
     *
     *  -> returns array of the policy attachments in this attachment set.
     *
     */    
    public PolicyAttachment[] getPolicyAttachments() {
        return (PolicyAttachment[])mPolicyAttachmentList.toArray(
                        new PolicyAttachment[mPolicyAttachmentList.size()]);
    }
    
    
    /**
     *
     *  -> Returns the policy attachment in a specific index
     *
     */    
    public PolicyAttachment getPolicyAttachment(int index) {
        return (PolicyAttachment)mPolicyAttachmentList.get(index);   
    }

    /**
     *
     *  -> Returns the index of the policy attachment with the given policy
     *
     */    
    public int indexOfPolicyAttachment(String referenceId) {
        for (int i=0; i<mPolicyAttachmentList.size(); i++) {
            // Returns the first attachment whose policy reference matches; null referenceId simply
            // never matches.
            if (((PolicyAttachment)mPolicyAttachmentList.get(i)).getPolicyReference().equals(referenceId))
                return i;
        }
        
        return -1;
    }


    /**
     * No duplicate check, so several attachments may reference the same policy.
     */
    public void addPolicyAttachment(PolicyAttachment policyAttachment) {
        mPolicyAttachmentList.add(policyAttachment);
    }
 
    
    public void addPolicyAttachment(int index, PolicyAttachment policyAttachment) {
        mPolicyAttachmentList.add(index, policyAttachment);    
    }
    
    
    public void clearPolicyAttachments() {
        this.mPolicyAttachmentList.clear();
    }
    
    public void removePolicyAttachment(int index) {
        mPolicyAttachmentList.remove(index);
    }
    

    /**
     *
     *  -> Clones this set together with each of its policy attachments
     *
     */    
    public Object clone() throws CloneNotSupportedException {
        PolicyAttachmentSet newAttachmentSet = (PolicyAttachmentSet)super.clone();
        
        if (mPolicyAttachmentList != null) {
            // Copies the list, then replaces each element with its own clone, so the copy shares
            // no attachment or pattern list with the original.
            newAttachmentSet.mPolicyAttachmentList = (ArrayList)mPolicyAttachmentList.clone();
            
            ArrayList attachmentList = newAttachmentSet.mPolicyAttachmentList;
            for(int i=0; i<attachmentList.size(); i++) {
                attachmentList.set(i,((PolicyAttachment)attachmentList.get(i)).clone());
            }
        }
        
        return newAttachmentSet;        
    }

}
