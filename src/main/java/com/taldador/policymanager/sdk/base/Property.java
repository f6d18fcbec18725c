/*
 * Holds one property of a step or agent: a required non-blank name, a type string, optional
 * display name, description and display type, and a PropertyValue created with the object. Setters
 * change fields in place, and clone gives a copy whose value and display type can be changed
 * without touching the original.
 */
package com.taldador.policymanager.sdk.base;

/**
 * A named, typed property of a step or an agent. The display name falls back to the name, and the
 * property value is never null.
 */
public class Property implements Cloneable {
    private String mName;
    private String mType;
    private String mDisplayName;
    private String mDescription;
    private PropertyDefinition.DisplayType mDisplayType;
    private PropertyValue mPropertyValue;

    /**
     * With no type given, the type is "string".
     */
    public Property(String name) {
        this(name, "string");
    }

    public Property(String name, String type) {
        // Whitespace is trimmed only for this check, so "  " is rejected but " a " is kept as " a
        // ".
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("Property cannot be created with NULL or BLANK name");
        }
        mName = name;
        mType = type;
        // A value object is made here, so getPropertyValue can be used right away to set the
        // value.
        mPropertyValue = new PropertyValue();
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getDisplayName() {
        // Until setDisplayName is called, or after it is set to null, the display name is the
        // property name.
        return (mDisplayName == null) ? mName : mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public PropertyDefinition.DisplayType getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(PropertyDefinition.DisplayType displayType) {
        mDisplayType = displayType;
    }

    public PropertyValue getPropertyValue() {
        return mPropertyValue;
    }

    /**
     * Deep copy: the value and the display type are copied too.
     */
    public Object clone() throws CloneNotSupportedException {
        Property newProperty = (Property) super.clone();
        // super.clone shares the value object, so it is replaced here by a copy of its own.
        newProperty.mPropertyValue = (PropertyValue) mPropertyValue.clone();
        if (mDisplayType != null) {
            // A property without a display type leaves the copy's display type null too.
            newProperty.mDisplayType = (PropertyDefinition.DisplayType) mDisplayType.clone();
        }
        return newProperty;
    }
}
