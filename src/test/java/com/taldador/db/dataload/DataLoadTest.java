package com.taldador.db.dataload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldador.accessprovider.sampledb.LocalDBAuthProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Comparator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Assume;
import org.junit.Test;

/**
 * Loads the shipped MySQL scripts (db/scripts/mysql/<component>/) with DataLoad into the database
 * of JDBC_URL after dropping their tables, then logs in with the seeded administrator.
 */
public class DataLoadTest {

	private static final String[] COMPONENTS = {"registry", "userregistry", "logs", "policy", "foundation", "monitor"};

	@Test
	public void schemaAndSeedLoadedByDataLoadLetAdminLogIn() throws Exception {
		String url = System.getenv("JDBC_URL");
		String user = System.getenv("JDBC_USER");
		String pass = System.getenv("JDBC_PASSWORD");
		Assume.assumeTrue(url != null && user != null && pass != null);
		// DataLoad knows the server by the product name "MySQL"
		String dataLoadUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + "useMysqlMetadata=true";

		// DataLoad writes its logs next to the scripts: run it on a copy
		Path scripts = Files.createTempDirectory("dataload");
		try (Stream<Path> files = Files.walk(Paths.get("db"))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = scripts.resolve(p.toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}

		// empty database: drop every table the scripts create
		Pattern create = Pattern.compile("CREATE TABLE (\\w+)");
		try (Connection con = DriverManager.getConnection(url, user, pass); Statement st = con.createStatement()) {
			for (String component : COMPONENTS) {
				for (String script : new String[] {"managetables.sql", "managesequence.sql"}) {
					File f = new File("db/scripts/mysql/" + component + "/" + script);
					if (!f.isFile()) {
						continue;
					}
					Matcher m = create.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
					while (m.find()) {
						st.execute("DROP TABLE IF EXISTS " + m.group(1));
					}
				}
			}
		}

		for (String component : COMPONENTS) {
			DataLoad.main(new String[] {"-scripts_directory", scripts.toString(), "-dbdriver", "org.mariadb.jdbc.Driver",
					"-connection_url", dataLoadUrl, "-dbuser", user, "-dbpass", pass, "-component_name", component});
		}
		try (Stream<Path> files = Files.walk(scripts)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}

		Properties props = new Properties();
		props.setProperty("dbConnectionUrl", url);
		props.setProperty("dbDriver", "org.mariadb.jdbc.Driver");
		props.setProperty("dbUser", user);
		props.setProperty("dbPassword", pass);
		props.setProperty("maxConnections", "2");
		props.setProperty("idleTime", "60");
		props.setProperty("maxConnectionTime", "10");
		LocalDBAuthProvider provider = new LocalDBAuthProvider(props);
		assertTrue(provider.authenticate("admin", "admin123"));
		assertTrue(provider.getGroups("admin").contains("Administrators"));
		assertFalse(provider.authenticate("admin", "wrong"));
	}
}
