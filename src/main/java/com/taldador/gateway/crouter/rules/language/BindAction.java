package com.taldador.gateway.crouter.rules.language;

import org.apache.xerces.util.XMLChar;

import java.util.Iterator;
import java.util.Map;

/**
 *  A BindAction is an element which provides the ability to save a fragment
 *  of the message into a "temporary variable". This element "binds" an
 *  expression (that refers to a fragment of the message) to a symbol
 *  (the name of the variable). The symbol can be used in any subsequent XPath
 *  expressions defined in the rules in the rule-set.
 *  <p>
 *  The expression itself is defined and referenced by using a &lt;bind&gt;
 *  element.
 *
 *  
 */
public class BindAction {

    private String mName;
    private IExpression mExpression;
    /**
     * The map stays null until setNamespaceMap is called, so getNamespaceMap can return null.
     */
    private Map mNSMap;

    /**
     *  Creates a new BindAction object.
     *
     *  @param  name    Name representing the symbol for this bind
     */
    public BindAction(String name)
    {
        // The symbol is never null, whether it comes from this constructor or from setName.
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be NULL");
        }
        mName = name;
    }

    /**
     *  Return the symbol present in this instance of bind.
     *
     *  @return the symbol name
     */
    public String getName()
    {
        return (mName);
    }

    /**
     *  Set the symbol for this bind instance.
     *
     *  @param  name    New symbol for this bind instance
     *  @throws IllegalArgumentException if name is null
     */
    public void setName(String name)
    {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be NULL");
        }
        mName = name;
    }

    /**
     *  Return a Map representing namespaces present in this bind instance.
     *  It is assumed that the entries of this map will be in the
     *  form of "key=uri", where "key" is the namespace prefix.
     *
     *  @return a map of namespaces
     */
    public Map getNamespaceMap()
    {
        return (mNSMap);
    }

    /**
     *  Set the namespaces for this bind instance. It is assumed that the
     *  entries of this map will be in the form of "key=uri", where "key"
     *  is the namespace prefix.
     *
     *  @param  nsMap   A Map containing the namespaces and prefixes
     *  @throws IllegalArgumentException if a prefix is not a valid NCName
     */
    public void setNamespaceMap(Map nsMap)
    {
        // A null map makes this line throw NullPointerException; every key must be a String or the
        // cast fails.
        Iterator itr = nsMap.keySet().iterator();
        while (itr.hasNext()) {
            String nsRef = (String) itr.next();
            // Every prefix is checked before the field is written, so one invalid prefix leaves
            // the previous map unchanged.
            if (!XMLChar.isValidNCName(nsRef)) {
                throw new IllegalArgumentException("Invalid namespace prefix - " + nsRef);
            }
        }
        // The caller's map is stored as is, so changes the caller makes to it later are seen here
        // and are not validated.
        mNSMap = nsMap;
    }

    /**
     *  Return the associated expression for this bind instance.
     *  
     *  @return the expression
     */
    public IExpression getExpression()
    {
        return (mExpression);
    }

    /**
     *  Set the expression for this bind instance.
     *  
     *  @param  expression  New expression for this bind instance
     */
    public void setExpression(IExpression expression)
    {
        // A null expression is accepted; nothing checks that it is set before it is used.
        mExpression = expression;
    }
}
