/*
 * Authenticates a web-service message against an access server and then checks whether the user
 * may use the requested resource. authenticate builds a resource request from the service URL and
 * HTTP method and stops with null when that resource is not protected. Otherwise it looks for an
 * ObSSOCookie session token, first in the Cookie header and then in a WS-Security header. When no
 * usable token is found, it logs in with the unverified username and password, or failing that
 * with a signing or transport certificate. The user session and resource request are kept in
 * fields, so authorize only works after authenticate has run on the same instance. After a fresh
 * login it stores the token in the message context, may write it into the SOAP Security header,
 * and stores parsed user attributes as a context property.
 */
package com.taldador.policysteps.security.brivavel;

import HTTPClient.Codecs;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.Constants;
import com.taldador.policysteps.sdk.Fault;
import com.brivavel.access.ObAccessException;
import com.brivavel.access.ObResourceRequest;
import com.brivavel.access.ObUserSession;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPHeaderElement;

import org.apache.axis.Message;
import org.apache.axis.message.MessageElement;

/**
 * Holds per-message state between authenticate and authorize, so one instance serves one
 * authenticate/authorize sequence.
 */
public class NetpointAuthenticateAuthorize {
    private static ILogger LOGGER =
        LogManager.getLogger(NetpointAuthenticateAuthorize.class);

    private String m_resourceType;
    private boolean m_forwardCookie;
    /**
     * Set by authenticate from either the session token or the credentials; authorize returns
     * false while this is still null.
     */
    private ObUserSession m_userSession = null;
    private ObResourceRequest m_resourceRequest = null;
    /**
     * Set by authenticate when it falls back to the unverified username; it decides which identity
     * authenticate returns.
     */
    boolean m_userCredsPresent = false;
    /**
     * Set by authenticate when it falls back to a certificate because no username was supplied.
     */
    boolean m_certCredsPresent = false;

    private static final String WSSE_PREFIX = "wsse";
    /**
     * Namespace URIs for the Security header, tried in array order when searching; new elements
     * are always created in the last entry.
     */
    private static final String[] WSSE_URI = Constants.WSSE_URI;
    private static final String BRIVAVEL_PREFIX = "brivavel";
    private static final String BRIVAVEL_NS =
        "http://schemas.brivavel.com/ws/2004/04/authentication";

    public NetpointAuthenticateAuthorize(String resourceType,
        boolean forwardCookie) {
        m_resourceType = resourceType;
        m_forwardCookie = forwardCookie;
    }

    boolean isUserCredsPresent() {
        return m_userCredsPresent;
    }

    boolean isCertCredsPresent() {
        return m_certCredsPresent;
    }

