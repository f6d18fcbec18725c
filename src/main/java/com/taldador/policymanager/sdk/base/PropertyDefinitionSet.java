/*
 * Keeps the property definitions of a step template in insertion order, with an optional id and
 * name. Lookup is by position or by a linear name search. Removal is by index only. clone copies
 * every definition, so a copied set can be edited on its own.
 */
package com.taldador.policymanager.sdk.base;

import java.util.ArrayList;

/**
 * Named, ordered list of property definitions of a step template.
 */
public class PropertyDefinitionSet implements Cloneable {
    private Long mId;
    private String mName;
    private ArrayList mPropertyDefList;

    public PropertyDefinitionSet() {
        mPropertyDefList = new ArrayList();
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
        return mPropertyDefList.size();
    }

    public PropertyDefinition getPropertyDefinition(int index) {
        return (PropertyDefinition) mPropertyDefList.get(index);
    }

    public PropertyDefinition[] getProperties() {
        // The array is new, but its elements are the definitions held by the set.
        return (PropertyDefinition[]) mPropertyDefList.toArray(new PropertyDefinition[mPropertyDefList.size()]);
    }

    /**
     * Index of the first definition with the given name, or -1.
     */
    public int indexOf(String propertyName) {
        // Duplicates are allowed, and only the first match is found. Names are never null, because
        // the Property constructor rejects them, so a null argument just gives -1.
        for (int i = 0; i < mPropertyDefList.size(); i++) {
            if (((PropertyDefinition) mPropertyDefList.get(i)).getName().equals(propertyName)) {
                return i;
            }
        }
        return -1;
    }

    public void addPropertyDefinition(PropertyDefinition propertyDef) {
        // A null definition is dropped without any error, so size does not change.
        if (propertyDef != null) {
            mPropertyDefList.add(propertyDef);
        }
    }

    public void removePropertyDefinition(int index) {
        // Later definitions move down one index. A -1 from indexOf has to be checked before this
        // call, because ArrayList rejects it.
        mPropertyDefList.remove(index);
    }

    public Object clone() throws CloneNotSupportedException {
        PropertyDefinitionSet newSet = (PropertyDefinitionSet) super.clone();
        // Each definition is cloned through Property.clone, which also copies its value and
        // display type.
        newSet.mPropertyDefList = new ArrayList(mPropertyDefList.size());
        for (int i = 0; i < mPropertyDefList.size(); i++) {
            newSet.mPropertyDefList.add(((PropertyDefinition) mPropertyDefList.get(i)).clone());
        }
        return newSet;
    }
}
