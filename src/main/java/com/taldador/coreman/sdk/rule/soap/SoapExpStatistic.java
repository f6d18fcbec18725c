/*
 * Bean form of a statistic expression; SoapFactory maps the statistic's name to variableName and
 * its part code to part, in both directions.
 */
package com.taldador.coreman.sdk.rule.soap;

public class SoapExpStatistic extends SoapExpression
{
    private int mPart;
    private String mVariableName;
    private String mValue;
	
    public void setPart(int inValue)
    {
        mPart = inValue;
    }

    public int getPart()
    {
        return mPart;
    }

	public void setVariableName(String inValue)
	{
		mVariableName = inValue;		
	}
	
	public String getVariableName()
	{
		return mVariableName;
	}
	
	public void setValue(String inValue)
	{
		mValue = inValue;
	}

	public String getValue()
	{
		return mValue;
	}
}