    /**
     * Returns the authenticated identity, or null when the resource is unprotected, no credentials
     * are available, login fails or the session status is not 1.
     */
    public String authenticate(MessageContext msgCtxt)
        throws Fault {
        boolean sessionTokenPresent = false;
        boolean sessionTokenInvalid = false;
        String userName = msgCtxt.getUnverifiedUserid();
        String userPassword = msgCtxt.getUnverifiedPassword();
        String serviceUrl = msgCtxt.getServiceURL();
	String methodName = msgCtxt.getRequest().getMethodName();
	if(methodName == null) {
		LOGGER.log(Level.FINEST, "Method name returned null. Setting it to GET.");
		methodName = "GET";
	}
        X509Certificate signedCert = null;
        String resourceUrl = serviceUrl.substring(serviceUrl.indexOf(":") + 1);
        LOGGER.log(Level.FINEST, "Checking Resource Type:" + m_resourceType +
            ", URL:" + resourceUrl + ", Operation:" + methodName);

        //check if resource is protected
        try {
            m_resourceRequest = new ObResourceRequest(m_resourceType,
                resourceUrl, methodName);

            // An unprotected resource, or any Throwable while checking, ends authentication with
            // null and leaves m_userSession unchanged.
            if (!m_resourceRequest.isProtected()) {
                LOGGER.log(Level.FINEST, "Resource " + m_resourceType + ":" +
                    resourceUrl + " unprotected");

                return null;
            }

            LOGGER.log(Level.FINEST, "Resource " + m_resourceType + ":" +
                resourceUrl + " protected");
        } catch (Throwable t) {
            LOGGER.log(Level.FINEST, "Resource is " + resourceUrl +
                " unprotected", t);

            return null;
        }

        // Getting ObSSOCookie
        String sessionToken = null;
        // A failure while reading the token is only logged and treated the same as no token.
        try {
            sessionToken = getSessionToken(msgCtxt);
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Error while extracting the user session token");
        }

        //if so
        //check if ObSSOCookie is set
        //if cookie is set
        //authenticate using cookie
        //set user session
        if (sessionToken != null) {
            sessionTokenPresent = true;
            LOGGER.log(Level.FINEST,
                "Trying to create user session (authenticating) using session token");

            try {
                m_userSession = new ObUserSession(sessionToken);

                // Status 1 is the logged-in state, as authorize also assumes; any other status
                // sends control to the credential fallback below.
                if (m_userSession.getStatus() != 1) {
                    LOGGER.log(Level.FINEST,
                        "Session token is invalid. User Status is " +
                        m_userSession.getStatus());
                    sessionTokenInvalid = true;
                }
            } catch (Throwable t) {
                LOGGER.log(Level.FINEST,
                    "Unable to create the user session using session token ", t);
                sessionTokenInvalid = true;
            }
        }

        //if Session Token is not present or Session Token is invalid
        //authenticate using username and password if available
        //if username is not set for user
        //authenticate using signing certificate (or transport cert)
        //if no certificate is available stop with null
        //else
        //set user session
        if (!sessionTokenPresent || sessionTokenInvalid) {
            // The password is not checked here: a username alone selects user credentials, while a
            // missing username switches to certificates.
            if (userName == null) {
                LOGGER.log(Level.FINEST,
                    "Username and Password are null for the user to be authenticated");

                signedCert = msgCtxt.getIncomingCreds().getSignCert();

                if (signedCert == null) {
		    // Used only when there is no signing certificate; the first transport certificate is
		    // taken, and a null or empty array leaves none.
		    X509Certificate[] signerCerts = msgCtxt.getIncomingCreds().getTransportCert();
		    signedCert = (signerCerts != null && signerCerts.length > 0) ? signerCerts[0] : null;
                }

                if (signedCert == null) {
                    LOGGER.log(Level.WARNING,
                        "Valid ObSSOCookie, Username/Password or signing certificate " +
                        "is required for the user to be authenticated with COREid.");

                    return null;
                } else {
                    m_certCredsPresent = true;
                }
            } else {
                m_userCredsPresent = true;
            }

            Hashtable cred = null;

            try {
                cred = new Hashtable();

                if (m_userCredsPresent) {
                    LOGGER.log(Level.FINEST,
                        "Authenticating using the username and password");
                    // Table keys "userid", "password" and "certificate" are the credential names
                    // handed to the ObUserSession constructor.
                    cred.put("userid", userName);

                    if (userPassword != null) {
                        cred.put("password", userPassword);
                    }
                }

                if (m_certCredsPresent) {
                    LOGGER.log(Level.FINEST,
                        "Authenticating using the certificate");

                    LOGGER.log(Level.FINEST,
                        "Subject DN" + signedCert.getSubjectDN().getName());

                    // The certificate's encoded bytes are sent as a base64 string.
                    String base64EncodedCert = new String(Codecs.base64Encode(
                                signedCert.getEncoded()));
                    cred.put("certificate", base64EncodedCert);
                }
                m_userSession = new ObUserSession(m_resourceRequest, cred);

                // Header-variable actions from the login become the user attribute map; with no
                // actions the stored property is null.
                Hashtable retActions = m_userSession.getActions("HeaderVar");

                LOGGER.log(Level.FINEST,
                    "Authentication return actions : " + retActions);

                HashMap attrMap = getUserAttributes(retActions);
                LOGGER.log(Level.INFO, "User attributes set in the message context: " + attrMap); 
                msgCtxt.setProperty("wsm-user-attributes", 
                                    attrMap);
            } catch (Throwable t) {
                // Any failure during the credential login returns null, even when an earlier token
                // session object is still held in m_userSession.
                if (m_userCredsPresent) {
                    LOGGER.log(Level.FINEST,
                        "Unable to create the user session using user credentials", t);
                } else {
                    LOGGER.log(Level.FINEST,
                        "Unable to create the user session using certificate credentials", t);
                }

		return null;
            }
        }

        // Reached either with a valid token session or after a successful credential login.
        if (m_userSession.getStatus() == 1) {
            String userSessionToken = m_userSession.getSessionToken();

            msgCtxt.setProperty("ObSSOCookie", userSessionToken);

            LOGGER.log(Level.FINEST, "Adding ObSSOCookie to the SOAP Header");
            //Add ObSSOCookie to the SOAP header if not already present and forwardcookie is true.
            if (!sessionTokenPresent && m_forwardCookie) {
                addSecurityToken(msgCtxt, userSessionToken);
            }

            // Identity precedence: certificate subject DN, then the supplied username, then the
            // identity stored in a token session.
            if (m_certCredsPresent) {
                return signedCert.getSubjectDN().getName();
            } else if (m_userCredsPresent) {
                return userName;
            } else {
                return m_userSession.getUserIdentity();
            }
        } else {
            //authentication failure
            LOGGER.log(Level.FINEST,
                "User Status is " + m_userSession.getStatus());
        }

        return null;
    }

