/*
 * Writes a component config.xml into a temporary home and presents a ServletContext proxy whose
 * only resource is a properties text. It then initializes the ServerConfig singleton from that
 * context and reads values back through its Config. The checks cover ${} tokens resolved from the
 * properties, paths with and without a leading slash, defaults for absent elements, and the
 * exception raised for an absent element that has no default.
 */
package com.taldador.ccore.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.servlet.ServletContext;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void webAppConfigReadsValuesWithTokensAndDefaults() throws Exception {
        // Canonical, so that the home written into the properties and the one compared at the end
        // are in the same form.
        File home = Files.createTempDirectory("component").toFile().getCanonicalFile();
        FileOutputStream out = new FileOutputStream(new File(home, "config.xml"));
        out.write(("<config><repository><url>jdbc:mariadb://${db.host}:${db.port}/owsm</url>"
                + "<maxConnections>10</maxConnections></repository></config>").getBytes("UTF-8"));
        out.close();
        // Backslashes become slashes because a backslash is an escape in properties text; db.port
        // refers to db.defaultPort, defined after it, so the url's port token resolves in two
        // steps to 3306.
        final String properties = "component.home=" + home.getPath().replace('\\', '/')
                + "\ndb.host=localhost\ndb.port=${db.defaultPort}\ndb.defaultPort=3306\n";
        // the web application as ServerConfig sees it: only WEB-INF/confluent.properties
        ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ServletContext.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                        // The proxy answers only this one resource lookup and returns null for
                        // every other call.
                        if (m.getName().equals("getResourceAsStream") && "/WEB-INF/confluent.properties".equals(args[0])) {
                            // ISO-8859-1 is the encoding of properties text read as a byte stream.
                            return new ByteArrayInputStream(properties.getBytes("ISO-8859-1"));
                        }
                        return null;
                    }
                });
        // Set before initialize, so the property is already present when ServerConfig is set up.
        System.setProperty("OracleLocalizer.Implementation", "GDK");
        ServerConfig.getInstance().initialize(context);
        Config config = ServerConfig.getInstance().getConfig();

        assertEquals("jdbc:mariadb://localhost:3306/owsm", config.getElementValue("/repository/url"));
        // The leading slash is optional: both path forms reach the same element.
        assertEquals("jdbc:mariadb://localhost:3306/owsm", config.getElementValue("repository/url"));
        // The default is returned because the config has no userid element.
        assertEquals("owsm", config.getElementValue("/repository/userid", "owsm"));
        // A present value wins over its default (10, not 5), while the absent idleConnectionTime
        // falls back to 300.
        assertEquals(10, config.getInt("repository/maxConnections", 5));
        assertEquals(300, config.getInt("repository/idleConnectionTime", 300));
        assertEquals(home.getPath().replace('\\', '/'), config.getComponentHome());
        try {
            // Without a default, a missing element throws a RuntimeException instead of returning
            // a value.
            config.getElementValue("repository/userid");
            fail("a missing element must throw");
        } catch (RuntimeException expected) {
        }
    }
}
