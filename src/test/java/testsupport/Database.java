package testsupport;

import com.taldador.db.dataload.DataLoad;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Assume;

/** The test database of JDBC_URL, loaded anew with the shipped schema and seed through DataLoad. */
public final class Database {

    /**
     * The folders under db/scripts/mysql that are searched for tables to drop, and also the order
     * in which DataLoad runs.
     */
    public static final String[] COMPONENTS = {"registry", "userregistry", "logs", "policy", "foundation", "monitor"};

    private Database() {
    }

    /** Skips the calling test when JDBC_URL, JDBC_USER, JDBC_PASSWORD are not set. */
    public static void assumeConfigured() {
        Assume.assumeTrue(System.getenv("JDBC_URL") != null && System.getenv("JDBC_USER") != null
                && System.getenv("JDBC_PASSWORD") != null);
    }

    public static Connection connect() throws Exception {
        return DriverManager.getConnection(System.getenv("JDBC_URL"), System.getenv("JDBC_USER"), System.getenv("JDBC_PASSWORD"));
    }

    /** Drops every table the scripts create and the monitor's stores, then runs DataLoad for each component. */
    public static void reload() throws Exception {
        assumeConfigured();
        String url = System.getenv("JDBC_URL");
        String dataLoadUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + "useMysqlMetadata=true";
        Path scripts = Files.createTempDirectory("dataload");
        try (Stream<Path> files = Files.walk(Paths.get("db"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // p is relative ("db/…"), so the copy lands under scripts/db/…. Files.walk gives
                // each directory before its contents, so the folder exists before its files are
                // copied.
                Path target = scripts.resolve(p.toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Only the word right after "CREATE TABLE", in exactly that case and spacing, is taken as
        // a table name.
        Pattern create = Pattern.compile("CREATE TABLE (\\w+)");
        try (Connection con = connect(); Statement st = con.createStatement()) {
            for (String component : COMPONENTS) {
                for (String script : new String[] {"managetables.sql", "managesequence.sql"}) {
                    File f = new File("db/scripts/mysql/" + component + "/" + script);
                    // A component without this script is skipped.
                    if (!f.isFile()) {
                        continue;
                    }
                    Matcher m = create.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
                    while (m.find()) {
                        // IF EXISTS lets this run on an empty database, and lets a table named in
                        // both scripts be dropped twice.
                        st.execute("DROP TABLE IF EXISTS " + m.group(1));
                    }
                }
            }
            // the monitor's measurement stores (its config.xml), which the monitor creates at its start
            for (String store : new String[] {"AGGSTORE", "PERSISTED_STORE", "MEMORY", "ALARM_STORE"}) {
                st.execute("DROP TABLE IF EXISTS MEASUREMENT_" + store);
            }
        }
        // This runs only after every drop above has finished.
        for (String component : COMPONENTS) {
            DataLoad.main(new String[] {"-scripts_directory", scripts.toString(), "-dbdriver", "org.mariadb.jdbc.Driver",
                    "-connection_url", dataLoadUrl, "-dbuser", System.getenv("JDBC_USER"),
                    "-dbpass", System.getenv("JDBC_PASSWORD"), "-component_name", component});
        }
        try (Stream<Path> files = Files.walk(scripts)) {
            // Reverse order deletes files before their folders, because File.delete fails on a
            // folder that isn't empty. Failed deletes are ignored.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
