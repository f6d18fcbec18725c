package com.taldador.gateway.crouter.rules.language;

/**
 *  An UnaryExpression is a representation of a unary expression. An object
 *  of this class has an operator (not), and an expression.
 *  
 *  
 */
public class UnaryExpression implements IExpression {

    public static final String OPERATOR_NOT = "not";

    private String mOperator;
    /**
     * The expression starts as null and stays null until setExpression is called.
     */
    private IExpression mExpression;

    /**
     *  Creates a new UnaryExpression object.
     *
     *  @param  operator    Operator type
     */
    public UnaryExpression(String operator)
    {
        // The operator is never null, but any non-null string is accepted even though only "not"
        // is defined.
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
     *  Get the expression for this object. The expression can be a {@link LiteralExpression},
     *  {@link Field}, {@link NaryExpression}, {@link UnaryExpression}, or {@link BinaryExpression}.
     *
     *  @return the expression
     */
    public IExpression getExpression()
    {
        return (mExpression);
    }

    /**
     *  Set the expression for this object. The expression can be a {@link LiteralExpression},
     *  {@link Field}, {@link NaryExpression}, {@link UnaryExpression}, or {@link BinaryExpression}.
     *
     *  @param  expression  the expression for this object
     */
    public void setExpression(IExpression expression)
    {
        // The expression is stored without a null check or a type check against the kinds listed
        // above.
        mExpression = expression;
    }

}