    /**
     * Maps each action name to its list of colon-separated values; returns null for a null or
     * empty table, and a null value maps to a null list.
     */
    private HashMap getUserAttributes(Hashtable retActions) {
        if ((retActions == null) || (retActions.size() == 0)) {
            return null;
        }

        HashMap userAttrs = new HashMap();
        Enumeration enumeration = retActions.keys();

        while (enumeration.hasMoreElements()) {
            String attrName = (String) enumeration.nextElement();
            Object attrValue = retActions.get(attrName);
            ArrayList valueList = null;

            if (attrValue != null) {
                // Byte-array values are decoded with the platform default charset; other values
                // are converted with toString.
                String value = (attrValue instanceof byte[])
                    ? new String((byte[]) attrValue) : attrValue.toString();
                valueList = getAttributeValues(value);
            }

            userAttrs.put(attrName, valueList);
        }

        return userAttrs;
    }

    /**
     * Splits on colons that are not escaped by a single backslash. For example "a:b\:c" splits at
     * the first colon only and gives ["a", "b:c"]; a leading colon yields an empty first value.
     */
    private ArrayList getAttributeValues(String input) {
        if ((input == null) || (input.length() == 0)) {
            return null;
        }

        char[] valueArray = input.toCharArray();

        ArrayList valueList = new ArrayList();
        // Starting prevChar at the first character means index 0 is checked against itself, so a
        // leading ':' always counts as a separator.
        char prevChar = valueArray[0];
        int prevMarker = -1;

        for (int i = 0; i < valueArray.length; i++) {
            // A colon after two backslashes is treated as a separator, because the first backslash
            // escapes the second; for example x, \, \, :, y splits into "x\" and "y".
            if (
                (valueArray[i] == ':') &&
                    (   // ':' char
                            (prevChar != '\\') ||
                            ((prevChar == '\\') && (i - 2 > -1) &&
                            (valueArray[i - 2] == '\\'))
                        ) // java escaped '\\:' or '\\\\:', i.e not escaped ':' 
            ) {
                String value = new String(valueArray, prevMarker + 1, (i -
                            (prevMarker + 1)));
                valueList.add(unescape(value));
                prevMarker = i;
            }

            prevChar = valueArray[i];
        }

        // The text after the last separator, or the whole input when there is none, is always
        // added as the final value.
        valueList.add(unescape(
                new String(valueArray, prevMarker + 1,
                    (valueArray.length - (prevMarker + 1)))));

        return valueList;
    }

    /**
     * Removes the escape backslash from doubled backslashes first, then removes the backslash
     * before a colon. Because each pass searches from the start again, a run of backslashes
     * shrinks to a single one, so four become one.
     */
    private String unescape(String value)
    {
        StringBuffer buf = new StringBuffer(value);
        int idx = -1;

        while ((idx = buf.indexOf("\\\\")) > -1) {
            buf.deleteCharAt(idx);
        }

        while ((idx = buf.indexOf("\\:")) > -1) {
            buf.deleteCharAt(idx);
        }

        return buf.toString();
    }

