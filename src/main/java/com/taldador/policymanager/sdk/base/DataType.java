package com.taldador.policymanager.sdk.base;

import com.taldador.policymanager.sdk.base.exception.BaseException;
import com.sun.msv.datatype.xsd.DatatypeFactory;
import com.sun.msv.datatype.xsd.XSDatatype;

/**
 * Data type of a property definition: an XML Schema built-in type, or a type derived from one by
 * facets (see TypeIncubator). Values are checked by the MSV datatype behind it.
 */
public class DataType {
    private String mName;
    private String mBaseTypeName;
    private XSDatatype mDatatype;
    private Facet[] mFacets;

    /**
     * A null facet array becomes an empty one, so getEnumeration and toHtml can loop without a
     * null check.
     */
    public DataType(String name, String baseTypeName, XSDatatype datatype, Facet[] facets) {
        mName = name;
        mBaseTypeName = baseTypeName;
        mDatatype = datatype;
        mFacets = (facets == null) ? new Facet[0] : facets;
    }

    /**
     * The built-in type of that name (e.g. "string", "int", "boolean"); its name and base type
     * name are the same.
     */
    public static DataType getTypeByName(String name) throws BaseException {
        try {
            // An unknown name raises a DatatypeException, which is rethrown as a BaseException
            // with it as the cause.
            return new DataType(name, name, DatatypeFactory.getTypeByName(name), new Facet[0]);
        }
        catch (org.relaxng.datatype.DatatypeException dte) {
            throw new BaseException("Unknown data type : " + name, dte);
        }
    }

    public String getName() {
        return mName;
    }

    public String getBaseTypeName() {
        return mBaseTypeName;
    }

    /**
     * Returns the held array itself, so changes to it change this type.
     */
    public Facet[] getFacets() {
        return mFacets;
    }

    /**
     * Values of the enumeration facets in order; empty when the type has none.
     */
    public String[] getEnumeration() {
        java.util.ArrayList values = new java.util.ArrayList();
        // Example: facets enumeration=a, maxLength=2, enumeration=b give ["a", "b"].
        for (int i = 0; i < mFacets.length; i++) {
            if ("enumeration".equals(mFacets[i].getName())) {
                values.add(mFacets[i].getValue());
            }
        }
        return (String[]) values.toArray(new String[values.size()]);
    }

    /**
     * True when the literal is a valid value of this type.
     */
    public boolean isValid(String value) {
        // A null literal is never valid, whatever the type.
        if (value == null) {
            return false;
        }
        try {
            return mDatatype.isValid(value, null);
        }
        catch (RuntimeException exp) {
            // types that need a context (QName, ENTITY, ...) cannot be checked without one
            return false;
        }
    }

    /**
     * Short HTML description of the type for console error messages, e.g.
     * " (type: <b>int</b>, minInclusive=1)".
     */
    public String toHtml() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" (type: <b>");
        // The base type name is shown here, not the derived type's own name.
        sbuf.append(mBaseTypeName);
        sbuf.append("</b>");
        for (int i = 0; i < mFacets.length; i++) {
            sbuf.append(", ");
            sbuf.append(mFacets[i].getName());
            sbuf.append("=");
            sbuf.append(mFacets[i].getValue());
        }
        sbuf.append(")");
        return sbuf.toString();
    }
}
