package com.taldador.policymanager.sdk.base;

/**
 * One XML Schema facet of a derived data type, e.g. name "maxLength" with value "8".
 */
public class Facet {
    private String mName;
    private String mValue;

    /**
     * Name and value are kept as given; neither is checked against the facets the base type
     * allows.
     */
    public Facet(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isFixed() {
        // facets read from a policy are never fixed
        return false;
    }
}