    /**
     * Returns true only when the session is logged in (status 1) and the access server grants the
     * resource request built by authenticate.
     */
    public boolean authorize(MessageContext msgCtxt)
        throws Fault {
        if (m_userSession == null) {
            return false;
        }

        if (m_userSession.getStatus() == 1) {
            LOGGER.log(Level.FINEST,
                "user status is LOGGEDIN " + m_userSession.getStatus());

            try {
                if (m_userSession.isAuthorized(m_resourceRequest)) {
                    LOGGER.log(Level.FINEST, "Authorization Successful.");
                    LOGGER.log(Level.FINEST,
                        "User Session Token present");

                    return true;
                } else {
                    LOGGER.log(Level.SEVERE, "Unable to authorize the user");

                    return false;
                }
            } catch (ObAccessException obe) {
                LOGGER.log(Level.SEVERE, "Unable to authorize the user", obe);

                return false;
            }
        } else {
            LOGGER.log(Level.FINEST,
                "User status is " + m_userSession.getStatus());

            return false;
        }
    }

    /**
     * Returns the first matching header child for the first namespace URI that has one, or null
     * when no URI matches.
     */
    private SOAPElement findElement(SOAPEnvelope envelope, String elementName)
        throws SOAPException {
        SOAPElement selement = null;
        SOAPFactory factory = SOAPFactory.newInstance();
        for (int i=0; i<WSSE_URI.length; i++) {
            Name localName = factory.createName(elementName, WSSE_PREFIX,
                                                WSSE_URI[i]);
            Iterator it = envelope.getHeader().getChildElements(localName);
            if (it.hasNext()) {
                selement = (SOAPElement) it.next();
                break;
            }
        }

        return selement;
    }

    /**
     * Errors are only logged, so a failed insertion does not change the result of authenticate.
     */
    private void addSecurityToken(MessageContext msgCtxt,
        String userSessionToken) {
        try {
            // Stages "Request" and "PreRequest" edit the request message; every other stage edits
            // the response message.
            boolean isRequest = "Request".equals(msgCtxt.getProcessingStage()) ||
                "PreRequest".equals(msgCtxt.getProcessingStage());
            Message axisMessage = null;

            if (isRequest) {
                axisMessage = msgCtxt.getRequest().getAxisMessage();
            } else {
                axisMessage = msgCtxt.getResponse().getAxisMessage();
            }

            SOAPEnvelope senv = axisMessage.getSOAPEnvelope();
            ((org.apache.axis.message.SOAPEnvelope) senv).setDirty(true);

            SOAPFactory factory = SOAPFactory.newInstance();
            SOAPElement selement = findElement(senv, "Security");

            // With no Security header, a new one is created in the last namespace URI, holding a
            // single BinarySecurityToken.
            if (selement == null) {
                LOGGER.log(Level.FINEST,
                    "Unable to find the security header. Trying to add the security Header");

                Name header = factory.createName("Security", WSSE_PREFIX,
                    WSSE_URI[WSSE_URI.length - 1]);
                SOAPHeaderElement headerElement = senv.getHeader()
                                                      .addHeaderElement(header);
                Name secToken = factory.createName("BinarySecurityToken",
                    WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]);
                SOAPElement tokenElement = headerElement.addChildElement(secToken);

                tokenElement.addTextNode(userSessionToken);

                // This branch uses the short "wsse:Base64Binary" encoding value, while the branch
                // for an existing header writes the full URI form.
                tokenElement.addAttribute(factory.createName("EncodingType",
                        WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]),
                    "wsse:Base64Binary");
                tokenElement.addAttribute(factory.createName("ValueType",
                        WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]),
                    "brivavel:ObSSOCookie");
                // Declares the brivavel prefix on the token element itself, so the
                // "brivavel:ObSSOCookie" ValueType resolves wherever the token sits.
                tokenElement.addNamespaceDeclaration(BRIVAVEL_PREFIX, BRIVAVEL_NS);

