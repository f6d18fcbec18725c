/*
 * Runs one policy-enforcing agent. The constructor only stores its inputs, and init builds
 * everything in a fixed order. First comes a shared context merged from environment and policy-set
 * properties; the monitoring client, message log writer, policy mapper and pipeline container are
 * then built from that context. intercept picks a policy name for each message, reusing one
 * already stored on the message, and runs the named policy through the pipeline container. destroy
 * stops the container and releases the writer and client. A static per-thread slot lets code on
 * the same thread reach the message context currently set for it.
 */
package com.taldador.agent;

import com.taldador.agent.configuration.AgentPropertyUtils;
import com.taldador.agent.configuration.PolicyMappingConfigurator;
import com.taldador.agent.messagelog.writer.IMessageLogWriter;
import com.taldador.agent.messagelog.writer.MessageLogWriterFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.pipelineengine.container.PipelineContainer;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policysteps.CoremanClient;
import com.taldador.policysteps.sdk.AgentContext;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class Agent
{
    private static final String CLASSNAME = Agent.class.getName();
    private static final ILogger LOGGER = LogManager.getLogger(CLASSNAME);

    /**
     * Static, so it is shared by every Agent, but each thread sees only the context it set itself;
     * get returns null on a thread that never called set.
     */
    private static ThreadLocal m_messageContexts = new ThreadLocal();

    public static void setCurrentContext(IMessageContext context)
    {
        m_messageContexts.set(context);
    }

    public static IMessageContext getCurrentContext()
    {
        return (IMessageContext) m_messageContexts.get();
    }

    /**
     * Null until initRuntime runs, and cleared again by destroy.
     */
    private PipelineContainer m_pipelineContainer;
    /**
     * Assigned only in initRuntime, so resolvePolicy and intercept need init to have completed
     * first.
     */
    private PolicyMapper m_mapper;
    private PolicySet mPolicySet;
    private IResourceResolver m_resolver;
    private String m_id;
    private Properties m_envProps;
    private AgentContext m_agentContext;
    private CoremanClient m_coremanClient;
    private IMessageLogWriter m_messageLogWriter;

    /**
     * Nothing is built here; envProps may be null, but policySet is read in initAgentContext and
     * must be non-null by then.
     */
    public Agent(IResourceResolver resolver, PolicySet policySet, String id, Properties envProps)
    {
        m_resolver = resolver;
        mPolicySet = policySet;
        m_id = id;
        m_envProps = envProps;
    }

    public CoremanClient getCoremanClient()
    {
        return m_coremanClient;
    }

    public IMessageLogWriter getMessageLogWriter()
    {
        return m_messageLogWriter;
    }

    public String getId()
    {
        return m_id;
    }

    public AgentContext getAgentContext()
    {
        return m_agentContext;
    }

    public PolicySet getPolicySet()
    {
        return mPolicySet;
    }

    /**
     * initAgentContext must run first because the next three steps all read m_agentContext; if any
     * step throws, the later ones are skipped.
     */
    public void init() throws Exception
    {
        initAgentContext();
        initCoremanClient();
        initMessageLogWriter();
        initRuntime();
    }

    public void destroy() throws Exception
    {
        // Clearing the reference makes a second destroy skip the container instead of stopping it
        // again.
        if (m_pipelineContainer != null)
        {
            m_pipelineContainer.stop();
            m_pipelineContainer = null;
        }


        if (m_messageLogWriter != null)
        {
            m_messageLogWriter.destroy();
        }

        if (m_coremanClient != null)
        {
            m_coremanClient.shutdown();
        }
    }

    /**
     * Asks the mapper directly, without reading or storing the PolicyName property that intercept
     * uses.
     */
    public String resolvePolicy(IMessageContext messageContext)
    {
        return m_mapper.getPolicy(messageContext);
    }

    public IResult intercept(IMessageContext messageContext)
    {
        LOGGER.entering(CLASSNAME, "intercept");
        LOGGER.log(Level.FINEST, "Processing Stage is {0}", messageContext.getProcessingStage());

        // determine which policy to use

        // use the policy name context property first, if already set

        Policy policy = null;

        String policyName;

        Object policyObj = messageContext.getProperty("PolicyName");

        // A String already set under PolicyName wins over the mapper; a non-String value is
        // ignored and overwritten.
        if ((policyObj != null) && (policyObj instanceof String)) {
            policyName = (String) policyObj;
        }
        else
        {
            policyName = m_mapper.getPolicy(messageContext);

            // Storing the mapper's answer, even null, lets later intercepts of the same context
            // skip the mapper.
            messageContext.setProperty("PolicyName", policyName, true);
        }

        // Both a null name and a name missing from the policy set end in the status-0 result
        // below.
        if (policyName != null) {
            policy = mPolicySet.getPolicy(policyName);
        }
        if (policy != null)
        {
            return m_pipelineContainer.execute(policy, messageContext);
        }
        else
        {
            LOGGER.log(Level.FINEST, "No Policy to enforce: ServiceID={0}, PolicyName={1}", new String[] {messageContext.getServiceID(), policyName});

            // nothing to do
            Result result = new Result();

            result.setStatus(0);

            return result;
        }
    }

    private void initAgentContext() throws Exception
    {
        // Later writes win: env properties go in first, then each policy-set property overwrites
        // any same key with the value AgentPropertyUtils derives from both sources. For example,
        // an env entry x=1 is replaced if a property set also defines x.
        HashMap map = new HashMap();

        if (m_envProps != null)
        {
            Enumeration enumeration = m_envProps.propertyNames();

            while (enumeration.hasMoreElements())
            {
                String key = (String) enumeration.nextElement();

                map.put(key, m_envProps.getProperty(key));
            }
        }

        AgentProperties aps = mPolicySet.getAgentProperties();

        if (aps != null)
        {
            int size = aps.propertySetListSize();

            for (int k = 0; k < size; k++)
            {
                PropertySet pset = aps.getPropertySet(k);
                Property[] properties = pset.getProperties();

                for (int i = 0; i < properties.length; i++)
                {
                    Property property = properties[i];

                    map.put(property.getName(), AgentPropertyUtils.getProperty(property.getName(), aps, m_envProps));
                }
            }
        }

        // Written last, so the agent id always replaces any SERVER_ID key from either source.
        map.put(AgentContext.SERVER_ID, m_id);

        m_agentContext = new AgentContext(m_id, m_resolver, map);
    }

    private void initCoremanClient() throws Exception
    {
        String enabled = m_agentContext.getStringProperty("taldador.monitor.enabled");

        if (enabled != null)
        {
            // Only a present value other than a case-insensitive "true" disables the client, e.g.
            // "no" disables and "TRUE" does not; an absent key leaves it enabled. When disabled,
            // m_coremanClient stays null, which destroy already checks for.
            if (!Boolean.valueOf(enabled).booleanValue())
            {
                LOGGER.log(Level.INFO, "Coreman Client is disabled");

                return;
            }
        }

        // The cast needs getAllProperties to return a HashMap; any other Map type throws
        // ClassCastException here.
        HashMap map = (HashMap) m_agentContext.getAllProperties();

        m_coremanClient = new CoremanClient(map);
    }

    private void initMessageLogWriter() throws Exception
    {
        m_messageLogWriter = new MessageLogWriterFactory().create(m_agentContext);
    }

    private void initRuntime() throws Exception
    {
        m_pipelineContainer = new PipelineContainer(m_agentContext);
        m_mapper = new EndPointPatternMapper();

        PolicyMappingConfigurator configurator = new PolicyMappingConfigurator();

        // The mapper is filled from the policy set before the container starts.
        configurator.configure(m_mapper, mPolicySet);

        m_pipelineContainer.start();
    }
}
