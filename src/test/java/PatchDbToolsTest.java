/*
 * Drives the database patch tools through their main methods, using files in a JUnit temporary
 * folder and the shared test database. release builds an old and a new table export and a diff
 * list, then returns the positional arguments for DBPatchTool. With those arguments, the first
 * main call writes an XML diff under out/xmldiff and a second identical call turns that diff into
 * out/sql/loaddata.sql, so the two calls must come in that order. The PL/SQL test feeds the diff
 * to GeneratePLSQLData through list files it writes itself. The DBPatchHelper tests call its
 * statement parsing directly, and the port test edits a COMPONENTS row that it inserts and later
 * removes.
 */
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.TreeMap;

import com.brivavel.dbpatch.DBPatchTool;
import com.brivavel.dbpatch.db.DBPatchHelper;
import com.brivavel.dbpatch.db.GeneratePLSQLData;
import com.brivavel.dbpatch.db.Query;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The database patch tools of 002, run through their mains as the patch scripts run them. */
public class PatchDbToolsTest {
    /**
     * Gives each test its own root folder, so out folders from an earlier test never feed a later
     * DBPatchTool run.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One XML data row with three VARCHAR columns: the two %s slots take the service id and name,
     * such as svc2 and Route, while GATEWAY_ID is fixed at gw, which is why the expected INSERT
     * reads VALUES('svc2','gw','Route').
     */
    private static final String ROW = "<Row LoadData=\"True\" Enabled=\"True\"><FOUNDATION_SERVICE_ID Type=\"VARCHAR\">%s</FOUNDATION_SERVICE_ID>"
        + "<GATEWAY_ID Type=\"VARCHAR\">gw</GATEWAY_ID><FOUNDATION_SERVICE_NAME Type=\"VARCHAR\">%s</FOUNDATION_SERVICE_NAME></Row>";

    /**
     * Creates any missing parent folders first, so nested names such as
     * old/foundation/FOUNDATION_SERVICES.xml can be written in one call.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        return f;
    }

    /** Old and new data of one table, a diff list naming it; returns DBPatchTool's arguments. */
    private String[] release() throws Exception {
        // The old export holds only svc1 and the new one holds svc1 and svc2, so the diff between
        // them has a single added row, svc2.
        write("old/foundation/FOUNDATION_SERVICES.xml", "<DATA><FOUNDATION_SERVICES>" + String.format(ROW, "svc1", "Echo") + "</FOUNDATION_SERVICES></DATA>");
        write("new/foundation/FOUNDATION_SERVICES.xml", "<DATA><FOUNDATION_SERVICES>" + String.format(ROW, "svc1", "Echo")
            + String.format(ROW, "svc2", "Route") + "</FOUNDATION_SERVICES></DATA>");
        // The diff list also names a non-XML file; the first test's exact match on loaddata.sql
        // shows that file adds nothing to the SQL.
        write("difflist.properties", "dbfiles=foundation/FOUNDATION_SERVICES.xml,foundation/README.txt\n");
        String d = tmp.getRoot().getPath();
        // The order is: old tree, new tree, diff list, a MariaDB URL and driver class, two further
        // strings, the output folder, foundation, and at index 9 the database type, which the SQL
        // Server test overwrites.
        return new String[] {d + "/old", d + "/new", d + "/difflist.properties", "jdbc:mariadb://localhost:3306/taldador",
            "org.mariadb.jdbc.Driver", "taldador", "taldador", d + "/out", "foundation", "mysql"};
    }

    @Test
    public void dbPatchToolDiffsThenWritesInsertsForTheNewRows() throws Exception {
        String[] args = release();
        DBPatchTool.main(args);     // first run: the XML diff
        assertTrue(new File(tmp.getRoot(), "out/xmldiff/FOUNDATION_SERVICES.xml").isFile());
        DBPatchTool.main(args);     // second run: the SQL
        // trim drops the surrounding whitespace and line ends, so the whole file can be compared
        // with the one expected statement.
        String sql = Files.readString(new File(tmp.getRoot(), "out/sql/loaddata.sql").toPath()).trim();
        assertEquals("INSERT INTO FOUNDATION_SERVICES(FOUNDATION_SERVICE_ID,GATEWAY_ID,FOUNDATION_SERVICE_NAME) VALUES('svc2','gw','Route');", sql);
    }

    @Test
    public void sqlServerScriptKeepsItsStatementsWhenTheKeyLookupFails() throws Exception {
        String[] args = release();
        args[9] = "sqlserver";      // this database has no SQL Server key tables
        DBPatchTool.main(args);
        DBPatchTool.main(args);
        String sql = Files.readString(new File(tmp.getRoot(), "out/sql/loaddata.sql").toPath());
        // A contains check rather than equality: only the svc2 statement has to be present in the
        // script for this database type.
        assertTrue(sql, sql.contains("VALUES('svc2','gw','Route')"));
    }

