// Stand-in for the OC4J JSP runtime class oracle.jsp.runtime.OracleJspRuntime, as called at the
// end of a precompiled OC4J page. Plain stand-in for running the page in Tomcat.
package oracle.jsp.runtime;

import javax.servlet.jsp.PageContext;

public final class OracleJspRuntime {
  private OracleJspRuntime() {
  }

  /**
   * Host clean-up of a page context before it is released; in Tomcat the release by the JSP
   * factory that follows does all of it, so nothing is left to do here.
   */
  public static void extraHandlePCFinally(PageContext pageContext, boolean pageDone) {
  }
}
