/*
 * Axis handler that defers loading a real handler until its first invoke or onFault, loads it from
 * an agent home through a dedicated class loader, and then forwards handler calls to it.
 * initRealHandler reads the class name, home directory and home property options and picks a
 * resource resolver through getResolver. The choice is an absolute path, a servlet context, or a
 * home found by findCCoreHome by walking up from this class's own location. It builds a loader
 * over the home's framework classes and jars and instantiates the handler under it. The static
 * default servlet context, set by AgentInitServlet, backs up the per-message servlet context, and
 * invoke switches the thread's context class loader to the custom loader and restores it
 * afterwards.
 */
package com.taldador.agent.axis;

import com.taldador.agent.CustomClassLoader;
import com.taldador.agent.configuration.ServletContextConfig;
import com.taldador.common.resource.FileResourceResolver;
import com.taldador.common.resource.IResourceResolver;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Handler;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;

public class AxisHandlerWrapper extends BasicHandler {

    public static final String OPTION_CLASSNAME = "ClassName";

    public static final String OPTION_AGENTHOMEDIRECTORY = "AgentConfigLocation";

    public static final String OPTION_AGENTHOMEPROPERTY = "AgentHomeProperty";

    public static final String OPTION_DEBUG = "Debug";

    private static ServletContext m_defaultServletContext; // default servletContext of the servlet named AgentInitServlet

    private Handler m_realHandler;

    /**
     * Set by getResolver only on the servlet-context path, and passed to the real handler as an
     * option when present.
     */
    private Properties m_confluentProperties;

    /**
     * Read from the Debug option in initRealHandler; turns on log output and selects
     * CustomClassLoader instead of URLClassLoader.
     */
    private boolean m_debug;

    /**
     * Context loader saved by setCustomLoaderContext for restoreDefaultLoader to put back; it is
     * not cleared after a restore, so later restores reapply it.
     */
    private ClassLoader origContextClassLoader = null;

    /**
     * Loader built over the agent's framework bundle; null until initRealHandler creates it, which
     * makes setCustomLoaderContext do nothing before then.
     */
    private ClassLoader customLoader = null;
    
    /**
     * Server info string that, when the container reports it, causes a localizer system property
     * to be set before the real handler's init.
     */
    private static final String OC4J_CONTAINER = "Oracle Application Server Containers for J2EE 10g (10.1.2.0.0)"; 

    public static synchronized void setDefaultServletContext(ServletContext servletContext) {
        m_defaultServletContext = servletContext;
    }

    public static synchronized ServletContext getDefaultServletContext() {
        return m_defaultServletContext;
    }

    /**
     * Synchronized and guarded by the null check, so the real handler is built at most once per
     * wrapper; a failure before the assignment leaves m_realHandler null and the next call tries
     * again.
     */
    private synchronized void initRealHandler(MessageContext msgContext) throws Exception {
        if (m_realHandler != null) {
            return;
        }
        String className = (String)getOption(OPTION_CLASSNAME);
        String agentHome = (String)getOption(OPTION_AGENTHOMEDIRECTORY);
        String agentHomeProperty = (String)getOption(OPTION_AGENTHOMEPROPERTY);
        // throwError always throws, so execution never continues with a missing option.
        if (className == null || agentHome == null || agentHomeProperty == null) {
            throwError("ClassName, AgentHomeDirectory and AgentHomeProperty parameters must be set");
        }
        String debugStr = (String)getOption(OPTION_DEBUG);
        if ( debugStr != null )
            m_debug = Boolean.valueOf(debugStr).booleanValue();
        try {
            IResourceResolver resolver = getResolver(msgContext, agentHome, agentHomeProperty);
            // The bundle loader's parent is the loader that loaded this wrapper, so classes not
            // found in the bundle come from the wrapper's own class path.
            ClassLoader loader = createClassLoader(resolver, (AxisHandlerWrapper.handlerWrapperClass != null ? AxisHandlerWrapper.handlerWrapperClass : (AxisHandlerWrapper.handlerWrapperClass = classForName("com.taldador.agent.axis.AxisHandlerWrapper"))).getClassLoader());
            customLoader = loader;
            // Switches the thread's context loader to the new loader so the handler's class
            // loading and init run under it.
            setCustomLoaderContext();
            Class clazz = loader.loadClass(className);
            Handler handler = (Handler)clazz.newInstance();
            handler.setOptions(getOptions());
            // The resolver and confluent properties reach the real handler as options under fixed
            // keys, alongside all of this wrapper's options.
            handler.setOption("com.taldador.agent.ResourceResolver", resolver);
            if (m_confluentProperties != null) {
                handler.setOption("com.taldador.agent.confluentProperties", m_confluentProperties);
            }
            // Falls back to the default context when the message carries no servlet; with neither,
            // server info is null and the container check does not match.
            ServletContext context = getServletContext(msgContext);
            if ( context == null )
            	context = getDefaultServletContext();
            String sServerInfo = context != null ? context.getServerInfo() : null;
            if ( OC4J_CONTAINER.equalsIgnoreCase(sServerInfo) )
            	System.setProperty( "OracleLocalizer.Implementation", "JAVA" );
            handler.init(); // must call init explicitly, because not constructing Handler over wsdd
            m_realHandler = handler;
            restoreDefaultLoader();
        } catch (Throwable t) {
            // Any Throwable, including the RuntimeException from a failed getResolver, is reported
            // with its stack trace and rethrown as a RuntimeException with a fixed message.
            throwError("Failed to load axis handler " + className, t);
        }
    }

