package com.taldador.policymanager.sdk.base;

import java.util.StringTokenizer;

/**
 * Value of a property: either an absolute value (51) or a reference (52) to another property by
 * name. A multivalued property keeps its values in one comma-separated string, the form the
 * pipeline's bean configurator splits again.
 */
public class PropertyValue implements Cloneable {
    /**
     * A new value is absolute (51) until setValueType changes it.
     */
    private int    mValueType = 51;
    private String mValue;

    public PropertyValue() {
    }

    public int getValueType() {
        return mValueType;
    }

    public void setValueType(int valueType) {
        mValueType = valueType;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * Values of a multivalued property; an unset value gives an empty array.
     */
    public String[] getArrayValue() {
        if (mValue == null) {
            return new String[0];
        }
        // Example: "a, b,,c" gives ["a", "b", "c"]. Tokens are trimmed and empty ones are dropped.
        StringTokenizer st = new StringTokenizer(mValue, ",");
        java.util.ArrayList values = new java.util.ArrayList();
        while (st.hasMoreTokens()) {
            String token = st.nextToken().trim();
            if (token.length() > 0) {
                values.add(token);
            }
        }
        return (String[]) values.toArray(new String[values.size()]);
    }

    public void setArrayValue(String[] values) {
        if (values == null) {
            mValue = null;
            return;
        }
        // Values are joined as given, with no trimming or escaping, so a value holding a comma
        // reads back as two. An empty array gives "", which reads back as an empty array.
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sbuf.append(',');
            }
            sbuf.append(values[i]);
        }
        mValue = sbuf.toString();
    }

    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough, since the fields are an int and an immutable String.
        return super.clone();
    }
}
