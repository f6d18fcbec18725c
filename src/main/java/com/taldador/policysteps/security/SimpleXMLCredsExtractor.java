package com.taldador.policysteps.security;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.util.ParseXpath;

/**
 * This class extracts the credentials directly from the xml payload
 */

public class SimpleXMLCredsExtractor extends CredentialsExtractor
{
    /* This is of the form where to get the unverified user id from */
    private String m_userIdLocation;
    /* this is of the form where to get the unverified password from */
    private String m_passwordLocation;
    /* List of Name Spaces */
    private String m_nameSpaces;

    /**
     * These defaults are not applied by the shown code; the configured locations are the only ones
     * used.
     */
    final private static String DEFAULT_UIDXPATH = "wsse:Username";
    final private static String DEFAULT_PWDXPATH = "wsse:Password";

    public SimpleXMLCredsExtractor() {
        // Informational, NLS Logger
        LOGGER = LogManager.getLogger(SimpleXMLCredsExtractor.class);
    }

    /**
     * Returns true on success; every Fault, including the blank and missing value cases, surfaces
     * as the same AuthenticationFault.
     */
    public boolean extract(MessageContext messageContext)
    throws Fault
    {
        // This try - catch block has been placed to catch all non-unique credential exceptions
        // and report them back as generic authentication failure exceptions
        try{
            return extractXMLCredentials(messageContext);
        }
        catch (Fault fault)
        {
            LOGGER.log(Level.INFO, "SimpleXMLCredsExtractor failed to Extract creds");
            LOGGER.log(Level.FINE, "SimpleXMLCredsExtractor failed to Extract creds :", fault);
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
     * Uses Xpath to extract the user name and password from the xml
     *
     * In case of processing errors in trying to look for the username and password
     * Fault is thrown
     * @param msgCtxt
     * @return boolean indicates whether the operation was performed succesfully
     * @throws Fault Thrown in case of any errors
     */
    private boolean extractXMLCredentials(MessageContext msgCtxt)
    throws Fault
    {
        String userName = null;
        String userPassword = null;

        // Both locations must be configured; if either is null no XPath is evaluated and the
        // request fails as if the values were missing.
        if( (m_userIdLocation != null) && (m_passwordLocation != null) ) {
            // The namespace list is handed to the parser so prefixes used in the location
            // expressions can resolve; a null list is passed on as is.
            ParseXpath px = new ParseXpath(msgCtxt, m_nameSpaces);
            userName = px.evalParam(m_userIdLocation);
            userPassword = px.evalParam(m_passwordLocation);
        }

        // Both values are required; a missing or whitespace-only value on either side ends in the
        // same fault key.
        if ((userName != null) && (userPassword != null)){
            if(userName.trim().equals("") || userPassword.trim().equals("")) {
                String globalizedMsg = OracleLocalizer.getInstance().getMessage(
                            "FAULT_USER_NAME_OR_PASSWORD_NULL",
                            msgCtxt.getUserLocale());
                throw new Fault(globalizedMsg);
            }
        } else {
             String globalizedMsg = OracleLocalizer.getInstance().getMessage(
                    "FAULT_USER_NAME_OR_PASSWORD_NULL",
                    msgCtxt.getUserLocale());

             throw new Fault(globalizedMsg);
        }

        // Values are stored untrimmed; trimming is used only for the emptiness test.
        msgCtxt.setUnverifiedUserid(userName);
        msgCtxt.setUnverifiedPassword(userPassword);

        return true;
    }
}
