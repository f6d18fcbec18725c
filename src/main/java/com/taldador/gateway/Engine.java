/*
 * Starts and stops the gateway as one shared instance. start builds the agent runtime from the
 * server configuration and settles the gateway id. When foundation services are enabled, it also
 * prepares a database pool and the default content-router records. It then creates and starts the
 * listener manager. Other classes read the fields it fills through the getters, for example
 * Invoker reaches the foundation service manager through getInstance, so start must run before
 * those getters return non-null values. The pool name "gateway.foundationservice" ties
 * initContentRouterDB, initDefaultContentRouter and stop together, and stop skips any part that
 * was never created.
 */
package com.taldador.gateway;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.message.MessageFactoryImpl;
import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.gateway.crouter.da.ContentRulesetAccessor;
import com.taldador.gateway.crouter.da.FoundationServiceAccessor;
import com.taldador.gateway.fs.FoundationServiceManager;
import com.taldador.gateway.listener.ListenerManager;
import com.taldador.gateway.sdk.ModuleConfig;
import com.taldador.policysteps.common.InstrumentationStep;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Properties;

public class Engine
{
    private static ILogger LOGGER = LogManager.getLogger(Engine.class);
    /**
     * Created eagerly at class load, and the private constructor keeps it the only instance; every
     * field stays unset until start fills it.
     */
    private static Engine INSTANCE = new Engine();
    private AgentRuntime m_agentRuntime;
    private ListenerManager m_listenerManager;
    private FoundationServiceManager m_fsm;
    private String m_gatewayId;
    /**
     * Read from foundationService/enabled during start; when false, no pool, default router data
     * or manager is created, so m_fsm stays null.
     */
    private boolean m_isFoundationServiceEnabled;

    private Engine()
    {
    }

    public static Engine getInstance()
    {
        return INSTANCE;
    }

    public String getGatewayID()
    {
        return m_gatewayId;
    }

    public AgentRuntime getAgentRuntime()
    {
        return m_agentRuntime;
    }

    public ListenerManager getListenerManager()
    {
        return m_listenerManager;
    }

    public FoundationServiceManager getFoundationServiceManager()
    {
        return m_fsm;
    }

    /**
     * Order matters: the runtime must be initialized before its id can stand in for the gateway
     * id, and m_gatewayId must be set before initDefaultContentRouter keys its rows on it. An
     * exception from any step propagates and leaves the fields set so far in place.
     */
    public void start(IResourceResolver resolver, Properties confluentProperties) throws Exception
    {
    	// Initialize the messagefactory explicitly.
    	new MessageFactoryImpl().createMessage();
    	
        m_agentRuntime = new AgentRuntime();
        m_agentRuntime.setAgentConfig(resolver, "config.xml", ServerConfig.getInstance().getConfig());
        m_agentRuntime.init();

        // The id falls through three sources: the configured server/gatewayID, then the runtime
        // id, then the literal gateway0. An empty string counts as missing at each stage, so an
        // empty config value plus a null runtime id gives gateway0.
        m_gatewayId = getConfig().getElementValue("server/gatewayID");
        if (m_gatewayId == null || m_gatewayId.length() == 0)
        {
            m_gatewayId = m_agentRuntime.getId();
        }
        
        if (m_gatewayId == null || m_gatewayId.length() == 0)
        {
        	m_gatewayId = "gateway0";
        }
        LOGGER.log(Level.FINEST, "Gateway id is {0}", m_gatewayId);
        m_isFoundationServiceEnabled = getConfig().getBoolean("foundationService/enabled");

        InstrumentationStep.initialize();
        
        if (m_isFoundationServiceEnabled)
        {
            // The pool must exist before the accessors in initDefaultContentRouter and the
            // foundation service manager look it up by name.
            initContentRouterDB();
            initDefaultContentRouter();

            FoundationServiceManager fsm = new FoundationServiceManager(this);
            fsm.init();
            // Assigned only after init returns, so a failing init leaves m_fsm null and stop will
            // not destroy a half-built manager.
            m_fsm = fsm;
        }

        ModuleConfig lfc = new ModuleConfig(getConfig());

        ListenerManager lm = new ListenerManager();
        lm.init(this, lfc);
        lm.start();
        // Assigned only after start returns, so if the listeners fail to start, stop skips them.
        m_listenerManager = lm;
    }

