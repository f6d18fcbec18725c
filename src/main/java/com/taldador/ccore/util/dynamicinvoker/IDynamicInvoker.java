package com.taldador.ccore.util.dynamicinvoker;

/**
 * <b>IDynamicInvoker</b> defines a dynamic invoker.
 * 
 * <p>A dynamic invoker is an object that is able to generate the invokation of
 *  a web service based on a DynamicOperation definition.
 */
public interface IDynamicInvoker
{
    /**
     * Create the invokation of a web service.
     * Once the invokation is created, it can be invoked many times.
     * @param inInvokationName name of the invokation that will be used in order to identify this invokation.
     * @param inDynamicOperation dynamic operation that defined the operation that can be invoked later on.
     * @throws DynamicInvokerException exception thrown if an error occured while creating the dynamic invokation.
     */
    public void createInvocation( String inInvokationName, DynamicOperation inDynamicOperation ) throws DynamicInvokerException;

    /**
     * Sets credentials.
     */
    public void setUserCredential(String name, String password);

    /**
     * Add an http header parameter in the request.
     */
    public void addHttpHeaderParameter(String key, String value);
}
