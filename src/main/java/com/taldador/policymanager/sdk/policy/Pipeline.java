package com.taldador.policymanager.sdk.policy;

import com.taldador.policymanager.sdk.base.Accessibility;

import java.util.ArrayList;

/**
 * A typed pipeline holding an ordered list of steps; the type is never null or blank once
 * constructed.
 */
public class Pipeline {

    // Pipeline type properties
    public final static String PRE_REQUEST_TYPE  = "PreRequest";
    public final static String REQUEST_TYPE      = "Request";
    public final static String RESPONSE_TYPE     = "Response";
    public final static String POST_RESPONSE_TYPE= "PostResponse";
    
    // Pipeline attributes
    private Long         mId;
    private String       mType;
    private String       mName;
    private String       mUsage;
    private Accessibility mAccess;
    
    // Pipeline content
    private ArrayList    mStepList;

    /**
     *
     *  -> Creates a Pipeline with type - applying default states
     *
     */
    public Pipeline(String type) {
        
        // CAN not creates pipeline without a type property
        if(type == null || type.trim().length()==0) 
            throw new IllegalArgumentException("Pipeline cannot be created with NULL or BLANK type");

        // Construction (Initialization)
        mType           = type;
        // Usage starts as the only value setUsage accepts, so a fresh pipeline always holds a
        // valid usage.
        mUsage          = PolicyConstants.USAGE_REQUIRED;
        
        // Accessibility is NULL for default construction

        mStepList = new ArrayList();
    }

    /**
     *
     *  -> Creates a Pipeline with specified id - applying default states
     *
     */
    public Pipeline(Long id, String type) {
        
        // CAN NOT create pipeline with Null id        
        if (id == null)
            throw new IllegalArgumentException("Pipeline cannot be created with NULL ID");

        // The id is stored before the type check, but a bad type still throws, so no half-built
        // object escapes.
        mId = id;
        
        // CAN not creates pipeline without a type property        
        if(type == null || type.trim().length()==0) 
            throw new IllegalArgumentException("Pipeline cannot be created with NULL or BLANK type");

        // Construction (Initialization)
        mType           = type;
        mUsage          = PolicyConstants.USAGE_REQUIRED;
        
        // Accessibility is NULL for default construction

        mStepList = new ArrayList();
    }

    
    /**
     *
     *  -> Returns the Pipeline id
     *
     */
    public Long getId() {            
        return mId;            
    }
    
    /**
     *
     *  -> sets the Pipeline id
     *
     */    
    public void setId(Long id) {            
        mId = id;            
    }
    
    /**
     *
     *  -> returns the type of Pipeline.
     *
     */
    public String getType() {
        return mType;
    }
    
    /**
     *
     *  -> sets the type of a pipeline. NULL or BLANK is not acceptable.
     *
     */    
    public void setType(String type) {
    	// Whitespace-only types are rejected the same as null, matching the constructors.
    	if (type != null && type.trim().length()!=0) {
    		this.mType = type;
    	}else {
    		throw new IllegalArgumentException("Pipeline type cannot be set to NULL or BLANK");   
    	}
    }
    
    /**
     *
     *  -> returns the name of Pipeline corresponding to the type.
     *
     */    
    public String getName() {
        return mName;
    }
    
    /**
     *
     *  -> sets the name of the pipeline.
     *
     */    
    public void setName(String name) {
        this.mName = name;
    }
    
    /**
     *
     *  -> Gets the usage property of pipeline
     *
     */    
    public String getUsage() {
        return mUsage;
    }
    
    /**
     *
     *  -> sets the usage property of pipeline
     *
     */    
    public void setUsage(String usage) {
        // Only USAGE_REQUIRED is accepted; USAGE_OPTIONAL throws, and a null usage throws
        // NullPointerException rather than IllegalArgumentException.
        if (!usage.equals(PolicyConstants.USAGE_REQUIRED)) {
            throw new IllegalArgumentException("Unsupported USAGE property for pipeline");   
        } else {
            this.mUsage = usage;
        }
    }
    
    /**
     *
     *  -> gets the accessibility property of a pipeline
     *
     */        
    public Accessibility getAccessibility() {
        return this.mAccess;
    }
    
	/**
     *
     *  -> sets the accessibility of the pipeline.
     *
     */    
    public void setAccessibility(Accessibility access) {        
        this.mAccess = access;
    }

    
    /**
     * 
     *  -> appends the arguments step to the end of this step list
     *
     */
    public void addStep(Step step) {
        // Preference is the step's position at append time, e.g. the third appended step gets 2;
        // it is not renumbered after later inserts or removals.
        step.setPreference(mStepList.size());
        mStepList.add(step);
    }

    
    /**
     *
     *  -> adds the arguments step at a specified index in this step list
     *
     */    
    public void addStep(int index, Step step) {
        // Unlike the append form, this leaves the step's preference untouched and shifts later
        // steps up by one without updating theirs.
        mStepList.add(index, step);
    }
        
        
    /**
     *
     *  -> Returns the index of the Step with specified name
     *
     */    
    public int indexOfStep(String stepName) {
        
        for (int i=0; i<mStepList.size(); i++) {
            Step step = (Step)mStepList.get(i);            
            // Returns the first match only when names repeat; a step with a null name throws
            // NullPointerException here.
            if (step.getName().equals(stepName)) return i;            
        }
        
        return -1;
    }
    
    
    /**
     *
     *  -> Returns the struct step present in the specified index.
     *
     */    
    public Step getStep(int index) {
        return (Step)mStepList.get(index);
    }
    
     
    /**
     *
     *  -> Returns the number of steps present in the Step List.
     *
     */    
    public int stepListSize() {
        return mStepList.size();    
    }
    
     
    /**
     *
     *  -> Returns the step set / list present in this pipeline.
     *
     */    
    public Step[] getSteps() {
        // Returns a fresh array, so changing it does not alter the step list, though the Step
        // objects are shared.
        return (Step[])mStepList.toArray(new Step[mStepList.size()]);
    }
    
    
    /**
     *
     *  -> Removes the struct step present in the specified position.
     *
     */    
    public void removeStep(int index) {
        mStepList.remove(index);
    }
    

    /**
     *
     *  -> Removes all the steps available in the StepList
     *
     */    
    public void clearSteps() {
        mStepList.clear();
    }    

}
