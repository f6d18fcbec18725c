// Stand-in for the TIBCO EMS JMS client's SSL settings class com.tibco.tibjms.TibjmsSSL (the EMS
// client is not rebuilt). Plain stand-in: it keeps the settings it is given; no EMS connection
// reads them here.
package com.tibco.tibjms;

import javax.jms.JMSSecurityException;

public class TibjmsSSL {

    private static boolean s_verifyHost = true;
    private static String s_trustedCerts;
    private static String s_vendor;
    private static String s_expectedHostName;
    private static String s_identity;

    public static void setVerifyHost(boolean verify) {
        s_verifyHost = verify;
    }

    /**
     * Only the last file is kept here; EMS accumulates them.
     */
    public static void addTrustedCerts(String certFile) throws JMSSecurityException {
        s_trustedCerts = certFile;
    }

    public static void setVendor(String vendor) throws JMSSecurityException {
        s_vendor = vendor;
    }

    public static void setExpectedHostName(String hostName) {
        s_expectedHostName = hostName;
    }

    public static void setIdentity(String identityFile, String keyFile, char[] password) throws JMSSecurityException {
        s_identity = identityFile;
    }
}
