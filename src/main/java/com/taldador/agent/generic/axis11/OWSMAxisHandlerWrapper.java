/*
 * Wraps a real message handler that is loaded lazily, by class name, through a custom class loader
 * built from a resolved agent home, and is driven only by reflection. The first invoke or onFault
 * builds the loader and instantiates the handler. It then passes the handler the options, the
 * optional confluent properties and context, and calls its init; later calls reuse the cached
 * instance. invoke and onFault copy the Axis context into an OWSMAxisMessageContext, call the
 * same-named handler method and write the result back. Failures surface as RuntimeException or
 * AxisFault.
 */
package com.taldador.agent.generic.axis11;

import com.taldador.agent.CustomClassLoader;
import com.taldador.common.resource.IResourceResolver;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

public class OWSMAxisHandlerWrapper extends BasicHandler{
	/**
	 * Option keys read by initRealHandler; the first three must be set there, Debug is optional.
	 */
	public static final String OPTION_CLASSNAME = "ClassName";
	public static final String OPTION_AGENTHOMEDIRECTORY = "AgentConfigLocation";
	public static final String OPTION_AGENTHOMEPROPERTY = "AgentHomeProperty";
	public static final String OPTION_DEBUG = "Debug";

	/**
	 * Used as the servlet context when the resolver provides none; AgentInitServlet sets it.
	 */
	private static javax.servlet.ServletContext m_defaultServletContext = null;

	/**
	 * Typed as Object because the handler class is loaded by the custom loader and reached only by
	 * reflection; null until initRealHandler completes and again after cleanup.
	 */
	private Object m_realHandler = null;
	private Properties m_confluentProperties;	
	private boolean m_debug = false;
	
    private ClassLoader origContextClassLoader = null;
    /**
     * Built once in initRealHandler; while null, setCustomLoaderContext does nothing.
     */
    private ClassLoader customLoader = null;  
    private static final String OC4J_CONTAINER = "Oracle Application Server Containers for J2EE 10g (10.1.2.0.0)";

	public static synchronized void setDefaultServletContext(javax.servlet.ServletContext servletContext)
	{
		m_defaultServletContext = servletContext;
	}

	public static synchronized javax.servlet.ServletContext getDefaultServletContext()
	{
		return m_defaultServletContext;
	}

