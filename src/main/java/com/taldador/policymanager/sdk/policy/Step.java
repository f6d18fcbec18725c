/*
 * Models one named step of a pipeline. A step holds its usage, visibility, template reference,
 * ordering preference and implementation string, plus a map from fault codes to handler steps and
 * an ordered list of property sets. The constructor creates both collections and fills in
 * defaults, leaving only the template reference null. Pipeline.addStep(Step) sets the preference
 * to the step's position when it is appended, but the indexed addStep leaves it as it is. Fault
 * handlers are Step objects themselves, so a handler can carry its own handlers and property sets.
 */
package com.taldador.policymanager.sdk.policy;

import com.taldador.policymanager.sdk.base.PropertySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Step {

    // struct Step - deafult attributes
    private String    mName;
    /**
     * Only PolicyConstants.USAGE_REQUIRED is ever stored here, since both the constructor and
     * setUsage admit nothing else.
     */
    private String    mUsage;
    private String    mVisibility;
 
    // assoicated template
    private String    mTemplateRef;

    // Internal data
    private int       mPreference;
    /**
     * Starts empty; setImplementation refuses null or blank, so the empty value can only come from
     * construction.
     */
    private String    mImplementation;
            
    // Fault List map
    private HashMap mFaultHandlerMap;
    
    // property set list
    private ArrayList mPropertySetList;

    public Step(String name) {
    
        // CAN not creates pipeline step with blank name        
        if (name==null || name.trim().length()==0) 
            throw new IllegalArgumentException("Step cannot be created with NULL or BLANK name");
        
        // Construction (Initialization)
        mName                   = name;
        mUsage                  = PolicyConstants.USAGE_REQUIRED;
        mVisibility             = PolicyConstants.VISIBILITY_PRIVATE;
        mTemplateRef            = null;
        mPreference             = 0;
        mImplementation         = "";
        mPropertySetList        = new ArrayList();
        mFaultHandlerMap        = new HashMap();
    }

    
    public String getName() {
        return mName;
    }
    
    public void setName(String name) {
        
        // we can NOT set a blank name to this step
        if (name==null || name.trim().length()==0) 
            throw new IllegalArgumentException("Step name cannot be set to NULL or BLANK");
        
        this.mName = name;
    }
    
    public String getUsage() {
        return mUsage;
    }
    
    public void setUsage(String usage) {
        
        // A null argument fails here with a NullPointerException from equals, not the
        // IllegalArgumentException that other values such as USAGE_OPTIONAL get.
        if (!usage.equals(PolicyConstants.USAGE_REQUIRED)) {
            throw new IllegalArgumentException("Unsupported USAGE property for pipeline");   
        } else {
            this.mUsage = usage;
        }
    } 

    public String getVisibility() {
        return mVisibility;
    }
    
    
    public void setVisibility(String visibility) {
        this.mVisibility = visibility;
    }
    
    
    public String getTemplateRef() {
        return mTemplateRef;
    }
    
    public void setTemplateRef(String templateRef) {
        this.mTemplateRef = templateRef;
    }
    
    
    public int getPreference() {
        return mPreference;
    }
    
    /**
     * Appending to a pipeline that already holds 2 steps sets this to 2; inserting by index or
     * removing steps does not renumber.
     */
    public void setPreference(int preference) {
        this.mPreference = preference;
    }

    
    public String getImplementation() {
        return mImplementation;
    }

    public void setImplementation(String implementation) {
        if (implementation==null || implementation.trim().length()==0 )
            throw new IllegalArgumentException("Step implementation cannot be set to NULL or BLANK");
        this.mImplementation = implementation;
    }
    

    /**
     * Returns null both for an unknown code and for a code whose handler was removed or added as
     * null.
     */
    public Step getFaultHandler(String faultCode) {
          return (Step)mFaultHandlerMap.get(faultCode);
    }

    
    public Step[] getFaultHandlers() {
      
          // The array follows HashMap iteration order, not insertion order, and has null entries
          // for codes cleared by removeFaultHandler.
          Collection faultHandlerCollection = mFaultHandlerMap.values();
          Step[] faultHandlers = new Step[faultHandlerCollection.size()];
          Iterator faultHandlerItr = faultHandlerCollection.iterator();
          
          for (int i=0; faultHandlerItr.hasNext(); i++) {
              faultHandlers[i] = (Step)faultHandlerItr.next();
          }
          
          return faultHandlers;
    }

    
    public String[] getFaultCodes() {
      
          // Codes cleared by removeFaultHandler still appear here, because only their value was
          // set to null.
          Set faultCodeSet = mFaultHandlerMap.keySet();
          String[] faultCodes = new String[faultCodeSet.size()];
          Iterator faultCodeItr = faultCodeSet.iterator();
          
          for (int i=0; faultCodeItr.hasNext(); i++) {
              faultCodes[i] = (String)faultCodeItr.next();
          }
          
          return faultCodes;
    }
    
    
    public void addFaultHandler(String faultCode, Step step) {
      
        if (faultCode==null || faultCode.trim().length()==0)
            throw new IllegalArgumentException("Fault handler cannot be added to NULL or BLANK fault code");
        // Adding an existing code replaces its handler; the step itself is not checked and may be
        // null.
        mFaultHandlerMap.put(faultCode, step);

    }

    
    /**
     *  -> Clears the handler of a known fault code; the fault code itself stays registered.
     */    
    public void removeFaultHandler(String faultCode) {
      
          if (mFaultHandlerMap.containsKey(faultCode))
              mFaultHandlerMap.put(faultCode, null);
    }
    
    
    public int propertySetListSize() {
        return mPropertySetList.size();
    }


    public PropertySet getPropertySet(int index) {
        return (PropertySet)mPropertySetList.get(index);
    }


    public int indexOfPropertySet(String propertySetName) {
        
        for (int i=0; i<mPropertySetList.size(); i++) {
            PropertySet propertySet = (PropertySet)mPropertySetList.get(i);    
            // Scans the list in order and returns the first set whose name matches, or -1.
            if (propertySet.getName().equals(propertySetName))
                return i;
        }
        
        return -1;
    }

    
    public void addPropertySet(PropertySet propertySet) {            
          // Null sets are dropped silently, so getPropertySet never returns null for a set added
          // here.
          if (propertySet != null) {            
              mPropertySetList.add(propertySet);
          }
    }

    
    public void removePropertySet(int index) {
        // Later sets shift down one index, so indexes obtained earlier from indexOfPropertySet go
        // stale.
        mPropertySetList.remove(index);
    }
    
    
    public void clearPropertySetList() {
        mPropertySetList.clear();
    }
}
