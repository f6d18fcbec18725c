// Stand-in for oracle.j2ee.ws.testpage.TestPageErrorHandler of the Oracle web-service test-page
// library: keeps, per operation, why its request cannot be built. Working replacement.
package oracle.j2ee.ws.testpage;

import java.util.HashMap;
import java.util.Map;

import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.model.Operation;

public class TestPageErrorHandler implements MddsErrorHandler {
  private final Map<Operation, String> reasons = new HashMap<Operation, String>();

  public synchronized void operationError(Operation operation, String reason) {
    reasons.put(operation, reason);
  }

  public synchronized boolean hasError(Operation operation) {
    return reasons.containsKey(operation);
  }

  public synchronized String getReason(Operation operation) {
    return reasons.get(operation);
  }
}
