package com.taldador.gateway.crouter.rules.language;

import java.util.ArrayList;

/**
 *  An NaryExpression is a representation of a expression that uses an n-ary 
 *  operator. Each NaryExpression object has an operator (add, subtract, remainder, 
 *  divide, multiply, and, or), and a set of expressions.
 *  
 *  
 */
public class NaryExpression implements IExpression {

    /**
     * These constants are not enforced: any non-null operator string is accepted by the
     * constructor and by setOperator.
     */
    public static final String OPERATOR_ADD = "add";
    public static final String OPERATOR_SUBTRACT = "subtract";
    public static final String OPERATOR_MULTIPLY = "multiply";
    public static final String OPERATOR_DIVIDE = "divide";
    public static final String OPERATOR_REMAINDER = "remainder";
    public static final String OPERATOR_AND = "and";
    public static final String OPERATOR_OR = "or";

    private String mOperator;
    /**
     * The operand list keeps insertion order, which matters for operators such as subtract and
     * divide.
     */
    private ArrayList mExpressionList = new ArrayList();

    /**
     *  Creates a new NaryExpression object.
     *
     *  @param  operator    the operator type
     */
    public NaryExpression(String operator)
    {
        // The operator is never null, whether it comes from this constructor or from setOperator.
        if (operator == null) {
            throw new IllegalArgumentException("Operator cannot be NULL");
        }
        mOperator = operator;
    }

    /**
     *  Return the operator for this object.
     *
     *  @return the operator for this object
     */
    public String getOperator()
    {
        return (mOperator);
    }

    /**
     *  Set the operator for this object.
     *
     *  @param  operator    the operator type
     *  @throws IllegalArgumentException if operator is null
     */
    public void setOperator(String operator)
    {
        if (operator == null) {
            throw new IllegalArgumentException("Operator cannot be NULL");
        }
        mOperator = operator;
    }

    /**
     *  Returns the number of expression objects this expression contains.
     *
     *  @return number of expression objects.
     */
    public int getExpressionSize()
    {
        return (mExpressionList.size());
    }

    /**
     *  Returns an expression object at the specified index.
     *
     *  @return expression object at the specified index
     */
    public IExpression getExpression(int index)
    {
        // An index out of range makes the list throw IndexOutOfBoundsException.
        return ((IExpression) mExpressionList.get(index));
    }

    /**
     *  Adds an expression object to this expression.
     *
     *  @param  expression  the expression object
     */
    public void addExpression(IExpression expression)
    {
        // The operand is added without a null check, and the number of operands is never checked
        // against the operator.
        mExpressionList.add(expression);
    }

    /**
     *  Removes an expression object at the specified index.
     *
     *  @param  index   the index of the expression object
     */
    public void removeExpression(int index)
    {
        // Later operands shift down by one index, which changes their order for the operators that
        // depend on order.
        mExpressionList.remove(index);
    }

    /**
     *  Removes all the expression objects from this expression.
     */
    public void clearExpressions()
    {
        mExpressionList.clear();
    }

}
