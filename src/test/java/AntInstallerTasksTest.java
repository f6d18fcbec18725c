/*
 * Tests the installer's Ant tasks by writing a build.xml into a temporary folder and running Ant's
 * Main in a separate JVM on the test class path, with the stubs/bin programs first on PATH.
 * TASKDEFS binds the element names to the task classes in every build file. Each test writes its
 * input files, runs one target, and checks the files the tasks wrote. Where a config task is
 * followed by its recover task, a copy in between captures the merged state. One test calls the
 * jspc task in-process so it can catch the BuildException, which a child process would only report
 * as a nonzero exit.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The installer's Ant tasks, run by Ant from a build file the way the installer runs them. */
public class AntInstallerTasksTest {
    /**
     * A fresh folder for each test; the build file, inputs and outputs all live there and are
     * removed afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Expected to be the project root, since the stub programs and the DTD directory are resolved
     * against it.
     */
    private static final String DIR = System.getProperty("user.dir");
    /**
     * Binds element names to task classes in the default package; prepended to every generated
     * build file.
     */
    private static final String TASKDEFS =
        "<taskdef name='wsddconfig' classname='AntAxisWsddConfig'/><taskdef name='wsddrecover' classname='AntAxisWsddRecover'/>"
      + "<taskdef name='webxmlconfig' classname='AntJAXRPCWebXMLConfig'/><taskdef name='webxmlrecover' classname='AntJAXRPCWebXMLRecover'/>"
      + "<taskdef name='iasxml' classname='AntIasXMLConfig'/><taskdef name='iplanetxml' classname='AntIplanetXMLConfig'/>"
      + "<taskdef name='weblogicxml' classname='AntWebLogicXMLConfig'/><taskdef name='webspherexml' classname='AntWebsphereXMLConfig'/>"
      + "<taskdef name='iasguid' classname='AntIasGuidXMLConfig'/><taskdef name='iasjspc' classname='AntIasJspc'/>";
    /**
     * The exact marker line written into weblogic.xml; the expected outputs show the web.inc
     * content taking its place.
     */
    private static final String MARK = "<!-- jsp mappings - DO NOT REMOVE OR MODIFY THIS COMMENT. RELEASE BUILD NEEDS IT -->";

