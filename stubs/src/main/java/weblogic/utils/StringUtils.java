// Stand-in for the WebLogic utility class weblogic.utils.StringUtils as used by the precompiled
// pages (tag attribute values). Plain stand-in for running them in Tomcat.
package weblogic.utils;

public final class StringUtils {
  private StringUtils() {
  }

  /** The object's text, as String.valueOf. */
  public static String valueOf(Object o) {
    return String.valueOf(o);
  }
}
