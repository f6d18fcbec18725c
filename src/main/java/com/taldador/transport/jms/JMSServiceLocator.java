/*
 * Gives the rest of the program one shared point of access to a JMS queue connection factory, a
 * queue session and JNDI lookups. getInstance builds the single instance on its first call; when
 * configuration enables JMS, the constructor first sets up SSL and, if configured, a JNDI context,
 * then calls init to open a started connection and keep its session. init has two routes: with
 * JNDI the factory is looked up through the context, otherwise the configured class is built by
 * reflection with the server URL. getQueueConnectionFactory, getQueue and lookup retry setup when
 * the factory, session or context they need is still null, and setup failures are logged, leaving
 * those fields null.
 */
package com.taldador.transport.jms;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Implements the Service Locator design pattern. It is responsible for JNDI lookups and handling of the JMS
 * connection. Queues are located through JNDI when it is enabled, otherwise they are created on the JMS session.
 */
public class JMSServiceLocator
{
    private static ILogger LOGGER = com.taldador.ccore.util.logging.LogManager.getLogger(JMSServiceLocator.class);

    /**
     * The single instance, created by getInstance on its first call and returned by every later
     * call.
     */
    private static JMSServiceLocator locator = null;

    // QueueConnectionFactory
    private javax.jms.QueueConnectionFactory qFactory = null;

    // QueueSession
    private javax.jms.QueueSession session = null;

    // JNDI Context
    private Context jndiContext = null;

    /**
     * Constructor. When JMS is enabled, initializes SSL and JNDI as configured and creates the JMS session.
     */
    private JMSServiceLocator()
    {
        // When JMS is disabled nothing is set up here, so qFactory, session and jndiContext stay
        // null until getQueueConnectionFactory, getQueue or lookup start the setup themselves.
        boolean jmsEnabled = JMSConfigUtil.getInstance().isJMSEnabled();
        boolean sslEnabled = JMSConfigUtil.getInstance().isSslEnabled();
        if (jmsEnabled)
        {
            if (sslEnabled)
            {
                // SSL is set up before initJndi and init, so it is in place before any context or
                // connection is created.
                JMSConfigUtil.getInstance().initTibcoSSL();
            }

            if (JMSConfigUtil.getInstance().isJndiEnabled())
            {
                // The context has to exist before init, because init's JNDI route gets the factory
                // through lookup.
                initJndi();
            }

            init();
        }
    }

    /**
     * Singleton getInstance.
     * 
     * @return the shared JMSServiceLocator
     */
    public static JMSServiceLocator getInstance()
    {
        // Lazy creation: the first caller pays for the whole connection setup.
        if (locator == null)
        {
            locator = new JMSServiceLocator();
        }
        return locator;
    }

    /**
     * Get the QueueConnectionFactory.
     * 
     * @return QueueConnectionFactory
     */
    public javax.jms.QueueConnectionFactory getQueueConnectionFactory()
    {
        // A null factory means init never ran or failed, so each call retries the full setup; if
        // it fails again, null is returned.
        if (qFactory == null)
        {
            init();
        }
        return qFactory;
    }

    /**
     * Get the QueueConnection Session.
     * 
     * @return QueueSession
     */
    public javax.jms.Session getJMSSession()
    {
        // Returns whatever init left, which is null when JMS is disabled or setup failed; unlike
        // getQueueConnectionFactory, this never retries.
        return session;
    }

    /**
     * Method to initialize the JNDI context
     */
    protected void initJndi()
    {
        LOGGER.log(Level.FINEST, "Initializing JNDI");

        // if already initialized return
        if (jndiContext != null)
        {
            // The context is built only once; only a failed build is tried again on a later call.
            return;
        }

        try
        {
            Hashtable env = new Hashtable();
            env.put(Context.INITIAL_CONTEXT_FACTORY, JMSConfigUtil.getInstance().getJndiProviderFactory());
            env.put(Context.PROVIDER_URL, JMSConfigUtil.getInstance().getJndiProviderUrl());

            // if SSL enabled add ssl properties to environment
            if (JMSConfigUtil.getInstance().isSslEnabled())
            {
                env.putAll(JMSConfigUtil.getInstance().getTibcoSslEnv());
            }

            // The password is only added when a user name is present; a password on its own is not
            // sent.
            if (JMSConfigUtil.getInstance().getJndiUserName() != null)
            {
                env.put(Context.SECURITY_PRINCIPAL, JMSConfigUtil.getInstance().getJndiUserName());
                if (JMSConfigUtil.getInstance().getJndiPassword() != null)
                {
                    env.put(Context.SECURITY_CREDENTIALS, JMSConfigUtil.getInstance().getJndiPassword());
                }
            }

            jndiContext = new InitialContext(env);
        }
        catch (NamingException namex)
        {
            // Failure is only logged. jndiContext stays null, so a later lookup call tries again
            // and fails with a NamingException if the context still cannot be created.
            LOGGER.log(Level.SEVERE, new StringBuffer().append("Failed to create JNDI InitialContext with provider URL set to ")
                .append(JMSConfigUtil.getInstance().getJndiProviderUrl()).append(", error = ").append(namex.toString()).toString(),
                namex);
        }
    }

