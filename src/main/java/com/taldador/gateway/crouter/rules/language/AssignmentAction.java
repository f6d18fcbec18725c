package com.taldador.gateway.crouter.rules.language;

/**
 *  An AssignmentAction is a representation of an assignment action. Each 
 *  AssignmentAction object has an object field, and an expression object.
 *  
 *  
 */
public class AssignmentAction implements IAction {

    private Field mField;
    private IExpression mExpression;

    /**
     *  Creates a new AssignmentAction object.
     *
     *  @param  field   the field object
     *  @param  exp     the expression to assign to the field object
     */
    public AssignmentAction(Field field, IExpression exp)
    {
        // Both values are stored without checks, so either one may be null.
        mField = field;
        mExpression = exp;
    }

    /**
     *  Return the associated field object for this assignment.
     *
     *  @return the field object
     */
    public Field getField()
    {
        return (mField);
    }

    /**
     *  Set the field object for this assignment.
     *
     *  @param  field   the field object
     */
    public void setField(Field field)
    {
        // A null field is accepted here, unlike the null check AssertAction makes on its class
        // name.
        mField = field;
    }

    /**
     *  Get the associated expression for this assignment.
     *
     *  @return the expression object
     */
    public IExpression getExpression()
    {
        return (mExpression);
    }

    /**
     *  Set the expression for this assignment.
     *
     *  @param  exp the expression for this assignment
     */
    public void setExpression(IExpression exp)
    {
        // A null expression is accepted; nothing checks that it is set before it is used.
        mExpression = exp;
    }

}
