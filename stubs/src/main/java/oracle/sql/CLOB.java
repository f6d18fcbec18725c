// Stand-in for the Oracle JDBC driver's character large object type oracle.sql.CLOB: only the
// Oracle-only database paths cast a driver's Clob to it, and they run only against an Oracle
// server with its driver. Plain stand-in so the code compiles; no driver here ever returns one.
package oracle.sql;

import java.io.OutputStream;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

public abstract class CLOB implements Clob {

    /** Writer that stores characters into the locator from its start. */
    public abstract Writer getCharacterOutputStream() throws SQLException;

    /** Stream that stores ASCII bytes into the locator from its start. */
    public abstract OutputStream getAsciiOutputStream() throws SQLException;
}
