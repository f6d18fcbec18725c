package com.taldador.ccore.notification.delivery;

import com.taldador.ccore.notification.IMsgBody;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.Vector;

/**
 * A handler that delivers nothing. Both methods log at FINEST and return true, so events routed
 * here count as delivered. NotifyTask selects it for protocol "NoAlert" with no vendor.
 */
public class NoAlertHandler implements IProtocolHandler
{
    private static ILogger LOGGER
        = LogManager.getLogger(NoAlertHandler.class);

    /**
     * This method delivers nothing; it only logs the call and reports
     * success.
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
     * @return boolean always true.
     */

    @Override
    public boolean syncInvoke(NotifyEvent singleNotEvent, String methodName,
        Vector methodArgs, IMsgBody msgBody)
    {
        LOGGER.log(Level.FINEST, "Successfully invoked syncInvoke method" +
            " in NoAlertHandler.");

        // True even though nothing was sent. The caller treats the event as delivered.
        return true;
    }

    /**
     * This method delivers nothing; it only logs the call and reports
     * success.
     *
     * @param singleNotEvent
     *            contains an event that the server/daemon needs to be notified
     *            about
     * @param msgBody
     *            is the message body that needs to be sent to the client
     * @param msgAttachments
     *            is a Vector of attachments with the msg.
     */

    @Override
    public boolean asyncEvent(NotifyEvent singleNotEvent, IMsgBody msgBody,
        Vector msgAttachments)

    {
        LOGGER.log(Level.FINEST, "Successfully invoked asyncEvent method" +
            " in NoAlertHandler.");

        // True even though nothing was sent. The caller treats the event as delivered.
        return true;
    }
}
