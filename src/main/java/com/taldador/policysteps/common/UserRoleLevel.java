package com.taldador.policysteps.common;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.IMessageContext;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;

/**
 * Inserts a soap header for the user role level
 * into the request or response message
 * 
 *
 */
public class UserRoleLevel {
	/**
	 * Header element namespace and tag: an existing header with this qualified name is replaced
	 * rather than duplicated.
	 */
	private static final String ROLE_HEADER_NS =
		"http://schemas.gateway-vendor.example/2003/06/xml/role";
	
	public static final String ROLE_HEADER_TAG = "Level";

	/**
	 * Create role header
	 * @param roleName the name of the role
	 * @return the created SOAP header
	 */
	private SOAPHeaderElement createSoapHeader(String roleName) {
		SOAPHeaderElement she =
			new SOAPHeaderElement(ROLE_HEADER_NS, ROLE_HEADER_TAG, roleName);
		
		return she;	
	}
	
	/**
	 * Insert the soap header
	 * @param messageContext the message context
	 * @param roleName the name of the role
	 * @return true on success, false otherwise
	 */
	public boolean insertHeader(IMessageContext messageContext, String roleName) {
		MessageContext msgCtxt = (MessageContext) messageContext;
        Message am = null;
        // Only the exact "Request" stage selects the request message. "PreRequest" and every other
        // stage select the response.
        boolean processRequest =
            "Request".equals(msgCtxt.getProcessingStage());
		if (processRequest) {
            am = msgCtxt.getRequest().getAxisMessage();
        } else {
            am = msgCtxt.getResponse().getAxisMessage();
        }
            
		SOAPEnvelope se = null;
		try {
			se = am.getSOAPEnvelope();
			// A header block is created first, so the lookup and insert below have a header to
			// work with.
			if (se.getHeader() == null) {
				se.addHeader();
			}
			//Remove any header that exists and rebuild
			SOAPHeaderElement existingHeader =
				se.getHeaderByName(ROLE_HEADER_NS, ROLE_HEADER_TAG);
			if (existingHeader != null) {
				se.removeHeader(existingHeader);
			}
			
			SOAPHeaderElement soapHeader = null;

			soapHeader = createSoapHeader(roleName);
			se.addHeader(soapHeader);
			
		    // The changed Axis message is stored back into the context so later steps see the new
		    // header.
		    if (processRequest) {
			     msgCtxt.setRequestMessage(am);
		    } else {
			     msgCtxt.setResponseMessage(am);
		    }
				
			return true;
		} catch (AxisFault af) {
			LOGGER.log(Level.SEVERE, "Could not get the SOAP envelope", af);
			return false;
		} catch (Exception exc) {
			LOGGER.log(Level.SEVERE, "Could not do soap header operations", exc);
			return false;
		}
		
	}
	
	/**
	 * Shared by all instances and used by insertHeader to log failures, which are reported by
	 * returning false.
	 */
	protected static ILogger LOGGER =
		LogManager.getLogger(UserRoleLevel.class);
}
