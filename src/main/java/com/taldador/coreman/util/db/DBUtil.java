package com.taldador.coreman.util.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.sql.Connection;

/**
 * Database utilities.
 */

public class DBUtil {
    private static ILogger LOGGER =
            LogManager.getLogger(DBUtil.class);

    public static final int UNKNOWN_DB = 0;
    public static final int ORACLE_DB = 1;
    public static final int MYSQL_DB = 2;
    public static final int HSQL_DB = 3;
    public static final int SQLSERVER_DB = 4;
    public static final int ORACLE_LITE_DB = 5;

    /**
     * Method getDatabaseType.
     *
     * @param inDBUrl  inDBUrl
     * @param inDriver inDriver
     * @return int
     */
    public static int getDatabaseType(String inDBUrl, String inDriver) {
        int result = UNKNOWN_DB;

        // The order of checks matters. The first substring that matches wins, and the match is
        // case-sensitive. A null driver throws NullPointerException, and inDBUrl is not consulted.
        if (inDriver.indexOf("mysql") >= 0 || inDriver.indexOf("mariadb") >= 0) {
            result = MYSQL_DB;
        } else if (inDriver.indexOf("oracle.jdbc.driver.OracleDriver") >= 0) {
            result = ORACLE_DB;
        } else if (inDriver.indexOf("org.hsqldb") >= 0) {
            result = HSQL_DB;
        } else if (inDriver.indexOf("sqlserver") >= 0) {
            result = SQLSERVER_DB;
        } else if (inDriver.indexOf("oracle.lite.poljdbc.POLJDBCDriver") >= 0) {
            result = ORACLE_LITE_DB;
        }

        return result;
    }

    /**
     * Close and optionally commit a connection.
     *
     * @param inConnection a database connection to close.
     * @param inCommit     true if we need to commit it.
     */
    public static void closeConnection(Connection inConnection, boolean inCommit) {
        if (inConnection == null) {
            return;
        }

        // Try to commit if it is not in automatic mode.
        Exception commitFailure = null;
        try {
            // The commit is attempted only when it was requested and auto-commit is off. A failed
            // commit is logged, does not prevent the close, and is reported to the caller afterwards.
            if (inCommit && !inConnection.getAutoCommit()) {
                inConnection.commit();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "Could not commit connection : " + e, e);
            commitFailure = e;
        }

        try {
            // A failure to close is logged and swallowed, so callers never see an exception from
            // the close itself.
            inConnection.close();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "Could not close connection : " + e, e);
        }

        if (commitFailure != null) {
            throw new IllegalStateException("Could not commit connection", commitFailure);
        }
    }

    /**
     * Equivalent to closeConnection(inConnection, true).
     */
    public static void closeConnection(Connection inConnection) {
        closeConnection(inConnection, true);
    }
}
