package com.taldador.pipelineengine.container;

import java.io.Serializable;
import java.security.cert.X509Certificate;

/**
 * Security credentials of an in-bound request
 *
 */

public class SecCredentials implements Serializable {
    private String m_userid;
    private String m_password;   
    private X509Certificate m_signCert;       
    /**
     * The array is stored and returned as the same reference, without copying.
     */
    private X509Certificate[] m_transportCerts;

    /**
     * @return Returns the m_userid.
     */
    public String getUserid() {
        return m_userid;
    }
    /**
     * @param userid The m_userid to set.
     */
    public void setUserid(String userid) {
        m_userid = userid;
    }
    /**
     * @return Returns the m_password.
     */
    public String getPassword() {
        return m_password;
    }
    /**
     * @param password The m_password to set.
     */
    public void setPassword(String password) {
        m_password = password;
    }

    /**
     * @return Returns the signCert.
     */
    public X509Certificate getSignCert() {
        return m_signCert;
    }
    /**
     * @param signCert The signCert to set.
     */
    public void setSignCert(X509Certificate signCert) {
        this.m_signCert = signCert;
    }

    /**
     * @return Returns the transportCert.
     */
    public X509Certificate[] getTransportCert() {
        return m_transportCerts;
    }
    /**
     * @param transportCert The transportCert to set.
     */
    public void setTransportCert(X509Certificate[] transportCert) {
        this.m_transportCerts = transportCert;
    }
}
