// Stand-in for the WebLogic JSP page writer (a ByteWriter): buffers page output and writes it to
// the response, or, with no response, keeps it as a tag's body content. Plain stand-in for
// running the precompiled pages in Tomcat.
package weblogic.servlet.jsp;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * Buffers page text in a StringBuilder; a writer made with a response sends it to the response on
 * overflow, flush or close, while one made around an enclosing writer keeps it as body content,
 * read back through getString, getReader or writeOut.
 */
public class JspWriterImpl extends BodyContent implements ByteWriter {

  private final ServletResponse response;
  private final StringBuilder buf = new StringBuilder();
  private boolean flushed;

  /** The page writer of a response. */
  JspWriterImpl(ServletResponse response, int bufferSize, boolean autoFlush) {
    super(null);
    this.response = response;
    // DEFAULT_BUFFER and UNBOUNDED_BUFFER are both negative, so either one becomes an 8192-char
    // buffer here; only body writers, which the BodyContent constructor makes unbounded with
    // autoFlush off, grow without limit.
    this.bufferSize = bufferSize < 0 ? 8192 : bufferSize;
    this.autoFlush = autoFlush;
  }

  /** A body content writer inside the given writer. */
  JspWriterImpl(JspWriter enclosing) {
    super(enclosing);
    this.response = null;
  }

  public void write(byte[] bytes, String text) throws IOException {
    write(text);
  }

  public void write(char[] cbuf, int off, int len) throws IOException {
    if (response != null && bufferSize != UNBOUNDED_BUFFER && buf.length() + len > bufferSize) {
      if (!autoFlush) {
        throw new IOException("JSP buffer overflow");
      }
      flushBuffer();
      if (len > bufferSize) {
        response.getWriter().write(cbuf, off, len);
        return;
      }
    }
    buf.append(cbuf, off, len);
  }

  public void write(String s) throws IOException {
    write(s.toCharArray(), 0, s.length());
  }

  /** Sends the buffered text to the response (page writer only). */
  void flushBuffer() throws IOException {
    if (response != null && buf.length() > 0) {
      response.getWriter().write(buf.toString());
      buf.setLength(0);
      flushed = true;
    }
  }

  public void flush() throws IOException {
    if (response == null) {
      throw new IOException("Illegal to flush within a body");
    }
    flushBuffer();
    response.getWriter().flush();
    flushed = true;
  }

  public void close() throws IOException {
    if (response != null) {
      flush();
    }
  }

  public void clear() throws IOException {
    if (flushed) {
      throw new IOException("Buffer already flushed");
    }
    buf.setLength(0);
  }

  public void clearBuffer() throws IOException {
    buf.setLength(0);
  }

  public int getRemaining() {
    return bufferSize == UNBOUNDED_BUFFER ? Integer.MAX_VALUE : Math.max(0, bufferSize - buf.length());
  }

  public Reader getReader() {
    return new CharArrayReader(buf.toString().toCharArray());
  }

  public String getString() {
    return buf.toString();
  }

  public void writeOut(Writer out) throws IOException {
    out.write(buf.toString());
  }

  public void newLine() throws IOException {
    write(System.lineSeparator());
  }

  public void print(boolean b) throws IOException { write(String.valueOf(b)); }
  public void print(char c) throws IOException { write(String.valueOf(c)); }
  public void print(int i) throws IOException { write(String.valueOf(i)); }
  public void print(long l) throws IOException { write(String.valueOf(l)); }
  public void print(float f) throws IOException { write(String.valueOf(f)); }
  public void print(double d) throws IOException { write(String.valueOf(d)); }
  public void print(char[] s) throws IOException { write(s, 0, s.length); }
  public void print(String s) throws IOException { write(String.valueOf(s)); }
  public void print(Object o) throws IOException { write(String.valueOf(o)); }
  public void println() throws IOException { newLine(); }
  public void println(boolean x) throws IOException { print(x); newLine(); }
  public void println(char x) throws IOException { print(x); newLine(); }
  public void println(int x) throws IOException { print(x); newLine(); }
  public void println(long x) throws IOException { print(x); newLine(); }
  public void println(float x) throws IOException { print(x); newLine(); }
  public void println(double x) throws IOException { print(x); newLine(); }
  public void println(char[] x) throws IOException { print(x); newLine(); }
  public void println(String x) throws IOException { print(x); newLine(); }
  public void println(Object x) throws IOException { print(x); newLine(); }
}
