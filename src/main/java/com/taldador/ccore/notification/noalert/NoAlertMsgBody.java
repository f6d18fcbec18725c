package com.taldador.ccore.notification.noalert;

import com.taldador.ccore.notification.IMsgBody;

/**
 * NoAlert message body
 */
public class NoAlertMsgBody implements IMsgBody {

    // class members

    /**
     * A description about the action to be performed
     */
    private String m_description;

    /**
     * Returns the description of the message
     *
     * @return description of the message
     */
    public String getDescription() {
        return m_description;
    }

    /**
     * Sets the description of the message
     *
     * @param description Description of the message
     */
    public void setDescription(String description) {
        // Stored as given; null is allowed and is shown as "null".
        m_description = description;
    }

    /**
     * Implement the toString method
     *
     * @return string XML representation of message body
     */
    public String toString() {
        // Writes a single DESCRIPTION element in a CDATA section, with no enclosing root element.
        StringBuffer result = new StringBuffer();
        result.append("<DESCRIPTION> <![CDATA[" + m_description + "]]> </DESCRIPTION>");
        return result.toString();
    }
}
