// Stand-in for the Oracle Lite JDBC driver's binary large object type oracle.lite.poljdbc.BLOB:
// only the Oracle Lite paths cast a driver's Blob to it, and they run only against an Oracle Lite
// database with its driver. Plain stand-in so the code compiles; no driver here ever returns one.
package oracle.lite.poljdbc;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public abstract class BLOB implements Blob {

    /** Stream that stores bytes into the locator from its start. */
    public abstract OutputStream getBinaryOutputStream() throws SQLException;
}
