package com.taldador.ccore.util.license;

/**
 * Exception for errors in license generation and verification.
 */
public class LicenseException extends Exception
{

    /**
     * LicenseException
     *
     * This will create an exception with the given string
     *
     * @param str String
     */
    public LicenseException( String str )
    {
        super( str );
    }


    /**
     *  This will use the information from the exception passed in.
     * @param e
     */

    public LicenseException( Exception e )
    {
        // Only the message is kept; the cause and its stack trace are dropped.
        super( e.getMessage() );
    }

}
