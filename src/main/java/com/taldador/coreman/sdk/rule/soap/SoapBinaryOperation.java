/*
 * Bean form of a binary operation for SOAP transfer, holding two sub-expressions and an operator.
 */
package com.taldador.coreman.sdk.rule.soap;

public class SoapBinaryOperation extends SoapExpression
{
    /**
     * The same int code BinaryOperation uses; SoapFactory copies it both ways unchanged.
     */
    private int mOperator;
    private SoapExpression mLeft;
    private SoapExpression mRight;

    public void setLeft(SoapExpression inLeft)
    {
        mLeft = inLeft;
    }

    public SoapExpression getLeft()
    {
        return mLeft;
    }

    public void setRight(SoapExpression inRight)
    {
        mRight = inRight;
    }

    public SoapExpression getRight()
    {
        return mRight;
    }

    public void setOperator(int inOperator)
    {
        mOperator = inOperator;
    }

    public int getOperator()
    {
        return mOperator;
    }
}
