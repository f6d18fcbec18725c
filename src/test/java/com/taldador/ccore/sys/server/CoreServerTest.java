/*
 * Starts the core server and then a PopChart component through their mains, writing the
 * component's config.xml into a temporary home first. TestClient then runs through ToolRunner with
 * a typed command script as its input. The test checks the client's printed output and then asks
 * the server over RMI for the component's final state.
 */
package com.taldador.ccore.sys.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldador.ccore.sys.client.IController;
import com.taldador.ccore.sys.client.TestClient;
import com.taldador.core.PopChart;

import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.Hashtable;

import org.junit.Test;

import testsupport.ToolRunner;

/**
 * The core server and the chart component started by their mains, managed through TestClient's
 * commands as a user types them.
 */
public class CoreServerTest {

    @Test
    public void testClientManagesTheRegisteredComponent() throws Exception {
        File home = Files.createTempDirectory("chart").toFile();
        // the chart server's start and stop commands
        Files.write(new File(home, "config.xml").toPath(), ("<config><corda><serverMode><autoLaunch><enabled>false"
            + "</enabled><startPath>true</startPath><stopPath>true</stopPath></autoLaunch></serverMode></corda></config>")
            .getBytes("UTF-8"));
        // The server is started before the component, which is listed under index 0 when the
        // script runs.
        CoreServer.main(new String[0]);
        PopChart.main(new String[] {home.getPath()});

        // The script lists the components, walks PopChart through init, start, pause and stop,
        // then names a component that does not exist.
        String out = ToolRunner.run(home, "list\ninit PopChart\nstart PopChart\npause PopChart\nstop PopChart\n"
            + "init Nothing\nexit\n", TestClient.class.getName());
        assertTrue(out, out.contains("Component [0] : PopChart"));
        assertTrue(out, out.contains("No such component : Nothing"));
        // Splitting on a word yields one more piece than it has occurrences, so length - 1 counts
        // "Error" in the output, and exactly one is allowed.
        assertEquals(out, 1, out.split("Error").length - 1);
        IController server = (IController) Naming.lookup("rmi://localhost:2005/CoreServer");
        // Stop was the last command sent to PopChart, so its state string reads Stopped.
        assertEquals("Stopped", ((Hashtable) server.listComponents().get(0)).get("StateString"));
    }
}
