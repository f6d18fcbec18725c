/*
 * Bean holding a constant expression's value as a string for SOAP transfer.
 */
package com.taldador.coreman.sdk.rule.soap;

public class SoapExpConstant extends SoapExpression
{
    private String mValue;

    public String getValue()
    {
        return mValue;
    }

    public void setValue(String inValue)
    {
        mValue = inValue;
    }
}
