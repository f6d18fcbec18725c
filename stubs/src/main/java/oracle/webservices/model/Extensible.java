// Part of the stand-in for the Oracle web-service model library (oracle.webservices.model): a
// model item that carries extensions (SOAP binding data, message prototypes) by type name.
// Working replacement built from wsdl4j.
package oracle.webservices.model;

import java.util.HashMap;
import java.util.Map;

public class Extensible {
  private final Map<String, Object> extensions = new HashMap<String, Object>();

  /** The extension of the given type (its EXTENSION_TYPE), or null. */
  public Object getExtension(String type) {
    return extensions.get(type);
  }

  public void addExtension(String type, Object extension) {
    extensions.put(type, extension);
  }
}
