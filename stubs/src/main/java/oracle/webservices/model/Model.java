// Stand-in for oracle.webservices.model.Model of the Oracle web-service model library: the
// services of one WSDL. Working replacement built from wsdl4j (see oracle.webservices.mdds).
package oracle.webservices.model;

public class Model {
  private final Service[] services;

  public Model(Service[] services) {
    this.services = services;
  }

  public Service[] getServices() {
    return services;
  }
}
