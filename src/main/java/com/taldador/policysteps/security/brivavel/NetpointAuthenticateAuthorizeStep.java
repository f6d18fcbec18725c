/*
 * Authenticates each incoming message through NetpointAuthenticateAuthorize and, when enabled,
 * authorizes it, recording each outcome in the message context's invocation status. The setters
 * configure the step, and init must then run before execute: it checks the config directory,
 * initializes the access SDK and bumps a static counter shared by all instances, which destroy
 * later winds back. execute clears any remote user left by earlier steps, authenticates, and sets
 * the remote user only for username credentials. On failure it picks a localized message key by
 * the kind of credential presented.
 */
package com.taldador.policysteps.security.brivavel;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.Constants;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;
import com.brivavel.access.ObAccessException;
import com.brivavel.access.ObConfig;

public class NetpointAuthenticateAuthorizeStep extends AbstractStep {
    
    private static ILogger LOGGER = LogManager.getLogger(NetpointAuthenticateAuthorizeStep.class);
    /*
     * Counts successful calls to ObConfig.initialize, so that destroy only
     * calls ObConfig.shutdown while initializations remain.
     */
    private static int refCount = 0;

    /**
     * Directory NetAccessGate config files are installed at.
     */
    private String m_configDir;
    /**
     * Authorize call should be made before service is invoked.
     */
    private boolean m_authorize;
    /**
     * Flag to forward the SSO cookie to the target webservice.
     */
    private boolean m_forwardCookie;
    // Resource type to authorize transaction against.
    private String m_resourceType;

    private static final String WSSE_PREFIX = "wsse";
    private static final String[] WSSE_URI = Constants.WSSE_URI;
    private static final String BRIVAVEL_PREFIX = "brivavel";
    private static final String BRIVAVEL_NS = "http://schemas.brivavel.com/ws/2004/04/authentication";

    public void setConfigDir(String dir) {
        this.m_configDir = dir;
    }

    public String getConfigDir() {
        return this.m_configDir;
    }

    public boolean getAuthorize() {
        return m_authorize;
    }

    public void setAuthorize(boolean authorize) {
        m_authorize = authorize;
    }

    public String getResourceType() {
        return m_resourceType;
    }

    public void setResourceType(String resourceType) {
        m_resourceType = resourceType;
    }

    public boolean getForwardCookie() {
        return m_forwardCookie;
    }

    public void setForwardCookie(boolean forward) {
        m_forwardCookie = forward;
    }

    /**
     * Both failure paths surface as IllegalStateException: a missing directory, and an
     * ObAccessException from the SDK. The counter is incremented only after initialize returns
     * normally, so a failed init leaves it unchanged.
     */
    public void init() throws IllegalStateException {
        try {
            if (m_configDir == null) {
                String msg = "Access gate installation directory cannot be null";
                LOGGER.log(Level.SEVERE, msg);
                throw new IllegalStateException(msg);
            }
            LOGGER.log(Level.FINEST, "Access Gate Intializing with " + "directory " + m_configDir);

            synchronized (this) {
                ObConfig.initialize(m_configDir);
                refCount++;
            }
            LOGGER.log(Level.FINEST, "Access SDK version: " + ObConfig.getSDKVersion());
        } catch (ObAccessException ie) {
            String msg = "AccessGate Initialize failed";
            LOGGER.log(Level.SEVERE, msg + ":" + ie.getMessage());
            throw new IllegalStateException(msg);
        }
    }

