// Stand-in for oracle.j2ee.ws.saaj.util.ByteOutputStream of the Oracle SAAJ library: a growing
// in-memory byte stream. Working replacement on java.io.ByteArrayOutputStream.
package oracle.j2ee.ws.saaj.util;

import java.io.ByteArrayOutputStream;

public class ByteOutputStream extends ByteArrayOutputStream {
}
