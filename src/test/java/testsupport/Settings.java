package testsupport;

import com.taldador.ccore.util.config.ServerConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.servlet.ServletContext;

/** A component's settings as a web app gives them: config.xml in a home that confluent.properties names. */
public final class Settings {

    private Settings() {
    }

    /** Writes the config.xml text into a new home and initialises ServerConfig from it. */
    public static File initialize(String configXml) throws Exception {
        // The canonical path resolves links and relative parts, so component.home names one
        // absolute folder.
        File home = Files.createTempDirectory("console").toFile().getCanonicalFile();
        Files.write(new File(home, "config.xml").toPath(), configXml.getBytes("UTF-8"));
        // Backslashes become forward slashes, since a properties file reads a backslash as an
        // escape: C:\Temp\console1 becomes C:/Temp/console1.
        final String properties = "component.home=" + home.getPath().replace('\\', '/') + "\n";
        // Only getResourceAsStream("/WEB-INF/confluent.properties") answers. Every other call
        // returns null, so calling a method that returns a primitive (e.g. getMajorVersion) throws
        // NullPointerException.
        ServletContext context = (ServletContext) Proxy.newProxyInstance(Settings.class.getClassLoader(),
                new Class[] {ServletContext.class}, (proxy, m, args) ->
                        m.getName().equals("getResourceAsStream") && "/WEB-INF/confluent.properties".equals(args[0])
                                ? new ByteArrayInputStream(properties.getBytes("ISO-8859-1")) : null);
        System.setProperty("OracleLocalizer.Implementation", "GDK");
        ServerConfig.getInstance().initialize(context);
        return home;
    }
}
