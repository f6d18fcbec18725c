/*
 * Bean form of a variable expression; SoapFactory copies only the name, in both directions.
 */
package com.taldador.coreman.sdk.rule.soap;

public class SoapExpVariable extends SoapExpression
{
    private String mValue;
    private String mName;

    public String getValue()
    {
        return mValue;
    }

    public void setValue(String inValue)
    {
        mValue = inValue;
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String inName)
    {
        mName = inName;
    }
}
