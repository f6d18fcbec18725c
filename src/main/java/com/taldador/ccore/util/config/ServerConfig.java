/*
 * Holds one process-wide configuration. It is built either inside a web application, from a
 * properties file in the servlet context, or from a home folder given on the command line. An
 * initialize method must run before getConfig, getProductHome or getComponentHome give anything
 * useful; until then getConfig returns null. Home paths become resource resolvers: an absolute
 * path reads from the file system, and any other path is resolved through the servlet context
 * saved by the web form of initialize.
 */
package com.taldador.ccore.util.config;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.xml.ParseException;
import com.taldador.common.resource.FileResourceResolver;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.resource.ServletContextResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * Web Application Configuration
 */
public class ServerConfig
{

    private static final String PROPERTY_FILE = "/WEB-INF/confluent.properties";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ServerConfig m_instance = new ServerConfig();
    // instance variables
    private Config m_config;
    private ServletContext m_servletContext;

    // singleton
    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        return m_instance;
    }

    public Config getConfig() {
        return m_config;
    }

    public synchronized void initialize(ServletContext servletContext) {
        try {
            // load properties
            Properties confluentProperties = new Properties();
            // A missing resource gives null and leaves the properties empty. component.home must
            // then come from a system property, or findComponentHome throws.
            InputStream is = servletContext.getResourceAsStream(PROPERTY_FILE);
            if (is != null) {
                confluentProperties.load(is);
                is.close();
            }
            // The component home must be known before the Config is built, because config.xml is
            // read through a resolver rooted there.
            String componentHome = findComponentHome(confluentProperties);
            IResourceResolver resolver = getResolver(componentHome, servletContext);
            m_config = new Config(resolver, "config.xml", confluentProperties);
            OracleLocalizer.getInstance().init(servletContext);
            // The context is stored last, so it is kept only once the configuration and the
            // localizer have loaded without error.
            m_servletContext = servletContext;
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed and rethrown unchecked, including a missing component.home or
            // an unreadable config.xml.
            throw new RuntimeException(e);
        }
    }

    /**
     * Outside a web app (command-line tools): reads config.xml of the given home folder.
     */
    public synchronized void initialize(String componentHome) throws ParseException, IOException {
        m_config = new Config(new FileResourceResolver(new File(componentHome).getAbsoluteFile()), "config.xml",
                new Properties());
    }

    public IResourceResolver getProductHome() {
        try {
            // The home path is read from the Config and resolved anew on each call. An IOException
            // from building the resolver is rethrown unchecked.
            return getResolver(getConfig().getProductHome(), m_servletContext);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public IResourceResolver getComponentHome() {
        try {
            return getResolver(getConfig().getComponentHome(), m_servletContext);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * returns an filesystem resolver IF home represents an absolute file name.
     * Otherwise it returns a relative resolver.
     */
    private IResourceResolver getResolver(String home, ServletContext servletContext)
        throws IOException
    {
        // For example, "/opt/app" is absolute and gets a file system resolver, while
        // "WEB-INF/home" is resolved through the servlet context.
        File f = new File(home);
        if (f.isAbsolute()) {
            return new FileResourceResolver(f);
        }
        return new ServletContextResolver(servletContext, home);
    }

    private String findProductHome(Properties applicationProperties) {
        ArrayList list = new ArrayList();
        // system properties override application properties
        list.add(System.getProperties());
        list.add(applicationProperties);
        // The system property wins when it is set; otherwise the application value is used. Tokens
        // in the result are then replaced using the list, which holds system properties first.
        String coreHome = Config.replaceToken(System.getProperty("product.home", applicationProperties.getProperty("product.home")), list);
        if (coreHome == null) {
            throw new RuntimeException("unable to locate product.home property");
        }
        return coreHome;
    }

    private String findComponentHome(Properties applicationProperties) {
        ArrayList list = new ArrayList();
        // system properties override application properties
        list.add(System.getProperties());
        list.add(applicationProperties);
        // Same lookup as for product.home: a component.home system property overrides the file's
        // value, and a null result from both sources stops initialization.
        String coreHome = Config.replaceToken(System.getProperty("component.home", applicationProperties.getProperty("component.home")), list);
        if (coreHome == null) {
            throw new RuntimeException("unable to locate component.home property");
        }
        return coreHome;
    }

}
