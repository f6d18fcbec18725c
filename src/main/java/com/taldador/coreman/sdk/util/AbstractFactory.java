package com.taldador.coreman.sdk.util;

import com.taldador.coreman.sdk.CoremanException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Builds the configured monitor classes (rule actions, processing actions, hooks) by name: each
 * such class offers a static factory method create(Object[]) taking its string parameters.
 */
public class AbstractFactory
{
    private static final String FACTORY_METHOD = "create";

    /**
     * Calls the static create(Object[]) method of the named class.
     *
     * @param inClassName fully qualified class name
     * @param inParams the parameters handed to the factory method
     * @return the object the factory method returns
     * @throws CoremanException if the class or its factory method cannot be found or fails
     */
    public static Object callFactory(String inClassName, Object[] inParams)
        throws CoremanException
    {
        try
        {
            Class clazz = loadClass(inClassName);
            // getMethod finds only public methods, and the parameter list must be exactly one
            // Object[].
            Method create = clazz.getMethod(FACTORY_METHOD, new Class[] {Object[].class});
            // Null params become an empty array. The array is wrapped in another Object[] so
            // reflection passes it as the single argument instead of spreading its elements.
            return create.invoke(null, new Object[] {inParams == null ? new Object[0] : inParams});
        }
        catch (InvocationTargetException e)
        {
            // The factory's own exception becomes the cause. A thrown Error is not an Exception,
            // so the wrapper is kept as the cause instead.
            Throwable target = e.getTargetException();
            throw new CoremanException("Factory of class " + inClassName + " failed : " + target,
                target instanceof Exception ? (Exception) target : e);
        }
        catch (Exception e)
        {
            throw new CoremanException("Could not call factory of class " + inClassName + " : " + e, e);
        }
    }

    private static Class loadClass(String inClassName) throws ClassNotFoundException
    {
        // The context loader goes first, so classes that only it can see are still found.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null)
        {
            try
            {
                return Class.forName(inClassName, true, loader);
            }
            catch (ClassNotFoundException e)
            {
                // fall back to the loader of the SDK itself
            }
        }
        return Class.forName(inClassName);
    }
}
