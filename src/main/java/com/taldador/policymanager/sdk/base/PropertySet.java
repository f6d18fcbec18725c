/*
 * Keeps the properties of a step or of the agent properties in insertion order, with an optional
 * id and name. Properties are looked up by position or by the first match on name. Indices shift
 * after removal. clone copies each property, so editing a copy leaves the original set unchanged.
 */
package com.taldador.policymanager.sdk.base;

import java.util.ArrayList;

/**
 * Named, ordered list of properties, as held by a step or by the agent properties.
 */
public class PropertySet implements Cloneable {
    private Long mId;
    private String mName;
    private ArrayList mPropertyList;

    public PropertySet() {
        mPropertyList = new ArrayList();
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int size() {
        return mPropertyList.size();
    }

    public Property getProperty(int index) {
        return (Property) mPropertyList.get(index);
    }

    public Property[] getProperties() {
        // Changing this array does not change the set. Changing a property in it does.
        return (Property[]) mPropertyList.toArray(new Property[mPropertyList.size()]);
    }

    /**
     * Index of the first property with the given name, or -1.
     */
    public int indexOf(String propertyName) {
        for (int i = 0; i < mPropertyList.size(); i++) {
            // The search stops at the first match, so a later property with the same name is never
            // returned.
            if (((Property) mPropertyList.get(i)).getName().equals(propertyName)) {
                return i;
            }
        }
        return -1;
    }

    public void addProperty(Property property) {
        // Null is ignored, so the list never holds a null and indexOf can call getName safely.
        if (property != null) {
            mPropertyList.add(property);
        }
    }

    public void removeProperty(int index) {
        // Every property after the given index moves down by one.
        mPropertyList.remove(index);
    }

    /**
     * Deep copy: each property is cloned.
     */
    public Object clone() throws CloneNotSupportedException {
        PropertySet newSet = (PropertySet) super.clone();
        newSet.mPropertyList = new ArrayList(mPropertyList.size());
        for (int i = 0; i < mPropertyList.size(); i++) {
            newSet.mPropertyList.add(((Property) mPropertyList.get(i)).clone());
        }
        return newSet;
    }
}
