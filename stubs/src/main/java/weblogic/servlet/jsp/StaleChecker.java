// Stand-in for the WebLogic JSP runtime interface weblogic.servlet.jsp.StaleChecker: the host's
// check whether a page source changed after a build. Plain stand-in for running the precompiled
// pages in Tomcat.
package weblogic.servlet.jsp;

public interface StaleChecker {
  boolean isResourceStale(String resource, long lastModifiedWhenBuilt, String releaseBuilt,
                          String timeZone);
}
