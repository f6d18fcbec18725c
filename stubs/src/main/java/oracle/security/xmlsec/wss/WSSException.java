// Stand-in for oracle.security.xmlsec.wss.WSSException (working): a WS-Security fault, with the standard
// wsse fault codes as qualified names.
package oracle.security.xmlsec.wss;

import javax.xml.namespace.QName;

import oracle.security.xmlsec.util.XMLNode;

public class WSSException extends Exception {
    private static final String NS = XMLNode.WSSE_NS;
    public static final QName UNSUPPORTED_SECURITY_TOKEN = new QName(NS, "UnsupportedSecurityToken", "wsse");
    public static final QName UNSUPPORTED_ALGORITHM = new QName(NS, "UnsupportedAlgorithm", "wsse");
    public static final QName INVALID_SECURITY = new QName(NS, "InvalidSecurity", "wsse");
    public static final QName INVALID_SECURITY_TOKEN = new QName(NS, "InvalidSecurityToken", "wsse");
    public static final QName FAILED_AUTHENTICATION = new QName(NS, "FailedAuthentication", "wsse");
    public static final QName FAILED_CHECK = new QName(NS, "FailedCheck", "wsse");
    public static final QName SECURITY_TOKEN_UNAVAILABLE = new QName(NS, "SecurityTokenUnavailable", "wsse");

    private final QName faultCode;

    public WSSException(String msg) {
        this(INVALID_SECURITY, msg);
    }

    public WSSException(QName faultCode) {
        this(faultCode, faultCode.getLocalPart());
    }

    public WSSException(QName faultCode, String msg) {
        super(msg);
        this.faultCode = faultCode;
    }

    public QName getFaultCode() {
        return faultCode;
    }
}
