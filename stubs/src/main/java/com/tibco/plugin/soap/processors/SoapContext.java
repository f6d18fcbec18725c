// Stand-in for the TIBCO SOAP plug-in's com.tibco.plugin.soap.processors.SoapContext (the TIBCO
// host program is not rebuilt): one message on its way through the host's SOAP pipeline. Plain
// stand-in that carries a message in, lets a processor replace it, and keeps the job context that
// the request and response legs of one call share.
package com.tibco.plugin.soap.processors;

import com.tibco.plugin.soap.xdata.SoapCommonConfig;
import com.tibco.plugin.share.http.wssdk.HeldSoapMessage;
import com.tibco.xml.soap.api.SoapMessage;

import java.util.Map;

public class SoapContext {

    private final boolean m_input;
    private final SoapCommonConfig m_configuration;
    private final Map m_jobContext;
    private SoapMessage m_soapMessage;

    /**
     * @param input true for a request on its way in, false for the answer
     * @param jobContext shared by the request and the response of one call
     */
    public SoapContext(boolean input, SoapCommonConfig configuration, SoapMessage message, Map jobContext) {
        m_input = input;
        m_configuration = configuration;
        m_soapMessage = message;
        m_jobContext = jobContext;
    }

    public boolean isInput() {
        return m_input;
    }

    public SoapCommonConfig getConfiguration() {
        return m_configuration;
    }

    public SoapMessage getSoapMessage() {
        return m_soapMessage;
    }

    public void setSoapMessage(SoapMessage message) {
        m_soapMessage = message;
    }

    public boolean isRawMessageAvailable() {
        return m_soapMessage instanceof HeldSoapMessage;
    }

    public byte[] getRawMessage() {
        return isRawMessageAvailable() ? ((HeldSoapMessage) m_soapMessage).getContent() : null;
    }

    public Object getJobContext(String key) {
        return m_jobContext.get(key);
    }

    public void setJobContext(String key, Object value) {
        m_jobContext.put(key, value);
    }
}
