/*
 * Collects shared constant values: a configuration namespace and interceptor name, property keys
 * used to pass configuration and results around, default keystore and key settings, SAML name
 * identifier formats, a confirmation method identifier, and the SOAP 1.1 and 1.2 envelope
 * namespaces.
 */
package oracle.security.wss.saml.util;

public interface SecurityConstants {

    static public final String SECURITY_NAMESPACE =
        "http://xmlns.oracle.com/oracleas/schema/oracle-webservices-security-10_0";

    static public final String INTERCEPTOR_NAME = "security";

    /**
     * Property keys for configuration at global, service and operation level, followed by keys for
     * the global and port descriptors.
     */
    public static final String GLOBAL_CONFIG_PROPERTY =
        "oracle.j2ee.ws.common.mgmt.global.config";

    public static final String PORT_CONFIG_PROPERTY =
        "oracle.j2ee.ws.common.mgmt.service.config";

    public static final String OPERATION_CONFIG_PROPERTY =
        "oracle.j2ee.ws.common.mgmt.operation.config";

    public static final String GLOBAL_DESCRIPTOR_PROPERTY =
        "oracle.j2ee.ws.common.mgmt.global";

    public static final String PORT_DESCRIPTOR_PROPERTY =
        "oracle.j2ee.ws.common.mgmt.port";

    /**
     * Distinct int codes telling a client-side interceptor from a service-side one.
     */
    public static final int CLIENT_INTERCEPTOR = 1;
    public static final int SERVICE_INTERCEPTOR = 2;
   
    public static final String SOAP_FAULT_EXCEPTION_PROPERTY =
        "oracle.j2ee.ws.interceptors.security.SOAPFaultException";

    static public final String SUBJECT_PROPERTY =
        "oracle.security.wss.subject";

    /**
     * Keystore defaults; the path is relative, and KeyStoreUtil.getKeyStorePath can place such a
     * path under an application's directory.
     */
    static public final String DEFAULT_KEYSTORE_PATH = "config/oraks.jks";
    static public final String DEFAULT_KEYSTORE_PASS = "oracle";
    static public final String DEFAULT_SIGNKEY_ALIAS = "orasign";
    static public final String DEFAULT_SIGNKEY_PASS = "orasign";
    static public final String DEFAULT_ENCKEY_ALIAS = "oraenc";
    static public final String DEFAULT_ENCKEY_PASS = "oraenc";

    static public final String X509_TOKEN_PROPERTY =
        "oracle.security.crypto.cert.X509";

    static public final String USE_X509_TOKEN_FOR_ENCRYPTION_PROPERTY = 
        "use_x509_token";

    /**
     * SAML 1.1 name identifier format URNs for an unspecified, e-mail, Windows domain qualified or
     * X.509 subject name.
     */
    static public final String UNSPECIFIED_FORMAT =
        "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";

    static public final String EMAIL_FORMAT =
        "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";

    static public final String WINDOWS_DOMAIN_NAME_FORMAT =
        "urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName";

    static public final String X509_SUBJECT_NAME_FORMAT =
        "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName";

    static public final String SENDER_VOUCHES_URI =
        "urn:oasis:names:tc:SAML:1.0:cm:sender-vouches";

    static public final String DEFAULT_ASSERTION_ISSUER_NAME =
        "www.assertion-issuer.example";

    static public final String PROPAGATE_IDENTITY =
        "oracle.security.wss.propagate.identity";

    static public final String SIGNATURE_WITH_SKI =
        "oracle.security.wss.signwithski";

    /**
     * Envelope namespace URIs that tell a SOAP 1.1 message from a SOAP 1.2 one.
     */
    static public final String SOAP11 =
        "http://schemas.xmlsoap.org/soap/envelope/";

    static public final String SOAP12 =
        "http://www.w3.org/2003/05/soap-envelope";
}
