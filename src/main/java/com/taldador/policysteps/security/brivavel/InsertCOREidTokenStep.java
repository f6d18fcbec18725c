/*
 * Puts the string from the message context property ObSSOCookie into the SOAP header of the
 * current message as a WS-Security BinarySecurityToken. execute reads the property and raises a
 * fault when it is missing, then passes it to addSecurityToken. addSecurityToken picks the request
 * or response message by processing stage. It then either adds the token to an existing Security
 * header found by findElement, or creates a new Security header under the last WSSE namespace and
 * puts the token there.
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

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPHeaderElement;

import org.apache.axis.Message;
import org.apache.axis.message.MessageElement;

public class InsertCOREidTokenStep
extends AbstractStep {
    private static ILogger LOGGER = LogManager.getLogger(InsertCOREidTokenStep.class);
    private String m_nameSpace;
    private static final String WSSE_PREFIX = "wsse";
    /**
     * Namespaces are searched in array order, and the last entry is the one used when a new
     * Security header has to be created.
     */
    private static final String[] WSSE_URI = Constants.WSSE_URI;
    private static final String BRIVAVEL_PREFIX = "brivavel";
    private static final String BRIVAVEL_NS = "http://schemas.brivavel.com/ws/2004/04/authentication";

    public void setNamespaceUrl(String nameSpace) {
        this.m_nameSpace = nameSpace;
    }

    public String getNamespaceUrl() {
        return this.m_nameSpace;
    }

    public void init() throws IllegalStateException {
    }

    public IResult execute(IMessageContext ctx) throws Fault {
        LOGGER.log(Level.FINE, "Step {0} called", this.m_name);
        MessageContext msgCtxt = (MessageContext)ctx;
        Result result = new Result();
        // Status starts at 1 and is set to 0 only after addSecurityToken returns.
        result.setStatus(1);
        // The cast fails if something other than a String is stored under this property.
        String userSessionToken = (String)msgCtxt.getProperty("ObSSOCookie");
        if (userSessionToken == null) {
            String msg = "ObSSOCookie not available in the message context";
            // The fault text is localized for the user's locale, while the log gets the fixed
            // English text.
            String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_OBSSOCOOKIE_NOT_AVAILABLE_IN_THE_MESSAGE_CONTEXT", ctx.getUserLocale());
            LOGGER.log(Level.SEVERE, msg);
            this.generateFault(globalizedMsg);
        }
        this.addSecurityToken(msgCtxt, userSessionToken);
        result.setStatus(0);
        return result;
    }

    // Returns the first header element with the given local name under any of the known WSSE namespaces.
    private SOAPElement findElement(SOAPEnvelope soapEnvelope, String localPart) throws SOAPException {
        SOAPElement securityElement = null;
        SOAPFactory fac = SOAPFactory.newInstance();
        // The first namespace with a matching child wins. For example, if the header holds
        // Security only under the second URI, the first pass finds nothing and continues, and the
        // second pass returns that element. If no namespace matches, null is returned.
        for (int counter = 0; counter < WSSE_URI.length; ++counter) {
            Name name = fac.createName(localPart, WSSE_PREFIX, WSSE_URI[counter]);
            Iterator it = soapEnvelope.getHeader().getChildElements(name);
            if (!it.hasNext()) continue;
            securityElement = (SOAPElement)it.next();
            break;
        }
        return securityElement;
    }

    private void addSecurityToken(MessageContext ctx, String sessionToken) throws Fault {
        try {
            // Only the stages "Request" and "PreRequest" select the request; any other stage,
            // including a null one, edits the response.
            boolean isRequest = "Request".equals(ctx.getProcessingStage()) || "PreRequest".equals(ctx.getProcessingStage());
            Message msg = null;
            if (isRequest) {
                msg = ctx.getRequest().getAxisMessage();
            } else {
                msg = ctx.getResponse().getAxisMessage();
            }
            SOAPEnvelope soapEnvelope = msg.getSOAPEnvelope();
            org.apache.axis.message.SOAPEnvelope env = (org.apache.axis.message.SOAPEnvelope)soapEnvelope;
            // The envelope is marked dirty so Axis treats it as modified after the header edits
            // below.
            env.setDirty(true);
            SOAPFactory fac = SOAPFactory.newInstance();
            SOAPElement securityElement = this.findElement(soapEnvelope, "Security");
            if (securityElement == null) {
                LOGGER.log(Level.FINEST, "Unable to find the security header. Trying to add the security Header");
                // With no existing header, the Security element and all its token names use the
                // last WSSE_URI entry.
                Name securityName = fac.createName("Security", WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]);
                SOAPHeaderElement secHeaderElement = soapEnvelope.getHeader().addHeaderElement(securityName);
                Name btstName = fac.createName("BinarySecurityToken", WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]);
                SOAPElement btst = secHeaderElement.addChildElement(btstName);
                btst.addTextNode(sessionToken);
                // The literal "wsse:" prefix in this value matches WSSE_PREFIX, which is the
                // prefix bound on the new element.
                btst.addAttribute(fac.createName("EncodingType", WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]), "wsse:Base64Binary");
                btst.addAttribute(fac.createName("ValueType", WSSE_PREFIX, WSSE_URI[WSSE_URI.length - 1]), "brivavel:ObSSOCookie");
                // Declares the brivavel prefix on the token itself, so the QName value
                // "brivavel:ObSSOCookie" in ValueType resolves.
                btst.addNamespaceDeclaration(BRIVAVEL_PREFIX, BRIVAVEL_NS);
            } else {
                MessageElement mel = (MessageElement)securityElement;
                // The found header element is also marked dirty, because the token is added
                // beneath it rather than under a new header.
                mel.setDirty(true);
                LOGGER.log(Level.FINEST, "Found Security Header. Trying to add the security token");
                // The token reuses the existing header's prefix and namespace so it sits in the
                // same WSSE version. For example, a header with prefix "sec" yields the
                // EncodingType value "sec:Base64Binary".
                String prefix = securityElement.getElementName().getPrefix();
                String namespaceURI = securityElement.getElementName().getURI();
                Name btstName = fac.createName("BinarySecurityToken", prefix, namespaceURI);
                SOAPElement btst = securityElement.addChildElement(btstName);
                btst.addTextNode(sessionToken);
                btst.addAttribute(fac.createName("EncodingType", prefix, namespaceURI), prefix + ":Base64Binary");
                btst.addAttribute(fac.createName("ValueType", prefix, namespaceURI), "brivavel:ObSSOCookie");
                btst.addNamespaceDeclaration(BRIVAVEL_PREFIX, BRIVAVEL_NS);
            }
        }
        catch (Exception ex) {
            // Failures are logged and end the step with a fault.
            LOGGER.log(Level.SEVERE, "Unable to add the ObSSOCookie to the SOAP Header " + ex.getMessage());
            // Unlike the missing-cookie fault in execute, this fault text is not localized and
            // includes the exception message.
            this.generateFault("Unable to add the ObSSOCookie to the SOAP Header " + ex.getMessage());
        }
    }
}
