package com.taldador.policymanager.sdk.policy;

import java.util.HashMap;
import java.util.Iterator;

import oracle.i18n.servlet.Localizer;

/**
 * A policy keyed by reference id, holding at most one pipeline per pipeline type.
 */
public class Policy {

    // Policy attributes    
    private Long      mId;
    private String    mRefId;
    private String    mName;
    private Float     mVersion;
    
    // Policy content
    private HashMap   mPipelineMap;    
        
    
    /**
     *
     *  -> Constructor for Policy - Sets the Variables to its default values.
     *
     */
    public Policy() {
        // The no-arg form leaves the id null and the reference id empty; PolicySet.addPolicy
        // treats an empty reference id as one to assign.
        mName    = "";
        mRefId   = "";
        mVersion = new Float(0);
        mPipelineMap = new HashMap();
    }
    
    /**
     *
     *  -> Creates a Policy with the specified id and reference id
     *
     */
    public Policy(Long id, String referenceId) {
        
        // CAN NOT create policy with Null id        
        if (id == null)
            throw new IllegalArgumentException("Policy cannot be created with NULL ID");
        
        mId = id;
        
        // CAN NOT create policy with null reference id        
        if ((referenceId == null) || (referenceId.trim().length()==0))
            throw new IllegalArgumentException("Policy cannot be created with NULL or BLANK reference ID");
        
        mRefId   = referenceId;            
        // The name defaults to the reference id until setName changes it.
        mName    = referenceId;
        mVersion = new Float(0);
        mPipelineMap = new HashMap();
    }

    /**
     *
     *  -> Returns the Policy id
     *
     */
    public Long getId() {            
        return mId;            
    }
    
    /**
     *
     *  -> sets the Policy id
     *
     */    
    public void setId(Long id) {            
        mId = id;            
    }
    
    /**
     *
     *  -> Returns the Policy reference id
     *
     */
    public String getReferenceId() {            
        return mRefId;            
    }
    

    /**
     *
     *  -> sets the Policy reference id; the localizer, when given,
     *     supplies the error message.
     *
     */
    public void setReferenceId(String referenceId, Localizer localizer) {            
        // The localizer only chooses the message text; validation is the same with or without it.
        if ((referenceId == null) || (referenceId.trim().length()==0))
            throw new IllegalArgumentException((localizer == null) ? 
            		"Policy reference ID cannot be set to NULL or BLANK" :
            		localizer.getMessage("MSG_POLICY_REFERENCE_ID_CANNOT_BE_NULL_OR_EMPTY"));
        mRefId = referenceId;            
    }

    /**
     *
     *  -> Returns the Policy version
     *
     */
    public Float getVersion() {            
        return mVersion;            
    }
    
    /**
     *
     *  -> sets the Policy version
     *
     */
    public void setVersion(Float version) {            
        mVersion = version;
    }
    
    /**
     *
     *  -> Gets the name of the policy
     *
     */    
    public String getName() {
        return mName;
    }
    
    /**
     *
     *  -> sets the name of the policy.
     *
     */    
    public void setName(String name) {
        // Empty names are allowed here, only null is rejected.
        if (name == null)
            throw new IllegalArgumentException("Policy name cannot be set to NULL");
        mName = name;
    }    
    
    
    /**
     * 
     *  -> adds the arguments pipline to the pipeline set
     *
     */
    public void addPipeline(Pipeline pipeline) {
        // Keyed by pipeline type, so adding a second pipeline of the same type replaces the first;
        // a type changed later via setType leaves the old key in place.
        mPipelineMap.put(pipeline.getType(), pipeline);
    }
    
    
    /**
     * 
     *  -> returns the pipeline of the specified type.
     *
     */
    public Pipeline getPipeline(String type) {
        return (Pipeline)mPipelineMap.get(type);
    }


    /**
     *  -> returns array of pipeline.
     */
    public Pipeline[] getPipelines() {
        
        // Iteration order of the HashMap is unspecified, so callers must not rely on pipeline
        // order.
        Pipeline[] pipelines = new Pipeline[mPipelineMap.size()];
        Iterator itr = mPipelineMap.values().iterator();
        for (int i=0; itr.hasNext(); i++) {
            pipelines[i] = (Pipeline)itr.next();
        }
        
        return pipelines;
    }

    
    /**
     * 
     *  -> removes a pipeline from the pipeline set.
     *
     */
    public void removePipeline(String type) {
        mPipelineMap.remove(type);
    }
    
    
    /**
     *
     *  -> Removes all the pipelines available 
     *
     */    
    public void clearPipelines() {
        mPipelineMap.clear();
    }    
    

}
