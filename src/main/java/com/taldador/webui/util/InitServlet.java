/*
 * Starts and stops the web UI in the servlet container. handleInit initializes ServerConfig and
 * applies logging.xml from the component home. It then sets up authentication and opens the
 * component repository pool, plus the UI pool when operational management is on. After that it
 * optionally checks PopChart, starts the Ping Engine and initializes rule engine resources.
 * handleDestroy closes both pools, shuts down the Ping Engine and task scheduler, and stops
 * PopChart under the startup condition; it uses the logger that handleInit assigns.
 */
package com.taldador.webui.util;

import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.RuleEngineConfig;
import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.scheduler.TaskSchedulerFactory;
import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.common.servlet.BaseInitServlet;
import com.taldador.core.PopChartManager;
import com.taldador.db.registry.ComponentsTable;
import com.taldador.pingengine.PingEngine;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.webui.db.UserViewsTable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public final class InitServlet extends BaseInitServlet
{
	private static final long serialVersionUID = 1L;
	private static ILogger LOGGER;
	private IResourceResolver m_resolver;


	public void handleInit() throws ServletException
	{
		ServletContext context = getServletContext();
		// ServerConfig must be initialized from the servlet context first, because the component
		// home, product home and config read below all come from it.
		ServerConfig.getInstance().initialize(context);
		m_resolver = ServerConfig.getInstance().getComponentHome();
		if (m_resolver != null)
		{
			try
			{
				IResource config = m_resolver.getResource("logging.xml");
				InputStream is = config.getInputStream();
				// A missing or unreadable logging.xml only prints a message and stack trace;
				// startup continues without that configuration.
				LogManager.configure(is);
			}
			catch (IOException ioExp)
			{
				System.out.println("Cannot load logging.xml: " + ioExp.getMessage());
				ioExp.printStackTrace();
			}
		}
		else
		{
			System.out.println("Cannot get resource resolver");
		}

		// next, get our logger
		LOGGER = LogManager.getLogger(InitServlet.class);
		// Any exception from here on, including a DBException from pool setup, is only printed:
		// the remaining steps are skipped, but handleInit itself does not throw.
		try
		{
			LOGGER.log(Level.INFO, "webui Home: " + ServerConfig.getInstance().getProductHome());
			// this logger is used for the jsp logs
			getServletConfig().getServletContext().setAttribute("LoggerBean", LogManager.getLogger("com.taldador.JSPLogs"));

			// initialize authentication provider
			String authProvider = this.getConfig().getElementValue("uiauth/authprovider");
			Properties properties = this.getConfig().getNameValuePairs("uiauth/properties");			
			AccessSessionFactory.getInstance().init(authProvider,properties); 

			// The component repository pool is set up before the UI pool; if it fails, the user
			// views table is never created.
			connectComponentsTable();			
			connectUserViewsTable();
			
			LOGGER.log(Level.INFO, "ServletContext.getServerInfo()=" + context.getServerInfo());
			
			/*
			 * Check PopChart only if this is not the lib edition.
			 */
			
			if ((WebUi.get_operationalmanagement_enabled()) && !this.getConfig().getElementValue("corda/mode").startsWith("lib"))
			{
				PopChartManager.check();
			}
			
			// Start the Ping Engine if it is enabled.

			if (WebUi.get_pingengine_enabled()) 
			{
				PingEngine.getInstance().start();
				LOGGER.log(Level.INFO, "Ping Engine is started");
			}
			else
			{
				LOGGER.log(Level.INFO, "Ping Engine is not enabled");
			}

			// initialize Business Cockpit
			try { RuleEngineConfig.initResources(context); }
			catch (Exception e) { LOGGER.log(Level.WARNING, "Failed to initialize Business Cockpit", e); }
						
			LOGGER.log(Level.INFO, "Confluent UI is initialized");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	protected void handleDestroy()
	{
		LOGGER.log(Level.WARNING, "Taking Confluent UI down");
		
		// Both pools are closed unconditionally, even when connectUserViewsTable returned early
		// without creating the UI pool.
		DBContextFactory.closeContextPool("Component Repository Pool");
		DBContextFactory.closeContextPool("UI Pool");
		
		try 
		{
			// We always try to stop the Ping Engine in case it has ever been started
			PingEngine.getInstance().shutdown ();
			// Failures from either shutdown are logged only at FINEST and do not prevent the
			// PopChart step below.
			TaskSchedulerFactory.getInstance().shutdown(); 
		}
		catch(Exception ex) 
		{
			LOGGER.log(Level.FINEST, "Failed to stop Ping Engine", ex);
		}
		
		// Uses the same condition as the PopChart check in handleInit; PopChart is stopped only if
		// it auto-launches and is currently running.
		if (WebUi.get_operationalmanagement_enabled() && !this.getConfig().getElementValue("corda/mode").startsWith("lib"))
		{
			if (PopChartManager.isAutoLaunchEnabled() && PopChartManager.isRunning())
			{
				PopChartManager.stop();
			}
		}
	}

	/**
	 * Builds pool properties from the componentRepository config section; any existing pool of the
	 * same name is closed before the new one is created, so a repeated init replaces it.
	 */
	private void connectComponentsTable() throws DBException
	{
		Properties props = new Properties();
		props.setProperty("url", this.getConfig().getElementValue("/componentRepository/url"));
		props.setProperty("driver", this.getConfig().getElementValue("/componentRepository/driver"));
		props.setProperty("user", this.getConfig().getElementValue("/componentRepository/userid"));
		props.setProperty("password", this.getConfig().getElementValue("/componentRepository/password"));
		props.setProperty("maxConnections", this.getConfig().getElementValue("/componentRepository/maxConnections"));
		props.setProperty("maxConnectionTime", this.getConfig().getElementValue("/componentRepository/maxConnectionTime"));
		props.setProperty("idleConnectionTime", this.getConfig().getElementValue("/componentRepository/idleConnectionTime"));
		DBContextFactory.closeContextPool("Component Repository Pool");
		// A DBException from pool creation propagates to handleInit's catch, while a failure in
		// makeConnection below is only printed.
		DBContextFactory.createContextPool("Component Repository Pool", props);
		ComponentsTable ct = new ComponentsTable("Component Repository Pool");
		try
		{
			ct.makeConnection();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless operational management is enabled; otherwise it creates the UI Pool from
	 * the repository config section and asks UserViewsTable to create its table, printing any
	 * failure from that step.
	 */
	public void connectUserViewsTable() throws DBException
	{
		if(!WebUi.get_operationalmanagement_enabled())
			return;
		
		Properties props = new Properties();
		props.setProperty("url", this.getConfig().getElementValue("/repository/url"));
		props.setProperty("driver", this.getConfig().getElementValue("/repository/driver"));
		props.setProperty("user", this.getConfig().getElementValue("/repository/userid"));
		props.setProperty("password", this.getConfig().getElementValue("/repository/password"));
		props.setProperty("maxConnections", this.getConfig().getElementValue("/repository/maxConnections"));
		props.setProperty("maxConnectionTime", this.getConfig().getElementValue("/repository/maxConnectionTime"));
		props.setProperty("idleConnectionTime", this.getConfig().getElementValue("/repository/idleConnectionTime"));
		DBContextFactory.createContextPool("UI Pool", props);
		UserViewsTable ut = new UserViewsTable("UI Pool");
		try
		{
			ut.createTable();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private Config getConfig()
	{
		return ServerConfig.getInstance().getConfig();
	}

}
