// Stand-in for the message item of the Oracle web-service model library
// (oracle.webservices.model): an operation's input or output message, carrying its prototype.
// Working replacement built from wsdl4j.
package oracle.webservices.model;

public class Message extends Extensible {
}
