// Stand-in for oracle.j2ee.ws.testpage.TestPageUtils of the Oracle web-service test-page library:
// builds an operation's SOAP request from the WSDL and the test page's form, sends a request to
// an endpoint and readies the answer for the page. Working replacement on wsdl4j
// (oracle.webservices.mdds) and java.net HTTP.
package oracle.j2ee.ws.testpage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

public final class TestPageUtils {

  /** Prefix of the form fields holding a part's content (written by MddsTestpageJsGenerator). */
  public static final String PART_FIELD_PREFIX = "part.";

  private TestPageUtils() {
  }

  /**
   * The SOAP request of the operation chosen on the form (fields portName and operationName
   * "name,input,output"; else the first) of the service (else the first service) of the WSDL;
   * each input part takes the form field "part.NAME" if sent, else its sample value. Null if the
   * WSDL or operation gives no request.
   */
  public static String getMessage(QName serviceName, String wsdlURL, HttpServletRequest request) {
    try {
      Model model = MddsModelFactory.newInstance().createModelFromWSDL(wsdlURL);
      Service[] services = model.getServices();
      if (services.length == 0) {
        return null;
      }
      Service service = services[0];
      for (Service s : services) {
        if (serviceName != null && s.getName().getLocalPart().equals(serviceName.getLocalPart())
            && (serviceName.getNamespaceURI().length() == 0
                || serviceName.getNamespaceURI().equals(s.getName().getNamespaceURI()))) {
          service = s;
        }
      }
      String portName = request.getParameter("portName");
      Port port = portName == null ? null : service.getPort(portName);
      if (port == null) {
        if (service.getPorts().length == 0) {
          return null;
        }
        port = service.getPorts()[0];
      }
      Operation op = null;
      String opField = request.getParameter("operationName");
      if (opField != null && opField.trim().length() > 0) {
        StringTokenizer st = new StringTokenizer(opField, ",");
        String name = st.nextToken();
        String in = st.hasMoreTokens() ? st.nextToken() : null;
        String out = st.hasMoreTokens() ? st.nextToken() : null;
        op = port.getOperation(name, in, out);
      }
      if (op == null) {
        if (port.getOperations().length == 0) {
          return null;
        }
        op = port.getOperations()[0];
      }
      MessagePrototype proto =
          (MessagePrototype) op.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE);
      if (proto == null) {
        return null;
      }
      Map<String, String> values = new HashMap<String, String>();
      for (String part : proto.getPartNames()) {
        String v = request.getParameter(PART_FIELD_PREFIX + part);
        if (v != null) {
          values.put(part, v);
        }
      }
      return proto.createMessage(values);
    } catch (Exception e) {
      return null;
    }
  }

  public static String sendMessage(String message, String endpointURL, String contentType,
                                   String soapAction) {
    return sendMessage(message, endpointURL, contentType, soapAction, null, null);
  }

  /**
   * Posts the message to the endpoint (HTTP basic authentication when a user name is given) and
   * gives the answer's body, a SOAP fault included; a failed connection gives its error text.
   */
  public static String sendMessage(String message, String endpointURL, String contentType,
                                   String soapAction, String username, String password) {
    try {
      return post(message, endpointURL, contentType, soapAction, username, password).body;
    } catch (IOException e) {
      return e.toString();
    }
  }

  /** The HTTP status and body of one request. */
  public static final class Reply {
    public final int status;
    public final String body;

    Reply(int status, String body) {
      this.status = status;
      this.body = body;
    }
  }

  public static Reply post(String message, String endpointURL, String contentType,
                           String soapAction, String username, String password)
      throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(endpointURL).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    String type = contentType == null ? "text/xml" : contentType;
    if (type.startsWith("application/soap+xml") && soapAction != null && soapAction.length() > 0) {
      type = type + "; action=\"" + soapAction + "\"";
    }
    c.setRequestProperty("Content-Type", type + "; charset=UTF-8");
    if (!type.startsWith("application/soap+xml")) {
      c.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
    }
    if (username != null && username.length() > 0) {
      String up = username + ":" + (password == null ? "" : password);
      c.setRequestProperty("Authorization",
          "Basic " + Base64.getEncoder().encodeToString(up.getBytes(StandardCharsets.UTF_8)));
    }
    OutputStream os = c.getOutputStream();
    os.write(message.getBytes(StandardCharsets.UTF_8));
    os.close();
    int status = c.getResponseCode();
    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    if (in != null) {
      byte[] b = new byte[8192];
      for (int n; (n = in.read(b)) > 0; ) {
        buf.write(b, 0, n);
      }
      in.close();
    }
    return new Reply(status, new String(buf.toByteArray(), charset(c.getContentType())));
  }

  private static java.nio.charset.Charset charset(String contentType) {
    if (contentType != null) {
      int i = contentType.toLowerCase().indexOf("charset=");
      if (i >= 0) {
        String cs = contentType.substring(i + 8).replace("\"", "").split("[;\\s]")[0];
        try {
          return java.nio.charset.Charset.forName(cs);
        } catch (RuntimeException e) {
          // unknown charset: UTF-8
        }
      }
    }
    return StandardCharsets.UTF_8;
  }

  /** The text as the inside of a quoted JavaScript string in a page. */
  public static String makeMessageJsSafe(String text) {
    StringBuilder sb = new StringBuilder(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      switch (ch) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        case '<': sb.append("\\x3C"); break;
        case '>': sb.append("\\x3E"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }
}
