// Stand-in for oracle.j2ee.ws.testpage.stress.InvokerObserver of the Oracle web-service test-page
// library: writes each timed call of a stress test into the report page as a call of the page's
// script function handleResult(threadId, loopId, time, hasFaulted), and counts finished threads.
// Working replacement.
package oracle.j2ee.ws.testpage.stress;

import java.io.IOException;
import java.io.Writer;

public class InvokerObserver {
  private Writer out;
  private int completed;

  public synchronized void setOutputStream(Writer out) {
    this.out = out;
  }

  public synchronized void callDone(int threadId, int loopId, long millis, boolean faulted) {
    if (out == null) {
      return;
    }
    try {
      out.write("<script>handleResult(" + threadId + ", " + loopId + ", " + millis + ", "
          + faulted + ");</script>\n");
      out.flush();
    } catch (IOException e) {
      out = null; // the browser went away; the threads finish without a report
    }
  }

  public synchronized void threadDone() {
    completed++;
  }

  public synchronized int getCompletedThreadCount() {
    return completed;
  }
}
