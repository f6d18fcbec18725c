/*
 * Bean form of a whole rule for SOAP: SoapFactory puts the rule's id in name and carries the
 * enabled flag, the description, a class expression as action and an expression tree as condition.
 */
package com.taldador.coreman.sdk.rule.soap;

public class SoapRule
{
    private String mName;
    /**
     * Primitive, so a bean whose flag was never set reads as disabled.
     */
    private boolean mEnabled;
    private String mDescription;
    private SoapExpression mCondition;
    private SoapExpClass mAction;

    public void setName(String inName)
    {
        mName = inName;
    }

    public String getName()
    {
        return mName;
    }

    public void setAction(SoapExpClass inAction)
    {
        mAction = inAction;
    }

    public SoapExpClass getAction()
    {
        return mAction;
    }

    public void setDescription(String inDescription)
	{
        mDescription = inDescription;
    }

    public String getDescription()
	{
        return mDescription;
    }

	public void setEnabled(boolean inEnabled)
	{
        mEnabled = inEnabled;
    }

    public boolean getEnabled()
	{
        return mEnabled;
    }

	public void setCondition(SoapExpression inCondition)
	{
        mCondition = inCondition;
    }

    public SoapExpression getCondition()
	{
        return mCondition;
    }
 }
