/*
 * Runs the policy manager's startup and shutdown inside the servlet lifecycle: configuration
 * first, then logging, then the connection pools, which handleDestroy closes again.
 */
package com.taldador.policymanager.util;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.servlet.BaseInitServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Startup servlet of the policy manager web application: loads its config.xml and logging.xml,
 * then creates the connection pools of its services (PolicyManager.start).
 */
public final class InitServlet extends BaseInitServlet
{
    private static ILogger LOGGER;

    public void handleInit() throws ServletException
    {
        // This must run first, because the component home and the config that PolicyManager reads
        // both come from the initialized ServerConfig.
        ServerConfig.getInstance().initialize(getServletContext());
        IResourceResolver resolver = ServerConfig.getInstance().getComponentHome();
        try {
            LogManager.configure(resolver.getResource("logging.xml").getInputStream());
        }
        catch (IOException ioExp) {
            // A missing or unreadable logging.xml only prints to standard output, and startup goes
            // on.
            System.out.println("Cannot load logging.xml: " + ioExp.getMessage());
        }
        // The logger is fetched only after the logging configuration has been loaded.
        LOGGER = LogManager.getLogger(InitServlet.class);
        try {
            PolicyManager.start();
            LOGGER.log(Level.INFO, "Policy Manager is started");
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception when starting the Policy Manager:", e);
            // Rethrowing makes servlet initialization fail when a connection pool cannot be
            // created.
            throw new ServletException(e);
        }
    }

    protected void handleDestroy()
    {
        PolicyManager.stop();
    }
}
