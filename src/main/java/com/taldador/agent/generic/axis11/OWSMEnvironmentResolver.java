/*
 * Chooses where agent files are read from and builds the matching IResourceResolver eagerly,
 * inside the constructor. An absolute agent home is used directly. Otherwise a servlet context is
 * used if one is found, either from the servlet recorded on the Axis message context or the
 * supplied default; that branch also captures confluent properties. With no servlet context, the
 * code finds the WEB-INF/config directory from where the handler classes were loaded and resolves
 * the agent home beneath it. Failures print details to stderr and throw a RuntimeException with a
 * fixed message; the debug flag controls stdout tracing.
 */
package com.taldador.agent.generic.axis11;

import com.taldador.agent.configuration.ServletContextConfig;
import com.taldador.common.resource.FileResourceResolver;
import com.taldador.common.resource.IResourceResolver;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

import org.apache.axis.transport.http.HTTPConstants;

/**
 * Resolves the agent home resources, either from an absolute agent home directory, from the servlet context, or from
 * the config directory found relative to the deployed agent classes.
 */
public class OWSMEnvironmentResolver {
  private ServletContext defaultServletContext;
  private OWSMAxisMessageContext owsmAxisMessageContext;
  private boolean m_debug;
  private IResourceResolver resolver;
  private String agentHome;
  private String agentHomeProperty;
  /**
   * Filled only by the servlet-context branch or the setter, and otherwise null.
   */
  private Properties m_confluentProperties;

  /**
   * Constructor; resolves the resource resolver immediately.
   * 
   * @param debug
   *          whether diagnostic messages are printed
   */
  public OWSMEnvironmentResolver(boolean debug, OWSMAxisMessageContext owsmAxisMessageContext,
      ServletContext defaultServletContext, String agentHome, String agentHomeProperty) throws Exception {
    m_debug = debug;
    this.owsmAxisMessageContext = owsmAxisMessageContext;
    this.defaultServletContext = defaultServletContext;
    this.agentHome = agentHome;
    this.agentHomeProperty = agentHomeProperty;
    // The return value is ignored because getResolver also stores the result in the resolver
    // field; exceptions propagate out of the constructor.
    getResolver(agentHome, agentHomeProperty);
  }

  public IResourceResolver getResourceResolver() {
    return resolver;
  }

  /**
   * Set up the OWSM resource resolving logic for locating OWSM installation files.
   * 
   * @return IResourceResolver to use.
   */
  private IResourceResolver getResolver(String agentHome, String agentHomeProperty) throws Exception {
    IResourceResolver resolver = null;
    // Construct confluent home directory
    File agentHomeFile = new File(agentHome);
    ServletContext servletContext = null;
    HttpServlet servlet = null;
    // A null agentHome makes the File constructor throw NullPointerException, and an empty one is
    // not absolute.
    boolean useFileContext = agentHomeFile.isAbsolute();
    boolean useServletContext = false;

    if (!useFileContext) {
      // Get servlet context, falling back to the default one
      servlet = getServlet();
      if (servlet != null) {
    	  servletContext = servlet.getServletContext();
      }

      if (servletContext == null) {
    	  servletContext = defaultServletContext;
      }

      // Set flag to decide manner of resolving
      if (servletContext != null) {
		  useServletContext = true;
	  }
    }

    // Precedence: absolute path first, servlet context second, class-location lookup last.
    if (useFileContext) {
      // Resolve directly from the absolute agent home
      resolver = new FileResourceResolver(agentHomeFile);
    } else if (useServletContext) {
    	// Construct resolver
    	ServletContextConfig scc = new ServletContextConfig(agentHomeProperty, servletContext);
    	resolver = scc.getHome();
    	this.m_confluentProperties = scc.getConfluentProperties();
    } else {
      String coreHome = findCCoreHome();
      File f = new File(agentHome);
      if (f.isAbsolute() == false) {
        // Here agentHome is relative, so it is joined to the found home; for example, coreHome
        // /app/WEB-INF/config/ and agentHome agent give /app/WEB-INF/config/agent.
        f = new File(coreHome, agentHome);
      }
      // The result must be an existing directory; otherwise throwError aborts construction.
      if (!f.isDirectory()) {
        throwError("AgentHomeDirectory " + f + " is not valid");
      }
      resolver = new FileResourceResolver(f);
    }

    this.resolver = resolver;
    return resolver;
  }

