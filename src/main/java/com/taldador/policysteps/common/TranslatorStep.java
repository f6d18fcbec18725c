package com.taldador.policysteps.common;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Policy step that runs the message envelope through an XSLT stylesheet and writes the result back
 * to the same side of the exchange. The compiled template is shared across calls and is rebuilt
 * when the stylesheet file's modification time changes.
 */
public class TranslatorStep extends AbstractStep {
    
    Localizer I18NM = null;
    private static final ILogger LOGGER = LogManager.getLogger(TranslatorStep.class);
    
    protected String m_xsltUrl;
    protected String m_xsltFileName;
    
    private Templates m_template;
    private long lastModifiedTimeStamp;
    
    public TranslatorStep() {}

    /**
     * Sets the stylesheet fetch Url
     * @param url the Url to set
     */
    public void setXSLTUrl(String url) {
        m_xsltUrl = url;
    }

    /**
     * Sets the stylesheet file name
     * @param filename the filename
     */
    public void setXSLTFileName(String filename) {
        m_xsltFileName = filename;
    }

    /* (non-Javadoc)
     * @see com.taldador.policysteps.sdk.IPolicyStep#init()
     */
    public void init() throws IllegalStateException {
        super.init();
        if (!m_enabled) {
            return;
        }
        initialiseTranslator();
    }

    /**
     * This method instantiates the template so that we don't have to create it again
     * If we create the template once and then the translate updates its content then
     * we won't be able to use the updated content.
     */
    private void initialiseTranslator() {
        boolean isUrl = false;
        try {
            TransformerFactory tFactory = TransformerFactory.newInstance();

            // A configured URL wins over the file name; the file name is used only when no URL is
            // set.
            if (m_xsltUrl != null) {
                isUrl = true;
                URL url = new URL(m_xsltUrl);
                InputStream is = url.openStream();
                m_template = tFactory.newTemplates(new StreamSource(is));
            }
            else {
                // We need to use this method as there is no way our
                // resource resolver is able to resolve the resources through the class loader. For example in 
                // embdded Tomcat scenario which itself does not have any classloader here to resolve
                // the relative resources from.
                InputStream is = this.getAgentContext().getResourceResolver().getResource(m_xsltFileName).getInputStream();

                m_template = tFactory.newTemplates(new StreamSource(is));
            }
        }
        catch (Exception exp) {
            // Any failure while loading or compiling the stylesheet surfaces as
            // IllegalStateException, so init fails instead of leaving the step without a template.
            String errorMessage = "Invalid File : " + ((isUrl) ? m_xsltUrl : m_xsltFileName) + "Or file Not Found";
            throw new IllegalStateException(errorMessage);
        }
    }

    /* (non-Javadoc)
     * @see com.taldador.policysteps.sdk.IPolicyStep#execute(com.taldador.policysteps.sdk.IMessageContext)
     */
    public IResult execute(IMessageContext messageContext) throws Fault {
        LOGGER.log(Level.FINE, "Step {0} called", m_name);
        
        // In case we can find the file at the configured location
        // and the time stamp of the file has changed i.e. the file has been changed 
        // then re-initialise the translator
        
        synchronized(this) {
            // The reload check covers only the file name, resolved against the working directory;
            // a URL-based stylesheet is never reloaded. The lock keeps concurrent calls from
            // rebuilding the shared template at the same time.
            if (m_xsltFileName != null) {
                File xslFile = new File(m_xsltFileName);
                if ( xslFile.exists() ) {
                    // The stored timestamp starts at 0, so the first call with an existing file
                    // compiles the template once more and records the file's time.
                    if (xslFile.lastModified() != lastModifiedTimeStamp) {
                        this.initialiseTranslator();
                        lastModifiedTimeStamp = xslFile.lastModified();
                    }
                }
            }
        }
        
        MessageContext msgCtxt = (MessageContext) messageContext;

        boolean isRequest = false;
        // Both "Request" and "PreRequest" act on the request envelope; every other stage acts on
        // the response.
        isRequest =
            (("Request".equals(msgCtxt.getProcessingStage()))
                || ("PreRequest".equals(msgCtxt.getProcessingStage())));
        LOGGER.log(Level.FINE, new StringBuffer().append("The message Status is : ").append(msgCtxt.getProcessingStage()).toString());
        LOGGER.log(Level.FINEST, new StringBuffer().append("Is this Request?? ").append(isRequest).toString());

        IResult r = new Result();
        r.setStatus(1);

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Obtain the message as an array of bytes.
            byte[] origBytes;

            if (isRequest) {
                origBytes =
                    msgCtxt.getRequest().getEnvelopeAsBytes(I18NM);
            }
            else {
                origBytes =
                    msgCtxt.getResponse().getEnvelopeAsBytes(I18NM);
            }

            // Transform message.
            Transformer transformer = m_template.newTransformer();
            transformer.transform(
                new SAXSource(createMessageReader(),
                    new InputSource(new ByteArrayInputStream(origBytes))),
                new StreamResult(baos));

            byte[] newBytes = baos.toByteArray();

            if (LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.log(Level.FINEST, "Transformed message is {0}", new String(newBytes));
            }

            // Assign transformed message.                        
            if (isRequest) {
                msgCtxt.getRequest().setEnvelope(newBytes);
            }
            else {
                msgCtxt.getResponse().setEnvelope(newBytes);
            }

            // Status 0 is reached here only when the new envelope has been stored; on a failure
            // the original envelope is left in place.
            r.setStatus(0);

        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Translation failed", e);
            return r;
        }
        // A caught failure returns above with status 1, so only a completed translation
        // reaches this point.
        r.setStatus(0);

        return r;
    }

    /**
     * Builds a namespace-aware SAX reader with XInclude, external general and parameter entities,
     * and external DTD loading all turned off.
     */
    private static XMLReader createMessageReader() throws Exception {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        spf.setXIncludeAware(false);
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return spf.newSAXParser().getXMLReader();
    }
}
