// Stand-in for oracle.j2ee.ws.testpage.stress.InvokerThread of the Oracle web-service test-page
// library: one stress-test worker sending the request a number of times with a delay between
// calls, timing each and telling the observer. Working replacement on TestPageUtils.
package oracle.j2ee.ws.testpage.stress;

import oracle.j2ee.ws.testpage.TestPageUtils;

public class InvokerThread implements Runnable {
  private static int nextId;

  private final int threadId;
  private final String endpointURL;
  private final String contentType;
  private final String payload;
  private InvokerObserver observer;
  private int loopCount = 1;
  private long delay;
  private String soapAction;
  private String userName;
  private String password;

  /** Each call posts payload to endpointURL (operation names the call; requests are POSTs). */
  public InvokerThread(String endpointURL, String contentType, String operation, String payload,
                       boolean post) {
    synchronized (InvokerThread.class) {
      threadId = nextId++;
    }
    this.endpointURL = endpointURL;
    this.contentType = contentType;
    this.payload = payload;
  }

  /** The next worker is numbered 0 again (one stress test at a time). */
  public static synchronized void resetThreadIds() {
    nextId = 0;
  }

  public void setObserver(InvokerObserver observer) {
    this.observer = observer;
  }

  public void setLoopCount(int loopCount) {
    this.loopCount = loopCount;
  }

  public void setDelay(long delay) {
    this.delay = delay;
  }

  public void setSoapAction(String soapAction) {
    this.soapAction = soapAction;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void run() {
    try {
      for (int loop = 0; loop < loopCount; loop++) {
        long start = System.currentTimeMillis();
        boolean faulted;
        try {
          TestPageUtils.Reply r = TestPageUtils.post(payload == null ? "" : payload, endpointURL,
              contentType, soapAction, userName, password);
          faulted = r.status >= 400 || r.body.indexOf("Fault>") >= 0;
        } catch (Exception e) {
          faulted = true;
        }
        if (observer != null) {
          observer.callDone(threadId, loop, System.currentTimeMillis() - start, faulted);
        }
        if (delay > 0 && loop + 1 < loopCount) {
          Thread.sleep(delay);
        }
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } finally {
      if (observer != null) {
        observer.threadDone();
      }
    }
  }
}
