/*
 * Runs the password tools in their own JVMs through ToolRunner, with a per-test temporary folder
 * as working directory. PasswordEncoder rewrites the named properties of a file in place.
 * PasswordDecoder reads a data file and an xpath file and writes a new file, hiding the matched
 * step passwords with -encode yes and restoring them with -encode no. The first test chains these,
 * so hidden.xml written by one run is the input of the next.
 */
package com.taldador.tools.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.ToolRunner;

/** PasswordEncoder on a properties file; PasswordDecoder hiding and restoring step passwords of a data file. */
public class PasswordToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One step holds a password property and a user property; only the password one is matched by
     * the xpaths below.
     */
    private static final String DATA = "<DATA><POLICY_MANAGER_OBJECTS><Row><OBJECT_DOCUMENT Type=\"CLOB\">"
        + "<csw:Step xmlns:csw=\"http://schemas.vendor.example/ws/2003/08/policy\">"
        + "<csw:property name=\"password\">secret1</csw:property><csw:property name=\"user\">bob</csw:property>"
        + "</csw:Step></OBJECT_DOCUMENT></Row></POLICY_MANAGER_OBJECTS></DATA>";

    /**
     * Each "section" line heads the xpaths after it: the password text nodes fall under step
     * passwords, the password elements under step attributes, and both template sections are
     * empty.
     */
    private static final String XPATHS = "section step passwords\n//csw:property[@name='password']/text()\n"
        + "section step template passwords\nsection step attributes\n//csw:property[@name='password']\n"
        + "section step template attributes\n";

    @Test
    public void encoderAndDecoderHideAndRestorePasswords() throws Exception {
        // Only the active db.password line may change; its spaces around = stay and the commented
        // line is left as written.
        File props = write("app.properties", "db.user=bob\ndb.password = secret1\n# db.password=old\n");
        ToolRunner.run(tmp.getRoot(), null, "com.taldador.tools.encoder.PasswordEncoder", props.getPath(), "db.password");
        String encoded = read(props);
        // The rewritten value has to begin with the prefix checked here and the file has to end
        // with the untouched comment.
        assertTrue(encoded, encoded.startsWith("db.user=bob\ndb.password = ????") && encoded.endsWith("# db.password=old\n"));
        assertFalse(encoded.contains("secret1"));

        write("data.xml", DATA);
        write("xpathfile", XPATHS);
        ToolRunner.run(tmp.getRoot(), null, "com.taldador.tools.decoder.PasswordDecoder", "-infilename", "data.xml",
            "-outfilename", "hidden.xml", "-xpathfile", "xpathfile", "-encode", "yes");
        String hidden = read(new File(tmp.getRoot(), "hidden.xml"));
        // The matched element gains displayType and LoadData attributes while the user property
        // keeps its value.
        assertTrue(hidden, hidden.contains("displayType=\"password\" name=\"password\">????")
            && hidden.contains("LoadData=\"true\"") && hidden.contains(">bob<"));
        assertFalse(hidden.contains("secret1"));

        ToolRunner.run(tmp.getRoot(), null, "com.taldador.tools.decoder.PasswordDecoder", "-infilename", "hidden.xml",
            "-outfilename", "plain.xml", "-xpathfile", "xpathfile", "-encode", "no");
        String plain = read(new File(tmp.getRoot(), "plain.xml"));
        assertTrue(plain, plain.contains("<csw:property name=\"password\">secret1</csw:property>"));

        // With no property names the encoder prints only its usage line.
        assertEquals("Usage: java PasswordEncoder filename propName1[,propName2,propName3 ....]",
            ToolRunner.run(tmp.getRoot(), null, "com.taldador.tools.encoder.PasswordEncoder", props.getPath()).trim());
    }

    /** Blanks left after the value do not keep part of the password in the file. */
    @Test
    public void encoderReplacesTheWholeValueBeforeTrailingBlanks() throws Exception {
        File props = write("db.properties", "db.password=secret1  \n");
        ToolRunner.run(tmp.getRoot(), null, "com.taldador.tools.encoder.PasswordEncoder", props.getPath(), "db.password");
        // Only "secret1" is encoded and the two trailing blanks are gone, so the line is
        // db.password= plus StringChecksum.MD5 of secret1.
        assertEquals("db.password=" + com.taldador.common.util.StringChecksum.MD5("secret1") + "\n", read(props));
    }

    private File write(String name, String text) throws Exception {
        // Files go in the folder root, the working directory each tool is run in.
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
