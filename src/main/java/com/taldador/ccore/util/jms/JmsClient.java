/*
 * Base class that connects to one JMS queue through JNDI. The constructor reads the JNDI factory
 * class, the provider URL and the connection factory name from the server configuration.
 * initJmsClient builds an InitialContext from the first two and passes it to init. init looks up
 * the connection factory, opens a connection and a session, looks up the queue and starts the
 * connection. m_qsession and m_queue stay null until init has run, so subclasses call
 * initJmsClient before using them.
 */
package com.taldador.ccore.util.jms;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JmsClient
{
    private String m_jndiFactory;
    private String m_jndiProviderUrl;
    private String m_jmsQueueFactory;

    private QueueConnection m_qcon;
    protected QueueSession m_qsession;
    protected Queue m_queue;

    protected JmsClient()
    {
        Config config = ServerConfig.getInstance().getConfig();

        m_jndiFactory = config.getElementValue("adaptors/jndiFactory");
        m_jndiProviderUrl = config.getElementValue("adaptors/jndiProviderUrl");
        m_jmsQueueFactory = config.getElementValue("adaptors/JMS/queueFactory");
    }


    protected void initJmsClient(String queueName)
        throws NamingException, JMSException
    {
        InitialContext ic = getInitialContext();
        init(ic, queueName);
    }


    public Queue getQueue()
    {
        return m_queue;
    }


    public void init(Context ctx, String queueName)
        throws NamingException, JMSException
    {
        QueueConnectionFactory qconFactory = (QueueConnectionFactory)
            ctx.lookup(m_jmsQueueFactory);

        m_qcon = qconFactory.createQueueConnection();
        // Non-transacted session; AUTO_ACKNOWLEDGE acknowledges each message once receive returns
        // it or the listener's onMessage returns.
        m_qsession = m_qcon.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);

        m_queue = (Queue) ctx.lookup(queueName);

        // Started last; until a connection is started its receivers get no messages.
        m_qcon.start();
    }


    private InitialContext getInitialContext()
        throws NamingException
    {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, m_jndiFactory);
        env.put(Context.PROVIDER_URL, m_jndiProviderUrl);
        return new InitialContext(env);
    }


    public void close()
    {
        try {
            m_qsession.close();
            m_qcon.close();
        } catch (JMSException jmse) {
        }
    }
}