	/**
	 * Synchronised and guarded by the null check so the handler is built once per wrapper;
	 * m_realHandler is assigned only at the very end, so any failure leaves it null and the next
	 * invoke or onFault repeats the whole sequence.
	 */
	private synchronized void initRealHandler(OWSMAxisMessageContext axisMessageContext) throws Exception 
	{
		if (m_realHandler != null) 
			return;

		String oname = (String)getOption(OPTION_CLASSNAME);
		String loc = (String)getOption(OPTION_AGENTHOMEDIRECTORY);
		String homeProperty = (String)getOption(OPTION_AGENTHOMEPROPERTY);

		if (oname == null || loc == null || homeProperty == null)
		{
			throwError("ClassName, AgentHomeDirectory and AgentHomeProperty parameters must be set");
		}

		String dbg = (String)getOption(OPTION_DEBUG);
		// Boolean.valueOf gives true only for "true" in any case; other text turns debug off, and
		// an absent option leaves the current value.
		if (dbg != null) m_debug = Boolean.valueOf(dbg).booleanValue();

		try
		{
			OWSMEnvironmentResolver owsmEnvironmentResolver = new OWSMEnvironmentResolver(m_debug, axisMessageContext, m_defaultServletContext, loc, homeProperty);
			IResourceResolver resolver = owsmEnvironmentResolver.getResourceResolver();
			// The parent is the loader that loaded this wrapper class, so the handler sees those
			// classes plus the framework classes and jars under the agent home.
			ClassLoader loader = createClassLoader(resolver,(classOWSMAxisHandlerWrapper == null ? (classOWSMAxisHandlerWrapper = classForName("com.taldador.agent.generic.axis11.OWSMAxisHandlerWrapper")) : classOWSMAxisHandlerWrapper).getClassLoader());
			customLoader = loader;  
			// Installed before the handler class is loaded, so code run during its construction
			// and init resolves through the custom loader.
			setCustomLoaderContext();
			Class clazz = loader.loadClass(oname);
			Object hand = clazz.newInstance();
	
		
			// The handler must expose setOptions(Hashtable); this wrapper's option table is passed
			// in.
			Class[] classarg = { classHashtable == null ? (classHashtable = classForName("java.util.Hashtable")) : classHashtable };
			Method methodOptions = hand.getClass().getMethod("setOptions",classarg);
			methodOptions.invoke(hand, new Object[] {getOptions()});

			m_confluentProperties = owsmEnvironmentResolver.getM_confluentProperties();
			
											
		if (m_confluentProperties != null)
		{
				// Reached only when the resolver supplied properties; they go to the handler's
				// setOption(String, Object) under a fixed key.
				classarg = new Class[] {classString == null ? (classString = classForName("java.lang.String")) : classString, classObject == null ? (classObject = classForName("java.lang.Object")) : classObject };
				methodOptions = hand.getClass().getMethod("setOption",classarg);
				methodOptions.invoke(hand, new Object[] {"com.taldador.agent.confluentProperties", m_confluentProperties});
		}
		
		// The context is used here only to recognise the OC4J_CONTAINER server string, on which a
		// JVM-wide system property is set before the handler's init.
		javax.servlet.ServletContext context = owsmEnvironmentResolver.getServletContext();
		if(context==null)
			context = getDefaultServletContext();
		String sServerInfo = context != null ? context.getServerInfo() : null;
		if(OC4J_CONTAINER.equalsIgnoreCase(sServerInfo)) {
				System.setProperty("OracleLocalizer.Implementation", "JAVA");
		}

				// The handler's init must take (OWSMAxisMessageContext, ServletContext, String,
				// String); it receives the static default servlet context, the home location and
				// the home-property name.
				classarg = new Class[] { classOWSMAxisMessageContext == null ? (classOWSMAxisMessageContext = classForName("com.taldador.agent.generic.axis11.OWSMAxisMessageContext")) : classOWSMAxisMessageContext, classServletContext == null ? (classServletContext = classForName("javax.servlet.ServletContext")) : classServletContext, classString == null ? (classString = classForName("java.lang.String")) : classString, classString == null ? (classString = classForName("java.lang.String")) : classString };
				methodOptions = hand.getClass().getMethod("init",classarg);
				methodOptions.invoke(hand, new Object[] {axisMessageContext, m_defaultServletContext, loc, homeProperty});
			m_realHandler = hand;
		}
		catch (Throwable x)
		{
			// Any failure, including class-loading and reflective errors, is printed and rethrown
			// as RuntimeException.
			throwError("Failed to load axis handler "+oname, x);
		}
	}

	/**
	 * The reference is cleared only after the handler's no-argument cleanup succeeds; if it fails,
	 * the reference stays and a RuntimeException is thrown.
	 */
	public synchronized void cleanup()
	{
		try
		{
			if (m_realHandler != null)
			{
				Method methodInit = m_realHandler.getClass().getMethod("cleanup", null);
				methodInit.invoke(m_realHandler, null);
				m_realHandler = null;
			}
		}
		catch (Throwable x)
		{
			throwError(x.getMessage(),x);
		}
	}

    public void invoke(MessageContext msgContext) throws AxisFault
    {
        try	{

            // Holds a copy of the properties and, depending on the pivot flag, the serialized
            // request or response; IOException or SOAPException from building it ends as
            // RuntimeException in the outer catch.
            OWSMAxisMessageContext axisMessageContext = new OWSMAxisMessageContext(msgContext);
            
            // Installed before initRealHandler, so an already built loader covers the whole call;
            // the finally block restores the previous loader.
            setCustomLoaderContext();
            try	{
                initRealHandler(axisMessageContext);
                } 
            catch (Throwable x) 
                {
                // Initialisation failures become AxisFault, which the outer catch rethrows
                // unchanged.
                throwAxisFault(x.getMessage(),x);
                }                    

			if (m_realHandler != null)
			{
				Class[] classarg = new Class[] { classOWSMAxisMessageContext == null ? (classOWSMAxisMessageContext = classForName("com.taldador.agent.generic.axis11.OWSMAxisMessageContext")) : classOWSMAxisMessageContext };
				
				// The marker property set here reaches the Axis context only through
				// updateMessageContext after a successful handler call.
				boolean isRequest = (axisMessageContext.getPastPivot() == false);
				if (isRequest)
					{
					axisMessageContext.setProperty("com.taldador.axis.requestBegin",new Boolean(true));
					}
				else
					{
					axisMessageContext.setProperty("com.taldador.axis.responseBegin",new Boolean(true));
					}
				Method methodOptions = m_realHandler.getClass().getMethod("invoke",classarg);


                try	{
                    
                    // updateMessageContext rebuilds the request or response from the wrapper's
                    // bytes and copies every wrapper property back to msgContext.
                    methodOptions.invoke(m_realHandler, new Object[] {axisMessageContext});
                    // Set message context back from OWSMAxisMessageContext
                    axisMessageContext.updateMessageContext(msgContext);

					} 
                catch(InvocationTargetException e) 
                    {
                    	Throwable cause = e.getTargetException();
                    	// An OWSMAxisFault from the handler becomes an AxisFault with the same
                    	// code, string, actor and details; any other cause is rethrown and ends as
                    	// RuntimeException below.
                    	if (cause instanceof OWSMAxisFault) 
                    	{
	                        OWSMAxisFault x = (OWSMAxisFault) cause;
	                        throw new AxisFault( x.getFaultCode(), x.getFaultString(), x.getFaultActor(), x.getFaultDetails());
						}
						else
						{
							throw e;
						}
                }
            }
        }
        catch (Throwable x)
        {
            if (x instanceof AxisFault) throw (AxisFault) x;
			throwError(x.getMessage(),x);
        }
        finally
        {
            // Runs on every exit path, including faults, but acts only once setCustomLoaderContext
            // has captured a loader.
            restoreDefaultLoader();
        }

    }

