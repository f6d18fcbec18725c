// Stand-in for the WebLogic servlet container's request class
// weblogic.servlet.internal.ServletRequestImpl, as touched by the agent's servlet filter. Plain
// stand-in: Tomcat never hands out one, so the filter always takes its wrapper path there.
package weblogic.servlet.internal;

import java.util.List;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public abstract class ServletRequestImpl implements HttpServletRequest {

  /** Replaces the request headers: names[i] with the UTF-8 bytes values[i]. */
  public abstract void setHeaderArrayList(List names, List values);

  /** Replaces the request body. */
  public abstract void setInputStream(ServletInputStream in);
}