    /**
     * The returned Result has status 0 when authentication succeeds and authorization is either
     * off or granted, and status 1 otherwise. Faults thrown by authenticate or authorize are
     * rethrown after the invocation status is set to 1 and the fault string is stored as the error
     * message.
     */
    public IResult execute(IMessageContext messageContext) throws Fault {
        LOGGER.log(Level.FINE, "Step {0} called", m_name);

        MessageContext msgCtxt = (MessageContext) messageContext;
        Result result = new Result();
        // Status becomes 0 only when authenticate yields a non-null user, so a null result falls
        // through to the failure branch below.
        result.setStatus(1); // initialize to error status

        // clear out the remote userId that may be set by some previous step so
        // that it doesn't interfere.
        String existingUserId = msgCtxt.getRemoteUser();
        if (existingUserId != null) {
            LOGGER.log(Level.INFO, "Clearing out the current remote user-id: " + existingUserId);
        }
        // Clearing before authenticating means a failed or certificate-based authentication leaves
        // no stale user id on the context.
        msgCtxt.setRemoteUser(null);
        String verifiedUser = null; // user id in uid mode, dn in ssl mode.
        NetpointAuthenticateAuthorize np = new NetpointAuthenticateAuthorize(m_resourceType, m_forwardCookie);
        try {
            verifiedUser = np.authenticate(msgCtxt);
        } catch (Fault f) {
            msgCtxt.getInvocationStatus().setAuthenticationStatus(1);
            msgCtxt.getInvocationStatus().setErrorMessage(f.getFaultString());
            throw f;
        }
        if (verifiedUser != null) {
            // Only username credentials set the remote user; in certificate mode the verified
            // value is a subject DN and is only logged.
            if (np.isUserCredsPresent()) {
                LOGGER.log(Level.FINE, "Verified user is {0}", verifiedUser);
                msgCtxt.setRemoteUser(verifiedUser);
            } else {
                LOGGER.log(Level.FINE, "Verified user DN {0}", verifiedUser);
            }
            result.setStatus(0);
            msgCtxt.getInvocationStatus().setAuthenticationStatus(0);
        }

        // if the status is not success - we stop processing and bail out.
        if (result.getStatus() != 0) {
            // Certificate credentials take precedence over username credentials when choosing the
            // key; with neither present, the failure is attributed to the session token.
            String msg = null;
            if (np.isCertCredsPresent()) {
                msg = "FAULT_AUTHENTICATIONFAULT_INVALID_CREDENTIALS_INSIDE_THE_X509_CERTIFICATE";
            } else {
                if (np.isUserCredsPresent()) {
                    msg = "FAULT_AUTHENTICATIONFAULT_INVALID_USERNAME_OR_PASSWORD";
                } else {
                    msg = "FAULT_AUTHENTICATIONFAULT_INVALID_USER_SESSION_TOKEN";
                }
            }
            String globalizedMsg = OracleLocalizer.getInstance().getMessage(msg, messageContext.getUserLocale());
            msgCtxt.getInvocationStatus().setAuthenticationStatus(1);
            msgCtxt.getInvocationStatus().setErrorMessage(globalizedMsg);
            generateFault(globalizedMsg);

            // The result still carries status 1 here, so callers can see the failure if
            // generateFault returns.
            return result;
        }

        // Reached only after authentication succeeded, since the failure branch above has already
        // returned.
        if (m_authorize) {
            String serviceid = msgCtxt.getServiceID();
            boolean success = false;
            try {
                success = np.authorize(msgCtxt);
            } catch (Fault f) {
                msgCtxt.getInvocationStatus().setAuthorizationStatus(1);
                msgCtxt.getInvocationStatus().setErrorMessage(f.getFaultString());
                throw f;
            }
            if (success) {
                result.setStatus(0);
                msgCtxt.getInvocationStatus().setAuthorizationStatus(0);
            } else {
                // If both credential kinds are present, the certificate message overwrites the
                // username one. If neither is present, the message stays null. Both keys take the
                // verified user, which is a DN in certificate mode, and the service id as their
                // two arguments.
                String globalizedMsg = null;
                if (np.isUserCredsPresent()) {
                    String[] arguments = { verifiedUser, serviceid };
                    globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_AUTHENTICATIONFAULT_ACCESS_DENIED_USER_SERVICE",
                            arguments, messageContext.getUserLocale());
                }

                if (np.isCertCredsPresent()) {
                    String[] arguments = { verifiedUser, serviceid };
                    globalizedMsg = OracleLocalizer.getInstance().getMessage(
                            "FAULT_AUTHENTICATIONFAULT_ACCESS_DENIED_CLIENT_CERTIFICATE_WITH_SUBJECT_DN_SERVICE", arguments,
                            messageContext.getUserLocale());
                }
                msgCtxt.getInvocationStatus().setAuthorizationStatus(1);
                msgCtxt.getInvocationStatus().setErrorMessage(globalizedMsg);
                generateFault(globalizedMsg);
            } // not authorized
        } // authorize
        return result;
    }

    /**
     * Each call shuts the SDK down at most once and only while the counter is positive, so extra
     * destroy calls never push it below zero. If shutdown throws, the decrement is skipped and the
     * exception is swallowed.
     */
    public void destroy() {
        // The parent teardown runs before the SDK shutdown.
        super.destroy();

        try {
            synchronized (this) {
                if (refCount > 0) {
                    ObConfig.shutdown();
                    refCount--;
                }
            }
        } catch (Exception ex) {
            // shutdown failures are ignored
        }
    }
}
