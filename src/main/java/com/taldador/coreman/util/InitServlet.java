package com.taldador.coreman.util;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.servlet.BaseInitServlet;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;

/**
 * Starts the monitor when its web application is loaded: reads the web application's settings
 * (confluent.properties, config.xml), configures logging from logging.xml, then starts the
 * monitor's units; stops them when the web application is unloaded.
 */
public class InitServlet extends BaseInitServlet {

    private static ILogger LOGGER;

    public void handleInit() throws ServletException {
        ServerConfig.getInstance().initialize(getServletContext());
        IResourceResolver resolver = ServerConfig.getInstance().getComponentHome();
        try {
            InputStream is = resolver.getResource("logging.xml").getInputStream();
            LogManager.configure(is);
            is.close();
        } catch (IOException ioExp) {
            System.out.println("Cannot load logging.xml: " + ioExp.getMessage());
        }
        LOGGER = LogManager.getLogger(InitServlet.class);

        CoremanInit.getInstance().coreman_start();
        LOGGER.log(Level.INFO, "Monitor state : " + CoremanInit.getInstance().getState());
    }

    public void handleDestroy() {
        CoremanInit.getInstance().shutdown();
    }
}
