package com.taldador.ccore.rules.data;

/**
 * A named rule parameter: an expression over the logged document's data (XPath variables), with
 * the name of its value type (one of DataTypes.stringTypes).
 */
public class RuleParam {
    private String mName;
    private String mType;
    private String mValue;

    /**
     * No argument is checked. Rule writes a null value as an empty param element, but passes the
     * name and type straight to setAttribute.
     */
    public RuleParam(String name, String type, String value) {
        mName = name;
        mType = type;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * @return the value type name, e.g. "Number"
     */
    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * @return the parameter expression
     */
    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
