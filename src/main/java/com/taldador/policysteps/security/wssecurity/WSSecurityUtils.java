package com.taldador.policysteps.security.wssecurity;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.Constants;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;

import org.apache.axis.message.MessageElement;

public class WSSecurityUtils {
    
    private static ILogger LOGGER = LogManager.getLogger(WSSecurityUtils.class);
    private final static String SECURITY = "Security";
    private final static String WSSE_URI[] = Constants.WSSE_URI;
    private final static String wsse_prefix = "wsse";
    
    //--------------------------------------------------------------------------
    //
    // PUBLIC STATIC METHODS
    //
    //--------------------------------------------------------------------------
    
    /**
     *  find wsse security header if exists
     * @param envelope the SOAP envelope to search
     * @return the security header if found, null otherwise
     * @throws SOAPException
     */
    public static SOAPElement findSecurityHeader(SOAPEnvelope envelope) throws SOAPException{
        // Tries each namespace in WSSE_URI in order, so an earlier entry wins when a header
        // carries Security elements from several namespaces.
        SOAPElement securityHeader = null;
	SOAPHeader header = envelope.getHeader();
	for(int i=0; header != null && i<WSSE_URI.length; i++) {
	    Name localName = envelope.createName(SECURITY, "", WSSE_URI[i]);
	    // Only the first Security element per namespace is taken; any further ones are ignored.
	    Iterator it = header.getChildElements(localName);
	    if(it.hasNext()) {
		securityHeader = (SOAPElement)it.next();
		LOGGER.log(Level.FINEST, "Found the Security Header");
		break;
	    }
	}
	if(securityHeader == null)
	    LOGGER.log(Level.FINEST, "Could not find the Security Header");	
	return securityHeader;
    }

    
    /**
     *  find wsse security header if exists and remove it if it is empty
     * @param envelope the SOAP envelope to modify
     * @throws SOAPException
     */
    public static void removeSecurityHeader(SOAPEnvelope envelope) 
      throws SOAPException  {
        // A header holding any child element is left in place; only an empty one is detached.
        SOAPElement securityHeader = findSecurityHeader(envelope);
	if(securityHeader != null) {
	    Iterator iter = securityHeader.getChildElements();
	    if(iter == null || !iter.hasNext()) {
		LOGGER.log(Level.FINEST, "Removing the Security Header");
		((MessageElement)envelope).setDirty(true);
		securityHeader.detachNode();
	    }
	}
    }

    public static SOAPHeaderElement addSecurityHeader(SOAPEnvelope envelope) 
      throws SOAPException  {
        // New headers always use the last WSSE_URI entry, while lookup accepts any entry.
        Name name = envelope.createName(SECURITY, wsse_prefix,
	  WSSE_URI[WSSE_URI.length - 1]); // use the last entry of WSSE_URI
	SOAPHeader header = envelope.getHeader();
	// Creates the SOAP header when the envelope has none.
	if (header == null)
	    header = envelope.addHeader();
	SOAPHeaderElement headerElement = header.addHeaderElement(name);
	// Receivers that cannot process the Security header must fault instead of ignoring it.
	headerElement.setMustUnderstand(true);
	return headerElement;
    }    

}
