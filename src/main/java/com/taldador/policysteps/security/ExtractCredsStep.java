/*
 * Pipeline step that picks a credentials extractor in init and runs it on each message in execute,
 * so execute relies on init having set the extractor. The creds location selects the mode. A value
 * starting with "/" is an XML path root and uses the XML extractor with the configured user-ID
 * path, password path and namespaces. Any other value names a built-in extractor, which may not be
 * given those overrides. Extraction faults are logged and the step still returns status 0, except
 * when the HTTP extractor flags that credentials were not found.
 */
package com.taldador.policysteps.security;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

public class ExtractCredsStep extends AbstractStep {

    private static ILogger LOGGER =
            LogManager.getLogger(ExtractCredsStep.class);

    public static final String HTTP_EXTRACT_CREDS_FAULT =
            "HTTPCredentialsExtractionFault";
    public static final String XML_EXTRACT_CREDS_FAULT =
            "XMLCredentialsExtractionFault";
    public static final String DEFAULT_CREDS_LOCATION =
            CredentialsFactory.HTTP_EXTRACTOR;


    /**
     * Defaults to HTTP, so an unconfigured step reads the Authorization header.
     */
    private String m_credsLocation = DEFAULT_CREDS_LOCATION;
    private String m_nameSpaces = null;
    private String m_userIDLocation = null;
    private String m_pwdLocation = null;

    private CredentialsExtractor extractor = null;

    /**
     * Prefix that marks the creds location as an XML path rather than an extractor name.
     */
    private final String XML_CREDS = "/";


    public ExtractCredsStep() {
    }


    public void setCredsLocation(String credsLocation) {

        this.m_credsLocation = credsLocation;
    }

    public String getCredsLocation() {

        return this.m_credsLocation;
    }

    public void setNameSpaces(String nameSpaces) {

        this.m_nameSpaces = nameSpaces;
    }

    public String getNameSpaces() {

        return this.m_nameSpaces;
    }

    public void setUserIDLocation(String userIDLocation) {

        this.m_userIDLocation = userIDLocation;
    }

    public String getUserIDLocation() {

        return this.m_userIDLocation;
    }

    public void setPwdLocation(String pwdLocation) {

        m_pwdLocation = pwdLocation;
    }

    public String getPwdLocation() {

        return this.m_pwdLocation;
    }

    public void init() throws IllegalStateException {

        // A disabled step returns before any setup, leaving the extractor null.
        if (!this.m_enabled)
        {
            return;
        }

        // Rejects custom paths or namespaces for named extractors. For example, location "HTTP"
        // with a user-ID path set fails here; the HTTP extractor's setters ignore such values
        // anyway.
        if ( (!m_credsLocation.startsWith(XML_CREDS)) &&
             ((this.m_nameSpaces != null) ||
                (this.m_userIDLocation != null) ||
                (this.m_pwdLocation != null)) ) {

            String msg =
                    "Ambigous Step Configuration, cannot Override " +
                    this.m_credsLocation +
                    " standard Xpaths and namespaces";
            LOGGER.log(Level.SEVERE, msg);
            throw new IllegalStateException(msg );
        }

        if (m_credsLocation.startsWith(XML_CREDS)) {

            try {
                extractor = CredentialsFactory.getExtractor(
                        CredentialsFactory.XML_EXTRACTOR);
            }
            catch (Exception exp) {

                String msg =
                        "There has been some Exception when getting the " +
                        "Extractor of type " + XML_CREDS + " :" + exp;
                LOGGER.log(Level.SEVERE, "Exception in getting the " +
                           "extractor for " + XML_CREDS, exp);
                throw new IllegalStateException(msg);
            }


            // Relative paths are rooted under the location. Location "/Envelope" with user-ID path
            // "/Header/User" becomes "/Envelope/Header/User", while a path already starting with
            // "/Envelope" is kept as is.
            if (!m_userIDLocation.startsWith(m_credsLocation)) {
                m_userIDLocation =
                        new StringBuffer().append(m_credsLocation).append(m_userIDLocation).toString();
            }

            if (!m_pwdLocation.startsWith(m_credsLocation)) {
                m_pwdLocation =
                        new StringBuffer().append(m_credsLocation).append(m_pwdLocation).toString();
            }

            extractor.setPwdLocation(m_pwdLocation);
            extractor.setUserIDLocation(m_userIDLocation);

            // Namespaces are optional; when none are configured, the extractor's namespace setter
            // is not called.
            if (this.m_nameSpaces != null) {
                extractor.setNameSpaces(m_nameSpaces);
            }

        }
        else {

            try {
                // Upper-casing lets "http" or "jms" match the factory's exact constants, and the
                // normalized value is stored back on the step.
                m_credsLocation = m_credsLocation.toUpperCase();
                LOGGER.log(Level.FINEST, "Querying the Factory for Extractor");
                extractor = CredentialsFactory.getExtractor(m_credsLocation);
            }
            catch (Exception exp) {

                String msg =
                        "There has been some Exception when getting the " +
                        "Extractor of type " + m_credsLocation + " :" + exp;
                LOGGER.log(Level.SEVERE, "Exception in getting the " +
                           "extractor ", exp);
                throw new IllegalStateException(msg);
            }
        }

    }

    public IResult execute(IMessageContext messageContext) throws Fault {

        MessageContext msgCtxt = (MessageContext)messageContext;

        Result result = new Result();
        // Status 1 is set first and replaced by 0 only when execution reaches the end without a
        // Fault being rethrown.
        result.setStatus(1);

        try {
            this.extractor.extract(msgCtxt);
        }
        catch (Fault f) {
            // The HTTP extractor sets this property only when the Authorization header is absent
            // and NextStepName is not "true". In that case authentication status 1 is recorded and
            // the Fault propagates.
            if(messageContext.getProperty("HttpCredentialsNotFound")!=null) {
                messageContext.getInvocationStatus().setAuthenticationStatus(1);
                throw f;
            }
            else {
                // Any other extraction Fault is only logged at FINE, and the step falls through to
                // status 0 without having set any credentials.
                LOGGER.log(Level.FINE, "Unable to extract credentials");
            }
        }

        result.setStatus(0);
        return result;

    }
}
