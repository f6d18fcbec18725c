/*
 * Single shared registry that keeps at most one collector agent and one input buffer per
 * notification protocol id. Each resource is reduced to its management protocol's notification
 * protocol. shutdown empties both maps and drops the singleton, so the next getInstance builds a
 * fresh engine.
 */
package com.taldador.coreman.collector;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.resource.INotificationProtocol;
import com.taldador.coreman.sdk.resource.ManagedResource;

import java.util.Hashtable;

/**
 * This class represents the CollectorEngine. It will create input buffers and
 * instantiate CollectorAgents based on the properties specified by the ManagedResources.
 *
 * @see com.taldador.coreman.collector.InputBuffers
 * @see com.taldador.coreman.collector.AbstractCollectorAgent
 */
public class CollectorEngine {
    private static ILogger LOGGER = LogManager.getLogger(CollectorEngine.class);

    private InputBuffers m_buffers = new InputBuffers();
    private Hashtable m_collector_agents = new Hashtable();
    private static CollectorEngine the_instance = null;

    /**
     * The instance is created lazily on the first call, and again on the first call after
     * shutdown.
     */
    public static CollectorEngine getInstance() {
        if (the_instance == null) {
            the_instance = new CollectorEngine();
        }
        return the_instance;
    }

    public InputBuffers getInputBuffers() {
        if (m_buffers == null) {
            m_buffers = new InputBuffers();
        }
        return m_buffers;
    }

    public void addResource(ManagedResource inResource) throws CollectorException {
		LOGGER.log(Level.FINEST,"addResource " + inResource.getId());
		// Resources without a management protocol get no agent.
		if (inResource.getManagementProtocol() != null) {
			INotificationProtocol not_protocol = inResource.getManagementProtocol().getNotificationProtocol();
			addCollectorAgent(not_protocol);
		}
    }

    public void addCollectorAgent(INotificationProtocol inProtocol) throws CollectorException {
        if (inProtocol == null) {
            return;
        }
        String local_resource_type = inProtocol.getId();
        // A second resource with an already seen protocol id reuses the existing agent and buffer.
        if (!m_collector_agents.containsKey(local_resource_type)) {
            // The buffer is created before the agent, whose constructor schedules it, so the
            // agent's first run finds the buffer. If createAgent throws, no agent is recorded and
            // a later call retries; createBuffer then leaves the existing buffer in place.
            m_buffers.createBuffer(local_resource_type);
			AbstractCollectorAgent new_agent = CollectorAgentFactory.createAgent(m_buffers, inProtocol);
			m_collector_agents.put(local_resource_type, new_agent);
        }
    }

    public void removeResource(ManagedResource inResource) throws CollectorException {
        //FIXME: we need to figure out if we remove the management protocol / collector
        //or whatever else it was left behind.
		LOGGER.log(Level.FINEST,"removeResource " + inResource.getId());
    }

	public void shutdown() {
		m_collector_agents.clear();
		m_buffers.shutdown();
		the_instance = null;
	}
}
