package com.taldador.gateway.crouter.rules.language;

/**
 *  A Variable refers by name to the value of a bind of the rule set.
 */
public class Variable implements IExpression {

    /**
     * Never null, since the constructor and setName both reject null; nothing here checks that a
     * bind of this name exists.
     */
    private String mName;

    /**
     *  Creates a new Variable object.
     *
     *  @param  name    the name of the bind it refers to
     */
    public Variable(String name)
    {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be NULL");
        }
        mName = name;
    }

    public String getName()
    {
        return (mName);
    }

    public void setName(String name)
    {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be NULL");
        }
        mName = name;
    }
}
