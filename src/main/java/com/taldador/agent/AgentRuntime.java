/*
 * Holds an agent's configuration and its current Agent, and guards replacement of that Agent with
 * a writer-preferring read-write lock. A caller first supplies configuration through
 * setAgentConfigFile or a setAgentConfig overload, then calls init. init reads the id and
 * policy-pack name and starts a PolicySetWatchdog, which is given this runtime and either a policy
 * set resource or a Policy Manager URL. reload destroys any current Agent and builds a new one
 * from the given PolicySet, global policies and component properties, all under the write lock.
 * Readers holding the lock through acquire keep reload and destroy waiting until release.
 */
package com.taldador.agent;

import EDU.oswego.cs.dl.util.concurrent.ReadWriteLock;
import EDU.oswego.cs.dl.util.concurrent.ReentrantWriterPreferenceReadWriteLock;

import com.taldador.agent.configuration.PolicySetWatchdog;
import com.taldador.agent.messagelog.writer.IMessageLogWriter;
import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.ParseException;
import com.taldador.common.resource.FileResourceResolver;
import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;
import com.taldador.policysteps.CoremanClient;
import com.taldador.policysteps.sdk.AgentContext;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Agent runtime class.
 */
public class AgentRuntime {

	public static final ILogger CSWLOGGER = LogManager.getLogger("CSWComponent");

	/**
	 * Config element path for the policy-pack resource name; it is read apart from the key table
	 * because it has no default and a failed lookup is ignored.
	 */
	public static final String PROPERTY_POLICYPACKS = "policyPacks/file"; 
	public static final String PROPERTY_POLICYSETPROPERTIES = "policySet/propertiesFile";

	private static final String CLASSNAME = AgentRuntime.class.getName();
	private static final ILogger LOGGER = LogManager.getLogger(CLASSNAME);

	/**
	 * Config paths copied into m_agentConfig by readAgentConfigAsHashtable; each index pairs with
	 * the same index of AGENT_CONFIG_PROPERTY_DEFAULTS, so both arrays must keep the same length
	 * and order.
	 */
	private static final String[] AGENT_CONFIG_PROPERTY_KEYS =
	{
		PROPERTY_POLICYSETPROPERTIES,
		"component/id",
		"policySet/file",
		"policySet/poll/enabled",
		"policySet/poll/frequency",
		AgentConstants.PROPERTY_POLICYMANAGER_ENABLED,
		AgentConstants.PROPERTY_POLICYMANAGER_URL,
		"steps/security/signBinarySecurityToken"

	};

	/**
	 * Fallbacks used only when a lookup throws. A null entry makes that failure propagate, so a
	 * throwing lookup for the properties file, component id or Policy Manager URL fails the whole
	 * read; a throwing policySet/poll/frequency lookup yields "10".
	 */
	private static final String[] AGENT_CONFIG_PROPERTY_DEFAULTS =
	{
		null,
		null,
		"SamplePolicySet.xml",
		"true",
		"10",
		"true",
		null,
		"false"
	};

	// Agent configuration
	private Hashtable m_agentConfig;

	// Agent id
	private String m_id;

	/**
	 * Resolves resource names such as policy sets, properties files and policy packs; set together
	 * with m_agentConfig and required by initAgentConfig.
	 */
	private IResourceResolver m_resolver;
	private String m_policyPacksResourceName;

	/**
	 * Null before the first reload, after destroy, and while a reload is rebuilding; replaced only
	 * under the write lock, but read without locking into a local by intercept and getAgent.
	 */
	private Agent m_agent;

	// Policy set watchdog
	private PolicySetWatchdog m_watchdog;

	// policy set read-write lock
	private ReadWriteLock m_readWriteLock = new ReentrantWriterPreferenceReadWriteLock();


	/**
	 * A missing file is logged and raised as IOException; otherwise the file's canonical parent
	 * directory becomes the root for both config loading and later resource lookups.
	 */
	public void setAgentConfigFile(String filename) throws ParseException, IOException {
		File f = new File(filename);
		if (f.isFile() == false) {
			LOGGER.log(Level.WARNING, "Agent config file " + filename + " does not exist");
			throw new IOException("Agent config file " + filename + " does not exist");
		}
		filename = f.getCanonicalPath();
		// Trailing separator marks a directory root, e.g. /opt/agent/conf/agent.xml gives root
		// /opt/agent/conf/ and name agent.xml.
		String hdir = f.getCanonicalFile().getParentFile().getCanonicalPath() + File.separator;
		Config config = new Config();
		config.loadConfig(new FileResourceResolver(hdir), f.getName(), new Properties());
		m_agentConfig = readAgentConfigAsHashtable(config);
		m_resolver = new FileResourceResolver(hdir);
	}