    /**
     * Releases the real handler; a later invoke or onFault would load a new one because
     * m_realHandler is null again.
     */
    public synchronized void cleanup() {
        if (m_realHandler != null) {
            m_realHandler.cleanup();
            m_realHandler = null;
        }
    }

    public void invoke(MessageContext msgContext) throws AxisFault {

        // Has effect only after an earlier call created the custom loader; on the first call
        // initRealHandler switches the loader itself.
        setCustomLoaderContext();
        try {
            try {
                initRealHandler(msgContext);
            } catch (Throwable t) {
                // Any loading failure becomes an AxisFault with a fixed message; the original is
                // only printed.
                throwAxisFault(t.getMessage(), t);
            }
            if (m_realHandler != null) {
                m_realHandler.invoke(msgContext);
            }
        } finally {
            restoreDefaultLoader();
        }
    }

    /**
     * Unlike invoke, a loading failure here surfaces as a RuntimeException and the context loader
     * is not switched around the call.
     */
    public void onFault(MessageContext msgContext) {
        try {
            initRealHandler(msgContext);
        } catch (Throwable t) {
            throwError(t.getMessage(), t);
        }
        if (m_realHandler != null) {
            m_realHandler.onFault(msgContext);
        }
    }

    /**
     * canHandleBlock, getUnderstoodHeaders and generateWSDL never trigger loading; before the
     * first invoke or onFault they answer false, null or nothing.
     */
    public boolean canHandleBlock(QName qname) {
        if (m_realHandler != null) {
            return m_realHandler.canHandleBlock(qname);
        } else {
            return false;
        }
    }

    public List getUnderstoodHeaders() {
        if (m_realHandler != null) {
            return m_realHandler.getUnderstoodHeaders();
        } else {
            return null;
        }
    }

    public void generateWSDL(MessageContext msgContext) throws AxisFault {
        if (m_realHandler != null) {
            m_realHandler.generateWSDL(msgContext);
        }
    }

