// Part of the stand-in for the Oracle web-service model library (oracle.webservices.mdds): told
// about each operation whose request prototype cannot be built, with the reason.
package oracle.webservices.mdds;

import oracle.webservices.model.Operation;

public interface MddsErrorHandler {
  void operationError(Operation operation, String reason);
}
