package com.taldador.ccore.notification.http;

import com.taldador.ccore.notification.IMsgBody;

/**
 * Http Message body
 */
public class HttpMsgBody implements IMsgBody {


    /**
     * Url to send the message to
     */
    private String m_url;

    /**
     * The message to be sent
     */
    private String m_msgBody;

    /**
     * Type of the message
     */
    private String m_contentType;

    /**
     * Action to be executed
     */
    private String m_soapAction;

    /**
     * Realm for authentication
     */
    private String m_realm;

    /**
     * user name for authentication
     */
    private String m_user;

    /**
     * Password for authentication
     */
    private String m_password;

    /**
     * Returns the URL for the message
     *
     * @return URL to send the message
     */
    public String getUrl() {
        return m_url;
    }

    /**
     * Sets the URL for the message
     *
     * @param url URL for the message
     */
    public void setUrl(String url) {
        // All fields start out null and have no defaults. Each setter stores its value as given,
        // with no format or range check.
        m_url = url;
    }


    /**
     * Gets the message body
     *
     * @return the message body
     */
    public String getMsgBody() {
        return m_msgBody;
    }


    /**
     * sets the body of the message
     *
     * @param msgBody Body of the message
     */
    public void setMsgBody(String msgBody) {
        m_msgBody = msgBody;
    }

    /**
     * gets the type of the message
     *
     * @return type of the message
     */
    public String getContentType() {
        return m_contentType;
    }


    /**
     * Sets the type of the message
     *
     * @param contentType Type of the message
     */
    public void setContentType(String contentType) {
        // Stored verbatim; nothing here checks the value against any list of media types.
        m_contentType = contentType;
    }


    /**
     * gets the action of the message
     *
     * @return action of the message
     */
    public String getSoapAction() {
        return m_soapAction;
    }

    /**
     * Sets the action of the message
     *
     * @param soapAction action for the message
     */
    public void setSoapAction(String soapAction) {
        // Kept apart from the content type, so the two can be set in any order and are never
        // derived from each other.
        m_soapAction = soapAction;
    }

    /**
     * Gets the realm of the message
     *
     * @return realm for the message
     */
    public String getRealm() {
        return m_realm;
    }


    /**
     * Set the realm of the message
     *
     * @param realm Realm for the message
     */
    public void setRealm(String realm) {
        // The realm, user and password are three separate fields; setting one never clears or
        // changes the others.
        m_realm = realm;
    }

    /**
     * Gets the user of the message
     *
     * @return user for the message
     */
    public String getUser() {
        return m_user;
    }


    /**
     * Set the user of the message
     *
     * @param user For the message
     */
    public void setUser(String user) {
        m_user = user;
    }

    /**
     * Gets the password of the message
     *
     * @return password for the message
     */
    public String getPassword() {
        return m_password;
    }


    /**
     * Set the password of the message
     *
     * @param password For the message
     */
    public void setPassword(String password) {
        m_password = password;
    }

    /**
     * Implement the toString method
     *
     * @return string XML representation of message body
     */
    public String toString() {
        // Writes all seven fields in a fixed order, each in its own CDATA section. A null field
        // appears as the literal text "null", not as an empty element.
        StringBuffer result = new StringBuffer();
        result.append("<URL> <![CDATA[" + m_url + "]]> </URL>");
        result.append("<MSGBODY> <![CDATA[" + m_msgBody + "]]> </MSGBODY>");
        result.append("<CONTENTTYPE> <![CDATA[" + m_contentType + "]]> </CONTENTTYPE>");
        result.append("<SOAPACTION> <![CDATA[" + m_soapAction + "]]> </SOAPACTION>");
        result.append("<REALM> <![CDATA[" + m_realm + "]]> </REALM>");
        result.append("<USER> <![CDATA[" + m_user + "]]> </USER>");
        result.append("<PASSWORD> <![CDATA[" + m_password + "]]> </PASSWORD>");

        // The result has no enclosing root element; whoever embeds it has to supply one.
        return result.toString();
    }
}
