/*
 * Checks that the AntAxisWsddConfig task merges the agent handler definition and the request and
 * response flows from a configuration WSDD into a service's server-config.wsdd. The task runs
 * twice on the same files and the test then counts occurrences, so a run that added the handler or
 * flows again would fail it.
 */
import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The installer task merges the agent handler and its flows into a service's WSDD. */
public class AntAxisWsddConfigTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final String NS = "xmlns=\"http://xml.apache.org/axis/wsdd/\"";

    @Test
    public void mergesHandlerAndFlowsOnce() throws Exception {
        File src = tmp.newFile("server-config.wsdd");
        Files.writeString(src.toPath(), "<deployment " + NS + "><service name=\"Echo\" provider=\"java:RPC\"/></deployment>");
        File conf = tmp.newFile("ConfluentServerHandler.wsdd");
        Files.writeString(conf.toPath(), "<deployment " + NS + ">"
            + "<handler name=\"agent\" type=\"java:com.taldador.agent.axis.AxisServerAgentHook\"/>"
            + "<service><requestFlow><handler type=\"ConfluentServerHandler\"/></requestFlow>"
            + "<responseFlow><handler type=\"ConfluentServerHandler\"/></responseFlow></service></deployment>");

        // The second run works on the already merged file and must find the handler present and
        // add nothing.
        for (int run = 0; run < 2; run++) {
            AntAxisWsddConfig task = new AntAxisWsddConfig();
            task.setProject(new Project());
            task.setSrcFile(src.getPath());
            task.setConfFile(conf.getPath());
            task.execute();
        }
        String out = Files.readString(src.toPath());
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
        // the exact count even when a match ends the text.
        assertEquals(1, out.split("name=\"agent\"", -1).length - 1);
        assertTrue(out.contains("<requestFlow>"));
        // Two occurrences are expected: one handler reference in the request flow and one in the
        // response flow.
        assertEquals(2, out.split("type=\"ConfluentServerHandler\"", -1).length - 1);
    }
}
