/*
 * Bean form of a class expression: a class name and ordered string parameters kept in a Vector.
 */
package com.taldador.coreman.sdk.rule.soap;

import java.util.Vector;

public class SoapExpClass extends SoapExpression
{   
    private Vector mParams = new Vector();
    private String mClassName;

    public String getClassName()
    {
        return mClassName;
    }

    public void setClassName(String inName)
    {
        mClassName = inName;
    }

    /**
     * Returns the internal Vector itself, so changes made through it alter this bean, unlike
     * getParams, which copies into a new array.
     */
    public Vector getParamsAsVector()
    {
        return mParams;
    }

    public String[] getParams()
    {
        String[] result = new String[mParams.size()];
        mParams.toArray(result);
        return result;
    }

    public void setParams(String[] inParams)
    {
        // Clearing first makes this a replacement; a null array then throws after the old
        // parameters are already gone.
        mParams.clear();

        for(int index=0; index < inParams.length; index++)
        {
            mParams.addElement(inParams[index]);
        }
    }

    public void addParam(String inParam)
    {
        mParams.addElement(inParam);
    }
}
