package com.taldador.ccore.notification.delivery;

import com.taldador.ccore.notification.EventData;
import com.taldador.ccore.notification.IMsgBody;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.util.Vector;

/**
 * This class implements the task that initializes the appropriate IProtocolHandlers
 * and delivers the notification without going through a dispatcher.
 */

public class NotifyTask
{
    private static ILogger LOGGER
        = LogManager.getLogger(NotifyTask.class);

    private static String CLASSNAME = NotifyTask.class.getName();

    /**
     * This method handles delivery of a notification without a dispatcher.
     *
     * @param notifyEvent
     *            Notification of event
     *
     * @return boolean value. True if delivery succeeded, else false if failed.
     *         Also the facility the caller asked for, does not exist then
     *         it returns a false.
     */

    public boolean sendWithoutDispatcher(NotifyEvent notifyEvent)
    {
        // Get various elements of the event

        long eventId = notifyEvent.getEventId();

        // eventData is used below without a null check, so it must be non-null.
        EventData eventData = notifyEvent.getEventData();

        // Get protocol value

        String protocol = notifyEvent.getProtocol();

        // Format protocol. Remove trailing and leading blanks

        if (protocol == null || protocol.trim().hashCode() == 0) {
            // Protocol is required because it forms part of the handler class name.
            LOGGER
                .log(
                    Level.SEVERE,
                    "Event-id "
                        + eventId
                        + " could not be processed. Specified protocol is null or empty.");

            return false;
        }

        protocol = protocol.trim();

        // Format vendor. Remove trailing and leading blanks

        String vendor = notifyEvent.getVendor();

        // The vendor is appended with no separator. Example: protocol "Email" with vendor "Smtp"
        // resolves EmailSmtpHandler.
        if (vendor != null && vendor.trim().hashCode() != 0) {
            vendor = vendor.trim();

            // Build a default fully qualified protocol class name
            // Logic below creates a class with the following naming template:
            // ProtocolVendorHandler.
            // Vendor is an optional attribute in the event.

            protocol = protocol + vendor;
        }

        String delivery = "com.taldador.ccore.notification.delivery.";

        // Class names are case-sensitive. "Email", "Http" and "NoAlert" resolve the handlers in
        // this package, but "email" does not.
        String deliveryClassName = delivery + protocol + "Handler";

        IProtocolHandler protocolHandler;

        try {
            // A new handler is created per event, so the class needs a public no-arg constructor.
            // For EmailHandler this means createSession runs on every event.
            protocolHandler = (IProtocolHandler) ClassUtils.forName(
                deliveryClassName).newInstance();
        } catch (Exception exc) {
            LOGGER.log(Level.SEVERE,
                "Event-id " + eventId
                + " could not be processed. Could not find"
                + " or instantiate class " + deliveryClassName, exc);

            return false;
        }

        // Now that we have a handler, process the notification

        String methodName = notifyEvent.getMethodName();

        boolean status = false;

        // A blank method name selects asynchronous delivery. Any other value selects syncInvoke.
        if (methodName == null || methodName.trim().hashCode() == 0) {

            //asynchronous handling

            IMsgBody msgBody = eventData.getMsgBody();

            Vector msgAttachments = eventData.getMsgAttachments();

            try {
                // Exceptions thrown by the handler, such as a wrong body type, are logged and
                // turned into false.
                status = protocolHandler.asyncEvent(notifyEvent, msgBody,
                    msgAttachments);
            } catch (Exception exc) {
                LOGGER.log(Level.SEVERE, "Event-id " + eventId
                    + " could not be processed. Could not deliver event on "
                    + "protocol " + protocol, exc);

                return false;
            }
        } else {
            //synchronous handling

            methodName = methodName.trim();

            Vector methodArgs = eventData.getMethodArgs();

            IMsgBody msgBody = eventData.getMsgBody();

            try {
                // EmailHandler and HttpHandler always throw here, so sync events on those
                // protocols return false.
                status = protocolHandler.syncInvoke(notifyEvent, methodName,
                    methodArgs, msgBody);
            } catch (Exception exc) {
                LOGGER.log(Level.SEVERE, "Event-id " + eventId
                    + " could not be processed. Could not invoke method "
                    + methodName, exc);

                return false;
            }
        }

        // The handler's own result is returned unchanged.
        return status;
    }
}