  /**
   * Turns the URL of this package's wrapper class file into a filesystem path according to the URL
   * protocol. It climbs from there to a WEB-INF ancestor and returns its canonical config
   * subdirectory with a trailing separator. It throws if nothing is found.
   */
  private String findCCoreHome() {
    final String resourceName = "com/taldador/agent/generic/axis11/OWSMAxisHandlerWrapper.class";
    String ccoreHome = null;
    ClassLoader cl = OWSMAxisHandlerWrapper.class.getClassLoader();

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
            // For a jar URL the path looks like file:/x/WEB-INF/lib/a.jar!/com/...; reparsing it
            // gives /x/WEB-INF/lib/a.jar!/com/..., whose parents pass a.jar! and lib before
            // reaching WEB-INF.
            if (path.startsWith("file:")) {
              URL fileUrl = new URL(path);
              path = fileUrl.getPath();
            }
            searchPath = path;
          }          
          if ("file".equalsIgnoreCase(protocol)){
            // For a file URL the class path prefix is kept, for example /x/WEB-INF/classes/, so
            // climbing soon reaches WEB-INF.
            String classesDir = path.substring(0, path.indexOf(resourceName));
            searchPath = classesDir;
          } else if ("besjar".equalsIgnoreCase(protocol)) {
            String dirName = path;
            // The query part is dropped and the first '|' becomes ':', so /a|b?q becomes /a:b.
            if (dirName.indexOf('?') > 0) {
              dirName = dirName.substring(0, dirName.indexOf('?'));
            }
            int i = dirName.indexOf('|');
            if (i > 0) {
              dirName = dirName.substring(0, i) + ":" + dirName.substring(i + 1);
            }
            searchPath = dirName;
          }
          if (searchPath == null) {
            log("Failed to resolve CCORE home from resource. URL to resource is " + url.toExternalForm());
          } else {
            File cur;
            // The empty loop body is intended: the header climbs parents until a directory named
            // WEB-INF, in any case, is found or the root is passed and cur becomes null.
            for (cur = new File(searchPath); cur != null && !cur.getName().equalsIgnoreCase("WEB-INF"); cur = cur
              .getParentFile()) {
            }
            if (cur != null) {
              File f = new File(cur, "config");
              log("Canonicalizing CCORE home " + f.getPath());
              ccoreHome = f.getCanonicalPath() + File.separator;
            } else if (searchPath.endsWith(".war")) {
              File pathToTry = new File(searchPath, "WEB-INF/config");
              if (pathToTry.exists()) {
                ccoreHome = pathToTry.getCanonicalPath() + File.separator;
              }
            }
          }
        } else {
          log("WARNING: Cannot find resource " + resourceName);
        }
      } catch (Throwable t) {
        log("WARNING: Resolving Confluent home failed with the following exception");
        // The stack trace goes to stdout even when debug is off; ccoreHome stays null, so the
        // check below still fails.
        t.printStackTrace(System.out);
      }
    }
    if (ccoreHome == null) {
      throwError("Cannot initialize confluent agent: Confluent home directory not found");
    }

    return ccoreHome;
  }

  public Properties getM_confluentProperties() {
    return m_confluentProperties;
  }

  public void setM_confluentProperties(Properties m_confluentProperties) {
    this.m_confluentProperties = m_confluentProperties;
  }

  private void throwError(String str) {
    // Only stderr gets the specific reason; the thrown exception always carries the same fixed
    // message.
    System.err.println("OWSMEnvironmentResolver: Error: " + str);
    throw new RuntimeException("Failed to initialize Confluent Agent Framework");
  }

  private void throwError(String str, Throwable e) {
    System.err.println("OWSMEnvironmentResolver: Error: " + str);
    e.printStackTrace();
    throw new RuntimeException("Failed to initialize Confluent Agent Framework");
  }

  private void log(String str) {
    if (m_debug) {
      System.out.println("OWSMEnvironmentResolver: " + str);
    }
  }

  // ** Accessor Methods for Servlet target object ********* /
  /**
   * Get Servlet target.
   * 
   * @return HttpServlet
   */
  public HttpServlet getServlet() {
    // Null when no servlet was recorded on the message context.
    return (HttpServlet) owsmAxisMessageContext.getProperty(HTTPConstants.MC_HTTP_SERVLET);
  }

  /**
   * Get ServletContext target.
   * 
   * @return ServletContext
   */
  public ServletContext getServletContext() {
    HttpServlet servlet = (HttpServlet) owsmAxisMessageContext.getProperty(HTTPConstants.MC_HTTP_SERVLET);
    if (servlet != null) {
      return servlet.getServletContext();
    }
    return null;
  }
}
