/*
 * Servlet whose initialisation logs a start message and then runs the same chart server check as
 * the component's start. This launches the chart server when the web application loads, if
 * auto-launch is enabled.
 */
package com.taldador.core;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.servlet.BaseServlet;

import javax.servlet.ServletException;

public final class PopChartInitServlet extends BaseServlet
{
    private static ILogger LOGGER = LogManager.getLogger(PopChartInitServlet.class);


    public PopChartInitServlet()
    {
    }


    public void handleInit()
        throws ServletException
    {
        getServletConfig();
        LOGGER.log(Level.INFO, "PopChart Init Servlet Started...");

        PopChartManager.check();
    }


}
