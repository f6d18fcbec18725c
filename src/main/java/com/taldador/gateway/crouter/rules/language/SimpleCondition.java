package com.taldador.gateway.crouter.rules.language;

import java.util.ArrayList;

/**
 *  A SimpleCondition is an element used to match messages based on custom logic.
 *  Along with this is an optional set of expressions that can be passed to this
 *  logic.
 *  <p>
 *  The logic is identified by a class name.
 *
 *  
 */
public class SimpleCondition implements ICondition {

    /**
     * Starts as an empty string, not null, but setClassName accepts null.
     */
    private String mClassName = "";
    private ArrayList mExpressionList = new ArrayList();

    public String getClassName()
    {
        return (mClassName);
    }

    public void setClassName(String name)
    {
        // Any value is accepted here without a check, unlike AssertAction.
        mClassName = name;
    }

    public int expressionSize()
    {
        return (mExpressionList.size());
    }

    public IExpression getExpression(int index)
    {
        return ((IExpression) mExpressionList.get(index));
    }

    public void addExpression(IExpression expression)
    {
        // Expressions are kept in insertion order and are not checked for null.
        mExpressionList.add(expression);
    }

    public void removeExpression(int index)
    {
        mExpressionList.remove(index);
    }

    public void clearExpressions()
    {
        mExpressionList.clear();
    }

}
