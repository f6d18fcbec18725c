/*
 * Writes small DataLoad input trees into a temporary folder, runs GenerateSQLData on them through
 * ToolRunner, and compares the SQL it writes. The three cases cover XML rows and a script with
 * -data_type all, a run without -data_type, and a value holding markup. The markup case is also
 * rerun without -locale_folder, which should end with errors.
 */
package com.taldador.db.dataload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.ToolRunner;

/** GenerateSQLData turns a DataLoad input tree (DirectoryList.txt, FileList.txt, XML rows, scripts) into loaddata.sql. */
public class GenerateSQLDataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesInsertsAndScriptsForMysql() throws Exception {
        // DirectoryList names the folders to read, and each folder's FileList gives its files in
        // order.
        write("in/DirectoryList.txt", "roles\n");
        write("in/roles/FileList.txt", "roles.xml\nextra.sql\n");
        write("in/roles/roles.xml", "<DATA><ROLES><Row LoadData=\"true\"><ROLEID Type=\"STRING\">9</ROLEID>"
            + "<ROLE_DESC Type=\"STRING\">Reads O'Neil logs</ROLE_DESC></Row></ROLES></DATA>");
        write("in/roles/extra.sql", "DELETE FROM ROLES WHERE ROLEID=8;");
        // The output folder is created beforehand, as every run expects it to exist.
        new File(tmp.getRoot(), "out").mkdir();
        ToolRunner.run(tmp.getRoot(), null, "com.taldador.db.dataload.GenerateSQLData", "-input_directory", "in",
            "-output_directory", "out", "-db_type", "mysql", "-data_type", "all", "-locale_folder", "en");
        String sql = new String(Files.readAllBytes(new File(tmp.getRoot(), "out/loaddata.sql").toPath()), StandardCharsets.UTF_8);
        // The apostrophe is escaped with a backslash for MySQL, and the script's statement follows
        // the insert in FileList order.
        assertEquals("INSERT INTO ROLES(ROLEID,ROLE_DESC) VALUES('9','Reads O\\'Neil logs');\n"
            + "DELETE FROM ROLES WHERE ROLEID=8;\n", sql);
        // A run without -input_directory is expected to report that input_directory cannot be
        // NULL.
        assertTrue(ToolRunner.run(tmp.getRoot(), null, "com.taldador.db.dataload.GenerateSQLData", "-db_type", "mysql")
            .contains("The variable input_directory cannot be NULL"));
    }

    @Test
    public void runWithoutDataTypeSkipsScriptsAndGoesOn() throws Exception {
        write("in/DirectoryList.txt", "roles\n");
        write("in/roles/FileList.txt", "extra.sql\nroles.xml\n");
        write("in/roles/roles.xml", "<DATA><ROLES><Row LoadData=\"true\"><ROLEID Type=\"STRING\">9</ROLEID></Row></ROLES></DATA>");
        write("in/roles/extra.sql", "DELETE FROM ROLES WHERE ROLEID=8;");
        new File(tmp.getRoot(), "out").mkdir();
        ToolRunner.run(tmp.getRoot(), null, "com.taldador.db.dataload.GenerateSQLData", "-input_directory", "in",
            "-output_directory", "out", "-db_type", "mysql", "-locale_folder", "en");
        // Without -data_type only the XML rows appear, even though the script is listed first in
        // FileList.
        assertEquals("INSERT INTO ROLES(ROLEID) VALUES('9');\n", read("out/loaddata.sql"));
    }

    @Test
    public void markupValueIsEscapedOnceAndAFailedFileIsReportedAsError() throws Exception {
        write("in/DirectoryList.txt", "roles\n");
        write("in/roles/FileList.txt", "roles.xml\n");
        // ROLE_DESC contains a b element, not just text.
        write("in/roles/roles.xml", "<DATA><ROLES><Row LoadData=\"true\"><ROLE_DESC Type=\"STRING\"><b>O'Neil</b></ROLE_DESC>"
            + "</Row></ROLES></DATA>");
        new File(tmp.getRoot(), "out").mkdir();
        ToolRunner.run(tmp.getRoot(), null, "com.taldador.db.dataload.GenerateSQLData", "-input_directory", "in",
            "-output_directory", "out", "-db_type", "mysql", "-data_type", "data", "-locale_folder", "en");
        // The markup is copied as written while the apostrophe is escaped exactly once.
        assertEquals("INSERT INTO ROLES(ROLE_DESC) VALUES('<b>O\\'Neil</b>');\n", read("out/loaddata.sql"));
        // without -locale_folder the file fails: one Error line in the log
        String out = ToolRunner.run(tmp.getRoot(), null, "com.taldador.db.dataload.GenerateSQLData", "-input_directory", "in",
            "-output_directory", "out", "-db_type", "mysql", "-data_type", "data");
        // The same input without -locale_folder must end with the error summary in the output.
        assertTrue(out, out.contains("DataLoad Completed with Errors."));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    private void write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // Parent folders are created first so that nested paths such as in/roles/roles.xml can be
        // written directly.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
