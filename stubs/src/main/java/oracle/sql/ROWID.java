// Stand-in for the Oracle JDBC driver's row address type oracle.sql.ROWID, read and bound only on
// the Oracle-only database paths. Plain stand-in so the code compiles; only the driver makes one.
package oracle.sql;

public abstract class ROWID {
}
