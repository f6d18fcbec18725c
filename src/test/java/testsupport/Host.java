package testsupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The servlet host as server/server.sh starts it, run as a child process of the test: Tomcat and
 * the libraries on its class path, the project's classes loaded by each web app, on free ports
 * (the web apps' settings name the host's port as ${http.port}). Started once per test JVM,
 * stopped when the JVM exits.
 */
public final class Host {

    private static Process process;
    private static int port;
    private static File log;

    /** System properties the host is started with (-Dname=value): set them before start. */
    public static final Properties systemProperties = new Properties();

    private Host() {
    }

    /** Loads the database anew, starts the host and waits until the given context answers. */
    public static synchronized String start(String contextPath) throws Exception {
        // Only the first call reloads the database and starts the host. Later calls just wait for
        // their context on the same port.
        if (process == null) {
            Database.reload();
            // a base of its own with the settings file on free ports, so a host started by hand
            // and the test's host don't meet
            File base = Files.createTempDirectory("host").toFile();
            new File(base, "conf").mkdirs();
            new File(base, "logs").mkdirs();
            Files.copy(Paths.get("server/conf/server.xml"), new File(base, "conf/server.xml").toPath());
            Properties settings = new Properties();
            try (FileInputStream in = new FileInputStream("server/conf/catalina.properties")) {
                settings.load(in);
            }
            // Port is stored before the shutdown port is chosen, so freePort never hands out the
            // same port for both.
            port = freePort();
            settings.setProperty("http.port", String.valueOf(port));
            settings.setProperty("shutdown.port", String.valueOf(freePort()));
            try (FileOutputStream out = new FileOutputStream(new File(base, "conf/catalina.properties"))) {
                settings.store(out, null);
            }
            StringBuilder cp = new StringBuilder();
            String classes = null;
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                // Class path entries ending in "classes" are left off the host's class path. The
                // main one is passed as project.classes. The test-classes entry is dropped
                // entirely. If there is no main one, "-Dproject.classes=null" is passed.
                if (entry.endsWith("classes") || entry.endsWith("classes/")) {
                    // the web apps load the project's classes themselves
                    if (!entry.contains("test-classes")) {
                        classes = new File(entry).getAbsolutePath();
                    }
                    continue;
                }
                // The separator goes only between entries.
                cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(entry);
            }
            log = new File(base, "logs/host.out");
            List<String> cmd = new ArrayList<>();
            cmd.add(System.getProperty("java.home") + "/bin/java");
            cmd.add("--add-exports");
            cmd.add("java.base/jdk.internal.loader=ALL-UNNAMED");
            cmd.add("--add-opens");
            cmd.add("java.base/java.lang=ALL-UNNAMED");
            cmd.add("-cp");
            cmd.add(cp.toString());
            cmd.add("-Dcatalina.base=" + base);
            cmd.add("-Dcatalina.home=" + base);
            cmd.add("-Dproject.dir=" + new File("").getAbsolutePath());
            cmd.add("-Dproject.classes=" + classes);
            // Read only at the first start, so properties set after that have no effect.
            for (String name : systemProperties.stringPropertyNames()) {
                cmd.add("-D" + name + "=" + systemProperties.getProperty(name));
            }
            cmd.add("org.apache.catalina.startup.Catalina");
            cmd.add("start");
            ProcessBuilder pb = new ProcessBuilder(cmd);
            pb.redirectErrorStream(true);
            // Output is appended to the log, with standard error merged into it.
            pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
            process = pb.start();
            // The shutdown hook stops the child when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
        }
        String base = "http://localhost:" + port;
        // The host gets up to 120 s, polled every 500 ms. Any HTTP status, even 404 or 500, counts
        // as an answer. Only a failure to connect or read means "not yet".
        long end = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < end) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(base + contextPath + "/").openConnection();
                c.setConnectTimeout(1000);
                c.getResponseCode();
                return base;
            } catch (java.io.IOException notYet) {
                // If the host process has already died, this fails at once instead of waiting out
                // the 120 s.
                if (!process.isAlive()) {
                    throw new IllegalStateException("host ended; see " + log);
                }
                Thread.sleep(500);
            }
        }
        throw new IllegalStateException("host did not answer in time; see " + log);
    }

    /** The log of the running host (its standard output and error). */
    public static File log() {
        return log;
    }

    /** A free port that no port the test already chose (in systemProperties) or the host took. */
    private static int freePort() throws java.io.IOException {
        while (true) {
            // The socket is closed on return, so the port is unbound again when it is used. A port
            // that is already a value in systemProperties (e.g. "8081") or equal to the http port
            // is refused, and another is tried.
            try (ServerSocket s = new ServerSocket(0)) {
                String p = String.valueOf(s.getLocalPort());
                if (!systemProperties.containsValue(p) && !p.equals(String.valueOf(port))) {
                    return s.getLocalPort();
                }
            }
        }
    }
}