    /**
     * Follows the same steps as invoke but sets no request or response marker; because onFault
     * cannot throw AxisFault, every failure here, including initialisation faults, ends as
     * RuntimeException.
     */
    public void onFault(MessageContext msgContext)
    {
        
        try{

            OWSMAxisMessageContext axisMessageContext = new OWSMAxisMessageContext(msgContext);

            
            try	{
                initRealHandler(axisMessageContext);
                } 
            catch (Throwable x) 
                {
                throwAxisFault(x.getMessage(),x);
                }                    

			if (m_realHandler != null)
			{
				Class[] classarg = new Class[] { classOWSMAxisMessageContext == null ? (classOWSMAxisMessageContext = classForName("com.taldador.agent.generic.axis11.OWSMAxisMessageContext")) : classOWSMAxisMessageContext };
				Method methodOptions = m_realHandler.getClass().getMethod("onFault",classarg);
                methodOptions.invoke(m_realHandler, new Object[] {axisMessageContext});
                // Set message context back from OWSMAxisMessageContext
                axisMessageContext.updateMessageContext(msgContext);

			}
		}
		catch (Throwable x)
		{
			throwError(x.getMessage(),x);
		}
	finally
	{
		restoreDefaultLoader();
	}


	}

    /**
     * Returns false until the handler exists; otherwise the handler's Boolean answer, with
     * reflective failures turned into RuntimeException.
     */
    public boolean canHandleBlock(QName qname)
    {
    	try
    	{
			if (m_realHandler == null) return false;
    		Class[] classarg = new Class[] {classQName == null ? (classQName = classForName("javax.xml.namespace.QName")) : classQName };
			Method methodOptions = m_realHandler.getClass().getMethod("canHandleBlock",classarg);
			Boolean bret = (Boolean)methodOptions.invoke(m_realHandler, new Object[] {qname});
			return bret.booleanValue();
    	}
    	catch (Throwable x)
    	{
			throwError(x.getMessage(),x);
    	}
    	return false;
	}

    public List getUnderstoodHeaders()
    {
    	try
    	{
			if (m_realHandler == null) return null;
    		Method methodOptions = m_realHandler.getClass().getMethod("getUnderstoodHeaders",null);
			return (List)methodOptions.invoke(m_realHandler, null);
    	}
    	catch (Throwable x)
    	{
			throwError(x.getMessage(),x);
    	}
    	return null;
    }

