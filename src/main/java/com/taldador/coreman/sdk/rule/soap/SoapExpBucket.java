/*
 * Bean form of a bucket expression; SoapFactory maps the bucket's name to variableName and copies
 * its bucket id, in both directions.
 */
package com.taldador.coreman.sdk.rule.soap;

public class SoapExpBucket extends SoapExpression
{
       
    private String mBucketId;
    private String mVariableName;
    private String mValue;
	
    public void setBucketId(String inValue)
    {
        mBucketId = inValue;
    }

    public String getBucketId()
    {
        return mBucketId;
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
