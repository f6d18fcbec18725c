/*
 * A Fault subtype that carries redelivery data for a message that could not be handled yet. A
 * caller builds it with one of the usual exception constructors and fills the message ID, index,
 * expiration and retry interval through setRedeliveryParams. The getters read those values back,
 * and getFaultDetailsAsString renders them as a namespaced DeliveryDetails XML fragment.
 */
package com.taldador.gateway.steps;

import com.taldador.ccore.util.xml.XMLWriter;
import com.taldador.policysteps.sdk.Fault;

import java.io.IOException;
import java.io.StringWriter;

public class ServiceTemporarilyUnavailable extends Fault {

    protected long m_expiration;
    protected long m_msgIndex;
    protected int m_interval;
    protected String m_msgId;

    public ServiceTemporarilyUnavailable() {
        super();
    }

    public ServiceTemporarilyUnavailable(String s) {
        super(s);
    }

    public ServiceTemporarilyUnavailable(String s, Throwable t) {
        super(s, t);
    }

    public ServiceTemporarilyUnavailable(Throwable t) {
        super(t);
    }

    /**
     * Nothing is validated here; until this is called the ID is null and the numbers are zero.
     */
    public void setRedeliveryParams(String messageIDString, long messageIndex, long expiration, int retryInterval) {
        m_msgId = messageIDString;
        m_msgIndex = messageIndex;
        m_expiration = expiration;
        m_interval = retryInterval;
    }

    public String getMessageID() {
        return m_msgId;
    }

    public long getExpiration() {
        return m_expiration;
    }

    public int getRetryInterval() {
        return m_interval;
    }

    /**
     * Builds the fragment in memory with an XMLWriter over a StringWriter. Inside DeliveryDetails
     * it writes MessageID, the optional MessageIndex, Expiration and RetryInterval, always in that
     * order.
     */
    public String getFaultDetailsAsString() {
        StringWriter sw = new StringWriter();
        XMLWriter writer = new XMLWriter(sw);

        try {
            writer.writeStartElement("d", "DeliveryDetails");
            writer.writeAttribute("xmlns", "d", "http://schemas.faults.example/ws/2003/08/Faults");
            writer.writeEndStartElement();

            writer.writeStartElement("d", "MessageID");
            writer.writeEndStartElement();
            writer.writeXMLString(this.getMessageID());
            writer.writeEndElement("d", "MessageID");

            // The index element is written only for positive values, so an index of 0 or -1 leaves
            // it out, while expiration and interval are written even when they are 0.
            if (m_msgIndex > 0) {
                writer.writeStartElement("d", "MessageIndex");
                writer.writeEndStartElement();
                writer.writeXMLString(new Long(m_msgIndex).toString());
                writer.writeEndElement("d", "MessageIndex");
            }

            writer.writeStartElement("d", "Expiration");
            writer.writeEndStartElement();
            writer.writeXMLString(Long.toString(this.getExpiration()));
            writer.writeEndElement("d", "Expiration");


            writer.writeStartElement("d", "RetryInterval");
            writer.writeEndStartElement();
            writer.writeXMLString(Integer.toString(this.getRetryInterval()));
            writer.writeEndElement("d", "RetryInterval");


            writer.writeEndElement("d", "DeliveryDetails");
            return sw.toString();

        } catch (IOException ioe) {

        }
        return null;
    }
}
