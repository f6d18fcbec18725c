package com.taldador.ccore.util.dynamicinvoker;

import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;

/**
 * <b>DynamicOperation</b> defines a dynamic operation.
 * 
 * <p>A dynamic operation is defined as a simple structure that describs a web service operation.
 */
public class DynamicOperation
{
    /**
     * Plain holder with no validation; every field starts null except mStyle, which the
     * constructors set to DOC_STYLE.
     */
    private String mName;
    private DynamicParameter mInput;
    private DynamicParameter mOutput;
    private Service mService;
    private Port mPort;
    private Operation mOperation;
    private String mTargetNameSpace;
    private int mStyle;

  //--------------------------------------
  // Style declaration for a web service
  //--------------------------------------

    /** RPC style invokation. */
    public static final int RPC_STYLE = 0;
    /** Document style invokation. */
    public static final int DOC_STYLE = 1;

  //--------------------------------------
  // Type declaration for a web service
  //--------------------------------------

    private static final String SOAP_DOC_STYLE = "document";
    /**
     * These strings are what setStyle(String) accepts and what printStyle returns, so changing one
     * changes both parsing and printing.
     */
    private static final String SOAP_RPC_STYLE = "rpc";

    /**
     * Constructor for a web service.
     */
    public DynamicOperation()
    {
        // set default style
        setStyle(DOC_STYLE);
    }

    /**
     * Constructor for a web service.
     * @param inName The name of the operation that will be used as the id of the operation.
     */
    public DynamicOperation( String inName )
    {
        // Runs the no-arg constructor first so the default DOC_STYLE is applied before the name is
        // stored.
        this();
        mName = inName;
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

    public String getTargetNameSpace()
    {
        return mTargetNameSpace;
    }

    public void setTargetNameSpace( String inTargetNameSpace )
    {
        mTargetNameSpace = inTargetNameSpace;
    }

    public void setInput( DynamicParameter inInput )
    {
        mInput = inInput;
    }

    public DynamicParameter getInput()
    {
        return mInput;
    }

    public void setOutput( DynamicParameter inOutput )
    {
        mOutput = inOutput;
    }

    public DynamicParameter getOutput()
    {
        return mOutput;
    }

    public void setPort( Port inPort )
    {
        mPort = inPort;
    }

    public Port getPort()
    {
        return mPort;
    }

    public void setService( Service inService )
    {
        mService = inService;
    }

    public Service getService()
    {
        return mService;
    }

    public void setOperation( Operation inOperation )
    {
        mOperation = inOperation;
    }

    public Operation getOperation()
    {
        return mOperation;
    }

    public int getStyle()
    {
        return mStyle;
    }

    /**
     * Stores any int without checking it; a value other than RPC_STYLE or DOC_STYLE prints as
     * "UNKNOWN".
     */
    public void setStyle( int inStyle )
    {
        mStyle = inStyle;
    }

    public void setStyle( String inStyle )
    {
        // Null or an unrecognised string leaves the current style unchanged. Matching is exact and
        // case-sensitive, so "RPC" is ignored.
        if( inStyle != null )
        {
            if( inStyle.equals( SOAP_RPC_STYLE ) )
                setStyle( RPC_STYLE );

            if( inStyle.equals( SOAP_DOC_STYLE ) )
                setStyle( DOC_STYLE );
        }
    }

    /**
     * Returns a string containing the name of the provided style.
     * @param inStyle One of the possible values of style that is supported.
     * @return The string name of the provided style.
     */
    public static String printStyle( int inStyle )
    {
        // Static so a style can be printed without an instance, for example printStyle(0) returns
        // "rpc".
        switch ( inStyle )
        {
            case RPC_STYLE:
                return SOAP_RPC_STYLE;
            case DOC_STYLE:
                return SOAP_DOC_STYLE;
            default:
                break;
        }

        return "UNKNOWN";
    }

    /**
     * Prints out the contents of the DynamicOperation.
     */
    public void print()
    {
        // Expects port, service, operation, input and output to be set already; any null one
        // throws a NullPointerException partway through the output.
        System.out.println( "Dynamic Operation : " + getName() );
        System.out.println( "Port : " + getPort().getName() );
        System.out.println( "Service : " + getService().getQName() );
        System.out.println( "Operation : " + getOperation().getName() );
        System.out.println( "Style : " + printStyle( getStyle() ) );
        System.out.println( "INPUTS : " );
        getInput().print();
        System.out.println( "OUTPUTS : " );
        getOutput().print();
    }
}
