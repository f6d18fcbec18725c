package com.taldador.agent.tibco;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.tibco.plugin.soap.errors.SoapPluginException;
import com.tibco.plugin.soap.processors.SoapContext;
import com.tibco.plugin.soap.processors.SoapFaultContext;
import com.tibco.plugin.soap.xdata.SoapCommonConfig;
import com.tibco.plugin.soap.xdata.SoapRequestConfig;
import com.tibco.plugin.soap.xdata.SoapServiceConfig;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.helpers.SoapMessageHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Keeps track of Request/Response between Tibco Soap Processor calls, and retrieves the soap message and
 * other related information from the SOAP Context objects.
 */

public class TibcoContext {
	
	private static final String CLASSNAME = TibcoContext.class.getName();
	private static final ILogger LOGGER = LogManager.getLogger(CLASSNAME);
	
	/**
	 * Key under which the request-phase context is stored in the SoapContext job context, so that
	 * the later response or fault call can retrieve the same instance.
	 */
	private static final String TIBCO_CONTEXT = "TibcoContext";

	//Result of the SOAP processor calls to the Handler
	
	private SOAPMessage	m_requestMessage;
	private SOAPMessage m_responseMessage;
	private HashMap		m_properties;

	private boolean	    m_isFaultResponse = false;
	/**
	 * Starts true because a new instance is only created for a request; getContext sets it to
	 * false once a response or fault is attached.
	 */
	private boolean		m_isInput		  = true; //true for request, false for result/fault
	private String		m_serviceID; //path of the service endpoint URL
	private String		m_serviceURL;
	private String		m_serviceName;


	//construction and initialization

	public TibcoContext() {
		m_properties = new HashMap();
	}

