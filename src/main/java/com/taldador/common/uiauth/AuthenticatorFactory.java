/*
 * Holds one process-wide IAuthProvider chosen by class name. initialize loads the class and builds
 * it through its public no-argument constructor, and getAuthProvider returns the result.
 * initialize must run first or getAuthProvider throws. A failed initialize rethrows and leaves any
 * earlier provider in place.
 */
package com.taldador.common.uiauth;

public class AuthenticatorFactory
{

    private AuthenticatorFactory()
    {
    }

    public static void initialize(String className)
        throws Exception
    {
        try
        {
            Class clazz = Class.forName(className);
            m_authProvider = (IAuthProvider)clazz.newInstance();
            System.out.println("Authentication Provider is:"+className);
        }
        catch(Exception e)
        {
            System.out.println("Unable to Initialize the Provider:"+className);
            throw e;
        }
    }

    public static IAuthProvider getAuthProvider()
        throws Exception
    {
        if(m_authProvider != null)
            return m_authProvider;
        else
            throw new Exception("Invalid Authentication Provider");
    }

    private static IAuthProvider m_authProvider = null;

}