                LOGGER.log(Level.FINEST,
                    "token element is " + tokenElement.toString());
            } else {
                ((MessageElement) selement).setDirty(true);
                LOGGER.log(Level.FINEST,
                    "Found Security Header. Trying to add the security token");

                selement.getElementName().getURI();

                Name secToken = factory.createName("BinarySecurityToken",
                    WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]);
                SOAPElement tokenElement = null;

                // The token is added next to whatever children the existing Security header
                // already has.
                tokenElement = selement.addChildElement(secToken);
                tokenElement.addTextNode(userSessionToken);
                tokenElement.addAttribute(factory.createName("EncodingType",
                        WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]),
                    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary");
                tokenElement.addAttribute(factory.createName("ValueType",
                        WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]),
                    "brivavel:ObSSOCookie");
                tokenElement.addNamespaceDeclaration(BRIVAVEL_PREFIX, BRIVAVEL_NS);

                LOGGER.log(Level.FINEST,
                    "token element is " + tokenElement.toString());
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,
                "Unable to add the ObSSOCookie to the SOAP Header " +
                ex.getMessage());
        }
    }

    /**
     * Returns the ObSSOCookie value from the Cookie header if present, otherwise from a
     * BinarySecurityToken in the SOAP Security header, otherwise null.
     */
    private String getSessionToken(MessageContext msgCtxt)
        throws SOAPException {
        LOGGER.entering("NetpointAuthenticateAuthorize", "getSessionToken");
        // See if it's in a cookie:
        final String cookie = msgCtxt.getHeader("Cookie");

        if (cookie != null) {
            // break it into attribute-value pairs:
            StringTokenizer st = new StringTokenizer(cookie, ";");

            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim();

                if (token.startsWith("ObSSOCookie=")) {
                    // Only the text after the first '=' is kept, so any '=' inside the value stays
                    // part of the token.
                    String obSSOCookie = token.substring(token.indexOf("=") +
                            1);

                    if (LOGGER.isLoggable(Level.FINEST)) {
                        LOGGER.log(Level.FINEST,
                            "Found ObSSOCookie in protocol header. Value starts with:" +
                            ((obSSOCookie.length() > 20)
                            ? obSSOCookie.substring(0, 9) : obSSOCookie));
                    }

                    return obSSOCookie;
                }
            }
        }

        boolean isRequest = "Request".equals(msgCtxt.getProcessingStage()) ||
            "PreRequest".equals(msgCtxt.getProcessingStage());
        Message axisMessage = null;

        if (isRequest) {
            axisMessage = msgCtxt.getRequest().getAxisMessage();
        } else {
            axisMessage = msgCtxt.getResponse().getAxisMessage();
        }

        SOAPEnvelope senv = null;

        // If the envelope cannot be read, the message is treated as having no token, instead of
        // failing.
        try {
            senv = axisMessage.getSOAPEnvelope();
        } catch (Exception ex) {
            // no SOAP envelope available, so no token in it
            return null;
        }

        if (senv == null) {
            return null;
        }

        SOAPElement selement = findElement(senv, "Security");

        if (selement == null) {
            return null;
        }

        String prefix = selement.getElementName().getPrefix();
        String URI = selement.getElementName().getURI();
        LOGGER.log(Level.FINEST, "Found the Security Header");

        SOAPFactory factory = SOAPFactory.newInstance();
        // The token child is looked up in the prefix and namespace of the Security header that was
        // actually found, not a fixed one.
        Name localName = factory.createName("BinarySecurityToken", prefix, URI);
        Iterator it = selement.getChildElements(localName);

        while (it.hasNext()) {
            LOGGER.log(Level.FINEST, "Found the BinarySecurityToken element");

            SOAPElement se = (SOAPElement) it.next();
            Iterator attrIt = se.getAllAttributes();

            while (attrIt.hasNext()) {
                Name attrName = (Name) attrIt.next();
                String name = attrName.getLocalName();
                String value = se.getAttributeValue(attrName);

                // Any token whose ValueType ends with "ObSSOCookie" matches, whatever prefix it
                // uses.
                if (name.equals("ValueType") &&
                        value.endsWith("ObSSOCookie")) {
                    String obSSOCookie = se.getValue();

                    if (obSSOCookie == null) {
                        LOGGER.log(Level.WARNING,
                            "Found ObSSOCookie in SOAP envelope. But it has null value.");
                    } else {
                        if (LOGGER.isLoggable(Level.FINEST)) {
                            LOGGER.log(Level.FINEST,
                                "Found ObSSOCookie in SOAP envelope. Value starts with:" +
                                ((obSSOCookie.length() > 20)
                                ? obSSOCookie.substring(0, 9) : obSSOCookie));
                        }
                    }

                    // The token element is removed from the envelope before it is returned, so it
                    // no longer travels on in the message; a null value is still returned after
                    // removal.
                    se.detachNode();

                    return obSSOCookie;
                }
            }
        }

        return null;
    }

}
