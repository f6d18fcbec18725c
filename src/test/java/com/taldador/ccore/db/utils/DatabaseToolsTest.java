/*
 * Runs the database command-line tools in their own JVMs through ToolRunner against the shared
 * test database, which freshDatabase reloads before each test. tool puts ToolRunner's database
 * options ahead of each tool's own arguments, while sql and single open a new connection for each
 * statement to set up rows and read results back. Several tests chain tools so that one feeds the
 * next: an export is imported back over changed data, a policy export is decrypted with the key it
 * was given, and exported policy tables are loaded again by ImportPolicies from a properties file.
 * Two tests change the schema and clean up in finally blocks.
 */
package com.taldador.ccore.db.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.Database;
import testsupport.ToolRunner;

/** The ccore.db.utils command-line tools, each run in its own JVM on the test database. */
public class DatabaseToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Policy data for component C1, spread over the tables in POLICY_TABLES. The ids link policy
     * set 100, policy 200, set object 300 and pipeline 400; pipeline 400 points to document 1001
     * and set object 300 to document 1002. The doubled quote in O''Brien is the SQL escape for one
     * apostrophe.
     */
    private static final String[] POLICY_ROWS = {
        "INSERT INTO COMPONENTS(COMPONENT_ID,COMPONENT_NAME,COMPONENT_STATUS,COMPONENT_TYPE) VALUES('C1','gw1','A','Gateway')",
        "INSERT INTO COMPONENT_POLICY_MAPPINGS VALUES('C1',1.0,'S',100,'A')",
        "INSERT INTO POLICY_SET(POLICY_SET_ID,POLICY_SET_VERSION,POLICY_SET_TYPE,POLICY_SET_STATUS) VALUES(100,1.0,'Gateway','A')",
        "INSERT INTO POLICY_SET_OBJECTS(POLICY_SET_OBJECT_ID,POLICY_SET_OBJECT_TYPE,POLICY_SET_OBJECT_ORDER,"
            + "POLICY_SET_OBJECT_VERSION,OBJECT_ID,POLICY_SET_ID) VALUES(300,'Settings',1,1.0,1002,100)",
        "INSERT INTO POLICIES VALUES(200,1.0,'P1ref','P1','N',100,'A')",
        "INSERT INTO PIPELINES(PIPELINE_ID,PIPELINE_TYPE,PIPELINE_ORDER,PIPELINE_MAJOR_VER,PIPELINE_MINOR_VER,"
            + "PIPELINE_STATUS,OBJECT_ID,POLICY_ID) VALUES(400,'Request',1,1,0,'A',1001,200)",
        "INSERT INTO STEP_TEMPLATE(STEP_ID,STEP_VERSION,STEP_NAME,OBJECT_ID) VALUES('S1',1,'Log',1001)",
        "INSERT INTO POLICY_MANAGER_OBJECTS VALUES(1001,'<Pipeline name=\"O''Brien\"/>'),(1002,'<Settings a=\"1\"/>')"};

    /**
     * The same tables as POLICY_ROWS, one per line and in the same order, written out as an
     * -inputdata file and also split for the deletes.
     */
    private static final String POLICY_TABLES = "COMPONENTS\nCOMPONENT_POLICY_MAPPINGS\nPOLICY_SET\nPOLICY_SET_OBJECTS\n"
        + "POLICIES\nPIPELINES\nSTEP_TEMPLATE\nPOLICY_MANAGER_OBJECTS\n";

    @Before
    public void freshDatabase() throws Exception {
        Database.reload();
    }

    /** ExportData writes the users' tables and an XML column; ImportData -dbpurge empties them and loads the export back. */
    @Test
    public void exportedTablesImportBackOverChangedData() throws Exception {
        sql("INSERT INTO POLICY_MANAGER_OBJECTS VALUES(1001,'<Pipeline name=\"p1\"/>')");
        File tables = write("tables.txt", "USERS\nGROUPS\nUSER_GROUP_MAPPINGS\nPOLICY_MANAGER_OBJECTS\n");
        File dir = new File(tmp.getRoot(), "export");
        String out = tool(null, "ExportData", "-export_directory", dir.getPath(), "-inputdata", tables.getPath());
        assertTrue(out, out.contains("ExportData Successfully Completed"));
        // admin is already in the reloaded database, since no users are inserted before the
        // export.
        assertTrue(new String(Files.readAllBytes(new File(dir, "USERS.xml").toPath()), "UTF-8").contains(">admin</USERID>"));

        // Changes made after the export, an extra user and no group mappings, which the purge
        // import must undo.
        sql("INSERT INTO USERS(USERID,USER_NAME,USER_PASSWORD,USER_STAT) VALUES('zz','z','x','A')");
        sql("DELETE FROM USER_GROUP_MAPPINGS");
        // The Y line goes to the tool's standard input on the run with -dbpurge.
        out = tool("Y\n", "ImportData", "-import_directory", dir.getPath(), "-inputdata", tables.getPath(), "-dbpurge");
        assertTrue(out, out.contains("ImportData Successfully Completed"));
        // GROUP_CONCAT joins every user id into one string, so getting just admin shows that zz
        // was removed.
        assertEquals("admin", single("SELECT GROUP_CONCAT(USERID) FROM USERS"));
        assertEquals("admin:Administrators", single("SELECT CONCAT(USERID,':',GROUP_ID) FROM USER_GROUP_MAPPINGS"));
        assertEquals("<Pipeline name=\"p1\"/>", single("SELECT OBJECT_DOCUMENT FROM POLICY_MANAGER_OBJECTS WHERE OBJECT_ID = 1001"));

        // Run without the database options, ImportData -showlog prints its usage text.
        assertTrue(ToolRunner.run(tmp.getRoot(), null, "com.taldador.ccore.db.utils.ImportData", "-showlog")
            .contains("Usage: java com.taldador.ccore.db.utils.ImportData"));
    }

    /**
     * ExportPolicyData writes a component's policy set (DES-encrypted with -encrypt), ExtractStepData
     * writes the step documents as an update script, and ImportPolicies loads exported policy tables.
     */
    @Test
    public void policyToolsExportEncryptAndImport() throws Exception {
        for (String row : POLICY_ROWS) {
            sql(row);
        }
        File enc = new File(tmp.getRoot(), "policy.enc");
        // With -encrypt, the output file is DES ciphertext under the given key; below it is
        // decrypted with DES/ECB/PKCS5Padding and the key's UTF-8 bytes.
        tool(null, "ExportPolicyData", "-componentid", "C1", "-policyversion", "1.0", "-outputfile", enc.getPath(),
            "-encrypt", "secret12");
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("secret12".getBytes("UTF-8"))));
        String policy = new String(des.doFinal(Files.readAllBytes(enc.toPath())), "UTF-8");
        // The apostrophe stored from O''Brien comes back as a plain ' in the decrypted XML.
        assertTrue(policy, policy.contains("Version=\"1.0\"") && policy.contains("Name=\"P1\"")
            && policy.contains("<Pipeline name=\"O'Brien\"") && policy.contains("<Settings a=\"1\""));

        File script = new File(tmp.getRoot(), "steps.sql");
        // The expected script puts the pipeline XML of document 1001 into a VARCHAR2(32000)
        // variable, with its apostrophe written as a backslash and quote.
        tool(null, "ExtractStepData", "-dbtype", "mysql", "-output_file", script.getPath());
        assertTrue(new String(Files.readAllBytes(script.toPath()), "UTF-8")
            .contains(" VARCHAR2(32000) := '<Pipeline name=\"O\\'Brien\"/>';"));

        File dir = new File(tmp.getRoot(), "policies");
        // The policy tables are exported and then emptied, so ImportPolicies loads into empty
        // tables.
        tool(null, "ExportData", "-export_directory", dir.getPath(), "-inputdata", write("tables.txt", POLICY_TABLES).getPath());
        for (String table : POLICY_TABLES.split("\n")) {
            sql("DELETE FROM " + table);
        }
        // a column written by hand with no text: the table is still loaded, and so are the next ones
        Path components = new File(dir, "COMPONENTS.xml").toPath();
        Files.write(components, new String(Files.readAllBytes(components), "UTF-8")
            .replace("</COMPONENT_ID>", "</COMPONENT_ID><OWNED_BY Type=\"STRING\"></OWNED_BY>").getBytes("UTF-8"));
        // ImportPolicies reads its destination connection and data folder from a properties file,
        // filled here from the test environment.
        Properties p = new Properties();
        p.setProperty("destination_driver", "org.mariadb.jdbc.Driver");
        p.setProperty("destination_url", System.getenv("JDBC_URL"));
        p.setProperty("destination_user", System.getenv("JDBC_USER"));
        p.setProperty("destination_userpass", System.getenv("JDBC_PASSWORD"));
        p.setProperty("data_directory", dir.getPath());
        File props = new File(tmp.getRoot(), "import.properties");
        try (FileOutputStream o = new FileOutputStream(props)) {
            p.store(o, null);
        }
        String out = ToolRunner.run(tmp.getRoot(), null, "com.taldador.ccore.db.utils.ImportPolicies", "-property_file", props.getPath());
        // The output must show COMPONENTS, the table with the hand-made empty column, and the
        // later PIPELINES table both loaded.
        assertTrue(out, out.contains("Uploading Data for COMPONENTS...Done")
            && out.contains("Uploading Data for PIPELINES...Done") && out.contains("No Sequences to process"));
        assertEquals("1001", single("SELECT OBJECT_ID FROM PIPELINES WHERE POLICY_ID = 200"));
        assertTrue(single("SELECT OBJECT_DOCUMENT FROM POLICY_MANAGER_OBJECTS WHERE OBJECT_ID = 1002").startsWith("<Settings a=\"1\""));
    }

    /** MigratePolicies copies a component's policies and every seeded step template into another database. */
    @Test
    public void migratedPoliciesTakeEveryStepTemplate() throws Exception {
        // The migration goes into a second database, test_monitor2, which is dropped first in case
        // an earlier run left it behind, and dropped again in finally.
        sql("DROP DATABASE IF EXISTS test_monitor2");
        sql("CREATE DATABASE test_monitor2");
        try {
            // Each target table copies its source's definition through CREATE TABLE ... LIKE.
            // COMPONENT_PARAMS is simply appended, because POLICY_TABLES already ends with a
            // newline.
            for (String table : (POLICY_TABLES + "COMPONENT_PARAMS").split("\n")) {
                sql("CREATE TABLE test_monitor2." + table + " LIKE " + table);
            }
            String url = System.getenv("JDBC_URL");
            // Source and destination differ only in the database name in the URL, and
            // policy_version is left empty; useMysqlMetadata=true is appended as a query parameter
            // to both URLs.
            File props = write("migrate.properties", "source_driver=org.mariadb.jdbc.Driver\nsource_url=" + url
                + "?useMysqlMetadata=true\nsource_user=" + System.getenv("JDBC_USER") + "\nsource_userpass=" + System.getenv("JDBC_PASSWORD")
                + "\ndestination_driver=org.mariadb.jdbc.Driver\ndestination_url=" + url.replaceFirst("/taldador", "/test_monitor2")
                + "?useMysqlMetadata=true\ndestination_user=" + System.getenv("JDBC_USER") + "\ndestination_userpass="
                + System.getenv("JDBC_PASSWORD") + "\npersist_mode=db\ncomponent_id=gateway0\npolicy_version=\n");
            ToolRunner.run(tmp.getRoot(), null, "com.taldador.ccore.db.utils.MigratePolicies", "-property_file", props.getPath());
            // The counts must match, so every step template in the source arrives, not just some
            // of them.
            assertEquals(single("SELECT COUNT(*) FROM STEP_TEMPLATE"), single("SELECT COUNT(*) FROM test_monitor2.STEP_TEMPLATE"));
            // Only the chosen component, gateway0, is copied into the destination's COMPONENTS
            // table.
            assertEquals("gateway0", single("SELECT GROUP_CONCAT(COMPONENT_ID) FROM test_monitor2.COMPONENTS"));
        } finally {
            sql("DROP DATABASE IF EXISTS test_monitor2");
        }
    }

    /** DeleteData removes message logs up to a date, ExtendDB runs a script, DropTables drops the sequence tables. */
    @Test
    public void maintenanceToolsChangeTheSchemaAndData() throws Exception {
        // Two logs on either side of the cutoff date that DeleteData is given below.
        sql("INSERT INTO MESSAGELOGS(LOGID,CREATED_ON) VALUES(901,'2001-07-01'),(902,'2030-01-01')");
        sql("INSERT INTO LOG_OBJECTS VALUES(901,'x'),(902,'y')");
        // 04-JUL-2001 falls after log 901's date and before log 902's, so only 901 and its
        // LOG_OBJECTS row are removed.
        String out = tool(null, "DeleteData", "-product_name", "logs", "-date", "04-JUL-2001");
        assertTrue(out, out.contains("Total Message Logs that got delete are: 1"));
        assertEquals("902", single("SELECT GROUP_CONCAT(LOGID) FROM MESSAGELOGS"));
        assertEquals("902", single("SELECT GROUP_CONCAT(LOGID) FROM LOG_OBJECTS"));
        // Without -date, DeleteData prints its usage text.
        assertTrue(tool(null, "DeleteData", "-product_name", "logs").contains("Usage: java com.taldador.ccore.db.utils.DeleteData"));

        File script = write("extend.sql", "CREATE TABLE EXT_T (A INT);\nINSERT INTO EXT_T VALUES (7);\n");
        tool(null, "ExtendDB", "-inputfile", script.getPath());
        assertEquals("7", single("SELECT A FROM EXT_T"));
        // EXT_T is dropped by hand, because nothing reloads the database before DropTables runs.
        sql("DROP TABLE EXT_T");

        try {
            // DropTables removes tables, so the reload in finally restores the schema even when
            // the assertion fails.
            tool(null, "DropTables");
            // UPPER makes the check independent of how the table names are cased.
            assertEquals("0", single("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE()"
                + " AND UPPER(TABLE_NAME) IN ('LOG_ID_SEQ','POLICY_ID_SEQ','SERVICE_ID_SEQ','COMPONENT_ID_SEQ')"));
        } finally {
            Database.reload();
        }
    }

    /**
     * Puts ToolRunner's database options first, then the tool's own arguments; name is a simple
     * class name inside com.taldador.ccore.db.utils.
     */
    private String tool(String stdin, String name, String... args) throws Exception {
        String[] db = ToolRunner.dbOptions();
        String[] all = new String[db.length + args.length];
        System.arraycopy(db, 0, all, 0, db.length);
        System.arraycopy(args, 0, all, db.length, args.length);
        return ToolRunner.run(tmp.getRoot(), stdin, "com.taldador.ccore.db.utils." + name, all);
    }

    /**
     * Writes the text as UTF-8 at the temporary root, replacing any earlier file of that name.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Uses a new connection for each statement and closes it with try-with-resources.
     */
    private static void sql(String statement) throws Exception {
        try (Connection c = Database.connect(); Statement s = c.createStatement()) {
            s.execute(statement);
        }
    }

    /**
     * Returns the first column of the first row as a string; every query here is written to return
     * exactly one row.
     */
    private static String single(String query) throws Exception {
        try (Connection c = Database.connect(); PreparedStatement s = c.prepareStatement(query); ResultSet rs = s.executeQuery()) {
            rs.next();
            return rs.getString(1);
        }
    }
}
