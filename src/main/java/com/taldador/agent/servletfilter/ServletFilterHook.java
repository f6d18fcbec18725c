/*
 * Acts as a servlet filter that hands every request to a second filter loaded through its own
 * class loader. At init it reads the class name, agent home and debug flag from the filter
 * parameters. It then builds a resolver for the agent home and a class path made of the framework
 * classes folder and the lib jars. It loads and initializes the delegate while the thread's
 * context class loader is switched to the new loader. Each request goes to the delegate under the
 * same loader swap, which is restored afterwards. In debug mode, the query strings DESTROY and
 * INIT rerun teardown and setup while requests are being served.
 */
package com.taldador.agent.servletfilter;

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

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Filter responsible for loading and bootstrapping the Confluent Application Server Agent.
 */
public class ServletFilterHook implements Filter {

    // the real filter
    private Filter m_realFilter;

    // Needed for debugging flag
    private boolean m_debug;

    /**
     * origContextClassLoader holds the loader to put back after each swap. customLoader is the
     * loader built in initRealFilter, and it stays set after destroy.
     */
    private ClassLoader origContextClassLoader = null;
    private ClassLoader customLoader = null; // custom loader for the real filter
    
    public static final String OPTION_CLASSNAME = "ClassName";

    public static final String OPTION_AGENTHOMEDIRECTORY = "AgentConfigLocation";

    public static final String OPTION_DEBUG = "Debug";

    public static final String DEFAULT_CLASSNAME = "com.taldador.agent.servletfilter.CCoreFilter";

    public static final String DEFAULT_AGENTHOME = "serveragent";

    /**
     * These are the context attribute names under which the resolver is published. For a relative
     * home, the loaded properties are published as well.
     */
    public static final String CONTEXT_ATTRIBUTE_RESOLVER = "com.taldador.agent.ResourceResolver";

    public static final String CONTEXT_ATTRIBUTE_CONFLUENT_PROPERTIES = "com.taldador.agent.ConfluentProperties";

    private FilterConfig m_filterConfig = null;

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        // Debug only: a query string of exactly DESTROY tears down the delegate and requests
        // garbage collection. A query string of INIT rebuilds the delegate with the saved config
        // and a fresh class loader.
        if (m_debug) {
            /**
             * Developer options
             */
            HttpServletRequest req = (HttpServletRequest) request;
            String query = req.getQueryString();

            if ("DESTROY".equals(query)) {
                destroy();
                Runtime.getRuntime().gc();
                Runtime.getRuntime().gc();
            } else if ("INIT".equals(query)) {
                init(m_filterConfig);
            }
        }