    public void stop() throws Exception
    {
        // Listeners are stopped and destroyed before the runtime and the foundation service
        // manager are torn down.
        if (m_listenerManager != null)
        {
            m_listenerManager.stop();
            m_listenerManager.destroy();
        }

        if (m_agentRuntime != null)
        {
            m_agentRuntime.destroy();
        }

        if (m_fsm != null)
        {
            m_fsm.destroy();
            // Clearing the field makes a repeated stop skip this block and the pool removal.
            m_fsm = null;

            try {
                // A failure while removing the pool is swallowed, so stop still returns normally
                // once the manager is destroyed.
                DBContextFactory.removeContextPool("gateway.foundationservice");
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    private Config getConfig()
    {
        return ServerConfig.getInstance().getConfig();
    }

    /**
     * Copies the repository settings into the keys the pool factory reads and registers the pool
     * under the shared name. Properties.setProperty throws NullPointerException if getElementValue
     * returns null for any of these elements.
     */
    private void initContentRouterDB() throws Exception
    {
        Properties props = new Properties();
        props.setProperty("url", getConfig().getElementValue("/repository/url"));
        props.setProperty("driver", getConfig().getElementValue("/repository/driver"));
        props.setProperty("user", getConfig().getElementValue("/repository/userid"));
        props.setProperty("password", getConfig().getElementValue("/repository/password"));
        props.setProperty("maxConnections", getConfig().getElementValue("/repository/maxConnections"));
        props.setProperty("maxConnectionTime", getConfig().getElementValue("/repository/maxConnectionTime"));
        props.setProperty("idleConnectionTime", getConfig().getElementValue("/repository/idleConnectionTime"));
        DBContextFactory.createContextPool("gateway.foundationservice", props);
    }

    /**
     * A DBException from the lookup is taken to mean the router has no record yet. In that case it
     * seeds the service row with the default config XML and a ruleset row numbered 1 from the
     * ruleset XML. Both resources are read first, so a missing resource fails start even when the
     * router already exists.
     */
    private void initDefaultContentRouter() throws Exception
    {
        String s = readResourceAsString("DefaultContentRouterConfig.xml");
        String s2 = readResourceAsString("DefaultContentRouterRuleSet.xml");

        FoundationServiceAccessor fsa = new FoundationServiceAccessor("gateway.foundationservice");
        try
        {
            fsa.getFoundationServiceDetail("crouter", m_gatewayId);
            LOGGER.log(Level.FINEST, "Content router exists");
        }
        catch (DBException e)
        {
            LOGGER.log(Level.FINEST, "Content router does not exists; Initializing content router service data");
            fsa.addFoundationService(
                    "crouter",
                    "Content Router Service",
                    m_gatewayId, s
            );
            ContentRulesetAccessor cra = new ContentRulesetAccessor("gateway.foundationservice");
            cra.addRuleset("crouter", m_gatewayId, new Integer(1), "RuleSet", "Default RuleSet for crouter", new Integer(1), s2);
        }
    }

    /**
     * Reads the whole resource from the component home in 4096-character chunks until read returns
     * -1. InputStreamReader is given no charset, so it uses the platform default.
     */
    private String readResourceAsString(String name) throws Exception
    {
        Reader r = new InputStreamReader(ServerConfig.getInstance().getComponentHome().getResource(name).getInputStream());
        char[] buf = new char[4096];
        StringWriter sw = new StringWriter();
        while (true) {
            int read = r.read(buf);
            if (read < 0) {
                break;
            }
            sw.write(buf, 0, read);
        }
        return sw.toString();
    }
}
