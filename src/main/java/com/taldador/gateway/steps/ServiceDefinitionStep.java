/*
 * Acts as a pipeline step that, in the ServiceDefinition stage, rebuilds the SOAP header so that
 * the WS-Addressing To element carries a backend URL derived from the configured WSDL URL, then
 * stores the configured service ID on the message context. For messages flagged as WSDL or import
 * requests it also puts WSDL text under the "WSDL" property, either the configured inline WSDL or
 * one obtained through WSDLRegistry. execute reads only the fields filled by the setters, and
 * findToElement decides whether the header rewrite happens at all.
 */
package com.taldador.gateway.steps;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.WSDLAndXSDHandler;
import com.taldador.gateway.WSDLRegistry;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPHeader;

import org.apache.axis.Message;

/**
 * <p> Defines a service backend. The step replaces the WS-Addressing To header of the request
 * with the service backend URL and sets the service identifier on the message context.
 * For WSDL and import requests it supplies the service WSDL.
 * 
 */
public class ServiceDefinitionStep extends AbstractStep {
    /**
     * The first use assigns serviceDefinitionStepClass through loadClass. Because that field has
     * no initializer of its own, the Class stored during static initialization is not overwritten
     * later.
     */
    private static final ILogger LOGGER = LogManager.getLogger(ServiceDefinitionStep.serviceDefinitionStepClass == null 
                ? (ServiceDefinitionStep.serviceDefinitionStepClass = ServiceDefinitionStep.loadClass("com.taldador.gateway.steps.ServiceDefinitionStep")) 
                        : ServiceDefinitionStep.serviceDefinitionStepClass);
    private static final String WSA_PREFIX = "wsa";
    private static final String WSA_TO = "To";
    /**
     * The same namespace serves the exact qualified-name lookup in findToElement and the
     * case-insensitive comparison inside the rewrite loop.
     */
    private static final String WSA_URI = "http://schemas.xmlsoap.org/ws/2004/03/addressing";
    
    private String m_sid;
    private String m_wsdl;
    private String m_wsdlUrl;
    private String serviceName;
    private String serviceDescription;

    static Class serviceDefinitionStepClass;

    /**
     * Get service ID.
     *
     * @return the service ID
     */
    public String getServiceID()
    {
        return m_sid;
    }

    /**
     * Set service ID.
     *
     * @param sid the new service ID
     */
    public void setServiceID(String sid)
    {
        m_sid = sid;
    }
    
    /**
     * Gets the service name.
     *
     * @return the service name
     */
    public String getServiceName()
    {
        return serviceName;
    }

    /**
     * Sets the service name.
     *
     * @param name the new service name
     */
    public void setServiceName(String name)
    {
        serviceName = name;
    }
    
    /**
     * Gets the service description.
     *
     * @return the service description
     */
    public String getServiceDescription()
    {
        return serviceDescription;
    }

    /**
     * Sets the service description.
     *
     * @param desc the new service description
     */
    public void setServiceDescription(String desc)
    {
        serviceDescription = desc;
    }

    /**
     * Gets the service WSDL.
     *
     * @return the service WSDL
     */
    public String getServiceWSDL()
    {
        return m_wsdl;
    }

    /**
     * Sets the service WSDL.
     *
     * @param wsdl the new service WSDL
     */
    public void setServiceWSDL(String wsdl)
    {
        m_wsdl = wsdl;
    }

    /**
     * Gets the service WSDL URL.
     *
     * @return the service WSDL URL
     */
    public String getServiceWSDLURL()
    {
        return m_wsdlUrl;
    }

    /**
     * Sets the service WSDL URL.
     *
     * @param wsdlUrl the new service WSDL URL
     */
    public void setServiceWSDLURL(String wsdlUrl)
    {
        m_wsdlUrl = wsdlUrl;
    }

