package com.taldador.ccore.util.jms;

import com.taldador.ccore.util.BaseException;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.TextMessage;
import javax.naming.NamingException;

/**
 * Receives text messages from one queue and hands each to a callback, replying to the JMSReplyTo
 * queue when the request names one.
 */
public class JMSListener extends JmsClient implements MessageListener
{
    private QueueReceiver m_qreceiver;
    private IJMSCallback m_jmsCallback;

    /**
     * These use JMSSender, so log records from this class appear under the sender's logger and
     * class name.
     */
    private static final ILogger LOGGER = LogManager.getLogger(JMSSender.class);
    private static final String CLASSNAME = JMSSender.class.getName();

    /**
     * Constructor for an asynchronous listener.
     *
     * @param queueName JNDI name of the queue to listen on
     * @param jmsCallback Interface to the callback to be executed when messages are delivered.
     */
    public JMSListener(String queueName, IJMSCallback jmsCallback)
        throws BaseException
    {
        // Set before the listener is registered, so any delivered message sees the callback.
        m_jmsCallback = jmsCallback;
        try {
            initJmsClient(queueName);
            // Only a non-null callback turns on asynchronous delivery; without one, messages stay
            // queued until receive() is called on the receiver.
            initListener(jmsCallback == null ? false : true);
        } catch (NamingException ne) {
            LOGGER.log(Level.SEVERE, "Naming exception while creating JMS Listener object", ne);
            throw new BaseException(ne);
        } catch (JMSException jmse) {
            LOGGER.log(Level.SEVERE, "JMSException exception while creating JMS Listener object", jmse);
            throw new BaseException(jmse);
        }
    }


    /**
     * Constructor for a synchronous listener
     */
    public JMSListener(String queueName)
        throws BaseException
    {
        this(queueName, null);
    }


    /**
     * Create the receiver for the named queue and set up for asynchronous or
     * synchronous listening.
     *
     * @param enableAsyncReceive true =  async receive; false = sync receive;
     * @throws JMSException
     */
    public void initListener(boolean enableAsyncReceive)
        throws JMSException
    {
        // Create the receiver for the request queue
        m_qreceiver = m_qsession.createReceiver(m_queue);
        // If enableAsyncReceive == false, then the listener must explicitly
        // call QueueReciever.receive() or else messages won't be received.
        if (enableAsyncReceive) {
            // From here on the JMS provider calls onMessage on its own thread.
            m_qreceiver.setMessageListener(this);
        }
    }


    /**
     * Used by the sync path to call receive() directly when no callback was registered.
     */
    public QueueReceiver getQueueReceiver()
    {
        return m_qreceiver;
    }


    /**
     * Called when a message is delivered to the listener.
     * @param msg
     */
    public void onMessage(Message msg)
    {
        QueueSender sender = null;

        // Non-text messages are dropped with only a log entry, and no reply is sent.
        if (!(msg instanceof TextMessage)) {
            LOGGER.log(Level.SEVERE, CLASSNAME,
                "Internal error. Request message is not of type TextMessage");
            return;
        }

        //
        // Get the message body text. If the publisher sent a synchronous
        // request, then create a sender to send the reply to the reply queue.
        //
        String requestText;
        String replyText = null;
        String requestId;
        try {
            TextMessage requestMsg = (TextMessage) msg;
            requestText = requestMsg.getText();
            requestId = requestMsg.getJMSMessageID();
            // A reply-to destination that is not a Queue fails this cast with a
            // ClassCastException, which is not caught here.
            Queue replyQueue = (Queue) requestMsg.getJMSReplyTo();
            if (replyQueue != null) {
                sender = m_qsession.createSender(replyQueue);
            }
            LOGGER.logp(Level.FINEST, CLASSNAME, "Received the request {0}", requestText);
        } catch (JMSException jmse) {
            LOGGER.log(Level.SEVERE, "JMSException while retrieving request message", jmse);
            return;
        }

        //
        // Invoke the callback handler.
        // If the publisher sent a synchronous request, then retrieve
        // the reply text.
        //
        try {
            // If the callback throws, replyText stays null and no reply goes out, so a waiting
            // sender times out.
            replyText = m_jmsCallback.execute(requestText);
        } catch (BaseException be) {
            LOGGER.log(Level.SEVERE, "Exception while invoking IJMSCallback.execute()", be);
        }

        //
        // Send the reply message. Note that if the sendor is null, then the publisher
        // is not waiting for the reply so we don't need to send it.
        //
        try {
            // A reply is sent only when the request named a queue and the callback returned
            // non-null text.
            if (sender != null && replyText != null) {
                TextMessage replyMsg = m_qsession.createTextMessage();
                replyMsg.setText(replyText);
                // The reply names the request it answers, so the sender can tell it from a late one.
                replyMsg.setJMSCorrelationID(requestId);
                sender.send(replyMsg);
            }
        } catch (JMSException jmse) {
            LOGGER.log(Level.SEVERE, "Exception while sending reply", jmse);
        } finally {
            if (sender != null) {
                try {
                    sender.close();
                } catch (JMSException jmse) {
                }
            }
        }
    }


    /**
     * The receiver is closed before the session and connection it was created from; JMS errors on
     * close are ignored.
     */
    public void close()
    {
        try {
            LOGGER.log(Level.FINEST, "JMS listener object is being closed");
            m_qreceiver.close();
            super.close();
        } catch (JMSException jmse) {
        }
    }
}
