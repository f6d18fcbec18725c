package com.taldador.ccore.notification.delivery;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.URI;

import com.taldador.ccore.notification.IMsgBody;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.http.HttpMsgBody;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.steps.HTTPConnectionManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Delivers a notification event as an HTTP POST of the message body. Only asynchronous delivery is
 * supported.
 */
public class HttpHandler implements IProtocolHandler
{
    private static ILogger LOGGER
        = LogManager.getLogger(HttpHandler.class);

    private static String CLASSNAME = HttpHandler.class.getName();

    /**
     * This tells httphandler whether to reuse http connections. Default value
     * is false.
     */
    private boolean m_reuse = false;

    /**
     * This method is used to synchronously invoke the corresponding method on
     * the remote server/daemon (in this case over http).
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

    @Override
    public boolean syncInvoke(NotifyEvent singleNotEvent, String methodName,
        Vector methodArgs, IMsgBody msgBody)
    {
        // Always throws. NotifyTask catches this and reports the event as failed.
        throw new UnsupportedOperationException("Method syncInvoke() not yet" +
            " implemented.");
    }

    /**
     * This method is used to asynchronously notify the remote server/daemon
     * over HTTP.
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
        LOGGER.entering(CLASSNAME, "asyncEvent");

        // msgBody must be an HttpMsgBody. A ClassCastException propagates to the caller.
        HttpMsgBody httpMsgBody = (HttpMsgBody) msgBody;

        // Get HTTP connection, either a shared one or a new one.

        String serviceUrl = httpMsgBody.getUrl();

        URI uri = null;
        HTTPConnection con = null;

        try {
            // A malformed URL or a failure to get a connection is logged and reported as false.
            uri = new URI(serviceUrl);

            if (m_reuse) {
                con = HTTPConnectionManager.getConnection(uri);
            } else {
                con = new HTTPConnection(uri);
                con.setAllowUserInteraction(false);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Failed to get HTTPConnection", e);

            return false;
        }

        byte[] msgBytes = null;

        try {
            // Every JVM supports UTF-8, so msgBytes is always set. A null message body throws
            // NullPointerException, which is not caught here.
            msgBytes = httpMsgBody.getMsgBody().getBytes("UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingEx) {
            // If UTF8 doesn't work, we have very big problems. Just continue.
            // The error will appear anyway.
        }

        // The array always has three slots. Slot 1 stays null without a SOAPAction, and slot 2
        // stays null when connections are reused.
        NVPair[] httpHeaders = new NVPair[3];

        httpHeaders[0] = new NVPair("Content-Type",
            httpMsgBody.getContentType());

        String soapAction = httpMsgBody.getSoapAction();

        if (soapAction != null) {
            httpHeaders[1] = new NVPair("SOAPAction", soapAction);
        }

        // Turn off connection keep-alive when connections are not reused

        if (!m_reuse) {
            httpHeaders[2] = new NVPair("Connection", "close");
        }

        // Add credentials, if the callback wants to use them.

        String realm = httpMsgBody.getRealm();

        String user = httpMsgBody.getUser();

        String password = httpMsgBody.getPassword();

        // Basic auth is added only when realm, user and password are all set. Otherwise the
        // request is sent without credentials.
        if (realm != null && user != null && password != null) {
            con.addBasicAuthorization(realm, user, password);
        }

        // Any errors will throw exceptions

        LOGGER.log(Level.FINEST,
            "Going to invoke url: " + serviceUrl);

        try {
            HTTPResponse httpResp = con.Post(uri.getPathAndQuery(), msgBytes,
                httpHeaders);

            // Consider responses that are < 300 as success

            int statusCode = httpResp.getStatusCode();

            // Redirects (3xx) count as failures too. This failure is logged only at FINEST.
            if (statusCode >= 300) {
                LOGGER.log(Level.FINEST,
                    "Http failure(status-code=" + statusCode
                        + ") while invoking url: " + serviceUrl);

                return false;
            }

            LOGGER.log(Level.FINEST,
                "Successfully invoked url: " + serviceUrl);

            return true;
        } catch (ModuleException me) {
            LOGGER.log(Level.SEVERE,
                "ModuleException during invocation over http", me);

            return false;
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE,
                "IOException during invocation over http", e);

            return false;
        }
    }
}
