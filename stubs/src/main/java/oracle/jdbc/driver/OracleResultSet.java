// Stand-in for the Oracle JDBC driver's result set extension oracle.jdbc.driver.OracleResultSet,
// used only on the Oracle-only database paths. Plain stand-in so the code compiles.
package oracle.jdbc.driver;

import java.sql.ResultSet;
import java.sql.SQLException;
import oracle.sql.ROWID;

public interface OracleResultSet extends ResultSet {

    ROWID getROWID(int columnIndex) throws SQLException;
}
