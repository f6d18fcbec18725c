package com.taldador.ccore.util.jms;

import com.taldador.ccore.util.BaseException;

/**
 * Interface to be implemented by users of the JMSListener
 */
public interface IJMSCallback
{
    /**
     * Method to handle messages delivered to the JMS listener.
     * If the publisher sent a sync request then this method should
     * return a non null reply.
     *
     * @param msg Message string
     * @return Response string
     */
     String execute(String msg) throws BaseException;
}
