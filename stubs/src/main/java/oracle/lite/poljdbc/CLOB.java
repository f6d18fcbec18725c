// Stand-in for the Oracle Lite JDBC driver's character large object type oracle.lite.poljdbc.CLOB:
// only the Oracle Lite paths cast a driver's Clob to it, and they run only against an Oracle Lite
// database with its driver. Plain stand-in so the code compiles; no driver here ever returns one.
package oracle.lite.poljdbc;

import java.io.OutputStream;
import java.sql.Clob;
import java.sql.SQLException;

public abstract class CLOB implements Clob {

    /** Stream that stores ASCII bytes into the locator from its start. */
    public abstract OutputStream getAsciiOutputStream() throws SQLException;
}
