package com.taldador.ccore.util.logging;

import com.taldador.ccore.message.SOAPMessage;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.xml.soap.AttachmentPart;

import org.apache.axis.Message;

/**
 * The LogRecordsEnumeration is a simple wrapper over an iterator of log records
 * to provide un-marshalling of attachment to parts and return them as elements
 * The constructor requires an iterator over the elements. 
 * It also takes the boolean expandAttachments which if true causes the contained attachments
 * to be also listed out as messages
 * 
 */
public class LogRecordsEnumeration implements Enumeration {
    /**
     * Walks log records and, when expand is set, yields each attachment of a multipart record as
     * one more element after that record.
     */
    private boolean m_expand;
    private Iterator m_recordIter;
    private MessageLogRecord m_record;
    /**
     * Set to the current record's attachments; null when the current record has none or was not
     * multipart.
     */
    private Iterator m_attachIter;

    /**
     * Constructor requires setting the iterator to work on and whether to expand the attachments
     * @param iter The iterator over the object list
     * @param expandAttachments Whether attachments are to be written out or not
     */
    public LogRecordsEnumeration(Iterator iter, boolean expandAttachments) {
        m_expand = expandAttachments;
        m_recordIter = iter;
    }

    /**
     * Returns if there is more elements in the enumeration
     * @return true if there are remaining elements, false otherwise
     */
    public boolean hasMoreElements() {
        if(!m_expand)
            return m_recordIter.hasNext();
        // Pending attachments of the last record are served before the next record.
        if(m_attachIter!=null) {
            return m_attachIter.hasNext() || m_recordIter.hasNext();
        } else {
            return m_recordIter.hasNext();
        }
    }

    /**
     * Returns the next element, expanding attachments into separate elements if requested.
     * @return The next element, which may be an Object belonging to either an attachment or main SOAP message
     */
    public Object nextElement() {
        if(!m_expand)
            return m_recordIter.next();

        if(m_attachIter!=null) {
            if(m_attachIter.hasNext())
                return initAttach();
        }
        if(m_recordIter.hasNext())
            return initRecord();
        // Throws once both the attachments and the records are used up, as Enumeration requires.
        throw new NoSuchElementException();
    }

    /**
     * Reuses the same record object for each attachment, so an element from an earlier call is
     * changed by the next one.
     */
    private MessageLogRecord initAttach() {

        AttachmentPart aPart = (AttachmentPart) m_attachIter.next();

        m_record.getMessage().setContentType(aPart.getContentType());
        try {
            m_record.getMessage().setMsgInputStream(aPart.getDataHandler().getInputStream());
        } catch (Exception e) {
            // An unreadable attachment is still returned, with a null input stream.
            m_record.getMessage().setMsgInputStream(null);
        }
        return m_record;
    }

    private MessageLogRecord initRecord() {

        MessageLogRecord record = (MessageLogRecord) m_recordIter.next();

        String ctype = record.getMessage().getContentType();

        // Only multipart/related content is split; ctype must not be null or this throws.
        if(ctype.toLowerCase().startsWith("multipart/related")) {
            try {
                SOAPMessage soapMessage = new SOAPMessage();
                soapMessage.parse(record.getMessage().getInputStream(), ctype, null);

                Message am = soapMessage.getAxisMessage();
                String soapString = am.getSOAPPartAsString();

                m_attachIter = am.getAttachments();
                m_record = record;

                // The record is rewritten to carry just the SOAP part as text/xml; the attachments
                // are served next.
                record.getMessage().setContentType("text/xml");
                record.getMessage().setMsgText(soapString);

                return record;
            } catch (Exception e) {
                // On a parse failure the record is returned as it is and attachment state is
                // cleared so earlier attachments are not served again.
                m_record = null;
                m_attachIter = null;
                return record;
            }
        } else {
            m_record = null;
            m_attachIter = null;
            return record;
        }
    }

}