	public void setAgentConfig(IResourceResolver resolver, String configResourceName, Config config) throws ParseException, IOException {
		Config agentConfig = new Config(resolver, configResourceName, config);
		m_agentConfig = readAgentConfigAsHashtable(agentConfig);
		m_resolver = resolver;
	}
	public void setAgentConfig(IResourceResolver resolver, String configResourceName, Properties properties) throws ParseException, IOException {
		Config agentConfig = new Config(resolver, configResourceName, properties);
		m_agentConfig = readAgentConfigAsHashtable(agentConfig);
		m_resolver = resolver;
	}
	/**
	 * Returns the held table itself, null until a config setter has run.
	 */
	public Map getAgentConfig() {
		return m_agentConfig;
	}
	public CoremanClient getCoremanClient() {
		return getAgent().getCoremanClient();
	}
	public IMessageLogWriter getMessageLogWriter() {
		return getAgent().getMessageLogWriter();
	}

	public String getId() {
		return m_id;
	}

	public AgentContext getAgentContext() {
		return getAgent().getAgentContext();
	}
	/**
	 * True only while an Agent is loaded, i.e. after a successful reload and before destroy; init
	 * alone does not make it true.
	 */
	public boolean isRunning() {
		return m_agent != null;
	}

	/**
	 * Must follow a config setter, or AgentConfigurationException is thrown. The write lock keeps
	 * readers from seeing a half-set id or watchdog. No Agent is built here; that waits for
	 * reload.
	 */
	public void init() throws Exception {
		m_readWriteLock.writeLock().acquire();
		try {
			initAgentConfig();
			initWatchdog();
		}
		finally {
			m_readWriteLock.writeLock().release();
		}
	}

	/**
	 * Destroys the Agent, then the watchdog; taking the write lock makes this wait until every
	 * read lock is released.
	 */
	public void destroy() throws Exception {
		m_readWriteLock.writeLock().acquire();
		try {
			if (m_agent != null) {
				m_agent.destroy();
				m_agent = null;
			}
			destroyWatchdog();
		}
		finally {
			m_readWriteLock.writeLock().release();
		}
	}

	/**
	 * Read lock held around request work so reload and destroy wait; interruption becomes an
	 * unchecked RuntimeException. Pair each call with one release.
	 */
	public void acquire() {
		try {
			LOGGER.log(Level.FINEST, "Acquring read lock");
			m_readWriteLock.readLock().acquire();
			LOGGER.log(Level.FINEST, "Got read lock");
		}
		catch (InterruptedException e) {
			LOGGER.log(Level.WARNING, "Agent is interrupted", e);
			throw new RuntimeException("Agent is interrupted");
		}
	}

	public void release() {
		m_readWriteLock.readLock().release();
		LOGGER.log(Level.FINEST, "Released read lock");
	}

	/**
	 * Lets outside code exclude all readers; the write lock is reentrant, so its holder can still
	 * call reload, which takes it again.
	 */
	public void acquireWriteLock() {
		try {
			LOGGER.log(Level.FINEST, "Acquring write lock");
			m_readWriteLock.writeLock().acquire();
			LOGGER.log(Level.FINEST, "Got write lock");
		}
		catch (InterruptedException e) {
			LOGGER.log(Level.WARNING, "Agent is interrupted", e);
			throw new RuntimeException("Agent is interrupted");
		}
	}

	public void releaseWriteLock() {
		m_readWriteLock.writeLock().release();
		LOGGER.log(Level.FINEST, "Released write lock");
	}


	public IMessageContext createMessageContext() {
		MessageContext msgCtxt = new MessageContext();
		msgCtxt.setAgentRuntime(this);
		return msgCtxt;
	}

	/**
	 * Assumes the context is a MessageContext; any other implementation fails with
	 * ClassCastException.
	 */
	public void initMessageContext(IMessageContext messageContext) {
		((MessageContext)messageContext).setAgentRuntime(this);
	}
	public void destroyMessageContext(IMessageContext messageContext) {
	}
	public String resolvePolicy(IMessageContext messageContext) {
		return getAgent().resolvePolicy(messageContext);
	}

	/**
	 * Reads m_agent once so a concurrent reload cannot null it between check and call. With no
	 * Agent it returns status 1 with a localized not-ready fault instead of throwing as getAgent
	 * does, using the user's locale or else the localizer default.
	 */
	public IResult intercept(IMessageContext  messageContext) {
		Agent agent = m_agent;
		if (agent != null) {
			return agent.intercept(messageContext);
		}
		IResult result = new Result();
		result.setStatus(1);
		Locale locale = messageContext.getUserLocale();
		if (locale == null) {
			locale = OracleLocalizer.getInstance().getDefaultLocale();
		}
		String globalizedFaultMessage = OracleLocalizer.getInstance().getMessage("FAULT_AGENT_IS_NOT_READY_TO_PROCESS_REQUESTS", locale);
		result.setFault(new Fault("http://schemas.brivavel.com/ws/2003/08/Faults", "Server", "GenericFault", globalizedFaultMessage, "Agent", null));
		return result;
	}

