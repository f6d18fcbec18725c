package com.taldador.gateway.crouter.rules.language;

/**
 *  An BinaryExpression is a representation of a binary expression. An object
 *  of this class has an operator (eq, neq, gt, gte, lt, lte), a left-hand-side
 *  expression, and a right-hand-side expression.
 *  
 *  
 */
public class BinaryExpression implements IExpression {

    /**
     * These constants are not enforced: any non-null operator string is accepted by the
     * constructor and by setOperator.
     */
    public static final String OPERATOR_EQ = "eq";
    public static final String OPERATOR_NEQ = "neq";
    public static final String OPERATOR_LT = "lt";
    public static final String OPERATOR_LTE = "lte";
    public static final String OPERATOR_GT = "gt";
    public static final String OPERATOR_GTE = "gte";

    private String mOperator;
    /**
     * Both sides start as null and stay null until their setters are called.
     */
    private IExpression mLHSExpression;
    private IExpression mRHSExpression;

    /**
     *  Creates a new BinaryExpression object.
     *
     *  @param  operator    the operator type
     */
    public BinaryExpression(String operator)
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
     *  Get the left-hand-side expression for this object. This can be a {@link LiteralExpression},
     *  {@link Field}, {@link NaryExpression}, {@link UnaryExpression}, or {@link BinaryExpression}.
     *
     *  @return the left-hand-side
     */
    public IExpression getLHSExpression()
    {
        return (mLHSExpression);
    }

    /**
     *  Set the left-hand-side expression for this object. This can be a {@link LiteralExpression},
     *  {@link Field}, {@link NaryExpression}, {@link UnaryExpression}, or {@link BinaryExpression}.
     *
     *  @param  expression  the left-hand-side for this object
     */
    public void setLHSExpression(IExpression expression)
    {
        // The expression is stored without a null check or a type check against the kinds listed
        // above.
        mLHSExpression = expression;
    }

    /**
     *  Get the right-hand-side expression for this object. This can be a {@link LiteralExpression},
     *  {@link Field}, {@link NaryExpression}, {@link UnaryExpression}, or {@link BinaryExpression}.
     *
     *  @return the right-hand-side
     */
    public IExpression getRHSExpression()
    {
        return (mRHSExpression);
    }

    /**
     *  Set the right-hand-side expression for this object. This can be a {@link LiteralExpression},
     *  {@link Field}, {@link NaryExpression}, {@link UnaryExpression}, or {@link BinaryExpression}.
     *
     *  @param  expression  the right-hand-side for this object
     */
    public void setRHSExpression(IExpression expression)
    {
        mRHSExpression = expression;
    }

}
