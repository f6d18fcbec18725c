package com.taldador.ccore.util.dynamicinvoker;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <b>DynamicParameter</b> defines a dynamic parameter of an operation.
 * 
 * <p>A dynamic parameter is defined as a simple structure that describs a parameter of a web service operation.
 */
public class DynamicParameter
{
    /**
     * Children are kept in insertion order, and that order decides which match the name lookups
     * return first.
     */
    private Vector mChildren = new Vector();
    private DynamicParameter mParent;
    private String mName;
    /**
     * Index 0 holds the most recently set or added value, since both setters insert at the front.
     */
    private Vector mValues = new Vector();
    private Class mType;
    private String mTypeName;
    private String mTargetNameSpace;
    private boolean mIsArray;
    private boolean mIsSoapEncoded;

    public static final String FULL_NAME_SEPARATOR = ".";

    /**
     * Constructor for a dynamic parameter.
     * @param inName Name of the parameter in the given namespace.
     * @param inType Class that `inName` is an instance of.
     * @param inValue Object value of `inName`.
     */
    public DynamicParameter( String inName, Class inType, Object inValue )
    {
        mName = inName;
        mType = inType;

        // A null initial value is not stored, so getValue() returns null rather than a stored null
        // element.
        if( inValue != null )
            setValue( inValue );

        setIsSoapEncoded( false );
    }

    /**
     * Constructor for a dynamic parameter.
     * @param inName Name of the parameter in the given namespace.
     */
    public DynamicParameter( String inName )
    {
        // Leaves the type null, so setValueFromString throws until setType is called.
        this( inName, null, null );
    }

  //------------------
  // Set/Get methods
  //------------------

    public String getName()
    {
        return mName;
    }

    public void setName( String inName )
    {
        mName = inName;
    }

    public String getTypeName()
    {
        return mTypeName;
    }

    public void setTypeName( String inTypeName )
    {
        mTypeName = inTypeName;
    }

    public Class getType()
    {
        return mType;
    }

    public void setType( Class inType )
    {
        mType = inType;
    }

    public DynamicParameter getParent()
    {
        return mParent;
    }

    public void setParent( DynamicParameter inParent )
    {
        mParent = inParent;
    }

    public String getTargetNameSpace()
    {
        return mTargetNameSpace;
    }

    public void setTargetNameSpace( String inTargetNameSpace )
    {
        mTargetNameSpace = inTargetNameSpace;
    }

    public Enumeration getChildren()
    {
        return mChildren.elements();
    }

    /**
     * The child takes this parameter's array flag at the time it is added; changing this flag
     * later does not update existing children.
     */
    public void addChild( DynamicParameter inChild )
    {
        // set parent
        inChild.setParent( this );

        // add child to the list of children
        mChildren.addElement( inChild );

        // set array attribute for child
        inChild.setIsArray( getIsArray() );
    }

    public int getNbChildren()
    {
        return mChildren.size();
    }

    public void setIsArray( boolean inValue )
    {
        mIsArray = inValue;
    }

    public boolean getIsArray()
    {
        return mIsArray;
    }

    public void setIsSoapEncoded( boolean inValue )
    {
        mIsSoapEncoded = inValue;
    }

    public boolean getIsSoapEncoded()
    {
        return mIsSoapEncoded;
    }

    /**
     * Returns the first element of the values contained by this parameter.
     * @return The first element of the values contained by this parameter.
     */
    public Object getValue()
    {
        if( mValues != null && mValues.size() > 0 )
            return mValues.firstElement();
        else
            return null;
    }

    public void setValue( Object inValue )
    {
        // Inserts at the front and never replaces, so earlier values stay in the list behind the
        // new one.
        mValues.insertElementAt( inValue, 0 );
    }

    public void addValue( Object inValue )
    {
        // Same as setValue: adding "a" then "b" gives getValue(0) == "b" and getValue(1) == "a".
        mValues.insertElementAt( inValue, 0 );
    }

    /**
     * Returns the number of values contained by this parameter.
     * @return The number of values contained by this parameter.
     */
    public int getNbValues()
    {
        // A non-array parameter always reports 1, even when it holds no values or several.
        if( getIsArray() )
            return mValues.size();
        else
            return 1;
    }

    /**
     * Returns the value at the index `inIndex`.
     * @param inIndex index number of the desired value.
     * @return The value at the index `inIndex`.
     */
    public Object getValue( int inIndex )
    {
        // Non-array parameters always return null here, even at index 0; use getValue() for them.
        // A negative index throws.
        if( getIsArray() && inIndex < getNbValues() )
            return mValues.elementAt( inIndex );
        else
            return null;
    }

    /**
     * Returns the child by the name provided.
     * This will return the child even if it is nested a deeper level.
     * @param inName The name of the param to find.
     * @return The child by the name provided.
     */
    public DynamicParameter getChildByName( String inName )
    {
        DynamicParameter result = null;

        // Depth-first search that checks this node before its children; the first match in child
        // order wins. Throws if this parameter's name is null.
        if( getName().equals( inName ) )
            return this;

        if( getNbChildren() > 0 )
        {
            Enumeration e = getChildren();

            // Stops at the first child subtree that yields a match.
            while( e.hasMoreElements() && result == null )
            {
                DynamicParameter current_child = (DynamicParameter)e.nextElement();
                result = current_child.getChildByName( inName );
            }
        }

        return result;
    }