        // When there is no delegate, after destroy or a failed init, the request is not passed to
        // chain.
        if (m_realFilter != null) {

            // The finally block restores the context loader even when the delegate throws.
            setCustomLoaderContext();
            try {
                m_realFilter.doFilter(request, response, chain);
            } finally {
                restoreDefaultLoader();
            }
        }
    }

    /**
     * Each kind of failure is logged to System.err and rethrown. For a ServletException, the root
     * cause is printed too. Checked throwables other than ServletException are wrapped in a new
     * ServletException.
     */
    public void init(FilterConfig config) throws ServletException {
        try {
            handleInit(config);
        } catch (ServletException e) {
            System.err.println("Exception: "+e.getMessage());
            e.printStackTrace(System.err);
            if (e.getRootCause() != null) {
                System.err.println("The above exception is caused by");
                System.err.println(e.getRootCause().getMessage());
                e.getRootCause().printStackTrace(System.err);
            }
            throw e;
        } catch (RuntimeException e) {
            System.err.println("Unexpected Exception: "+e.getMessage());
            e.printStackTrace(System.err);
            throw e;
        } catch (Error e) {
            System.err.println("Unexpected Exception: "+e.getMessage());
            e.printStackTrace(System.err);
            throw e;
        } catch (Throwable e) {
            System.err.println("Unexpected Exception: "+e.getMessage());
            e.printStackTrace(System.err);
            throw new ServletException(e.getMessage(),e);
        }
    }

    /**
     * This method is final, and it is also called from doFilter in debug mode.
     */
    public final void destroy() {
        try {
            handleDestroy();
        } catch (RuntimeException e) {
            System.err.println("Unexpected Exception: "+e.getMessage());
            e.printStackTrace(System.err);
            throw e;
        } catch (Error e) {
            System.err.println("Unexpected Exception: "+e.getMessage());
            e.printStackTrace(System.err);
            throw e;
        } 
    }

    // ----- private methods ----- //

    private void handleInit(FilterConfig config) throws ServletException {
        // save the filterconfig for later use
        m_filterConfig = config;

        // get the debugging option
        m_debug = Boolean.valueOf(m_filterConfig.getInitParameter(OPTION_DEBUG)).booleanValue();

        // initialize the real filter
        initRealFilter();
    }

    /**
     * The delegate's destroy runs first. The reference is then cleared, so doFilter stops
     * forwarding requests.
     */
    private void handleDestroy() {
        if (m_realFilter != null) {
            m_realFilter.destroy();
        }
        m_realFilter = null;
    }

    private void initRealFilter() throws ServletException {
        ServletContext context = m_filterConfig.getServletContext();

        // A missing init parameter falls back to DEFAULT_CLASSNAME, and likewise to
        // DEFAULT_AGENTHOME below.
        String className = m_filterConfig.getInitParameter(OPTION_CLASSNAME);
        if (className == null) {
            className = DEFAULT_CLASSNAME;
        }

        String agentHome = m_filterConfig.getInitParameter(OPTION_AGENTHOMEDIRECTORY);
        if (agentHome == null) {
            agentHome = DEFAULT_AGENTHOME;
        }

        // other startup state we need
        try {
            // get the resource resolver
            IResourceResolver resolver = getResolver(context, agentHome);
            // The resolver is set on the context before the delegate's init runs, so it is already
            // available at that point.
            context.setAttribute(CONTEXT_ATTRIBUTE_RESOLVER, resolver);

            // get the classloader
            ClassLoader classLoader = createClassLoader(resolver, ServletFilterHook.class.getClassLoader());

            // switch the context class loader to the custom loader
            origContextClassLoader = Thread.currentThread().getContextClassLoader();
            // customLoader must be assigned before setCustomLoaderContext, which does nothing
            // while it is null.
            customLoader = classLoader;
            setCustomLoaderContext();

            // get the actual class from the class loader
            Class clazz = classLoader.loadClass(className);

            // create an instance and init it
            Filter f = (Filter) clazz.newInstance();
            // The delegate's init runs with the custom loader as the context loader. The finally
            // block below restores the original loader on every path.
            f.init(m_filterConfig);

            // we have our filter!
            m_realFilter = f;

        } catch (ServletException e) {
            
            // A ServletException, including one thrown by the delegate's init, passes through
            // unwrapped. Any other throwable is wrapped by throwError.
            throw e;

        } catch (Throwable t) {
            throwError("Failed to initialize Confluent Servlet Filter", t);
        } finally {
            restoreDefaultLoader();
        }
    }

    private void setCustomLoaderContext() {
        // The swap is skipped when the custom loader is already current, so origContextClassLoader
        // is not overwritten with the custom loader itself.
        if (null != customLoader && customLoader != Thread.currentThread().getContextClassLoader()) {
            origContextClassLoader = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(customLoader);
        }
    }

    private void restoreDefaultLoader() {
        // Nothing happens until a swap has recorded a loader.
        if (null != origContextClassLoader) {
            Thread.currentThread().setContextClassLoader(origContextClassLoader);
        }
    }

    /**
     * Determines which type of resolver to create. Either filesystem or
     * Servlet Context Resolver. We check for an absolute path to the
     * Confluent Agent Home if not, we'll allow the Servlet Context
     * to find the Confluent Agent Home within the application tree.
     *
     * @param servletContext The ServletContext to use if we
     *                        are initalizing a Servlet Context Resolver.
     * @param agentHome            The file path to the Confluent Agent Home
     */
    protected IResourceResolver getResolver(ServletContext servletContext, String agentHome)
            throws Exception {
        IResourceResolver resolver = null;

        File agentHomeFile = new File(agentHome);
        // An absolute home uses the filesystem directly and sets no properties attribute. For a
        // relative home, such as the default serveragent, ServletContextConfig decides the
        // location from its serveragent.home property, and the agentHome value itself is not used
        // further.
        boolean useFileContext = agentHomeFile.isAbsolute();

        if (useFileContext) {
            resolver = new FileResourceResolver(agentHomeFile);
        } else {
            ServletContextConfig scc = new ServletContextConfig("serveragent.home", servletContext);
            resolver = scc.getHome();
            servletContext.setAttribute(CONTEXT_ATTRIBUTE_CONFLUENT_PROPERTIES, scc.getConfluentProperties());
        }

        return resolver;
    }

    private ClassLoader createClassLoader(IResourceResolver resolver, ClassLoader parent)
            throws MalformedURLException, IOException {

        // add all class paths
        String bundleName = "framework";

        ArrayList list = new ArrayList();

        // add class dir
        try {
            // If the classes folder cannot be resolved, it is simply left out. URLs are added
            // classes first, then jars, and the loader searches them in that order.
            list.add(resolver.getResource(bundleName + "/classes/").getAsURL());
        } catch (IOException e) {
            // no op, ok if there is no classes folder
        }

        // add jars in lib
        String[] jars = null;
        try {
            // If listing lib fails, jars stays null and the class path holds at most the classes
            // folder.
            jars = resolver.getResourcePaths(bundleName + "/lib/");
        } catch (IOException ex) {
            // no op
        }
        if (jars != null) {
            for (int i = 0; i < jars.length; i++) {
                // An IOException from any single jar is not caught here, so it aborts the whole
                // init.
                list.add(resolver.getResource(jars[i]).getAsURL());
            }
        }

        log("Classpath is " + list);

        URL[] urls = (URL[]) list.toArray(new URL[list.size()]);
       // Debug mode uses CustomClassLoader, which logs every lookup. Otherwise a plain
       // URLClassLoader with the usual parent-first delegation is used.
       if (m_debug) {
           return new CustomClassLoader(urls, parent);
       }
        return new URLClassLoader(urls, parent);

    }

    private void throwError(String s) throws ServletException {
        throw new ServletException("ServletFilterHook: Error: " + s);
    }

    private void throwError(String s, Throwable t) throws ServletException {
        throw new ServletException("ServletFilterHook: Error: " + s, t);
    }

    /**
     * Prints only when the Debug init parameter parsed as true.
     */
    private void log(String s) {
        if (m_debug) {
            System.out.println("ServletFilterHook: " + s);
        }
    }
}
