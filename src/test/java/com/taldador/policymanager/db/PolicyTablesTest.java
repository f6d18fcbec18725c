/*
 * Checks two policy repository accessors against the test database. Before each test the database
 * is reloaded and a pool named PolicyRepository is built from the JDBC environment variables. One
 * test inserts pipeline rows directly over JDBC and reads them back through PipelinesTable. The
 * other writes an object row through PolicyManagerObjectsTable in a manual transaction, rolls it
 * back, and counts the rows over a separate connection.
 */
package com.taldador.policymanager.db;

import static org.junit.Assert.assertEquals;

import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import testsupport.Database;

/** The policy repository tables on the test database, as the policy manager's accessors use them. */
public class PolicyTablesTest {

    @Before
    public void setUp() throws Exception {
        Database.reload();
        Properties pool = new Properties();
        pool.setProperty("url", System.getenv("JDBC_URL"));
        pool.setProperty("driver", "org.mariadb.jdbc.Driver");
        pool.setProperty("user", System.getenv("JDBC_USER"));
        pool.setProperty("password", System.getenv("JDBC_PASSWORD"));
        // The pool is created again under the same name before each test.
        DBContextFactory.createContextPool("PolicyRepository", pool);
    }

    /** A minimum of 2.3 takes the pipeline at 3.0 and leaves the one at 2.2. */
    @Test
    public void pipelinesFromTheMinimumVersionOn() throws Exception {
        // Both rows belong to policy 9901 and have status A, so only their versions separate them.
        try (Connection c = Database.connect(); Statement st = c.createStatement()) {
            st.execute("INSERT INTO PIPELINES(PIPELINE_ID,PIPELINE_MAJOR_VER,PIPELINE_MINOR_VER,PIPELINE_STATUS,POLICY_ID)"
                + " VALUES (901,3,0,'A',9901),(902,2,2,'A',9901)");
        }
        PipelinesTable table = new PipelinesTable(DBContextFactory.getContext("PolicyRepository"));
        // Called with major 2 and minor 3: version 3.0 qualifies by its major number, and 2.2
        // fails on its minor number.
        assertEquals(Arrays.asList(Long.valueOf(901)), table.getPipelineIdListByPolicyIdMinVersion(Long.valueOf(9901),
            Integer.valueOf(2), Integer.valueOf(3)));
    }

    /** In an accessor's transaction the object row is undone with the rest when the accessor rolls back. */
    @Test
    public void objectRowFollowsTheCallersTransaction() throws Exception {
        DBContext ctx = DBContextFactory.getContext("PolicyRepository", "TransactionMode");
        // Autocommit is turned off before the insert; otherwise the row would already be committed
        // and the rollback would have nothing to undo.
        ctx.setAutoCommit(false);
        new PolicyManagerObjectsTable(ctx).addObject(Long.valueOf(990001), "<doc/>");
        ctx.rollback();
        // Released after the rollback. The count is then taken on a separate connection, which
        // sees only committed rows.
        ctx.release();
        try (Connection c = Database.connect(); Statement st = c.createStatement();
                ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM POLICY_MANAGER_OBJECTS WHERE OBJECT_ID=990001")) {
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
    }
}
