/*
 * Describes a reusable step template. It holds identity and metadata (name, package, timestamp,
 * version, description, implementation), a list of property definition sets and a list of declared
 * fault codes. The setters enforce rules per field: the id must be non-blank, the name and package
 * non-null but possibly empty, and the timestamp and version non-null, while description and
 * implementation take any value. Both lists are managed by index: add appends, remove shifts later
 * entries down, and clear empties the list.
 */
package com.taldador.policymanager.sdk.policy;

import com.taldador.policymanager.sdk.base.PropertyDefinitionSet;

import java.util.ArrayList;
import java.util.Date;

public class StepTemplate {

    //Step template attributes
    private String    mId;
    private String    mName;
    private String    mPackage;
    private Date      mDate;
    private Float     mVersion;
    private String    mDescription;
    private String    mImplementation;
            
    // Property Set list and FaultCode List 
    private ArrayList mPropertyDefSetList;
    private ArrayList mFaultCodeList;


    /**
     * Builds only the two lists. Every scalar field, the id included, stays null until a setter
     * runs, so getters can return null for templates made this way, unlike with the public
     * constructor.
     */
    protected StepTemplate() {
        mPropertyDefSetList = new ArrayList();
        mFaultCodeList   = new ArrayList();
    }
        
    /**
     *
     *  -> Creates step template with specified id
     *
     */
    public StepTemplate(String id) {
        
        // CAN NOT create StepTemplate with a null ID
        if (id == null || id.trim().length() == 0) 
            throw new IllegalArgumentException("StepTemplate cannot be created with NULL/BLANK ID");
               
        // construction with default values
        mId                 = id;
        mName               = "";
        mPackage            = "";
        // Date(0) is the start of the epoch and serves as the timestamp until setTimeStamp is
        // called.
        mDate               = new Date(0);
        mVersion            = new Float(0.0);
        mDescription        = "";
        mImplementation     = "";
        mPropertyDefSetList = new ArrayList();
        mFaultCodeList      = new ArrayList();
    }

    
    public String getId() {
        return mId;
    }

    
    public String getName() {
        return mName;
    }
    
    
    public String getPackageName() {
        return mPackage;
    }
    
    
    public Date getTimeStamp() {
        return mDate;
    }

    
    public Float getVersion() {
        return mVersion;
    }

    
    public String getDescription() {
        return mDescription;
    }
    
    
    public String getImplementation() {
        return mImplementation;
    }

    
    public int propertyDefinitionSetListSize() {
        return mPropertyDefSetList.size();
    }

    
    public int faultCodeListSize() {
        return mFaultCodeList.size();
    }
    
    public PropertyDefinitionSet getPropertyDefinitionSet(int index) {
        return (PropertyDefinitionSet)mPropertyDefSetList.get(index);
    }
    
    
    public String getFaultCode(int index) {
        return (String)mFaultCodeList.get(index);
    }
    
    public String[] getFaultCodes() {
        // Each call returns a new array, so changing it does not alter the template's list.
        return (String[])mFaultCodeList.toArray(new String[mFaultCodeList.size()]);
    }
        
    public int indexOfFaultCode(String faultCode) {
        // Uses equals and returns the first match or -1; duplicates are possible because
        // addFaultCode does not check for them.
        return mFaultCodeList.indexOf(faultCode);
    }
    
    
    public void setId(String id) {
        
        // step template id can NOT be blank
        if (id == null || id.trim().length() == 0) 
            throw new IllegalArgumentException("StepTemplate ID cannot be set to NULL/BLANK");
        
        mId = id;
    }
    
    
    public void setName(String name) {
        
        // name can be an empty string but not a null.    
        if (name == null) 
            throw new IllegalArgumentException("StepTemplate name cannot be set to NULL");
        
        mName = name;
    }
    
    
    public void setPackage(String packageName) {
        
        // package name can be an empty string but not a null.    
        if (packageName == null) 
            throw new IllegalArgumentException("StepTemplate package name cannot be set to NULL");
        
        mPackage = packageName;
    }
    
    
    public void setTimeStamp(Date date) {
    
        // timestamp can not be null
        if (date == null) 
            throw new IllegalArgumentException("StepTemplate timestamp cannot be set to NULL");

        mDate = date;
    }
    
    
    public void setVersion(Float version) {
    
        // version can not be null
        if (version == null) 
            throw new IllegalArgumentException("StepTemplate version cannot be set to NULL");

        mVersion = version;
    }
    
    
    public void setDescription(String description) {
        // Unlike the other string setters, this one and setImplementation store null as given.
        mDescription = description;
    }


    public void setImplementation(String implementation) {
        mImplementation = implementation;
    }
    

    public void addPropertyDefinitionSet(PropertyDefinitionSet propertyDefSet) {
        mPropertyDefSetList.add(propertyDefSet);
    }
        

    public void addFaultCode(String faultCode) {
        // Accepts null, blank and repeated codes alike; each repeat takes its own index.
        mFaultCodeList.add(faultCode);
    }
    

    public void removePropertyDefinitionSet(int index) {
        mPropertyDefSetList.remove(index);
    }
    

    public void clearPropertyDefinitionSetList() {
        mPropertyDefSetList.clear();
    }
    
    
    public void removeFaultCode(int index) {
        // Removing index 0 from [a, b, c] leaves [b, c], so b moves to index 0 and results taken
        // earlier from indexOfFaultCode no longer hold.
        mFaultCodeList.remove(index);
    }
    
    
    public void clearFaultCodeList() {
        mFaultCodeList.clear();
    }
    

}
