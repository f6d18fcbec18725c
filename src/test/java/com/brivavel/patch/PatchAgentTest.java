/*
 * Runs the patch agent's commands in a separate JVM against an install folder and a patch folder,
 * both of which layout builds fresh in a temporary folder before each test. The install holds the
 * server settings, a product jar whose BuildVersion class supplies the product version, and the
 * patch info and status files. The patch folder holds the patcher and patch properties, a
 * text-patching plugin map and the pre/post patch messages. Each test passes a command name, the
 * install path, the operation (patch or unpatch) and the patch path, then checks the exit code and
 * the combined output. Some tests rewrite files from layout before they call the agent.
 */
package com.brivavel.patch;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.ToolRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The patch agent's commands, run as the patch scripts run them, on an install and a patch folder. */
public class PatchAgentTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File inst, patch;

    /**
     * Creates parent folders and then overwrites any earlier content, which lets a test change one
     * file from layout before calling the agent.
     */
    private File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        return f;
    }

    @Before
    public void layout() throws Exception {
        inst = tmp.newFolder("coresv");
        patch = tmp.newFolder("patch_10.1.3.3.2");
        // These appserver.type and installed.bundled.tomcat values give an install that
        // preprocessing accepts; prePatchRefusesADemoInstall rewrites them to the TOMCAT type with
        // the bundled flag set to TRUE.
        write(inst, "bin/coresv.properties", "appserver.type=CORESV-OC4J\ninstalled.bundled.tomcat=FALSE\n");
        // the product jar the version is read from, holding the project's BuildVersion
        new File(inst, "lib").mkdirs();
        // The BuildVersion class is copied from the test class path into the jar, so this install
        // reports whatever version that class returns, which the later tests show is 10.1.3.3.
        String cls = "com/taldador/ccore/util/BuildVersion.class";
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(inst, "lib/coresv-4.0.jar")))) {
            jar.putNextEntry(new ZipEntry(cls));
            jar.write(getClass().getClassLoader().getResourceAsStream(cls).readAllBytes());
        }
        write(inst, "patch/patchinfo.properties", "patch.product=COREsv\n");
        // The install records 10.1.3.3.1 as its last applied patch, the same version the patch
        // names in patch.olderversions.
        write(inst, "patch/patchstatus.properties", "installed.patch.version=10.1.3.3.1\n");
        // Describes patch 10.1.3.3.2 on base 10.1.3, with 10.1.3.3.1 as an older version and a
        // class for the pre and post patch steps.
        write(patch, "product/patcher.properties", "productinfo.class=productinfo\npatch.productname=COREsv\n"
            + "patch.productbaseversion=10.1.3\npatch.version=10.1.3.3.2\npatch.olderversions=10.1.3.3.1\n"
            + "prepostpatch.class=com.brivavel.prepostpatch.OWSMPrePostpatch\n");
        // Left empty here; patchNeedsTheProductAtTheBaseVersion writes its own base version into
        // this file.
        write(patch, "product/patch.properties", "");
        // Maps *.properties files to the properties text patcher, which the patchtextfile command
        // uses.
        write(patch, "product/difflists/common/textpatchingplugins.properties", "*.properties=com.brivavel.patch.propertiestextfilepatcher\n");
        // Names the post-patch verifier and the two messages; the demo test looks for
        // prepatch.message in the agent's output.
        write(patch, "product/difflists/common/misc/prepostpatch.properties",
            "postpatch.verifier.class=com.brivavel.prepostpatch.DemoVersionVerifier\n"
            + "prepatch.message=A demo install can not be patched.\npostpatch.message=Restart the server.\n");
    }

    /** Runs patchagent's main in its own JVM (it ends with System.exit); returns exit code and output. */
    private String[] agent(String... args) throws Exception {
        // Builds the command line: java from the running JDK, this test's class path and the
        // agent's main class, then the caller's arguments from index 4 on.
        String[] cmd = new String[4 + args.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java"; cmd[1] = "-cp"; cmd[2] = System.getProperty("java.class.path");
        cmd[3] = "com.brivavel.patch.patchagent";
        System.arraycopy(args, 0, cmd, 4, args.length);
        // Error output is merged into standard output and read to the end before waitFor, so a
        // single pipe is drained and both streams end up in the returned text.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Element 0 is the exit code as a string and element 1 is the full output.
        return new String[] { String.valueOf(p.waitFor()), out };
    }

    @Test
    public void verifiesTheInstallAndListsThePatchesToApply() throws Exception {
        // Passing r[1] as the assertion message shows the agent's output whenever the exit code is
        // not 0.
        String[] r = agent("verifyinstalldir", inst.getPath(), "patch", patch.getPath());
        assertEquals(r[1], "0", r[0]);
        r = agent("getPatchesToBeApplied", inst.getPath(), "patch", patch.getPath());
        assertTrue(r[1], r[1].contains("PatchesToBeApplied=10.1.3.3.2"));
        // unpatch needs the product at the patch's version (10.1.3.3.2, not 10.1.3.3): refused with the bundle's message
        r = agent("verifyinstalldir", inst.getPath(), "unpatch", patch.getPath());
        assertEquals("1", r[0]);
        assertTrue(r[1], r[1].contains("EF1003:The product version in the install directory does not fit this patch operation."));
    }

    @Test
    public void patchNeedsTheProductAtTheBaseVersion() throws Exception {
        // the install's product version is 10.1.3.3: it fits a patch for base 10.1.3.3, not one for 10.1.4
        write(patch, "product/patch.properties", "patch.productbaseversion=10.1.3.3\n");
        assertEquals("0", agent("verifyinstalldir", inst.getPath(), "patch", patch.getPath())[0]);
        write(patch, "product/patch.properties", "patch.productbaseversion=10.1.4\n");
        String[] r = agent("verifyinstalldir", inst.getPath(), "patch", patch.getPath());
        assertEquals(r[1], "1", r[0]);
        assertTrue(r[1], r[1].contains("EF1003"));
    }

    @Test
    public void versionIsReadFromEachInstallsOwnJarSoAPatchIsUndone() throws Exception {
        // a second install, patched to 10.1.3.3.2: the BuildVersion of its jar says so
        File patched = tmp.newFolder("coresv-patched");
        write(patched, "bin/coresv.properties", "appserver.type=CORESV-OC4J\n");
        write(patched, "patch/patchinfo.properties", "patch.product=COREsv\n");
        write(patched, "patch/patchstatus.properties", "installed.patch.version=10.1.3.3.2\n");
        // A BuildVersion that returns 10.1.3.3.2 is compiled during the test, so the second
        // install's jar reports a different version from the one layout built.
        File src = write(tmp.getRoot(), "src/com/taldador/ccore/util/BuildVersion.java", "package com.taldador.ccore.util;"
            + " public class BuildVersion { public static String getVersion() { return \"10.1.3.3.2\"; } }");
        File classes = tmp.newFolder("classes");
        // The three nulls make the compiler use its default input, output and error streams; run
        // returns 0 when compilation succeeds.
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath()));
        String cls = "com/taldador/ccore/util/BuildVersion.class";
        new File(patched, "lib").mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(patched, "lib/coresv-4.0.jar")))) {
            jar.putNextEntry(new ZipEntry(cls));
            jar.write(Files.readAllBytes(new File(classes, cls).toPath()));
        }

        assertTrue(ToolRunner.run(tmp.getRoot(), null, "productinfo", inst.getPath()).contains("Product Version: 10.1.3.3\n"));
        assertTrue(ToolRunner.run(tmp.getRoot(), null, "productinfo", patched.getPath()).contains("Product Version: 10.1.3.3.2\n"));
        // With the product now at the patch's own version, the unpatch check exits 0, unlike the
        // same call in the first test.
        String[] r = agent("getOWSMVersion", patched.getPath(), "unpatch", patch.getPath());
        assertTrue(r[1], r[1].contains("10.1.3.3.2"));
        r = agent("verifyinstalldir", patched.getPath(), "unpatch", patch.getPath());
        assertEquals(r[1], "0", r[0]);
        // a patch with no older versions undoes only itself
        write(patch, "product/patcher.properties", "productinfo.class=productinfo\npatch.productname=COREsv\n"
            + "patch.productbaseversion=10.1.3\npatch.version=10.1.3.3.2\n");
        // With patch.olderversions removed, the unpatch list holds only 10.1.3.3.2, and the
        // trailing newline checks that nothing else follows on that line.
        r = agent("getPatchesToBeApplied", patched.getPath(), "unpatch", patch.getPath());
        assertTrue(r[1], r[1].contains("PatchesToBeApplied=10.1.3.3.2\n"));
        // a folder with no product jar has no version
        String out = ToolRunner.run(tmp.getRoot(), null, "productinfo", new File(tmp.getRoot(), "none").getPath());
        // EF1015 is the output expected for a path with no jar.
        assertTrue(out, out.contains("EF1015"));
    }

    @Test
    public void textFilePatchKeepsTheCustomersProtectedValues() throws Exception {
        // Marks db.url in the install's config/app.properties as a value the patch must not
        // overwrite.
        write(patch, "product/difflists/common/misc/DoNotPatchProperties.xml", "<DoNotPatchPropertiesList><Product>COREsv</Product>"
            + "<DoNotPatchProperties><FileName>${install.dir}/config/app.properties</FileName><Property>db.url</Property></DoNotPatchProperties>"
            + "</DoNotPatchPropertiesList>");
        // The new file and the customer's backup differ in db.url and log.level, and each has one
        // key the other lacks.
        File newFile = write(inst, "config/app.properties", "db.url=jdbc:new\nlog.level=INFO\nnew.key=1\n");
        File cust = write(tmp.getRoot(), "backup/app.properties", "db.url=jdbc:mine\nlog.level=DEBUG\nold.key=2\n");
        // After the patch path come the new file, the customer file and the output file; here the
        // output goes back over the new file.
        String[] r = agent("patchtextfile", inst.getPath(), "patch", patch.getPath(), newFile.getPath(), cust.getPath(), newFile.getPath());
        assertEquals(r[1], "0", r[0]);
        String out = Files.readString(newFile.toPath());
        // The protected db.url keeps the customer's value, written with the colon escaped as
        // java.util.Properties writes it. log.level takes the new value because it is not
        // protected, and new.key from the new file remains.
        assertTrue(out, out.contains("db.url=jdbc\\:mine"));
        assertTrue(out, out.contains("log.level=INFO"));
        assertTrue(out, out.contains("new.key=1"));
    }

    @Test
    public void textFilePatchFailsWhenTheDoNotPatchListCannotBeRead() throws Exception {
        // The XML is cut off after the Product element, so it cannot be parsed.
        write(patch, "product/difflists/common/misc/DoNotPatchProperties.xml", "<DoNotPatchPropertiesList><Product>COREsv</Product>");
        File newFile = write(inst, "config/app.properties", "db.url=jdbc:new\n");
        File cust = write(tmp.getRoot(), "backup/app.properties", "db.url=jdbc:mine\n");
        File outFile = write(tmp.getRoot(), "out/app.properties", "db.url=jdbc:mine\n");
        String[] r = agent("patchtextfile", inst.getPath(), "patch", patch.getPath(), newFile.getPath(), cust.getPath(), outFile.getPath());
        assertEquals(r[1], "1", r[0]);
        assertTrue(r[1], r[1].contains("EF1012"));
        // After the failure, the output file still holds its earlier content.
        assertEquals("db.url=jdbc:mine\n", Files.readString(outFile.toPath()));
    }

    @Test
    public void prePatchRefusesADemoInstall() throws Exception {
        // The install from layout passes preprocessing with exit code 0; after the bundled Tomcat
        // settings are written, the agent exits 25 and prints prepatch.message.
        assertEquals("0", agent("preprocessing", inst.getPath(), "patch", patch.getPath())[0]);
        write(inst, "bin/coresv.properties", "appserver.type=CORESV-TOMCAT\ninstalled.bundled.tomcat=TRUE\n");
        String[] r = agent("preprocessing", inst.getPath(), "patch", patch.getPath());
        assertEquals(r[1], "25", r[0]);
        assertTrue(r[1], r[1].contains("A demo install can not be patched."));
    }

    @Test
    public void passwordPluginHashesTheInstallersDbPasswords() throws Exception {
        // Copies wsmadmin.sh from stubs/bin into the install, keeping its file attributes; the
        // wsmadmin.log it leaves in bin is read at the end.
        Files.copy(new File("stubs/bin/wsmadmin.sh").toPath(), new File(inst, "bin/wsmadmin.sh").toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        // The diff list names the installer properties file and a jar, but the test checks only
        // the properties file.
        write(patch, "product/difflists/common/textfilesdifflist.properties", "files=config/ui-config-installer.properties,lib/x.jar\n");
        File ui = write(inst, "config/ui-config-installer.properties",
            "ui.authentication.provider.properties=dbUser=admin|dbPassword=secret\ndb.password=x\n");
        // Here callmiscplugin gets the install path twice, then the operation, the patch path, the
        // plugin name and the operation again; the DBPatch test puts another folder in the second
        // slot.
        String[] r = agent("callmiscplugin", inst.getPath(), inst.getPath(), "patch", patch.getPath(), "PasswordObfuscationPlugin", "patch");
        assertEquals(r[1], "0", r[0]);
        String out = Files.readString(ui.toPath());
        // The dbPassword inside the provider value is replaced by the expected text, and the plain
        // value is no longer anywhere in the file.
        assertTrue(out, out.contains("dbUser=admin|dbPassword\\=????"));
        assertFalse(out, out.contains("secret"));
        String log = Files.readString(new File(inst, "bin/wsmadmin.log").toPath());
        // The log must begin with encodePasswords, the file path and db.password, so that property
        // is passed to wsmadmin.sh.
        assertTrue(log, log.startsWith("encodePasswords " + ui.getPath() + " db.password"));
    }

    @Test
    public void dbPatchPluginRunsThePatchesDatabaseScript() throws Exception {
        File script = new File(patch, "product/others/dbpatch.sh");
        script.getParentFile().mkdirs();
        Files.copy(new File("stubs/bin/dbpatch.sh").toPath(), script.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        // /opt/coresv-old fills the second path slot and is passed on to the script, as the log
        // check shows.
        String[] r = agent("callmiscplugin", inst.getPath(), "/opt/coresv-old", "patch", patch.getPath(), "DBPatch", "patch");
        assertEquals(r[1], "0", r[0]);
        String log = Files.readString(new File(inst, "dbpatch.log").toPath());
        // The script gets configure, the patch path, the install's properties file, the install
        // path and the second path, in that order.
        assertTrue(log, log.contains("dbpatch.sh configure " + patch.getPath() + " " + inst.getPath() + "/bin/coresv.properties "
            + inst.getPath() + " /opt/coresv-old\n"));
        // configure.txt ends up in the patch folder but never appears in the logged command line.
        assertFalse(log, log.contains("configure.txt"));
        assertTrue(new File(patch, "configure.txt").isFile());
        // On success, the completion line is the last thing in the log.
        assertTrue(log, log.endsWith("Completed generating the SQL files."));
        // a script that fails is logged as failed
        Files.writeString(script.toPath(), "#!/bin/sh\necho half done >&2\nexit 3\n");
        agent("callmiscplugin", inst.getPath(), "/opt/coresv-old", "patch", patch.getPath(), "DBPatch", "patch");
        log = Files.readString(new File(inst, "dbpatch.log").toPath());
        // The log records the script's exit status of 3, and the completion line must not appear.
        assertTrue(log, log.contains("failed with exit status 3"));
        assertFalse(log, log.contains("Completed generating the SQL files."));
    }
}