	//create the Tibco Context from SOAP Context, for request or response
	public static TibcoContext getContext(SoapContext soapContext) throws SoapPluginException {
		
		// Stays null only on the fault path when no context was stored, and callers treat that
		// null return as "nothing to handle".
		TibcoContext    tibcoContext = null;
		SOAPMessage     jaxSoapMsg   = null;

		if( soapContext.isInput() ) {
			
			LOGGER.log(Level.FINE, "Soap Context Type: Request");
			// create the COREsvContext and fill it with values from soapContext 
			tibcoContext = new TibcoContext();			
			
			// get the Soap message
			jaxSoapMsg = getSOAPMessage(soapContext);
			
			// set the Request Message
			tibcoContext.setRequestMessage(jaxSoapMsg);

			// set the Endpoint, service path and Service Name from the configuration
			
	        SoapCommonConfig soapConfig = soapContext.getConfiguration();
	        
	        // A SoapServiceConfig carries both an endpoint and a service QName; any other
	        // configuration is cast to SoapRequestConfig, and a different type there throws
	        // ClassCastException.
	        if (soapConfig instanceof SoapServiceConfig) {
		        tibcoContext.m_serviceURL = ((SoapServiceConfig)soapConfig).getServiceEndpoint();
		        try {
			        tibcoContext.m_serviceID  = (new URL(tibcoContext.m_serviceURL)).getPath();
		        } catch (MalformedURLException mue) {
		            throw new SoapPluginException("Invalid URL", "End point URL is not correct");
		        }
		        
		        tibcoContext.m_serviceName = ((SoapServiceConfig)soapConfig).getServiceQName().getLocalName();
		        
	        } else {
		        // Request configurations expose only a WSDL soap address, so the service name
		        // below falls back to the endpoint path.
		        tibcoContext.m_serviceURL = ((SoapRequestConfig)soapConfig).getWsSoapAddress().getLocation();
		        try {
			        tibcoContext.m_serviceID  = (new URL(tibcoContext.m_serviceURL)).getPath();
		        } catch (MalformedURLException mue) {
		            throw new SoapPluginException("Invalid URL", "End point URL is not correct");
		        }
		        
		    	//no service name available here, use the endpoint path instead
		    	tibcoContext.m_serviceName = tibcoContext.m_serviceID; 
	        }
			
	        //store tibcocontext into the soapContext
			soapContext.setJobContext(TIBCO_CONTEXT, tibcoContext);
			
		} else if( !( soapContext instanceof SoapFaultContext ) ) {

		
			LOGGER.log(Level.FINE, "Soap Context Type: Response");
			// get the Soap message
			jaxSoapMsg = getSOAPMessage(soapContext);

			// get the COREsv Context from the SOAP Context
			try {
				tibcoContext  = (TibcoContext) soapContext.getJobContext(TIBCO_CONTEXT);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "COREsv Soap Processor internal exception: " + e);
				throw new SoapPluginException("SOAPPLUGIN-100005", "COREsv Soap Processor internal exception");
			}

			// a response without a stored request context is an internal error
			if (tibcoContext == null) {
				LOGGER.log(Level.SEVERE, "COREsv Soap Processor internal exception: Null Job Context " );
				throw new SoapPluginException("SOAPPLUGIN-100005", "COREsv Soap Processor internal exception");
			}
		
			//Set the response message in the Tibco Context
			tibcoContext.setResponseMessage(jaxSoapMsg);
			
			//set isInputFlag to false
			tibcoContext.m_isInput = false;
		
		} else {

			LOGGER.log(Level.INFO, "Soap Context Type: Fault");			
			//Fault Response has reached; it is only handled if a request context was stored for it

			SoapFaultContext soapFaultContext = (SoapFaultContext)soapContext;
			
			// get the Soap message (fault)
			jaxSoapMsg = getSOAPMessage(soapFaultContext);
			
			// A failing lookup is swallowed on purpose so an unpaired fault is passed through
			// instead of raising a second error.
			try {
				// get the Tibco Context
				tibcoContext = (TibcoContext) soapFaultContext.getJobContext(TIBCO_CONTEXT);
			} catch (Exception e) {
				tibcoContext = null;		
			}			
			
			// ignore the fault if no request context was stored for it
			if (tibcoContext != null) { 							
			//Set the response message in the Tibco Context
			tibcoContext.setResponseMessage(jaxSoapMsg);		
			
			tibcoContext.m_isFaultResponse = true;			
			//set isInputFlag to false
			tibcoContext.m_isInput = false;
		   }			
		}		
		// Returns null only for a fault with no stored context; the request and response branches
		// either return a context or throw.
		return tibcoContext;
	}

	public boolean isInput() {
		return m_isInput;
	}

	public void setRequestMessage(SOAPMessage requestMessage) {
		m_requestMessage = requestMessage;
	}

	public SOAPMessage getRequestMessage() {
		return m_requestMessage;
	}

	public void setResponseMessage(SOAPMessage responseMessage) {
		m_responseMessage = responseMessage;
	}

	public SOAPMessage getResponseMessage() {
		return m_responseMessage;
	}

	public boolean isFaultResponse()
	{
	  return m_isFaultResponse;
	}
	

	public String getTargetService() {
		return m_serviceID;
	}

	public String getServiceURL() {
		return m_serviceURL;
	}
	
	public String getServiceName() {
		return m_serviceName;
	}

	public void setProperty(String propName, Object obj) {
		m_properties.put(propName, obj);
	}

	public Object getProperty(String propName) {
		return m_properties.get(propName);
	}
	
	/**
	 * Prefers the raw bytes when available so the message is parsed as received; otherwise the
	 * body is re-serialized from the Tibco message model before being parsed by SAAJ.
	 */
	public static SOAPMessage getSOAPMessage(SoapContext soapContext) throws SoapPluginException {
		
		SOAPMessage		 jaxSoapMsg = null;
		SoapPluginException fault   = null;
		 
		try {
			ByteArrayInputStream pistream;
			 
			if( soapContext.isRawMessageAvailable() ) {
				byte[] rawMessage = soapContext.getRawMessage();
				// Decodes with the platform default charset and is for logging only; the bytes
				// themselves are parsed unchanged.
				LOGGER.log(Level.FINE, "jaxrpc message received using getRawMessage: " + new String(rawMessage));

				pistream = new ByteArrayInputStream(rawMessage);

			} else {
				SoapMessage soapMessage = soapContext.getSoapMessage();
				ByteArrayOutputStream pos = new ByteArrayOutputStream();
				SoapMessageHelper.writeMessageBody( soapMessage, pos, null );
				LOGGER.log(Level.FINE, "jaxrpc message received using getSoapMesage: "  + pos);

				pistream = new ByteArrayInputStream(pos.toByteArray());
			}
			// now pump into the MessageFactory of javax soap
			MessageFactory messageFactory = MessageFactory.newInstance();
			// Empty MIME headers make the factory treat the stream as a plain SOAP envelope
			// without attachments.
			jaxSoapMsg                    = messageFactory.createMessage(new MimeHeaders(), pistream);
		
		} catch(IOException ioEx) {
		    fault = new SoapPluginException("SOAPPLUGIN-100009", "Error in reading SOAP message from Soap Context");
		    throw fault;
		} catch(SOAPException soapEx) {
	    fault = new SoapPluginException("SOAPPLUGIN-100009", "Error in reading SOAP message from Soap Context");
	    soapEx.printStackTrace();
	    throw fault;			
		}
		
		return jaxSoapMsg;		
	}
	

	public static SOAPMessage getSOAPMessage(SoapFaultContext soapFaultContext) throws SoapPluginException {
		
		SOAPMessage		 jaxSoapMsg = null;
		SoapPluginException fault   = null;
		
		try {
			SoapMessage soapMessage = soapFaultContext.getSoapMessage();

			ByteArrayOutputStream pos = new ByteArrayOutputStream();
			// first pump the fault message into an InputStream, then parse it into a javax soap message
			SoapMessageHelper.writeMessageBody( soapMessage, pos, null );
			LOGGER.log(Level.FINE, "jaxrpc message is " + pos);
		
			ByteArrayInputStream pistream = new ByteArrayInputStream(pos.toByteArray());
			com.taldador.ccore.message.SOAPMessage message = new com.taldador.ccore.message.SOAPMessage();
			// Faults are parsed through the ccore SOAPMessage with content type "text/xml" instead
			// of the SAAJ MessageFactory used for other messages.
			message.parse(pistream, "text/xml", null);
			jaxSoapMsg = message.getMessage();
		} catch(IOException ioEx) {
		    fault = new SoapPluginException("SOAPPLUGIN-100009", "Error in reading SOAP message from Soap Context");
		    throw fault;
		}
		return jaxSoapMsg;		
	}
}
