/*
 * Starts the report server the way its web app does and checks it over RMI. The test writes a
 * config.xml into a fresh home directory, serves a properties file naming that home through a
 * proxied ServletContext, and hands InitServlet a proxied ServletConfig. After init, a query added
 * through the RMI stub must show in the server's ids and be written under the data store
 * directory. A second ReportServer built later must list the same id, so the data store directory
 * is the state the two servers share.
 */
package com.taldador.reportserver.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.reportserver.ReportServer;
import com.taldador.reportserver.sdk.rmi.IRemoteReportServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * The report server as its web app starts it: the init servlet reads its settings, binds the
 * server in an RMI registry on the configured port; a query added over RMI is kept in the data
 * store and read back by the next server.
 */
public class InitServletTest {

    @Test
    public void startedServerTakesQueriesOverRmiAndKeepsThem() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; the socket closes at once so the server
        // can bind that port during init.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The canonical path goes into both config.xml and component.home, so both settings name
        // the same directory.
        File home = Files.createTempDirectory("reportserver").toFile().getCanonicalFile();
        File store = new File(home, "datastore");
        OutputStream out = new FileOutputStream(new File(home, "config.xml"));
        // The datastore path ends with a separator, so for a home of /tmp/reportserver1 it reads
        // /tmp/reportserver1/datastore/.
        out.write(("<config><reportserver><enabled>true</enabled><rmi><port>" + port + "</port></rmi>"
                + "<datastore>" + store.getPath() + File.separator + "</datastore></reportserver>"
                + "<coremanClient><server><type>rmi</type><rmi><host>localhost</host><port>1</port></rmi>"
                + "</server></coremanClient></config>").getBytes("UTF-8"));
        out.close();
        // Backslashes become slashes because a properties file treats a backslash as an escape, so
        // a Windows path like C:\tmp would otherwise lose its separators.
        final String properties = "component.home=" + home.getPath().replace('\\', '/') + "\n";
        final ServletContext context = (ServletContext) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {ServletContext.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                        // Only getResourceAsStream for this one path returns content; every other
                        // ServletContext call, including getInitParameter, returns null.
                        if (m.getName().equals("getResourceAsStream")
                                && "/WEB-INF/confluent.properties".equals(args[0])) {
                            // ISO-8859-1 is the encoding Properties.load uses for byte streams.
                            return new ByteArrayInputStream(properties.getBytes("ISO-8859-1"));
                        }
                        return null;
                    }
                });
        ServletConfig config = (ServletConfig) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {ServletConfig.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        // Every ServletConfig method other than getServletContext returns null, so
                        // the servlet sees no init parameters.
                        return m.getName().equals("getServletContext") ? context : null;
                    }
                });
        System.setProperty("OracleLocalizer.Implementation", "GDK");

        new InitServlet().init(config);

        // The stub is looked up under the name ReportServer in the registry on the port chosen
        // above.
        IRemoteReportServer server = (IRemoteReportServer) Naming.lookup("//localhost:" + port + "/ReportServer");
        QueryBeanView view = new QueryBeanView("ping");
        // The first argument is the current time plus 3,600,000 ms, one hour ahead.
        String id = server.addOneTimeStaticQuery(System.currentTimeMillis() + 3600000L, view);
        assertArrayEquals(new String[] {id}, server.getQueryIds());
        // Each stored query has its own folder and file named after its id, so an id q1 is kept in
        // datastore/q1/q1.xml.
        assertTrue(new File(store, id + File.separator + id + ".xml").isFile());
        // a server started later schedules the stored query again
        assertArrayEquals(new String[] {id}, new ReportServer().getQueryIds());
    }
}
