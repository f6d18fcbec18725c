// Stand-in for the WebLogic JSP runtime interface weblogic.servlet.jsp.StaleIndicator: a compiled
// page that can tell whether its sources changed since it was built. Plain stand-in for running
// the precompiled pages in Tomcat (nothing there asks).
package weblogic.servlet.jsp;

public interface StaleIndicator {
  boolean _isStale();
}
