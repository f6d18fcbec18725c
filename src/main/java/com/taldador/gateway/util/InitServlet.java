/*
 * Servlet start-up and shutdown hooks for the gateway. handleInit first initializes server
 * configuration from the servlet context and loads logging.xml through the component-home
 * resolver. It then adjusts HTTPClient defaults and starts the Engine singleton with that
 * resolver, while handleDestroy stops the engine. The resolver and the static logger set in the
 * first phase are shared with the second.
 */
package com.taldador.gateway.util;

import HTTPClient.HTTPConnection;

import com.taldador.ccore.util.BaseRuntimeException;
import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.servlet.BaseInitServlet;
import com.taldador.gateway.Engine;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * Initializes the gateway engine.
 */
public class InitServlet extends BaseInitServlet {

    public static final String GATEWAY_HOME = "gateway_home";

    private static ILogger LOGGER;

    private IResourceResolver m_resolver;
    private Properties m_confluentProperties;

    /**
     * Handles the initialization state
     */
    public void handleInit() throws ServletException {

        // The order matters: baseInit assigns LOGGER and m_resolver, which initGatewayEngine uses,
        // so reversing these calls would leave the logger null when it is first used.
        baseInit();
        initGatewayEngine();

    }

    private void baseInit() throws ServletException {

        ServletContext context = getServletContext();

        // ServerConfig has to be initialized with the context before its component home or config
        // is read below.
        ServerConfig.getInstance().initialize(context);

        m_resolver = ServerConfig.getInstance().getComponentHome();
        // A missing resolver only prints a message; logging stays unconfigured and the engine is
        // later started with a null resolver.
        if (null == m_resolver) {
            System.out.println("Cannot get resource resolver");
        } else {
            try {
                IResource config = m_resolver.getResource("logging.xml");
                InputStream is = config.getInputStream();

                LogManager.configure(is);
            } catch (IOException ioExp) {
                System.out.println("Cannot load logging.xml: " + ioExp.getMessage());
                ioExp.printStackTrace();
            }
        }

        LOGGER = LogManager.getLogger(InitServlet.class);

        checkLicense(context);

    }

    private void checkLicense(ServletContext context) {
    }

    private void initGatewayEngine() throws ServletException {

        // Remove the retry and cookie modules from HTTPClient's default
        // modules and disable user interaction.
        try {
            // A false result from removeDefaultModule is logged as severe but does not stop
            // start-up.
            boolean removed =
                    HTTPConnection.removeDefaultModule(
                            ClassUtils.forName("HTTPClient.RetryModule"));
            if (!removed) {
                LOGGER.log(Level.SEVERE, "failed to remove retry module");
            }
            removed =
                    HTTPConnection.removeDefaultModule(
                            ClassUtils.forName("HTTPClient.CookieModule"));
            if (!removed) {
                LOGGER.log(Level.SEVERE, "failed to remove cookie module");
            }
            HTTPConnection.setDefaultAllowUserInteraction(false);
        } catch (Exception e) {
            // Any failure here, such as a module class that cannot be loaded, is only logged, so
            // the engine still starts with whatever HTTPClient defaults remain.
            LOGGER.log(Level.SEVERE, "failed to configure default properties for HTTPClient", e);
        }

        String rootDir = ServerConfig.getInstance().getConfig().getComponentHome();

        // Start-up is aborted before the engine runs if no component home is configured.
        if (rootDir == null) {
            throw new ServletException("Could not get home directory for agent/router");
        }

        try {
            Engine.getInstance().start(m_resolver, m_confluentProperties);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Gateway engine failed to start", e);
            throw new ServletException("Gateway engine failed to start", e);
        }
    }

    /**
     * Stops the gateway engine.
     */
    public void handleDestroy() {
        try {
            Engine.getInstance().stop();
        } catch (Exception e) {
            // Stop failures are rethrown unchecked, with the original exception kept as the cause.
            throw new BaseRuntimeException("Failed to stop gateway engine", e);
        }
    }


}
