// Stand-in for the WebLogic servlet container's class weblogic.servlet.internal.ServletInputStreamImpl:
// a request body over a stream. Plain stand-in (used only with a WebLogic request).
package weblogic.servlet.internal;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

public class ServletInputStreamImpl extends ServletInputStream {
  private final InputStream in;

  public ServletInputStreamImpl(InputStream in) {
    this.in = in;
  }

  public int read() throws IOException {
    return in.read();
  }
}
