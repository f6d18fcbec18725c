package com.taldador.gateway.crouter.rules.language;

/**
 *  A Field names a part of the message: an XPath into the SOAP body (or, in the
 *  form "var{xpath}", into the attachment the variable refers to) when used in a
 *  bind, or the name of a property set by an assertion.
 */
public class Field implements IExpression {

    /**
     * Never null; the constructor and setName both reject it. No format check is made, so an XPath
     * or var{xpath} form is stored as given.
     */
    private String mName;

    /**
     *  Creates a new Field object.
     *
     *  @param  name    the field name or XPath
     */
    public Field(String name)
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
