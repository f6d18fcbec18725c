package com.taldador.db.dataload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldador.accessprovider.sampledb.LocalDBAuthProvider;

import java.util.Properties;

import org.junit.Test;

import testsupport.Database;

/**
 * Loads the shipped MySQL scripts (db/scripts/mysql/<component>/) with DataLoad into the database
 * of JDBC_URL after dropping their tables, then logs in with the seeded administrator.
 */
public class DataLoadTest {

	@Test
	public void schemaAndSeedLoadedByDataLoadLetAdminLogIn() throws Exception {
		// Tables are dropped and reloaded from the shipped scripts, so the login below relies only
		// on their seed data.
		Database.reload();

		Properties props = new Properties();
		props.setProperty("dbConnectionUrl", System.getenv("JDBC_URL"));
		props.setProperty("dbDriver", "org.mariadb.jdbc.Driver");
		props.setProperty("dbUser", System.getenv("JDBC_USER"));
		props.setProperty("dbPassword", System.getenv("JDBC_PASSWORD"));
		props.setProperty("maxConnections", "2");
		props.setProperty("idleTime", "60");
		props.setProperty("maxConnectionTime", "10");
		LocalDBAuthProvider provider = new LocalDBAuthProvider(props);
		// This is the administrator password from the seed data.
		assertTrue(provider.authenticate("admin", "admin123"));
		assertTrue(provider.getGroups("admin").contains("Administrators"));
		// A wrong password must fail, so the first check is not passing for any input.
		assertFalse(provider.authenticate("admin", "wrong"));
	}
}
