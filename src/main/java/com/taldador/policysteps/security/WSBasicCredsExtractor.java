/*
 * Reads the WS-Security UsernameToken from the SOAP envelope of the current request or response,
 * stores its Username and Password as unverified credentials on the MessageContext, and then
 * removes the token from the Security header. The public extract method wraps the private worker
 * and turns any Fault into one generic AuthenticationFault with a localized message. The worker
 * turns any exception it meets into a Fault. The two lookup helpers match children by the
 * namespace URI of the Security header that was found. The location and namespace fields are only
 * stored and returned by the accessors, and the extraction below does not read them.
 */
package com.taldador.policysteps.security;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.Constants;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.security.wssecurity.WSSecurityUtils;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFactory;

import org.apache.axis.Message;
import org.apache.axis.message.MessageElement;

public class WSBasicCredsExtractor extends CredentialsExtractor
{
    /* This is of the form where to get the unverified user id from */
    private String m_userIdLocation;
    /* this is of the form where to get the unverified password from */
    private String m_passwordLocation;
    /* List of Name Spaces */
    private String m_nameSpaces;

    /**
     * The paths are built by plain concatenation, so DEFAULT_UIDXPATH becomes
     * /soap:Envelope/soap:Header/wsse:Security/wsse:UsernameToken/wsse:Username, which is why the
     * prefix ends with a slash.
     */
    final private static String SOAP_HEADER_XPATH = "/soap:Envelope/soap:Header/wsse:Security/wsse:UsernameToken/";
    final public static String DEFAULT_UIDXPATH = SOAP_HEADER_XPATH + "wsse:Username";
    final private static String DEFAULT_PWDXPATH = SOAP_HEADER_XPATH + "wsse:Password";

    final private static String WSSE_PREFIX = "wsse";
    final private static String[] WSSE_URI = Constants.WSSE_URI;

    public WSBasicCredsExtractor() {
        // Informational, NLS Logger
        LOGGER = LogManager.getLogger(WSBasicCredsExtractor.class);
    }

