// Stand-in for oracle.webservices.model.Port of the Oracle web-service model library: a WSDL
// port with its binding's operations. Working replacement built from wsdl4j.
package oracle.webservices.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

public class Port extends Extensible {
  private final QName name;
  private final Service service;
  private final List<Operation> operations = new ArrayList<Operation>();

  public Port(QName name, Service service) {
    this.name = name;
    this.service = service;
  }

  public QName getName() {
    return name;
  }

  public Service getService() {
    return service;
  }

  public Operation[] getOperations() {
    return operations.toArray(new Operation[operations.size()]);
  }

  /**
   * The operation with this name and, when given (overloaded operations), these input and output
   * names; null if none.
   */
  public Operation getOperation(String name, String inputName, String outputName) {
    for (Operation o : operations) {
      if (o.getOperationName().equals(name)
          && (inputName == null || inputName.equals(String.valueOf(o.getInputName())))
          && (outputName == null || outputName.equals(String.valueOf(o.getOutputName())))) {
        return o;
      }
    }
    return null;
  }

  public void addOperation(Operation operation) {
    operations.add(operation);
  }
}
