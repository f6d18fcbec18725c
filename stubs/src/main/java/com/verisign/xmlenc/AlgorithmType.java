// Stand-in for the TSIK algorithm constants com.verisign.xmlenc.AlgorithmType (working): XML Encryption
// algorithm identifiers for data and key transport.
package com.verisign.xmlenc;

public final class AlgorithmType {
    public static final AlgorithmType TRIPLEDES = new AlgorithmType("http://www.w3.org/2001/04/xmlenc#tripledes-cbc");
    public static final AlgorithmType RSA1_5 = new AlgorithmType("http://www.w3.org/2001/04/xmlenc#rsa-1_5");

    private final String uri;

    private AlgorithmType(String uri) {
        this.uri = uri;
    }

    public String getURI() {
        return uri;
    }

    public String toString() {
        return uri;
    }
}