    /**
     * Parent directories are created so nested names such as app/admin/login.jsp work; an existing
     * file is overwritten.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
        return f;
    }

    private String read(String name) throws Exception {
        return Files.readString(new File(tmp.getRoot(), name).toPath());
    }

    /** Runs ant on a build file of the given targets; stub programs (kguidgen) come first on PATH. */
    private String ant(String targets, String stdin, String... args) throws Exception {
        write("build.xml", "<project default='all' basedir='.'>" + TASKDEFS + targets + "</project>");
        // Seven fixed slots: java, -cp, the class path, Ant's main class, -f, the build file and
        // target all. Extra arguments follow, so the input-handler test passes nine in total.
        String[] cmd = new String[7 + args.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java"; cmd[1] = "-cp"; cmd[2] = System.getProperty("java.class.path");
        cmd[3] = "org.apache.tools.ant.Main"; cmd[4] = "-f"; cmd[5] = new File(tmp.getRoot(), "build.xml").getPath(); cmd[6] = "all";
        System.arraycopy(args, 0, cmd, 7, args.length);
        // Running in the temp folder makes relative srcFile and output paths resolve there;
        // merging stderr puts Ant's error text into the captured output.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true);
        pb.environment().put("PATH", DIR + "/stubs/bin:" + System.getenv("PATH"));
        Process p = pb.start();
        // Closing stdin after writing gives the child end-of-input, so a task reading input cannot
        // hang; tests that pass "" close it at once.
        p.getOutputStream().write(stdin.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        // The output is read to the end before waitFor, so a full pipe cannot block the child.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A nonzero exit fails the test with Ant's full output as the message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void wsddHandlersMergedThenTakenOut() throws Exception {
        String ns = "xmlns='http://xml.apache.org/axis/wsdd/'";
        write("server-config.wsdd", "<deployment " + ns + "><service name='Echo' provider='java:RPC'/></deployment>");
        write("ConfluentServerHandler.wsdd", "<deployment " + ns + "><handler name='ConfluentServerHandler' type='java:com.taldador.agent.axis.AxisServerAgentHook'/>"
            + "<service><requestFlow><handler type='ConfluentServerHandler'/></requestFlow><responseFlow><handler type='ConfluentServerHandler'/></responseFlow></service></deployment>");
        ant("<target name='all'><wsddconfig srcFile='server-config.wsdd' confFile='ConfluentServerHandler.wsdd' failOnError='true'/>"
            + "<copy file='server-config.wsdd' tofile='merged.wsdd'/>"
            + "<wsddrecover srcFile='server-config.wsdd' confFile='ConfluentServerHandler.wsdd' failOnError='true'/></target>", "");
        // The merge adds both the handler definition and a request flow that uses it.
        assertTrue(read("merged.wsdd").contains("AxisServerAgentHook"));
        assertTrue(read("merged.wsdd").contains("<requestFlow>"));
        String out = read("server-config.wsdd");
        // Recovery removes every trace of the handler but keeps the service that was already
        // there.
        assertFalse(out.contains("ConfluentServerHandler"));
        assertTrue(out.contains("name=\"Echo\""));
    }

    @Test
    public void wsddFlowOfTwoHandlersTakenOutAgain() throws Exception {
        String ns = "xmlns='http://xml.apache.org/axis/wsdd/'";
        write("server-config.wsdd", "<deployment " + ns + "><service name='Echo' provider='java:RPC'/></deployment>");
        write("conf.wsdd", "<deployment " + ns + "><service><requestFlow><handler type='ConfluentServerHandler'/><handler type='LogHandler'/></requestFlow></service></deployment>");
        ant("<target name='all'><wsddconfig srcFile='server-config.wsdd' confFile='conf.wsdd' failOnError='true'/>"
            + "<copy file='server-config.wsdd' tofile='merged.wsdd'/>"
            + "<wsddrecover srcFile='server-config.wsdd' confFile='conf.wsdd' failOnError='true'/></target>", "");
        // The expected form has double quotes and a space before />, matching how the merged file
        // is written out.
        assertTrue(read("merged.wsdd").contains("<handler type=\"LogHandler\" />"));
        String out = read("server-config.wsdd");
        // A flow holding a second handler is still removed as a whole, not left behind with only
        // LogHandler.
        assertFalse(out, out.contains("requestFlow"));
        assertTrue(out.contains("name=\"Echo\""));
    }

    @Test
    public void webXmlFilterInsertedThenRemoved() throws Exception {
        write("web.xml", "<?xml version='1.0'?>\n<!DOCTYPE web-app PUBLIC '-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN' 'http://java.sun.com/dtd/web-app_2_3.dtd'>\n"
            + "<web-app><display-name>shop</display-name><servlet><servlet-name>Cart</servlet-name><servlet-class>shop.Cart</servlet-class></servlet>"
            + "<servlet-mapping><servlet-name>Cart</servlet-name><url-pattern>/cart</url-pattern></servlet-mapping></web-app>");
        write("filter.xml", "<web-app><filter><filter-name>COREsvFilter</filter-name><filter-class>com.taldador.agent.servletfilter.ServletFilterHook</filter-class>"
            + "<init-param><param-name>containerType</param-name><param-value>CONTAINER</param-value></init-param></filter>"
            + "<filter-mapping><filter-name>COREsvFilter</filter-name><url-pattern>/*</url-pattern></filter-mapping></web-app>");
        // The web.xml declares a DOCTYPE, and both tasks are given this directory of DTD files.
        String dtd = DIR + "/src/main/resources/dtd";
        ant("<target name='all'><webxmlconfig srcFile='web.xml' confFile='filter.xml' dtdDir='" + dtd + "' containerType='tomcat' failOnError='true'/>"
            + "<copy file='web.xml' tofile='merged.xml'/>"
            + "<webxmlrecover srcFile='web.xml' confFile='filter.xml' dtdDir='" + dtd + "' failOnError='true'/></target>", "");
        String merged = read("merged.xml");
        // The filter must sit after display-name and before the first servlet, with the CONTAINER
        // placeholder replaced by the containerType value.
        assertTrue(merged, merged.matches("(?s).*<display-name>shop</display-name><filter>.*<param-value>tomcat</param-value>.*</filter-mapping><servlet>.*"));
        String out = read("web.xml");
        assertFalse(out.contains("COREsvFilter"));
        assertTrue(out.contains("<servlet-name>Cart</servlet-name>"));
    }

    @Test
    public void containerDescriptorsFilledAtTheMarker() throws Exception {
        write("web.inc", "<!-- pages -->\n\t<servlet-class>shop.admin.Index_jsp</servlet-class>\n");
        write("ias.xml", "<web-app>\n<!-- jsp mappings -->\n</web-app>\n");
        write("weblogic.xml", "<web-app>\n" + MARK + "\n</web-app>\n");
        ant("<target name='all'><iasxml initXMLFile='ias.xml' webincFile='web.inc' outputXMLFile='ias.out'/>"
            + "<iplanetxml initXMLFile='ias.xml' outputXMLFile='iplanet.out'/>"
            + "<weblogicxml initXMLFile='weblogic.xml' webincFile='web.inc' outputXMLFile='weblogic.out'/>"
            + "<webspherexml initXMLFile='weblogic.xml' webincFile='web.inc' outputXMLFile='websphere.out'/></target>", "");
        // Per container: ias turns the servlet class into a jsp-file path, iplanet only drops the
        // marker, weblogic rewrites the class name into its own form, and websphere copies web.inc
        // unchanged.
        assertEquals("<web-app>\n\t\t<jsp-file>/shop/admin/Index_jsp.jsp</jsp-file>\n</web-app>\n", read("ias.out"));
        assertEquals("<web-app>\n</web-app>\n", read("iplanet.out"));
        assertEquals("<web-app>\n\t<servlet-class>jsp_servlet._shop._admin.__index</servlet-class>\n</web-app>\n", read("weblogic.out"));
        assertEquals("<web-app>\n<!-- pages -->\n\t<servlet-class>shop.admin.Index_jsp</servlet-class>\n</web-app>\n", read("websphere.out"));
    }

    @Test
    public void iasGuidsAndJspcRunTheOutsidePrograms() throws Exception {
        write("web.xml", "<web-app>\n<servlet>\n<servlet-name>Cart</servlet-name>\n</servlet>\n</web-app>\n");
        write("app/index.jsp", "x");
        write("app/admin/login.jsp", "x");
        write("dirs.txt", "admin\nCVS\nindex.jsp\n");
        String out = ant("<target name='all'><iasguid initXMLFile='web.xml' outputXMLFile='ias-web.xml' failOnError='true'/>"
            + "<iasjspc dirFile='dirs.txt' appName='shop' antHome='" + DIR + "/stubs' inputDir='${basedir}/app' outputDir='out' outputFile='jspc.out' failOnError='true'/></target>", "");
        // Each servlet gets a guid of 36 hex digits and dashes in braces, generated through the
        // kguidgen stub found first on PATH.
        assertTrue(read("ias-web.xml").matches("(?s).*<servlet-name>Cart</servlet-name>\n\t\t<guid>\\{[0-9A-F-]{36}\\}</guid>.*</ias-web-app>\n"));
        // dirs.txt lists admin, CVS and index.jsp. The root gets the app package, admin gets a
        // subpackage, the CVS entry is never run, and the commands use backslash separators.
        assertEquals("jspc -d out\\WEB-INF\\compiled_jsp -p jsp.APPS.shop *.jsp\n", read("app/jspc.log"));
        assertTrue(out, out.contains("app\\admin jspc -d out\\WEB-INF\\compiled_jsp -p jsp.APPS.shop.admin *.jsp"));
        assertEquals("jspc -d out\\WEB-INF\\compiled_jsp -p jsp.APPS.shop.admin *.jsp\n", read("app/admin/jspc.log"));
        assertFalse(out, out.contains("CVS"));
    }

    @Test
    public void failedJspcRunFailsTheBuildAndIsLoggedToTheOutputFile() throws Exception {
        write("app/index.jsp", "x");
        write("dirs.txt", "missing\n");
        // A bare Project is enough to run the task without a build file, and its BuildException
        // reaches the test directly.
        AntIasJspc task = new AntIasJspc();
        task.setProject(new Project());
        task.setDirFile(new File(tmp.getRoot(), "dirs.txt").getPath()); task.setAppName("shop"); task.setAntHome(DIR + "/stubs");
        task.setInputDir(new File(tmp.getRoot(), "app").getPath()); task.setOutputDir("out");
        task.setOutputFile(new File(tmp.getRoot(), "jspc.out").getPath()); task.setFailOnError(true);
        try {
            task.execute();
            fail("a failed jspc run must fail the build");
        } catch (BuildException e) {
            // The message names the missing directory together with jspc.
            assertTrue(e.getMessage(), e.getMessage().contains("missing jspc"));
        }
        // The output file records the failing directory even though the build was stopped.
        assertTrue(read("jspc.out"), read("jspc.out").contains("missing"));
    }

    @Test
    public void maskedInputHandlerReadsTheAnswer() throws Exception {
        // The extra arguments select the masked input handler; the answer arrives through the
        // child's stdin.
        String out = ant("<target name='all'><input message='Admin password:' addproperty='pw'/><echo message='got ${pw}'/></target>",
            "s3cret\n", "-inputhandler", "AntMaskedInputHandler");
        assertTrue(out, out.contains("Admin password:"));
        // The property is set from the line read, without the trailing newline.
        assertTrue(out, out.contains("got s3cret"));
    }
}
