/*
 * Needs a configured database and creates a second one next to it. A table with the store's table
 * name is placed in the first database. A MySQLMStore is then built on a connection pool pointed
 * at the second database, and after createTables the information schema must list the table under
 * the second schema. The finally block drops both the database and the table, so later runs start
 * clean.
 */
package com.taldador.coreman.dal.mstore;

import static org.junit.Assert.assertEquals;

import com.taldador.common.util.StringChecksum;
import com.taldador.coreman.util.db.ConnectionPoolFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import testsupport.Database;
import testsupport.Settings;

/** A monitor store in a second database creates its table there, though the first database holds one of that name. */
public class JDBCMStoreTest {

    @Test
    public void storeCreatesItsTableInItsOwnDatabase() throws Exception {
        Database.assumeConfigured();
        Settings.initialize("<config/>");
        try (Connection c = Database.connect(); Statement s = c.createStatement()) {
            // The table already in the first database bears the name the check looks for, so the
            // check cannot pass by finding this one.
            s.execute("CREATE TABLE IF NOT EXISTS MEASUREMENT_SECONDDB (A INT)");
            s.execute("DROP DATABASE IF EXISTS test_monitor2");
            s.execute("CREATE DATABASE test_monitor2");
        }
        // The second database's URL is the configured one with its database segment swapped.
        String url = System.getenv("JDBC_URL").replaceFirst("/taldador", "/test_monitor2");
        try {
            // The password goes to the pool factory in its StringChecksum.MD5 form, not as plain
            // text.
            MySQLMStore store = new MySQLMStore(ConnectionPoolFactory.getConnectionPool(ConnectionPoolFactory.TYPE_DBCP,
                "seconddb", url, System.getenv("JDBC_USER"), StringChecksum.MD5(System.getenv("JDBC_PASSWORD")),
                "org.mariadb.jdbc.Driver", 2, 1, "SELECT 1"), "s1", "seconddb", 1000, 100);
            store.createTables();
            try (Connection c = Database.connect(); Statement s = c.createStatement();
                 ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM information_schema.TABLES"
                     + " WHERE TABLE_SCHEMA = 'test_monitor2' AND UPPER(TABLE_NAME) = 'MEASUREMENT_SECONDDB'")) {
                rs.next();
                assertEquals(1, rs.getInt(1));
            }
        } finally {
            // Cleanup runs even when the assertion fails, so a failed run leaves no database or
            // table behind.
            try (Connection c = Database.connect(); Statement s = c.createStatement()) {
                s.execute("DROP DATABASE IF EXISTS test_monitor2");
                s.execute("DROP TABLE IF EXISTS MEASUREMENT_SECONDDB");
            }
        }
    }
}
