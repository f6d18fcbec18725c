/*
 * Calls a getTime SOAP service over HTTP with Basic authorization, asking for the time in a given
 * format, and records the reply. It can run from the command line through main or be set up with
 * setters. Post builds the envelope, sends it with the credentials and an optional FlowID header,
 * and parses the reply. On status 200 it keeps the Result text; on any other status it keeps the
 * faultcode, minus its prefix, and the faultstring. Whichever constructor or Post call first
 * creates the connection fixes the URL for every later request.
 */
package com.taldador.webui.uibeans.testengine.sampleflow;

import HTTPClient.Codecs;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.NVPair;
import HTTPClient.URI;

import com.taldador.ccore.util.ClassUtils;
import com.taldador.ccore.util.xml.DOMUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetTimeClient {
    private boolean      m_checkResult = false;
    private URI            m_uri;
    private HTTPConnection m_connection;
    private String         m_user;
    private String         m_pswd;
    private String         m_format;
    private String         m_sid;
    private String         m_vid;
    private boolean        m_success = false;
    private String         m_result;
    private String         m_faultcode;
    private String         m_faultstring;
    private String         m_scheme;
    private String         m_flowid;
    /**
     * Leaves the connection unset, so the first Post call creates it from its URL argument.
     */
    public GetTimeClient() {
    }
    /**
     * Unlike the no-argument constructor, this one creates the connection right away, so Post
     * ignores its URL argument.
     */
    public GetTimeClient(String url, String user, String pswd, String format) throws Exception {
        m_uri = new URI(url);
        m_connection = new HTTPConnection(m_uri);
        m_connection.removeModule(ClassUtils.forName("HTTPClient.AuthorizationModule"));
        m_user = user;
        m_pswd = pswd;
        m_format = format;
        m_connection.setAllowUserInteraction(false);
    }
    public void setServiceId(String sid) { m_sid = sid; }
    public void setVersionId(String vid) { m_vid = vid; }
    public void setUser(String user) { m_user = user; }
    public void setFlowId(String inFlowId) {
      m_flowid = inFlowId;
    }
    public String getFlowId() {
      return m_flowid;
    }
    public void setPassword(String pswd) { m_pswd = pswd; }
    public void setFormat(String format) { m_format = format; }
    public void setScheme(String scheme) { m_scheme = scheme; }
    public boolean succeeded() {
        return m_success;
    }
    public String getResult() {
        return m_result;
    }
    public String getFaultcode() {
        return m_faultcode;
    }
    public String getFaultstring() {
        return m_faultstring;
    }
    /**
     * Creates the connection lazily when none exists, then sends the request to the stored URI's
     * path and query. It reports through succeeded, getResult and the fault getters. A parse
     * failure returns early, and the fields from a previous call then keep their old values.
     */
    public void Post(String inUrl) throws Exception {
      if (m_connection == null) {
          m_uri = new URI(inUrl);
          m_connection = new HTTPConnection(m_uri);
          m_connection.removeModule(ClassUtils.forName("HTTPClient.AuthorizationModule"));
          m_connection.setAllowUserInteraction(false);
      }
      // m_format is placed into the format element as plain text, with no escaping.
      String xml = 
          "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'   xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/'   soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'><soap:Body>" +
                "  <n:getTime xmlns:n='urn:Test:GetTime'>" +
                "       <format xsi:type='xsd:string'>" + m_format + "</format>" +
                "  </n:getTime>" +
                "</soap:Body>" +
              "</soap:Envelope>";
      byte[] bytes = xml.getBytes("UTF-8");

      NVPair[] headers = new NVPair[5];

      String usernpass = "Basic " + Codecs.base64Encode(m_user +":" + m_pswd);
      
      // The SOAPAction value must match the operation name "getTime" in the envelope body.
      headers[0] = new NVPair("SOAPAction", "getTime");
      headers[1] = new NVPair("Authorization", usernpass);
      
      if( getFlowId() != null )
      {
        headers[2] = new NVPair("FlowID", getFlowId());
      }
      
      HTTPResponse resp = m_connection.Post(m_uri.getPathAndQuery (), bytes, headers);

      int status = resp.getStatusCode();
      byte[] actual = resp.getData();
      // The body is decoded with the platform's default charset, even though the request is sent
      // as UTF-8.
      String rtn = new String(actual);
      System.out.println("Result is ");
      System.out.println(rtn);
      Document doc = null;
      try {
          doc = DOMUtils.parse(new StringReader(rtn));
      }
      catch(Exception ee) { m_success = false; return; }

      // Only exactly 200 counts as success; other 2xx codes take the fault path.
      if (status == HttpURLConnection.HTTP_OK) {
          m_result = getValue(doc, "Result");
          m_success = true;
      }
      else
      {
          m_faultcode = getValue(doc, "faultcode");
          
          // Keeps only the text after the last colon, so "soap:Server" becomes "Server".
          int index = m_faultcode.lastIndexOf(':'); 
          
          if (index >= 0)
          {
            m_faultcode = m_faultcode.substring(index + 1 );
          }
          
          m_faultstring = getValue(doc, "faultstring");
          m_success = false;
      }
  }
    /**
     * Returns the text of the first element with the given tag name anywhere in the document. It
     * returns null when there is none or when any step throws.
     */
    private String getValue(Document doc, String tag) {
        try {
            NodeList list = doc.getElementsByTagName(tag);
            if (list == null || list.getLength() <= 0) return null;
            Element ele = (Element) list.item(0);
            String val = DOMUtils.getElementText(ele);
            return val;
        }
        catch(Exception e) { }
        return null;
    }
    /**
     * Needs four arguments: url, user, password and format. The four-argument constructor has
     * already opened the connection, so Post ignores the empty URL passed to it.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.out.println("Usage is java url user passwd format");
            System.out.println("format is either \"short\" or \"long\"");
            return;
        }
        String url = args[0];
        String user = args[1];
        String pswd = args[2];
        String format = args[3];
        GetTimeClient c = new GetTimeClient(url, user, pswd, format);
        c.Post("");
    }
    /**
     * Prints the XML re-serialized with indentation and no XML declaration. If parsing or
     * transforming throws, it prints the string unchanged.
     */
    private static void printXML(String strXML) {
        try {
            Transformer serializer = TransformerFactory.newInstance().newTransformer();
            serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter writer = new StringWriter();
            Element element = DOMUtils.parseXMLString(strXML).getDocumentElement();
            serializer.transform(new DOMSource(element),
                                 new StreamResult(writer));
            
            System.out.println(writer.toString()); 
        }
        catch(Exception e) {
            System.out.println(strXML);
        }
    }
}
