/*
 * Tests DBContextFactory against one named pool created before each test and removed after it.
 * With a pool of one connection, a second context's getConnection fails while the first holds it
 * and succeeds once it is released. A "TransactionMode" context with auto-commit off keeps handing
 * out the same connection until rollback. The last test checks that DBPorter picks MySQLPorter for
 * a MariaDB connection.
 */
package com.taldador.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldador.common.util.StringChecksum;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the MariaDB named by JDBC_URL, JDBC_USER and JDBC_PASSWORD; skipped without them.
 */
public class DBContextFactoryTest {

	private static final String POOL = "DBContextFactoryTest";

	@Before
	public void createPool() throws Exception {
		String url = System.getenv("JDBC_URL");
		// assumeTrue stops the test as skipped, not failed, when JDBC_URL is unset or empty.
		Assume.assumeTrue(url != null && url.length() > 0);
		Properties props = new Properties();
		props.setProperty("url", url);
		props.setProperty("driver", "org.mariadb.jdbc.Driver");
		props.setProperty("user", System.getenv("JDBC_USER"));
		// stored in the encoded form config files use
		props.setProperty("password", StringChecksum.MD5(System.getenv("JDBC_PASSWORD")));
		// A single connection is what makes the second getConnection in the first test fail.
		props.setProperty("maxConnections", "1");
		props.setProperty("maxConnectionTime", "1");
		props.setProperty("idleConnectionTime", "60");
		DBContextFactory.createContextPool(POOL, props);
	}

	@After
	public void removePool() {
		DBContextFactory.removeContextPool(POOL);
	}

	@Test
	public void poolHandsOutAndTakesBackConnections() throws Exception {
		DBContext first = DBContextFactory.getContext(POOL);
		Connection con = first.getConnection();
		assertEquals(1, selectOne(con));

		DBContext second = DBContextFactory.getContext(POOL);
		try {
			// With the only connection out, getConnection must throw DBException at once; the
			// catch below treats that as the expected outcome.
			second.getConnection();
			fail("the only connection of the pool is in use");
		} catch (DBException expected) {
		}

		// Releasing the connection returns it to the pool, so the second context can now obtain
		// it.
		first.release(con);
		Connection again = second.getConnection();
		assertEquals(1, selectOne(again));
		second.release();
	}

	@Test
	public void transactionContextKeepsOneConnectionUntilRollback() throws Exception {
		DBContext setup = DBContextFactory.getContext(POOL);
		Statement st = setup.getConnection().createStatement();
		// InnoDB is needed because MyISAM tables ignore transactions, and the rollback below would
		// then keep the row.
		st.executeUpdate("CREATE TABLE IF NOT EXISTS DBCONTEXT_TEST (ID INT) ENGINE=InnoDB");
		// Leftover rows from an earlier run are removed so the count below starts from zero.
		st.executeUpdate("DELETE FROM DBCONTEXT_TEST");
		st.close();
		setup.release();

		DBContext tx = DBContextFactory.getContext(POOL, "TransactionMode");
		// With auto-commit off the insert stays uncommitted until the rollback.
		tx.setAutoCommit(false);
		Connection con = tx.getConnection();
		con.createStatement().executeUpdate("INSERT INTO DBCONTEXT_TEST VALUES (1)");
		tx.release(con);
		// In transaction mode release(con) keeps the connection in the context, so the insert and
		// later calls share one transaction.
		assertSame(con, tx.getConnection());
		tx.rollback();
		tx.release();

		DBContext check = DBContextFactory.getContext(POOL);
		Connection c = check.getConnection();
		ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM DBCONTEXT_TEST");
		rs.next();
		// Zero rows show the insert was rolled back; a committed insert would give 1.
		assertEquals(0, rs.getInt(1));
		c.createStatement().executeUpdate("DROP TABLE DBCONTEXT_TEST");
		check.release();
	}

	@Test
	public void porterForMariaDBIsMySQLPorter() throws Exception {
		DBContext ctx = DBContextFactory.getContext(POOL);
		try {
			assertTrue(DBPorter.getDatabasePorter(ctx.getConnection()) instanceof MySQLPorter);
		} finally {
			ctx.release();
		}
	}

	private static int selectOne(Connection con) throws Exception {
		// SELECT 1 proves the connection can run a query.
		ResultSet rs = con.createStatement().executeQuery("SELECT 1");
		rs.next();
		return rs.getInt(1);
	}
}
