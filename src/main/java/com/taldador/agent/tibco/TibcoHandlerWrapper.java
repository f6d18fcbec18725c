package com.taldador.agent.tibco;

import com.taldador.common.resource.FileResourceResolver;
import com.taldador.common.resource.IResourceResolver;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the server and client agent handlers through a separate class loader
 * built from the jar files under the agent home's framework/lib directory.
 **/
public class TibcoHandlerWrapper
{
	private static boolean debug = false;
	private static TibcoHandler serverHandler = null;
	private static TibcoHandler clientHandler = null;
	private static String SERVERAGENT_HOME_PROPNAME = "coresv.serveragent.home";
	private static String CLIENTAGENT_HOME_PROPNAME = "coresv.clientagent.home";
	private static String SERVER_CLASSNAME = "com.taldador.agent.tibco.TibcoServerHandler";
	private static String CLIENT_CLASSNAME = "com.taldador.agent.tibco.TibcoClientHandler";

	/**
	 * Lazily creates one server handler per class loader of this class, then returns the cached
	 * one. Synchronized so concurrent first calls build and init only once.
	 */
	public static synchronized TibcoHandler getServerInstance() throws Exception
	{
		if(serverHandler != null) return serverHandler;

		// The agent home comes from a system property; without it no handler can be built.
		String agent_home = System.getProperty(SERVERAGENT_HOME_PROPNAME);
		if(agent_home == null) throw new Exception("Property " + SERVERAGENT_HOME_PROPNAME + " is not defined");
		TibcoHandler handler = loadClasses(agent_home, SERVER_CLASSNAME);
		handler.init(agent_home);
		serverHandler = handler;
		return serverHandler;
	}

	/**
	 * Same lazy, synchronized pattern as the server instance, but using the client property and
	 * class name.
	 */
	public static synchronized TibcoHandler getClientInstance() throws Exception
	{
		if(clientHandler != null) return clientHandler;

		String agent_home = System.getProperty(CLIENTAGENT_HOME_PROPNAME);
		if(agent_home == null) throw new Exception("Property " + CLIENTAGENT_HOME_PROPNAME + " is not defined");
		TibcoHandler handler = loadClasses(agent_home, CLIENT_CLASSNAME);
		handler.init(agent_home);
		clientHandler = handler;
		return clientHandler;
	}

	/* loads and instantiates the handler class through a class loader over the agent's jar files */
	public static TibcoHandler loadClasses (String agent_home, String classname) throws Exception
	{
		TibcoHandler handler = null;
		// Resolves resource paths relative to the agent home directory.
		IResourceResolver resolver = new FileResourceResolver(agent_home);
		// Our own loader is the parent, so the handler classes can see the TibcoHandler interface
		// and the cast below refers to the same type.
		ClassLoader loader = createClassLoader(resolver, TibcoHandlerWrapper.class.getClassLoader());
		Class clazz = loader.loadClass(classname);
		try
		{
			// If instantiation fails, the error is only printed and null is returned.
			handler = (TibcoHandler) clazz.newInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return handler;
	}

	/* create a URLClassLoader for the jar files within the 'resolver' object with the given parent loader */
	private static ClassLoader createClassLoader(IResourceResolver resolver, ClassLoader parent) throws MalformedURLException, IOException
	{
		/* get all the jar files within framework/lib */
		String bundleName = "framework";
		List list = new ArrayList();
		// Collects every resource under framework/lib/ under the agent home. An empty directory
		// gives a loader with no URLs, which can only find classes through the parent.
		String[] jars = resolver.getResourcePaths(bundleName + "/lib/");
		for (int i = 0; i < jars.length; i++)
		{
			list.add(resolver.getResource(jars[i]).getAsURL());
		}
		if(debug) System.out.println("Classpath is " + list);
		URL[] urls = new URL[list.size()];
		// toArray fills the presized array in list order, which is also the class path search
		// order.
		urls = (URL[])list.toArray(urls);

		/* urls will have the jar files, parent is this classobject classloader */
		URLClassLoader loader = new URLClassLoader(urls, parent);
		return loader;
	}

}