    /**
     * This method is invoked to execute the step.
     *
     * @param messageContext the message context
     * @return the result
     * @throws Fault the fault
     */
    @Override
    public IResult execute(IMessageContext messageContext) throws Fault {
        IResult result = null;
        SOAPEnvelope envelope = null;
        Message axisMessage = null;
        SOAPHeader existingHeader = null;
        SOAPElement childElement = null;
        try {
            if (null != messageContext) {
                // Only the ServiceDefinition stage gets the header rewrite; every other stage
                // skips straight to setting the service ID and the WSDL handling.
                boolean isRequest = "ServiceDefinition".equals(messageContext.getProcessingStage());

                if (isRequest) {
                    axisMessage = ((MessageContext)messageContext).getRequest().getAxisMessage();
                    if (null != axisMessage) {
                        envelope = axisMessage.getSOAPEnvelope();
                        existingHeader = envelope.getHeader();

                        // When the header has no To element in this namespace, the request header
                        // is left exactly as it was.
                        if (findToElement(existingHeader)) {
                            // The old header is detached before addHeader so that the envelope
                            // ends up with a single header; the detached node still holds its
                            // children, which the loop copies across in their original order.
                            existingHeader.detachNode(); 

                            SOAPHeader newHeader = envelope.addHeader();

                            Iterator it = existingHeader.getChildElements();
                            while (it.hasNext()) {
                                childElement = (SOAPElement)it.next();
                                Name name = childElement.getElementName();
                                // This match ignores case in both the local name and the URI,
                                // whereas findToElement matches the qualified name exactly.
                                if (WSA_TO.equalsIgnoreCase(name.getLocalName()) && WSA_URI.equalsIgnoreCase(name.getURI())) {

                                    String fullServiceURL = this.getServiceWSDLURL();


                                    String serviceURL = fullServiceURL.substring(0,fullServiceURL.length() - 5);
                                    LOGGER.log(Level.FINEST, "ServiceDefinitionStep:serviceURL= {0}" , serviceURL);

                                    // The replacement To element keeps only the old element's name
                                    // and gets the new URL as its sole text; the old element's
                                    // attributes and children are not copied.
                                    newHeader.addChildElement(childElement.getElementName()).addTextNode(serviceURL);

                                } else {

                                    newHeader.addChildElement(childElement);

                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from the rewrite becomes a Fault with a localized message, and the
            // stack trace is logged only at FINE level.
            final String faultMessage = "Cannot Replace the TO Soap Header";
            final String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_CANNOT_REPLACE_THE_TO_SOAP_HEADER", messageContext.getUserLocale());
            LOGGER.log(Level.INFO, faultMessage);
            LOGGER.log(Level.FINE, faultMessage, ex);
            throw new Fault(globalizedMsg);
        }

        // Every path that gets this far returns result code 0 and has the service ID set, whether
        // or not it is a WSDL request.
        result = createResult(0);
        ((MessageContext)messageContext).setServiceID(this.getServiceID());

        // Ordinary service calls end here; only WSDL or import requests go on to fill the "WSDL"
        // property.
        if (messageContext.getProperty("WSDLRequest") == null && messageContext.getProperty("ImportRequest") == null) {
            return result;
        }

        LOGGER.log(Level.FINEST, "ServiceDefinition: Service ID is {0}, Service WSDL URL is {1}" , new String[]{messageContext.getServiceID(), this.getServiceWSDLURL()});

        // An inline WSDL takes precedence over the URL. If neither the inline WSDL nor both the ID
        // and the URL are set, the result is returned without a "WSDL" property.
        if (getServiceWSDL() != null) {

            messageContext.setProperty("WSDL", WSDLRegistry.rewriteURL(getServiceWSDL(), messageContext));

        } else if ((this.getServiceID() != null) && (getServiceWSDLURL() != null)) {

            String svcWSDLURL = this.getServiceWSDLURL();
            String wsdl = null;
            try {

                if(messageContext.getProperty("ImportRequest") != null) {

                    String importedFile = (String) messageContext.getProperty("ImportedFile");
                    String fileName = null;

                    // Only the second element of the returned array is used here, as the file
                    // name.
                    String[] temp = WSDLAndXSDHandler.getServiceIDAndFileName(importedFile);
                    fileName = temp[1];

                    if(!fileName.startsWith("http:") && !fileName.startsWith("https:")) {
                        int index = svcWSDLURL.lastIndexOf("/");
                        fileName = svcWSDLURL.substring(0, index) + "/" + fileName;
                    }
                    wsdl = WSDLRegistry.getInstance().fetchWSDL(fileName);
                    String updtdWSDL = WSDLRegistry.updateWSDL(wsdl, messageContext, fileName);
                    messageContext.setProperty("WSDL", updtdWSDL);

                }else {

                    wsdl = WSDLRegistry.getInstance().getWSDL( this.getServiceID(), this.getServiceWSDLURL(), messageContext);
                    String updtdWSDL = WSDLRegistry.updateWSDL(wsdl, messageContext, this.getServiceWSDLURL());
                    messageContext.setProperty("WSDL", updtdWSDL);

                }

            } catch (Exception e) {
                // The Fault carries only the raw exception message, with no localization as on the
                // header-rewrite path.
                throw new Fault(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns true when at least one header child has exactly the wsa:To qualified name. A null
     * header throws here, and execute turns that into its Fault.
     */
    public boolean findToElement(SOAPHeader existingHeader) throws Exception {

        SOAPFactory factory = SOAPFactory.newInstance();
        Name localName = factory.createName(WSA_TO, WSA_PREFIX, WSA_URI);

        Iterator it = existingHeader.getChildElements(localName);
        if (it.hasNext()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, keeping it as the cause, so that the
     * static LOGGER initializer needs no checked-exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