    /**
     * Returns the child matching the full name passed in.
     * This will strip out the name of the current parameter and attempt to match the rest of the full name.
     * This is only available for hierarchical parameters.
     * @param inFullName The full name of the parameter to match.
     * @return The child matching the full name passed in.
     */
    public DynamicParameter getChildByFullName( String inFullName )
    {
        DynamicParameter result = null;
        // The name splits at the first separator only. For "order.item.qty" local_name is "order"
        // and rest is "item.qty".
        int index = inFullName.indexOf( FULL_NAME_SEPARATOR );
        String local_name, rest;

        if( index < 0 )
        {
            local_name = inFullName;
            rest = null;
        }
        else
        {
            local_name = inFullName.substring( 0, index );
            rest = inFullName.substring( index + 1 );
        }

        // comparing local names
        if( !getName().equals( local_name ) )
            return null;

        // Only a leaf can match. If any part of the name is left over when a leaf is reached, it
        // is ignored, and a full name that stops at a parent never matches.
        if( getNbChildren() > 0 )
        {
            // A full name that stops here has no part left for the children to match.
            if( rest == null )
                return null;

            Enumeration e = getChildren();
            while( e.hasMoreElements() )
            {
                DynamicParameter current_child = (DynamicParameter)e.nextElement();
                // Passes the remaining name parts on to each child.
                result = current_child.getChildByFullName( rest );
                if( result != null )
                    return result;
            }
        }
        else
            result = this;

        return result;
    }

    /**
     * Set the value of this parameter with the value in string format.
     * The type of the parameter has to be set in order to make this call effective.
     * @param inValue String representation of the parameter value.
     */
    public void setValueFromString( String inValue )
    {
        // The checks are independent ifs, and setValue inserts at the front, so exactly one
        // matching type adds one value. A type that matches none is silently ignored.
        if( getType().equals( String.class ) )
            setValue( inValue );

        // Any text other than a case-insensitive "true" gives false. The numeric constructors
        // throw NumberFormatException on bad input.
        if( getType().equals( boolean.class ) )
            setValue( new Boolean( inValue ) );

        if( getType().equals( double.class ) )
            setValue( new Double( inValue ) );

        if( getType().equals( float.class ) )
            setValue( new Float( inValue ) );

        if( getType().equals( int.class ) )
            setValue( new Integer( inValue ) );

        if( getType().equals( long.class ) )
            setValue( new Long( inValue ) );

        // Keeps only the first character and throws on an empty string.
        if( getType().equals( char.class ) )
            setValue( new Character( inValue.charAt( 0 ) ) );

        if( getType().equals( byte.class ) )
            setValue( new Byte( inValue ) );

        if( getType().equals( short.class ) )
            setValue( new Short( inValue ) );

        if( getType().equals( new BigDecimal( "0" ).getClass() ) )
            setValue( new BigDecimal( inValue ) );

        if( getType().equals( new BigInteger( "0" ).getClass() ) )
            setValue( new BigInteger( inValue ) );

        // The string must be epoch milliseconds, for example "0" gives the Date for
        // 1970-01-01T00:00:00Z.
        if( getType().equals( new Date().getClass() ) )
            setValue( new Date( Long.parseLong( inValue ) ) );
    }

    /**
     * Prints out the name, type, value and namespace of this parameter to standard output.
     */
    public void print()
    {
        print_param( "" );
    }

    /**
     *  Returns the full name of the parameter.
     *  Will include the names of all the parents.  Each parameter will be separated by FULL_NAME_SEPARATOR constant.
     * @return Full name of the parameter.
     */
    public String getFullName()
    {
        String result = getName();

        // Walks up to the root, prefixing names, so a child "qty" under "item" under "order" gives
        // "order.item.qty".
        DynamicParameter pointer = getParent();
        while( pointer != null )
        {
            result = pointer.getName() + FULL_NAME_SEPARATOR + result;
            // next parent
            pointer = pointer.getParent();
        }

        return result;
    }

    /**
     * Prints out the name, type, value and namespace of this parameter to standard output.
     * This method recurses into the children, indenting each deeper level.
     */
    public void print_param( String inLevel )
    {
        System.out.println( inLevel + "Name : " + getName() );
        System.out.println( inLevel + "Type name : " + getTypeName() );
        System.out.println( inLevel + "Type : " + getType() );
        System.out.println( inLevel + "Nb values : " + getNbValues() );

        if( getIsArray() )
        {
            // Prints from the front of the value list, so the newest value is shown first.
            for( int i = 0; i < getNbValues(); i++ )
                System.out.println( inLevel + "Value[" + i + "] : " + getValue( i ) );
        }
        else
            System.out.println( inLevel + "Value : " + getValue() );

        System.out.println( inLevel + "TNS : " + getTargetNameSpace() );
        System.out.println( inLevel + "Is array : " + getIsArray() );
        System.out.println( inLevel + "Is SOAP encoded : " + getIsSoapEncoded() );

        if( getParent() != null )
            System.out.println( inLevel + "Parent : " + getParent().getName() );
        else
            System.out.println( inLevel + "Parent : unknown" );

        Enumeration e = getChildren();
        while( e.hasMoreElements() )
        {
            DynamicParameter d = (DynamicParameter)e.nextElement();
            // Each deeper level adds two spaces of indent to its lines.
            d.print_param( inLevel + "  " );
        }
    }
}
