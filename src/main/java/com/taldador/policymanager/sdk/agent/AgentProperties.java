/*
 * Holds an agent's id and an ordered list of PropertySet objects. Lookup by name is a linear scan
 * that returns the first match's index or -1. Index-based get and remove follow ArrayList bounds
 * rules, and clone produces an independent copy of the list and its sets.
 */
package com.taldador.policymanager.sdk.agent;

import com.taldador.policymanager.sdk.base.PropertySet;

import java.util.ArrayList;

public class AgentProperties implements Cloneable {
    
    private Long  mId;
    private ArrayList mPropertySetList;
    
    /**
     * Default constructor
     */
    public AgentProperties () {
        mPropertySetList = new ArrayList();
    }
    
    /**
     * Construct with an id
     * @param id Id
     */
    public AgentProperties (Long id) {
        // Only this constructor rejects a null id; the default constructor and setId accept null.
        if (id == null) {
            throw new IllegalArgumentException("AgentProperties cannot be created with NULL ID");
        }
        mId = id;
        mPropertySetList = new ArrayList();
    }
    
    /**
     * This is straight accessor interface.. No validation checks etc
     */
    public Long getId() {
        return mId;
    }
    
    public void setId(Long id) {
        mId = id;
    }
    
    public int propertySetListSize() {
        return mPropertySetList.size();
    }
    
    public PropertySet getPropertySet(int index) {
        return ((PropertySet) mPropertySetList.get(index));
    }
    
    /**
     * Returns the first matching position, so with duplicate names later entries are never found;
     * e.g. sets named a, b, a give 0 for "a".
     */
    public int indexOfPropertySet(String propertySetName) {
        for (int i=0; i< mPropertySetList.size(); i++) {
            PropertySet ps = (PropertySet) mPropertySetList.get(i);
            if (ps.getName().equals(propertySetName)) {
                return i;
            }
        }
        return -1;
    }
    
    public void addPropertySet(PropertySet propertySet) {
        // Null sets are silently skipped, so the list never holds null entries added here.
        if (propertySet != null) {
            mPropertySetList.add(propertySet);
        }
    }
    
    public void removePropertySet(int index) {
        mPropertySetList.remove(index);
    }
    
    public Object clone ()  throws CloneNotSupportedException {
        
        // super.clone copies fields shallowly, which would leave both objects sharing one
        // ArrayList; the list is therefore cloned and each PropertySet replaced by its own clone.
        AgentProperties newAgentProps = (AgentProperties) super.clone();
        
        if (mPropertySetList != null) {
            newAgentProps.mPropertySetList =  (ArrayList) mPropertySetList.clone();
            
            ArrayList propertySetList = newAgentProps.mPropertySetList;
            
            for (int i=0; i< propertySetList.size(); i++) {
                propertySetList.set(i, ((PropertySet) propertySetList.get(i)).clone());
            }
        }
        
        return newAgentProps;
    }
    
    
}