    @Test
    public void plsqlDataWrapsTheDiffInOracleBlocks() throws Exception {
        // One run is enough here, because it leaves the XML diff that GeneratePLSQLData reads.
        DBPatchTool.main(release());
        String d = tmp.getRoot().getPath();
        // The list files that GeneratePLSQLData reads are written by hand: DirectoryList.txt names
        // the xmldiff folder, and FileList.txt inside that folder gives the diff file's full path
        // on its own line.
        write("out/DirectoryList.txt", "xmldiff");
        write("out/xmldiff/FileList.txt", d + "/out/xmldiff/FOUNDATION_SERVICES.xml\n");
        // The output folder and the locale folder are created before the call.
        new File(d, "plsql").mkdirs();
        new File(d, "locale").mkdirs();
        GeneratePLSQLData.main(new String[] {"-input_directory", d + "/out", "-output_directory", d + "/plsql", "-db_type", "oracle", "-locale_folder", d + "/locale"});
        String sql = Files.readString(new File(d, "plsql/FOUNDATION_SERVICES.sql").toPath());
        // (?s) lets .* cross line breaks; the pattern requires the svc2 INSERT to sit between
        // DECLARE/BEGIN and COMMIT;/END;.
        assertTrue(sql, sql.matches("(?s)DECLARE\\s+BEGIN\\s+INSERT INTO FOUNDATION_SERVICES\\(.*\\) VALUES\\('svc2','gw','Route'\\);\\s+COMMIT;\\s+END;.*"));
    }

    /** The column name to value map of a script statement, names trimmed and sorted. */
    private static String columns(String statement) {
        // The helper gets four nulls and only the database type; the test relies on
        // mapColumnNamesAndValues running without the other four values.
        Map m = new DBPatchHelper(null, null, null, null, "oracle").mapColumnNamesAndValues(statement);
        TreeMap sorted = new TreeMap();
        // Keys are trimmed because they may carry the spaces that follow commas in the statement,
        // and the TreeMap sorts them so that toString gives a fixed order.
        for (Object name : m.keySet()) sorted.put(((String) name).trim(), m.get(name));
        return sorted.toString();
    }

    @Test
    public void patchHelperMapsEachColumnOfAScriptStatementToItsValue() {
        // The comma inside 'Smith, John' must not split the value. The UPDATE case shows that the
        // WHERE columns ID and K land in the same map as the SET columns.
        assertEquals("{CITY='Oslo', ID=1, NAME='Smith, John'}", columns("INSERT INTO T (ID, NAME, CITY) VALUES (1, 'Smith, John', 'Oslo');"));
        assertEquals("{CITY='Oslo', ID=1, K=2, NAME='Smith, John'}", columns("UPDATE T SET NAME = 'Smith, John', CITY = 'Oslo' WHERE ID=1 AND K=2;"));
    }

    @Test
    public void unpatchStatementDeclaresEachLongValueOnce() {
        DBPatchHelper helper = new DBPatchHelper(null, null, null, null, "oracle");
        helper.setTableName("T");
        // Each literal is 4001 characters between its quotes, and the expected result shows each
        // one moved into its own declared variable.
        String a = "'" + "a".repeat(4001) + "'", b = "'" + "b".repeat(4001) + "'";
        Query q = new Query();
        q.setUnpatchQuery("UPDATE T SET A=" + a + ",B=" + b + " WHERE ID=1;");
        q.setPrimaryKeys(Map.of("ID", "1"));
        Map values = new java.util.LinkedHashMap();
        values.put("ID", "1"); values.put("A", a); values.put("B", b);
        q.setColumnNameValueMapping(values);
        // The second argument feeds the variable names: the first long value becomes local_var1
        // and the next local_var1_2, as the expected strings show.
        String[] clobs = helper.checkForCLOBS(q, 1);
        // Element 0 holds the declarations joined by ';'. Element 1 holds the statement with each
        // literal replaced by its variable and the trailing ';' dropped.
        assertEquals("local_var1 VARCHAR2(32000) := " + a + ";local_var1_2 VARCHAR2(32000) := " + b, clobs[0]);
        assertEquals("UPDATE T SET A=local_var1,B=local_var1_2 WHERE ID=1", clobs[1]);
    }

    @Test
    public void tablePortChangeMovesTheComponentUrls() throws Exception {
        // Starts from a reloaded test database, so COMPONENTS is in a known state before the row
        // is added.
        Database.reload();
        try (Connection c = Database.connect()) {
            PreparedStatement ins = c.prepareStatement("INSERT INTO COMPONENTS (COMPONENT_ID, COMPONENT_NAME, COMPONENT_URL) VALUES (?, ?, ?)");
            ins.setString(1, "tpc-1"); ins.setString(2, "gateway"); ins.setString(3, "http://localhost:17917/gateway");
            ins.executeUpdate();
            // The arguments are the old port, the new port, the driver class, then the URL, user
            // and password taken from the environment.
            TablePortChange.main(new String[] {"17917", "18123", "org.mariadb.jdbc.Driver", System.getenv("JDBC_URL"),
                System.getenv("JDBC_USER"), System.getenv("JDBC_PASSWORD")});
            PreparedStatement q = c.prepareStatement("SELECT COMPONENT_URL FROM COMPONENTS WHERE COMPONENT_ID = ?");
            q.setString(1, "tpc-1");
            ResultSet rs = q.executeQuery();
            assertTrue(rs.next());
            // Only the port inside the URL changes: 17917 becomes 18123, and the host and path
            // stay as they were.
            assertEquals("http://localhost:18123/gateway", rs.getString(1));
            // The row is deleted at the end, so later tests do not see it.
            PreparedStatement del = c.prepareStatement("DELETE FROM COMPONENTS WHERE COMPONENT_ID = ?");
            del.setString(1, "tpc-1");
            del.executeUpdate();
        }
    }
}
