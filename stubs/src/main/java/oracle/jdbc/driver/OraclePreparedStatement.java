// Stand-in for the Oracle JDBC driver's statement extension oracle.jdbc.driver.OraclePreparedStatement,
// used only on the Oracle-only database paths. Plain stand-in so the code compiles.
package oracle.jdbc.driver;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import oracle.sql.ROWID;

public interface OraclePreparedStatement extends PreparedStatement {

    void setROWID(int parameterIndex, ROWID rowid) throws SQLException;
}