	/**
	 * (Re)loads agent.
	 */
	public void reload(PolicySet policySet) throws Exception {
		// Checked before locking so a null set fails without touching the current Agent.
		if (policySet == null) {
			throw new IllegalStateException("PolicySet is not set");
		}
		LOGGER.log(Level.FINEST, "Acquring write lock");
		m_readWriteLock.writeLock().acquire();
		try {
			LOGGER.log(Level.FINEST, "Got write lock");
			// The old Agent is destroyed and cleared before the new one is built; if building
			// fails, m_agent stays null and intercept reports not-ready until a later reload
			// succeeds.
			Agent oldAgent = m_agent;
			if (oldAgent != null) {
				oldAgent.destroy();
				m_agent = null;
			}
			PolicySet ps = initPolicySet(policySet);
			Properties properties = initComponentPropeties();
			// Hands the policy-pack name to the new Agent, overriding any same-named value from
			// the properties file or system properties.
			if (m_policyPacksResourceName != null) {
				properties.setProperty("taldador.component.policyPacksFileName", m_policyPacksResourceName);
			}
			Agent agent = new Agent(m_resolver, ps, m_id, properties);
			agent.init();
			m_agent = agent;
		}
		finally {
			m_readWriteLock.writeLock().release();
			LOGGER.log(Level.FINEST, "Released write lock");
		}
	}

	/**
	 * Throws IllegalStateException when no Agent is loaded, and every getter that delegates to the
	 * Agent inherits that.
	 */
	private Agent getAgent() {
		Agent agent = m_agent;
		if (agent == null) {
			throw new IllegalStateException("Agent is not ready to process requests");
		}
		return agent;
	}

	public PolicySet getPolicySet() {
		return getAgent().getPolicySet();
	}

	/**
	 * Layers the component properties file over system properties, which act as defaults through
	 * the Properties parent. The name comes from config or defaults to PolicySet.properties; a
	 * lookup that throws IOException or returns null leaves only the system defaults.
	 */
	private Properties initComponentPropeties() throws Exception {
		Properties props = new Properties(System.getProperties());
		String cps = (String) m_agentConfig.get(PROPERTY_POLICYSETPROPERTIES);
		if (cps == null) {
			cps = "PolicySet.properties"; 
		}
		IResource resource = null;
		try {
			resource = m_resolver.getResource(cps);
		}
		catch (IOException ioe) {
			// ignore
		}
		if (resource != null) {
			InputStream is = resource.getInputStream();
			LOGGER.log(Level.INFO, "Loading component properties {0}", resource);
			props.load(is);
		}
		return props;
	}

	/**
	 * Resolving the pack resource here only feeds the log line, but a lookup that throws still
	 * aborts init.
	 */
	private void initAgentConfig() throws Exception {
		if (m_agentConfig == null || m_resolver == null) {
			throw new AgentConfigurationException("config for agent is not set");
		}
		String id = (String)m_agentConfig.get("component/id");
		m_id = id;
		m_policyPacksResourceName = (String) m_agentConfig.get(PROPERTY_POLICYPACKS);
		IResource policyPacksResource = null;
		if (m_policyPacksResourceName != null) {
			policyPacksResource = m_resolver.getResource(m_policyPacksResourceName);
		}
		LOGGER.log(Level.INFO, "Creating agent runtime with id={0}, resolver={1}, policypacks={2}",
				new Object[] {m_id, m_resolver, policyPacksResource});
	}

	/**
	 * Adds each policy from GlobalPolicySet.xml, if the resolver finds it, to the given set,
	 * mutating and returning it. A missing file is skipped silently; a parse or add failure is
	 * logged as SEVERE and keeps the policies added before it.
	 */
	private PolicySet initPolicySet(PolicySet ps) throws Exception {
		// load any global policies from GlobalPolicySet.xml
		Deserializer deserializer = DeserializerFactory.getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER);
		IResource globalPoliciesResource = null;
		try {
			globalPoliciesResource = m_resolver.getResource("GlobalPolicySet.xml");
		}
		catch (IOException ioe) {
			// ignore
		}
		if (globalPoliciesResource != null) {
			LOGGER.log(Level.INFO, "Loading {0}", globalPoliciesResource);
			try {
				PolicySet globalPoliciesSet = (PolicySet) deserializer.readObject(globalPoliciesResource.getInputStream());
				Policy[] globalPolicies = globalPoliciesSet.getPolicies();
				for (int i = 0; i < globalPolicies.length; i++) {
					ps.addPolicy(globalPolicies[i], null);
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Failed to deserialize global policies file", e);
			}
		}
		return ps;
	}

