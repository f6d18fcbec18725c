// Stand-in for the WebLogic JSP runtime interface weblogic.servlet.jsp.ByteWriter: a page writer
// that also takes a template block already encoded in the response charset. Plain stand-in for
// running the precompiled pages in Tomcat.
package weblogic.servlet.jsp;

import java.io.IOException;

public interface ByteWriter {
  /** Writes the block; bytes are its encoding in the page charset (UTF-8). */
  void write(byte[] bytes, String text) throws IOException;
}