    /**
     * Returns the servlet that Axis stored in the message context, or null when that property is
     * absent.
     */
    protected HttpServlet getServlet(MessageContext msgContext) {
        Object servlet = msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLET);
        return (HttpServlet)servlet;
    }

    /**
     * Chooses in order: an absolute agentHome is read directly from disk; a relative one uses the
     * message's servlet context, else the default one, through ServletContextConfig; with no
     * context at all it is resolved against the directory found by findCCoreHome.
     */
    protected IResourceResolver getResolver(MessageContext msgContext, String agentHome, String agentHomeProperty) throws Exception {

        IResourceResolver resolver = null;

        File agentHomeFile = new File(agentHome);
        ServletContext servletContext=null;
        HttpServlet servlet = null;
        boolean useFileContext = agentHomeFile.isAbsolute();
        boolean useServletContext = false;
        if (!useFileContext) {
            servlet = getServlet(msgContext);
            if (servlet != null) {
                servletContext = servlet.getServletContext();
            }
            if (servletContext == null) {
                servletContext = getDefaultServletContext();
            }
            if (servletContext != null) {
                useServletContext = true;
            }
        }

        if (useFileContext) {
            resolver = new FileResourceResolver(agentHomeFile);
        } else if (useServletContext) {
            // ServletContextConfig looks up the home under agentHomeProperty; its confluent
            // properties are kept for initRealHandler.
            ServletContextConfig scc = new ServletContextConfig(agentHomeProperty, servletContext);
            resolver = scc.getHome();
            m_confluentProperties = scc.getConfluentProperties();
        } else {
            String coreHome = findCCoreHome();
            File f = new File(agentHome);
            // Always true here, since absolute paths took the first branch; for example coreHome
            // "/app/WEB-INF/config/" and agentHome "clientagent" give
            // "/app/WEB-INF/config/clientagent".
            if (!f.isAbsolute()) {
                f = new File(coreHome, agentHome);
            }
            // The resolved directory must exist, otherwise initialization fails.
            if (!f.isDirectory()) {
                throwError("AgentHomeDirectory " + f + " is not valid");
            }
            resolver = new FileResourceResolver(f);
        }
        return resolver;
    }

    /**
     * Builds the class path from the framework bundle: its classes directory first, so it precedes
     * the jars, then every path listed under framework/lib/.
     */
    private ClassLoader createClassLoader(IResourceResolver resolver, ClassLoader parent) throws MalformedURLException, IOException {
        String bundleName = "framework";
        ArrayList list = new ArrayList();
        try {
            // A missing classes directory surfaces as an IOException and is skipped; a failure
            // listing or resolving the jars propagates to the caller.
            list.add(resolver.getResource(bundleName + "/classes/").getAsURL());
        } catch (IOException ioe) {
            // bundle may not have classes directory
        }
        String[] jars = resolver.getResourcePaths(bundleName + "/lib/");
        for (int i = 0; i < jars.length; i++) {
            list.add(resolver.getResource(jars[i]).getAsURL());
        }
        log("Classpath is " + list);
        URL[] urls = (URL[])list.toArray(new URL[list.size()]);
        if (m_debug) {
            return new CustomClassLoader(urls, parent);
        } else {
            return new URLClassLoader(urls, parent);
        }
    }

    /**
     * C-CORE home is expected to be in WEB-INF/config under the web application root directory
     */
    private String findCCoreHome() {
        // Locates this class's own file through its loader and derives a starting path from the
        // URL's protocol; the code below then walks up to WEB-INF and returns its config
        // subdirectory with a trailing separator.
        String resourceName = "com/taldador/agent/axis/AxisHandlerWrapper.class";
        String ccoreHome = null;
        ClassLoader cl = (AxisHandlerWrapper.handlerWrapperClass != null ? AxisHandlerWrapper.handlerWrapperClass : (AxisHandlerWrapper.handlerWrapperClass = classForName("com.taldador.agent.axis.AxisHandlerWrapper"))).getClassLoader();
        if (cl != null) {
            try {
                URL url = cl.getResource(resourceName);

                String searchPath = null;
                if (url != null) {
                    log("URL to resource is " + url.toExternalForm());
                    String protocol = url.getProtocol();
                    String path = url.getPath();

                    if ("jar".equalsIgnoreCase(protocol)) {
                        int i = 0;
                        if ( path.startsWith("file:") ) { // in some cases there is no file: in this URL, in other cases there is
                            // For
                            // "jar:file:/app/WEB-INF/lib/x.jar!/com/.../AxisHandlerWrapper.class"
                            // this yields "/app/WEB-INF/lib/x.jar!/com/...", and the upward walk
                            // below still reaches WEB-INF because it only climbs parents.
                            URL fileUrl = new URL(path);
                            path = fileUrl.getPath();
                        }
                        searchPath = path;
                    } 

                    if ("file".equalsIgnoreCase(protocol)) {
                        // Takes everything before the class's package path. For example,
                        // "/app/WEB-INF/classes/com/taldador/..." gives "/app/WEB-INF/classes/".
                        String classesDir = path.substring(0, path.indexOf(resourceName));
                        searchPath = classesDir;
                    } else if ("besjar".equalsIgnoreCase(protocol)) {
                        String dirName = path;
                        if (dirName.indexOf('?') > 0) {
                            dirName = dirName.substring(0, dirName.indexOf('?'));
                        } // drop the query part of the URL
                        int i = dirName.indexOf('|');
                        if (i > 0) {
                            dirName = dirName.substring(0, i) + ":" + dirName.substring(i + 1);
                        } // '|' stands in for the drive letter colon

                        searchPath = dirName;
                    } 

                    if (searchPath == null) {
                        log("Failed to resolve CCORE home from resource. URL to resource is " + url.toExternalForm());
                    } else {
                        // Climbs parent directories until one is named WEB-INF, ignoring case;
                        // reaching the root leaves cur null.
                        File cur = new File(searchPath);
                        while (cur != null && !cur.getName().equalsIgnoreCase("WEB-INF")) {
                            cur = cur.getParentFile();
                        }
                        if (cur != null) {
                            // expect cur to point to WEB-INF
                            File f = new File(cur, "config");
                            log("Canonicalizing CCORE home " + f.getPath());
                            ccoreHome = f.getCanonicalPath() + File.separator;
                        } else if (searchPath.endsWith(".war")) {
                            // try concatenating ".war" with "WEB-INF/config"
                            File pathToTry = new File(searchPath, "WEB-INF/config");
                            // Only accepted when it exists, whereas the WEB-INF case does not
                            // check that the config directory exists.
                            if (pathToTry.exists()) {
                                ccoreHome = pathToTry.getCanonicalPath() + File.separator;
                            }
                        }
                    }
                } else {
                    log("WARNING: Cannot find resource " + resourceName);
                }

            } catch (Throwable t) {
                // Any failure while resolving is logged and printed to standard output, leaving
                // ccoreHome null so the error below fires.
                log("WARNING: Resolving Confluent home failed with the following exception");
                t.printStackTrace(System.out);
            }
        }

        if (ccoreHome == null) {
            throwError("Cannot initialize confluent agent: Confluent home directory not found");
        }

        return ccoreHome;
    }

    /**
     * Same lookup as getServlet, returning that servlet's context or null.
     */
    protected ServletContext getServletContext(MessageContext msgContext) {
        HttpServlet servlet = (HttpServlet)msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLET);
        if (servlet != null) {
            return servlet.getServletContext();
        } else {
            return null;
        }
    }

    private void log(String s) {
        // Prints only when the Debug option set m_debug, which initRealHandler reads before
        // resolving.
        if (m_debug) {
            System.out.println("AxisHandlerWrapper: " + s);
        }
    }

    /**
     * Both throwError variants print the detail to standard error and throw a RuntimeException
     * with a fixed message that does not carry the cause.
     */
    private void throwError(String s) {
        System.err.println("AxisHandlerWrapper: Error: " + s);
        throw new RuntimeException("Failed to initialize Confluent Agent Framework");
    }

    private void throwError(String s, Throwable t) {
        System.err.println("AxisHandlerWrapper: Error: " + s);
        t.printStackTrace();
        throw new RuntimeException("Failed to initialize Confluent Agent Framework");
    }

    /**
     * AxisFault counterparts of throwError, used by invoke so the failure reaches Axis as a fault;
     * the detail goes only to standard error.
     */
    private void throwAxisFault(String s) throws AxisFault {
        System.err.println("AxisHandlerWrapper: Error: " + s);
        throw new AxisFault("Failed to initialize Confluent Agent Framework");
    }

    private void throwAxisFault(String s, Throwable t) throws AxisFault {
        System.err.println("AxisHandlerWrapper: Error: " + s);
        t.printStackTrace();
        throw new AxisFault("Failed to initialize Confluent Agent Framework");
    }

    /**
     * Sets the context class loader to be the bundle class loader.
     */
    private void setCustomLoaderContext() {
        // Saves the current context loader only when actually switching, so a second call while
        // the custom loader is already set does not overwrite the saved original with the custom
        // one.
        if (null != customLoader && customLoader != Thread.currentThread().getContextClassLoader()) {
            origContextClassLoader = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(customLoader);
        } // else - cannot set, or already set

    }

    private void restoreDefaultLoader() {
        // Does nothing until a switch has happened at least once.
        if (null != origContextClassLoader) {
            Thread.currentThread().setContextClassLoader(origContextClassLoader);
        }
    }
    
    /**
     * Class object of this wrapper, filled lazily by the expressions that need its class loader.
     */
    static Class handlerWrapperClass;
    
    /**
     * Converts a missing class into a NoClassDefFoundError, keeping the ClassNotFoundException as
     * its cause.
     */
    static Class classForName(String x0) {
        try {
            return Class.forName(x0);
        } catch(java.lang.ClassNotFoundException x1) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
        }
    }
	
}
