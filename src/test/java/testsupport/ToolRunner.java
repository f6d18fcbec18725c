package testsupport;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs a tool's main in its own JVM, as its README command does, on the test's class path. */
public final class ToolRunner {

    private ToolRunner() {
    }

    /**
     * @param dir working directory of the tool
     * @param stdin text typed at the tool's prompts (may be null)
     * @return what the tool printed (standard output and error)
     */
    public static String run(File dir, String stdin, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        // The child uses the same Java and class path as the test JVM.
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        File out = File.createTempFile("tool", ".out");
        // Output goes to a file instead of a pipe, so a tool that prints a lot never blocks on a
        // full pipe before waitFor.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
                .redirectOutput(out).start();
        OutputStream in = p.getOutputStream();
        if (stdin != null) {
            in.write(stdin.getBytes(StandardCharsets.UTF_8));
        }
        // Standard input is always closed. A tool that prompts for more than stdin holds, or for
        // anything when stdin is null, reads end of input instead of waiting.
        in.close();
        // A tool that runs past 120 s is killed, and its output so far goes into the error. The
        // temp file is then left behind.
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError(mainClass + " did not end: " + new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
        }
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        out.delete();
        return text;
    }

    /** The DataLoad-style connection options of the test database. */
    public static String[] dbOptions() {
        String url = System.getenv("JDBC_URL");
        // Same URL rule as in Database.reload: useMysqlMetadata=true is appended after '?' or '&'.
        return new String[] {"-dbdriver", "org.mariadb.jdbc.Driver", "-connection_url",
            url + (url.indexOf('?') < 0 ? "?" : "&") + "useMysqlMetadata=true",
            "-dbuser", System.getenv("JDBC_USER"), "-dbpass", System.getenv("JDBC_PASSWORD")};
    }
}