	/**
	 * Both switches accept only true or false ignoring case, and an absent value means false. With
	 * polling on, frequency is in seconds: "10" gives a 10000 ms delay, while a non-number, zero
	 * or negative value is rejected. With polling off, the delay stays -1.
	 */
	private void initWatchdog() throws Exception {
		String enabledValue = (String) m_agentConfig.get("policySet/poll/enabled");
		String frequency = (String) m_agentConfig.get("policySet/poll/frequency");
		boolean enabled = false;
		if (enabledValue == null) {
			enabled = false;
		}
		else if ("true".equalsIgnoreCase(enabledValue)) {
			enabled = true;
		}
		else if ("false".equalsIgnoreCase(enabledValue)) {
			enabled = false;
		}
		else {
			throw new AgentConfigurationException(
					"Value of property policySet/poll/enabled" +
					" can only be either 'true' or 'false'");
		}
		int interval = -1;
		if (enabled) {
			try {
				interval = Integer.parseInt(frequency) * 1000;
			} catch (Exception e) {
				// ignore
			}
			if (interval <= 0) {
				throw new AgentConfigurationException(
						"Value of property policySet/poll/frequency must be a positive integer");
			}
		}

		// With Policy Manager on, the watchdog gets its URL and no resource; otherwise it gets the
		// policy set file, defaulting to PolicySet.xml, and a null URL.
		String pmEnabledValue = (String) m_agentConfig.get(AgentConstants.PROPERTY_POLICYMANAGER_ENABLED);
		boolean usePM = false;
		IResource policySetResource = null;

		if (pmEnabledValue == null) {
			usePM = false;
		}
		else if ("true".equalsIgnoreCase(pmEnabledValue)) {
			usePM = true;
		}
		else if ("false".equalsIgnoreCase(pmEnabledValue)) {
			usePM = false;
		}
		else {
			throw new AgentConfigurationException(
					"Value of property "+AgentConstants.PROPERTY_POLICYMANAGER_ENABLED+
					" can only be either 'true' or 'false'");
		}

		String pmUrl = null;
		if (usePM == true) {
			pmUrl = (String)m_agentConfig.get(AgentConstants.PROPERTY_POLICYMANAGER_URL);
			LOGGER.log(Level.INFO, "Policy Manager URL is {0}", pmUrl);
		}
		else {
			String psf = (String) m_agentConfig.get("policySet/file");
			if (psf == null) {
				psf = "PolicySet.xml";
			}
			policySetResource = m_resolver.getResource(psf);
		}

		// Any failure creating or starting the watchdog is logged and swallowed, so init still
		// succeeds without polling.
		try {
			m_watchdog = new PolicySetWatchdog(this, policySetResource, pmUrl);
			m_watchdog.setDelay(interval);
			m_watchdog.start();
		}
		catch (Exception e) {
			LOGGER.log(Level.INFO, "Failed to set up poller; polling is disabled");
			LOGGER.log(Level.FINEST, "Failed to set up poller", e);
		}
	}

	private void destroyWatchdog() {
		if (m_watchdog != null) {
			m_watchdog.shutdown();
			m_watchdog = null;
		}
	}

	/**
	 * Collects trimmed values keyed by config path and omits null values. A throwing lookup falls
	 * back to the matching default or rethrows when there is none; the policy-pack entry is
	 * optional and any lookup failure simply leaves it out.
	 */
	private Hashtable readAgentConfigAsHashtable(Config config) {
		Hashtable ht = new Hashtable(11);
		String value = null;
		for (int i = 0; i < AGENT_CONFIG_PROPERTY_KEYS.length; i++) {
			try {
				value = config.getElementValue(AGENT_CONFIG_PROPERTY_KEYS[i]);
			}
			catch (RuntimeException rte) {
				value = AGENT_CONFIG_PROPERTY_DEFAULTS[i];
				if (null == value) {
					throw rte;
				}
			}
			if (null != value) {
				value = value.trim();
			}
			if (value != null) {
				ht.put(AGENT_CONFIG_PROPERTY_KEYS[i], value);
			}
		}
		try {
			value = config.getElementValue(PROPERTY_POLICYPACKS);
		}
		catch (RuntimeException rte) {
			value = null;
		}
		if (value != null) {
			ht.put(PROPERTY_POLICYPACKS, value.trim());
		}
	
		return ht;
	}
}