    /**
     * Any Fault from the worker is logged at INFO, with the cause at FINE, and replaced by an
     * AuthenticationFault, so callers cannot tell which check failed.
     */
    public boolean extract(MessageContext messageContext)
    throws Fault
    {
        // This try - catch block has been placed to catch all non-unique credential exceptions
        // and report them back as generic authentication failure exceptions
        try{
            LOGGER.log(Level.FINEST, "Extracting Creds for WSBASIC");
            return extractWsBasicCreds(messageContext);
        }
        catch (Fault fault)
        {
            LOGGER.log(Level.INFO, "WSBasicCredsExtractor failed to Extract creds");
            LOGGER.log(Level.FINE, "WSBasicCredsExtractor failed to Extract creds :", fault);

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

    private boolean extractWsBasicCreds(MessageContext messageContext)
    throws Fault
    {
        SOAPElement securityHeader = null;
        SOAPElement usernameToken = null;

        String userName = null;
        String userPassword = null;
        boolean status = false;

        try
        {
            // The stage picks the message to read: "Request" and "PreRequest" read the request,
            // and any other stage, including a null stage, reads the response.
            boolean isRequest = "Request".equals(messageContext.getProcessingStage())
                    || "PreRequest".equals(messageContext.getProcessingStage());
            Message axisMessage = null;
            if(isRequest)
            {
                axisMessage = messageContext.getRequest().getAxisMessage();
            }
            else // Response
            {
                axisMessage = messageContext.getResponse().getAxisMessage();
            }

            SOAPEnvelope senv = axisMessage.getSOAPEnvelope();

            // When the envelope is null or has no Security header, the user name and password stay
            // null and the null check below throws.
            if(senv != null) {
                securityHeader = WSSecurityUtils.findSecurityHeader(senv);
            }

            if(securityHeader != null) {
                // The Security header's own namespace URI is reused for the UsernameToken and for
                // its children, so they match only when they share that header's namespace.
                String namespaceURI = securityHeader.getElementName().getURI();

                SOAPFactory factory = SOAPFactory.newInstance();

                usernameToken = getUsernameToken(factory, securityHeader, namespaceURI);
                if (usernameToken != null)
                {
                    userName = getTokenValue(factory, usernameToken, "Username", namespaceURI);
                    userPassword = getTokenValue(factory, usernameToken, "Password", namespaceURI);
                }
            }
            // A missing value and a value that is blank after trimming both raise the same
            // localized fault.
            if ((userName == null) || (userPassword == null)){
                String faultMessage = "Either Username or Password or both not found to set";
                LOGGER.log(Level.INFO, faultMessage);
                String globalizedMsg = OracleLocalizer.getInstance().getMessage(
                            "FAULT_USER_NAME_OR_PASSWORD_NULL",
                            messageContext.getUserLocale());
                throw new Fault(globalizedMsg);
            }
            else if (userName.trim().equals("") || userPassword.trim().equals(""))
            {
                String faultMessage = "Either Username or Password or both not found to set";
                LOGGER.log(Level.INFO, faultMessage);
                String globalizedMsg = OracleLocalizer.getInstance().getMessage(
                            "FAULT_USER_NAME_OR_PASSWORD_NULL",
                            messageContext.getUserLocale());
                throw new Fault(globalizedMsg);
            }
            else
            {
                LOGGER.log(Level.FINEST, "Successfully retrieved username and password");

                // The password is stored exactly as the token holds it, and no check of its type
                // or encoding happens here.
                messageContext.setUnverifiedUserid(userName);
                messageContext.setUnverifiedPassword(userPassword);
                status = true;
            }

            // This is reached only after the credentials are stored. The header and envelope are
            // flagged as modified and the token is detached, so the credentials are not left in
            // the outgoing message. The casts require that the Axis message elements are returned.
            LOGGER.log(Level.FINEST, "Removing the UsernameToken Header");

            // Mark the header and envelope as modified and remove the UsernameToken
                ((MessageElement)securityHeader).setDirty(true);
                ((MessageElement)senv).setDirty(true);
                usernameToken.detachNode();
        }
        catch (Exception exp)
        {
            // Any exception from the block, such as a failed cast or SOAPFactory error, lands here
            // and is rethrown as a Fault that carries only the localized text, and the cause is
            // logged at FINE only.
            String faultMessage = "SOAP Fault when Extracting WS Basic Credentials ";
            LOGGER.log(Level.INFO, faultMessage);
            LOGGER.log(Level.FINE, faultMessage, exp);

            String globalizedMsg = OracleLocalizer.getInstance().getMessage(
                    "FAULT_SOAP_FAULT_WHEN_EXTRACTING_WS_BASIC_CREDENTIALS",
                    messageContext.getUserLocale());
            throw new Fault(globalizedMsg);
        }
        // This returns true only after a successful extraction, because every failing branch
        // throws.
        return status;
    }
    // Get the UsernameToken SOAPElement from the security header.
    private SOAPElement getUsernameToken(SOAPFactory factory, SOAPElement securityHeader, String URI)
    throws Exception
    {
        // The name has an empty prefix plus the header's URI, so matching goes by local name and
        // namespace. Only the first UsernameToken child is used and any others are ignored, and
        // null is returned when there is none.
        Name localName= factory.createName("UsernameToken", "",
                URI);
        Iterator iter = securityHeader.getChildElements(localName);
        if (iter.hasNext())
        {
            LOGGER.log(Level.FINEST, "Found the UsernameToken Header");
            SOAPElement usernameToken = (SOAPElement)iter.next();
            return usernameToken;
        }
        return null;
    }
    /**
     * Returns the text of the first child with the given local name in the header namespace, or
     * null when no such child exists, which the caller treats as missing.
     */
    private String getTokenValue(SOAPFactory factory, SOAPElement usernameToken, String tokenName, String URI)
            throws Exception
    {
        Name localName= factory.createName(tokenName, "",
                URI);
        Iterator iter = usernameToken.getChildElements(localName);
        if (iter.hasNext())
        {
            SOAPElement element = (SOAPElement)iter.next();
            String value = element.getValue();
            LOGGER.log(Level.FINEST, "Element Value retrieved for:"+tokenName);
            return value;
        }
        return null;
    }

}
