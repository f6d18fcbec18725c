/*
 * Sends text messages to a JMS queue and can wait for a text reply on a second queue. The
 * constructor first connects through JmsClient.initJmsClient. It then creates one sender and one
 * TextMessage that is reused for every send. When a reply queue name is given, it also creates a
 * JMSListener with no callback, which supplies the reply queue and a receiver that must be polled.
 * syncSend puts that reply queue on the shared message and sends it through asyncSend. It then
 * polls until it gets a reply whose correlation ID equals the sent message's ID, or until a
 * receive times out.
 */
package com.taldador.ccore.util.jms;

import com.taldador.ccore.util.BaseException;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.TextMessage;
import javax.naming.NamingException;

public class JMSSender extends JmsClient
{
    private QueueSender m_qsender;
    private TextMessage m_msg;
    /**
     * Stays null when no reply queue name is passed; syncSend then sends without waiting and
     * returns null.
     */
    private JMSListener m_replyReceiver = null;
    private static final ILogger LOGGER = LogManager.getLogger(JMSSender.class);
    private static final String CLASSNAME = JMSSender.class.getName();

    // Timeout (in ms) when waiting for replys
    private final static int RECEIVE_TIMEOUT = 10000;


    public JMSSender(String queueName, String replyQueueName)
        throws BaseException
    {
        try {
            initJmsClient(queueName);
            initSender();
            if (replyQueueName != null) {
                initReplyQueue(replyQueueName);
            }
        } catch (NamingException ne) {
            LOGGER.log(Level.SEVERE, "Naming exception while creating JMS Sender object", ne);
            throw new BaseException(ne);
        } catch (JMSException jmse) {
            LOGGER.log(Level.SEVERE, "JMSException exception while creating JMS Sender object", jmse);
            throw new BaseException(jmse);
        }
    }


    private void initSender()
        throws JMSException
    {
        m_qsender = m_qsession.createSender(m_queue);
        m_msg = m_qsession.createTextMessage();
    }


    /**
     * The one-argument JMSListener constructor registers no message listener, so replies wait on
     * the queue until syncSend calls receive.
     */
    private void initReplyQueue(String replyQueueName)
        throws BaseException
    {
        // Create a JMS client and listener for the reply JMS queue
        m_replyReceiver = new JMSListener(replyQueueName);
    }


    /**
     * Overwrites the text of the shared message, so any reply-to set by syncSend still applies.
     * Sending gives the message the JMS message ID that syncSend later matches against replies.
     */
    public void asyncSend(String message)
        throws BaseException
    {
        try {
            // Send the message
            m_msg.setText(message);
            m_qsender.send(m_msg);
        } catch (JMSException jmse) {
            throw new BaseException(jmse);
        }
    }


    public String syncSend(String message)
        throws BaseException
    {
        try {
            // Set the receiver of the reply
            Queue replyToQueue = m_replyReceiver == null ? null : m_replyReceiver.getQueue();
            m_msg.setJMSReplyTo(replyToQueue);

            // Send the message
            asyncSend(message);
            // Cleared right after sending so that a later asyncSend on the same message does not
            // ask for a reply.
            m_msg.setJMSReplyTo(null);

            // Receive the reply
            if (m_replyReceiver == null) {
                return null;
            }
            // Returns null after the timeout, which is logged as a non-text reply and returns
            // null. A late reply to an earlier request is skipped.
            Message replyMsg = m_replyReceiver.getQueueReceiver().receive(RECEIVE_TIMEOUT);
            // A reply left over from an earlier request that timed out carries that request's ID,
            // so it is dropped and another receive is made. Each receive waits up to 10000 ms, so
            // the total wait can run past 10 s while stale replies keep arriving.
            while (replyMsg != null && !m_msg.getJMSMessageID().equals(replyMsg.getJMSCorrelationID())) {
                replyMsg = m_replyReceiver.getQueueReceiver().receive(RECEIVE_TIMEOUT);
            }
            String replyText = null;
            if (replyMsg instanceof TextMessage) {
                replyText = ((TextMessage) replyMsg).getText();
                LOGGER.logp(Level.FINEST, CLASSNAME, "Received the reply {0}", replyText);
            } else {
                LOGGER.log(Level.SEVERE, CLASSNAME,
                    "Internal error. Reply message is not a TextMessage");
            }
            return replyText;

        } catch (JMSException jmse) {
            throw new BaseException(jmse);
        }
    }


    /**
     * Closes this sender, then the reply listener's own connection, then this client's session and
     * connection. A JMSException stops the sequence at that step without being reported.
     */
    public void close()
    {
        try {
            LOGGER.log(Level.FINEST, CLASSNAME, "JMS sender object is being closed");
            m_qsender.close();
            if (m_replyReceiver != null) {
                m_replyReceiver.close();
            }
            super.close();
        } catch (JMSException jmse) {
        }
    }
}
