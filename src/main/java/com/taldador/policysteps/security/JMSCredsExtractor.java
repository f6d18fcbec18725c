package com.taldador.policysteps.security;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;

/**
 * Class that abstracts the extraction of the user name credential
 * from the JMS sender property of the incoming message.
 */

public class JMSCredsExtractor extends CredentialsExtractor
{
    /* This is of the form where to get the unverified user id from */
    private String m_userIdLocation;
    /* this is of the form where to get the unverified password from */
    private String m_passwordLocation;
    /* List of Name Spaces */
    private String m_nameSpaces;

    public JMSCredsExtractor() {
        // Informational, NLS Logger
        LOGGER = LogManager.getLogger(JMSCredsExtractor.class);
    }

    /**
     * Returns true once an unverified user id has been set on the context; any Fault from
     * extraction is replaced by a generic AuthenticationFault.
     */
    public boolean extract(MessageContext messageContext)
    throws Fault
    {
        // This try - catch block has been placed to catch all non-unique credential exceptions
        // and report them back as generic authentication failure exceptions
        try{
            return extractJMSCreds(messageContext);
        }
        catch (Fault fault)
        {
            LOGGER.log(Level.INFO, "JMSCredsExtractor failed to Extract creds");
            LOGGER.log(Level.FINE, "JMSCredsExtractor failed to Extract creds :", fault);
            // The original Fault is logged only at FINE, so the caller never learns whether the
            // sender was missing or blank.
            String globalizedMsg = OracleLocalizer.getInstance().getMessage(
                        "FAULT_AUTHENTICATION_FAILED_1",
                        messageContext.getUserLocale());
            throw new Fault(null,
                        "AuthenticationFault",
                        globalizedMsg, null, null);
        }
    }

    public String getNameSpaces()
    {
        return m_nameSpaces;
    }

    public String getPwdLocation()
    {
        return m_passwordLocation;
    }

    public String getUserIDLocation()
    {
        return m_userIdLocation;
    }

    public void setNameSpaces(String nsaces)
    {
        m_nameSpaces = nsaces;
    }

    public void setPwdLocation(String pwd)
    {
        m_passwordLocation = pwd;
    }

    public void setUserIDLocation(String uid)
    {
        m_userIdLocation = uid;
    }
    /**
     * Private internal function for extracting the credentials.
     * Uses MessageContext APIs to set the userName and password once they are extracted.
     * The user name is taken from the JMS_TIBCO_SENDER message property; no password is set.
     *
     * In case of processing errors in trying to look for the username and password
     * Fault is thrown
     * @param msgCtxt
     * @return boolean indicates whether the operation was performed succesfully
     * @throws Fault Thrown in case of any errors
     */
    private boolean extractJMSCreds(MessageContext msgCtxt)
    throws Fault
    {

        boolean status = false;

        String userName = (String)msgCtxt.getProperty("JMS_TIBCO_SENDER");
        // The password is always null here; the JMS sender property carries only a user name.
        String userPassword = null;

        // Since the password is always null, this branch is taken exactly when the sender property
        // is absent.
        if(userName == null && userPassword == null) {

            String msg = "User name or password or both are null or not correctly specified";
            String globalizedMsg = OracleLocalizer.getInstance().getMessage(
                    "FAULT_USER_NAME_OR_PASSWORD_NULL_1",
                    msgCtxt.getUserLocale());

            LOGGER.log(Level.FINE, msg);
            throw new Fault(globalizedMsg);
        }

        // A sender made only of whitespace is rejected like a missing one; the name itself is
        // stored untrimmed.
        if(userName != null && !userName.trim().equals("")) {
            msgCtxt.setUnverifiedUserid(userName);
            // Stores a null password, so later steps must accept a user id with no password.
            msgCtxt.setUnverifiedPassword(userPassword);
            status = true;
        } else {
             String globalizedMsg = OracleLocalizer.getInstance().getMessage(
                    "FAULT_USER_NAME_OR_PASSWORD_NULL",
                    msgCtxt.getUserLocale());

             throw new Fault(globalizedMsg);
        }

        return status;
    }

}
