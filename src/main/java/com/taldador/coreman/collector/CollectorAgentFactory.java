/*
 * Picks the collector agent for a notification protocol id. The ids soap_notification and
 * rmi_notification map to SoapAgent and RMIAgent, and any other id loads the class named in server
 * configuration by reflection. The protocol id becomes the agent's buffer key, and because agent
 * constructors schedule themselves, a returned agent is already running.
 */
package com.taldador.coreman.collector;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.resource.INotificationProtocol;

import java.lang.reflect.Constructor;

/**
 * This class will be responsible for creating collector agents based on the
 * type of notification protocol specified in the resource.
 */

public abstract class CollectorAgentFactory {
    private static ILogger LOGGER = LogManager.getLogger(CollectorAgentFactory.class);

    public static AbstractCollectorAgent createAgent(InputBuffers inBuffers, INotificationProtocol inProtocol) throws CollectorException {
        // A null protocol or a null id is refused before any equals call on the id.
        if (inProtocol == null || inProtocol.getId() == null) {
            throw new CollectorException("Invalid Protocol");
        }
        if (inProtocol.getId().equals("soap_notification")) {
            //use SOAP Event Handler
            return new SoapAgent(inBuffers, "soap_notification");
        } else if (inProtocol.getId().equals("rmi_notification")) {
			//use RMI Event Handler
			return new RMIAgent(inBuffers, "rmi_notification");
        } else {
            //loads Collector class specified in system configuration file
            String className = ServerConfig.getInstance().getConfig().getElementValue("/add_monitor_adaptor/" +
                                                                                      "collector_agent_class");
            try {
                LOGGER.log(Level.FINE,"Trying to load Collector class {0}",className);
                Class clazz = Class.forName(className);
                // The configured class must be an AbstractCollectorAgent with a public
                // (InputBuffers, String) constructor. A missing class, a wrong signature, a failed
                // cast or a constructor error all end in the catch below, which logs the cause and
                // throws a CollectorException.
                Constructor constructor = clazz.getConstructor(new Class[] {InputBuffers.class, String.class});
                AbstractCollectorAgent collAgent =
                    (AbstractCollectorAgent)constructor.newInstance(new Object[] {inBuffers, inProtocol.getId()});
                return collAgent;
            } catch (Exception cnfex) {
                LOGGER.log(Level.SEVERE,"Cannot Load Adaptor class ",cnfex);
                throw new CollectorException("");
            }
        }
    }
}
