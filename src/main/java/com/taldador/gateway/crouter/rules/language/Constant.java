package com.taldador.gateway.crouter.rules.language;

/**
 *  A Constant is a literal value of a rule expression. Its type is one of
 *  "string", "int", "float" or "null", as the expression evaluator reads it.
 */
public class Constant implements IExpression {

    /**
     * Never null; both the constructor and setType reject null.
     */
    private String mType;
    /**
     * May be null: neither the constructor nor setValue checks it, and the deserializer passes
     * null when the value attribute is absent.
     */
    private String mValue;

    /**
     *  Creates a new Constant object.
     *
     *  @param  type    the type name of the value
     *  @param  value   the value as text
     */
    public Constant(String type, String value)
    {
        if (type == null) {
            throw new IllegalArgumentException("Type cannot be NULL");
        }
        mType = type;
        mValue = value;
    }

    public String getType()
    {
        return (mType);
    }

    public void setType(String type)
    {
        if (type == null) {
            throw new IllegalArgumentException("Type cannot be NULL");
        }
        mType = type;
    }

    public String getValue()
    {
        return (mValue);
    }

    public void setValue(String value)
    {
        mValue = value;
    }
}
