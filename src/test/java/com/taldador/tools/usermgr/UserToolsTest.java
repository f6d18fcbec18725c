/*
 * Drives the user management command-line tools against a freshly reloaded test database and
 * checks the tables directly through single. Two property files share the JDBC settings and user
 * fields: usermgr.properties also names a group and has its db_password encoded by
 * PasswordEncoder, while roles.properties names a role and keeps its password plain. The user,
 * group, user-group and user-role rows are added and read back, then the mappings are deleted
 * before the user. The usage message and the connection test tool are checked last.
 */
package com.taldador.tools.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.Database;
import testsupport.ToolRunner;

/**
 * The user, group and role tools of tools.usermgr and utils.db, run in their own JVMs on the test
 * database with the property files a user writes (the tools.usermgr ones take db_password in the
 * form PasswordEncoder writes).
 */
public class UserToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void addsAndDeletesUsersGroupsRolesAndTheirMappings() throws Exception {
        Database.reload();
        String db = "db_url=" + System.getenv("JDBC_URL") + "\ndb_driver=org.mariadb.jdbc.Driver\ndb_user="
            + System.getenv("JDBC_USER") + "\ndb_password=" + System.getenv("JDBC_PASSWORD") + "\n";
        // Both files carry the same user id, so mappings made from either file refer to one user.
        String who = "user_id=jdoe\nuser_name=John Doe\nuser_password=pw12345\nuser_email=jdoe@localhost\n";
        File encoded = write("usermgr.properties", db + who + "group_id=Auditors\ngroup_desc=Read-only auditors\n");
        File plain = write("roles.properties", db + who + "role_id=7\nrole_desc=Reads logs\n");

        // Only usermgr.properties is rewritten; roles.properties keeps the plain password.
        run("com.taldador.tools.encoder.PasswordEncoder", encoded.getPath(), "db_password");
        assertTrue(new String(Files.readAllBytes(encoded.toPath()), "UTF-8").contains("db_password=????"));

        assertTrue(run("com.taldador.tools.usermgr.ManageUsers", "-property_file", encoded.getPath(), "-add")
            .contains("SUCCESS : User \"jdoe\" successfully added"));
        assertTrue(run("com.taldador.tools.usermgr.ManageGroups", "-property_file", encoded.getPath(), "-add").contains("SUCCESS"));
        assertTrue(run("com.taldador.tools.usermgr.ManageUserGroups", "-property_file", encoded.getPath(), "-add").contains("SUCCESS"));
        assertTrue(run("com.taldador.utils.db.ManageRoles", "-property_file", plain.getPath(), "-add").contains("SUCCESS"));
        assertTrue(run("com.taldador.utils.db.ManageUserRoles", "-property_file", plain.getPath(), "-add").contains("SUCCESS"));
        // CONCAT joins name and status, so one query checks both; A is the status expected after
        // the add.
        assertEquals("John Doe/A", single("SELECT CONCAT(USER_NAME,'/',USER_STAT) FROM USERS WHERE USERID='jdoe'"));
        assertEquals("Read-only auditors", single("SELECT GROUP_DESC FROM GROUPS WHERE GROUP_ID='Auditors'"));
        assertEquals("Auditors", single("SELECT GROUP_ID FROM USER_GROUP_MAPPINGS WHERE USERID='jdoe'"));
        // the role as the console's Groups/Roles pages read it
        assertEquals("Reads logs", single("SELECT ROLE_DESC FROM ROLES WHERE ENABLED='Y' AND ROLE_ID=7"));
        // getString reads the numeric ROLEID as text, so role 7 comes back as "7".
        assertEquals("7", single("SELECT ROLEID FROM USER_ROLE_MAPPING WHERE USERID='jdoe'"));

        run("com.taldador.utils.db.ManageUserRoles", "-property_file", plain.getPath(), "-delete");
        run("com.taldador.tools.usermgr.ManageUserGroups", "-property_file", encoded.getPath(), "-delete");
        // The user row is deleted only after both of its mappings are gone.
        run("com.taldador.utils.db.ManageUsers", "-property_file", plain.getPath(), "-delete");
        // The three counts are summed into one value, so any row left behind makes it non-zero.
        assertEquals("0", single("SELECT (SELECT COUNT(*) FROM USERS WHERE USERID='jdoe')"
            + " + (SELECT COUNT(*) FROM USER_GROUP_MAPPINGS WHERE USERID='jdoe')"
            + " + (SELECT COUNT(*) FROM USER_ROLE_MAPPING WHERE USERID='jdoe')"));

        // Without -property_file the tool prints a usage line naming the utils.db class.
        assertTrue(run("com.taldador.tools.usermgr.ManageGroups", "-add").contains("Usage: java com.taldador.utils.db.ManageGroups"));

        File result = new File(tmp.getRoot(), "dbtest.out");
        // Arguments are URL, driver, user, password and the file the tool writes its result to;
        // the check expects that file to hold 1 after trimming.
        run("com.taldador.utils.db.InstallDBConnectionTest", System.getenv("JDBC_URL"), "org.mariadb.jdbc.Driver",
            System.getenv("JDBC_USER"), System.getenv("JDBC_PASSWORD"), result.getPath());
        assertEquals("1", new String(Files.readAllBytes(result.toPath()), "UTF-8").trim());
    }

    private String run(String mainClass, String... args) throws Exception {
        // Each tool runs with the temporary folder as working directory, and ToolRunner returns
        // its output.
        return ToolRunner.run(tmp.getRoot(), null, mainClass, args);
    }

    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String single(String query) throws Exception {
        // Reads the first column of the first row as text, so the query must return at least one
        // row.
        try (Connection c = Database.connect(); PreparedStatement s = c.prepareStatement(query); ResultSet rs = s.executeQuery()) {
            rs.next();
            return rs.getString(1);
        }
    }
}
