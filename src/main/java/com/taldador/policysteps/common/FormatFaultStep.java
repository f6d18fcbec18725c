/*
 * Takes the fault stored under the "Fault" property, writes it out as SOAP fault XML and runs that
 * XML through an XSLT stylesheet. The result is wrapped with the original fault in a
 * FormattedFault, which is handed to generateFault. The stylesheet comes from a URL when one is
 * set and otherwise from a resource file found through the agent's resource resolver. When they
 * exist, the request and response SOAP envelopes are passed to the stylesheet as parameters. If
 * any step fails, the error is logged and the unformatted fault is passed on instead.
 */
package com.taldador.policysteps.common;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.pipelineengine.container.SoapFaultWriter;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.util.FormattedFault;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Step that formats the current fault with an XSLT stylesheet.
 */
public class FormatFaultStep extends AbstractStep {

    static Class formatFaultStepClass;
    private static final ILogger LOGGER = LogManager.getLogger(formatFaultStepClass == null ? (formatFaultStepClass = loadClass(("com.taldador.policysteps.common.FormatFaultStep"))) : formatFaultStepClass);

    /**
     * The URL wins whenever it is non-null, and the file name is only used when no URL is set.
     */
    protected String m_xsltUrl;
    protected String m_xsltFileName;

    /**
     * The XSLT Url.
     */
    public void setXSLTUrl(String url) {
        m_xsltUrl = url;
    }

    /**
     * The XSLT Resource File name.
     */
    public void setXSLTFileName(String fileName) {
        m_xsltFileName = fileName;
    }

    /**
     * Handles the processing for the step.
     */
    public IResult execute(IMessageContext messageContext) throws Fault {

        LOGGER.log(Level.FINE, "Step {0} called", m_name);

        // Status 1 is only returned if generateFault returns normally.
        IResult result = createResult(1);

        // Get the fault
        Fault fault = (Fault) messageContext.getProperty("Fault");

        try {
            // The fault is turned into text first because the transformer reads a stream source,
            // not a Fault object.
            String faultAsString = new SoapFaultWriter().writeFault(fault);

            StringReader sr = new StringReader(faultAsString);

            // Now create a transformer object
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = null;
            if (m_xsltUrl != null) {
                URL url = new URL(m_xsltUrl);
                InputStream is = url.openStream();
                transformer = tFactory.newTransformer(new StreamSource(is));
            } else {
                InputStream is = getAgentContext().getResourceResolver().getResource(m_xsltFileName).getInputStream();
                transformer = tFactory.newTransformer(new StreamSource(is));
            }

            // Set the parameters if the soap request/response is available
            if (((MessageContext) messageContext).getRequest().getMessage() != null) {
                transformer.setParameter("soap.request",
                        ((MessageContext) messageContext).getRequest().getAxisMessage().getSOAPEnvelope().getAsDocument());
            }

            if (((MessageContext) messageContext).getResponse().getMessage() != null) {

                transformer.setParameter("soap.response",
                        ((MessageContext) messageContext).getResponse().getAxisMessage().getSOAPEnvelope().getAsDocument());
            }

            // Write the transformed message (ie. the fault) in a string buffer
            StringWriter sw = new StringWriter();
            transformer.transform(new StreamSource(sr), new StreamResult(sw));
            String formattedFaultXml = sw.toString();

            // The full fault XML is only logged when FINEST is enabled.
            if (LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.log(Level.FINEST, "Transformed message is {0}", formattedFaultXml);
            }

            // Create a surrogate fault that contains the transformed XML
            fault = new FormattedFault(fault, formattedFaultXml);
        } catch (Exception e) {
            // A bad URL, a missing resource, a stylesheet error or a transform error all end here,
            // and fault still holds the original object.
            LOGGER.log(Level.SEVERE, "FormatFaultStep failed", e);
            // Generate the existing fault
            generateFault(fault);
        }

        // After a successful transform, fault refers to the FormattedFault wrapper rather than the
        // original.
        generateFault(fault);

        return result;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
