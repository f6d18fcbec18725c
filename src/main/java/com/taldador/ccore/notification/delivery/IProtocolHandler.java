package com.taldador.ccore.notification.delivery;

import com.taldador.ccore.notification.IMsgBody;
import com.taldador.ccore.notification.NotifyEvent;

import java.util.Vector;

/**
 * This interface is the basis upon which further protocols are supported
 * in the notify-server feature. One should implement this interface for the
 * particular protocol one wants to support, in a class named after the
 * protocol (and optional vendor) followed by "Handler".
 * This interface is implemented by the following classes :
 * EmailHandler
 * HttpHandler
 * NoAlertHandler
 */

public interface IProtocolHandler
{
    /**
     * This method is used to synchronously invoke the corresponding method on
     * the remote server/daemon.
     *
     * @param singleNotEvent
     *            contains an event that the server/daemon needs to be notified
     *            about
     * @param methodName
     *            is the name of the method to be invoked on the client.
     * @param methodArgs
     *            is an arrayList of method arguments.
     * @param msgBody
     *            is the message body that needs to be sent to the client
     * @return boolean method returns a true/false depending on whether or not
     *         sync invocation on client passed or failed.
     */

    boolean syncInvoke(NotifyEvent singleNotEvent, String methodName,
        Vector methodArgs, IMsgBody msgBody);

    /**
     * This method is used to asynchronously notify the remote server/daemon.
     *
     * @param singleNotEvent
     *            contains an event that the server/daemon needs to be notified
     *            about
     * @param msgBody
     *            is the message body that needs to be sent to the client
     * @param msgAttachments
     *            is a Vector of attachments with the msg.
     */

    boolean asyncEvent(NotifyEvent singleNotEvent, IMsgBody msgBody,
        Vector msgAttachments);
}
