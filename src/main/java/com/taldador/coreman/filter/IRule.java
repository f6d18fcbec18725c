/*
 * Base type for filter rules; FilterAgent stops passing a measurement to further rules once
 * processRule returns false.
 */
package com.taldador.coreman.filter;

import com.taldador.coreman.sdk.measurement.Measurement;

public abstract class IRule
{
    private String  mId;

    public IRule()
    {
    }

    public void setId(String inId)
    {
        mId = inId;
    }

    public String getId()
    {
        return mId;
    }

    public abstract boolean processRule(Measurement inMeasurement);
}