    /**
     * Does nothing before the handler exists and never starts initialisation; msgContext is not
     * updated from the wrapper context. An OWSMAxisFault is converted to AxisFault, which the
     * outer catch then turns into RuntimeException like every other failure.
     */
    public void generateWSDL(MessageContext msgContext) throws AxisFault
    {
    	try
    	{
			if (m_realHandler != null)
			{
				 OWSMAxisMessageContext axisMessageContext = new OWSMAxisMessageContext(msgContext);
					Class[] classarg = new Class[] { classOWSMAxisMessageContext == null ? (classOWSMAxisMessageContext = classForName("com.taldador.agent.generic.axis11.OWSMAxisMessageContext")) : classOWSMAxisMessageContext };
					Method methodOptions = m_realHandler.getClass().getMethod("generateWSDL",classarg);

                try	{
                    methodOptions.invoke(m_realHandler, new Object[] {axisMessageContext});
					} 
				catch (InvocationTargetException e)
					{
					e.printStackTrace();
                    	Throwable cause = e.getTargetException();
                    	if (cause instanceof OWSMAxisFault)
                    	{
	                        OWSMAxisFault x = (OWSMAxisFault) cause;
	                        throw new AxisFault( x.getFaultCode(), x.getFaultString(), x.getFaultActor(), x.getFaultDetails());
                    	}
                    	else
                    	{
						    throw e;
                    	}
					}
			}

    	}
		catch (Throwable x)
		{
			throwError(x.getMessage(),x);
		}
    }

	/**
	 * The classpath is framework/classes/ followed by every path the resolver lists under
	 * framework/lib/, in that order. For example, two listed jars give three URLs with the classes
	 * directory first.
	 */
	private ClassLoader createClassLoader(IResourceResolver resolver, ClassLoader parent) throws java.net.MalformedURLException, java.io.IOException
	{
		String bundleName = "framework";
		ArrayList list = new ArrayList();

		// An IOException for the classes directory only drops that entry, while one from a jar
		// lookup below propagates to the caller.
		try{list.add(resolver.getResource(bundleName+"/classes/").getAsURL());} catch (IOException x) {}

		String[] jars = resolver.getResourcePaths(bundleName+"/lib/");

		for (int i=0;i<jars.length;i++)
		{
			list.add(resolver.getResource(jars[i]).getAsURL());
		}

		log("Classpath is "+list);

		java.net.URL[] urls = (java.net.URL[])list.toArray(new java.net.URL[list.size()]);

		return new CustomClassLoader(urls,parent);

	}

	private void log(String str)
	{
		if (m_debug)
		{
			System.out.println("OWSMAxisHandlerWrapper: " + str);
		}
	}

	/**
	 * Both throwError variants print the detail to standard error and always throw a
	 * RuntimeException with a fixed message, so the detail and cause are not carried in the
	 * exception.
	 */
	private void throwError(String err)
	{
		System.err.println("OWSMAxisHandlerWrapper: Error: " + err);
		throw new RuntimeException("Failed to initialize Confluent Agent Framework");
	}

	private void throwError(String err, Throwable x)
	{
		System.err.println("OWSMAxisHandlerWrapper: Error: " + err);
		x.printStackTrace();
		throw new RuntimeException("Failed to initialize Confluent Agent Framework");
	}

	/**
	 * Same pattern as throwError but throws AxisFault; the cause is printed, not attached.
	 */
	private void throwAxisFault(String err) throws AxisFault
	{
		System.err.println("OWSMAxisHandlerWrapper: Error: " + err);
		throw new AxisFault("Failed to initialize Confluent Agent Framework");
	}
	private void throwAxisFault(String err, Throwable x) throws AxisFault
	{
		System.err.println("OWSMAxisHandlerWrapper: Error: " + err);
		x.printStackTrace();
		throw new AxisFault("Failed to initialize Confluent Agent Framework");
	}

    
    /**
     * Sets custom classloader for the current thread
     */
    private void setCustomLoaderContext() {
        // The current loader is captured only when switching; a thread already on the custom
        // loader keeps whatever value was captured earlier.
        if(null != customLoader
                && customLoader != Thread.currentThread().getContextClassLoader()) {
            //set the context classloader to ours
            origContextClassLoader = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(customLoader);
        }
    }
    
    /**
     * Restores default classloader for the current thread
     */
    private void restoreDefaultLoader() {
        if(null != origContextClassLoader) {
            //restore the context classloader back
            Thread.currentThread().setContextClassLoader(origContextClassLoader);
        }
    }    

	// Cached class lookups used for reflective method signatures
	static Class classOWSMAxisHandlerWrapper;
	static Class classHashtable;
	static Class classString;
	static Class classObject;
	static Class classOWSMAxisMessageContext;
	static Class classServletContext;
	static Class classQName;

	// Loads a class by name, turning a missing class into NoClassDefFoundError
	static Class classForName(String x0)
	{
		try
		{
			return Class.forName(x0);
		}
		catch (ClassNotFoundException x1)
		{
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(x1);
		}
	}
}
