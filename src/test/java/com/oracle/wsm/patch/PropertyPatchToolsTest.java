/*
 * Runs the property patch tools first through their main methods, then as Ant tasks declared in a
 * generated build file. File names are given relative to the temporary folder that is handed to
 * ToolRunner. The checks show that keys are added only when missing, that comment lines travel
 * with newly added properties, and that existing values are never overwritten.
 */
package com.oracle.wsm.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.ToolRunner;

/** The property patch tools from their mains and as Ant tasks of a build file. */
public class PropertyPatchToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void patchToolsAddOnlyMissingProperties() throws Exception {
        File existing = write("existing.properties", "# port of the host\nport=8080\n");
        write("latest.properties", "port=9090\n# new timeout\ntimeout=30\n");
        // PropertyPatcher appends the pair and prints its outcome. A key that already exists is
        // refused with a message, and its value stays 8080, as the next file check shows.
        assertEquals("Property has been added successfully.", run("com.oracle.wsm.patch.PropertyPatcher", "existing.properties", "debug", "true"));
        assertEquals("A property with the name specified already exists.",
            run("com.oracle.wsm.patch.PropertyPatcher", "existing.properties", "port", "1"));
        // Only keys that the existing file lacks are copied. port is skipped, and timeout is
        // appended together with the comment line above it.
        run("com.oracle.wsm.patch.PropertiesFilePatcher", "latest.properties", "existing.properties");
        assertEquals("# port of the host\nport=8080\ndebug=true\n# new timeout\ntimeout=30\n", read(existing));

        // allpropfilepatch reads templates from home/templates/<module> and patches the files of
        // the same name under home/config/<module>.
        write("home/templates/gateway/gateway.properties", "a=1\nb=2\n");
        write("home/templates/gateway/new.properties", "x=1\n");
        File config = write("home/config/gateway/gateway.properties", "a=9\n");
        File ant = write("ant.properties", "k=v\n");
        write("build.xml", "<project default='patch'>"
            + "<taskdef name='proppatch' classname='com.oracle.wsm.patch.PropPatcherTask'/>"
            + "<taskdef name='propfilepatch' classname='com.oracle.wsm.patch.PropFilePatcherTask'/>"
            + "<taskdef name='allpropfilepatch' classname='com.oracle.wsm.patch.AllPropFilePatcherTask'/>"
            + "<target name='patch'><proppatch propFilePath='ant.properties' propName='retries' propValue='3'/>"
            + "<propfilepatch latestFile='latest.properties' existingFile='ant.properties'/>"
            + "<allpropfilepatch owsmHome='home' module='gateway'/></target></project>");
        String out = run("org.apache.tools.ant.Main", "-f", "build.xml");
        assertTrue(out, out.contains("BUILD SUCCESSFUL"));
        // retries comes from proppatch. port and timeout follow from latest.properties because
        // ant.properties had neither, and their order follows the tasks in the target.
        assertEquals("k=v\nretries=3\nport=9090\n# new timeout\ntimeout=30\n", read(ant));
        // a keeps its configured 9 and b is added from the template.
        assertEquals("a=9\nb=2\n", read(config));
        // A template with no counterpart in the configuration folder is copied there whole.
        assertEquals("x=1\n", read(new File(tmp.getRoot(), "home/config/gateway/new.properties")));
    }

    /**
     * trim drops the line ending the tool prints, so messages compare exactly.
     */
    private String run(String mainClass, String... args) throws Exception {
        return ToolRunner.run(tmp.getRoot(), null, mainClass, args).trim();
    }

    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        // Creates the nested home directories that the allpropfilepatch layout needs. The result
        // is ignored because they may already exist.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
