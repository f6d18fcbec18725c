// Stand-in for the UDDI client library's HTTP transport oracle.uddi.client.OracleSoapHttpTransportLiaison.
// Working replacement: posts a SOAP 1.1 envelope to the registry URL with the JDK's HTTP client and
// returns the answer parsed as a DOM document (a SOAP fault's answer too, so the caller can read it).
package oracle.uddi.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class OracleSoapHttpTransportLiaison {

    Document send(String url, String envelope) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        conn.setRequestProperty("SOAPAction", "\"\"");
        byte[] body = envelope.getBytes(StandardCharsets.UTF_8);
        conn.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            throw new IOException("UDDI registry " + url + " answered HTTP " + status);
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            return dbf.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("UDDI registry " + url + " answered HTTP " + status + " without a SOAP envelope: " + e.getMessage(), e);
        } finally {
            in.close();
            conn.disconnect();
        }
    }
}