    /**
     * Method to initialize JMS
     */
    protected void init()
    {
        // Both routes end the same way: a non-transacted, auto-acknowledge session is created and
        // the connection is started, since a JMS connection delivers no messages to consumers
        // until it is started.
        if (JMSConfigUtil.getInstance().isJndiEnabled())
        {
            // In JNDI mode the configured connection factory class value is used as the JNDI name
            // of the factory, not loaded as a class.
            try
            {
                // perform the lookup
                qFactory = (javax.jms.QueueConnectionFactory) lookup(JMSConfigUtil.getInstance().getConnectionFactoryClass());
                javax.jms.QueueConnection connection = qFactory.createQueueConnection(JMSConfigUtil.getInstance()
                    .getJMSUserName(), JMSConfigUtil.getInstance().getJMSPassword());
                session = connection.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
                connection.start();
            }
            catch (NamingException namex)
            {
                LOGGER.log(Level.SEVERE,
                    "Unable to lookup QueueConnectionFactory, please check the availability of Jms Server");
            }
            catch (javax.jms.JMSException jmsex)
            {
                LOGGER.log(Level.SEVERE, "Unable to open connection to Jms Server", jmsex);
            }
        }
        else
        {
            try
            {
                LOGGER.log(Level.INFO, "Trying to load QueueConnectionFactory class {0}", JMSConfigUtil.getInstance()
                    .getConnectionFactoryClass());
                // Outside JNDI mode, the configured class must have a public constructor taking
                // one String, which receives the JMS server URL.
                Class clazz = Class.forName(JMSConfigUtil.getInstance().getConnectionFactoryClass());
                Constructor constructor = clazz.getConstructor(new Class[] { String.class });
                qFactory = (javax.jms.QueueConnectionFactory) constructor.newInstance(new Object[] { JMSConfigUtil
                    .getInstance().getJMSServerUrl() });
                javax.jms.QueueConnection connection = qFactory.createQueueConnection(JMSConfigUtil.getInstance()
                    .getJMSUserName(), JMSConfigUtil.getInstance().getJMSPassword());
                session = connection.createQueueSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
                connection.start();
            }
            catch (ClassNotFoundException cnfex)
            {
                // Each failure in this block is only logged, so callers see it through the fields
                // alone: a failed connection leaves qFactory set but session null.
                LOGGER.log(Level.SEVERE, "Cannot Load QueueConnectionFactory class ", cnfex);
            }
            catch (NoSuchMethodException nsmex)
            {
                LOGGER.log(Level.SEVERE, "No Constructor matching for the given class ", nsmex);
            }
            catch (InstantiationException instex)
            {
                LOGGER.log(Level.SEVERE, "Cannot Instantiate QueueConnectionFactory ", instex);
            }
            catch (javax.jms.JMSException jmsex)
            {
                LOGGER.log(Level.SEVERE, "Unable to create JMS connection");
            }
            catch (IllegalAccessException ilex)
            {
                LOGGER.log(Level.SEVERE, "Illegal Access Exception", ilex);
            }
            catch (InvocationTargetException invex)
            {
                LOGGER.log(Level.SEVERE, "Cannot Invoke Constructor ", invex);
            }
        }
    }

    /**
     * Method to retrieve the Queue
     * 
     * @param qName
     *            QueueName in String
     * @return Destination Queue
     */
    public javax.jms.Queue getQueue(String qName)
    {

        // Null is returned on every failure path below.
        javax.jms.Queue queue = null;
        LOGGER.log(Level.INFO, new StringBuffer().append("Getting Queue ").append(qName).append("....").toString());
        try
        {
            if (JMSConfigUtil.getInstance().isJndiEnabled())
            {
                // With JNDI, qName is the JNDI name of an existing queue; nothing is created on
                // the session.
                queue = (javax.jms.Queue) lookup(qName);
            }
            else
            {
                try
                {
                    if (session == null)
                    {
                        init();
                    }
                    // If init failed, session is still null and no queue is created.
                    if (session != null)
                    {
                        queue = session.createQueue(qName);
                    }
                }
                catch (javax.jms.IllegalStateException istex)
                {
                    // A session that is no longer valid throws IllegalStateException; init
                    // replaces the factory and session, and the queue is created again on the new
                    // session.
                    LOGGER.log(Level.SEVERE, "Session Object not valid, reinitializing");
                    init();
                    queue = session.createQueue(qName);
                }
            }
        }
        catch (javax.jms.JMSException jmsex)
        {
            LOGGER.log(Level.SEVERE, new StringBuffer().append("Exception in creating Queue ").append(jmsex).toString());
        }
        catch (javax.naming.NamingException namex)
        {
            // qName fills the {0} placeholder; the exception message is passed as a second
            // parameter.
            LOGGER.log(Level.SEVERE, "Unable to lookup Queue {0}", new Object[] { qName, namex.getMessage() });
        }
        return queue;
    }

    /**
     * Method for looking up a JNDI Object.
     * 
     * @param objectName
     *            name of the object to look up
     */
    public Object lookup(String objectName) throws NamingException
    {
        if (objectName == null)
        {
            // A null name is rejected before any JNDI work, as an unchecked exception rather than
            // a NamingException.
            throw new IllegalArgumentException("null object name not legal for lookup");
        }
        Object result = null;

        if (jndiContext == null)
        {
            initJndi();
        }
        // initJndi logs instead of throwing, so the context is checked again and its absence is
        // turned into a NamingException for the caller.
        if (jndiContext == null)
        {
            throw new NamingException("JNDI context not available");
        }

        try
        {
            result = jndiContext.lookup(objectName);
        }
        catch (NamingException namex)
        {
            LOGGER.log(Level.SEVERE, "Cannot lookup object {0}", objectName);
            // Callers get a new NamingException with no message; only the object name is logged.
            throw new NamingException();
        }
        return result;

    }

}
