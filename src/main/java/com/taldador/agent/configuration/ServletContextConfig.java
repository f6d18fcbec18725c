/*
 * Reads an optional properties file from the web application, finds the agent home setting in
 * system properties or that file, expands ${name} tokens in it, and picks a resource resolver for
 * the result. The constructor runs initialize once. It loads the file, calls findComponentHome and
 * then getResolver, and stores the context, resolver and properties only after all three succeed.
 * Any failure is printed and rethrown as a RuntimeException, so construction fails instead of
 * leaving a half-set object. Token lookups search system properties before the file's own
 * properties.
 */
package com.taldador.agent.configuration;

import com.taldador.common.resource.FileResourceResolver;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.resource.ServletContextResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * Encapsulates Confluent App Server Agent configuration by looking up Agent Home.
 */
public class ServletContextConfig {

    /**
     * The path is relative to the web application root because it is read through
     * ServletContext.getResourceAsStream. A missing file gives empty properties, not an error.
     */
    private static final String PROPERTY_FILE =
            "/WEB-INF/confluent.properties";

    private ServletContext m_servletContext;

    private String m_agentHomeProperty;

    private Properties m_confluentProperties;

    private IResourceResolver m_home;

    public ServletContextConfig(String agentHomeProperty, ServletContext servletContext) {
        m_agentHomeProperty = agentHomeProperty;
        initialize(servletContext);
    }

    public IResourceResolver getHome() {
        return m_home;
    }

    /**
     * Return the loaded confluent properties file.
     * 
     * @return The loaded Confluent properties file.
     */
    public Properties getConfluentProperties() {
        return m_confluentProperties;
    }

    synchronized private void initialize(ServletContext servletContext) {
        try {

            Properties confluentProperties = new Properties();

            InputStream is = servletContext.getResourceAsStream(PROPERTY_FILE);

            // A null stream means the file is absent, so the home setting must then come from a
            // system property.
            if (is != null) {
                confluentProperties.load(is);
                is.close();
            }

            String componentHome = findComponentHome(confluentProperties);
            IResourceResolver resolver = getResolver(componentHome, servletContext);

            // These fields are assigned together and only after every step above has succeeded.
            m_servletContext = servletContext;
            m_home = resolver;
            m_confluentProperties = confluentProperties;

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Determines which type of resolver to create. Either filesystem or Servlet Context Resolver.
     *
     * @param home            The path to the Confluent Agent Home.
     * @param servletContext The ServletContext to use when initalizing a Servlet Context Resolver.
     */
    private IResourceResolver getResolver(String home, ServletContext servletContext)
            throws IOException {
        // An absolute path such as /opt/agent is served from the filesystem. A relative one such
        // as serveragent is looked up inside the web application through the servlet context.
        File f = new File(home);
        if (f.isAbsolute()) {
            return new FileResourceResolver(f);
        }

        return new ServletContextResolver(servletContext, home);
    }

    private String findComponentHome(Properties applicationProperties) {
        // List order matters here: getFromPropArray returns the first match, so a system property
        // overrides the file's value for every ${name} token.
        List list = new ArrayList();
        list.add(System.getProperties());
        list.add(applicationProperties);

        /**
         * Values from system props override the application properties
         */
        String coreHome = System.getProperty(m_agentHomeProperty, applicationProperties.getProperty(m_agentHomeProperty));
        if (coreHome != null) {
            coreHome = replaceToken(coreHome, list);
        }

        // This is reached only when neither the system properties nor the file define the property
        // named in m_agentHomeProperty.
        if (coreHome == null) {
            throw new RuntimeException("unable to locate component.home property");
        }
        return coreHome;
    }

    private static String replaceToken(String propertyString, List properties) {
        // Each pass replaces the leftmost token and then rescans the rebuilt string from the
        // start. For example, with a=x and b=${a}/y, the value ${b}/z becomes x/y/z, because b's
        // value is expanded recursively before it is spliced in.
        for (int index = propertyString.indexOf("${"); index >= 0; index = propertyString.indexOf("${")) {
            String newvalue = propertyString.substring(0, index); // everything leading up to start of token
            int endIndex = propertyString.indexOf("}", index);
            if (endIndex < 0) {
                throw new RuntimeException("Invalid config token: \"${\" has to be closed by literal \"}\" in the config file");
            }

            // The index + 2 skips the two-character opener, so for ${a}/z the name is a.
            String propertyVariableName = propertyString.substring(index + 2, endIndex); // token

            String propertyVariableValue = getFromPropArray(propertyVariableName, properties);
            if (propertyVariableValue == null) {
                throw new RuntimeException("Property '" + propertyVariableName + "' referred from the config file is not defined");
            }
            /**
             * support nested references
             */
            propertyVariableValue = replaceToken(propertyVariableValue, properties);
            newvalue += propertyVariableValue; // new value of the token
            newvalue += propertyString.substring(endIndex + 1); // what follows the token till the end
            propertyString = newvalue; // re-examine the string
        }

        assert (propertyString.indexOf("${") < 0) : "not all property values were replaced in " + propertyString;
        return propertyString;
    }

    /**
     * Returns the first non-null value in list order, or null if no properties set defines the
     * key.
     */
    private static String getFromPropArray(String property, List props) {
        Iterator i = props.iterator();
        while (i.hasNext()) {
            Properties ps = (Properties) i.next();
            String val = ps.getProperty(property);
            if (val != null) {
                return val;
            }
        }
        return null;
    }
}
