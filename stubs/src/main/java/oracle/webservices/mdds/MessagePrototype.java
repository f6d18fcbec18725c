// Stand-in for oracle.webservices.mdds.MessagePrototype of the Oracle web-service model library:
// the prototype of an operation's SOAP request (envelope, rpc wrapper, a sample of each part),
// from which the test pages build and edit the request. Working replacement built from wsdl4j.
package oracle.webservices.mdds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class MessagePrototype {
  public static final String EXTENSION_TYPE = MessagePrototype.class.getName();

  static final String SOAP11_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
  static final String SOAP12_ENV = "http://www.w3.org/2003/05/soap-envelope";

  private final int soapVersion;
  private final QName rpcWrapper;
  private final Map<String, String> partSamples = new LinkedHashMap<String, String>();
  private final Map<String, Boolean> partIsXml = new LinkedHashMap<String, Boolean>();

  /**
   * @param rpcWrapper the operation element of an rpc-style body, null for document style
   */
  public MessagePrototype(int soapVersion, QName rpcWrapper) {
    this.soapVersion = soapVersion;
    this.rpcWrapper = rpcWrapper;
  }

  void addPart(String name, String sample, boolean xml) {
    partSamples.put(name, sample);
    partIsXml.put(name, xml);
  }

  /** 1 for SOAP 1.1, 2 for SOAP 1.2. */
  public int getSoapVersion() {
    return soapVersion;
  }

  public List<String> getPartNames() {
    return new ArrayList<String>(partSamples.keySet());
  }

  /** Sample content of the part: XML for an element or complex type, else plain text. */
  public String getPartSample(String part) {
    return partSamples.get(part);
  }

  public boolean isXmlPart(String part) {
    return Boolean.TRUE.equals(partIsXml.get(part));
  }

  /**
   * The SOAP request envelope; a part given in values has that content (text of a simple part
   * is escaped), any other part its sample.
   */
  public String createMessage(Map<String, String> values) {
    String env = soapVersion == 2 ? SOAP12_ENV : SOAP11_ENV;
    StringBuilder sb = new StringBuilder();
    sb.append("<soap:Envelope xmlns:soap=\"").append(env).append("\">\n");
    sb.append("  <soap:Body>\n");
    String indent = "    ";
    if (rpcWrapper != null) {
      sb.append(indent).append("<ns0:").append(rpcWrapper.getLocalPart()).append(" xmlns:ns0=\"")
          .append(rpcWrapper.getNamespaceURI()).append("\">\n");
      indent = "      ";
    }
    for (String part : partSamples.keySet()) {
      String v = values == null ? null : values.get(part);
      boolean xml = isXmlPart(part);
      if (v == null) {
        v = partSamples.get(part);
      } else if (!xml) {
        v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
      }
      if (rpcWrapper != null) {
        sb.append(indent).append('<').append(part).append('>');
        if (xml) {
          sb.append('\n').append(indentLines(v.trim(), indent + "  ")).append('\n').append(indent);
        } else {
          sb.append(v);
        }
        sb.append("</").append(part).append(">\n");
      } else {
        sb.append(indentLines(v.trim(), indent)).append('\n');
      }
    }
    if (rpcWrapper != null) {
      sb.append("    </ns0:").append(rpcWrapper.getLocalPart()).append(">\n");
    }
    sb.append("  </soap:Body>\n");
    sb.append("</soap:Envelope>");
    return sb.toString();
  }

  private static String indentLines(String text, String indent) {
    return indent + text.replace("\n", "\n" + indent);
  }
}
