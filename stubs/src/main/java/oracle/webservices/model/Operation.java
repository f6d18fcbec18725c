// Stand-in for oracle.webservices.model.Operation of the Oracle web-service model library: a
// bound WSDL operation. Working replacement built from wsdl4j.
package oracle.webservices.model;

public class Operation extends Extensible {
  private final String operationName;
  private final String inputName;
  private final String outputName;
  private final Port port;
  private final Message inputMessage = new Message();

  public Operation(Port port, String operationName, String inputName, String outputName) {
    this.port = port;
    this.operationName = operationName;
    this.inputName = inputName;
    this.outputName = outputName;
  }

  public String getOperationName() {
    return operationName;
  }

  public String getInputName() {
    return inputName;
  }

  public String getOutputName() {
    return outputName;
  }

  public Port getPort() {
    return port;
  }

  /** The request message; its MessagePrototype extension builds the SOAP request. */
  public Message getInputMessage() {
    return inputMessage;
  }
}
