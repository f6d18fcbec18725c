// Stand-in for oracle.webservices.model.soap.SoapOperation of the Oracle web-service model
// library: the SOAP binding of an operation. Working replacement built from wsdl4j.
package oracle.webservices.model.soap;

public class SoapOperation {
  public static final String EXTENSION_TYPE = SoapOperation.class.getName();

  private final String soapAction;
  private final String style;

  public SoapOperation(String soapAction, String style) {
    this.soapAction = soapAction;
    this.style = style;
  }

  public String getSoapAction() {
    return soapAction;
  }

  /** "rpc" or "document". */
  public String getStyle() {
    return style;
  }
}
