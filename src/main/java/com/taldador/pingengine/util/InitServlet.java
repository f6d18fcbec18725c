/*
 * Servlet start-up hook that sets up the shared server configuration, configures logging from
 * logging.xml in the component home, then starts the ping engine when the configuration enables
 * it. The order matters: ServerConfig is initialized before any getConfig call, and the logger is
 * fetched only after LogManager has been configured. Failures while starting the engine are logged
 * and printed, not rethrown, so servlet initialization still completes.
 */
package com.taldador.pingengine.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.servlet.BaseServlet;
import com.taldador.pingengine.PingEngine;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public final class InitServlet extends BaseServlet
{
  /**
   * Static but assigned in handleInit, so it stays null until initialization has run.
   */
  private static ILogger LOGGER;
  private IResourceResolver m_resolver;

  public void handleInit() throws ServletException
  {
    ServletContext context = getServletContext();
    ServerConfig.getInstance().initialize(context);
    m_resolver = ServerConfig.getInstance().getComponentHome();

    // Configure logging
    if (m_resolver != null) {
      try {
        IResource config = m_resolver.getResource("logging.xml");
        InputStream is = config.getInputStream();
        LogManager.configure(is);
      }
      catch (IOException ioExp) {
        System.out.println("Cannot load logging.xml: " + ioExp.getMessage());
        ioExp.printStackTrace();
      }
    } else {
      System.out.println("Cannot get resource resolver");
    }

    LOGGER = LogManager.getLogger(getClassForName("com.taldador.pingengine.util.InitServlet"));
    try {
    	String pingengineHome = getConfig().getElementValue("ccore_home");
    	LOGGER.log(Level.INFO, "pingengineHome: " + pingengineHome);
    	// Boolean(String) yields true only for a case-insensitive "true"; a missing value leaves
    	// the engine disabled.
    	boolean enabled = new Boolean(getConfig().getElementValue("pingEngine/enabled")).booleanValue();    		
    	if (enabled == true) {
            // getInstance also parses the pinger defaults, so a bad delay value fails here and
            // lands in the catch below.
            PingEngine.getInstance().initialize();    		
            LOGGER.log(Level.INFO, "Ping Engine is started");
    	} else { 
    		LOGGER.log(Level.SEVERE, "Ping Engine is not enabled");
    	}
      		
    }
    catch (Exception e){
      LOGGER.log(Level.SEVERE, "Exception when initializing PingEngine:", e);
      e.printStackTrace();
    }
  }
  
  private Config getConfig() {
  	  return ServerConfig.getInstance().getConfig();
    }

  static Class getClassForName(String cname) {
    try { 
      return Class.forName(cname);
    }
    catch (ClassNotFoundException cnf) { 
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(cnf); 
    }
  }

}
