// Stand-in for the TSIK namespace table com.verisign.util.Namespaces (working): the prefix/URI pairs
// of the SOAP, WS-Security, XML Signature and XML Encryption vocabularies.
package com.verisign.util;

public final class Namespaces {
    public static final Namespaces SOAPENV = new Namespaces("soap", "http://schemas.xmlsoap.org/soap/envelope/");
    public static final Namespaces WSSE = new Namespaces("wsse",
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
    public static final Namespaces WSU = new Namespaces("wsu",
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
    public static final Namespaces XMLSIG = new Namespaces("ds", "http://www.w3.org/2000/09/xmldsig#");
    public static final Namespaces XMLENC = new Namespaces("xenc", "http://www.w3.org/2001/04/xmlenc#");

    private final String prefix;
    private final String uri;

    private Namespaces(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getUri() {
        return uri;
    }
}
