/*
 * Sends one buy-trade SOAP request over HTTP with Basic authorization and keeps the outcome for
 * later reading. A caller sets the order fields, credentials and an optional flow id, calls Post,
 * then reads succeeded, getResult or the fault fields. Post opens the connection on its first call
 * only, so later calls reuse the first URL and ignore their argument. A 200 reply stores the
 * Result element's text. Any other status stores faultcode, with its prefix removed, and
 * faultstring.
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
import java.net.HttpURLConnection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BuyTrade {
    private boolean      m_checkResult = false;
    private URI            m_uri;
    private HTTPConnection m_connection;
    private String         m_user;
    private String         m_pswd;
    private String         m_sid;
    private String         m_vid;
    private String         m_symbol;
    private String         m_quantity;
    private String         m_type;
    private String         m_price;
    private boolean        m_success = false;
    private String         m_result;
    private String         m_faultcode;
    private String         m_faultstring;
    private String         m_scheme;
    private String         m_flowid;

    public void setServiceId(String sid) { m_sid = sid; }
    public void setVersionId(String vid) { m_vid = vid; }
    public void setUser(String user) { m_user = user; }
    public void setPassword(String pswd) { m_pswd = pswd; }
    public void setSymbol(String x) { m_symbol = x; }
    public void setQuantity(String x) { m_quantity = x; }
    public void setType(String x) { m_type = x; }
    public void setPrice(String x) { m_price = x; }
    public void setScheme(String scheme) { m_scheme = scheme; }
    public void setFlowId(String inFlowId) {
      m_flowid = inFlowId;
    }
    public String getFlowId() {
      return m_flowid;
    }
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
     * Builds the envelope from the order fields and posts it to the stored URI's path and query.
     * It then parses the reply and sets either m_result or the fault fields. Fields from an
     * earlier call are not cleared, so only the ones this call sets are current.
     */
    public void Post(String inUrl) throws Exception {
      if (m_connection == null) {
          m_uri = new URI(inUrl);
          m_connection = new HTTPConnection(m_uri);
          m_connection.removeModule(ClassUtils.forName("HTTPClient.AuthorizationModule"));
          m_connection.setAllowUserInteraction(false);
      }
      String xml = 
          "<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'   xmlns:soapenc='http://schemas.xmlsoap.org/soap/encoding/'   soap:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'><soap:Body>" +
              "  <BUYTRADE>" +
              "       <SYMBOL>" + m_symbol + "</SYMBOL>" +
              "       <QUANTITY>" + m_quantity + "</QUANTITY>" +
              "<TYPE>" + m_type + "</TYPE>";
      
      // The match ignores case, so a type of "limit" also adds a PRICE element; any other type
      // sends no price.
      if ("LIMIT".equalsIgnoreCase(m_type))
          xml += "<PRICE>" + m_price + "</PRICE>";
      
      xml += "  </BUYTRADE>" +
                "</soap:Body>" +
              "</soap:Envelope>";
      
        System.out.println("Request is ");
        System.out.println(xml);

      byte[] bytes = xml.getBytes("UTF-8");

      NVPair[] headers = new NVPair[5];

      // The user and password are joined with a colon and base64-encoded, as Basic authorization
      // requires; for example, user "a" and password "b" encode "a:b".
      String usernpass = "Basic " + Codecs.base64Encode(m_user +":" + m_pswd);
      
      headers[0] = new NVPair("SOAPAction", "BUY_TRADE");
      headers[1] = new NVPair("Authorization", usernpass);
      
      // Only slots 0, 1 and 2 are ever filled; without a flow id, slot 2 stays null like slots 3
      // and 4.
      if( getFlowId() != null )
      {
        headers[2] = new NVPair("FlowID", getFlowId());
      }
      
      System.out.println("Sending to url " + m_uri);
      HTTPResponse resp = m_connection.Post(m_uri.getPathAndQuery (), bytes, headers);

      int status = resp.getStatusCode();
      System.out.println("HTTP status is " + status);
      String rtn = null;
      byte[] actual = resp.getData();
      // An empty reply leaves rtn null, and the StringReader below then throws, so the catch
      // records a failure.
      if (actual != null) rtn = new String(actual);
      
      System.out.println("Result is ");
      System.out.println(rtn);
      
      Document doc = null;
      
      try {
          // When the reply is not parseable XML, Post marks the call failed and returns without
          // touching m_result or the fault fields.
          doc = DOMUtils.parse(new StringReader(rtn));
      }
      catch(Exception ee) { m_success = false; return; }

      if (status == HttpURLConnection.HTTP_OK) {
          m_result = getValue(doc, "Result");
          m_success = true;
      }
      else
      {
          m_faultcode = getValue(doc, "faultcode");
          
          // The namespace prefix is dropped, so "soap:Client" becomes "Client"; a code without a
          // colon stays as it is.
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
     * Returns the text of the first element with this tag name anywhere in the document. It
     * returns null when there is no such element or any step throws.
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
}
