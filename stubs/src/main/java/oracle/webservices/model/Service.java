// Stand-in for oracle.webservices.model.Service of the Oracle web-service model library: a WSDL
// service and its SOAP ports. Working replacement built from wsdl4j.
package oracle.webservices.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class Service extends Extensible {
  private final QName name;
  private final List<Port> ports = new ArrayList<Port>();

  public Service(QName name) {
    this.name = name;
  }

  public QName getName() {
    return name;
  }

  public Port[] getPorts() {
    return ports.toArray(new Port[ports.size()]);
  }

  /** The port with this local name, or null. */
  public Port getPort(String localName) {
    for (Port p : ports) {
      if (p.getName().getLocalPart().equals(localName)) {
        return p;
      }
    }
    return null;
  }

  public void addPort(Port port) {
    ports.add(port);
  }
}
