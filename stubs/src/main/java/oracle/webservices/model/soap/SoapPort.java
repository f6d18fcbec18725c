// Stand-in for oracle.webservices.model.soap.SoapPort of the Oracle web-service model library:
// the SOAP address of a port. Working replacement built from wsdl4j.
package oracle.webservices.model.soap;

public class SoapPort {
  public static final String EXTENSION_TYPE = SoapPort.class.getName();

  private final String addressUrl;
  private final int soapVersion;

  public SoapPort(String addressUrl, int soapVersion) {
    this.addressUrl = addressUrl;
    this.soapVersion = soapVersion;
  }

  public String getAddressUrl() {
    return addressUrl;
  }

  /** 1 for SOAP 1.1, 2 for SOAP 1.2. */
  public int getSoapVersion() {
    return soapVersion;
  }
}
