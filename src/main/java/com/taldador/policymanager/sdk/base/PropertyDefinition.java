package com.taldador.policymanager.sdk.base;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Definition of a step template property: a property whose value is the default, plus its data
 * type (checked with the MSV datatypes), whether it is multivalued and whether it is required.
 */
public class PropertyDefinition extends Property {
    private boolean mMultivalued;
    private boolean mRequired;
    private DataType mDataType;

    public PropertyDefinition(String name, String type, boolean multivalued, boolean required) {
        super(name, type);
        mMultivalued = multivalued;
        mRequired = required;
    }

    public boolean isMultivalued() {
        return mMultivalued;
    }

    public boolean isRequired() {
        return mRequired;
    }

    /**
     * A null Boolean counts as not required.
     */
    public void setIsRequired(Boolean required) {
        mRequired = (required != null) && required.booleanValue();
    }

    /**
     * The data type; when none was set it is the built-in type named by the property type.
     */
    public DataType getDataType() {
        // A type that was found is cached. After a failed lookup the field stays null, and the
        // lookup runs again on the next call.
        if (mDataType == null) {
            try {
                mDataType = DataType.getTypeByName(getType());
            }
            catch (Exception exp) {
                // unknown type name: no data type
            }
        }
        return mDataType;
    }

    public void setDataType(DataType dataType) {
        mDataType = dataType;
    }

    /**
     * True when the value is valid for the data type; without a known data type any value passes.
     */
    public boolean verifyPropertyValue(String value) {
        DataType dataType = getDataType();
        // A null value fails against any known data type, since DataType.isValid rejects null.
        return (dataType == null) || dataType.isValid(value);
    }

    /**
     * The copy shares this definition's DataType object; only the inherited value and display type
     * are copied.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * How a property is shown in the console: a name such as "list", "password" or "hidden" and
     * named attributes kept in the order they were added.
     */
    public static class DisplayType implements Cloneable {
        private String mName;
        private ArrayList mAttributeNames;
        private HashMap mAttributes;

        public DisplayType(String name) {
            mName = name;
            mAttributeNames = new ArrayList();
            mAttributes = new HashMap();
        }

        public String getName() {
            return mName;
        }

        public void addAttribute(String name, String value) {
            // Adding a name again keeps its first position and replaces its value. Adding a=1,
            // b=2, a=3 gives names [a, b] and a=3.
            if (!mAttributes.containsKey(name)) {
                mAttributeNames.add(name);
            }
            mAttributes.put(name, value);
        }

        public String[] getAttributeNames() {
            return (String[]) mAttributeNames.toArray(new String[mAttributeNames.size()]);
        }

        public String getAttributeValue(String name) {
            return (String) mAttributes.get(name);
        }

        public Object clone() throws CloneNotSupportedException {
            DisplayType newDisplay = (DisplayType) super.clone();
            // The order list and the map are both copied, so attributes added to the clone do not
            // reach this object.
            newDisplay.mAttributeNames = (ArrayList) mAttributeNames.clone();
            newDisplay.mAttributes = (HashMap) mAttributes.clone();
            return newDisplay;
        }
    }
}
