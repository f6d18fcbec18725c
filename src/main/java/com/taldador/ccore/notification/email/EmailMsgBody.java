package com.taldador.ccore.notification.email;

import com.taldador.ccore.notification.IMsgBody;

/**
 * Email message body
 */
public class EmailMsgBody implements IMsgBody {

    // class members

    /**
     * Message body
     */
    private String m_body;

    /**
     * To address of the recipient
     */
    private String m_toAddress;

    /**
     * Subject of the mail message
     */
    private String m_subject;

    /**
     * Returns the body of the message
     *
     * @return body of the message
     */
    public String getBody() {
        return m_body;
    }

    /**
     * Sets the body of the message
     *
     * @param body Body for the message
     */
    public void setBody(String body) {
        m_body = body;
    }

    /**
     * Returns the To address for the message
     *
     * @return to address of the message
     */
    public String getToAddress() {
        return m_toAddress;
    }

    /**
     * Sets the to address for the message
     *
     * @param toAddress To address for the message
     */
    public void setToAddress(String toAddress) {
        // Stored as given, with no format check; parsing happens only where the string is split
        // into addresses.
        m_toAddress = toAddress;
    }

    /**
     * Returns the subject for the message
     *
     * @return subject of the message
     */
    public String getSubject() {
        return m_subject;
    }

    /**
     * Sets the subject for the message
     *
     * @param subject Subject of the message
     */
    public void setSubject(String subject) {
        m_subject = subject;
    }

    /**
     * Implement the toString method
     *
     * @return string XML representation of message body
     */
    public String toString() {
        // Field order is fixed: recipient, then subject, then body. Each value sits in a CDATA
        // section, and a null field appears as the text "null".
        StringBuffer result = new StringBuffer();
        result.append("<TO_ADDRESS> <![CDATA[" + m_toAddress + "]]> </TO_ADDRESS>");
        result.append("<SUBJECT> <![CDATA[" + m_subject + "]]> </SUBJECT>");
        // The body is not escaped here, so its text goes into the section exactly as stored.
        result.append("<BODY> <![CDATA[" + m_body + "]]> </BODY>");
        return result.toString();
    }
}
