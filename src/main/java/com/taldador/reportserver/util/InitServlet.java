/*
 * Servlet start-up hook that boots the report server. handleInit first initializes ServerConfig
 * from the servlet context, then loads logging.xml from the component home into LogManager. If
 * reportserver/enabled is true, it creates a ReportServer, starts an RMI registry on the
 * configured port and binds the instance there. Failures in that last step are logged, not
 * rethrown.
 */
package com.taldador.reportserver.util;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.servlet.BaseServlet;
import com.taldador.core.Services;
import com.taldador.reportserver.ReportServer;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.Naming;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public final class InitServlet extends BaseServlet
{
    private static transient ILogger LOGGER = LogManager.getLogger(InitServlet.class);
    private IResourceResolver m_resolver;

    public void handleInit() throws ServletException
    {
		ServletContext context = getServletContext();
		
		// Must run first: every config and component-home lookup below reads from it.
		ServerConfig.getInstance().initialize(context);
		
		m_resolver = ServerConfig.getInstance().getComponentHome();
        if (m_resolver != null){
	        try {
				IResource config = m_resolver.getResource("logging.xml");
				InputStream is = config.getInputStream();
				LogManager.configure(is);
	        }
	        catch (IOException ioExp) {
	            System.out.println("Cannot load logging.xml: " + ioExp.getMessage());
	            ioExp.printStackTrace();
	        }
        }
        else {
        	System.out.println("Cannot get resource resolver");
        }
        // Fetched again after LogManager.configure so later messages follow logging.xml.
        LOGGER = LogManager.getLogger(InitServlet.class);

        getServletConfig();

        try {
            /**
             * Initialize/Start ReportServer
             */
            boolean enabled = (new Boolean(ServerConfig.getInstance().getConfig().
                    getElementValue("reportserver/enabled"))).booleanValue();
            if (enabled) {
                ReportServer instance = new ReportServer();
                LOGGER.log(Level.INFO, "ReportServer is started");

                int port = Integer.parseInt(ServerConfig.getInstance().getConfig().
                		getElementValue("reportserver/rmi/port"));
                // With port 1099 the bind name is //localhost:1099/ReportServer.
                String name = "//localhost:" + port + "/ReportServer";
                // Make RMI registry
                Services.startRmiRegistry(port);
                // rebind replaces any object already bound under this name.
                Naming.rebind(name, instance);
                LOGGER.log(Level.INFO, "ReportServer Init Servlet Done");
            }else {
                LOGGER.log(Level.SEVERE, "ReportServer is not enabled");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception when initializing ReportServer:", e);
        }
    }
}
